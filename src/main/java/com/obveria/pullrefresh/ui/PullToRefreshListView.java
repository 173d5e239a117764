/*
 * A plain ListView serves as the refreshable child, and the base class's position checks are
 * answered from its first and last visible rows. Every scroll callback is forwarded to
 * onLastRowVisible, which decides on its own whether to load.
 */
package com.obveria.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 支持下拉刷新和滚动加载的 ListView
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// onScroll fires often, including after layout; the base class's loading flag
				// keeps this from posting repeat loads.
				onLastRowVisible();
			}
		});
		return listView;
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView listView = getRefreshableView();
		// An empty list, or one with no rows laid out yet, counts as being at the top, so
		// pull-down still works on an empty screen.
		if (listView.getCount() == 0 || listView.getChildCount() == 0) {
			return true;
		}
		return listView.getFirstVisiblePosition() == 0
				&& listView.getChildAt(0).getTop() >= listView.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullUp() {
		ListView listView = getRefreshableView();
		int count = listView.getCount();
		// An empty list, by contrast, never triggers scroll loading.
		if (count == 0 || listView.getChildCount() == 0) {
			return false;
		}
		return listView.getLastVisiblePosition() >= count - 1;
	}
}
