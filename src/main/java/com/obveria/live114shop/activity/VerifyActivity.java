/*
 * Shows a numeric keypad for entering a voucher code, sends the code to the server and, on
 * success, opens VerifyResultActivity with the parsed VerifyEntity. The digit keys, the delete key
 * and the verify button all go through onClick, which rebuilds the code from the trimmed text in
 * code_input, so that field is the only state they share. The title bar's left text opens
 * VerifyRecordActivity. The right button starts CaptureActivity, whose returned string replaces
 * the code in onActivityResult, and a long press on delete clears the code.
 */
package com.obveria.live114shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastOnly;

import com.obveria.live114shop.R;
import com.obveria.live114shop.action.AppAction;
import com.obveria.live114shop.application.O2oApplication;
import com.obveria.live114shop.entity.VerifyEntity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

/**
 * 验证页面
 */
public class VerifyActivity extends CommonActivity<O2oApplication> implements
		OnClickListener, OnLongClickListener {

	/**
	 * Kept as a field so the anonymous HTTP handler in onClick can use the activity as its
	 * Context, since inside that handler this is the handler.
	 */
	private Context context = this;

	/**
	 * Holds the code being typed: every keypad branch in onClick reads it, trims it and writes the
	 * changed string back.
	 */
	private TextView code_input;
	private TextView top_back_text;
	private TextView top_right_button;
	private TextView top_title;
	private TextView keyboard_one;
	private TextView keyboard_two;
	private TextView keyboard_three;
	private TextView keyboard_four;
	private TextView keyboard_five;
	private TextView keyboard_six;
	private TextView keyboard_seven;
	private TextView keyboard_eight;
	private TextView keyboard_nine;
	private TextView keyboard_zero;
	private TextView verify;
	private ImageView delete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verify_activity);

		// initView must run first, because setListener attaches listeners to the views it looks
		// up.
		initView();

		setListener();
	}

	private void initView() {
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("验证");

		top_back_text = (TextView) findViewById(R.id.top_back_text);
		top_back_text.setText("记录");
		top_back_text.setVisibility(View.VISIBLE);

		top_right_button = (TextView) findViewById(R.id.top_right_button);
		top_right_button.setText("扫描");

		code_input = (TextView) findViewById(R.id.code_input);

		keyboard_one = (TextView) findViewById(R.id.keyboard_one);
		keyboard_two = (TextView) findViewById(R.id.keyboard_two);
		keyboard_three = (TextView) findViewById(R.id.keyboard_three);
		keyboard_four = (TextView) findViewById(R.id.keyboard_four);
		keyboard_five = (TextView) findViewById(R.id.keyboard_five);
		keyboard_six = (TextView) findViewById(R.id.keyboard_six);
		keyboard_seven = (TextView) findViewById(R.id.keyboard_seven);
		keyboard_eight = (TextView) findViewById(R.id.keyboard_eight);
		keyboard_nine = (TextView) findViewById(R.id.keyboard_nine);
		keyboard_zero = (TextView) findViewById(R.id.keyboard_zero);
		verify = (TextView) findViewById(R.id.verify);
		delete = (ImageView) findViewById(R.id.delete);

	}

	private void setListener() {
		keyboard_one.setOnClickListener(this);
		keyboard_two.setOnClickListener(this);
		keyboard_three.setOnClickListener(this);
		keyboard_four.setOnClickListener(this);
		keyboard_five.setOnClickListener(this);
		keyboard_six.setOnClickListener(this);
		keyboard_seven.setOnClickListener(this);
		keyboard_eight.setOnClickListener(this);
		keyboard_nine.setOnClickListener(this);
		keyboard_zero.setOnClickListener(this);
		verify.setOnClickListener(this);
		delete.setOnClickListener(this);
		delete.setOnLongClickListener(this);
		top_back_text.setOnClickListener(this);
		top_right_button.setOnClickListener(this);

	}

	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		// Read once before the switch, so each branch works from the same trimmed snapshot; for
		// example "12" plus the 3 key becomes "123".
		String text = code_input.getText().toString().trim();

		switch (v.getId()) {
		case R.id.top_back_text:
			Intent i = new Intent(context, VerifyRecordActivity.class);
			startActivity(i);
			break;
		case R.id.top_right_button:
			// Cleared before scanning, so if the scan does not come back with result code 1 the
			// field stays empty rather than holding the old code.
			code_input.setText("");
			Intent s = new Intent(context, CaptureActivity.class);
			startActivityForResult(s, 0);
			break;

		case R.id.delete:
			// On an empty field the key does nothing, which also keeps substring from being called
			// with an end index of -1; for "123" it leaves "12".
			if (!"".equals(text)) {
				code_input.setText(text.substring(0, text.length() - 1));
			}
			break;
		case R.id.keyboard_one:
			code_input.setText(text + "1");
			break;
		case R.id.keyboard_two:
			code_input.setText(text + "2");
			break;
		case R.id.keyboard_three:
			code_input.setText(text + "3");
			break;
		case R.id.keyboard_four:
			code_input.setText(text + "4");
			break;
		case R.id.keyboard_five:
			code_input.setText(text + "5");
			break;
		case R.id.keyboard_six:
			code_input.setText(text + "6");
			break;
		case R.id.keyboard_seven:
			code_input.setText(text + "7");
			break;
		case R.id.keyboard_eight:
			code_input.setText(text + "8");
			break;
		case R.id.keyboard_nine:
			code_input.setText(text + "9");
			break;
		case R.id.keyboard_zero:
			code_input.setText(text + "0");
			break;
		case R.id.verify:
			if ("".equals(text)) {
				ToastOnly.show(context, "验证码不能为空", Toast.LENGTH_LONG);
			} else {
				// The dialog is dismissed again in the handler's fail and finish callbacks.
				showProgressDialog(R.string.loading);
				// Sends the field text together with the user id read from the app's stored
				// preferences.
				AppAction.getInstance().postVerify(
						context,
						code_input.getText().toString(),
						O2oApplication.getO2oApplicationSPF().readUserId(),
						new HttpResponseHandler() {

							@Override
							public void onResponeseSucess(int code,
									BaseJsonEntity baseJson) {
								// The response's obj payload is parsed as a VerifyEntity and
								// passed under the key "verify", which VerifyResultActivity reads
								// back.
								VerifyEntity verifyEntity = FastJsonUtils
										.parseObject(baseJson.getObj(),
												VerifyEntity.class);
								Intent i = new Intent(context,
										VerifyResultActivity.class);
								i.putExtra("verify", verifyEntity);
								startActivity(i);
							}

							@Override
							public void onResponeseFail(Throwable error,
									String content) {
								super.onResponeseFail(error, content);
								ToastOnly.show(context, content,
										Toast.LENGTH_LONG);
								dismissProgressDialog();
							}

							@Override
							public void onResponesefinish() {
								dismissProgressDialog();
							}
						});
			}
			break;
		default:
			break;
		}
		
	}
	/**
	 * 返回码获取值 为对号 返回显示到编辑框
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 counts as a scan; the code then comes from the "resultString" extra
		// and replaces whatever the field held.
		if (resultCode == 1) {
			code_input.setText(data.getStringExtra("resultString"));
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**长按事件
	 * 删除键长按删除全部
	 */
	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.delete:
			code_input.setText("");
			break;

		default:
			break;
		}
		// Returning true consumes the long press, so Android does not also deliver a click that
		// would remove a character after clearing.
		return true;
	}

}
