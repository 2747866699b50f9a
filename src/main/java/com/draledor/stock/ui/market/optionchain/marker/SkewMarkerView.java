/*
 * Shows a chart marker with one entry's strike, otm, call and put values from the qt_marker_skew
 * layout. The marker is pinned to the top of the chart on the half opposite the touch.
 */
package com.draledor.stock.ui.market.optionchain.marker;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dordevo.quotes.R;
import com.dordevo.quotes.R.ViewIds;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.bean.market.hq.SkewMarkerBean;
import com.draledor.stock.ui.widget.chart.components.MarkerView;

import java.util.ArrayList;

import app.elroto.PointF2;

public class SkewMarkerView extends MarkerView<SkewMarkerBean> {
    private TextView strikeText;
    private TextView otmText;
    private TextView callText;
    private TextView putText;

    public SkewMarkerView(Context context) {
        super(context, R.layout.qt_marker_skew);
        initViews();
    }

    private void initViews() {
        strikeText = (TextView) findViewById(ViewIds.tv_qt_marker_skew_strike_value);
        otmText = (TextView) findViewById(ViewIds.tv_qt_marker_skew_otm_value);
        callText = (TextView) findViewById(ViewIds.tv_qt_marker_skew_call_value);
        putText = (TextView) findViewById(ViewIds.tv_qt_marker_skew_put_value);
    }

    @Override
    public PointF2 getOffsetForDrawingAtPoint(float posX, float posY) {
        PointF2 offset = getOffset();
        // posY plus this offset is zero, which lifts the marker to the chart's top.
        offset.posY = -posY;

        View chartView = getChartView();
        float width = getWidth();

        // A touch left of integer half the chart width makes posX plus the offset equal chart
        // width minus marker width, so the marker sits flush right. Any other touch makes the sum
        // 0, flush left. Example: a chart 300 wide, a marker 90 wide and a touch at 50 give an
        // offset of 160.
        if (posX < chartView.getWidth() / 2) {
            offset.posX = chartView.getWidth() - width - posX;
        } else {
            offset.posX = -posX;
        }
        return offset;
    }

    @Override
    public void refreshContent(ArrayList<SkewMarkerBean> entries) {
        // Only the first entry is read. An empty list or a null first entry leaves the previous
        // texts, and super.refreshContent is still called.
        if (!CollectionUtils2.isEmptyCollection(entries)) {
            SkewMarkerBean bean = entries.get(0);
            if (bean != null) {
                strikeText.setText(TextFormatUtils.orDoubleDash(bean.getStrike()));
                otmText.setText(TextFormatUtils.orDoubleDash(bean.getOtm()));
                callText.setText(TextFormatUtils.orDoubleDash(bean.getCall()));
                putText.setText(TextFormatUtils.orDoubleDash(bean.getPut()));
            }
        }
        super.refreshContent(entries);
    }
}
