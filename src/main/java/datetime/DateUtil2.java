/*
 * Static helpers that reshape date and time strings: they cut week and month trade times, strip
 * separators, compact timestamps, pass a K-line date to formatYesterdayOf, and map a chart type
 * code to a begin/end date pair. Parsing and calendar work go to the common tools DateUtil2 and
 * TextFormatUtils, and no state is shared.
 */
package datetime;

import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.ui.widget.kChart.ext.DateExtKt;

import java.util.Date;

/**
 * 日期工具类
 */
@Deprecated
public class DateUtil2
{

    /**
     * （周、月）交易时间
     *
     * @param time 交易时间
     * @param tab  标签  //3周，4月
     * @return 周或月的格式化以后
     */
    public static String formatTradeTime(String time, int tab)
    {
        if (TextFormatUtils.isBlank(time))
        {
            return "";
        }
        //3周，4月
        switch (tab)
        {
            case 3:
                // Week case: dashes are removed and the last two characters dropped, so
                // "2023-01-0512" becomes "2023010512" and then "20230105".
                time = time.replaceAll("-", "");
                //周
                if (time.length() < 2)
                {
                    return "";
                }
                return time.substring(0, time.length() - 2).trim();
            case 4:
                time = time.replaceAll("-", "");
                //月
                try
                {
                    // Month case expects "date;time" after dash removal, e.g.
                    // "20230105xx;09:30:00" gives "20230105 09:30"; a missing ';' or short parts
                    // throw and fall back to the dash-stripped input.
                    String[] arr = time.split(";");
                    String day = arr[0];
                    String timeNew = arr[1];
                    return day.substring(0, 8) + " " + timeNew.substring(0, 5);

                } catch (Exception e)
                {
                    e.printStackTrace();
                    return time;
                }
            default:
                break;
        }
        // Any tab other than 3 or 4 yields an empty string.
        return "";
    }

    public static String formatKLineDate(String date)
    {
        // The K-line date is first converted with kLine2yyyyMMdd, so the parse pattern matches.
        Date currDate = com.draledor.common.tools.DateUtil2.parseDateSafe(DateExtKt.kLine2yyyyMMdd(date), "yyyyMMdd");
        return com.draledor.common.tools.DateUtil2.formatYesterdayOf(currDate, "yyyyMMdd");
    }

    /**
     * 截取前5个字符
     */
    public static String trimToFiveChars(String date)
    {
        return TextFormatUtils.substringRange(date, 0, 5);
    }

    /**
     * 剔除年月日时间之间“nbsp -:”字符
     */
    public static String stripSeparators(String timeInfo)
    {
        return timeInfo.replace("&nbsp;", "").replace("-", "").replace(":", "");
    }

    public static String toCompactTimestamp(String raw)
    {
        String timeInfo = stripSeparators(raw);
        // Example: "2023-01-05&nbsp;09:30:00" strips to "20230105093000", then keeps
        // "202301050930".
        return TextFormatUtils.substringRange(timeInfo, 0, 12);
    }

    /**
     * @param date 原始时间
     * @param type 标签
     * @return 日期区间
     */
    public static String[] splitDateByType(String date, int type)
    {
        if (TextFormatUtils.isBlank(date))
        {
            return null;
        }
        String begin;
        String end;
        // The end is always the input date; only the begin depends on type, and blank input or an
        // unknown type gives null.
        end = date;
        switch (type)
        {
            case 2:          // 日线
                begin = date;
                break;

            case 3:          // 周线
                begin = com.draledor.common.tools.DateUtil2.getWeekStart(date, "yyyyMMdd");
                break;

            case 4:          // 月线
                begin = com.draledor.common.tools.DateUtil2.getMonthStart(date, "yyyyMMdd");
                break;

            case 11:         // 季线
                begin = com.draledor.common.tools.DateUtil2.getQuarterStart(date, "yyyyMMdd");
                break;

            case 12:         // 年线
                begin = com.draledor.common.tools.DateUtil2.getYearStart(date, "yyyyMMdd");
                break;

            default:
                return null;
        }
        return new String[]{begin, end};
    }

    public static String formatMonthDayTime(String timeInfo)
    {
        String raw = stripSeparators(timeInfo);
        // Input must reduce to MMddHHmm once separators are removed, or reformatDate cannot read
        // it.
        return com.draledor.common.tools.DateUtil2.reformatDate(raw, "MMddHHmm", "HH:mm");
    }
}
