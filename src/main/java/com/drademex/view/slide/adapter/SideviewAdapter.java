/*
 * Feeds SlideEntity items into slide_item rows, setting each row's label, its icon as a background
 * resource, and a red point shown only when the entity's isNeedUp is true. The constructor stores
 * the caller's list itself rather than a copy, so changes to that list are read here.
 */
package com.drademex.view.slide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drademex.entity.SlideEntity;
import com.drademex.projector.R;

import java.util.ArrayList;

public class SideviewAdapter extends BaseAdapter {
	ArrayList<SlideEntity> lists=null;
	Context context;
	LayoutInflater inflater;
	
	public SideviewAdapter(Context context,ArrayList<SlideEntity> mDatas) {
		this.context=context;
		this.lists=mDatas;
		inflater=LayoutInflater.from(context);
		
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every position reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler holer=null;
		// A new row is inflated once and its views are looked up once, then cached in the tag; a
		// recycled row reuses that holder without further lookups.
		if(convertView==null){
			holer=new ViewHoler();
			convertView=inflater.inflate(R.layout.slide_item, null);
			holer.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			holer.iv_red_point=(ImageView) convertView.findViewById(R.id.iv_red_point);
			holer.iv_icon_fragment=(ImageView) convertView.findViewById(R.id.iv_icon_fragment);
			convertView.setTag(holer);
		}else{
			holer=(ViewHoler) convertView.getTag();
		}
		String text=lists.get(position).getContent();
		holer.tv_name.setText(text);
		boolean isNeedUp = lists.get(position).isNeedUp();
		// Both branches set visibility because a recycled row may still show the previous item's
		// red point.
		if(isNeedUp){
			holer.iv_red_point.setVisibility(View.VISIBLE);
		}else{
			holer.iv_red_point.setVisibility(View.GONE);
		}
		holer.iv_icon_fragment.setBackgroundResource(lists.get(position).getImageId());
		return convertView;
	}
	class ViewHoler{
		TextView tv_name;
		ImageView iv_red_point;
		ImageView iv_icon_fragment;
	}
}
