/*
 * Screen side of search: supplies the query URL and shows messages or results.
 */
package com.drademex.activity.search.view;

import com.drademex.entity.TvCode;

import java.util.ArrayList;

public interface SearchView {
	
	void showToast(String desc);
	
	String getQueryUrl();
	
	void loadSuccess(ArrayList<TvCode> listCode);
	

}
