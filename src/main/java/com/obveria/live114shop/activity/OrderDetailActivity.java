/*
 * Shows one order's detail page in a WebView and offers accept or reject buttons that depend on
 * the order's kind and status. Both values arrive as string extras and are parsed before the
 * layout is built, because initView chooses which buttons to show from them. Each button posts
 * through AppAction with the "order_id" extra and a kind string derived from type. On success the
 * activity sets result code 1 and finishes; on failure it shows the server message and dismisses
 * the progress dialog.
 */
package com.obveria.live114shop.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastOnly;

import com.obveria.live114shop.R;
import com.obveria.live114shop.action.AppAction;
import com.obveria.live114shop.application.O2oApplication;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;

public class OrderDetailActivity extends CommonActivity<O2oApplication> implements OnClickListener {
	private Context context = this;
	private TextView top_title;
	private ImageView top_back;
	private WebView order_web;
	private RelativeLayout button_layout;
	private Button first;
	private Button seconde;
	private Button only;
	private LinearLayout order_one_button;
	/*
	 * 订单状态 1外卖 2自取 3酒店 5餐位
	 */
	private int type = 0;
	/*
	 * 订单状态 1待接单 2被拒单 3待确认 4即将到店 5已到店 6超时未到店 7取消
	 */
	private int colorType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Both extras must be present and numeric, since Integer.valueOf throws
		// NumberFormatException on null or non-numeric text. colorType comes from "color_type" and
		// type from "entity_color_type".
		colorType = Integer.valueOf(getIntent().getStringExtra("color_type"));
		type = Integer.valueOf(getIntent().getStringExtra("entity_color_type"));
		setContentView(R.layout.order_detail);
		initView();
		setListener();
	}

	private void initView() {
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("订单详情");
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setVisibility(View.VISIBLE);
		order_web = (WebView) findViewById(R.id.order_web);
		order_web.getSettings().setAppCacheEnabled(true);
		// 1024 * 1024 * 50 = 52,428,800 bytes, a 50 MB cache kept in the app-private "order"
		// directory returned by getDir.
		order_web.getSettings().setAppCacheMaxSize(1024 * 1024 * 50);
		order_web.getSettings().setAppCachePath(getDir("order", MODE_PRIVATE).getPath());
		// 全屏自适应
		WebSettings webSettings = order_web.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		// A fixed mobile user agent string is sent instead of the device's own.
		webSettings.setUserAgentString(
				"Mozilla/5.0 (Linux; U; Android 4.0.1; ja-jp; Galaxy Nexus Build/ITL41D) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30");
		order_web.setWebChromeClient(new WebChromeClient());
		// The page address comes from the "message_url" extra; the buttons below are native views
		// laid over it.
		order_web.loadUrl(getIntent().getStringExtra("message_url"));
		order_one_button = (LinearLayout) findViewById(R.id.order_one_button);
		button_layout = (RelativeLayout) findViewById(R.id.button_layout);
		first = (Button) findViewById(R.id.first);
		seconde = (Button) findViewById(R.id.seconde);
		only = (Button) findViewById(R.id.only);
		// Type 1 with colorType 1 shows only the single button, labelled as accept. Types 3 to 6
		// with colorType 1 show the two-button row. colorType 2 hides every button. Any other
		// pair, such as type 2 with colorType 1, keeps the layout's own visibility.
		if (type == 1 && colorType == 1) {// 外卖待接单
			order_one_button.setVisibility(View.GONE);
			only.setVisibility(View.VISIBLE);
			only.setText("接受订单");
		} else if ((type == 3 || type == 4 || type == 5 || type == 6) && colorType == 1) {// 待确认
			order_one_button.setVisibility(View.VISIBLE);
			only.setVisibility(View.GONE);
		} else if (colorType == 2) {// 自取，已拒绝，已取消（status:1外卖 2自取 3酒店 5餐位）
			button_layout.setVisibility(View.GONE);
		}
	}

	private void setListener() {
		first.setOnClickListener(this);
		seconde.setOnClickListener(this);
		only.setOnClickListener(this);
		top_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.first:
			// Kind string: type 3 gives "hotel" and type 5 gives "seat". Types 4 and 6 send an
			// empty string.
			String typeResultDoubleSure = "";
			if (type == 3) {
				typeResultDoubleSure = "hotel";
			} else if (type == 5) {
				typeResultDoubleSure = "seat";
			}
			showProgressDialog(R.string.loading);
			AppAction.getInstance().postSureOrder(context, getIntent().getStringExtra("order_id"),
					typeResultDoubleSure, new HttpResponseHandler() {
						@Override
						public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
							// Result code 1 is set only after a successful post; leaving by the
							// back arrow keeps the default result.
							setResult(1);
							finish();
						}

						@Override
						public void onResponeseFail(Throwable reason, String e) {
							ToastOnly.show(context, e, Toast.LENGTH_LONG);
							dismissProgressDialog();
						}

						@Override
						public void onResponesefinish() {
							dismissProgressDialog();
						}

					});
			break;
		case R.id.seconde:
			// Same kind mapping as the first button, but the order is posted through
			// postSureCancle.
			String typeResultDoubleCancle = "";
			if (type == 3) {
				typeResultDoubleCancle = "hotel";
			} else if (type == 5) {
				typeResultDoubleCancle = "seat";
			}
			AppAction.getInstance().postSureCancle(context, getIntent().getStringExtra("order_id"),
					typeResultDoubleCancle, new HttpResponseHandler() {
						@Override
						public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
							setResult(1);
							finish();
						}

						@Override
						public void onResponeseFail(Throwable reason, String e) {
							ToastOnly.show(context, e, Toast.LENGTH_LONG);
							dismissProgressDialog();
						}

						@Override
						public void onResponesefinish() {
							dismissProgressDialog();
						}

					});
			break;
		case R.id.only:
			String typeResult;
			// The single button sends "takeout" for both type 1 and type 2. Type 1 goes through
			// postSureOrder and type 2 through postSureCancle. Any other type does nothing on
			// click.
			if (type == 1) {
				typeResult = "takeout";
				showProgressDialog(R.string.loading);
				AppAction.getInstance().postSureOrder(context, getIntent().getStringExtra("order_id"), typeResult,
						new HttpResponseHandler() {
							@Override
							public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
								setResult(1);
								finish();
							}

							@Override
							public void onResponeseFail(Throwable reason, String e) {
								ToastOnly.show(context, e, Toast.LENGTH_LONG);
								dismissProgressDialog();
							}

							@Override
							public void onResponesefinish() {
								dismissProgressDialog();
							}

						});
			} else if (type == 2) {
				typeResult = "takeout";
				showProgressDialog(R.string.loading);
				AppAction.getInstance().postSureCancle(context, getIntent().getStringExtra("order_id"), typeResult,
						new HttpResponseHandler() {
							@Override
							public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
								setResult(1);
								finish();
							}

							@Override
							public void onResponeseFail(Throwable reason, String e) {
								ToastOnly.show(context, e, Toast.LENGTH_LONG);
								dismissProgressDialog();
							}

							@Override
							public void onResponesefinish() {
								dismissProgressDialog();
							}

						});
			}
			break;
		case R.id.top_back:
			// Finishing without setResult returns the default RESULT_CANCELED to the caller.
			finish();
			break;
		default:
			break;
		}

	}

}
