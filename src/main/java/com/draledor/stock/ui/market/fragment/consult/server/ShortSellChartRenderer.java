/*
 * Renders a short-selling bar chart inside extraRect and annotates it. The y maximum and its unit
 * are placed just left of the rectangle's top. The first and last visible dates are placed below
 * its bottom corners. drawBarSet bundles bars, unit labels and dates. drawStickLine only fixes the
 * line width at 2dp before handing off to the base renderer.
 */
package com.draledor.stock.ui.market.fragment.consult.server;

import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.NumberFormatter;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.bean.market.hq.DailyOpenDetailBean;
import com.draledor.stock.ui.widget.chart.server.BarChartRenderer2;

import java.util.List;

import org.joda.time.DateTime;

import app.chart.dataset.CandleDataSet2;
import app.chart.dataset.YAxisDataSet;
import app.chart5.ChartSizes;
import app.elroto.PageNavigator;

public class ShortSellChartRenderer extends BarChartRenderer2<YAxisDataSet, DailyOpenDetailBean> {

    public ShortSellChartRenderer(PageNavigator.EdgeListener edgeListener) {
        super(edgeListener);
    }

    private void drawBottomDates(YAxisDataSet dataSet) {
        // The date row sits one grid spacing plus half the bottom margin below extraRect.
        float bottomY = extraRect.bottom + ChartSizes.gridSpacing + ChartSizes.bottomMargin / 2;
        // 当前屏幕XAxis dates
        List entries = dataSet.getVisibleEntries();
        // With no visible entries, no dates are drawn.
        if (entries == null || entries.isEmpty()) {
            return;
        }
        int minValueDataCount = entries.size();
        String leftString = ((DailyOpenDetailBean) entries.get(0)).getShortSellDate();
        String rightString;
        // With fewer than 30 visible entries, the right label is today's date in yyyy-MM-dd form,
        // not the last entry's date; for example, 12 entries give the first entry's date on the
        // left and today on the right.
        if (minValueDataCount < 30) {
            rightString = new DateTime().toString("yyyy-MM-dd");
        } else {
            rightString = ((DailyOpenDetailBean) entries.get(minValueDataCount - 1)).getShortSellDate();
        }
        canvas.drawText(leftString, extraRect.left, bottomY, textPaint);
        // 右文本宽度，从extraRect.right向左扩展时需要多加这样多距离，才不会溢出
        float rightMargin = textPaint.measureText(rightString);
        canvas.drawText(rightString, extraRect.right - rightMargin, bottomY, textPaint);
    }

    private void drawUnitLabels(YAxisDataSet dataSet) {
        // The maximum is formatted with zero decimals, and both texts are right-aligned to end at
        // extraRect.left. The value sits one grid spacing below the top and the unit sits two grid
        // spacings below it.
        String maxText = NumberFormatter.formatWanWithDecimals(dataSet.getYMax3(), 0);
        String unitText = ResourceUtils.getStringById(R.string.wan_stock_with10K);
        float maxTextWidth = textPaint.measureText(maxText);
        float unitTextWidth = textPaint.measureText(unitText);
        canvas.drawText(maxText, extraRect.left - maxTextWidth, extraRect.top + ChartSizes.gridSpacing, textPaint);
        canvas.drawText(unitText, extraRect.left - unitTextWidth, extraRect.top + ChartSizes.gridSpacing * 2, textPaint);
    }

    @Override
    protected void drawBarSet(YAxisDataSet dataSet) {
        drawBars(dataSet, extraRect);

        drawUnitLabels(dataSet);
        drawBottomDates(dataSet);
    }


    @Override
    protected void drawStickLine(CandleDataSet2 dataSet) {
        // This fixed 2dp width is set on stickPaint before the base renderer draws the line.
        stickPaint.setStrokeWidth(UiUtil.dipToPxInt(2));
        super.drawStickLine(dataSet);
    }


}
