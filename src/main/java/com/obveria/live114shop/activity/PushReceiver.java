/*
 * On each broadcast it receives, this signals an open HomeActivity with a broadcast of its own. If
 * the static home flag is false, it starts HomeActivity instead.
 */
package com.obveria.live114shop.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 推送接收：新订单通知到达时，主页已打开则切到订单页，否则打开主页
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (HomeActivity.home) {
			context.sendBroadcast(new Intent(HomeActivity.RECEIVER_FLAG));
		} else {
			Intent i = new Intent(context, HomeActivity.class);
			// This flag is needed because the receiver's context is not an Activity.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}
}
