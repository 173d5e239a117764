/*
 * Shows the user's orders in a list view, one row per order entity. The price text, the code label
 * and its colour change with the order's type string. getView reuses recycled rows through a
 * ViewHolder kept in the view tag, then fills in the name, time, user name and order id. It then
 * picks the price text and label by comparing the type with "group", "takeout", "hotel", "seat"
 * and "spike".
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
import com.obveria.live114shop.entity.CenterOrderEntity;

import java.util.List;

/**
 * 用户中心订单的适配器
 * 
 */
public class CenterOrderAdapter extends BaseAdapter {
	private List<CenterOrderEntity> list;
	private Context context;

	public CenterOrderAdapter(Context context, List<CenterOrderEntity> list) {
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
			convertView = inf.inflate(R.layout.item_center_order, null);
			holder = new ViewHolder();
			holder.center_order_name = (TextView) convertView
					.findViewById(R.id.center_order_name);
			holder.center_order_date = (TextView) convertView
					.findViewById(R.id.center_order_date);
			holder.center_order_centername = (TextView) convertView
					.findViewById(R.id.center_order_centername);
			holder.center_order_price = (TextView) convertView
					.findViewById(R.id.center_order_price);
			holder.center_order_codename = (TextView) convertView
					.findViewById(R.id.center_order_codename);
			holder.center_order_code = (TextView) convertView
					.findViewById(R.id.center_order_code);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The type is read once and compared by calling equals on the literal, so a null type
		// matches no branch: the price is hidden and the code label is blank.
		String type = list.get(position).getType();
		holder.center_order_name.setText(list.get(position).getName());
		holder.center_order_date.setText(list.get(position).getAdd_time());
		holder.center_order_centername
				.setText(list.get(position).getUser_name());
		// Visibility is set in every branch because a recycled row may have hidden the price for
		// an earlier order. For a group order with price 25 and num 2 this gives "总价：￥25x2份"; a
		// takeout order shows only the total, e.g. "总价：￥25".
		if ("group".equals(type)) {
			/** 团购和外卖订单显示价格，否则不显示 */
			holder.center_order_price.setVisibility(View.VISIBLE);
			holder.center_order_price.setText("总价："+"￥"+list.get(position).getPrice()
					+"x"+list.get(position).getNum()+"份");
		} else if ("takeout".equals(type)) {
			holder.center_order_price.setVisibility(View.VISIBLE);
			holder.center_order_price.setText("总价："+"￥"+list.get(position).getPrice());
		} else {
			holder.center_order_price.setVisibility(View.GONE);
		}

		// The order id is shown for every type and only the label before it changes, so hotel and
		// seat rows put the phone-number label on this same value.
		holder.center_order_code.setText(list.get(position).getOrder_id());
		if ("group".equals(type)) {
			/** 按订单类型显示订单号、手机号或验证码，名称的颜色也不同 */
			holder.center_order_codename.setText("订单号");
			// Group orders take the label colour from the head_bg resource, while the other named
			// types use fixed hex colours.
			holder.center_order_codename.setTextColor(context.getResources()
					.getColor(R.color.head_bg));
		} else if ("takeout".equals(type)) {
			holder.center_order_codename.setText("订单号");
			holder.center_order_codename.setTextColor(Color
					.parseColor("#E34A51"));
		} else if ("hotel".equals(type)) {
			holder.center_order_codename.setText("手机号");
			holder.center_order_codename.setTextColor(Color
					.parseColor("#00AA00"));
		} else if ("seat".equals(type)) {
			holder.center_order_codename.setText("手机号");
			holder.center_order_codename.setTextColor(Color
					.parseColor("#00AA00"));
		} else if ("spike".equals(type)) {
			holder.center_order_codename.setText("验证码");
			holder.center_order_codename.setTextColor(Color
					.parseColor("#57D2DF"));
		} else {
			// Unknown types get an empty label so label text from a reused row does not linger.
			holder.center_order_codename.setText("");
		}

		return convertView;
	}

	public class ViewHolder {
		/** 订单称呼 */
		private TextView center_order_name;
		/** 时间 */
		private TextView center_order_date;
		/** 用户名 */
		private TextView center_order_centername;
		/** 价格 */
		private TextView center_order_price;
		/** 编号名称 */
		private TextView center_order_codename;
		/** 订单编号 */
		private TextView center_order_code;
	}
}
