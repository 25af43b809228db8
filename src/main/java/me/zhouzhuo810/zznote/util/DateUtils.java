/*
 * Formats the current date and time in the default locale as text suitable for storing on notes.
 */
package me.zhouzhuo810.zznote.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String getCurrentDate(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        return sdf.format(new Date());
    }

    public static String getCurrentTime(){
        Calendar calendar=Calendar.getInstance();
        int am_pm=calendar.get(Calendar.AM_PM);
        // HOUR runs from 0 to 11, so half past twelve in the afternoon formats as 下午 00:30; the
        // prefix is chosen from AM_PM.
        int hour=calendar.get(Calendar.HOUR);
        int minute=calendar.get(Calendar.MINUTE);
        return String.format(Locale.getDefault(),am_pm==Calendar.AM?"上午 %02d:%02d":"下午 %02d:%02d",hour,minute);
    }

}
