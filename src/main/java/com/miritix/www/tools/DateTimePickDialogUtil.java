/*
 * Wraps a DatePicker and a TimePicker from an inflated layout in an AlertDialog, keeping calendar
 * and the formatted string dateTime equal to whatever the pickers show. Every picker callback
 * routes into onDateChanged, which reads the pickers directly and reformats through sdf using the
 * pattern given to the constructor. setTargetView must run before the dialog is confirmed: it
 * seeds the pickers from the target's text and records the TextViews that onClick writes, the
 * second getting the chosen value plus three hours. The month-only pattern hides the day column
 * and the time picker.
 */
package com.miritix.www.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateTimePickDialogUtil implements DatePicker.OnDateChangedListener,
		TimePicker.OnTimeChangedListener, DialogInterface.OnClickListener {
	private DatePicker datePicker;//日期选择器
	private TimePicker timePicker;//时间选择控件
	private AlertDialog ad;
	private String dateTime;
	private WieghtUtils wu;
	public static final String DEFALUTFORMAT="yyyy-MM-dd HH:mm";
	public static final String DEFALUTFORMAT2="yyyy-MM-dd";
	public static final String DEFALUTFORMAT3="yyyy-MM";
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
	 * context must be an Activity, since it is cast and later used for inflating and building the
	 * dialog; parse errors from init are only printed.
	 */
	public DateTimePickDialogUtil(Context activity,String format) {
		this.activity = (Activity) activity;
		wu=WieghtUtils.getInstanceWieght(activity);
		calendar = Calendar.getInstance();
		this.format =format;
		sdf = new SimpleDateFormat(format);
		try {
			if (format.equals(DEFALUTFORMAT3)) {
				init(View.GONE);
			}else{
				init(View.VISIBLE);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	private void init(int visable) throws ParseException {
		dateTimeLayout = (LinearLayout) activity.getLayoutInflater().inflate(wu.getLayoutID("dialog_date_layout"), null);

		// For the month-only pattern, the third child two levels inside the DatePicker's own
		// layout is hidden, which depends on the platform's internal picker layout.
		datePicker = (DatePicker) wu.getSpecialWidget(dateTimeLayout, "datepicker");
		((ViewGroup)((ViewGroup)datePicker.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(visable);//显示或隐藏天布局
		timePicker = (TimePicker) wu.getSpecialWidget(dateTimeLayout, "timepicker");
		timePicker.setIs24HourView(true);
		timePicker.setOnTimeChangedListener(this);
		initTime(null);
		dateTimePicKDialog();
	}

	/**
	 * A null or empty string keeps calendar as it is; otherwise the text must match format or
	 * ParseException propagates. The time picker is shown only for DEFALUTFORMAT, and
	 * datePicker.init registers this as the date listener.
	 */
	@SuppressWarnings("deprecation")
	private void initTime(String dateStr) throws ParseException {
		if (dateStr != null && dateStr.length() > 0) {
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
	 * 弹出日期时间选择框方法
	 */
	public void showTime(){
		// The dialog is created on first show and reused afterwards, so the pickers keep their
		// state between openings; the title is reset each time.
		if (ad == null) {
			ad=builder.show();
		}
		ad.show();
		ad.setTitle("请选择时间");
	}
	/**
	 * ad exists only after showTime, so this must not run before the dialog has been shown.
	 */
	public void cancleTime(){
		ad.cancel();
	}

	/**
	 * v must be a TextView whose text matches format or is empty; unparsable text is printed and
	 * the pickers keep their last values. v2 may be null.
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

	/**
	 * Both buttons use this as listener; onDateChanged runs right after so dateTime holds the
	 * initial picker value.
	 */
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
		// The parameters are ignored and the pickers are read directly, which lets other methods
		// call this with zeros. The date-only and month-only branches keep the calendar's old hour
		// and minute, which those patterns do not print.
		if (format.equals(DEFALUTFORMAT)) {
			calendar.set(datePicker.getYear(), datePicker.getMonth(),
					datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
					timePicker.getCurrentMinute());
		}else if(format.equals(DEFALUTFORMAT2)){
			calendar.set(datePicker.getYear(), datePicker.getMonth(),
					datePicker.getDayOfMonth());
		}else{
			calendar.set(datePicker.getYear(), datePicker.getMonth(),
					datePicker.getDayOfMonth());
		}
		
		dateTime = sdf.format(calendar.getTime());
	}
	
	
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == SURE) {
			tv_target.setText(dateTime);
			if (!dateTime.trim().equals("")) {
				// The second target gets the value plus three hours, e.g. 22:30 gives 01:30 of the
				// next day. For a date-only pattern the parse yields midnight, and 03:00 formats
				// back to the same day, so both targets match.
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
		// The negative button reaches here too, so either button closes the dialog.
		cancleTime();
	}
	/**
	 * Writes the current moment formatted with format; the format-then-parse round trip drops
	 * finer fields, so the text equals formatting now directly. sdf is rebuilt from format as a
	 * side effect.
	 */
	public void setSingleTime(TextView tv) {
		Calendar calendar=Calendar.getInstance();
		try {
			sdf = new SimpleDateFormat(format);
			Date date = sdf.parse(sdf.format(new Date()));
			calendar.setTime(date);
			String now= sdf.format(calendar.getTime());
			tv.setText(now);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
}
