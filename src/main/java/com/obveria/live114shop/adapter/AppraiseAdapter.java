/*
 * Feeds a list of review entities into a list view, one row per entry, showing nickname, review
 * text, time, type and a star rating. getCount follows the size of the list given to the
 * constructor. getView either inflates a new row and caches its child views in a ViewHolder stored
 * as the row's tag, or reads that holder back from a recycled row.
 */
package com.obveria.live114shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obveria.live114shop.R;
import com.obveria.live114shop.entity.AppraiseEntity;

import java.util.List;

/**
 * 评论列表的适配器
 * 
 */
public class AppraiseAdapter extends BaseAdapter {
	private List<AppraiseEntity> list;
	private Context context;

	public AppraiseAdapter(Context context, List<AppraiseEntity> list) {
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
			convertView = inf.inflate(R.layout.item_appraise, null);
			holder = new ViewHolder();
			holder.appraise_name = (TextView) convertView
					.findViewById(R.id.appraise_name);
			holder.appraise_content = (TextView) convertView
					.findViewById(R.id.appraise_content);
			holder.appraise_date = (TextView) convertView
					.findViewById(R.id.appraise_date);
			holder.appraise_type = (TextView) convertView
					.findViewById(R.id.appraise_type);
			holder.appraise_rating = (RatingBar) convertView
					.findViewById(R.id.appraise_rating);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every field is set on each call, because a reused row still shows the values of the
		// entry it last displayed.
		holder.appraise_name.setText(list.get(position).getUser_nickname());
		holder.appraise_content.setText(list.get(position).getRev_text());
		holder.appraise_date.setText(list.get(position).getAdd_time());
		holder.appraise_type.setText(list.get(position).getRev_type());
		// The score string is parsed as a float, so "4.5" gives four and a half stars. A null or
		// non-numeric score makes parseFloat throw, and the row is not built.
		holder.appraise_rating.setRating(Float.parseFloat(list.get(position)
				.getScore()));

		return convertView;
	}

	public class ViewHolder {
		/** 用户名 */
		private TextView appraise_name;
		/** 评价的内容 */
		private TextView appraise_content;
		/** 评价时间 */
		private TextView appraise_date;
		/** 套餐 */
		private TextView appraise_type;
		/** 星评级 */
		private RatingBar appraise_rating;
	}

}
