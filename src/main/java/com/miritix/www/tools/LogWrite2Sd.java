/*
 * Appends timestamped entries to urlLog.txt at the root of external storage through a lazily
 * created shared instance. readSd2File checks that storage is mounted, makes sure the directory
 * and the file exist, and reads the current contents. It then builds a separator line, a
 * "yyyy-MM-dd HH:mm:ss" time and the message, and passes them to writeFileToSD, which opens the
 * file in append mode. Exceptions are printed and swallowed, so callers never receive one.
 */
package com.miritix.www.tools;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 *  ClassName: LogWrite2Sd
 *  Description: 将执行的接口或出错日志写入到sd卡
 */
public class LogWrite2Sd {
	/**
	 * 单例
	 */
	private static LogWrite2Sd w2sd;
	/**
	 * 文件名
	 */
	public static final String FILEPATH = "urlLog.txt";
	public static final String E_FILEPATH = "e_Log.txt";

	/**
	 * 日期格式
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private LogWrite2Sd() {
	}

	/**
	 * The instance is created on the first call and returned on every later one.
	 */
	public static LogWrite2Sd getLog2() {//一个简单的单例
		if(w2sd==null){
			w2sd = new LogWrite2Sd();
		}
		return w2sd;
	}

	/**
	 * 写内容到sd卡
	 * String file:存储的文件目录
	 * String info:写入的内容
	 */
	private void writeFileToSD(String file,String info) {
		String sdStatus = Environment.getExternalStorageState();
		// When storage is not mounted, only a debug line is logged and nothing is written.
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			Log.d("TestFile", "SD card is not avaiable/writeable right now.");
			return;
		}
		FileWriter writer = null;
		try {
			// The true flag appends, so each entry lands after the earlier ones instead of
			// replacing them.
			writer = new FileWriter(file, true);
			writer.write(info);
		} catch (Exception e) {
			Log.e("TestFile", "Error on writeFilToSD.");
			e.printStackTrace();
		}finally{
			// writer stays null if the FileWriter constructor threw, so close is attempted only on
			// a stream that was opened.
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 从sd卡读内容到文件显示
	 * String info:写入的内容
	 */
	public void readSd2File(String info) {

		BufferedReader reader = null;
		//总目录 + 文件路径+文件名
		File sdCardDir, sdCardFile = null;
		String sdCardPath = "";
		File file = null;
		String pathName = "";
		String fileName = "";
		try {
			// 判断SD卡是否存在
			boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

			// 指向写入的文件
			if (sdCardExist) {
				sdCardDir = Environment.getExternalStorageDirectory();
				sdCardPath = sdCardDir.getCanonicalPath();
				pathName = sdCardPath;
				fileName = sdCardPath + File.separator + FILEPATH;
				// file points at the storage root itself, so mkdir only acts if that directory is
				// missing.
				file = new File(pathName); // 准备工作完毕
				sdCardFile = new File(fileName);

				//判断文件夹是否存在，不存在则创建
				if (!file.exists()) {
					//创建文件夹
					file.mkdir();
				}
				//判断文件是否存在，不存在则创建
				if (!sdCardFile.exists()) {
					//创建文件
					sdCardFile.createNewFile();
				}

				//开始读
				FileInputStream fis = new FileInputStream(sdCardFile);
				reader = new BufferedReader(new InputStreamReader(fis));
				String line = "";
				StringBuilder sb = new StringBuilder("");
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				reader.close();

				//开始写
				String time = formatter.format(new Date());
				// Each entry is the separator line and CRLF, then the formatted time, a colon, the
				// message and a final CRLF, with no space before the message.
				String newInfo = "||==================||" + "\r\n"
						+ time +":"
						//内容
						+ info
						+ "\r\n";
				writeFileToSD(sdCardFile.toString(), newInfo);
			}

		} catch (Exception e) {
			e.printStackTrace();

		}finally{
			// The reader was already closed after the loop; this second close covers the case
			// where reading threw first.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

}
