/*
 * Sets up app-wide services at process start and answers the base application's configuration
 * queries. onCreate stores this instance in a static field, starts the push SDK, then builds the
 * preferences helper and the image loader. The helper is initialised last, so any code that reads
 * it through getO2oApplicationSPF must run after onCreate. The user id handed to the base class
 * comes from those preferences.
 */
package com.obveria.live114shop.application;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.network.application.BaseApplication;

public class O2oApplication extends BaseApplication {
	public static O2oApplication o2oApplication;
	/**
	 * Null until onCreate runs; other code reaches it only through the static getter.
	 */
	private static O2oApplicationSPF o2oApplicationSPF;

	public void onCreate() {
		super.onCreate();
		o2oApplication = this;
		/************ 极光推送 ***************/
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		o2oApplicationSPF = new O2oApplicationSPF();
		ImageLoaderUtil.init(this);
		o2oApplicationSPF.init(this);
	}
	
	@Override
	public String getBaseUrl() {
		return "http://manager.shop-backend.example/base_set/ac_base";// 前面的共用部分
	}
	@Override
	public  boolean getIsDebug() {
		return false;
	}
	public static O2oApplicationSPF getO2oApplicationSPF() {
		return o2oApplicationSPF;
	}

	@Override
	public String getUserId_2() {
		return getO2oApplicationSPF().readUserId();
	}
	/**
	 * Each of these feature switches answers false on every call.
	 */
	@Override
	public  boolean openBaiduLocation() {
		return false;
	}
	@Override
	public boolean openUpdateDialog() {
		return false;
	}
	@Override
	public boolean openCompelUpdate() {
		return false;
	}
	@Override
	public boolean openCompelExit() {
		return false;
	}
	@Override
	public boolean openAutoDownWelocme() {
		return false;
	}
}
