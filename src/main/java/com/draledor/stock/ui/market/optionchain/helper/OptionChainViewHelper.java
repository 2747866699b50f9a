/*
 * Static helpers for option-chain views: date and percent text, alpha by selection state, and
 * adding or removing a chart item when a box is toggled. Both date methods reuse one
 * SimpleDateFormat and set its pattern before parsing. SimpleDateFormat is not thread-safe, so
 * these calls must stay on one thread.
 */
package com.draledor.stock.ui.market.optionchain.helper;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.chart.axis.AxisLabelBuilder;
import app.chart.dataset.CandleDataSet2;
import app.chart.series.ChartDataSet;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.stock.ui.market.optionchain.server.MarkerLineChart;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry;
import com.draledor.stock.ui.widget.chart.view.LineView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OptionChainViewHelper {

    public static boolean isEitherSelected(TextView t1, TextView t2) {

        return t1.isSelected() || t2.isSelected();
    }

    /**
     * Each method applies its own pattern first, so the pattern left over from a previous call
     * does not matter.
     */
    private final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private final static Date sharedDate = new Date();

    /**
     * Rewrites a date given in inFormat as a two-digit year, month and day joined by slashes. Text
     * that fails to parse is returned unchanged, and empty text gives an empty string.
     */
    public static String convertDateFormat(String strDate, String inFormat) {

        if (TextUtils.isEmpty(strDate)) {

            return "";
        }

        dateFormat.applyPattern(inFormat);

        Date mData = null;

        try {

            mData = dateFormat.parse(strDate);
        } catch (Exception e) {

            e.printStackTrace();
        }

        String outString = strDate;

        if (mData != null) {

            SimpleDateFormat _dateFormat = dateFormat;

            _dateFormat.applyPattern("yy/MM/dd");

            outString = _dateFormat.format(mData);
        }

        return outString;
    }

    public static String formatPercent(String percent) {

        if (TextUtils.isEmpty(percent)) {

            return "--";
        }

        return String.format("%s%s", percent, "%");
    }


    /**
     * Moves the parsed date back by 24 hours and writes it in the same inFormat. Empty or
     * unparseable text gives an empty string.
     */
    public static String getPreviousDay(String strDate, String inFormat) {

        if (TextUtils.isEmpty(strDate)) {

            return "";
        }

        dateFormat.applyPattern(inFormat);

        Date mData = null;

        try {

            mData = dateFormat.parse(strDate);
        } catch (Exception e) {

            e.printStackTrace();
        }

        String mValue = "";

        if (mData != null) {

            long time = mData.getTime();

            final long day = 24 * 60 * 60 * 1000L;

            time = time - day;

            mData.setTime(time);

            mValue = dateFormat.format(mData);
        }

        return mValue;
    }

    /**
     * Returns before changing any view if even one is null; otherwise selected views get full
     * alpha and the others get half.
     */
    public static void setViewsAlpha(View... views) {

        for (View view : views) {

            if (view == null) {

                return;
            }
        }

        for (View view : views) {

            view.setAlpha(view.isSelected() ? 1f : 0.5f);
        }
    }

    /**
     * Adds the entry to the chart's item list when box is selected, and otherwise removes its
     * first occurrence; box must be non-null. Nothing happens when the list is empty, and
     * selecting twice adds a duplicate.
     */
    public static void updateSelectedItem(TextView box, AxisLabelBuilder entry, MarkerLineChart<CandleDataSet2<ChartEntry>, ChartEntry> chart, LineView lineView) {

        if (entry == null || chart == null) {
            return;
        }

        final boolean add = box.isSelected();

        ChartDataSet<CandleDataSet2<ChartEntry>> dataSource = chart.getDataSource();

        if (dataSource == null) {

            return;
        }

        List entries = dataSource.getItems();

        if (CollectionUtils2.isEmptyCollection(entries)) {

            return;
        }

        if (add) {

            entries.add(entry);
        } else {

            entries.remove(entry);
        }

        if (lineView != null) {

            lineView.invalidate();
        }
    }

}
