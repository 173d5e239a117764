/*
 * Lets a logged-in user change the password by entering the old one and the new one twice. The
 * fields are checked locally first. The request then sends the stored login account with the
 * trimmed old and new values. Success logs the user out and returns to the login screen; failure
 * keeps the form open with the server's message.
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

import com.obveria.live114shop.R;
import com.obveria.live114shop.action.AppAction;
import com.obveria.live114shop.application.O2oApplication;
import com.obveria.live114shop.application.O2oApplicationSPF;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;

public class ChangePasswordActivity extends CommonActivity<O2oApplication>
		implements View.OnClickListener {

	private Context context = this;
	private TextView top_title;
	private ImageView top_back;
	private EditText old_password;

	private EditText change_password;
	private EditText change_password_again;
	private Button change__btn;

	private O2oApplicationSPF o2oApplicationSPF;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		o2oApplicationSPF = O2oApplication.getO2oApplicationSPF();
		setContentView(R.layout.activity_change_password);
		initView();
		setListener();

	}

	private void initView() {
		// 标题栏
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("修改密码");
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setVisibility(View.VISIBLE);

		old_password = (EditText) findViewById(R.id.old_password);
		change_password = (EditText) findViewById(R.id.change_password);
		change_password_again = (EditText) findViewById(R.id.change_password_again);
		change__btn = (Button) findViewById(R.id.change__btn);
	}

	private void setListener() {
		top_back.setOnClickListener(this);
		change__btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.change__btn:

			// Every field is trimmed, so surrounding spaces neither count as input nor reach the
			// server.
			String pass = change_password.getText().toString().trim();
			String passAgain = change_password_again.getText().toString().trim();
			String oldPass = old_password.getText().toString().trim();
			// Checks run in screen order and stop at the first problem, each with its own toast. A
			// mismatch between the two new entries blocks the request; for example, abc and abd
			// show the mismatch toast.
			if ("".equals(oldPass)) {
				ToastOnly.show(context, "旧密码不能为空", Toast.LENGTH_LONG);
				return;
			} else if ("".equals(pass)) {
				ToastOnly.show(context, "新密码不能为空", Toast.LENGTH_LONG);
				return;
			} else if ("".equals(passAgain)) {
				ToastOnly.show(context, "重复新密码不能为空", Toast.LENGTH_LONG);
				return;
			} else if (!pass.equals(passAgain)) {
				ToastOnly.show(context, "两次输入的密码不同", Toast.LENGTH_LONG);
				return;
			}
			// The dialog is dismissed by the fail and finish callbacks.
			showProgressDialog(R.string.loading);
			AppAction.getInstance().postChangePassword(context,
					o2oApplicationSPF.readLoginAccount(), oldPass, pass,
					new HttpResponseHandler() {

						@Override
						public void onResponeseSucess(int code,
								BaseJsonEntity obj) {

							// Clears the login flag and user id, then opens the login screen and
							// calls finishAllActivity, so the user must log in again with the new
							// password.
							o2oApplicationSPF.saveIsLogin(false);
							o2oApplicationSPF.saveUserId("");
							// 重新登录
							Intent i = new Intent(context, LoginActivity.class);
							startActivity(i);
							finishAllActivity();

						}

						@Override
						public void onResponeseFail(Throwable e,
								String errortStr) {
							dismissProgressDialog();
							ToastOnly.show(context, errortStr,
									Toast.LENGTH_LONG);

						}

						@Override
						public void onResponesefinish() {
							dismissProgressDialog();

						}
					});

			break;
		default:
			break;
		}
	}
}
