/*
 * Lists the signed-in user's verification records, filtered by a record category and a day chosen
 * in two drop-down tabs above a pull-to-refresh list. The filters live in sortId and resultTime,
 * which start as "all" and today's date. Picking a category or confirming a date stores the new
 * value, updates the tab title and restarts loading through onTabRefresh. Loading clears
 * recordList, then initInfo posts the user id and both filters, appends the returned records to
 * the list shared with RecordAdapter and shows the total count above it. Each request is numbered
 * so that a late answer to an older one cannot add rows to the current list.
 */
package com.obveria.live114shop.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastOnly;

import com.obveria.live114shop.R;
import com.obveria.live114shop.action.AppAction;
import com.obveria.live114shop.adapter.RecordAdapter;
import com.obveria.live114shop.application.O2oApplication;
import com.obveria.live114shop.application.O2oApplicationSPF;
import com.obveria.live114shop.entity.RecordEntity;
import com.obveria.live114shop.entity.RecordListEntity;
import com.obveria.live114shop.entity.SortEntity;
import com.obveria.live114shop.widget.ExpandTabView;
import com.obveria.live114shop.widget.ExpandViewMiddle;
import com.obveria.live114shop.widget.ExpandViewMiddle.OnSelectListener;
import com.obveria.live114shop.widget.ExpandViewRight;
import com.obveria.live114shop.widget.OnSureListener;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.pullrefresh.ui.PullToRefreshBase;
import com.obveria.pullrefresh.ui.PullToRefreshBase.OnRefreshListener;
import com.obveria.pullrefresh.ui.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VerifyRecordActivity extends CommonActivity<O2oApplication>
		implements OnSureListener, OnRefreshListener<ListView>, OnClickListener {
	private static final int DATETAB = 1;
	// ListView控件
	private ListView listView;
	private ListView listview;
	// 自定义刷新ListView控件
	private PullToRefreshListView pullToRefreshListView;
	// 扩展下拉列表
	private ExpandTabView record_expandtab_view;
	private TextView record_num;
	// 标题栏
	private TextView top_title;
	private ImageView top_back;
	// 分类数据列表
	private List<SortEntity> sortList;

	private ExpandViewMiddle viewLeft;
	private ExpandViewRight viewRight;

	private ArrayList<View> mViewArray;

	private O2oApplicationSPF o2oApplicationSPF;

	// 记录列表适配器
	private RecordAdapter recordAdapter;
	// 记录数据列表
	private List<RecordEntity> recordList;
	/**
	 * Category filter sent with each list request; it is set from the category tab's selected id,
	 * one of the ids built in setList.
	 */
	private String sortId = "all";

	private int page = 1;
	/** Numbers the list requests; an answer to any but the last one is dropped. */
	private int lastRequest;

	private Context context = this;

	/**
	 * Day filter sent with each request, as year-month-day joined by dashes; it is set to today in
	 * initValue and replaced in onSureClick.
	 */
	private String resultTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 布局文件
		setContentView(R.layout.verify_record_activity);

		// Fetched before the views are set up, because initInfo reads the user id from it on every
		// request.
		o2oApplicationSPF = O2oApplication.getO2oApplicationSPF();
		// 初始化控件
		initView();
		// 初始化数据
		initValue();
		// 设置监听器
		setListener();

		pullToRefreshListView.setLastUpdatedLabel(new Date().toLocaleString());
		// Pull gestures are turned off in initView, so this call and the one in onTabRefresh are
		// how the code itself asks for a refresh; the listener registered there is this activity's
		// onPullDownToRefresh.
		pullToRefreshListView.doPullRefreshing(true, 100);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		recordList = new ArrayList<RecordEntity>();

		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("验证记录");

		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setVisibility(View.VISIBLE);

		// 记录数量
		record_num = (TextView) findViewById(R.id.record_num);
		top_title = (TextView) findViewById(R.id.top_title);
		top_back = (ImageView) findViewById(R.id.top_back);

		// 列表控件
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.record_list_listview);
		listView = pullToRefreshListView.getRefreshableView();
		pullToRefreshListView.setScrollLoadEnabled(false);
		pullToRefreshListView.setPullRefreshEnabled(false);
		pullToRefreshListView.setOnRefreshListener(this);

		// 初始化并设置适配器
		recordAdapter = new RecordAdapter(context, recordList);
		// The adapter shares recordList, so changes to that list reach the screen only after a
		// notify call.
		listView.setAdapter(recordAdapter);

		// 下拉列表控件
		record_expandtab_view = (ExpandTabView) findViewById(R.id.record_expandtab_view);

	}

	/**
	 * 初始化数据
	 */
	private void initInfo() {
		// Each call takes the next number and keeps it; if the category tab starts request 1 and
		// the date tab then starts request 2, and request 1 answers last, the check below sees 1
		// != 2 and drops that answer.
		final int thisRequest = ++lastRequest;
		AppAction
				.getInstance()
				.postRecordList(context, o2oApplicationSPF.readUserId(),
						resultTime, sortId, new HttpResponseHandler() {

							@Override
							public void onResponeseSucess(int code,
									BaseJsonEntity baseJson) {
								if (thisRequest != lastRequest) {
									return;
								}
								pullToRefreshListView.onPullDownRefreshComplete();
								pullToRefreshListView.onPullUpRefreshComplete();
								RecordListEntity recordListEntity = FastJsonUtils
										.parseObject(baseJson.getObj(),
												RecordListEntity.class);

								// The total comes from getNum, not from the number of rows
								// appended; a total of 5 shows as 共5条记录.
								record_num.setText("共"
										+ recordListEntity.getNum() + "条记录");

								// Rows are appended, not replaced, because the list was already
								// cleared before the request; an empty answer instead marks that
								// there is no more data to load.
								if (!recordListEntity.getList().isEmpty()) {
									recordList.addAll(recordListEntity.getList());
									recordAdapter.notifyDataSetChanged();
								} else {
									pullToRefreshListView
											.setHasMoreData(false);
								}
							}

							@Override
							public void onResponeseFail(Throwable error,
									String content) {
								pullToRefreshListView.onPullDownRefreshComplete();
								pullToRefreshListView.onPullUpRefreshComplete();
								// A failure also marks that there is no more data and shows the
								// content text passed to the handler.
								pullToRefreshListView.setHasMoreData(false);
								ToastOnly.show(context, content,
										Toast.LENGTH_LONG);

							}

							@Override
							public void onResponesefinish() {
								pullToRefreshListView
										.setLastUpdatedLabel(new Date()
												.toLocaleString());
							}
						});

	}

	/**
	 * 填充下拉菜单的内容
	 */
	private void initValue() {
		// 设置内边距
		record_expandtab_view.setMyPadding(10);

		mViewArray = new ArrayList<View>();

		viewLeft = new ExpandViewMiddle(this);
		viewRight = new ExpandViewRight(this);

		record_expandtab_view.isRight = true;
		mViewArray.add(viewLeft);
		mViewArray.add(viewRight);

		// 设置下拉选框的文本
		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("全部");
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");

		Date date = new Date();

		// Today's date in yyyy-MM-dd becomes both the starting day filter and the date tab's
		// title, so the first load covers only today.
		resultTime = sDateFormat.format(date.getTime());

		// Tab titles follow the order of mViewArray: index 0 is the category view and index 1 is
		// the date view, which is the order getPositon relies on.
		mTextArray.add(resultTime);

		// 设置下拉选框的图标
		ArrayList<Integer> mDrawArray = new ArrayList<Integer>();
		mDrawArray.add(R.drawable.store_tab_selector);
		mDrawArray.add(R.drawable.store_tab_selector);
		// 设置下拉选框的标题
		record_expandtab_view.setValue(mTextArray, mViewArray, mDrawArray, true);

		// 设置分类列表
		setList();

		// 填充分类
		viewLeft.setList(sortList);
	}

	/**
	 * 设置下拉列表默认项
	 */
	private void setList() {
		sortList = new ArrayList<SortEntity>();

		SortEntity entity = new SortEntity();
		// These ids are the values sortId can take; "all" matches its starting value.
		entity.setSortId("all");
		entity.setSortName("全部");

		SortEntity entityGroup = new SortEntity();
		entityGroup.setSortId("group");
		entityGroup.setSortName("团购");

		SortEntity entitySpike = new SortEntity();
		entitySpike.setSortId("spike");
		entitySpike.setSortName("优惠券");

		sortList.add(entity);
		sortList.add(entityGroup);
		sortList.add(entitySpike);

	}

	/**
	 * 设置监听器
	 */
	private void setListener() {
		viewRight.setOnSureListener(this);

		top_back.setOnClickListener(this);

		viewLeft.setOnSelectListener(new OnSelectListener() {

			@Override
			public void getValue(String showId, String showText) {
				// Stored before onTabRefresh so that the refresh it starts already sends the new
				// category.
				sortId = showId;
				onTabRefresh(viewLeft, showText);

			}

		});

	}

	@Override
	public void onSureClick(String year, String month, String day) {
		// Each part loses its unit character: year and month turn theirs into a dash and the day
		// drops it, so "Y年", "M月" and "D日" become "Y-M-D", the same dash form initValue uses.
		String resultYear = year.replace("年", "-");
		String resultMonth = month.replace("月", "-");
		String resultDay = day.replace("日", "");
		resultTime = resultYear + resultMonth + resultDay;

		onTabRefresh(viewRight, resultTime);
	}

	/**
	 * 根据选择的条件刷新窗口
	 * 
	 * @param view
	 *            对应的筛选条件
	 * @param showText
	 *            筛选条件的值
	 */
	private void onTabRefresh(View view, String showText) {
		// Old rows are cleared first so the new filter's results are not mixed with them.
		recordList.clear();
		record_expandtab_view.onPressBack();
		int position = getPositon(view);
		// A view not found in mViewArray gives -1 and leaves the titles alone; otherwise the title
		// is set only when the text actually changed.
		if (position >= 0
				&& !record_expandtab_view.getTitle(position).equals(showText)) {
			record_expandtab_view.setTitle(showText, position);
		}
		pullToRefreshListView.doPullRefreshing(true, 100);
		recordAdapter.notifyDataSetChanged();
	}

	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			// Compares by reference, so only the exact view instances added in initValue match.
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open drop-down; the activity finishes only when onPressBack returns
		// false.
		if (!record_expandtab_view.onPressBack()) {
			finish();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Each full reload starts again from page 1; the adapter is invalidated so it drops the
		// old rows before the new request.
		recordList.clear();
		page = 1;

		recordAdapter.notifyDataSetInvalidated();

		initInfo();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		initInfo();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Only the back arrow is registered with this listener, and it closes the screen.
		case R.id.top_back:
			finish();
			break;
		default:
			break;
		}

	}

}
