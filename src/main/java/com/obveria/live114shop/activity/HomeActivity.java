/*
 * Hosts the main screen: a TabHost whose four tabs run VerifyActivity, OrderProcessingActivity,
 * SalesStatisticsActivity and MerchantCenterActivity, switched by a radio-button bar at the
 * bottom. onCreate first checks the stored login flag and sends a logged-out user to
 * LoginActivity. It then registers the broadcast receiver, builds the tabs and attaches the bar
 * listener. The checked button's id is passed straight to setCurrentTab, so the button ids and the
 * order in which tabs are added must match.
 */
package com.obveria.live114shop.activity;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.Toast;

import com.obveria.live114shop.R;
import com.obveria.live114shop.application.O2oApplication;

public class HomeActivity extends TabActivity implements OnCheckedChangeListener {
	private Context context = this;// 上下文

	private TabHost th;
	private RadioGroup main_buttom_tabbar_group;
	private RadioButton first_tab;
	private RadioButton order_tab;
	private RadioButton sale_tab;
	private RadioButton center_tab;
	private OrderTabReceiver orderTabReceiver;

	public static final String RECEIVER_FLAG = "toTwo";

	/**
	 * Public and static so other code can read it: set true in onCreate and back to false in
	 * onDestroy.
	 */
	public static boolean home = false;

	private static final String FIRST_ITEM = "first";
	private static final String ORDER_ITEM = "order";
	private static final String SALE_ITEM = "sale";
	private static final String CENTER_ITEM = "center";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_activity);
		// The flag is the one LoginActivity saves on a successful login; when it is false this
		// activity starts LoginActivity and finishes itself.
		if (O2oApplication.getO2oApplicationSPF().readIsLogin()) {
			AppManager.getAppManager().addActivity(this);
		} else {
			Intent i = new Intent(context, LoginActivity.class);
			startActivity(i);
			finish();
		}
		home = true;
		initBroadCast();
		initView();
		setListener();

	}

	private void initView() {
		th = (TabHost) findViewById(android.R.id.tabhost);
		main_buttom_tabbar_group = (RadioGroup) findViewById(R.id.main_buttom_tabbar_group);
		first_tab = (RadioButton) findViewById(R.id.first_tab);
		// Ids 0 to 3 replace the layout ids so onCheckedChanged can use the checked id as a tab
		// index; e.g. tapping sale_tab gives id 2, the third tab added below,
		// SalesStatisticsActivity.
		first_tab.setId(0);
		order_tab = (RadioButton) findViewById(R.id.order_tab);
		order_tab.setId(1);
		sale_tab = (RadioButton) findViewById(R.id.sale_tab);
		sale_tab.setId(2);
		center_tab = (RadioButton) findViewById(R.id.center_tab);
		center_tab.setId(3);

		TabSpec tabHome = th.newTabSpec(FIRST_ITEM);
		tabHome.setIndicator(FIRST_ITEM);
		Intent homeIntent = new Intent(this, VerifyActivity.class);
		tabHome.setContent(homeIntent);
		th.addTab(tabHome);

		TabSpec tabOrder = th.newTabSpec(ORDER_ITEM);
		tabOrder.setIndicator(ORDER_ITEM);
		Intent orderIntent = new Intent(this, OrderProcessingActivity.class);
		tabOrder.setContent(orderIntent);
		th.addTab(tabOrder);

		TabSpec tabSale = th.newTabSpec(SALE_ITEM);
		tabSale.setIndicator(SALE_ITEM);
		Intent saleIntent = new Intent(this, SalesStatisticsActivity.class);
		tabSale.setContent(saleIntent);
		th.addTab(tabSale);

		TabSpec tabCenter = th.newTabSpec(CENTER_ITEM);
		tabCenter.setIndicator(CENTER_ITEM);
		Intent centerIntent = new Intent(this, MerchantCenterActivity.class);
		tabCenter.setContent(centerIntent);
		th.addTab(tabCenter);

		// This runs before setListener attaches the listener, so it only marks the first button
		// and does not itself switch tabs.
		first_tab.setChecked(true);
	}

	/** 跳转到第二个界面 */
	public void setTwo() {
		// Checking order_tab fires onCheckedChanged with id 1, which shows the order tab.
		order_tab.setChecked(true);
	}

	/**
	 * 初始化广播
	 */
	private void initBroadCast() {
		orderTabReceiver = new OrderTabReceiver();
		IntentFilter filter = new IntentFilter();
		// A broadcast with action "toTwo" reaches OrderTabReceiver, which switches to the order
		// tab in the same way as setTwo.
		filter.addAction(RECEIVER_FLAG);
		this.registerReceiver(orderTabReceiver, filter);
	}

	private void setListener() {
		main_buttom_tabbar_group.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		th.setCurrentTab(checkedId);
	}

	/**
	 * 第二个广播接收器
	 * 
	 * */
	private class OrderTabReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context receiverContext, Intent intent) {
			order_tab.setChecked(true);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
		// Pairs with the registration in initBroadCast.
		unregisterReceiver(orderTabReceiver);
		home = false;
	}

	/**
	 * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
	 * the first press always show it.
	 */
	long touchTime = 0;
	/** 退出间隔 */
	long waitTime = 3000;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// 2次点击
			long currentTime = System.currentTimeMillis();
			// A press at t shows the toast and records t; a second press at t+1200 ms is under the
			// 3000 ms wait, so the app finishes and exits; a press at t+3500 ms shows the toast
			// again.
			if ((currentTime - touchTime) >= waitTime) {
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				touchTime = currentTime;
			} else {
				finish();
				System.exit(0);
			}
			// Returning true consumes the back key so default handling does not also close the
			// activity.
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
