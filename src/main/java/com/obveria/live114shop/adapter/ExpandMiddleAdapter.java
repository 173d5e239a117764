/*
 * Binds SortEntity names to text rows for a dropdown filter and tracks one selected row. A click
 * records the row's position, redraws the list so only that row shows as selected, then passes the
 * position to the listener. Row 0 counts as selected until the first click.
 */
package com.obveria.live114shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obveria.live114shop.R;
import com.obveria.live114shop.entity.SortEntity;

import java.util.List;

/**
 * 下拉筛选列表的适配器
 * 
 */
public class ExpandMiddleAdapter extends BaseAdapter {
	private List<SortEntity> list;
	private Context context;
	/** 行背景 */
	private int selectorDrawable;
	/** 选中的行 */
	private int selectedPosition = 0;
	private OnItemClickListener mOnItemClickListener;

	public ExpandMiddleAdapter(Context context, List<SortEntity> list,
			int selectorDrawable) {
		this.context = context;
		this.list = list;
		this.selectorDrawable = selectorDrawable;
		inf = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the SortEntity. Callers read the entity from their own
		// list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private LayoutInflater inf;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		/** 优化 */
		if (convertView == null) {
			convertView = inf.inflate(R.layout.adapter_item, null);
			holder = new ViewHolder();
			holder.adapter_item = (TextView) convertView
					.findViewById(R.id.adapter_item);
			// The background is set only when a row is inflated. Recycled rows keep it, since
			// every row uses the same drawable.
			holder.adapter_item.setBackgroundResource(selectorDrawable);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.adapter_item.setText(list.get(position).getSortName());
		holder.adapter_item.setSelected(position == selectedPosition);
		// The listener is replaced on every bind because a recycled view may now show a different
		// position.
		holder.adapter_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedPosition = position;
				// Rebinding makes getView recompute setSelected for every visible row, which
				// clears the row that was selected before.
				notifyDataSetChanged();
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(v, position);
				}
			}
		});
		return convertView;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}

	public class ViewHolder {
		/** 分类名称 */
		private TextView adapter_item;
	}

}
