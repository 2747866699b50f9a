/*
 * Fills a chart marker with the date and three VIX values of the first highlighted entry, and
 * places it at the top of the chart on the half away from the touch point.
 */
package com.draledor.stock.ui.market.optionchain.marker;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dordevo.quotes.R;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.bean.market.hq.CompareMarkerBean;
import com.draledor.stock.ui.widget.chart.components.MarkerView;

import java.util.ArrayList;

import app.elroto.PointF2;

/**
 * 对比图 markerView，显示日期及 VIX 数值
 */
public class CompareMarkerView extends MarkerView<CompareMarkerBean> {

    private TextView dateText;
    private TextView vixText, vix20Text, vix30Text;

    public CompareMarkerView(Context context) {
        super(context, R.layout.qt_marker_compare);
        initViews();
    }

    private void initViews() {
        dateText = findViewById(R.ViewIds.tv_qt_marker_compare_date);
        vixText = findViewById(R.ViewIds.tv_qt_marker_compare_vix_value);
        vix20Text = findViewById(R.ViewIds.tv_qt_marker_compare_vix_20_value);
        vix30Text = findViewById(R.ViewIds.tv_qt_marker_compare_vix_30_value);
    }

    @Override
    public PointF2 getOffsetForDrawingAtPoint(float posX, float posY) {
        // Adding this offset to the touch point sets y to 0, the chart top. A touch left of centre
        // puts the marker flush against the right edge; otherwise it starts at x 0. Example: chart
        // 1000, marker 200, touch at 300 gives an offset of 500, so the marker spans 800 to 1000.
        PointF2 offset = getOffset();
        offset.posY = -posY;
        View chartView = getChartView();
        float width = getWidth();
        if (posX < chartView.getWidth() / 2) {
            offset.posX = chartView.getWidth() - width - posX;
        } else {
            offset.posX = -posX;
        }
        return offset;
    }

    @Override
    public void refreshContent(ArrayList<CompareMarkerBean> dataList) {
        // An empty list or a null first entry leaves the previous texts in place;
        // super.refreshContent is called either way.
        if (!CollectionUtils2.isEmptyCollection(dataList)) {
            CompareMarkerBean data = dataList.get(0);
            if (data != null) {
                dateText.setText(StringUtils2.orDoubleDash(data.getDate()));
                vixText.setText(StringUtils2.orDoubleDash(data.getVix()));
                vix20Text.setText(StringUtils2.orDoubleDash(data.getVix20()));
                vix30Text.setText(StringUtils2.orDoubleDash(data.getVix30()));
            }
        }
        super.refreshContent(dataList);
    }
}
