/*
 * Shows a takeout order's detail page in a WebView, loading the URL that SalesStatisticsActivity
 * passes in the "url" extra. initView enables an app cache, JavaScript with automatically opened
 * windows, image loading and single-column layout, and sets a fixed mobile user-agent string
 * before loading the page. The back arrow finishes the screen.
 */
package com.obveria.live114shop.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obveria.live114shop.R;
import com.obveria.live114shop.application.O2oApplication;

public class TakeoutDetailActivity extends CommonActivity<O2oApplication> implements View.OnClickListener {
	
	private TextView top_title;
	private ImageView top_back;
	private WebView takeout_web;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_takeout_detail);
		
		initView();
		setListener();
	}

	private void initView() {
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("外卖详情");
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setVisibility(View.VISIBLE);
		
		takeout_web = (WebView) findViewById(R.id.takeout_web);
	      //设置支持缓存
        takeout_web.getSettings().setAppCacheEnabled(true);
        //设置缓存大小
        takeout_web.getSettings().setAppCacheMaxSize(1024*1024*50);
        //设置缓存路径
        takeout_web.getSettings().setAppCachePath("order");
      //支持js脚本
        takeout_web.getSettings().setJavaScriptEnabled(true);
        //自动打开窗口
      takeout_web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //设置自动加载图片
        takeout_web.getSettings().setLoadsImagesAutomatically(true);
     
        takeout_web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        
        // The page receives this fixed mobile browser user agent instead of the WebView's default
        // one.
        takeout_web.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 4.0.1; ja-jp; Galaxy Nexus Build/ITL41D) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30");
        takeout_web.setWebChromeClient(new WebChromeClient());
        // The URL is the message_url of the row tapped in the sales statistics list.
        takeout_web.loadUrl(getIntent().getStringExtra("url"));
	}

	private void setListener() {
		top_back.setOnClickListener(this);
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
