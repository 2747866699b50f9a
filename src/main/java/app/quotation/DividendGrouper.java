/*
 * Sorts dividend records into five period buckets (year, season, month, week, day) in one pass and
 * returns them under those names as keys of the outer map. Each record lands in one list per
 * bucket type, and the lists keep input order. A null list yields null; an empty list yields five
 * empty maps.
 */
package app.quotation;

import com.draledor.common.tools.DateUtil2;
import com.draledor.stock.bean.quotation.DividendBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DividendGrouper {
    public static HashMap<String, Map<String, ArrayList<DividendBean>>> groupDividendsByPeriod(List<DividendBean> list) {
        if (list == null) {
            return null;
        }

        HashMap<String, ArrayList<DividendBean>> yearHash = new HashMap<String, ArrayList<DividendBean>>();
        HashMap<String, ArrayList<DividendBean>> seasonHash = new HashMap<String, ArrayList<DividendBean>>();
        HashMap<String, ArrayList<DividendBean>> monthHash = new HashMap<String, ArrayList<DividendBean>>();
        HashMap<String, ArrayList<DividendBean>> weekHash = new HashMap<String, ArrayList<DividendBean>>();
        HashMap<String, ArrayList<DividendBean>> dayHash = new HashMap<String, ArrayList<DividendBean>>();

        for (int i = 0; i < list.size(); i++) {
            DividendBean info = list.get(i);
            String dateStr = info.getDate();

            // Each record's date is read in yyyyMMdd form; the year, month and week below all come
            // from this one parsed Date.
            Date date = DateUtil2.parseDateOrNull(dateStr,"yyyyMMdd");
            int year = DateUtil2.getYear(date);
            int month = DateUtil2.getMonth(date);
            int week = DateUtil2.getWeekOfYear(date);


            // Day keys are the raw date strings, not the parsed date.
            ArrayList<DividendBean> dayList = dayHash.get(dateStr);
            if (dayList == null) {
                dayList = new ArrayList<DividendBean>();
            }
            dayList.add(info);
            // The put stores a newly created list; for an existing list it rewrites the same
            // reference.
            dayHash.put(dateStr, dayList);

            // Keys join year and number with no separator or padding: 2021 and 11 give "202111",
            // and 2021 and 3 give "20213".
            ArrayList<DividendBean> monthList = monthHash.get("" + year + month);
            if (monthList == null) {
                monthList = new ArrayList<DividendBean>();
            }
            monthList.add(info);
            monthHash.put("" + year + month, monthList);

            // 12 月里属于第 1 周的日期归入下一年
            int weekYear = year;
            if (week == 1 && month == 12){
                // The bumped year is used only for the week key; season and year keys keep the
                // calendar year.
                weekYear = year + 1;
            }

            // Example: a 30 December date reported in week 1 gets week key year+1 followed by "1",
            // while its month, season and year keys stay in the December year.
            ArrayList<DividendBean> weekList = weekHash.get("" + weekYear + week);
            if (weekList == null) {
                weekList = new ArrayList<DividendBean>();
            }
            weekList.add(info);
            weekHash.put("" + weekYear + week, weekList);

            // Maps months 1 to 12 to quarters: month 8 gives (7 / 3) + 1 = 3, and month 12 gives
            // 4.
            int season = ((month - 1) / 3) + 1;
            ArrayList<DividendBean> seasonList = seasonHash.get("" + year + season);
            if (seasonList == null) {
                seasonList = new ArrayList<DividendBean>();
            }
            seasonList.add(info);
            seasonHash.put("" + year + season, seasonList);

            ArrayList<DividendBean> yearList = yearHash.get("" + year);
            if (yearList == null) {
                yearList = new ArrayList<DividendBean>();
            }
            yearList.add(info);
            yearHash.put("" + year, yearList);
        }

        HashMap<String, Map<String, ArrayList<DividendBean>>> result = new HashMap<String, Map<String, ArrayList<DividendBean>>>();
        result.put("year", yearHash);
        result.put("season", seasonHash);
        result.put("month", monthHash);
        result.put("week", weekHash);
        result.put("day", dayHash);

        return result;
    }
}
