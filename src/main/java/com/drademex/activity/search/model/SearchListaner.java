/*
 * Callbacks the search model uses to report a rejected URL, a failure, or parsed codes.
 */
package com.drademex.activity.search.model;

import com.drademex.entity.TvCode;

import java.util.ArrayList;

public interface SearchListaner {

	void urlError();

	void loadError(String desc);

	void loadSuccess(ArrayList<TvCode> listCode);

}
