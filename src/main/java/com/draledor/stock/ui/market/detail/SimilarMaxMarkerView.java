/*
 * Draws the marker for the highest point of a similarity chart. It shows a stored percentage
 * string through formatSignedPercentOrFallback, with a dash as the fallback. Its background is
 * tinted by the value's sign and the theme's red-up setting. setData must be called before the
 * chart refreshes the marker, because refreshContent reads only that string.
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
 * 相似图表最大值标记
 */
public class SimilarMaxMarkerView extends MarkerView<ChartEntry> {

    private Context context;

    private final TextView valueView;

    private String data;

    public SimilarMaxMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        this.context = context;
        valueView = findViewById(R.id.value);
    }

    @Override
    public PointF2 getOffsetForDrawingAtPoint(float posX, float posY) {

        PointF2 offset = getOffset();
        // The x offset cancels posX. Take a chart width of 1000, posX 300, 5 dp as 15 px and a
        // marker width of 120: the offset is 565, and 300 + 565 = 865 puts the marker's right edge
        // 15 px inside the chart's right edge for any posX.
        offset.posX = getChartView().getWidth() - posX - UiUtil.dipToPxInt(5) - getWidth();
        // Subtracting the marker height lifts it, so its bottom sits at the point.
        offset.posY = -UiUtil.dipToPxInt(0) - getHeight();
        return offset;
    }

    @Override
    public void refreshContent(ArrayList<ChartEntry> entries) {
        valueView.setText(StringUtils2.formatSignedPercentOrFallback(data, 2, "-"));
        float value = StringUtils2.parseFloatOrZero(data);
        // Zero counts as a rise. Under red-up the rise background is the up drawable; otherwise
        // the two drawables swap.
        if (value >= 0) {
            if (ThemeUtils.isRedUp()) {
                setBackground(ResourceUtils.getDrawable(context, R.drawable.qt_similar_bg_max_up));
            } else {
                setBackground(ResourceUtils.getDrawable(context, R.drawable.qt_similar_bg_max_down));
            }
        } else {
            if (ThemeUtils.isRedUp()) {
                setBackground(ResourceUtils.getDrawable(context, R.drawable.qt_similar_bg_max_down));
            } else {
                setBackground(ResourceUtils.getDrawable(context, R.drawable.qt_similar_bg_max_up));
            }
        }
        valueView.setTextColor(ColorUtils2.getTextColor(context, data));
        super.refreshContent(entries);
    }

    public void setData(String data) {
        this.data = data;
    }
}
