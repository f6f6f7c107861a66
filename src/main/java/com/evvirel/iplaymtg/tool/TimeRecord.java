/*
 * Formats and parses dates with SimpleDateFormat in the device's default time zone, and turns a
 * past time in milliseconds into a relative label for comments.
 */
package com.evvirel.iplaymtg.tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 工具类：时间。
 */
public class TimeRecord 
{
	
	/**
	 * Each formatting method below replaces this with a new formatter before using it.
	 */
	private static SimpleDateFormat sf = null;
	

	
	/**
	 * 判断给定时间与当前时间是否为同一天
	 */
	public static Boolean isSameDay(long log_time)
	{
		long current_time = System.currentTimeMillis();
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		// Both times are formatted as local calendar dates, so the check compares days, not
		// 24-hour spans.
		String sp_time = sf.format(log_time);
		String current_time1 = sf.format(current_time);
		if(!sp_time.equals(current_time1)){
			return false;
		}
		return true;
	}
	
	//时间戳（秒）
	public static long getTimestamp(){
		long times = System.currentTimeMillis();
		// Integer division drops the milliseconds, e.g. 1999 ms gives 1 s.
		return times/1000;
	}
	
	/**
	 * 把时间戳转成字符串
	 */
	public static String getDateToString(long milSecond) {
		Date d = new Date(milSecond);
		sf = new SimpleDateFormat("yyyy.MM.dd");
		return sf.format(d);
	}
	/**
	 * 把时间戳转成字符串
	 */
	public static String getDateToStr1(long milSecond) {
		Date d = new Date(milSecond);
		sf = new SimpleDateFormat("MM.dd HH:mm");
		return sf.format(d);
	}
	
	/**
	 * 将字符串转为时间戳
	 */
	public static long getStringToDate(String dateString) {
		sf = new SimpleDateFormat("yyyy年MM月dd日");
		Date date = new Date();
		try {
			date = sf.parse(dateString);
		} catch (ParseException e) {
			// A string not matching the year-month-day pattern fails with IllegalArgumentException
			// wrapping the ParseException.
			throw new IllegalArgumentException(e);
		}
		return date.getTime();
	}
	
	public static String GetCommentDate(long milSecond) {
		String ss="";
		long timestamp = System.currentTimeMillis();
		// For example, 150000 ms ago gives 2 minutes and 7200000 ms gives 2 hours. A difference of
		// a day or more, or a future time, falls to the absolute date.
		long dec=timestamp - milSecond;
		if(dec>=0&&dec<60000){
			ss="刚刚";
		}else if(dec>=60000&&dec<3600000){
			long mm=dec/(60*1000);
			ss=String.valueOf(mm)+"分钟前";
		}else if(dec>=3600000&&dec<86400000){
			long hh=dec/(60*60*1000);
			ss=String.valueOf(hh)+"小时前";
		}else{
			Date d = new Date(milSecond);
			ss=new SimpleDateFormat("MM月dd日 HH:mm").format(d);
		}
		return ss;
	}
}
