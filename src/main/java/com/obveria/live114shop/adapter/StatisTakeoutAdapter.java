/*
 * Fills a statistics list with one row per takeout order result, showing time, buyer name, total
 * price and order id. getView inflates the item layout only when no recycled row is passed,
 * caching its four text views in a ViewHolder stored as the tag. Otherwise it reads that holder
 * back before writing the entry's values.
 */
package com.obveria.live114shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obveria.live114shop.R;
import com.obveria.live114shop.entity.TakeoutEntity;

import java.util.List;

/**
 * 统计外卖订单的适配器
 * 
 */
public class StatisTakeoutAdapter extends BaseAdapter {
	private List<TakeoutEntity.ResultEntity> list;
	private Context context;

	/**
	 * The caller's list is kept by reference, not copied, so rows reflect whatever that list holds
	 * when the view asks for them.
	 */
	public StatisTakeoutAdapter(Context context, List<TakeoutEntity.ResultEntity> list) {
		this.context = context;
		this.list = list;
		inf = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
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
			convertView = inf.inflate(R.layout.item_statis_takeout, null);
			holder = new ViewHolder();
			holder.statis_date = (TextView) convertView
					.findViewById(R.id.statis_date);
			holder.statis_username = (TextView) convertView
					.findViewById(R.id.statis_username);
			holder.statis_price = (TextView) convertView
					.findViewById(R.id.statis_price);
			holder.statis_order_no = (TextView) convertView
					.findViewById(R.id.statis_order_no);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each field is set from the entry at this position on every call, overwriting whatever a
		// recycled row last showed.
		holder.statis_date.setText(list.get(position).getAdd_time());
		holder.statis_username.setText(list.get(position).getUser_name());
		holder.statis_price.setText(list.get(position).getTotal_price());
		holder.statis_order_no.setText(list.get(position).getOrder_id());
		return convertView;
	}

	public class ViewHolder {
		/** 时间 */
		private TextView statis_date;
		/** 用户名 */
		private TextView statis_username;
		/** 价格 */
		private TextView statis_price;
		/** 订单号 */
		private TextView statis_order_no;
	}

}
