package pl.ralririo.smokorder.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Every date string the app stores starts with the day as "yyyy-MM-dd", so dates sort as text and
 * a day string (getDateFromCalendar, formatDate) is a prefix of a full date (format). A new
 * SimpleDateFormat is made on each call because the class is not thread-safe.
 */
public class DateUtil {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DAY = "yyyy-MM-dd";
    private static final String DAY_MINUTES = "yyyy-MM-dd HH:mm";
    private static final String TIME = "HH:mm";
    /** HTTP date as in "Wed, 12 Feb 1997 16:29:51 GMT"; "z" also parses "-0500". */
    private static final String HTTP_DATE = "EEE, dd MMM yyyy HH:mm:ss z";

    /**
     * Local time, "yyyy-MM-dd HH:mm:ss".
     */
    public static String format(Date date) {
        return new SimpleDateFormat(DATE_TIME, Locale.US).format(date);
    }

    /**
     * Date of a locally stored sent message. It has the same local "yyyy-MM-dd HH:mm:ss" form as
     * the dates of received messages, which are shown and filtered as they come.
     */
    public static String formatServer(Date date) {
        return format(date);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" in UTC (job dates from the server) to the same form in local time.
     */
    public static String utcToLocal(String utcDate) throws ParseException {
        SimpleDateFormat utc = new SimpleDateFormat(DATE_TIME, Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = utc.parse(utcDate);
        return format(date);
    }

    /**
     * The calendar's day as "yyyy-MM-dd".
     */
    public static String getDateFromCalendar(Calendar calendar) {
        SimpleDateFormat sdf = new SimpleDateFormat(DAY, Locale.US);
        sdf.setTimeZone(calendar.getTimeZone());
        return sdf.format(calendar.getTime());
    }

    /**
     * Parses local "yyyy-MM-dd HH:mm" (the day label of AddNewOrderActivity); null when it does
     * not parse.
     */
    public static Date stringToDate(String date) {
        try {
            return new SimpleDateFormat(DAY_MINUTES, Locale.US).parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * True when both "yyyy-MM-dd" days parse and from is not after to (the same day is allowed);
     * false for a reversed range or an unreadable day.
     */
    public static boolean compareDates(String from, String to) {
        SimpleDateFormat sdf = new SimpleDateFormat(DAY, Locale.US);
        try {
            return !sdf.parse(from).after(sdf.parse(to));
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * "yyyy-MM-dd" from a day, a 1-based month (1 = January) and a year.
     */
    public static String formatDate(int day, int month, int year) {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    /**
     * Day part ("yyyy-MM-dd") of a "yyyy-MM-dd HH:mm:ss" date; an unreadable date is returned as
     * it is.
     */
    public static String parseStringToDate(String date) {
        if (date == null)
            return null;
        try {
            Date d = new SimpleDateFormat(DATE_TIME, Locale.US).parse(date);
            return new SimpleDateFormat(DAY, Locale.US).format(d);
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * Time part ("HH:mm") of a "yyyy-MM-dd HH:mm:ss" date; empty when it does not parse.
     */
    public static String parseStringToTime(String date) {
        if (date == null)
            return "";
        try {
            Date d = new SimpleDateFormat(DATE_TIME, Locale.US).parse(date);
            return new SimpleDateFormat(TIME, Locale.US).format(d);
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * HTTP date (Content-Disposition creation-date, e.g. "Wed, 12 Feb 1997 16:29:51 GMT") to the
     * local form of format(); null when it does not parse.
     */
    public static String parseGTM(String httpDate) {
        try {
            Date date = new SimpleDateFormat(HTTP_DATE, Locale.US).parse(httpDate);
            return format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
