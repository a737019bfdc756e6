/*
 * Stand-in for MuPDF's MuPDFActivity (MuPDF is a native PDF renderer and is not rebuilt here),
 * written for this app. It opens the file named by the starting intent's file:// Uri and shows the
 * file's name and size in a TextView built in code.
 */
package com.artifex.mupdfdemo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;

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
		File file = new File(intent.getData().getPath());
		if (!file.isFile()) {
			return "文件不存在: " + file;
		}
		return file.getName() + "\n" + file.length() + " bytes";
	}
}
