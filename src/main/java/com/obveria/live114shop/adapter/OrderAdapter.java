/*
 * Shows one row per OrderEntity with its name, its order time and a type label. The label's color
 * is also painted on a side view. Each known type code maps to a fixed label and color, and any
 * other code, including null, gets an empty label in gray.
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
import com.obveria.live114shop.entity.OrderEntity;

import java.util.List;

/**
 * 订单处理列表的适配器
 * 
 */
public class OrderAdapter extends BaseAdapter {
	private List<OrderEntity> list;
	private Context context;

	public OrderAdapter(Context context, List<OrderEntity> list) {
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
			convertView = inf.inflate(R.layout.item_order, null);
			holder = new ViewHolder();
			holder.order_name = (TextView) convertView
					.findViewById(R.id.order_name);
			holder.order_type = (TextView) convertView
					.findViewById(R.id.order_type);
			holder.order_time = (TextView) convertView
					.findViewById(R.id.order_time);
			holder.order_back = convertView.findViewById(R.id.order_back);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Reads the entity by position from the list passed in. Changes to that list show up after
		// notifyDataSetChanged.
		holder.order_name.setText(list.get(position).getName());
		holder.order_time.setText(list.get(position).getAdd_time());
		/** 订单类型 1外卖 2自取 3酒店 5餐位，各有颜色 */
		String type = list.get(position).getColor_type();
		// These defaults handle unknown codes. They are also needed because a recycled row would
		// otherwise keep the previous row's label and color.
		String text = "";
		int color = Color.GRAY;
		// Example: code "2" gives the label 自取 in #F39800 on both the text and order_back. Calling
		// equals on the literal keeps a null code from throwing.
		if ("1".equals(type)) {
			text = "外卖";
			color = Color.parseColor("#E34A51");
		} else if ("2".equals(type)) {
			text = "自取";
			color = Color.parseColor("#F39800");
		} else if ("3".equals(type)) {
			text = "酒店";
			color = Color.parseColor("#00AA00");
		} else if ("5".equals(type)) {
			text = "餐位";
			color = Color.parseColor("#57D2DF");
		}
		holder.order_type.setText(text);
		holder.order_type.setTextColor(color);
		holder.order_back.setBackgroundColor(color);
		return convertView;
	}

	public class ViewHolder {
		/** 订单名称 */
		private TextView order_name;
		/** 订单类型 */
		private TextView order_type;
		/** 下单时间 */
		private TextView order_time;
		/** 类型颜色 */
		private View order_back;
	}

}
