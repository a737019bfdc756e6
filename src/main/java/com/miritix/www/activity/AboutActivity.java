/*
 * Shows the app's "about" text in a WebView. init sets the title and zoom, then requests the
 * content of services type "4" from the server with this activity as listener. onTaskComplete
 * decodes the Base64 GB2312 Message field, strips anchor tags and loads the HTML.
 */
package com.miritix.www.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.miritix.www.R;
import com.miritix.www.interfaces.AsyncTaskCompleteListener;
import com.miritix.www.tools.HTTPRequestHelper;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends BaseActivity implements
		AsyncTaskCompleteListener<JSONObject> {

	public static final String TYPE = "type";

	private String type;
	private WebView infoContentView;
	public static final String TYPE_ABOUTUS = "3";
	public static final String TYPE_ABOUTAPP = "4";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.about);
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		btn_back.setVisibility(View.VISIBLE);
	}

	private void init() {
		tv_title = (TextView) findViewById(R.id.titleaname);
		tv_title.setText(getResources().getString(R.string.about1));
		// init always requests the app description ("4") rather than the about-us text.
		type = TYPE_ABOUTAPP;
		infoContentView = (WebView) findViewById(R.id.info_content);
		infoContentView.getSettings().setSupportZoom(true); 
		infoContentView.getSettings().setBuiltInZoomControls(true);
		// Returning true consumes the long click, so the WebView's default long-press handling
		// does not run.
		infoContentView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});

		getContent();
	}

	private void getContent() {
		getData(type);
	}

	@Override
	@SuppressLint("SimpleDateFormat")
	public void onTaskComplete(JSONObject result, String token) {
		if (result != null) {
			try {
				String s = result.getString("Message");
				s = new String(Base64.decode(s,
						Base64.DEFAULT), "GB2312");
				// These four replacements remove opening and closing anchor tags in both letter
				// cases but keep the link text, so <a href="x">Home</a> becomes Home.
				s=s.replaceAll("<a[^>]+>", "");
				s=s.replaceAll("<A[^>]+>", "");
				s=s.replaceAll("</a>", "");
				s=s.replaceAll("</A>", "");

				// The string has already been decoded into Java text, so it is handed over as
				// UTF-8 with no base URL.
				infoContentView.loadDataWithBaseURL(null, s,
						"text/html", "UTF-8",null);

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A new helper and parameter map are built on each call; the reply reaches onTaskComplete
	 * because this activity is passed as the listener.
	 */
	private void getData(String type) {
		httpRequestHelper = new HTTPRequestHelper();
		params = new HashMap<String, Object>();
		params.clear();

		params.put("mod", "systemapp");
		params.put("action", "ShowAboutServices");
		params.put("ServicesType", type);
		httpRequestHelper.sendHTData2Server(this, "", params, false);
	}
}
