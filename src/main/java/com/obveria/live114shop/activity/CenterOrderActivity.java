/*
 * Shows the merchant's order records as a paged pull-to-refresh list, filtered by two dropdown
 * tabs: business category and time range. The first pull-down loads the shop's categories from the
 * server, builds both tab menus and then fetches page one. Later pull-downs and tab picks reload
 * page one with the current sort and time values, and pull-ups append the next page. The sort,
 * time and page fields are the filter state that every list request reads, and lastRequest lets
 * only the newest list response touch the adapter.
 */
package com.obveria.live114shop.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastOnly;

import com.obveria.live114shop.R;
import com.obveria.live114shop.action.AppAction;
import com.obveria.live114shop.adapter.CenterOrderAdapter;
import com.obveria.live114shop.application.O2oApplication;
import com.obveria.live114shop.application.O2oApplicationSPF;
import com.obveria.live114shop.entity.CenterOrderEntity;
import com.obveria.live114shop.entity.SortEntity;
import com.obveria.live114shop.widget.ExpandTabView;
import com.obveria.live114shop.widget.ExpandViewMiddle;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.pullrefresh.ui.PullToRefreshBase;
import com.obveria.pullrefresh.ui.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CenterOrderActivity extends CommonActivity<O2oApplication>
		implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

	private Context context = this;
	private TextView top_title;
	private ImageView top_back;

	private PullToRefreshListView order_list_listview;
	private CenterOrderAdapter centerOrderAdapter;
	private ListView listView;

	private List<SortEntity> sortList = new ArrayList<SortEntity>();
	private List<SortEntity> timeList = new ArrayList<SortEntity>();

	private O2oApplicationSPF o2oApplicationSPF;

	private List<CenterOrderEntity> orderList = new ArrayList<CenterOrderEntity>();

	/**
	 * One-based page number sent with each list request; pull-down resets it to 1 and pull-up
	 * increments it before loading.
	 */
	private int page = 1;
	/** Numbers the list requests; an answer to any but the last one is dropped. */
	private int lastRequest;

	private ExpandTabView order_expandtab_view;

	private ExpandViewMiddle viewLeft;
	private ExpandViewMiddle viewRight;

	/**
	 * Stays true until the category list has loaded. While it is true, a pull-down fetches
	 * categories instead of orders, so a failed first load is retried on the next pull.
	 */
	private boolean isFirst = true;

	private String sort = "";// group,spike等
	private String time = "";// day,week,month,空为全部
	private ArrayList<String> mTextArray;

	/**
	 * Tab content views in tab order; getPositon maps a view back to its index here, so viewLeft
	 * is 0 and viewRight is 1.
	 */
	private ArrayList<View> mViewArray = new ArrayList<View>();
	private ArrayList<Integer> mDrawArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_record_list);
		o2oApplicationSPF = O2oApplication.getO2oApplicationSPF();
		// initValue creates viewLeft and viewRight, so setListener must come after it or it would
		// dereference null views.
		initView();
		initValue();
		setListener();

		// Starts the pull-down refresh that this activity handles in onPullDownToRefresh, which
		// performs the first load.
		order_list_listview.doPullRefreshing(true, 100);

	}

	private void initView() {
		// 标题栏
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("订单记录");
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setVisibility(View.VISIBLE);

		order_list_listview = (PullToRefreshListView) findViewById(R.id.order_list_listview);
		listView = order_list_listview.getRefreshableView();
		order_list_listview.setScrollLoadEnabled(false);
		order_list_listview.setPullRefreshEnabled(true);
		order_list_listview.setOnRefreshListener(this);
		// The adapter is built on the same orderList instance, so every clear or addAll on that
		// list is followed by a notify call.
		centerOrderAdapter = new CenterOrderAdapter(context, orderList);
		listView.setAdapter(centerOrderAdapter);

		order_expandtab_view = (ExpandTabView) findViewById(R.id.order_expandtab_view);

	}

	private void setListener() {
		top_back.setOnClickListener(this);

		viewLeft.setOnSelectListener(new ExpandViewMiddle.OnSelectListener() {
			@Override
			public void getValue(String showId, String showText) {
				// 左侧：分类
				sort = showId;
				onTabRefresh(viewLeft, showText);
			}
		});
		viewRight.setOnSelectListener(new ExpandViewMiddle.OnSelectListener() {

			@Override
			public void getValue(String showId, String showText) {
				// 右侧：时间
				time = showId;
				onTabRefresh(viewRight, showText);
			}
		});

	}

	private void initTabData() {
		AppAction.getInstance().postShopStatus(context,
				o2oApplicationSPF.readUserId(), new HttpResponseHandler() {

					// The shop_status value is a comma-separated id list. For group,takeout the
					// left tab shows 团购, sort becomes group, and the right tab starts at 全部, which
					// matches the empty time value.
					@Override
					public void onResponeseSucess(int code, BaseJsonEntity obj) {
						// Cleared first so later pull-downs go straight to initListData.
						isFirst = false;
						String status = FastJsonUtils.getStr(obj.getObj(),
								"shop_status");
						String[] statusArr = status.split(",");
						String defaultShow = setSortList(statusArr);
						// sort is always the first token, even when setSortList gives it no label;
						// in that case the left title is empty.
						sort = statusArr[0];
						mTextArray.add(defaultShow);
						mTextArray.add("全部");
						order_expandtab_view.setValue(mTextArray, mViewArray,
								mDrawArray, true);
						setTimeList();
						viewLeft.setList(sortList);
						viewRight.setList(timeList);
						// Loads the first page only after both menus and filters are set.
						initListData();
					}

					// Only stops the refresh indicator; isFirst stays true, so the next pull-down
					// asks for categories again.
					@Override
					public void onResponeseFail(Throwable e, String errortStr) {
						order_list_listview.onPullDownRefreshComplete();
						ToastOnly.show(context, errortStr, Toast.LENGTH_LONG);

					}

					@Override
					public void onResponesefinish() {
					}
				});

	}

	private void initListData() {
		// Each call takes a new number that the callback captures. For example, a pull-up sends
		// request 3 and a tab pick then sends 4, so the late reply to 3 is ignored.
		final int thisRequest = ++lastRequest;
		AppAction.getInstance().postCenterOrder(context, sort,
				o2oApplicationSPF.readUserId(), time, "0", "0", page + "",
				new HttpResponseHandler() {

					@Override
					public void onResponeseSucess(int code, BaseJsonEntity obj) {
						if (thisRequest != lastRequest) {
							return;
						}
						// Both indicators are closed because the request may come from either a
						// pull-down or a pull-up.
						order_list_listview.onPullDownRefreshComplete();
						order_list_listview.onPullUpRefreshComplete();
						List<CenterOrderEntity> orderListRefresh = FastJsonUtils.getObjectsList(
								obj.getObj(), CenterOrderEntity.class);
						// An empty page means the end of the list: nothing is added and the list
						// stops offering more data.
						if (!orderListRefresh.isEmpty()) {
							orderList.addAll(orderListRefresh);
							centerOrderAdapter.notifyDataSetChanged();
						} else {
							order_list_listview.setHasMoreData(false);
						}

					}

					@Override
					public void onResponeseFail(Throwable e, String errortStr) {
						// Any failure also marks the list as having no more data, and the toast
						// shows the server's error text.
						order_list_listview.onPullDownRefreshComplete();
						order_list_listview.onPullUpRefreshComplete();
						order_list_listview.setHasMoreData(false);
						ToastOnly.show(context, errortStr, Toast.LENGTH_LONG);
					}

					@Override
					public void onResponesefinish() {
						// Runs for every response, including ones dropped as stale, and stamps the
						// refresh label with the local time.
						order_list_listview.setLastUpdatedLabel(new Date()
								.toLocaleString());
					}
				});

	}

	/**
	 * Clears the shown orders, closes the open menu and renames the tab when the picked text
	 * differs. It then triggers a pull-down that reloads page one with the sort or time value the
	 * listener just stored.
	 */
	private void onTabRefresh(View view, String showText) {
		orderList.clear();
		order_expandtab_view.onPressBack();
		int position = getPositon(view);
		if (position >= 0
				&& !order_expandtab_view.getTitle(position).equals(showText)) {
			order_expandtab_view.setTitle(showText, position);
		}
		order_list_listview.doPullRefreshing(true, 100L);
		centerOrderAdapter.notifyDataSetChanged();
	}

	/**
	 * Matches by reference, not equals; returns -1 when the view is not a tab, and onTabRefresh
	 * then skips the title update.
	 */
	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onBackPressed() {
		// The activity finishes only when onPressBack returns false; otherwise the tab view has
		// taken the press.
		if (!order_expandtab_view.onPressBack()) {
			finish();
		}

	}

	private void initValue() {
		order_expandtab_view.setMyPadding(10);
		viewLeft = new ExpandViewMiddle(this);

		viewRight = new ExpandViewMiddle(this);
		order_expandtab_view.isRight = true;
		mViewArray.add(viewLeft);
		mViewArray.add(viewRight);
		mTextArray = new ArrayList<String>();
		mDrawArray = new ArrayList<Integer>();
		// One drawable per tab, kept in the same order as mViewArray.
		mDrawArray.add(R.drawable.store_tab_selector);
		mDrawArray.add(R.drawable.store_tab_selector);

	}

	/**
	 * Turns category ids into menu entries in server order and skips unknown ids. Returns the
	 * first id's label, or an empty string when that id is unknown; for group,hotel the menu is 团购
	 * then 酒店 and the result is 团购.
	 */
	private String setSortList(String[] array) {
		String defaultsort = "";
		for (int i = 0; i < array.length; i++) {
			if ("group".equals(array[i])) {
				SortEntity entity = new SortEntity();
				entity.setSortId(array[i]);
				entity.setSortName("团购");
				sortList.add(entity);
				if (i == 0) {
					defaultsort = "团购";
				}
			} else if ("spike".equals(array[i])) {
				SortEntity entity = new SortEntity();
				entity.setSortId(array[i]);
				entity.setSortName("优惠券");
				sortList.add(entity);
				if (i == 0) {
					defaultsort = "优惠券";
				}
			} else if ("takeout".equals(array[i])) {
				SortEntity entity = new SortEntity();
				entity.setSortId(array[i]);
				entity.setSortName("外卖");
				sortList.add(entity);
				if (i == 0) {
					defaultsort = "外卖";
				}
			} else if ("seat".equals(array[i])) {
				SortEntity entity = new SortEntity();
				entity.setSortId(array[i]);
				entity.setSortName("订座");
				sortList.add(entity);
				if (i == 0) {
					defaultsort = "订座";
				}
			} else if ("hotel".equals(array[i])) {
				SortEntity entity = new SortEntity();
				entity.setSortId(array[i]);
				entity.setSortName("酒店");
				sortList.add(entity);
				if (i == 0) {
					defaultsort = "酒店";
				}
			} else if ("activity".equals(array[i])) {
				SortEntity entity = new SortEntity();
				entity.setSortId(array[i]);
				entity.setSortName("活动");
				sortList.add(entity);
				if (i == 0) {
					defaultsort = "活动";
				}
			}
		}
		return defaultsort;
	}

	/**
	 * The all entry has an empty id, so picking it sends an empty time, the same as the initial
	 * value.
	 */
	private void setTimeList() {
		SortEntity entityAll = new SortEntity();
		entityAll.setSortId("");
		entityAll.setSortName("全部");
		SortEntity entityDay = new SortEntity();
		entityDay.setSortId("day");
		entityDay.setSortName("本日");
		SortEntity entityWeek = new SortEntity();
		entityWeek.setSortId("week");
		entityWeek.setSortName("本周");
		SortEntity entityMonth = new SortEntity();
		entityMonth.setSortId("month");
		entityMonth.setSortName("本月");
		timeList.add(entityAll);
		timeList.add(entityDay);
		timeList.add(entityWeek);
		timeList.add(entityMonth);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resets paging and the shown list before any request, so the reload starts from page one.
		orderList.clear();
		page = 1;
		centerOrderAdapter.notifyDataSetInvalidated();
		// Before the categories are known, the tab load runs instead and calls initListData itself
		// on success.
		if (isFirst) {
			initTabData();
		} else {
			initListData();
		}

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Advances the page before the request; initListData appends the results to orderList.
		page++;
		initListData();

	}

}
