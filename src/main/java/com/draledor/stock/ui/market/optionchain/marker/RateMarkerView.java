/*
 * Shows one chart entry's y value in a marker with a bottom pointer view.
 * getOffsetForDrawingAtPoint centres the marker over the touch and clamps it to either chart edge.
 * When it clamps, it moves the pointer with ConstraintLayout horizontal bias so the pointer still
 * sits under the touched x.
 */
package com.draledor.stock.ui.market.optionchain.marker;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dordevo.quotes.R;
import com.dordevo.quotes.R.ViewIds;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.ui.widget.chart.components.MarkerView;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry;

import java.util.ArrayList;

import app.elroto.PointF2;

public class RateMarkerView extends MarkerView<ChartEntry> {
    private TextView valueText;
    private View bottomView;
    /**
     * This point is returned from getOffsetForDrawingAtPoint and rewritten on every call. The
     * point from getOffset() only supplies the base x that the half width is taken from.
     */
    private PointF2 markerOffset = new PointF2();

    public RateMarkerView(Context context) {
        super(context, R.layout.qt_rate_marker);
        valueText = findViewById(ViewIds.tv_qt_rate_marker_text);
        bottomView = findViewById(ViewIds.v_qt_rate_marker_bottom);
    }

    @Override
    public PointF2 getOffsetForDrawingAtPoint(float posX, float posY) {
        PointF2 offset = getOffset();
        markerOffset.posY = -posY;
        View chartView = getChartView();
        float width = getWidth();

        // Keep the marker inside the chart and shift its pointer toward the touched point
        markerOffset.posX = offset.posX - width / 2;
        // Left overflow pins the marker's left edge at x 0. The bias is then the touch's fraction
        // across the marker, capped at 0.5. Example: a marker 100 wide and a touch at 30 give a
        // bias of 0.3, so the pointer sits 30 percent across, under the touch.
        if (posX + markerOffset.posX < 0) {
            markerOffset.posX = -posX;
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bottomView.getLayoutParams();
            layoutParams.horizontalBias = (posX % width) / width;
            if (layoutParams.horizontalBias >= 0.5F) {
                layoutParams.horizontalBias = 0.5F;
            }
            bottomView.setLayoutParams(layoutParams);
        } else if (chartView != null && posX + width + markerOffset.posX > chartView.getWidth()) {
            markerOffset.posX = chartView.getWidth() - posX - width;
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bottomView.getLayoutParams();
            layoutParams.horizontalBias = (posX - (chartView.getWidth() - width)) / width;
            if (layoutParams.horizontalBias <= 0.5F) {
                layoutParams.horizontalBias = 0.5F;
            }
            bottomView.setLayoutParams(layoutParams);
        } else {
            // The layout params persist on bottomView between calls, so the bias must be set back
            // here after an edge case has moved it.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bottomView.getLayoutParams();
            layoutParams.horizontalBias = 0.5F;
            bottomView.setLayoutParams(layoutParams);
        }
        // When neither edge is hit, the pointer is centred under the marker.
        return markerOffset;
    }

    @Override
    public void refreshContent(ArrayList<ChartEntry> entries) {
        // Only the first entry's y value is shown. An empty list or a null first entry keeps the
        // old text, and super.refreshContent runs either way.
        if (!CollectionUtils2.isEmptyCollection(entries)) {
            ChartEntry bean = entries.get(0);
            if (bean != null) {
                valueText.setText(TextFormatUtils.orDoubleDash(bean.getY()));
            }
        }
        super.refreshContent(entries);
    }
}
