/*
 * Runs a verification-code countdown on a Button. start stops any running timer, then builds a
 * fresh daemon Timer, counter, Handler and task, and schedules a tick every Constant.DELAYMILLIS.
 * Each tick decrements the count on the timer thread and sends it to the Handler. The Handler
 * shows the remaining seconds, or at zero stops the timer and re-enables the button.
 */
package com.miritix.www.tools;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.miritix.www.model.Constant;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 *  ClassName: TimerUtils
 *  Description: 倒计时工具类
 */
public class TimerUtils {

	private int Sec =Constant.TIMECOUNT;

	private Handler handler;

	private int time_count;

	private TimerTask task;

	private Timer timer;

	private Button view;

	public TimerUtils(Button view) {
		super();
		this.view = view;
	}

	private void initTimer() {
		timer = new Timer(true);

		time_count=Sec;

		init_handler();

		task=new TimerTask() {

			@Override
			public void run() {

				Message message=new Message();
				// The first tick fires at once, so with Sec at 60 the button first reads
				// "59s后可在此获取" and reaches zero after 60 ticks.
				message.what=--time_count;

				handler.sendMessage(message);

			}
		};

	}
	/**
	 * 描述：设置倒计时时间，默认60秒
	 *
	 * @param sec 秒
	 */
	public void setSec(int sec){
		// Takes effect at the next start, because initTimer copies Sec into time_count.
		Sec = sec;
	}

	@SuppressLint("HandlerLeak")
	private void init_handler() {

		handler =new Handler(){

			@Override
			public void handleMessage(Message msg) {

				super.handleMessage(msg);

				int count=msg.what;
				if(count==0){
					TimerUtils.this.stop();
					view.setText("获取验证码");
					view.setEnabled(true);
				}else{
					view.setText(count+"s后可在此获取");
				}

			}

		};
	}

	/**
	 * 开始计时
	 */
	public void start() {


		stop();

		initTimer();

		timer.schedule(task,0, Constant.DELAYMILLIS);

		view.setEnabled(false);

	}

	public  void stop() {

		view.setEnabled(true);

		if(timer!=null){
			timer.cancel();
		}
	}
}
