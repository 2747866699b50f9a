/*
 * Chart marker card that shows the date and seven-day rate of the touched point, placed on the
 * half of the chart opposite the touch. getOffsetForDrawingAtPoint chooses the position and
 * refreshContent fills the texts. setTitle changes the title and the number of decimals used for
 * the rate.
 */
package com.draledor.stock.ui.market.fragment.consult;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dordevo.quotes.R;
import com.draledor.common.tools.DateUtil2;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.bean.trans.SevenDayIncomeList;
import com.draledor.stock.ui.widget.chart.components.MarkerView;
import com.draledor.stock.ui.widget.kChart.utils.ChartColors;

import java.util.ArrayList;

import app.elroto.PointF2;

public class FundSevenDaysMarkerView extends MarkerView<SevenDayIncomeList.sevenDayIncomeBean> {

    private TextView incomeDateView, sevenDayRateView;
    private TextView titleView;
    /**
     * Decimal places for the rate; it stays 2 until setTitle changes it.
     */
    private int precision = 2;

    public FundSevenDaysMarkerView(Context context) {
        super(context, R.layout.fund_seven_days_income_card);
        incomeDateView = (TextView) findViewById(R.id.income_date);
        sevenDayRateView = (TextView) findViewById(R.id.seven_day_rate);
        titleView = (TextView) findViewById(R.id.title);
    }

    @Override
    public PointF2 getOffsetForDrawingAtPoint(float posX, float posY) {
        PointF2 offset = getOffset();
        // posY plus this offset equals 2dp, so the card sits near the chart top whatever the touch
        // height.
        offset.posY = -posY + UiUtil.dipToPxInt(2);
        View chartView = getChartView();
        float w = getWidth();
        // A touch in the left half puts the card on the right. posX plus the offset gives
        // chartWidth - w - 6dp; for example, a width of 1000 and w of 300 give 700 minus 6dp.
        // Otherwise posX plus the offset is 21dp from the left edge.
        if (posX < (chartView.getWidth() >> 1)) {
            offset.posX = chartView.getWidth() - w - posX - UiUtil.dipToPxInt(6);
        } else {
            offset.posX = -posX + UiUtil.dipToPxInt(21);
        }
        return offset;
    }

    @Override
    public void refreshContent(ArrayList<SevenDayIncomeList.sevenDayIncomeBean> value) {
        // Only the first entry is shown, so value must not be empty. The date goes from yyyyMMdd
        // to yyyy-MM-dd, and ChartColors.getPercentColor picks the color from the rate's string
        // form.
        SevenDayIncomeList.sevenDayIncomeBean bean = value.get(0);
        incomeDateView.setText(DateUtil2.reformatDate(bean.getNavDate(), "yyyyMMdd", "yyyy-MM-dd"));
        sevenDayRateView.setText(StringUtils2.formatPercentValue(bean.getIncomeAfterCalculate(), precision));
        sevenDayRateView.setTextColor(ChartColors.getPercentColor(String.valueOf(bean.getIncomeAfterCalculate())));
        super.refreshContent(value);
    }

    public void setTitle(String title, int precision) {
        if (titleView != null) {
            titleView.setText(title);
            // Precision is stored only when titleView exists. It takes effect on the next
            // refreshContent, because the rate text is already set.
            this.precision = precision;
            invalidate();
        }
    }
}
