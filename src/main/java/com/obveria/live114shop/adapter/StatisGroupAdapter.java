/*
 * Fills a statistics list with one row per group-buy item, showing its name, its current price
 * with 元 appended, its paid count and its sold count. getView reuses a recycled row by reading the
 * ViewHolder from its tag. When no recycled row is passed, it first inflates the item layout and
 * caches the four text views in a new holder.
 */
package com.obveria.live114shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obveria.live114shop.R;
import com.obveria.live114shop.entity.GroupEntity;

import java.util.List;

/**
 * 统计设置团购的适配器
 * 
 */
public class StatisGroupAdapter extends BaseAdapter {
	private List<GroupEntity.Son> list;
	private Context context;

	public StatisGroupAdapter(Context context, List<GroupEntity.Son> list) {
		this.context = context;
		this.list = list;
		inf = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// The size is read from the constructor's list on each call, so that list must not be
		// null.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private LayoutInflater inf;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		/** 优化 */
		if (convertView == null) {
			convertView = inf.inflate(R.layout.item_statis_group, null);
			holder = new ViewHolder();
			holder.statis_group_name = (TextView) convertView
					.findViewById(R.id.statis_group_name);
			holder.statis_group_price = (TextView) convertView
					.findViewById(R.id.statis_group_price);
			holder.statis_pay = (TextView) convertView
					.findViewById(R.id.statis_pay);
			holder.statis_already = (TextView) convertView
					.findViewById(R.id.statis_already);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// All four views are rewritten on each call so a recycled row does not keep the figures of
		// its earlier item.
		holder.statis_group_name.setText(list.get(position).getGroup_name());
		// The price is joined with 元 as a string, so a now_price of 12.5 shows as "12.5元".
		holder.statis_group_price.setText(list.get(position).getNow_price()+"元");
		holder.statis_pay.setText(list.get(position).getPay_num());
		holder.statis_already.setText(list.get(position).getSell_num());
		return convertView;
	}

	public class ViewHolder {
		/** 团购名称 */
		private TextView statis_group_name;
		/** 团购价格 */
		private TextView statis_group_price;
		/** 已付款 */
		private TextView statis_pay;
		/** 已消费 */
		private TextView statis_already;
	}

}
