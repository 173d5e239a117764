/*
 * Checks for an app update. It builds the app_version address, posts an empty parameter set, then
 * compares the server's version_code with the installed versionCode and shows either a download
 * dialog or a toast.
 */
package com.obveria.network.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obveria.network.action.Base64Prarams;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.network.entity.BaseJsonEntity;

/**
 * 系统相关工具
 */
public class SystemUtil {

	/**
	 * 检查更新：服务器版本号大于已安装的版本号时提示下载
	 */
	public static void checkUpdateApp(final Context context) {
		BaseAction.getInstance().getRequestUrl(context, "app_version", new OnGetRequestUrl() {
			@Override
			public void onSuccess(String url) {
				BaseHttpUtil.post(url, new Base64Prarams(), new HttpResponseHandler() {
					@Override
					public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
						JSONObject version = JSON.parseObject(baseJson.getObj());
						int current;
						try {
							current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
						} catch (PackageManager.NameNotFoundException e) {
							// An unknown package counts as version 0, so any positive server code
							// offers the download.
							current = 0;
						}
						// Example: server 12 against installed 11 opens the dialog, and equal
						// codes show the toast.
						if (version.getIntValue("version_code") > current) {
							final String apkUrl = version.getString("url");
							// The dialog needs a context that can host a window, such as an
							// Activity. This callback already runs on the main thread.
							new AlertDialog.Builder(context).setTitle("发现新版本")
									.setMessage("最新版本：" + version.getString("version_name"))
									.setPositiveButton("下载", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// ACTION_VIEW passes the address to whichever app
											// handles it, such as a browser.
											context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)));
										}
									}).setNegativeButton("取消", null).show();
						} else {
							Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onResponeseFail(Throwable reason, String e) {
						// Keeps the base class's logging, then shows the message, which is 网络连接失败
						// for a network error.
						super.onResponeseFail(reason, e);
						Toast.makeText(context, e, Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}
}
