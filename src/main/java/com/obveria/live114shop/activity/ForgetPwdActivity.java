/*
 * Runs the first step of password recovery. It asks the server to send a verification code to a
 * phone number and keeps the code and number from the successful reply. It then compares them with
 * the user's input before asking the server to reset. A verified reset opens
 * ChangePasswordBackActivity with the phone number as its id extra and closes this screen. okCode
 * and okPhone carry state between the two button clicks, so the reset button only proceeds after a
 * code has been received.
 */
package com.obveria.live114shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastOnly;
import cn.zcx.android.widget.util.MatcherUtils;

import com.android.widget.button.CountDownButton;
import com.obveria.live114shop.R;
import com.obveria.live114shop.action.AppAction;
import com.obveria.live114shop.application.O2oApplication;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;

public class ForgetPwdActivity extends CommonActivity<O2oApplication> implements
		View.OnClickListener {

	private Context context = this;
	private TextView top_title;
	private ImageView top_back;
	private EditText input_telnum;
	private EditText auth_code;
	private Button anth_code_button;
	private Button change__btn;

	/**
	 * Countdown on the send button; it is bound to the button in initView and started only after a
	 * successful send.
	 */
	private CountDownButton downBtn = new CountDownButton();

	/**
	 * Code returned by the last successful send, and the number it was sent to; both stay empty
	 * until then.
	 */
	private String okCode = "";
	private String okPhone = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forget_pwd);
		initView();
		setListener();

	}

	private void initView() {
		// 标题栏
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("忘记密码");
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setVisibility(View.VISIBLE);

		input_telnum = (EditText) findViewById(R.id.input_telnum);
		auth_code = (EditText) findViewById(R.id.auth_code);
		anth_code_button = (Button) findViewById(R.id.anth_code_button);
		change__btn = (Button) findViewById(R.id.change__btn);
		downBtn.init(context, anth_code_button);
	}

	private void setListener() {
		top_back.setOnClickListener(this);
		anth_code_button.setOnClickListener(this);
		change__btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Read on every click, so the reset check uses the number in the field at that moment.
		final String phoneNum = input_telnum.getText().toString().trim();
		String code;
		switch (v.getId()) {
		case R.id.anth_code_button:
			if ("".equals(phoneNum)) {
				ToastOnly.show(context, "手机号不能为空", Toast.LENGTH_LONG);
				return;
			}
			showProgressDialog(R.string.loading);
			AppAction.getInstance().postSendCode(context, phoneNum,
					new HttpResponseHandler() {

						@Override
						public void onResponeseSucess(int code,
								BaseJsonEntity obj) {
							// The reply's obj is kept as the expected code, paired with the number
							// captured at click time rather than any later edit.
							okCode = obj.getObj();
							okPhone = phoneNum;
							downBtn.start();
							ToastOnly.show(context, obj.getMessage(),
									Toast.LENGTH_LONG);

						}

						@Override
						public void onResponeseFail(Throwable e,
								String errortStr) {
							super.onResponeseFail(e, errortStr);
							ToastOnly.show(context, errortStr,
									Toast.LENGTH_LONG);

						}

						@Override
						public void onResponesefinish() {
							super.onResponesefinish();
							dismissProgressDialog();
						}
					});

			break;
		case R.id.top_back:
			finish();
			break;
		case R.id.change__btn:

			code = auth_code.getText().toString().trim();
			if (!MatcherUtils.isNotNull(code)) {
				ToastOnly.show(context, "验证码不能为空", Toast.LENGTH_LONG);
				return;
			} else if (okCode == null || okCode.equals("")) {
				ToastOnly.show(context, "请先获取验证码", Toast.LENGTH_LONG);
				return;
			} else if (!okCode.equals(code) || !okPhone.equals(phoneNum)) {
				ToastOnly.show(context, "验证码错误", Toast.LENGTH_LONG);
				return;
			}

			showProgressDialog(R.string.loading);
			AppAction.getInstance().postLosePwd(context, phoneNum,
					new HttpResponseHandler() {

						@Override
						public void onResponeseSucess(int code,
								BaseJsonEntity obj) {
							ToastOnly.show(context, obj.getMessage(),
									Toast.LENGTH_LONG);
							// Passes the verified number as id, which ChangePasswordBackActivity
							// uses as the account; this screen then finishes, so back does not
							// return to it.
							Intent intent = new Intent(ForgetPwdActivity.this,
									ChangePasswordBackActivity.class);
							intent.putExtra("id", phoneNum);
							startActivity(intent);
							finish();
						}

						@Override
						public void onResponeseFail(Throwable e,
								String errortStr) {
							super.onResponeseFail(e, errortStr);
							ToastOnly.show(context, errortStr,
									Toast.LENGTH_LONG);
						}

						@Override
						public void onResponesefinish() {

							super.onResponesefinish();
							dismissProgressDialog();
						}
					});
			break;
		default:
			break;
		}
	}
}
