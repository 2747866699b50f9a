/*
 * Wraps adding and removing calendar reminders through one shared, lazily created instance.
 * Callers build a start/end pair with pairOf or adjustTimestamp and may suffix the text with
 * appendTypeSuffix, then pass both to addReminder. addReminder runs a b_2 chain for the two
 * calendar permissions. Its success callback asks hasReminder and then either deletes the matching
 * events or adds one, reporting the outcome through ResultCallback. The chain also receives a
 * CalendarPermissionDialog as a further callback.
 */
package com.draledor.common.tools;

import android.content.Context;

import com.yanzhenjie.permission.a_2;
import com.yanzhenjie.permission.b_2;
import com.yanzhenjie.permission.e_2;
import com.yanzhenjie.permission.f_2;

import java.util.List;

/**
 * 此辅助类是对日历提醒的封装
 */
public class CalendarReminderHelper {
    private static CalendarReminderHelper instance;

    public static CalendarReminderHelper getInstance() {
        // The instance is created on the first call and the same object is returned after that.
        if (instance == null) {
            instance = new CalendarReminderHelper();
        }
        return instance;
    }

    /**
     * @param millis 毫秒
     * @return 起始时间和结束时间
     */
    public long[] pairOf(long millis) {
        // Start and end are the same instant, so 1000 gives {1000, 1000}.
        return new long[]{millis, millis};
    }

    public long[] adjustTimestamp(long millis, int market, String secuType) {
        int marketType = CodeConverter.marketCategory(market);
        // The category returned by CodeConverter is compared with the codes 10000, 20000 and
        // 30000. Any other value leaves millis unchanged.
        if (marketType == 10000 || marketType == 30000) {
            // 9 hours
            millis += 32400000L;
            return new long[]{millis, millis};
        }
        if (marketType == 20000) {
            // Only a secuType exactly equal to "2" takes the 21.5-hour branch. Blank, "1" and any
            // other value such as "3" all add 18 hours, that is 64,800,000 ms.
            if (StringUtils2.isBlank(secuType) || StringUtils2.isEqualNonBlank(secuType, "1")
                    || !StringUtils2.isEqualNonBlank(secuType, "2")) {
                // 18 hours
                millis += 64800000L;
            } else {
                // 21.5 hours
                millis = (long) (millis + 7.74E07);
            }
            return new long[]{millis, millis};
        }
        return new long[]{millis, millis};
    }

    public String appendTypeSuffix(String tips, String type) {
        // A switch on a String throws NullPointerException when type is null. Both caibao keys get
        // the same suffix, and unknown types return tips unchanged.
        switch (type) {
            case "type_caibao":
            case "type_caibao_rili":
                return tips + "财报";
            case "type_jiari":
                return tips + "假日";
            case "type_shijian":
                return tips + "事件";
            case "type_xgss":
                return tips + "新股上市";
            case "type_jjsj":
                return tips + "经济数据";
            default:
                return tips;
        }
    }

    public void addReminder(Context context, final String tips, final String type, final long[] timestamp, final ResultCallback callback) {
        b_2.f(context)
                .b()
                .c("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR")
                .a(new a_2<List<String>>() {
                    @Override
                    public void a(List<String> list) {
                        // This acts as a toggle: an existing matching event is removed, otherwise
                        // one is added. timestamp must hold at least two elements, start then end.
                        if (hasReminder(context, tips, type, timestamp)) {
                            // 已经添加了，则视为删除
                            CalendarReminder.deleteEvents(context, tips, type, timestamp[0], timestamp[1]);
                            if (callback != null) {
                                callback.onResult(false);
                            }
                        } else {
                            CalendarReminder.addEvent(context, tips, type, timestamp[0], timestamp[1], 0);
                            if (callback != null) {
                                callback.onResult(true);
                            }
                        }
                    }
                })
                .c(new e_2<List<String>>() {
                    @Override
                    public void a(Context context, List<String> list, f_2 execute) {
                        // Calls execute on the supplied f_2 immediately, without any prompt of its
                        // own.
                        execute.execute();
                    }
                })
                .b(new CalendarPermissionDialog(this, context))
                .start();
    }

    public boolean hasReminder(Context context, final String tips, final String type, long[] timestamp) {
        // When this b_2.e check fails, the calendar is not queried and false is returned.
        if (b_2.e(context, "android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR")) {
            return CalendarReminder.hasEvent(context, tips, type, timestamp[0], timestamp[1]);
        }
        return false;
    }

    public interface ResultCallback {
        /**
         * add is true when an event was added and false when existing matching events were
         * deleted.
         */
        void onResult(boolean add);
    }

}
