/*
 * Fetches the menu at a URL and reports the outcome through a SearchListaner.
 */
package com.drademex.activity.search.model;

public interface SearchModel {
	
	void getMenu(String url,SearchListaner listener);
	

}
