/*
 * Chart marker that shows the date of the first touched HoldRecordingBean.Content entry plus one
 * of two detail blocks, chosen by etfChartEnable. getOffsetForDrawingAtPoint puts the marker at
 * the chart's top, on the half away from the touch. refreshContent fills the text views before
 * handing the list to the base class.
 */
package com.dordevo.ark.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dordevo.ark.R;
import com.dordevo.ark.bean.HoldRecordingBean;
import com.draledor.common.tools.NumberFormatter;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.stock.ui.widget.chart.components.MarkerView;

import java.util.ArrayList;

import app.elroto.PointF2;

public class ArkRecordMarkerView extends MarkerView<HoldRecordingBean.Content> {

    /**
     * refreshContent reads this on every call, so set it through setEtfChartEnable before the
     * marker shows. False, the default, shows the hold block and hides the ETF block.
     */
    private boolean etfChartEnable = false;
    private TextView dateText;
    private TextView mechanismNumberText;
    private TextView etfPercentText;

    private TextView closePriceText;
    private RiseFallTextView holdChangeText;
    private View holdLayout;
    private View etfLayout;

    public ArkRecordMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        dateText = findViewById(R.id.tv_date);
        mechanismNumberText = findViewById(R.id.tv_mechanism_number);
        etfPercentText = findViewById(R.id.tv_etf_percent);
        closePriceText = findViewById(R.id.tv_closeprice);
        holdChangeText = findViewById(R.id.tv_hold_change);

        holdLayout = findViewById(R.id.mLayoutHold);
        etfLayout = findViewById(R.id.mLayoutEtf);
    }

    @Override
    public PointF2 getOffsetForDrawingAtPoint(float posX, float posY) {
        // The offset is relative to the touched point, so negating posY puts the marker's top at
        // the chart's top edge.
        PointF2 mOffset = getOffset();
        mOffset.posY = -posY;
        View chart = getChartView();
        float width = getWidth();
        // keep the marker on the opposite half of the chart from the touched point
        if (posX < chart.getWidth() >> 1) {
            // A left-half touch puts the marker's right edge 20dp inside the chart. For example,
            // with a 1000px chart, a 300px marker, a touch at 200 and 20dp = 60px, the offset is
            // 1000 - 300 - 200 - 60 = 440, so the marker spans 640 to 940.
            mOffset.posX = chart.getWidth() - width - posX - UiUtil.dipToPxInt(20);
        } else {
            // A touch on the right half, including the exact midpoint, cancels posX and pins the
            // marker 18dp from the chart's left edge.
            mOffset.posX = -posX + UiUtil.dipToPxInt(18);
        }
        return mOffset;
    }

    public boolean isEtfChartEnable() {
        return etfChartEnable;
    }

    @Override
    public void refreshContent(ArrayList<HoldRecordingBean.Content> list) {
        // Only the first entry is shown, and the list must not be empty or get(0) throws.
        HoldRecordingBean.Content mData = list.get(0);
        holdLayout.setVisibility(etfChartEnable ? View.GONE : View.VISIBLE);
        etfLayout.setVisibility(etfChartEnable ? View.VISIBLE : View.GONE);
        dateText.setText(TextFormatUtils.orDoubleDash(mData.getDate()));
        mechanismNumberText.setText(NumberFormatter.formatOrDash(mData.getShareCount(), 2));
        etfPercentText.setText(TextFormatUtils.withPercent(mData.getEtfPercentage()));
        closePriceText.setText(TextFormatUtils.orDoubleDash(mData.getClosePrice()));
        // Only the exact string "0" gets the no-movements text. Other values, such as "0.00", go
        // through formatSignedPlus with two decimals, and the color follows the raw share-change
        // string.
        holdChangeText.setText(
                TextUtils.equals("0", mData.getShareChange()) ? ResourceUtils.getStringById(R.string.qt_etf_no_movements) : NumberFormatter.formatSignedPlus(mData.getShareChange(), 2));
        holdChangeText.setTextColorByRefer(mData.getShareChange());
        super.refreshContent(list);
    }

    public void setEtfChartEnable(boolean etfChartEnable) {
        this.etfChartEnable = etfChartEnable;
    }
}
