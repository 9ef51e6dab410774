/*
 * Presenter that takes the query URL from the view, hands it to a SearchModelImpl, and routes the
 * model's outcomes back to the view. It registers itself as the model's listener. A rejected URL
 * or a failed load becomes a toast, and a successful load passes its list to the view.
 */
package com.drademex.activity.search.parsenter;

import com.drademex.activity.search.model.SearchListaner;
import com.drademex.activity.search.model.SearchModel;
import com.drademex.activity.search.model.SearchModelImpl;
import com.drademex.activity.search.view.SearchView;
import com.drademex.entity.TvCode;

import java.util.ArrayList;

public class SearchParsent implements SearchListaner{
	
	SearchModel mSearchModel;
	SearchView mSearchView;
	
	/**
	 * 构造函数
	 * @param searchView
	 */
	public SearchParsent(SearchView searchView) {
		mSearchView = searchView;
		// The model is always a new SearchModelImpl created here, so each presenter owns its own
		// model.
		mSearchModel = new SearchModelImpl();
	}
	
	/**
	 * Starts a load by passing this presenter as the listener. The view's callbacks follow
	 * asynchronously, unless the URL is rejected at once.
	 */
	public void getData(){
		//获取url
		String url = mSearchView.getQueryUrl();
		//启用模块层获取数据
		mSearchModel.getMenu(url, this);
		
	}
	/**
	 * url验证不合法
	 */
	@Override
	public void urlError() {
		mSearchView.showToast("网址不合法");//url验证不合法
	}
	/**
	 * 请求错误
	 */
	@Override
	public void loadError(String desc) {
		
		mSearchView.showToast(desc);//请求错误
	}
	/**
	 * 请求成功
	 */
	@Override
	public void loadSuccess(ArrayList<TvCode> listCode) {
		// listCode must not be null here, since size() is called on it before it goes to the view.
		System.out.println("==parsent  listSixe = =="+listCode.size());
		mSearchView.loadSuccess(listCode);// 获取数据成功
	}

}
