/*
 * Lists sales records in a list view, one row per sale entity, showing the group name, time, buyer
 * name, grab price, group pass and whether the purchase has been consumed. Rows are inflated only
 * when no recycled view is given, and their child views are cached in a ViewHolder set as the tag.
 * Every later call reads that holder back and rewrites all six fields.
 */
package com.obveria.live114shop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obveria.live114shop.R;
import com.obveria.live114shop.entity.SaleEntity;

import java.util.List;

/**
 * 销售记录的适配器
 * 
 */
public class SalesAdapter extends BaseAdapter {
	private List<SaleEntity> list;
	private Context context;

	public SalesAdapter(Context context, List<SaleEntity> list) {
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
			convertView = inf.inflate(R.layout.item_sales_record, null);
			holder = new ViewHolder();
			holder.sales_type_name = (TextView) convertView
					.findViewById(R.id.sales_type_name);
			holder.sales_date = (TextView) convertView
					.findViewById(R.id.sales_date);
			holder.sales_username = (TextView) convertView
					.findViewById(R.id.sales_username);
			holder.sales_price = (TextView) convertView
					.findViewById(R.id.sales_price);
			holder.sales_order_no = (TextView) convertView
					.findViewById(R.id.sales_order_no);
			holder.sales_type = (TextView) convertView
					.findViewById(R.id.sales_type);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.sales_type_name.setText(list.get(position).getGroup_name());
		holder.sales_date.setText(list.get(position).getAdd_time());
		holder.sales_username.setText(list.get(position).getUser_name());
		holder.sales_price.setText(list.get(position).getGrab_price());
		holder.sales_order_no.setText(list.get(position).getGroup_pass());
		// The is_pay value is parsed as an integer: "0" shows 未消费 in the head_bg colour, and any
		// other number, e.g. "1" or "2", shows 已消费 in green. A null or non-numeric value throws,
		// and the row is not built.
		if (Integer.valueOf(list.get(position).getIs_pay()) == 0) {
			holder.sales_type.setText("未消费");
			holder.sales_type.setTextColor(context.getResources().getColor(
					R.color.head_bg));
		} else {
			// Both text and colour are set in each branch, since a reused row keeps the colour of
			// the sale it last showed.
			holder.sales_type.setText("已消费");
			holder.sales_type.setTextColor(Color.parseColor("#01AA01"));
		}

		return convertView;
	}

	public class ViewHolder {
		/** 团购名称 */
		private TextView sales_type_name;
		/** 时间 */
		private TextView sales_date;
		/** 用户名 */
		private TextView sales_username;
		/** 价格 */
		private TextView sales_price;
		/** 订单号 */
		private TextView sales_order_no;
		/** 付款状态 */
		private TextView sales_type;
	}

}
