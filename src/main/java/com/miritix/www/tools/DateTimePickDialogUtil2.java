/*
 * Wraps a DatePicker and a TimePicker from the dialog_date_layout resource in an AlertDialog,
 * keeping calendar and the string dateTime equal to what the pickers show, with "yyyy-MM-dd HH:mm"
 * as the starting pattern. onDateChanged always copies year, month, day, hour and minute from the
 * pickers and formats through sdf, whose pattern can differ from format. setDateFormat changes
 * only format, and sdf is rebuilt from it in initTime when target text is given. setSingleTime
 * switches sdf to the date-only pattern, so dialog values formatted afterwards are date-only.
 */
package com.miritix.www.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.miritix.www.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateTimePickDialogUtil2 implements DatePicker.OnDateChangedListener,
		TimePicker.OnTimeChangedListener, DialogInterface.OnClickListener {
	private DatePicker datePicker;//日期选择器
	private TimePicker timePicker;//时间选择控件
	private AlertDialog ad;
	private String dateTime;//时间字符串
	public static final String DEFALUTFORMAT="yyyy-MM-dd HH:mm";
	public static final String DEFALUTFORMAT2="yyyy-MM-dd";
	private String format=DEFALUTFORMAT;
	
	private String dateStr = null;// 初始化标签上显示的时间格式
	private LinearLayout dateTimeLayout;// 控件容器
	private TextView tv_target,tv_target2;// 设置控件 显示选择的时间

	private Activity activity;// 主窗口上下文环境
	private AlertDialog.Builder builder;// 窗口建立器
	private static final int SURE = DialogInterface.BUTTON_POSITIVE;// 确定按钮
	/*
	 * 日期格式定义
	 */
	private Calendar calendar;
	private SimpleDateFormat sdf;
	
	/**
	 * Inflates the layout and builds the dialog at once; parse errors are only printed.
	 */
	public DateTimePickDialogUtil2(Activity activity) {
		this.activity = activity;
		calendar = Calendar.getInstance();
		sdf=new SimpleDateFormat(DEFALUTFORMAT);
		try {
			init();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	private void init() throws ParseException {
		dateTimeLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.dialog_date_layout,null);
		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
		timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker);
		timePicker.setIs24HourView(true);
		timePicker.setOnTimeChangedListener(this);
		initTime(null);
		dateTimePicKDialog();
	}

	/**
	 * Only null skips parsing, so empty target text throws ParseException here; setTargetView
	 * catches it and the pickers keep their values.
	 */
	@SuppressWarnings("deprecation")
	private void initTime(String dateStr) throws ParseException {
		if (dateStr != null) {
			sdf = new SimpleDateFormat(format);
			Date date = sdf.parse(dateStr);
			calendar.setTime(date);
		}
		if (format.equals(DEFALUTFORMAT)) {
			timePicker.setVisibility(View.VISIBLE);
			// Detached while it is set, or the hour change would copy the old date back into calendar.
			timePicker.setOnTimeChangedListener(null);
			timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
			timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
			timePicker.setOnTimeChangedListener(this);
		}else {
			timePicker.setVisibility(View.GONE);
		}
		datePicker.init(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
				this);
	}
	
	/**
	 * 可选择设置时间格式
	 * @param Format
	 */
	public void setDateFormat(String Format) {
		// Takes effect on the next setTargetView, where initTime rebuilds sdf and chooses the time
		// picker's visibility from it, so call this first.
		this.format=Format;
	}
	
	/**
	 * 弹出日期时间选择框方法
	 */
	public void showTime(){
		// Created on first show and reused after, so picker state persists between openings.
		if (ad == null) {
			ad=builder.show();
		}
		ad.show();
		ad.setTitle("请选择时间");
	}
	public void cancleTime(){
		ad.cancel();
	}

	/**
	 * v must be a TextView whose text is parsed with format; v2 may be null, in which case only v
	 * is written on confirm.
	 */
	public void setTargetView(View v,View v2){
		tv_target = (TextView) v;
		dateStr = tv_target.getText() + "";
		
		try {
			initTime(dateStr);
		} catch (ParseException e) {
		    e.printStackTrace();
		}
		// dateTime follows the pickers as now shown, so confirming untouched keeps the target's value.
		onDateChanged(null, 0, 0, 0);
		tv_target2=(TextView) v2;
	}

	private void dateTimePicKDialog(){
		builder  = new AlertDialog.Builder(activity).setView(dateTimeLayout)
				.setTitle(dateTime).setPositiveButton("设置", this)
				.setNegativeButton("取消", this);
		onDateChanged(null, 0, 0, 0);
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		onDateChanged(null, 0, 0, 0);
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// Hour and minute come from the time picker even when it is hidden; the pattern in sdf
		// decides whether they appear.
		calendar.set(datePicker.getYear(), datePicker.getMonth(),
				datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
				timePicker.getCurrentMinute());
		dateTime = sdf.format(calendar.getTime());
	}
	
	
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == SURE) {
			tv_target.setText(dateTime);
			if (!dateTime.trim().equals("")) {
				// The second target gets the value plus three hours, e.g. 09:15 becomes 12:15;
				// with sdf on the date-only pattern the parsed midnight plus three hours formats
				// to the same day.
				Calendar calendar=Calendar.getInstance();
				try {
					Date date = sdf.parse(dateTime);
					calendar.setTime(date);
					calendar.add(Calendar.HOUR, 3);
					String later= sdf.format(calendar.getTime());
					if (tv_target2 != null) {
						tv_target2.setText(later);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			
		}
		// Reached for the negative button as well, so both buttons close the dialog.
		cancleTime();
	}
	/**
	 * Writes the date one week from today at midnight, since format-then-parse drops the time;
	 * e.g. day 3 gives day 10, rolling into the next month as Calendar does.
	 */
	public void setSingleTime(TextView tv) {
		Calendar calendar=Calendar.getInstance();
		try {
			sdf = new SimpleDateFormat(DEFALUTFORMAT2);
			Date date = sdf.parse(sdf.format(new Date()));
			calendar.setTime(date);
			calendar.add(Calendar.WEEK_OF_MONTH, 1);
			String nextWeek= sdf.format(calendar.getTime());
			tv.setText(nextWeek);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
}
