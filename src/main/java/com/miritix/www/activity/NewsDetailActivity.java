/*
 * Shows one news item in a WebView. onCreate builds a query from the device IMEI and the
 * "GongGaoId" extra, initUrl puts a base URL chosen by the "mode" property in front of it, and
 * init sets up the WebView and loads the result. A progress dialog is created on the first page
 * start, reused for later loads, and dismissed when a page finishes or the activity is destroyed.
 */
package com.miritix.www.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.miritix.www.HandInfo;
import com.miritix.www.R;

/**
*
* 新闻详情
*/
public class NewsDetailActivity extends BaseActivity {
	private static final String TAG = "NewsDetailActivity";
	private static final String TOKEN_NEWSDETAILS = "newsdatails";
	private Bundle bundle;
	private WebView webView;
	private String mode;
	private HandInfo mHandInfo;
	private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newsdetail);
		initView();
		// The query reads mHandInfo and bundle, so initView has to run first or both are still
		// null.
		initUrl("?mod=orderbuy&action=GetMemberNewsDetail&SignCS="
				+ mHandInfo.getIMEI() + "&GongGaoId="
				+ bundle.getString("GongGaoId"));
	}

	@Override
	protected void onDestroy() {
		// pd only exists once onPageStarted has fired, so it can still be null here.
		if (pd != null) {
			pd.dismiss();
		}
		webView.destroy();
		super.onDestroy();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.titleaname);
		tv_title.setText(getString(R.string.newsdetail));
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		webView = (WebView) findViewById(R.id.news_webview);
		mHandInfo = HandInfo.getInstance();
		bundle = getIntent().getExtras();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void init(String urlStr) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBlockNetworkImage(false);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setDefaultTextEncodingName("gb2312");
		webView.loadUrl(urlStr);
		Log.e(TAG, urlStr);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					Log.e(TAG, "加载完按成");
				} else {
					Log.e(TAG, "还在加载中");
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.e(TAG, url);
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Log.e(TAG, "onPageFinished");
				pd.dismiss();
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (pd == null) {
					pd = new ProgressDialog(NewsDetailActivity.this);
					pd.setMessage("正在加载中");
				}
				// The isShowing check stops a redirect chain from showing the same dialog twice.
				if (!pd.isShowing()) {
					pd.show();
				}
			}
		});
	}

	private void initUrl(String html) {
		mode = pu.getProperty("mode");
		String url;
		// "0" selects URLDEV and "1" selects URLTEST. Any other value, such as "2", falls through
		// to URLFORMAL.
		if (mode.equals("0")) {
			url = pu.getProperty("URLDEV");
		} else if (mode.equals("1")) {
			url = pu.getProperty("URLTEST");
		} else {
			url = pu.getProperty("URLFORMAL");
		}
		// The suffix starts with "?", so the base URL is joined to it directly with no separator
		// added.
		init(url + html);
	}
}
