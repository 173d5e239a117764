/*
 * Shows a single list of sort options and reports the picked option's id and name to a registered
 * listener. The constructors inflate nothing. setList stores the list and then builds the layout,
 * list view, adapter and click handling, so the view stays empty until setList is called. Clicks
 * arrive through the adapter's own item-click callback, not through the ListView's.
 */
package com.obveria.live114shop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obveria.live114shop.R;
import com.obveria.live114shop.adapter.ExpandMiddleAdapter;
import com.obveria.live114shop.entity.SortEntity;

import java.util.ArrayList;
import java.util.List;

public class ExpandViewMiddle extends RelativeLayout {
	private Context context;
	private ListView mListView;
	/**
	 * setList replaces this list as a whole, and the click handler reads whichever list the field
	 * holds at click time.
	 */
	private List<SortEntity> onlyList = new ArrayList<SortEntity>();
	private ExpandMiddleAdapter adapter;

	private OnSelectListener mOnSelectListener;

	public void setList(List<SortEntity> onlyList) {
		this.onlyList = onlyList;
		// Uses the context saved by the constructor, because init needs it to reach the inflater
		// service.
		init(context);
	}

	public ExpandViewMiddle(Context context) {
		super(context);
		this.context = context;
	}

	public ExpandViewMiddle(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ExpandViewMiddle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	private void init(Context context) {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.widget_expand_pop_only, this, true);
		setBackgroundColor(getResources().getColor(R.color.popup_main_background));
		mListView = (ListView) findViewById(R.id.listView);
		adapter = new ExpandMiddleAdapter(context, onlyList,
				R.drawable.choose_eara_item_selector);
		mListView.setAdapter(adapter);
		adapter.setOnItemClickListener(new ExpandMiddleAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				// Clicks made before a listener is set are ignored.
				if (mOnSelectListener != null) {
					mOnSelectListener.getValue(
							onlyList.get(position).getSortId(),
							onlyList.get(position).getSortName());
				}
			}
		});
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		public void getValue(String sortId, String sortName);
	}

}
