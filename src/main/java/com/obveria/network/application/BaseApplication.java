/*
 * Base class that concrete applications extend. BaseAction reads getBaseUrl to build each request
 * address, and each subclass must also supply the user id and the remaining flags.
 */
package com.obveria.network.application;

import android.app.Application;

/**
 * 网络库的应用基类，由具体应用提供服务器地址和开关
 */
public abstract class BaseApplication extends Application {

	/** 服务器地址的共用部分 */
	public abstract String getBaseUrl();

	public abstract boolean getIsDebug();

	public abstract String getUserId_2();

	public abstract boolean openBaiduLocation();

	public abstract boolean openUpdateDialog();

	public abstract boolean openCompelUpdate();

	public abstract boolean openCompelExit();

	public abstract boolean openAutoDownWelocme();
}
