/*
 * Popup for the US-market daily short-selling chart, listing date, short ratio, short volume,
 * volume and previous close with its change. It follows the same steps as DailyOpenMarkerView, but
 * has no average short price view, fills the turnover view from getVolume, and draws the box 6 dp
 * higher.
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

public class DailyOpenUsMarkerView extends MarkerView<DailyOpenDetailBean> {
    private TextView shortRatioView;
    private TextView shortVolView;
    private TextView turnOverView;
    private TextView prevCloseView;
    private TextView dateView;

    private Context context;

    public DailyOpenUsMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        this.context = context;
        dateView = (TextView) findViewById(R.ViewIds.dailyOpen_date);
        shortRatioView = (TextView) findViewById(R.ViewIds.dailyOpen_shortRatio);
        shortVolView = (TextView) findViewById(R.ViewIds.dailyOpen_shortVol);
        turnOverView = (TextView) findViewById(R.ViewIds.dailyOpen_turnOver);
        prevCloseView = (TextView) findViewById(R.ViewIds.dailyOpen_prevClose);
    }

    @Override
    public PointF2 getOffsetForDrawingAtPoint(float posX, float posY) {
        PointF2 upIndicator = getOffset();
        // Negating posY puts the box's top at y 0 when drawn at the point plus this offset, and
        // the extra 6 dp lifts it above that.
        upIndicator.posY = -posY - UiUtil.dipToPxInt(6);
        View chartView = getChartView();
        float markerWidth = getWidth();
        // Left-half points place the box 20 dp from the chart's right edge, others 21 dp from its
        // left edge: a 1000 px chart, 300 px marker, 60 px for 20 dp and posX 200 give an offset
        // of 440.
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
        dateView.setText(TextFormatUtils.fallbackIfEmpty(detailBean.getShortSellDate(), "-"));
        shortRatioView.setText(TextFormatUtils.appendPercentOrFallback(detailBean.getShortSellPercent(), "--"));
        shortVolView.setText(TextFormatUtils.fallbackIfEmpty(NumberFormatter.formatShares(detailBean.getShortSellNum(), 2), "--"));
        // The turnover view shows getVolume, formatted to two decimals or "--".
        turnOverView.setText(NumberFormatter.formatOrDefault(detailBean.getVolume(), 2, "--"));

        String prevClose = TextFormatUtils.fallbackIfEmpty(detailBean.getClosePrice(), "--");
        // The change is turned into a percent text, passed through signedIfPositive, and shown in
        // parentheses after the close price; its value also picks the text colour.
        String preCloseRate = TextFormatUtils.signedIfPositive(TextFormatUtils.appendPercentOrFallback(detailBean.getChg(), "--"), "--");
        prevCloseView.setText(prevClose + "(" + preCloseRate + ")");
        //根据涨跌变化Text的颜色
        prevCloseView.setTextColor(ColorUtils2.getTextColor(context, detailBean.getChg()));
        // The superclass refresh runs only after all texts and the colour are set.
        super.refreshContent(entries);
    }
}
