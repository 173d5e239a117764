/*
 * Shows a shop's reviews in a pull-to-refresh list filtered by service-type tabs built at runtime.
 * The first pull-down, while isFirst is true, calls initInfo, which turns the shop_status reply
 * into radio buttons and checks the first one; onCheckedChanged then stores that tab's label in
 * rev_type and starts another refresh. From then on pull-down reloads page 1 through initListData
 * while pull-up appends the next page. rev_type holds the Chinese tab label, which parseId
 * converts to the numeric code the review request sends.
 */
package com.obveria.live114shop.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastOnly;

import com.obveria.live114shop.R;
import com.obveria.live114shop.action.AppAction;
import com.obveria.live114shop.adapter.AppraiseAdapter;
import com.obveria.live114shop.application.O2oApplication;
import com.obveria.live114shop.application.O2oApplicationSPF;
import com.obveria.live114shop.entity.AppraiseEntity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.pullrefresh.ui.PullToRefreshBase;
import com.obveria.pullrefresh.ui.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppraiseActivity extends CommonActivity<O2oApplication> implements
		View.OnClickListener,RadioGroup.OnCheckedChangeListener,PullToRefreshBase.OnRefreshListener<ListView>{
	
	private Context context = this;
	
	private TextView top_title;
	private ImageView top_back;
	private RadioGroup choose_radio;
	
	private PullToRefreshListView order_list_listview;
	private ListView listView;
	private AppraiseAdapter appraiseAdapter;
	private List<AppraiseEntity> appraiseList = new ArrayList<AppraiseEntity>();
	/**
	 * Page number starting at 1: reset to 1 by pull-down, incremented by pull-up before
	 * initListData sends it.
	 */
	private int page = 1;
	/** Numbers the list requests; an answer to any but the last one is dropped. */
	private int lastRequest;
	/**
	 * Replaced by a tab label in onCheckedChanged before any list request, since initListData only
	 * runs once isFirst is false and initInfo checks tab 0 right after clearing it.
	 */
	private String rev_type = "all";
	private String[] statusArr;
	/**
	 * Stays true until shop_status arrives, so a failed status request is retried on the next
	 * pull-down.
	 */
	private boolean isFirst = true;
	/**
	 * Tab labels in button order; a button's id is its index here.
	 */
	private List<String> parseTextResult= new ArrayList<String>();
	
	private O2oApplicationSPF o2oApplicationSPF;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		o2oApplicationSPF = O2oApplication.getO2oApplicationSPF();
		setContentView(R.layout.activity_appraise);
		initView();
		setListener();
		// The first load goes through the list's refresh rather than a direct call, so it reaches
		// onPullDownToRefresh and its isFirst branch.
		order_list_listview.doPullRefreshing(true, 100);
	}
	
	private void initView(){
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("评价");
		
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setVisibility(View.VISIBLE);
		
		choose_radio = (RadioGroup) findViewById(R.id.choose_radio);
		
		order_list_listview = (PullToRefreshListView) findViewById(R.id.order_list_listview);
		listView = order_list_listview.getRefreshableView();
		order_list_listview.setScrollLoadEnabled(true);
		order_list_listview.setPullRefreshEnabled(true);
		order_list_listview.setOnRefreshListener(this);
		appraiseAdapter = new AppraiseAdapter(context, appraiseList);
		listView.setAdapter(appraiseAdapter);
	}
	
	private void setListener() {
		top_back.setOnClickListener(this);
		choose_radio.setOnCheckedChangeListener(this);
	}
	
	/**
	 * 首次进来 请求rev_type
	 */
	private void initInfo(){
		AppAction.getInstance().postShopStatus(context, o2oApplicationSPF.readUserId(), new HttpResponseHandler() {
			@Override
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
				isFirst = false;
				String result = FastJsonUtils.getStr(baseJson.getObj(), "shop_status");
				// Prefixing "all" gives every shop a 全部 tab at index 0; for example
				// "group,spike,takeout" becomes all,group,spike,takeout, and parseText leaves 全部,
				// 团购, 外卖 after dropping spike.
				result = "all"+","+result;
				statusArr = result.split(",");
				for (int j = 0; j < statusArr.length; j++) {
					if(!"".equals(parseText(statusArr[j]))){
						parseTextResult.add(parseText(statusArr[j]));
					}
				}
				for (int i = 0; i < parseTextResult.size(); i++) {
					RadioButton radioButton = (RadioButton) LayoutInflater.from(context).inflate(R.layout.appraise_radiobutton, null);
					radioButton.setText(parseTextResult.get(i));
					radioButton.setBackgroundResource(R.drawable.shop_review_top_bg);
					// The id is the label's index, which onCheckedChanged uses to look the label
					// up again.
					radioButton.setId(i);
					if(i==0){
						radioButton.setBackgroundResource(R.drawable.shop_review_top_bg1);
					}
					// Runs after the i==0 case, so with a single tab that tab gets the
					// last-position background.
					if(i==parseTextResult.size()-1){
						radioButton.setBackgroundResource(R.drawable.shop_review_top_bg2);
					}
					choose_radio.addView(radioButton);
				}
				// Checking id 0 fires onCheckedChanged, which sets rev_type to 全部 and starts the
				// first list load.
				choose_radio.check(0);
			}
			@Override
			public void onResponeseFail(Throwable reason, String e) {
				// Ends both refresh indicators, since no list request follows this failure.
				order_list_listview.onPullDownRefreshComplete();
				order_list_listview.onPullUpRefreshComplete();
				ToastOnly.show(context, e, Toast.LENGTH_LONG);
			}
		});
	}
	
	/**
	 * 获取网络数据
	 */
	private void initListData(){
		String id = parseId(rev_type);
		final int thisRequest = ++lastRequest;
		AppAction.getInstance().postAppraiseList(context, o2oApplicationSPF.readUserId(),page+"", id, new HttpResponseHandler() {
			@Override
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
				if (thisRequest != lastRequest) {
					return;
				}
				order_list_listview.onPullDownRefreshComplete();
				order_list_listview.onPullUpRefreshComplete();
				List<AppraiseEntity> list = FastJsonUtils.getObjectsList(baseJson.getObj(), AppraiseEntity.class);
				// An empty page leaves the list as it is and marks it as having no more data.
				if(!list.isEmpty()){
					appraiseList.addAll(list);
					appraiseAdapter.notifyDataSetChanged();
				}else{
					order_list_listview.setHasMoreData(false);
				}
			}
			@Override
			public void onResponeseFail(Throwable reason, String e) {
				order_list_listview.onPullDownRefreshComplete();
				order_list_listview.onPullUpRefreshComplete();
				// A failed page also marks the list as having no more data.
				order_list_listview.setHasMoreData(false);
				ToastOnly.show(context, e, Toast.LENGTH_LONG);
			}
			@Override
			public void onResponesefinish() {
				order_list_listview.setLastUpdatedLabel(new Date().toLocaleString());
			}
		});
	}
	
	/**
	 * Maps a tab label back to the request code: 全部 0, 团购 1, 外卖 2, 酒店 3, 订座 4; any other string
	 * gives an empty string.
	 */
	private String parseId(String statusId){
		String result = "";
		if("全部".equals(statusId)){
			result = "0";
		}else if("团购".equals(statusId)){
			result = "1";
		}else if("外卖".equals(statusId)){
			result = "2";
		}else if("酒店".equals(statusId)){
			result = "3";
		}else if("订座".equals(statusId)){
			result = "4";
		}
		return result;
	}
	
	/**
	 * Maps a shop_status token to its tab label; an empty result means no tab, and initInfo drops
	 * it.
	 */
	private String parseText(String statusId){
		String result = "";
		if("all".equals(statusId)){
			result = "全部";
		}else if("group".equals(statusId)){
			result = "团购";
		}else if("spike".equals(statusId)){
			// no tab for this status
		}else if("takeout".equals(statusId)){
			result = "外卖";
		}else if("hotel".equals(statusId)){
			result = "酒店";
		}else if("seat".equals(statusId)){
			result = "订座";
		}else if("activity".equals(statusId)){
			// no tab for this status
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		}
		
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// checkedId is the index set by setId, so the loop matches at most one label; an id
		// outside the list changes nothing.
		for (int i = 0; i < parseTextResult.size(); i++) {
			if(i == checkedId){
				rev_type = parseTextResult.get(i);
				order_list_listview.doPullRefreshing(true, 100);
			}
		}
		
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Clears loaded reviews and restarts at page 1 before either branch, so a tab switch does
		// not mix results.
		appraiseList.clear();
		page = 1;
		appraiseAdapter.notifyDataSetInvalidated();
		if(isFirst){
			initInfo();
		}else{
			initListData();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Advances page before asking, so the reply is appended after the rows already shown.
		page++;
		initListData();
	}
	
}
