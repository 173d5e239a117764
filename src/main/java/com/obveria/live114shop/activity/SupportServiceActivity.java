/*
 * Shows, with one yes/no label per service, which services the current shop has enabled. On create
 * it opens a progress dialog and requests the shop status for the stored user id. On success, each
 * label reads 是 or 否 depending on whether the shop_status string contains that service's token.
 * The dialog is dismissed in the failure and finish callbacks, and the back arrow closes the
 * screen.
 */
package com.obveria.live114shop.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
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
import com.obveria.network.utils.FastJsonUtils;

public class SupportServiceActivity extends CommonActivity<O2oApplication> implements View.OnClickListener {
	
	private Context context = this;
	private TextView top_title;
	private ImageView top_back;
	private TextView group;
	private TextView takeout;
	private TextView hotel;
	private TextView seat;
	private TextView spike;
	private TextView active;
	private O2oApplicationSPF o2oApplicationSPF;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_service);
		
		o2oApplicationSPF = O2oApplication.getO2oApplicationSPF();
		
		initView();
		setListener();
		initInfo();
	}

	private void initView() {
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("支持服务");
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setVisibility(View.VISIBLE);
		
		takeout = (TextView) findViewById(R.id.takeout);
		hotel = (TextView) findViewById(R.id.hotel);
		seat = (TextView) findViewById(R.id.seat);
		group = (TextView) findViewById(R.id.group);
		spike = (TextView) findViewById(R.id.spike);
		active = (TextView) findViewById(R.id.active);
	}

	private void setListener() {
		top_back.setOnClickListener(this);
	}

	private void initInfo() {
		showProgressDialog(R.string.loading);
		AppAction.getInstance().postShopStatus(context, o2oApplicationSPF.readUserId(), new HttpResponseHandler() {
			
			@Override
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
				// Tokens are found by substring anywhere in the comma-separated status string,
				// without splitting it; the "activity" token drives the active label.
				String status = FastJsonUtils.getStr(baseJson.getObj(), "shop_status");
				if(status.contains("group")){
					group.setText("是");
				}else{
					group.setText("否");
				}
				
				if(status.contains("hotel")){
					hotel.setText("是");
				}else{
					hotel.setText("否");
				}
				
				if(status.contains("seat")){
					seat.setText("是");
				}else{
					seat.setText("否");
				}
				
				if(status.contains("takeout")){
					takeout.setText("是");
				}else{
					takeout.setText("否");
				}
				
				if(status.contains("spike")){
					spike.setText("是");
				}else{
					spike.setText("否");
				}
				
				if(status.contains("activity")){
					active.setText("是");
				}else{
					active.setText("否");
				}
				
			}
			
			@Override
			public void onResponeseFail(Throwable reason, String e) {
				// On failure the server message appears as a long toast, and the labels keep their
				// layout text.
				dismissProgressDialog();
				ToastOnly.show(context, e, Toast.LENGTH_LONG);
			}
			
			@Override
			public void onResponesefinish() {
				dismissProgressDialog();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	
}
