package org.cocos2dx.javascript.util;

import android.util.Log;

/**
 * 自定义Log写入工具类
 *
 */
public class LogUtils {
	//控制是否打印调试信息
	private static final boolean DEBUGE = false;
	//TAG标签
	private static final String TAG = "WANG";
	/**
	 * 自定义提示信息
	 * @param msg 提示信息
	 */
	public static void eonly(String msg) {
		if (DEBUGE) {
			Log.e(TAG, msg);
		}
	}

	public static void v(String msg) {

		if(DEBUGE)
			Log.v(TAG, msg);
	}

	/**
	 * Send a VERBOSE log message.
	 *
	 * @param tag
	 *            Used to identify the source of a log message. It usually identifies
	 *            the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 */

	public static void v(String tag, String msg)
	{
		if(DEBUGE)
			Log.v(tag, msg);
	}


	public static void e(String msg)
	{
		if (DEBUGE) {
			Log.e(TAG, msg);
		}
	}

	public static void ee(String msg)
	{
		if (DEBUGE) {
			Log.e(TAG, msg);
		}
	}



	/**
	 * 自定义错误日志
	 * @param msg 错误日志信息
	 */
	public static void e(String tag, String msg) {
		if (DEBUGE) {
			Log.e(tag, msg);
		}
	}
	/**
	 * 自定义信息日志
	 * @param msg 信息日志内容
	 */
	public static void i(String msg) {
		if (DEBUGE) {
			Log.i(TAG, msg);
		}
	}
	/**
	 * 自定义信息日志
	 * @param msg 信息日志内容
	 */
	public static void i(String tag, String msg) {
		if (DEBUGE) {
			Log.i(tag, msg);
		}
	}



}
