/*
 * Shows server pages in a WebView and chooses what to load from the extras each time the screen
 * resumes. The product, contract and delivery-note types build a URL from a mode-dependent base
 * property plus a path or query, then load it directly. The resource-detail type sends a request
 * instead. The reply's Base64 HTML is decoded, stripped of links and loaded as inline data. init()
 * reads the mode property once in onCreate, and both URL builders branch on it.
 */
package com.miritix.www.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.miritix.www.R;
import com.miritix.www.interfaces.AsyncTaskCompleteListener;
import com.miritix.www.model.PermanentSavedObject;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class HTMLActivity extends BaseActivity implements
		AsyncTaskCompleteListener<JSONObject> {
	private static final String TAG = "HTMLActivity";
	private WebView webView;
	private Bundle bundle;

	public static final String TYPE = "type";
	public static final String TYPE_PRODCUT = "product";
	public static final String TYPE_HETONG = "hetong";
	public static final String TYPE_HUODAN = "huodan";
	public static final String TYPE_RES_DETAIL = "ziyuan";
	public static final String TYPE_CAIGOU = "caigou";

	public static final String TITLE_NAME = "title_name";
	public static final String ZYID = "ziyuanid";
	private static final String TOKEN_RES_DETAIL = "HshjGetHeTongInfo";
	private String mode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.webview_product);
		super.onCreate(savedInstanceState);
		init();
		initView();
	}

	/**
	 * 初始化
	 */
	private void init() {
		bundle = getIntent().getExtras();
		mode = pu.getProperty("mode");
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		webView = (WebView) findViewById(R.id.webView_product);
		tv_title = (TextView) findViewById(R.id.titleaname);
		btn_back.setVisibility(View.VISIBLE);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				Log.e(TAG, "newProgress=" + newProgress);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back to this screen reloads the page or re-sends the
		// detail request. The extras must exist and hold TYPE.
		getType(bundle.getString(TYPE));
	}

	private void getType(String type) {
		// TITLE_NAME is the default title. The contract, delivery-note and resource branches
		// overwrite it with fixed strings, so only the product type keeps it. A type matching none
		// of the branches loads nothing.
		tv_title.setText(bundle.getString(TITLE_NAME));
		if (type.equals(TYPE_PRODCUT)) {
			initProdect();
		}
		if (type.equals(TYPE_HETONG)) {
			tv_title.setText(getString(R.string.hetong));
			initUrl("?mod=ZoneAppOrder"
					+ "&action=ZoneAppGetHeTongInfo"
					+ "&SignCS="
					+ handInfo.getIMEI()
					+ "&DDId="
					+ bundle.getString("DDId"));
		}
		if (type.equals(TYPE_HUODAN)) {
			tv_title.setText(getString(R.string.chakanfahuodan));
			permanentSavedObject = (PermanentSavedObject) spu
					.getInfo("info_user");
			initUrl("?mod=ZoneAppOrder"
					+ "&action=ZoneAppGetFaTiHuoDanInfo"
					+ "&SignCS="
					+ handInfo.getIMEI()
					+ "&DDId="
					+ bundle.getString("DDId")
					+ "&ZoneMid=" + handInfo.getZoneMid());
		}
		if (type.equals(TYPE_RES_DETAIL)) {
			tv_title.setText(getString(R.string.ziyuanxiangqing));
			getResDetail(bundle.getString(ZYID));
		}
	}

	/**
	 * Picks the base by mode: "0" gives URLDEV, "1" URLTEST, anything else URLFORMAL. For example,
	 * mode "1" with the query "?mod=ZoneAppOrder..." loads the URLTEST value followed by that
	 * query.
	 */
	private void initUrl(String html) {
		String url = null;
		if (mode.equals("0")) {
			url = pu.getProperty("URLDEV");
		} else if (mode.equals("1")) {
			url = pu.getProperty("URLTEST");
		} else {
			url = pu.getProperty("URLFORMAL");
		}
		init(url + html);
	}

	private void initProdect() {
		String urlStr = null;
		if (mode.equals("0")) {
			urlStr = pu.getProperty("URLDEV2");
		} else if (mode.equals("1")) {
			urlStr = pu.getProperty("URLTEST2");
		} else {
			urlStr = pu.getProperty("URLFORMAL2");
		}
		// The json extra must be a JSON object with a URL key. Every backslash left in that value
		// is removed before it is appended to the base, so a\b becomes ab.
		String json = bundle.getString("json").toString();
		String html = null;
		try {
			html = new JSONObject(json).getString("URL").replace("\\", "");
			Log.e("ProductDetailHTMLFragment", html);
			urlStr = urlStr + html;
			init(urlStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@SuppressLint("SetJavaScriptEnabled")
	private void init(String urlStr) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBlockNetworkImage(false);
		webView.loadUrl(urlStr);
		Log.e("HTMLActivity", urlStr);
		// Set after loadUrl. Loading the URL in the same view and returning true keeps followed
		// links inside this WebView instead of handing them to another app.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}

	/**
	 * 解码资源详情并去掉其中的链接后显示
	 */
	private void initWebView(JSONObject result)
			throws UnsupportedEncodingException, JSONException {
		String encoderHtml = result.getString("ZyInfoDetail");
		String html = new String(Base64.decode(encoderHtml, Base64.DEFAULT),
				"GB2312");
		// Removes opening and closing anchor tags in lower or upper case but keeps the link text,
		// so <a href="x">Go</A> becomes Go.
		html = html.replaceAll("<a[^>]+>", "").replaceAll("<A[^>]+>", "")
				.replaceAll("</a>", "").replaceAll("</A>", "");
		// The HTML is already a Java string, so UTF-8 here only tells the WebView how to read the
		// data; no base URL is given for relative references.
		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
	}

	@Override
	public void onTaskComplete(JSONObject result, String token) {
		try {
			// Only the resource-detail token is expected here. After a detail page is shown, the
			// reply's decoded Message is shown as well; any other token gets the generic
			// interface-error string.
			if (token.equals(TOKEN_RES_DETAIL)) {
				if (result != null) {
					initWebView(result);
				}
				wu.showMsg_By_String(wu.decode2String(result
						.getString("Message")));
			} else {
				wu.showMsg_By_String(getResources().getString(R.string.jiekouwenti));
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void getResDetail(String zyID) {
		params.clear();
		params.put("mod", "systemapp");
		params.put("action", "ZgdzwzZyInfoDetail");
		params.put("ZyID", zyID);
		params.put("PhoneType", pu.getProperty("PhoneType"));
		params.put("ZyType", "3");
		httpRequestHelper.sendHTData2Server(this, TOKEN_RES_DETAIL, params,
				false);
	}
}
