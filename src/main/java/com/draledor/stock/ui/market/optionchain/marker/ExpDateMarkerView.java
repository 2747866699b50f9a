/*
 * Shows a chart marker for one expiry date. refreshContent copies the first entry's expiry date,
 * call amount and put amount into text views from the qt_marker_exp_date layout.
 * getOffsetForDrawingAtPoint places the marker along the top of the chart, on the half away from
 * the touch, so it does not cover the touched point.
 */
package com.draledor.stock.ui.market.optionchain.marker;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dordevo.quotes.R;
import com.dordevo.quotes.R.ViewIds;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.bean.market.hq.ExpDateMarkerBean;
import com.draledor.stock.ui.market.optionchain.helper.AmountFormatter;
import com.draledor.stock.ui.widget.chart.components.MarkerView;

import java.util.ArrayList;

import app.elroto.PointF2;

public class ExpDateMarkerView extends MarkerView<ExpDateMarkerBean> {
    private TextView expDateText;
    private TextView callVolumeText;
    private TextView putVolumeText;
    private TextView callOpenIntText;
    private TextView putOpenIntText;

    public ExpDateMarkerView(Context context) {
        super(context, R.layout.qt_marker_exp_date);
        initViews();
    }

    private void initViews() {
        expDateText = (TextView) findViewById(ViewIds.tv_qt_marker_exp_date_value);
        callVolumeText = (TextView) findViewById(ViewIds.tv_qt_marker_exp_date_call_volume_value);
        putVolumeText = (TextView) findViewById(ViewIds.tv_qt_marker_exp_date_put_volume_value);
        callOpenIntText = (TextView) findViewById(ViewIds.tv_qt_marker_exp_date_call_open_int_value);
        putOpenIntText = (TextView) findViewById(ViewIds.tv_qt_marker_exp_date_put_open_int_value);
    }

    @Override
    public PointF2 getOffsetForDrawingAtPoint(float posX, float posY) {
        PointF2 offset = getOffset();
        // posY plus this offset is zero, so the marker's top sits at the top of the chart whatever
        // height was touched.
        offset.posY = -posY;
        View chartView = getChartView();
        float width = getWidth();

        // The side is chosen by comparing with integer half of the chart width. Example: a chart
        // 400 wide, a marker 120 wide and a touch at 100 give an offset of 180, so posX plus the
        // offset is 280 and the marker's right edge meets the chart's right edge. A touch at 300
        // gives -300, so the sum is 0 and the marker is flush left.
        if (posX < chartView.getWidth() / 2) {
            offset.posX = chartView.getWidth() - width - posX;
        } else {
            offset.posX = -posX;
        }
        return offset;
    }

    @Override
    public void refreshContent(ArrayList<ExpDateMarkerBean> entries) {
        // Only the first entry is shown. An empty list or a null first entry leaves the previous
        // texts in place, but super.refreshContent still runs.
        if (!CollectionUtils2.isEmptyCollection(entries)) {
            ExpDateMarkerBean bean = entries.get(0);
            if (bean != null) {
                expDateText.setText(TextFormatUtils.orDoubleDash(bean.getExpDate()));
                // The call and put amounts go through AmountFormatter with an argument of 2. The
                // date goes through orDoubleDash instead.
                callVolumeText.setText(AmountFormatter.formatAmount(bean.getCall(), 2));
                putVolumeText.setText(AmountFormatter.formatAmount(bean.getPut(), 2));
            }
        }
        super.refreshContent(entries);
    }
}
