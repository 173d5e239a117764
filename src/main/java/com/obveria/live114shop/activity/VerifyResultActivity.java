/*
 * Shows the voucher that VerifyActivity found, passed in as the "verify" extra, and lets the user
 * confirm it or leave. initData fills the labels from that VerifyEntity, so the extra is read
 * before initData runs, and initView must also run before it to look up the views. Confirming
 * posts the voucher type and password to the server and closes the screen on success. Cancel and
 * back only close it.
 */
package com.obveria.live114shop.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastOnly;

import com.obveria.live114shop.R;
import com.obveria.live114shop.action.AppAction;
import com.obveria.live114shop.application.O2oApplication;
import com.obveria.live114shop.entity.VerifyEntity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;

/**
 * 验证界面
 */
public class VerifyResultActivity extends CommonActivity<O2oApplication>
		implements OnClickListener {

	private TextView top_title;
	private ImageView top_back;
	private TextView group_quan_text;
	private TextView group_quan_code;
	private Button sure;
	private Button cancle;
	private TextView product_name;
	private TextView product_price;

	private LinearLayout price_layout;

	private VerifyEntity verifyEntity;

	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 布局文件
		setContentView(R.layout.verify_result_activity);
		// Expected to be present: initData and the confirm request both read it without a null
		// check.
		verifyEntity = (VerifyEntity) getIntent().getSerializableExtra("verify");
		initView();
		initData();
		setListener();
	}

	private void initView() {
		// 标题
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("验证");

		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setVisibility(View.VISIBLE);

		group_quan_text = (TextView) findViewById(R.id.group_quan_text);
		group_quan_code = (TextView) findViewById(R.id.group_quan_code);

		sure = (Button) findViewById(R.id.sure);

		cancle = (Button) findViewById(R.id.cancle);

		product_name = (TextView) findViewById(R.id.product_name);
		product_price = (TextView) findViewById(R.id.product_price);

		price_layout = (LinearLayout) findViewById(R.id.price_layout); 
	}

	/**
	 * 设置监听器
	 */
	private void setListener() {
		sure.setOnClickListener(this);
		cancle.setOnClickListener(this);

		top_back.setOnClickListener(this);
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		String type = verifyEntity.getType();

		// Only type "group" shows the price row; any other type, null included, gets the coupon
		// label and hides the price row.
		if ("group".equals(type)) {
			group_quan_text.setText("团购密码");
			price_layout.setVisibility(View.VISIBLE);
			product_price.setText(verifyEntity.getProduct_price());
		} else {
			group_quan_text.setText("优惠券密码");
			price_layout.setVisibility(View.GONE);
		}

		// The password and product name are shown for both types.
		group_quan_code.setText(verifyEntity.getPass());
		product_name.setText(verifyEntity.getProduct_name());

	}
	
	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.sure:
			// Sends the same type and pass that initData displayed.
			AppAction.getInstance().postOrderSure(context,
					verifyEntity.getType(), verifyEntity.getPass(),
					new HttpResponseHandler() {

						@Override
						public void onResponeseSucess(int code,
								BaseJsonEntity baseJson) {
							// On success the server's message is shown and the screen closes,
							// returning to the screen that started it.
							ToastOnly.show(context, baseJson.getMessage(),
									Toast.LENGTH_LONG);
							finish();
						}

						@Override
						public void onResponeseFail(Throwable error,
								String content) {
							// On failure the screen stays open, so the user can try again.
							ToastOnly.show(context, content, Toast.LENGTH_LONG);
							dismissProgressDialog();
						}

						@Override
						public void onResponesefinish() {
							dismissProgressDialog();
						}
					});
			break;

		// Back and cancel both close the screen without contacting the server.
		case R.id.top_back:
			finish();
			break;
		case R.id.cancle:
			finish();
			break;
		default:
			break;
		}
	}
}
