package com.nj.imeetu.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date Util 时间格式化类
 */
@SuppressLint("SimpleDateFormat")
public class DateUtil {

	/**
	 * 格式化时间，HH:mm
	 * 
	 * @param time
	 * @return
	 */
	public static String formatTime1(long time) {
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		return format.format(time);
	}
	
	/**
	 * 格式化时间，mm:ss
	 * 
	 * @param time
	 * @return
	 */
	public static String formatTime2(long time) {
		SimpleDateFormat format = new SimpleDateFormat("mm:ss");
		return format.format(time);
	}
	
	/**
	 * 格式化时间，HH:mm:ss
	 * 
	 * @param time
	 * @return
	 */
	public static String formatTime3(long time) {
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		return format.format(time);
	}


	/**
	 * 格式化时间，yyyy-MM-dd
	 * 
	 * @param time
	 * @return
	 */
	public static String formatDate1(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(time);
	}
	
	/**
	 * 格式化时间，yyyy/MM/dd
	 * 
	 * @param time
	 * @return
	 */
	public static String formatDate2(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
		return format.format(time);
	}
	
	/**
	 * 格式化时间，yyyy-MM-dd HH:mm:ss
	 * 
	 * @param time
	 * @return
	 */
	public static String formatDate4(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(time);
	}
	
	/**
	 * 格式化时间， MM/dd
	 * 
	 * @param time
	 * @return
	 */
	public static String formatDate3(long time) {
		SimpleDateFormat format = new SimpleDateFormat("MM/dd");
		return format.format(time);
	}

	/**
	 * 格式化时间，MM
	 * 
	 * @param time
	 * @return
	 */
	public static String formatMonth(long time) {
		SimpleDateFormat format = new SimpleDateFormat("MM");
		return format.format(time);
	}

	/**
	 * 格式化时间，dd
	 * 
	 * @param time
	 * @return
	 */
	public static String formatDay(long time) {
		SimpleDateFormat format = new SimpleDateFormat("dd");
		return format.format(time);
	}

	/**
	 * 格式化时间，E
	 * 
	 * @param time
	 * @return
	 */
	public static String formatWeek1(long time) {
		SimpleDateFormat format = new SimpleDateFormat("E", Locale.CHINA);
		return format.format(time);
	}

	/**
	 * 格式化时间，yyyy-MM-dd HH:mm
	 * 
	 * @param time
	 * @return
	 */
	public static String formatDateTime(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return format.format(time);
	}

	/**
	 * 格式化时间，MM-dd HH:mm
	 * 
	 * @param time
	 * @return
	 */
	public static String formatDateTime2(long time) {
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
		return format.format(time);
	}

	/**
	 * 返回毫秒时间对应的Date对象
	 * 
	 * @param time
	 * @return
	 */
	public static Date getDate(long time) {
		return new Date(time);
	}

}
