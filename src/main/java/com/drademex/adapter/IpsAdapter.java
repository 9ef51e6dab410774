/*
 * Feeds a ListView with the TVs found by search. Each row shows a FriendEntity's nickname and ip,
 * plus a check mark only on the bound one; rows are recycled through convertView.
 */
package com.drademex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drademex.entity.FriendEntity;
import com.drademex.projector.R;

import java.util.ArrayList;

/**
 * 搜索到的电视列表：昵称、ip，已绑定的一项显示选中标记
 */
public class IpsAdapter extends BaseAdapter {
	ArrayList<FriendEntity> lists;
	LayoutInflater inflater;

	public IpsAdapter(Context context, ArrayList<FriendEntity> lists) {
		this.lists = lists;
		inflater = LayoutInflater.from(context);
	}

	public void setCodes(ArrayList<FriendEntity> lists) {
		// Only swaps the reference; the list redraws after notifyDataSetChanged is called on this
		// adapter.
		this.lists = lists;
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
		// Positions double as ids, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_user, parent, false);
		}
		FriendEntity entity = lists.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(entity.getNickName());
		((TextView) convertView.findViewById(R.id.ip_txt)).setText(entity.getIp());
		ImageView iv_choice = (ImageView) convertView.findViewById(R.id.iv_choice);
		// Set on every call, since a recycled row keeps the mark of the item it showed before;
		// INVISIBLE keeps the row's layout unchanged.
		iv_choice.setVisibility(entity.isBind() ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
