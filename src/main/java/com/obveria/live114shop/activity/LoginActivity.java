/*
 * Signs a shop account in. The button handler checks that both trimmed fields are non-empty, shows
 * a progress dialog and posts the credentials through AppAction. On success it parses the response
 * object into a LoginEntity and saves its shop fields and the typed password through
 * O2oApplicationSPF. It then sets the push alias and replaces this screen with HomeActivity. On
 * failure the server message is shown and the dialog dismissed; the forgot-password link opens
 * ForgetPwdActivity.
 */
package com.obveria.live114shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.trinea.android.common.util.ToastOnly;

import com.obveria.live114shop.R;
import com.obveria.live114shop.action.AppAction;
import com.obveria.live114shop.application.O2oApplication;
import com.obveria.live114shop.application.O2oApplicationSPF;
import com.obveria.live114shop.entity.LoginEntity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.util.Set;

public class LoginActivity extends CommonActivity<O2oApplication> implements OnClickListener {

	private Context context = this;
	private TextView top_title;
	private EditText login_username;
	private EditText login_password;
	private Button login__btn;
	private TextView login_forget_password_textview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_activity);
		initView();
		setListener();
	}

	private void initView() {
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("登录");
		login_username = (EditText) findViewById(R.id.login_username);
		login_password = (EditText) findViewById(R.id.login_password);
		login__btn = (Button) findViewById(R.id.login__btn);
		login_forget_password_textview = (TextView) findViewById(R.id.login_forget_password_textview);

	}

	private void setListener() {
		login__btn.setOnClickListener(this);
		login_forget_password_textview.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login__btn:
			// Both values are trimmed, so input made only of spaces counts as empty and is
			// rejected below.
			final String username = login_username.getText().toString().trim();
			final String password = login_password.getText().toString().trim();
			if ("".equals(username)) {
				ToastOnly.show(context, "用户名不能为空", Toast.LENGTH_LONG);
				return;
			}
			if ("".equals(password)) {
				ToastOnly.show(context, "密码不能为空", Toast.LENGTH_LONG);
				return;
			}
			showProgressDialog(R.string.loading);
			// postLogin takes the password before the username.
			AppAction.getInstance().postLogin(context, password, username, new HttpResponseHandler() {
				@Override
				public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
					getApp();
					O2oApplicationSPF o2oApplicationSPF = O2oApplication.getO2oApplicationSPF();
					// baseJson.getObj() holds the shop data; the fields saved below are what
					// MerchantCenterActivity shows later.
					LoginEntity loginEntity = FastJsonUtils.parseObject(baseJson.getObj(), LoginEntity.class);
					o2oApplicationSPF.saveCenterName(loginEntity.getShop_name());
					o2oApplicationSPF.saveCenterTel(loginEntity.getShop_tel());
					o2oApplicationSPF.saveHeadPic(loginEntity.getShop_pic());
					// Setting the login flag lets HomeActivity.onCreate go ahead instead of
					// sending the user back here.
					o2oApplicationSPF.saveIsLogin(true);
					o2oApplicationSPF.saveLoginAccount(loginEntity.getUsername());
					o2oApplicationSPF.saveUserId(loginEntity.getShop_id());
					// The saved password is the trimmed input, not a value from the response.
					o2oApplicationSPF.saveLoginPass(password);
					// The alias is "shop_" plus the shop id, e.g. shop id 42 gives "shop_42";
					// MerchantCenterActivity sets it to an empty string at logout. The callback
					// only logs the result code.
					JPushInterface.setAlias(LoginActivity.this, "shop_" + loginEntity.getShop_id(), new TagAliasCallback() {

						@Override
						public void gotResult(int responseCode, String alias, Set<String> tags) {
							Log.i("result---------", responseCode + "");

						}
					});
					Intent i = new Intent(context, HomeActivity.class);
					startActivity(i);
					// Finishing removes the login screen, so back from HomeActivity does not
					// return to it.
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
		case R.id.login_forget_password_textview:
			Intent i = new Intent(context, ForgetPwdActivity.class);
			startActivity(i);
			break;
		default:
			break;
		}

	}
}
