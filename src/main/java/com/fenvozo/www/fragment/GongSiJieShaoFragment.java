/*
 * Asks the server for the company introduction page address, then shows that page in a WebView.
 * onCreateView sets the host title and sends the request. onTaskComplete cleans the returned URL
 * and passes it to initUrl, which picks a base address from the properties file according to the
 * Mode entry. initUrl prepends that base before init configures the WebView and loads the page.
 */
package com.fenvozo.www.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fenvozo.www.R;
import com.miritix.www.fragment.BaseFramgent;
import com.miritix.www.interfaces.AsyncTaskCompleteListener;
import com.miritix.www.tools.PropertiesUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 公司简介
 * 
 *
 */
public class GongSiJieShaoFragment extends BaseFramgent implements
		AsyncTaskCompleteListener<JSONObject> {
	private static final String TAG = "GongSiJieShaoFragment";
	private View view;
	private WebView webView;
	/**
	 * Created in onCreateView, so initUrl depends on onCreateView having run first.
	 */
	protected PropertiesUtils pu;
	/**
	 * Token passed with the request and handed back to onTaskComplete, which does not check it.
	 */
	private static final String GET_CODE = "getintroduce";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_gzj_about, null);
		pu = PropertiesUtils.newInstance(getActivity());
		initView(view);
		try {
			SendRequest();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		return view;
	}

	/**
	 * 初始化控件
	 * 
	 * @param view
	 */
	private void initView(View view) {
		webView = (WebView) view.findViewById(R.id.webView_gongsijianjie);
		// The title view belongs to the host activity, so its text is changed for the whole
		// screen.
		tv_title = (TextView) getActivity().findViewById(R.id.titleaname);
		tv_title.setText(getResources().getString(R.string.lianxifangshi));
	}

	/***
	 * 请求链接
	 * 
	 * @throws UnsupportedEncodingException
	 */
	private void SendRequest() throws UnsupportedEncodingException {
		params.clear();
		params.put("action", "ZoneAppGetCompanyIntroduce");
		params.put("mod", "ZoneAppInfo");
		// Unlike the product list request, this one also sends the zone id taken from the base
		// class's handInfo.
		params.put("ZoneMid", handInfo.getZoneMid());
		httpRequestHelper.sendHTData2Server(this, GET_CODE, params, false);
	}

	private void initUrl(String url) {
		// MODE_DEV selects URLDEV2, MODE_TEST selects URLTEST2, and any other value falls through
		// to URLFORMAL2.
		String mode = pu.getProperty("Mode");
		String murl = "";
		if (mode.equals(MODE_DEV)) {
			murl = pu.getProperty("URLDEV2");
		} else if (mode.equals(MODE_TEST)) {
			murl = pu.getProperty("URLTEST2");
		} else {
			murl = pu.getProperty("URLFORMAL2");
		}
		// The path is appended with no separator; for example, with Mode equal to MODE_TEST, the
		// page loaded is the URLTEST2 value followed directly by the server path.
		init(murl + url);
	}

	/**
	 * webView初始化
	 * 
	 * @param url
	 */
	@SuppressLint("SetJavaScriptEnabled") private void init(String url) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBlockNetworkImage(false);
		// LOAD_NO_CACHE makes every load fetch from the network, so changes to the server page
		// appear on the next visit.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient() {
			// Followed links load inside this same WebView, and returning true marks each URL as
			// handled here.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				Log.e(TAG, "结束");
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Log.e(TAG, "开始");
				super.onPageStarted(view, url, favicon);
			}
		});

	}

	@Override
	public void onTaskComplete(JSONObject result, String token) {
		if (result == null) {
			wu.showMsg_By_String("网络出问题");
		} else {
			try {
				int code = result.getInt("Success");
				if (code == SUCCESS) {
					// Every backslash is removed, so an escaped path such as a\/b.html becomes
					// a/b.html before use.
					String url = result.getString("URL").replace("\\", "");
					Log.e("ProductDetailHTMLFragment",url);
					initUrl(url);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
