/*
 * Shows a shop's sales statistics in a pull-to-refresh list, filtered by two dropdown tabs
 * (business type and time period) and by a calendar date-range dialog. The first pull, while
 * isFirst is true, fetches the shop's enabled business types, builds both tab menus and then loads
 * the list. Later pulls, tab picks and calendar picks clear the lists and start a refresh that
 * only reloads the list. The fields sort, time, begin_time and end_time are shared state read by
 * every list request. sort decides which entity a response is parsed into, which adapter shows it
 * and which screen a tapped row opens.
 */
package com.obveria.live114shop.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastOnly;

import com.squareup.timessquare.CalendarPickerView;
import com.obveria.live114shop.R;
import com.obveria.live114shop.action.AppAction;
import com.obveria.live114shop.adapter.StatisGroupAdapter;
import com.obveria.live114shop.adapter.StatisTakeoutAdapter;
import com.obveria.live114shop.application.O2oApplication;
import com.obveria.live114shop.application.O2oApplicationSPF;
import com.obveria.live114shop.entity.GroupEntity;
import com.obveria.live114shop.entity.SortEntity;
import com.obveria.live114shop.entity.TakeoutEntity;
import com.obveria.live114shop.widget.ExpandTabView;
import com.obveria.live114shop.widget.ExpandViewMiddle;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.pullrefresh.ui.PullToRefreshBase;
import com.obveria.pullrefresh.ui.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SalesStatisticsActivity extends CommonActivity<O2oApplication> implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener, View.OnClickListener {
	
	private int page = 1;
	/** Numbers the list requests; an answer to any but the last one is dropped. */
	private int lastRequest;
	private Context context = this;
	private List<SortEntity> sortList = new ArrayList<SortEntity>();
	private List<SortEntity> timeList = new ArrayList<SortEntity>();
	/**
	 * True until the shop-status request succeeds. While it is true, a pull-down rebuilds the tabs
	 * instead of only reloading the list; a failed status request sets it back to true so the next
	 * pull retries.
	 */
	private boolean isFirst = true;
	/**
	 * Business type sent with each list request. It is set from the shop status or from the left
	 * tab, and any value other than "takeout" is handled as group data.
	 */
	private String sort = "";
	/**
	 * Period id from the right tab ("", "day", "week" or "month"), or "time" after a calendar
	 * range is confirmed, in which case begin_time and end_time carry that range.
	 */
	private String time = "";
	private ExpandViewMiddle viewRight;
	/**
	 * Tab dropdown views in tab order; a view's index here is the position of its tab title, which
	 * getPositon relies on.
	 */
	private ArrayList<View> mViewArray = new ArrayList<View>();
	private ArrayList<String> mTextArray;
	private ArrayList<Integer> mDrawArray;
	private ExpandViewMiddle viewLeft;
	private TextView top_title;
	private ExpandTabView statis_expandtab_view;
	private PullToRefreshListView statis_list_listview;
	private ListView listView;
	private StatisTakeoutAdapter statisTakeoutAdapter;
	private StatisGroupAdapter statisGroupAdapter;
	private List<TakeoutEntity.ResultEntity> statisTakeoutList = new ArrayList<TakeoutEntity.ResultEntity>();
	private List<GroupEntity.Son> statisGroupList = new ArrayList<GroupEntity.Son>();
	private O2oApplicationSPF o2oApplicationSPF;
	private ImageView top_right_image;
	private TextView statis_order_num;
	private TextView statis_price;
	private LinearLayout linear;
	private Date beforeYear;
	/**
	 * Range bounds as yyyy-MM-dd, set only by the calendar dialog; picking a preset period later
	 * changes time but leaves these values as they were.
	 */
	private String begin_time = "";
	private String end_time = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_salesstatistics);
		
		o2oApplicationSPF = O2oApplication.getO2oApplicationSPF();
		// 2014-01-01, earliest date selectable in the calendar
		beforeYear = new Date(114, 0, 1);
		
		// initValue creates viewLeft and viewRight, so it has to run before setListener attaches
		// listeners to them.
		initView();
		initValue();
		setListener();
		statis_list_listview.doPullRefreshing(true, 100);
	}

	private void initView() {
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("销售统计");
		statis_order_num = (TextView) findViewById(R.id.statis_order_num);
		statis_price = (TextView) findViewById(R.id.statis_price);
		top_right_image = (ImageView) findViewById(R.id.top_right_image);
		top_right_image.setBackgroundResource(R.drawable.calendar_no);
		top_right_image.setVisibility(View.VISIBLE);
		linear = (LinearLayout) findViewById(R.id.linear);
		statis_expandtab_view = (ExpandTabView) findViewById(R.id.statis_expandtab_view);
		statis_list_listview = (PullToRefreshListView) findViewById(R.id.statis_list_listview);
		listView = statis_list_listview.getRefreshableView();
		statis_list_listview.setScrollLoadEnabled(false);
		statis_list_listview.setPullRefreshEnabled(true);
		statis_list_listview.setOnRefreshListener(this);
		// The adapters wrap the list objects held in the fields, so the lists are cleared and
		// refilled in place rather than replaced.
		statisTakeoutAdapter = new StatisTakeoutAdapter(context, statisTakeoutList);
		statisGroupAdapter = new StatisGroupAdapter(context, statisGroupList);
	}

	private void setListener() {
		listView.setOnItemClickListener(this);
		top_right_image.setOnClickListener(this);
		// The left tab's showId becomes sort before the reload; the right tab's showId becomes
		// time in the same way.
		viewLeft.setOnSelectListener(new ExpandViewMiddle.OnSelectListener() {

			@Override
			public void getValue(String showId, String showText) {
				sort = showId;
				onTabRefresh(viewLeft, showText);
			}
		});
		
		viewRight.setOnSelectListener(new ExpandViewMiddle.OnSelectListener() {

			@Override
			public void getValue(String showId, String showText) {
				time = showId;
				onTabRefresh(viewRight, showText);
			}
		});
	}
	
	/**
	 * Empties both lists, closes the open dropdown, retitles the tab if its text changed and
	 * starts a reload with the current sort and time. For example, choosing "本周" in the right tab
	 * sets time to "week" and that text becomes the second tab title.
	 */
	private void onTabRefresh(View view, String showText) {
		statisTakeoutList.clear();
		statisGroupList.clear();
		statis_expandtab_view.onPressBack();
		// A view that is not a tab yields -1, which leaves every title unchanged.
		int position = getPositon(view);
		if (position >= 0
				&& !statis_expandtab_view.getTitle(position).equals(showText)) {
			statis_expandtab_view.setTitle(showText, position);
		}
		
		statis_list_listview.doPullRefreshing(true, 100);
		statisTakeoutAdapter.notifyDataSetChanged();
		statisGroupAdapter.notifyDataSetChanged();
	}

	// Index of the tab view, or -1 if it is not one of the tabs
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
		// Back first goes to the tab bar; the screen is left only when onPressBack returns false.
		if (!statis_expandtab_view.onPressBack()) {
			finish();
		}
	}

	private void initValue() {
		statis_expandtab_view.setMyPadding(10);
		viewLeft = new ExpandViewMiddle(this);
		viewRight = new ExpandViewMiddle(this);
		statis_expandtab_view.isRight = true;
		mViewArray.add(viewLeft);
		mViewArray.add(viewRight);
		mTextArray = new ArrayList<String>();
		mDrawArray = new ArrayList<Integer>();
		// One drawable per tab, in the same order as mViewArray; mTextArray stays empty until the
		// shop status arrives.
		mDrawArray.add(R.drawable.store_tab_selector);
		mDrawArray.add(R.drawable.store_tab_selector);
	}
	
	/**
	 * Fetches the shop's comma-separated enabled types, fills the left menu with the group and
	 * takeout ones, builds the tab bar and then loads the list.
	 */
	private void initTabData() {
		AppAction.getInstance().postShopStatus(context, o2oApplicationSPF.readUserId(), new HttpResponseHandler() {
			
			@Override
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
				// Cleared first, so later pull-downs skip this request and only reload the list.
				isFirst = false;
				// Example: shop_status "hotel,takeout,group" gives menu entries 外卖 then 团购, left
				// title 外卖 and sort "takeout". A status with neither type leaves both sort and the
				// title as "".
				String[] status = FastJsonUtils.getStr(baseJson.getObj(), "shop_status").split(",");
				String sortTitle = setSortList(status);
				for(int i = 0;i < status.length;i++){
					if("group".equals(status[i])){
						sort = status[i];
						break;
					}else if("takeout".equals(status[i])){
						sort = status[i];
						break;
					}
				}

				// Titles line up with mViewArray: the first type goes to the left tab, and 全部 goes
				// to the right tab, matching timeList's first entry.
				mTextArray.add(sortTitle);
				mTextArray.add("全部");
				statis_expandtab_view.setValue(mTextArray, mViewArray, mDrawArray, true);
				
				setTimeList();
				
				viewLeft.setList(sortList);
				viewRight.setList(timeList);
				initTakeoutListData();
			}
			
			@Override
			public void onResponeseFail(Throwable reason, String e) {
				// Ends the refresh, shows the server message and keeps isFirst true so the tabs
				// are built on the next pull.
				statis_list_listview.onPullDownRefreshComplete();
				ToastOnly.show(context, e, Toast.LENGTH_LONG);
				isFirst = true;
			}
		});
	}

	/**
	 * Right tab menu; each entry's id becomes the time parameter, and the empty id goes with the
	 * 全部 label.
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

	/**
	 * Adds one entry per "group" or "takeout" token, in token order, and ignores other tokens. It
	 * returns the label of the first match, or "" if there is none. A repeated token adds a
	 * repeated entry.
	 */
	private String setSortList(String[] status) {
		String sortTitle = "";
		for(int i=0;i<status.length;i++){
			if("group".equals(status[i])){
				SortEntity sortEntity = new SortEntity();
				sortEntity.setSortId(status[i]);
				sortEntity.setSortName("团购");
				sortList.add(sortEntity);
				if("".equals(sortTitle)){
					sortTitle = "团购";
				}
			}else if("takeout".equals(status[i])){
				SortEntity sortEntity = new SortEntity();
				sortEntity.setSortId(status[i]);
				sortEntity.setSortName("外卖");
				sortList.add(sortEntity);
				if("".equals(sortTitle)){
					sortTitle = "外卖";
				}
			}
		}
		return sortTitle;
	}
	
	/**
	 * Serves both business types despite its name. A "takeout" sort is parsed into TakeoutEntity
	 * and shows the count and sum header; any other sort is parsed into GroupEntity and hides that
	 * header. Results are appended, so pull-down and tab changes clear the lists before calling.
	 */
	private void initTakeoutListData() {
		// Numbered before sending, so a tab change during a slow response makes the older answer
		// stale.
		final int thisRequest = ++lastRequest;
		AppAction.getInstance().postTakeoutList(context, o2oApplicationSPF.readUserId(), time, sort,begin_time,end_time, new HttpResponseHandler() {
			
			@Override
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
				// A stale answer returns before touching the refresh state; the newer request ends
				// the refresh itself.
				if (thisRequest != lastRequest) {
					return;
				}
				statis_list_listview.onPullDownRefreshComplete();
				statis_list_listview.onPullUpRefreshComplete();
				if("takeout".equals(sort)){
					linear.setVisibility(View.VISIBLE);
					TakeoutEntity takeoutEntity = FastJsonUtils.parseObject(baseJson.getObj(), TakeoutEntity.class);
					statis_order_num.setText(takeoutEntity.getCount());
					statis_price.setText(takeoutEntity.getSum());
					if (!takeoutEntity.getResult().isEmpty()) {
						statisTakeoutList.addAll(takeoutEntity.getResult());
						// The adapter is set on each non-empty answer, so the list switches to the
						// adapter matching the current sort.
						listView.setAdapter(statisTakeoutAdapter);
						statisTakeoutAdapter.notifyDataSetChanged();
					} else {
						statis_list_listview.setHasMoreData(false);
					}
				}else{
					linear.setVisibility(View.GONE);
					GroupEntity groupEntity = FastJsonUtils.parseObject(baseJson.getObj(), GroupEntity.class);
					if(!groupEntity.getResult().isEmpty()){
						statisGroupList.addAll(groupEntity.getResult());
						listView.setAdapter(statisGroupAdapter);
						statisGroupAdapter.notifyDataSetChanged();
					}else{
						statis_list_listview.setHasMoreData(false);
					}
				}
			}
			
			@Override
			public void onResponeseFail(Throwable reason, String e) {
				statis_list_listview.onPullDownRefreshComplete();
				statis_list_listview.onPullUpRefreshComplete();
				statis_list_listview.setHasMoreData(false);
				ToastOnly.show(context, e, Toast.LENGTH_LONG);
			}
			
			@Override
			public void onResponesefinish() {
				statis_list_listview
				.setLastUpdatedLabel(new Date().toLocaleString());
			}
		});
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Both lists are emptied before either request runs, because the list request only
		// appends.
		statisTakeoutList.clear();
		statisGroupList.clear();
		statisTakeoutAdapter.notifyDataSetInvalidated();
		statisGroupAdapter.notifyDataSetInvalidated();
		if(isFirst){
			initTabData();
		}else{
			initTakeoutListData();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = page + 1;
		initTakeoutListData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// "takeout" opens the takeout detail page on that row's message_url. Any other sort opens the
		// sales records for the tapped group and passes the current time filter along.
		if(!"takeout".equals(sort)){
			Intent i=new Intent(context, SalesRecordActivity.class);
			i.putExtra("order_id", statisGroupList.get(position).getGroup_id());
			i.putExtra("time_type", time);
			i.putExtra("begin_time", begin_time);
			i.putExtra("end_time", end_time);
			startActivity(i);
		}else{
			Intent i=new Intent(context, TakeoutDetailActivity.class);
			i.putExtra("url", statisTakeoutList.get(position).getMessage_url());
			startActivity(i);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_right_image:
			// The calendar spans beforeYear to today in range mode; selecting the last position
			// moves the list to its end, where the current month is.
			LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_calendar, null);
			final CalendarPickerView dialogView = (CalendarPickerView) layout.findViewById(R.id.calendar_view);
			
			dialogView.init(beforeYear, new Date())
		    .inMode(CalendarPickerView.SelectionMode.RANGE);
			dialogView.setSelection(dialogView.getCount());
			
			new AlertDialog.Builder(this)
	        .setTitle("选择时间区间")
	        .setView(layout)
	        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
		    	@Override
		    	public void onClick(DialogInterface dialogInterface, int i) {
		    		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		    		SimpleDateFormat dateFormatShow = new SimpleDateFormat("yy/MM/dd");
		    		List<Date> selectedDate = dialogView.getSelectedDates();
		    		// With no date chosen, only a toast appears and no filter changes. One date
		    		// gives a one-day range whose begin and end are equal; two or more use the
		    		// first and last selected dates.
		    		if(selectedDate.isEmpty()){
		    			ToastOnly.show(context, "请选择时间区间", Toast.LENGTH_LONG);
		    		}else if(selectedDate.size() == 1){
		    			begin_time = dateFormat.format(selectedDate.get(0));
		    			end_time = dateFormat.format(selectedDate.get(0));
		    			// time "time" makes the request use begin_time and end_time. The right tab
		    			// shows the range as two yy/MM/dd dates joined by a dash, in place of a
		    			// preset name.
		    			time = "time";
		    			onTabRefresh(viewRight, dateFormatShow.format(selectedDate.get(0)) + "-" + dateFormatShow.format(selectedDate.get(selectedDate.size()-1)));
		    		}else if(selectedDate.size() >= 2){
		    			begin_time = dateFormat.format(selectedDate.get(0));
		    			end_time = dateFormat.format(selectedDate.get(selectedDate.size()-1));
		    			time = "time";
		    			onTabRefresh(viewRight, dateFormatShow.format(selectedDate.get(0)) + "-" + dateFormatShow.format(selectedDate.get(selectedDate.size()-1)));
		    		}
		    	}
	
		    })
			.setNeutralButton("取消", new DialogInterface.OnClickListener() {
		    	
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).create().show();
			break;
		default:
			break;
		}
	}
	
}
