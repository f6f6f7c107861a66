/*
 * Converts millisecond timestamps into display strings and calendar fields, parses two date text
 * forms back into milliseconds, and measures and formats spans between two moments. Each
 * SimpleDateFormat is created afresh per call and runs in the device's default time zone, except
 * in formatTimeOfDay, which pins GMT. The year-to-second accessors cut fixed character ranges out
 * of formatDateTime's output, so they depend on its pattern. formatChatTime keeps two Calendars
 * and the week-name array in static fields shared by all calls. formatChatTime, formatCountdown
 * and the formatTimeAgo variants load their words through MyApplication.getContext(), while
 * formatRelativeDay takes a Context from the caller.
 */
package app.util3;

import android.content.Context;
import android.content.res.Resources;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

	/**
	 * Day names for formatChatTime, read from R.array.week_array the first time a
	 * two-to-seven-day-old time is formatted and then kept for the life of the process; index 0 is
	 * read for Sunday and 6 for Saturday.
	 */
	private static String[] weekNames;
	/**
	 * Created once by formatChatTime and reused by every later call; each call sets nowCalendar to
	 * the current time and targetCalendar to its argument before reading them.
	 */
	private static Calendar targetCalendar, nowCalendar;

	/** 一天的毫秒数 */
	private static final long DATE_MILI_SECOND_DAY = 24 * 60 * 60 * 1000;

	/** 一小时的毫秒数 */
	private static final long DATE_MILI_SECOND_HOUR = 60 * 60 * 1000;

	/** 一分钟的毫秒数 */
	private static final long DATE_MILI_SECOND_MINUTES = 60 * 1000;

	/** 一秒的毫秒数 */
	private static final long DATE_MILI_SECOND_SECOND = 1000;

	/**
	 * 获取时间是几号
	 */
	public static int getDayOfMonth(long time) {
		// Positions follow "yyyy-MM-dd HH:mm:ss": 0-4 year, 5-7 month, 8-10 day, 11-13 hour, 14-16
		// minute, 17-19 second, so "2017-08-08 15:19:07" gives day 8 here.
		String timeStr = formatDateTime(time);
		return Integer.parseInt(timeStr.substring(8, 10));
	}

	/**
	 * 获取时间是几秒
	 * 
	 * @param time
	 *            毫秒
	 */
	public static int getSecond(long time) {
		String formatDateTime = formatDateTime(time);
		return Integer.parseInt(formatDateTime.substring(17, 19));
	}

	/**
	 * 解析 yyyy年MM月dd日 格式的日期，失败时返回当前时间
	 */
	public static long parseChineseDate(String dateStr) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
		// Created before parsing so that text not matching the pattern, such as "2017-08-08",
		// yields the time of the call instead of an exception.
		Date date = new Date();
		try {
			date = format.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date.getTime();
	}

	/**
	 * 解析 yyyyMMdd 格式的日期，失败时返回当前时间
	 */
	public static long parseCompactDate(String dateStr) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Same fallback as parseChineseDate: "20170808" parses to local midnight of that day, and
		// unparseable text returns the current time.
		Date date = new Date();
		try {
			date = format.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date.getTime();
	}

	/**
	 * 获取当前时间的秒数
	 */
	public static long getCurrentSeconds() {
		return System.currentTimeMillis() / 1000L;
	}

	/**
	 * 获取时间是几点
	 */
	public static int getHourOfDay(long time) {
		String timeStr = formatDateTime(time);
		return Integer.parseInt(timeStr.substring(11, 13));
	}

	/**
	 * 获取时间是几分
	 */
	public static int getMinute(long time) {
		String formatDateTime = formatDateTime(time);
		return Integer.parseInt(formatDateTime.substring(14, 16));
	}

	/**
	 * 获取时间是几月
	 */
	public static int getMonth(long time) {
		String formatDateTime = formatDateTime(time);
		return Integer.parseInt(formatDateTime.substring(5, 7));
	}

	/**
	 * 获取时间是哪年
	 */
	public static int getYear(long time) {
		String formatDateTime = formatDateTime(time);
		return Integer.parseInt(formatDateTime.substring(0, 4));
	}

	/**
	 * 格式化成 yyyy-MM-dd HH:mm:ss
	 */
	public static String formatDateTime(long timeStampSeconds) {
		// The argument goes to Date(long), so it is read as milliseconds since the epoch.
		Date netDate = new Date(timeStampSeconds);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String timeStr = format.format(netDate);
		return timeStr;
	}

	/**
	 * 格式化成 yyyy-MM-dd HH:mm
	 */
	public static String formatDateTimeMinute(long timeStampSeconds) {
		Date netDate = new Date(timeStampSeconds);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String timeStr = format.format(netDate);
		return timeStr;
	}

	/**
	 * 格式化为 刚刚、今天时分、昨天、周几或日期
	 */
	public static String formatChatTime(long timeStampSeconds) {
		Context context = MyApplication.getContext();
		if (null == targetCalendar) {
			targetCalendar = Calendar.getInstance();
		}
		// 仅在内存中只初始化一次
		if (null == nowCalendar) {
			nowCalendar = Calendar.getInstance();
		}
		// Refreshed on every call because the cached Calendar would otherwise keep the time it was
		// last set to.
		nowCalendar.setTimeInMillis(System.currentTimeMillis());
		int day;
		targetCalendar.setTimeInMillis(timeStampSeconds);

		int year = nowCalendar.get(Calendar.YEAR);
		int year2 = targetCalendar.get(Calendar.YEAR);
		// The day difference is computed only within one calendar year; across a year boundary day
		// is -1 and falls through to the dated branch, so December 31 viewed on January 1 prints
		// with its year rather than as yesterday.
		if (year == year2) {
			day = nowCalendar.get(Calendar.DAY_OF_YEAR) - targetCalendar.get(Calendar.DAY_OF_YEAR);
		} else {
			day = -1;
		}
		//刚刚
		long currentTimeMillis = System.currentTimeMillis();
		// Under a minute old on the same day gives "just now"; a target later today also lands
		// here, since the difference is then negative.
		if (day == 0 && currentTimeMillis - timeStampSeconds < 1 * 60 * 1000) {
			return context.getString(R.string.just_now);
		}
		//今天
		if (day == 0) {
			// Any other time earlier today shows only hours and minutes, e.g. 09时05分.
			return new SimpleDateFormat("HH时mm分", Locale.CHINA).format(new Date(timeStampSeconds));
		}
		//昨天
		else if (day == 1) {
			return context.getString(R.string.yesterday) + "  " + new SimpleDateFormat("HH时mm分", Locale.CHINA).format(new Date(timeStampSeconds));
		}
		//周几
		else if (day >= 2 && day < 8) {
			// Loaded once and kept; the array needs at least seven entries for that index.
			if (null == weekNames) {
				Resources resources = context.getResources();
				weekNames = resources.getStringArray(R.array.week_array);
			}
			targetCalendar.setTimeInMillis(timeStampSeconds);
			int dayOfWeek = targetCalendar.get(Calendar.DAY_OF_WEEK);
			return weekNames[dayOfWeek - 1] + "  " + new SimpleDateFormat("HH时mm分", Locale.CHINA).format(new Date(timeStampSeconds));
			// 8天前
		} else {
			if (null == targetCalendar) {
				targetCalendar = Calendar.getInstance();
			}
			// targetCalendar already holds the argument from the start of the call, so this is the
			// target's year; the same year with eight or more days back, or a future day, prints
			// month and day only.
			int yearTarget = targetCalendar.get(Calendar.YEAR);
			targetCalendar.setTimeInMillis(timeStampSeconds);
			int yearNow = nowCalendar.get(Calendar.YEAR);
			if (yearTarget != yearNow) {
				return new SimpleDateFormat("yyyy年MM月dd日 HH时mm分", Locale.CHINA).format(new Date(timeStampSeconds));
			}
			return new SimpleDateFormat("MM月dd日 HH时mm分", Locale.CHINA).format(new Date(timeStampSeconds));
		}

	}

	/**
	 * 判断是否是同一天
	 */
	public static Boolean isSameDay(long lastTime) {
		long nowTime = System.currentTimeMillis();
		// Both moments are reduced to a yyyy-MM-dd string in the default time zone, so 23:59 and
		// 00:01 of the next day count as different days although two minutes apart.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String lastTimeStr = format.format(lastTime);
		String nowTimeStr = format.format(nowTime);
		return lastTimeStr.equals(nowTimeStr);
	}

	/**
	 * 相差一天及以上返回日期，否则返回月日时分
	 */
	public static String formatDateOrTime(long timeStampSeconds) {
		long currentTimeMillis = System.currentTimeMillis();
		long difMillis = currentTimeMillis - timeStampSeconds;
		// Integer division truncates before abs, so 23 hours in either direction gives 0 and the
		// month-day-time form, while 25 hours gives 1 and the plain date.
		long difDay = Math.abs(difMillis / (1000 * 60 * 60 * 24));
		String dateStr = "";
		if (difDay > 0) {
			dateStr = formatDate(timeStampSeconds);
		} else {
			dateStr = formatMonthDayTime(timeStampSeconds);
		}
		return dateStr;
	}

	/**
	 * 格式化成 2017-07-27
	 */
	public static String formatDate(long timeStampSeconds) {
		Date netDate = new Date(timeStampSeconds);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String timeStr = format.format(netDate);
		return timeStr;
	}

	/**
	 * 根据秒 格式化成 2017-07-27
	 */
	public static String formatDateFromSeconds(long timeStampSeconds) {
		// This input is seconds and is scaled to milliseconds; formatDate beside it takes
		// milliseconds.
		Date netDate = new Date(timeStampSeconds * 1000);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String timeStr = format.format(netDate);
		return timeStr;
	}

	/**
	 * 格式化成 2017.08.08
	 */
	public static String formatDotDate(long timeStampSeconds) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
		String timeStr = format.format(new Date(timeStampSeconds));
		return timeStr;
	}

	/**
	 * 格式化成 2017.08.08
	 */
	public static String formatDotDateStrict(long timeStampSeconds) {
		Date netDate = new Date(timeStampSeconds);
		SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
		String timeStr = format.format(netDate);
		return timeStr;
	}

	/**
	 * 格式化成 2017年08月08日
	 */
	public static String formatChineseDate(long timeStampSeconds) {
		Date netDate = new Date(timeStampSeconds);
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
		String timeStr = format.format(netDate);
		return timeStr;
	}

	/**
	 * 格式化成 yyyyMMdd
	 */
	public static String formatCompactDate(long timeStampSeconds) {
		Date netDate = new Date(timeStampSeconds);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		String timeStr = format.format(netDate);
		return timeStr;
	}

	/**
	 * 将 ago 天前的日期格式化成 yyyyMMdd
	 */
	public static String formatCompactDateDaysAgo(long timeStampSeconds, int ago) {
		// The 24L literal makes the product long, so a large ago cannot overflow int; a negative
		// ago moves the date forward.
		Date netDate = new Date(timeStampSeconds - ago * 24L * 60 * 60 * 1000);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		String timeStr = format.format(netDate);
		return timeStr;
	}

	/**
	 * 格式化成月日时分 03.30 15:19
	 */
	public static String formatMonthDayTime(long timeStampSeconds) {
		Date netDate = new Date(timeStampSeconds);
		SimpleDateFormat format = new SimpleDateFormat("MM.dd HH:mm");
		String timeStr = format.format(netDate);
		return timeStr;
	}

	/**
	 * 超过一天格式化成n天，否则格式化成 时:分:秒，秒数四舍五入
	 */
	public static String formatCountdown(long timeStampSeconds) {
		Context context = MyApplication.getContext();
		String strDay = "";
		String strHour = "";
		String strMinute = "";
		String strSecond = "";
		// Checked on the raw milliseconds before rounding, so 86,399,600 ms stays under a day,
		// rounds to 86,400 s and prints "24:00:00".
		long day = timeStampSeconds / (24 * 60 * 60 * 1000);
		if (day > 0) {
			// A day or more shows only the whole day count followed by R.string.day, e.g.
			// 90,000,000 ms gives 1.
			strDay = day + context.getString(R.string.day) + "  ";
			return strDay;
		}
		// Worked example: 3,723,400 ms rounds to 3,723 s, giving hour 1, minute 2, second 3 and
		// "1:02:03"; hours are not zero-padded while minutes and seconds are.
		long roundedSeconds = Math.round(timeStampSeconds / 1000.0);
		long hour = roundedSeconds / (60 * 60);
		long minute = (roundedSeconds % (60 * 60)) / 60;
		long second = roundedSeconds % 60;
		if (hour < 10) {
			strHour += hour + ":";
		} else {
			strHour += hour + ":";
		}
		if (minute < 10) {
			strMinute += "0" + minute + ":";
		} else {
			strMinute += minute + ":";
		}
		if (second < 10) {
			strSecond += "0" + second;
		} else {
			strSecond += second;
		}
		String formatData = strHour + strMinute + strSecond;
		return formatData;
	}

	/**
	 * 将毫秒数格式化成 mm:ss，超过一小时为 HH:mm:ss
	 */
	public static String formatSeconds(int ms) {
		// Partial seconds are dropped, so 3,725,999 ms gives "01:02:05" and 65,000 ms gives
		// "01:05"; the hour field appears only from 3,600,000 ms.
		int seconds = ms / 1000;
		int second = seconds % 60;
		int minute = (seconds / 60) % 60;
		int hour = seconds / 3600;
		if (hour > 0) {
			return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
		} else {
			return String.format(Locale.CHINA, "%02d:%02d", minute, second);
		}
	}


	/**
	 * 传入毫秒数，返回指定格式时间00:00:00
	 * 时长
	 */
	public static String formatTimeOfDay(int millis) {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
		// GMT+0 keeps the local offset out, so the value formats as a duration; HH wraps at a day,
		// so 90,000,000 ms (25 hours) gives "01:00:00".
		formatter.setTimeZone(TimeZone.getTimeZone("GMT+0"));
		Date date = new Date();
		date.setTime(millis);
		return formatter.format(date);
	}

	/**
	 * 格式化成月日时分 03.31 13:00
	 */
	public static String formatDateTimeShort(long timeStampSeconds) {
		Date netDate = new Date(timeStampSeconds);
		SimpleDateFormat format = new SimpleDateFormat("MM.dd HH:mm");
		String timeStr = format.format(netDate);
		return timeStr;
	}

	/**
	 * 获取时间差值
	 */
	public static long getAbsDifference(long startMillis, long endMillis) {
		if (startMillis < endMillis) {
			return endMillis - startMillis;
		} else {
			return startMillis - endMillis;
		}
	}

	/**
	 * 获取时间差值天数
	 */
	public static long getDaysBetween(long startSeconds, long endSeconds) {
		long days = 0;
		long second;
		if (startSeconds < endSeconds) {
			second = endSeconds - startSeconds;
		} else {
			second = startSeconds - endSeconds;
		}
		// The arguments are treated as seconds here: a difference of 200,000 gives 2 days and
		// 86,399 gives 0.
		days = second / 24 / 3600;
		if (days < 1) {
			days = 0;
		}
		return days;
	}

	/**
	 * 时间差，格式化为n天n时n分n秒，省略开头为0的单位
	 */
	public static String formatTimeSpan(long startSeconds, long endSeconds) {
		long timeDiff = 0;
		if (startSeconds < endSeconds) {
			timeDiff = endSeconds - startSeconds;
		} else {
			timeDiff = startSeconds - endSeconds;
		}
		// The difference is split with the millisecond constants, e.g. 90,061,000 gives 1 day, 1
		// hour, 1 minute, 1 second; units before the first non-zero one are left out but later
		// zeros stay, so 3,600,000 gives 1小时0分钟0秒.
		long day = timeDiff / DATE_MILI_SECOND_DAY;
		long hour = (timeDiff / DATE_MILI_SECOND_HOUR) - day * 24;
		long minute = (timeDiff / DATE_MILI_SECOND_MINUTES) - day * 24 * 60 - hour * 60;
		long second = timeDiff / DATE_MILI_SECOND_SECOND - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60;
		if (day != 0) {
			return day + "天" + hour + "小时" + minute + "分钟" + second + "秒";
		}
		if (hour != 0) {
			return hour + "小时" + minute + "分钟" + second + "秒";
		}
		if (minute != 0) {
			return minute + "分钟" + second + "秒";
		}
		if (second != 0) {
			return second + "秒";
		}
		return "0秒";
	}

	/**
	 * 获取时间是今天，昨天或更早
	 */
	public static String formatRelativeDay(Context context, long currentTimeMillis) throws ParseException {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// Formatting to yyyy-MM-dd and parsing back cuts both moments to local midnight, so the
		// difference counts calendar days rather than 24-hour spans.
		Date date = df.parse(df.format(new Date(currentTimeMillis)));
		Date currentDate = df.parse(df.format(new Date()));

		long diff = currentDate.getTime() - date.getTime();
		long day = diff / (1000 * 60 * 60 * 24);

		// A target after today gives a negative count and therefore also "today".
		if (day < 1) {
			return context.getString(R.string.today);
		} else if (day == 1) {
			return context.getString(R.string.yesterday);
		} else {
			return context.getString(R.string.more_early);
		}
	}

	/**
	 * 将时长格式化为 mm 分钟 ss 秒
	 */
	public static String formatElapsed(long duration) {
		// Days and hours are stripped off first, so the printed minutes are the remainder within
		// the hour: 3,725,000 ms gives "02 分钟 05 秒".
		long days = duration / (24 * 60 * 60 * 1000);
		duration = duration - days * (24 * 60 * 60 * 1000);
		long hours = duration / (60 * 60 * 1000);
		duration = duration - hours * (60 * 60 * 1000);
		long minutes = duration / (60 * 1000);
		duration = duration - minutes * (60 * 1000);
		long seconds = duration / 1000;
		long millis = duration % 1000;
		// 天
		String Days = days + "";
		if (days < 10) {
			Days = "0" + Days;
		} else {
			Days = "" + Days;
		}
		// 小时
		String Hours = hours + "";
		if (hours < 10) {
			Hours = "0" + Hours;
		} else {
			Hours = "" + Hours;
		}
		// 分钟
		String Minutes = minutes + "";
		if (minutes < 10) {
			Minutes = "0" + Minutes;
		} else {
			Minutes = "" + Minutes;
		}
		// 秒
		String Seconds = seconds + "";
		if (seconds < 10) {
			Seconds = "0" + Seconds;
		} else {
			Seconds = "" + Seconds;
		}
		return Minutes + " 分钟 " + Seconds + " 秒";
	}

	/**
	 * 获取时间描述 如：3小时前
	 */
	public static String formatTimeAgo(long time) {
		Context context = MyApplication.getContext();
		long now = System.currentTimeMillis();
		long duration = now - time;
		// Buckets by age: under a minute is "just now", under an hour whole minutes, under a day
		// whole hours, e.g. 7,500,000 ms gives 2 plus R.string.hour_ago; a future time has a
		// negative duration and falls to the date branch.
		if (duration < 60 * 1000 && duration >= 0) {
			return context.getString(R.string.just_now);
		} else if (duration >= 60 * 1000 && duration < 60 * 60 * 1000) {
			return (duration / (60 * 1000)) + context.getString(R.string.minutes_ago);
		} else if (duration >= 60 * 60 * 1000 && duration < 24 * 60 * 60 * 1000) {
			return (duration / (60 * 60 * 1000)) + context.getString(R.string.hour_ago);
			// 超过一天则返回日期
		} else {
			Calendar calendar = Calendar.getInstance();
			// Read before setTimeInMillis, so year1 is the current year; a time from another year
			// keeps its year in the output.
			int year1 = calendar.get(Calendar.YEAR);
			calendar.setTimeInMillis(time);
			int year2 = calendar.get(Calendar.YEAR);
			if (year1 != year2) {
				return new SimpleDateFormat("yyyy-MM-dd  HH:mm", Locale.CHINA).format(new Date(time));
			} else {
				return new SimpleDateFormat("MM-dd  HH:mm", Locale.CHINA).format(new Date(time));
			}
		}
	}

	/**
	 * 获取时间描述 如：08-02
	 */
	public static String formatTimeAgoShort(long time) {
		Context context = MyApplication.getContext();
		long now = System.currentTimeMillis();
		long duration = now - time;
		// Same age buckets as formatTimeAgo; only the dated form differs, with a two-digit year
		// for other years.
		if (duration < 60 * 1000 && duration >= 0) {
			return context.getString(R.string.just_now);
		} else if (duration >= 60 * 1000 && duration < 60 * 60 * 1000) {
			return (duration / (60 * 1000)) + context.getString(R.string.minutes_ago);
		} else if (duration >= 60 * 60 * 1000 && duration < 24 * 60 * 60 * 1000) {
			return (duration / (60 * 60 * 1000)) + context.getString(R.string.hour_ago);
			// 超过一天则返回日期
		} else {
			Calendar calendar = Calendar.getInstance();
			int year1 = calendar.get(Calendar.YEAR);
			calendar.setTimeInMillis(time);
			int year2 = calendar.get(Calendar.YEAR);
			if (year1 != year2) {
				return new SimpleDateFormat("yy-MM-dd").format(new Date(time));
			} else {
				return new SimpleDateFormat("MM-dd").format(new Date(time));
			}
		}
	}

	/**
	 * 获取时间描述 如：3小时前
	 */
	public static String formatTimeAgoDotted(long time) {
		Context context = MyApplication.getContext();
		long now = System.currentTimeMillis();
		long duration = now - time;
		// Same buckets again; older times show yyyy.MM.dd in other years and MM月dd日 in the current
		// one.
		if (duration < 60 * 1000 && duration >= 0) {
			return context.getString(R.string.just_now);
		} else if (duration >= 60 * 1000 && duration < 60 * 60 * 1000) {
			return (duration / (60 * 1000)) + context.getString(R.string.minutes_ago);
		} else if (duration >= 60 * 60 * 1000 && duration < 24 * 60 * 60 * 1000) {
			return (duration / (60 * 60 * 1000)) + context.getString(R.string.hour_ago);
			// 超过一天则返回日期
		} else {
			Calendar calendar = Calendar.getInstance();
			int year1 = calendar.get(Calendar.YEAR);
			calendar.setTimeInMillis(time);
			int year2 = calendar.get(Calendar.YEAR);
			if (year1 != year2) {
				return new SimpleDateFormat("yyyy.MM.dd").format(new Date(time));
			} else {
				return new SimpleDateFormat("MM月dd日").format(new Date(time));
			}
		}
	}

	/**
	 * 获取日期差值天数. days
	 */
	public static int getDayCount(long millis) {
		// Whole days, truncated toward zero, with negatives clamped, so -90,000,000 ms gives 0
		// rather than -1.
		long cnt = millis / DATE_MILI_SECOND_DAY;
		if (cnt < 0) {
			cnt = 0;
		}
		return (int) cnt;
	}


	public static long getDuration(long startMillis, long endMillis) {
		return getAbsDifference(startMillis, endMillis);
	}

	/** The time between the two moments in whole seconds, as text. */
	public static String formatDuration(long startMillis, long endMillis) {
		return String.valueOf(getAbsDifference(startMillis, endMillis) / 1000);
	}

	/** A time in milliseconds as "yyyy-MM-dd HH:mm". */
	public static String formatTime(long millis) {
		return formatDateTimeMinute(millis);
	}

	public static String formatTimeOfDay(long millis) {
		// The cast keeps only the low 32 bits, so spans beyond Integer.MAX_VALUE ms, about 24.8
		// days, wrap before formatting.
		return formatTimeOfDay((int) millis);
	}
}
