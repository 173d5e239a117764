/*
 * Shows the merchant's profile and settings as the fourth tab of HomeActivity. onCreate fetches
 * O2oApplicationSPF before initView and initInfo, since the header fields are filled from it. Each
 * row opens another screen, calls SystemUtil.checkUpdateApp, dials the stored phone number or asks
 * to log out. Logging out clears the login flag and user id and empties the push alias. It then
 * restarts the app at LoginActivity.
 */
package com.obveria.live114shop.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.widget.image.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveria.live114shop.R;
import com.obveria.live114shop.application.O2oApplication;
import com.obveria.live114shop.application.O2oApplicationSPF;
import com.obveria.network.utils.SystemUtil;

import java.util.Set;

public class MerchantCenterActivity extends CommonActivity<O2oApplication> implements OnClickListener {
	private Context context = this;
	private O2oApplicationSPF o2oApplicationSPF;

	private RoundImageView center_pic;
	private TextView center_name;
	private TextView center_code;
	private RelativeLayout service_rel;
	private RelativeLayout order_rel;
	private RelativeLayout pingjia_rel;
	private RelativeLayout update_rel;
	private RelativeLayout password_rel;
	private RelativeLayout tel_rel;
	private RelativeLayout out_rel;
	private TextView appraise_num;
	private TextView tel;
	private TextView top_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_merchant_center);
		getApp();
		// Must be set before initInfo, which reads every header value from it.
		o2oApplicationSPF = O2oApplication.getO2oApplicationSPF();
		initView();
		setListener();
		initInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("商户中心");
		center_pic = (RoundImageView) findViewById(R.id.center_pic);
		center_name = (TextView) findViewById(R.id.center_name);
		center_code = (TextView) findViewById(R.id.center_code);
		service_rel = (RelativeLayout) findViewById(R.id.service_rel);
		order_rel = (RelativeLayout) findViewById(R.id.order_rel);
		pingjia_rel = (RelativeLayout) findViewById(R.id.pingjia_rel);
		update_rel = (RelativeLayout) findViewById(R.id.update_rel);
		password_rel = (RelativeLayout) findViewById(R.id.password_rel);
		tel_rel = (RelativeLayout) findViewById(R.id.tel_rel);
		out_rel = (RelativeLayout) findViewById(R.id.out_rel);
		appraise_num = (TextView) findViewById(R.id.appraise_num);
		tel = (TextView) findViewById(R.id.tel);

	}

	private void initInfo() {
		// The picture, name, account and phone all come from values LoginActivity saved.
		ImageLoader.getInstance().displayImage(o2oApplicationSPF.readHeadPic(), center_pic);
		center_name.setText(o2oApplicationSPF.readCenterName());
		center_code.setText(o2oApplicationSPF.readLoginAccount());
		tel.setText(o2oApplicationSPF.readCenterTel());
	}

	private void setListener() {
		center_name.setOnClickListener(this);
		center_code.setOnClickListener(this);
		service_rel.setOnClickListener(this);
		order_rel.setOnClickListener(this);
		pingjia_rel.setOnClickListener(this);
		update_rel.setOnClickListener(this);
		password_rel.setOnClickListener(this);
		tel_rel.setOnClickListener(this);
		out_rel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.service_rel://客服中心
			Intent s = new Intent(context, SupportServiceActivity.class);
			startActivity(s);
			break;
		case R.id.order_rel:
			Intent o = new Intent(context, CenterOrderActivity.class);
			startActivity(o);
			break;
		case R.id.pingjia_rel:
			Intent p = new Intent(context, AppraiseActivity.class);
			startActivity(p);
			break;
		case R.id.update_rel:
			SystemUtil.checkUpdateApp(context);
			break;
		case R.id.password_rel:
			Intent pass = new Intent(context, ChangePasswordActivity.class);
			startActivity(pass);
			break;
		case R.id.tel_rel:
			// ACTION_CALL places the call directly rather than opening the dialer; the number is
			// whatever the tel view shows, e.g. text "123" gives "tel:123".
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel.getText()));
			startActivity(intent);
			break;
		case R.id.out_rel:
			// Logout asks for confirmation first; the negative button only closes the dialog.
			AlertDialog.Builder ab = new AlertDialog.Builder(this);
			ab.setTitle("确认退出吗？");
			ab.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					dialog.cancel();
				}
			});
			ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					// Only the login flag and user id are reset; the stored name, phone, picture,
					// account and password remain. With the flag false, HomeActivity.onCreate
					// sends the next launch to LoginActivity.
					O2oApplication.getO2oApplicationSPF().saveIsLogin(false);
					O2oApplication.getO2oApplicationSPF().saveUserId("");
					// Replaces the "shop_" alias set by LoginActivity with an empty one; the
					// callback only logs the result code.
					JPushInterface.setAlias(MerchantCenterActivity.this, "", new TagAliasCallback() {

						@Override
						public void gotResult(int responseCode, String alias, Set<String> tags) {
							Log.i("result---------", responseCode + "");

						}
					});
					Intent out = new Intent(context, LoginActivity.class);
					// The intent is built before finishAllActivity runs and started after it, so
					// the new LoginActivity is not among the activities that call finishes.
					finishAllActivity();
					startActivity(out);

				}
			});
			ab.create().show();
			break;
		default:
			break;
		}

	}
}
