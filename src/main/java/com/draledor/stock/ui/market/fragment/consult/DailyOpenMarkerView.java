/*
 * Popup drawn over a daily short-selling chart at a selected point, listing date, short ratio,
 * short volume, average short price, turnover and previous close with its change. The constructor
 * looks up each text view once. refreshContent fills them from the first entry and then calls
 * MarkerView's refreshContent. getOffsetForDrawingAtPoint places the box on the half of the chart
 * away from the touched point.
 */
package com.draledor.stock.ui.market.fragment.consult;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dordevo.quotes.R;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.NumberFormatter;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.bean.market.hq.DailyOpenDetailBean;
import com.draledor.stock.ui.widget.chart.components.MarkerView;

import java.util.ArrayList;

import app.elroto.PointF2;

/**
 * 日度开盘的显示框
 */

public class DailyOpenMarkerView extends MarkerView<DailyOpenDetailBean> {
    private TextView shortRatioView;
    private TextView shortVolView;
    private TextView shortAvgPriceView;
    private TextView turnOverView;
    private TextView prevCloseView;
    private TextView dateView;

    /**
     * Kept to resolve the rise or fall colour of the previous close in refreshContent.
     */
    private Context context;

    public DailyOpenMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        this.context = context;
        dateView = (TextView) findViewById(R.ViewIds.dailyOpen_date);
        shortRatioView = (TextView) findViewById(R.ViewIds.dailyOpen_shortRatio);
        shortVolView = (TextView) findViewById(R.ViewIds.dailyOpen_shortVol);
        shortAvgPriceView = (TextView) findViewById(R.ViewIds.dailyOpen_shortAvgPrice);
        turnOverView = (TextView) findViewById(R.ViewIds.dailyOpen_turnOver);
        prevCloseView = (TextView) findViewById(R.ViewIds.dailyOpen_prevClose);
    }

    @Override
    public PointF2 getOffsetForDrawingAtPoint(float posX, float posY) {
        PointF2 upIndicator = getOffset();
        // Negating posY cancels the point's height, so when the marker is drawn at the point plus
        // this offset its top sits at y 0.
        upIndicator.posY = -posY;
        View chartView = getChartView();
        float markerWidth = getWidth();
        // Points in the left half put the box 20 dp in from the chart's right edge, others 21 dp
        // from its left edge. With a 1000 px chart, a 300 px marker, 20 dp as 60 px and posX 200,
        // the offset is 440, so the box spans 640 to 940.
        if (posX < chartView.getWidth() / 2) {
            upIndicator.posX = chartView.getWidth() - markerWidth - posX - UiUtil.dipToPxInt(20);
        } else {
            upIndicator.posX = -posX + UiUtil.dipToPxInt(21);
        }
        return upIndicator;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void refreshContent(ArrayList<DailyOpenDetailBean> entries) {
        // Only the first entry is read, so entries must not be empty.
        DailyOpenDetailBean detailBean = (DailyOpenDetailBean) entries.get(0);
        // An empty date falls back to a single dash; the other fields fall back to "--".
        dateView.setText(TextFormatUtils.fallbackIfEmpty(detailBean.getShortSellDate(), "-"));
        shortRatioView.setText(TextFormatUtils.appendPercentOrFallback(detailBean.getShortSellPercent(), "--"));
        shortVolView.setText(TextFormatUtils.fallbackIfEmpty(NumberFormatter.formatShares(detailBean.getShortSellNum(), 2), "--"));
        shortAvgPriceView.setText(TextFormatUtils.fallbackIfEmpty(detailBean.getShortSellAvgPrice(), "--"));
        turnOverView.setText(NumberFormatter.formatOrDefault(detailBean.getTurnover(), 2, "--"));

        String prevClose = TextFormatUtils.fallbackIfEmpty(detailBean.getClosePrice(), "--");
        // The change is turned into a percent text, passed through signedIfPositive, and shown in
        // parentheses after the close price.
        String preCloseRate = TextFormatUtils.signedIfPositive(TextFormatUtils.appendPercentOrFallback(detailBean.getChg(), "--"), "--");
        prevCloseView.setText(prevClose + "(" + preCloseRate + ")");
        //根据涨跌变化Text的颜色
        prevCloseView.setTextColor(ColorUtils2.getTextColor(context, detailBean.getChg()));
        // The superclass refresh runs only after all texts and the colour are set.
        super.refreshContent(entries);
    }
}
