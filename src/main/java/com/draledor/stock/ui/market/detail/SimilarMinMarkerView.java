/*
 * Draws the marker for the lowest point of a similarity chart. It shows the string given to
 * setData through formatSignedPercentOrFallback, with a dash as the fallback. It picks an up or
 * down background from the value's sign and the red-up theme. setData must come before
 * refreshContent, which reads only that stored string.
 */
package com.draledor.stock.ui.market.detail;

import android.content.Context;
import android.widget.TextView;

import com.dordevo.quotes.R;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.widget.chart.components.MarkerView;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry;

import java.util.ArrayList;

import app.elroto.PointF2;
import theme.ThemeUtils;

/**
 * 相似图表最小值标记
 */
public class SimilarMinMarkerView extends MarkerView<ChartEntry> {

    private Context context;

    private final TextView valueView;

    private String data;

    public SimilarMinMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        this.context = context;
        valueView = findViewById(R.id.value);
    }

    @Override
    public PointF2 getOffsetForDrawingAtPoint(float posX, float posY) {

        PointF2 offset = getOffset();
        // posX cancels out here too, pinning the marker 5 dp inside the chart's right edge. For
        // example, a chart width of 800, a marker width of 100 and 5 dp as 15 px give a left edge
        // at 685.
        offset.posX = getChartView().getWidth() - posX - UiUtil.dipToPxInt(5) - getWidth();
        // A zero-dp offset puts the marker's top at the point, so it hangs below it.
        offset.posY = UiUtil.dipToPxInt(0);
        return offset;
    }

    @Override
    public void refreshContent(ArrayList<ChartEntry> entries) {
        valueView.setText(StringUtils2.formatSignedPercentOrFallback(data, 2, "-"));
        float value = StringUtils2.parseFloatOrZero(data);
        // A value of zero takes the rise branch, and the theme check swaps which drawable stands
        // for a rise.
        if (value >= 0) {
            if (ThemeUtils.isRedUp()) {
                setBackground(ResourceUtils.getDrawable(context, R.drawable.qt_similar_bg_min_up));
            } else {
                setBackground(ResourceUtils.getDrawable(context, R.drawable.qt_similar_bg_min_down));
            }
        } else {
            if (ThemeUtils.isRedUp()) {
                setBackground(ResourceUtils.getDrawable(context, R.drawable.qt_similar_bg_min_down));
            } else {
                setBackground(ResourceUtils.getDrawable(context, R.drawable.qt_similar_bg_min_up));
            }
        }
        valueView.setTextColor(ColorUtils2.getTextColor(context, data));
        super.refreshContent(entries);
    }

    public void setData(String data) {
        this.data = data;
    }
}
