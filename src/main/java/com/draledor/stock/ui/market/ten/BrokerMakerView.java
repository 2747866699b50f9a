/*
 * Renders the chart marker for one broker-holding point. refreshContent fills the date, holding
 * ratio, holding count, signed net change and close price from the first BrokerMarkerEntity.
 * getOffsetForDrawingAtPoint places the marker on the side of the chart away from the touched
 * point.
 */
package com.draledor.stock.ui.market.ten;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hs.kmp.baselib.utils.HSDataFormatKt;
import com.dordevo.quotes.R;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.NumberFormatter;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.ui.widget.chart.components.MarkerView;
import app.elroto.PointF2;

import java.util.ArrayList;

public class BrokerMakerView extends MarkerView<BrokerMarkerEntity>{
    /**
     * Kept for the ColorUtils2 color lookups in refreshContent.
     */
    private Context context;

    private TextView dateView;
    private TextView holdingRatioView;
    private TextView holdingCountView;
    private TextView netChangeView;
    private TextView closeView;

    public BrokerMakerView(Context context, int layoutResource) {
        super(context, layoutResource);
        this.context = context;

        dateView = (TextView) findViewById(R.id.date);
        holdingRatioView = (TextView) findViewById(R.id.holdingRatio);
        holdingCountView = (TextView) findViewById(R.id.holdingCount);
        netChangeView = (TextView) findViewById(R.id.netChangeCount);
        closeView = (TextView) findViewById(R.id.close);
    }


    /**
     * Offsets are added to the touch point. Setting posY to -posY puts the marker's top at the
     * chart's top edge. A touch in the left half puts the marker flush against the right edge,
     * otherwise against the left. With a 1000 px chart, a 300 px marker and posX 200, the x offset
     * is 500, so the marker starts at 700.
     */
    @Override
    public PointF2 getOffsetForDrawingAtPoint(float posX, float posY) {
        PointF2 offset = getOffset();
        offset.posY = -posY;

        View chartView = getChartView();

        float width = getWidth();

        if (posX  < chartView.getWidth() / 2) {
            offset.posX = chartView.getWidth() - width - posX;
        } else {
            offset.posX = -posX;
        }

        return offset;
    }

    @Override
    public void refreshContent(ArrayList<BrokerMarkerEntity> data) {
        // Only the first entry of the list is shown.
        BrokerMarkerEntity entity = data.get(0);
        dateView.setText(TextFormatUtils.fallbackIfEmpty(entity.getDate(), "-"));
        holdingRatioView.setText(TextFormatUtils.appendPercentOrFallback(entity.getHoldingRatio(), "--"));
        holdingCountView.setText(TextFormatUtils.orDoubleDash(HSDataFormatKt.formatCompactRounded(entity.getHoldingCount())));
        // Blank shows "-" in the primary color. A leading minus shows "-" plus the absolute value
        // in the color ColorUtils2 gives for "-1". A value parsing to zero shows unsigned in the
        // primary color, and anything else gets "+" and the color for "1".
        String netCh = entity.getNetChange();
            if (TextFormatUtils.isBlank(netCh)) {
                netChangeView.setText("-");
                netChangeView.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
            } else {
                String netChange = entity.getNetChange();
                String absolute = NumberFormatter.formatAbsolute(netChange, 2);
                if (netChange.startsWith("-")) {
                    netChangeView.setText("-" + absolute);
                    netChangeView.setTextColor(ColorUtils2.getTextColor(context, "-1"));
                } else if (TextFormatUtils.parseDoubleOrZero(netChange) == 0.0) {
                    netChangeView.setText(absolute);
                    netChangeView.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
                } else {
                    netChangeView.setText("+" + absolute);
                    netChangeView.setTextColor(ColorUtils2.getTextColor(context, "1"));
                }
            }

            // The percent is appended in parentheses only when present, but the text color is
            // taken from chg whether it is blank or not.
            String chg = entity.getChangePercent();
            String chgString;
            if (TextFormatUtils.isBlank(chg)) {
                chgString = "";
            } else {

                chgString = "(" + TextFormatUtils.signedPercentOrFallback(chg, "-") + ")";
            }
            int chgColor = ColorUtils2.getTextColor(context, chg);
            closeView.setText(TextFormatUtils.fallbackIfEmpty(entity.getClosePrice(), "--") + chgString);
            closeView.setTextColor(chgColor);

        super.refreshContent(data);
    }


}
