/*
 * Holds one trading window given as "HH:mm" start and end strings and keeps parsed hour and minute
 * copies that the setters update along with the strings. timeInRange reads an order date's hour
 * and minute in a given time zone and checks them against the window, with both ends inclusive.
 * Bounds are compared as times within one day, so a window whose end hour is earlier than its
 * start hour matches no time at all.
 */
package com.dordevo.trade.condorder.createcond.timecond;

import android.text.TextUtils;

import com.draledor.common.domain.IBean;
import com.draledor.common.tools.TextFormatUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TradeTimeBean implements IBean {
    private String startTime;
    private String endTime;
    private int startHour;
    private int startMin;
    private int endHour;
    private int endMin;
    public static final String S_TYPE_US = "US";
    public static final String S_TYPE_A = "A";
    public static final String S_TYPE_HK = "HK";

    public static final String S_TYPE_US_20010 = "20010";
    public static final String S_TYPE_US_20011 = "20011";
    public static final String S_TYPE_US_PRE_POST    = "US_PRE_POST";
    public static final String S_TYPE_US_HALF = "US_HALF";
    public static final String S_TYPE_GRAY = "GRAY";
    public static final String S_TYPE_GRAY_HALF = "GRAY_HALF";
    public static final String S_TYPE_US_20010_HALF = "20010_HALF";
    public static final String S_TYPE_US_20011_HALF = "20011_HALF";

    public TradeTimeBean(){

    }

    public TradeTimeBean(String startTime, String endTime){
        setStartTime(startTime);
        setEndTime(endTime);

    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * Parses only a non-empty string that splits on ':' into at least two parts; otherwise endHour
     * and endMin keep their previous values. Example: "16:00" gives hour 16 and minute 0.
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
        if (!TextUtils.isEmpty(endTime)){
            String[] array = endTime.split(":");
            if (array != null && array.length > 1){
                endHour = TextFormatUtils.parseIntOrZero(array[0]);
                endMin = TextFormatUtils.parseIntOrZero(array[1]);
            }
        }
    }

    /**
     * Same parsing as setEndTime. Example: "09:30" sets startHour 9 and startMin 30, and a string
     * without ':' leaves both unchanged.
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
        if (!TextUtils.isEmpty(startTime)){
            String[] array = startTime.split(":");
            if (array != null && array.length > 1){
                startHour = TextFormatUtils.parseIntOrZero(array[0]);
                startMin = TextFormatUtils.parseIntOrZero(array[1]);
            }
        }
    }

    /**
     * setTimeZone after setTime keeps the instant and changes only the zone, so the hour and
     * minute read next are local time in timeZone.
     */
    public boolean timeInRange(TimeZone timeZone, Date orderDate){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(orderDate);
        calendar.setTimeZone(timeZone);
        int savedHour = calendar.get(Calendar.HOUR_OF_DAY);
        int savedMin = calendar.get(Calendar.MINUTE);

        if (savedHour < startHour){
            return false;
        }
        else if (savedHour > endHour){
            return false;
        }
        else
        {
            // In the start hour the minute must reach startMin, and if the start and end hours are
            // the same it must also not pass endMin. Example: window 09:30–16:00 with an order at
            // 09:45 gives 45 ≥ 30 and 9 < 16, so true.
            if (savedHour == startHour)
            {
                return savedMin >= startMin && (savedHour < endHour || savedMin <= endMin);
            }
            else if (savedHour == endHour)
            {
                return savedMin<=endMin;
            }
            // Hours strictly between the start and end hours are in range whatever the minute.
            return true;
        }
    }
}
