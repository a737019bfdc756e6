/*
 * Stand-in for MuPDF's MuPDFActivity (MuPDF is a native PDF renderer and is not rebuilt here),
 * written for this app. It opens the file named by the starting intent's data Uri (a file:// or
 * content:// Uri, or a plain path in the "path" extra) and shows the file's name and size in a
 * TextView built in code.
 */
package com.artifex.mupdfdemo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;

public class MuPDFActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		text.setPadding(pad, pad, pad, pad);
		text.setText(describe(getIntent()));
		setContentView(text);
	}

	private String describe(Intent intent) {
		Uri uri = intent == null ? null : intent.getData();
		String path = null;
		if (uri == null && intent != null) {
			path = intent.getStringExtra("path");
		} else if (uri != null && (uri.getScheme() == null || "file".equals(uri.getScheme()))) {
			path = uri.getPath();
		}
		if (path != null) {
			File file = new File(path);
			if (!file.isFile()) {
				return "文件不存在: " + path;
			}
			return file.getName() + "\n" + file.length() + " bytes";
		}
		if (uri == null) {
			return "没有指定文件";
		}
		// content:// and other schemes: read through the resolver to count the bytes.
		long size = 0;
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			if (in == null) {
				return "无法打开文件: " + uri;
			}
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					size += n;
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return "无法打开文件: " + uri;
		}
		return uri.getLastPathSegment() + "\n" + size + " bytes";
	}
}
