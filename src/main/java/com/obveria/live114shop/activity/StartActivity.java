/*
 * Splash screen that shows its layout for a fixed delay, then opens HomeActivity and finishes so
 * back does not return here. The delay is a Handler message that onDestroy removes, which keeps
 * the home screen from opening after the splash is closed early. onResume and onPause report to
 * the JPush SDK.
 */
package com.obveria.live114shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import cn.jpush.android.api.JPushInterface;

import com.obveria.live114shop.R;
import com.obveria.live114shop.application.O2oApplication;

public class StartActivity extends CommonActivity<O2oApplication> {
	
	private Context context = this;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.start_activity);
		
		// Delay in milliseconds, i.e. 3 seconds.
		initHandler(3000);
	}

	private void initHandler(int time) {
		handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
            	Intent i=new Intent(context, HomeActivity.class);
            	startActivity(i);
            	finish();
            }
        };
        handler.sendEmptyMessageDelayed(0, time);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//极光推送
		JPushInterface.onResume(getApplicationContext());

	}

	@Override
	protected void onPause() {
		super.onPause();
		//极光推送
		JPushInterface.onPause(getApplicationContext());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeMessages(0);
	}
	
	
}
