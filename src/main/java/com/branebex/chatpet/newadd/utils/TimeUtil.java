/*
 * Converts between date strings, calendar fields and epoch milliseconds, and builds Chinese
 * display labels such as relative day names, weekday names and countdowns. Most getters share one
 * static GregorianCalendar: each call sets it to the given millis and reads one field, and getDate
 * formats it with the sdf pattern "yyyy-MM-dd HH:mm:ss". The relative-day labels work by comparing
 * two values for equality: the input string and a now-based string (now plus or minus whole days),
 * both turned into midnight millis with getMillis(String). The two calcEndTime overloads parse an
 * end time with sdf and format the seconds left before it, measured against
 * NetTimeUtil.getNetTimeMillis().
 */
package com.branebex.chatpet.newadd.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class TimeUtil {

	/**
	 * Shared by getDate and the getYear to getWeek getters; each of them sets its time first, so
	 * no call relies on a value left by an earlier one.
	 */
	private static GregorianCalendar calendar = new GregorianCalendar();
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
	private static SimpleDateFormat sdf_short_start_month = new SimpleDateFormat("M月d日 HH:mm");//设置月日时间格式
	private static SimpleDateFormat sdf_time_short = new SimpleDateFormat("HH:mm");//设置时分格式

	/**
	 * 通过String类型的日期yyyy-MM-dd转成long类型的毫秒数
	 * @param date
	 * @return
	 */
	public static long getMillis(String date){
		// Expects "yyyy-MM-dd", but a full "yyyy-MM-dd HH:mm:ss" also works: the third piece "10
		// 10:52:23" keeps its time part, which the String overload then drops. Fewer than three
		// dash-separated parts throw ArrayIndexOutOfBoundsException.
		String [] strings = date.split("-");
		return getMillis(strings[0],strings[1],strings[2]);
	}
	
	/**
	 * 通过int类型的年、月、日转成long类型的毫秒数
	 * @param year
	 * @param month
	 * @param day
	 * @return
	 */
	public static long getMillis(int year,int month,int day){
		// month is zero-based as Calendar requires (0 is January), and the time fields stay zero,
		// so the result is local midnight of that day in the default time zone.
		GregorianCalendar calendar = new GregorianCalendar(year, month, day);
		return calendar.getTimeInMillis();
	}
	
	/**
	 * 通过String类型的年、月、日转成long类型的毫秒数
	 * @param year
	 * @param month 若带0开头，则会被去掉0
	 * @param day 若带0开头，则会被去掉0，空格后的时间部分被忽略
	 * @return
	 */
	public static long getMillis(String year,String month,String day){
		//去掉月、日中出现的"0"字符
		if(month.startsWith("0")) month = month.substring(1);
		if(day.startsWith("0")) day = day.substring(1);
		// Trace for "10 10:52:23": there is no leading zero and a space is found, so day2 becomes
		// "10".
		String day2 = "";
		if(day.indexOf(" ")>-1){
			day2 = day.split(" ")[0];
		}else {
			day2 = day;
		}
		// Month is shifted down by one to the zero-based form, so ("2018","11","10") gives
		// midnight of 10 November 2018. Non-numeric parts throw NumberFormatException.
		return getMillis(Integer.parseInt(year),Integer.parseInt(month)-1,Integer.parseInt(day2));
	}
	
	/**
	 * 得到当前系统的毫秒数
	 * @return
	 */
	public static long getNow(){
		return new GregorianCalendar().getTimeInMillis();
	}
	
	/**
	 * 通过long类型的毫秒数得到String类型的日期
	 * @param time
	 * @return
	 */
	public static String getDate(long time){
		calendar.setTimeInMillis(time);
		return sdf.format(calendar.getTime());
	}
	
	/**
	 * 通过long类型的毫秒数得到int类型的年
	 * @param time
	 * @return
	 */
	public static int getYear(long time){
		calendar.setTimeInMillis(time);
		return calendar.get(Calendar.YEAR);
	}
	
	/**
	 * 通过long类型的毫秒数得到int类型的月(外部使用时月份问题：加1)
	 * @param time
	 * @return
	 */
	public static int getMonth(long time){
		calendar.setTimeInMillis(time);
		// Zero-based, so a time in November returns 10.
		return calendar.get(Calendar.MONTH);
	}
	
	/**
	 * 通过long类型的毫秒数得到int类型的日
	 * @param time
	 * @return
	 */
	public static int getDay(long time){
		calendar.setTimeInMillis(time);
		return calendar.get(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * 通过long类型的毫秒数得到int类型的时
	 * @param time
	 * @return
	 */
	public static int getHour(long time){
		calendar.setTimeInMillis(time);
		return calendar.get(Calendar.HOUR_OF_DAY);
	}
	
	/**
	 * 通过long类型的毫秒数得到int类型的分
	 * @param time
	 * @return
	 */
	public static int getMinute(long time){
		calendar.setTimeInMillis(time);
		return calendar.get(Calendar.MINUTE);
	}
	
	/**
	 * 通过long类型的毫秒数得到int类型的秒
	 * @param time
	 * @return
	 */
	public static int getSecond(long time){
		calendar.setTimeInMillis(time);
		return calendar.get(Calendar.SECOND);
	}
	/**
	 * 通过long类型的毫秒数得到对应星期几
	 * @param time
	 * @return
	 */
	public static String getWeek(long time) {
		calendar.setTimeInMillis(time);
		// DAY_OF_WEEK runs from Calendar.SUNDAY (1) to Calendar.SATURDAY (7); the default branch
		// leaves the result empty.
		int week = calendar.get(Calendar.DAY_OF_WEEK);
		String weekStr = "";
		switch (week) {
		case Calendar.SUNDAY:
			weekStr = "日";
			break;
		case Calendar.MONDAY:
			weekStr = "一";
			break;
		case Calendar.TUESDAY:
			weekStr = "二";
			break;
		case Calendar.WEDNESDAY:
			weekStr = "三";
			break;
		case Calendar.THURSDAY:
			weekStr = "四";
			break;
		case Calendar.FRIDAY:
			weekStr = "五";
			break;
		case Calendar.SATURDAY:
			weekStr = "六";
			break;
		default:
			break;
		}
		return weekStr;
	}
	/**
	 * 得到系统现在此时此刻的时间 yyyy-MM-dd HH:mm:ss
	 * @return
	 */
	public static String getTodayData(){
		String s = null;

		s = getDate(getNow());

		return s;
	}
	/**
	 * 得到明天此时此刻的时间 yyyy-MM-dd HH:mm:ss
	 * @return
	 */
	public static String getTomoData(){
		String s = null;
		// 1000*60*60*24 is 86,400,000 ms, one day, and it fits in int before being added to the
		// long value of now. Only the date moves; the clock time stays the current one.
		s = getDate(getNow()+1000*60*60*24);
		return s;
	}
	/**
	 * 得到后天此时此刻的时间 yyyy-MM-dd HH:mm:ss
	 * @return
	 */
	public static String getTheDayData(){
		String s = null;
		s = getDate(getNow()+1000*60*60*24+1000*60*60*24);
		return s;
	}
	/**
	 * 得到昨天此时此刻的时间 yyyy-MM-dd HH:mm:ss
	 * @return
	 */
	public static String getYesData(){
		String s = null;
		s = getDate(getNow()-1000*60*60*24);
		return s;
	}
	/**
	 * 得到前天此时此刻的时间 yyyy-MM-dd HH:mm:ss
	 * @return
	 */
	public static String getBeforeYesData(){
		String s = null;
		s = getDate(getNow()-1000*60*60*24-1000*60*60*24);
		return s;
	}
	/**
	 * 得到系统现在此时此刻的时间是 xx年xx月xx日 星期几
	 * @return
	 */
	public  static String StringData() {  
		    // Unlike the other methods, this uses a fresh Calendar switched to GMT+8:00, so its
		    // fields follow that offset rather than the device's default zone.
		    Calendar calendar = Calendar.getInstance();   

	         calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));   


		    String YY=String.valueOf(calendar.get(Calendar.YEAR));
		    // MONTH is zero-based, hence the +1.
		    int MonthInt=calendar.get(Calendar.MONTH) + 1;
		    String MM=String.valueOf(MonthInt);

		    String DD=String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));

		    String Week=String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));  

	        // DAY_OF_WEEK 1 is Sunday, which is mapped to "天" here, whereas getWeek uses "日".
	        if("1".equals(Week)){

	            Week="天";  

	        }else if("2".equals(Week)){  

	            Week="一";  

	        }else if("3".equals(Week)){  

	            Week="二";  

	        }else if("4".equals(Week)){  

	            Week="三";  

	        }else if("5".equals(Week)){  

	            Week="四";  

	        }else if("6".equals(Week)){  

	            Week="五";  

	        }else if("7".equals(Week)){  

	            Week="六";  

	        }  

	        return YY+"年"+MM+"月"+DD+ "日"+" 星期"+ Week;


	    }
	/**
	 * 获取两个时间差返回 自定义今天 昨天 明天的时间上的显示 判断是否是当天时间
	 * @param dateTime
	 * @return
	 */
	public static String getCustomStr(String dateTime){
		// Each branch compares the midnight millis of the input's date with those of now shifted
		// by whole days, so the time of day is ignored. With now on 2018-11-10, "2018-11-09
		// 23:59:00" gives "昨天". Dates outside the five-day window fall through to a weekday name.
		if(getMillis(dateTime)==getMillis(TimeUtil.getBeforeYesData())){

			return "前天";

		}else if(getMillis(dateTime)==getMillis(TimeUtil.getYesData())){

			return "昨天";

		}else if(getMillis(dateTime)==getMillis(TimeUtil.getTodayData())){

			return "今天";

		}else if(getMillis(dateTime)==getMillis(TimeUtil.getTomoData())){

			return "明天";

		}else if(getMillis(dateTime)==getMillis(TimeUtil.getTheDayData())){

			return "后天";

		}else {
			// getWeek receives midnight of that date.
			return "星期"+getWeek(getMillis(dateTime));
		}
	}
	/**
	 * 今天返回 今天时分，昨天、前天返回 昨天/前天 时分，
	 * 其余返回 x月x日 时分，解析失败返回空串
	 * @param dateTime
	 * @return
	 */
 public static String getCustomStrYesOrOther(String dateTime){
	 Date dateTime1 = null;
	 String returnStr = "";
	 try {
		 // A string that does not fit the sdf pattern returns "" before any day comparison runs.
		 dateTime1 = sdf.parse(dateTime);//解析发送时间

	}catch (ParseException e){
		 return  "";
	}

	 //每条消息 判断是否是今天、昨天或前天 显示不一样
		 if(getMillis(dateTime)==getMillis(TimeUtil.getTodayData())) {
			 //当天时间只显示 时分
             returnStr = "今天"+sdf_time_short.format(dateTime1);
		 }else if(getMillis(dateTime)==getMillis(TimeUtil.getYesData())) {
			 //昨天显示 昨天 时分
             returnStr = "昨天 "+sdf_time_short.format(dateTime1);
		 }else if(getMillis(dateTime)==getMillis(TimeUtil.getBeforeYesData())) {
			 //前天显示 前天 时分
             returnStr = "前天 "+sdf_time_short.format(dateTime1);
		 }else {
			 //其余显示 几月几日 时分
             returnStr = sdf_short_start_month.format(dateTime1);
		 }

	 // Example outputs are "今天10:52", "昨天 10:52" and "前天 10:52". Any other date gives
	 // "11月9日 10:52", in the format M月d日 HH:mm.
	 return returnStr;
 }

	/**
	 * 今天返回 时分，昨天、前天返回 昨天/前天 时分，
	 * 其余返回 x月x日 时分，解析失败返回空串
	 * @param dateTime
	 * @return
	 */
	public static String getCustomStrYesOrOtherWithToday(String dateTime){
		Date dateTime1 = null;
		String returnStr = "";
		try {
			// Same flow as getCustomStrYesOrOther, except that today's label is the bare "HH:mm"
			// with no "今天" prefix.
			dateTime1 = sdf.parse(dateTime);//解析发送时间

		}catch (ParseException e){
			return  "";
		}

		//每条消息 判断是否是今天、昨天或前天 显示不一样
		if(getMillis(dateTime)==getMillis(TimeUtil.getTodayData())) {
			//当天时间只显示 时分
			returnStr = sdf_time_short.format(dateTime1);
		}else if(getMillis(dateTime)==getMillis(TimeUtil.getYesData())) {
			//昨天显示 昨天 时分
			returnStr = "昨天 "+sdf_time_short.format(dateTime1);
		}else if(getMillis(dateTime)==getMillis(TimeUtil.getBeforeYesData())) {
			//前天显示 前天 时分
			returnStr = "前天 "+sdf_time_short.format(dateTime1);
		}else {
			//其余显示 几月几日 时分
			returnStr = sdf_short_start_month.format(dateTime1);
		}

		return returnStr;
	}
 public static void main(String [] args) {
	 // The printed labels depend on the date the program is run, because every branch is measured
	 // against now.
	 System.out.println(getCustomStrYesOrOther("2018-11-10 10:52:23"));
	 System.out.println(getCustomStrYesOrOther("2018-11-09 10:52:23"));
	 System.out.println(getCustomStrYesOrOther("2018-11-08 16:31:23"));
	 System.out.println(getCustomStrYesOrOther("2018-11-07 10:52:23"));
	 System.out.println(getCustomStrYesOrOther("2018-10-26 10:52:23"));
	 System.out.println(getCustomStrYesOrOther("2018-06-09 09:52:23"));

	 System.out.println(getCustomStrYesOrOther("2018-11-09 11:52:23"));
	 System.out.println(getCustomStrYesOrOther("2018-11-09 00:01:23"));
}
 public static String calcEndTime(String endTime){
		try{
			Date endDate = sdf.parse(endTime);
			// Whole seconds from the value NetTimeUtil.getNetTimeMillis() returns up to the parsed
			// end; integer division drops the sub-second part.
			long between = (endDate.getTime()-NetTimeUtil.getNetTimeMillis())/1000;// 除以1000是为了转换成秒
			// An end time already past shows "00:00".
			if(between<0) return "00:00";
			long minute = between/60;
			long second = between%60;
			String minuteStr = minute+"";
			String secondStr = second+"";
			// Under an hour the result is "mm:ss": 125 s gives minute 2 and second 5, so "02:05".
			if(minute<60){
				if(minute<10) minuteStr = "0"+minute;
				if(second<10) secondStr = "0"+second;
				return minuteStr+":"+secondStr;
			}
			long hour = minute/60;
			long realMinute = minute%60;
			String hourStr = hour+"";
			String mStr = realMinute+"";
			// Under a day the result is "HH:mm:ss": 3725 s gives 62 minutes, that is hour 1 and
			// realMinute 2, so "01:02:05".
			if(hour<24){
				if(hour<10) hourStr = "0"+hour;
				if(realMinute<10) mStr = "0"+realMinute;
				if(second<10) secondStr = "0"+second;
				return hourStr+":"+mStr+":"+secondStr;
			}
			// A day or more gives "d天 HH:mm:ss", with days left unpadded: 90061 s gives 1501
			// minutes, then 25 hours, so "1天 01:01:01".
			long day = hour/24;
			long realHour = hour%24;
			hourStr = realHour+"";
			if(realHour<10) hourStr = "0"+realHour;
			if(realMinute<10) mStr = "0"+realMinute;
			if(second<10) secondStr = "0"+second;
			return day+"天 "+hourStr+":"+mStr+":"+secondStr;
		}catch (Exception e){
			return "00:00";
		}
 }


	 /**
	  * Like calcEndTime(String), but offsetMillis is added to the parsed end instant in
	  * milliseconds. This moves the deadline later, or earlier if offsetMillis is negative.
	  */
	 public static String calcEndTime(String endTime,long offsetMillis){
		 try{
			 Date endDate = sdf.parse(endTime);

			 // offsetMillis shifts the end before the subtraction: an end 10 s past now with
			 // offsetMillis 5000 leaves 15 s, shown as "00:15". The rest formats as in the
			 // one-argument overload.
			 long between = (endDate.getTime()+offsetMillis -NetTimeUtil.getNetTimeMillis())/1000;// 除以1000是为了转换成秒
			 if(between<0) return "00:00";
			 long minute = between/60;
			 long second = between%60;
			 String minuteStr = minute+"";
			 String secondStr = second+"";
			 if(minute<60){
				 if(minute<10) minuteStr = "0"+minute;
				 if(second<10) secondStr = "0"+second;
				 return minuteStr+":"+secondStr;
			 }
			 long hour = minute/60;
			 long realMinute = minute%60;
			 String hourStr = hour+"";
			 String mStr = realMinute+"";
			 if(hour<24){
				 if(hour<10) hourStr = "0"+hour;
				 if(realMinute<10) mStr = "0"+realMinute;
				 if(second<10) secondStr = "0"+second;
				 return hourStr+":"+mStr+":"+secondStr;
			 }
			 long day = hour/24;
			 long realHour = hour%24;
			 hourStr = realHour+"";
			 if(realHour<10) hourStr = "0"+realHour;
			 if(realMinute<10) mStr = "0"+realMinute;
			 if(second<10) secondStr = "0"+second;
			 return day+"天 "+hourStr+":"+mStr+":"+secondStr;
		 }catch (Exception e){
			 return "00:00";
		 }
	 }

}
