/*
 * Builds the current date, clock time, weekday name and AM/PM marker for display as one
 * DatetimeDay. getDatetimeDay rereads the default time zone and the 12/24-hour setting on each
 * call and formats one Date with shared static formatters. The marker is filled only in 12-hour
 * mode and stays empty otherwise.
 */
package com.ralrebex.sipua.z106w.fw.util;

import android.text.format.DateFormat;

import com.ralrebex.sipua.z106w.launcher.LauncherApp;
import com.ralrebex.sipua.z106w.launcher.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class FwUtil {
	
    static final SimpleDateFormat formatTime24 = new SimpleDateFormat("HH:mm");
    /**
     * The 'hh' pattern gives 01 to 12, so 13:05 shows as 01:05 and the marker has to come from
     * getTimePart.
     */
    static final SimpleDateFormat formatTime12 = new SimpleDateFormat("hh:mm");

    /**
     * 获取当前日期时间和星期
     * @return
     */
    public static DatetimeDay getDatetimeDay(){
    	TimeZone timeZone = TimeZone.getDefault();
		formatTime24.setTimeZone(timeZone);
		formatTime12.setTimeZone(timeZone);
		String time="";
		String mam_pm="";
		Calendar c = Calendar.getInstance();  
		Date d = new Date();
		c.setTime(d);
    	int day_of_week=c.get(7); 
    	String [] weeks = LauncherApp.getAppContext().getResources()
				.getStringArray(R.array.main_Activity_weeks);
    	// Calendar.DAY_OF_WEEK (field 7) runs from 1 for Sunday to 7, so Thursday (5) reads index
    	// 4; the array needs seven entries starting at Sunday.
    	String week = weeks[day_of_week-1];
    	boolean is  = DateFormat.is24HourFormat(LauncherApp.getAppContext());
		if (!is) {
			mam_pm = getTimePart();
			time = formatTime12.format(d);
		}else {
			time = formatTime24.format(d);
		}
		String date = java.text.DateFormat.getDateInstance().format(d);
    	return new DatetimeDay(date,time,week,mam_pm);
    }

	/**
	 * @return "AM" 或 "PM"
	 */
	private static String getTimePart() {
		GregorianCalendar gc = new GregorianCalendar();
		if (gc.get(Calendar.AM_PM) == 0) {
			return "AM";
		} else {
			return "PM";
		}
	}
	
	/**
	 * 上午 下午 时间 周一 日期
	 *
	 */
	public static final class DatetimeDay{
		
		public String mDate;
		
		public String mTime;
		
		public String mDay;
		
		public String mam_pm;
		
		/**
		 * 
		 * @param date 日期
		 * @param time 11:35
		 * @param day 星期四
		 * @param am_pm PM
		 */
		public DatetimeDay(String date, String time, String day, String am_pm) {
			super();
			this.mDate = date;
			this.mTime = time;
			this.mDay = day;
			this.mam_pm = am_pm;
		}
		
	}
}
