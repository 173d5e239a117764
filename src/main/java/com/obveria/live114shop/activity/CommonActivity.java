/*
 * Base activity that registers each instance with AppManager for as long as it lives and holds at
 * most one progress dialog. getApp casts the application to the subclass's type parameter.
 */
package com.obveria.live114shop.activity;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.os.Bundle;

/**
 * 界面基类：登记到 AppManager，提供进度框
 */
public class CommonActivity<T extends Application> extends Activity {

	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}

	@SuppressWarnings("unchecked")
	public T getApp() {
		// This cast is unchecked. A wrong T fails with ClassCastException where the result is
		// used, not here.
		return (T) getApplication();
	}

	protected void showProgressDialog(int stringRes) {
		// Closes any earlier dialog first, so only one dialog is ever held.
		dismissProgressDialog();
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(stringRes));
		progressDialog.show();
	}

	/** 未显示或已关闭时不做处理 */
	protected void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/** 关闭所有界面 */
	protected void finishAllActivity() {
		AppManager.getAppManager().finishAllActivity();
	}
}
