/*
 * A marker view shown while touching the chart. It is pinned to the top of the chart and moved to
 * the half of the view away from the touch point.
 */
package com.draledor.stock.ui.market.detail.test;

import android.content.Context;
import android.view.View;

import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.widget.kChart.marker.MarkerView;

import java.util.ArrayList;

import chart.ChartPoint;
import geometry.OffsetPoint;

/**
 * 触摸时显示的标记布局
 */
public class TouchMarkerView extends MarkerView<ChartPoint> {
    public TouchMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    @Override
    public OffsetPoint getOffsetForDrawingAtPoint(float posX, float posY) {
        OffsetPoint offset = getOffset();
        // The offset is relative to the touch point, so -posY puts the marker's top at y=0.
        offset.y = -posY;
        View view = getChartView();
        float width = getWidth();
        // Half the chart view's width, from integer division by shifting.
        float mid = (view.getWidth()) >> 1;

        // 触摸点在左半边时标记靠右显示，否则靠左显示
        if (posX < mid) {
            offset.x = view.getWidth() - width - posX - UiUtil.dipToPxInt(20);
        } else {
            offset.x = -posX + UiUtil.dipToPxInt(18);
        }
        return offset;
    }

    @Override
    public void refreshContent(ArrayList<ChartPoint> tChartPoint) {
        super.refreshContent(tChartPoint);
    }
}
