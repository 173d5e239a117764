/*
 * Shows one row per RecordEntity with the product name, verification code and time, plus an icon
 * and price text chosen by type. Type "group" shows the group icon and the price with a ￥ prefix,
 * so a price of 39 becomes ￥39. Every other type, null included, shows the coupon icon and the
 * text 优惠券.
 */
package com.obveria.live114shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obveria.live114shop.R;
import com.obveria.live114shop.entity.RecordEntity;

import java.util.List;

/**
 * 验证记录的适配器
 * 
 */
public class RecordAdapter extends BaseAdapter {
	private List<RecordEntity> list;
	private Context context;

	public RecordAdapter(Context context, List<RecordEntity> list) {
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
			convertView = inf.inflate(R.layout.item_verify_record, null);
			holder = new ViewHolder();
			// Views are looked up once for each inflated row and cached in the tag, so later binds
			// skip findViewById.
			holder.record_group_quan_img = (ImageView) convertView
					.findViewById(R.id.record_group_quan_img);
			holder.record_name = (TextView) convertView
					.findViewById(R.id.record_name);
			holder.record_code = (TextView) convertView
					.findViewById(R.id.record_code);
			holder.record_price_code = (TextView) convertView
					.findViewById(R.id.record_price_code);
			holder.record_date = (TextView) convertView
					.findViewById(R.id.record_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every value is read again by position on each bind, because convertView may come from a
		// different record.
		holder.record_name.setText(list.get(position).getProduct_name());
		holder.record_code.setText(list.get(position).getPass());
		holder.record_date.setText(list.get(position).getAdd_time());
		/** 团购显示价格，优惠券显示"优惠券" */
		if ("group".equals(list.get(position).getType())) {
			// Both branches set the icon and the text, so a recycled row never keeps the other
			// type's values.
			holder.record_group_quan_img.setImageResource(R.drawable.recommend_tuan);
			// The price string is shown as received, with no formatting or rounding.
			holder.record_price_code.setText("￥"
					+ list.get(position).getProduct_price());
		} else {
			holder.record_group_quan_img.setImageResource(R.drawable.recommend_quan);
			holder.record_price_code.setText("优惠券");
		}
		return convertView;
	}

	public class ViewHolder {
		/** 团购/优惠券图标 */
		private ImageView record_group_quan_img;
		/** 名称 */
		private TextView record_name;
		/** 验证码 */
		private TextView record_code;
		/** 价格或"优惠券" */
		private TextView record_price_code;
		/** 验证时间 */
		private TextView record_date;
	}

}
