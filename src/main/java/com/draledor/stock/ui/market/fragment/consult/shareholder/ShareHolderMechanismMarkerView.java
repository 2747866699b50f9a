/*
 * A popup for the shareholding chart that shows the highlighted record's date, institution count
 * with its change, holding percentage, shares held and price. The constructor binds the text views
 * from the given layout. getOffsetForDrawingAtPoint places the popup on the half of the chart away
 * from the touch, and refreshContent fills it from the first highlighted entry before handing off
 * to the base class.
 */
package com.draledor.stock.ui.market.fragment.consult.shareholder;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.dordevo.quotes.R;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.market.fragment.consult.shareholder.beans.InstitutionSharesHeldBean;
import com.draledor.stock.ui.widget.chart.components.MarkerView;

import java.util.ArrayList;

import app.elroto.PointF2;

public class ShareHolderMechanismMarkerView extends MarkerView<InstitutionSharesHeldBean.InstitutionSharesHeldOldContent> {

    private TextView dateView;
    private TextView mechanismNumberView;
    private TextView holdProportionView;
    private TextView holdNumberView;
    private TextView priceView;

    public ShareHolderMechanismMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        dateView = findViewById(R.ViewIds.tv_date);
        mechanismNumberView = findViewById(R.ViewIds.tv_mechanism_number);
        holdProportionView = findViewById(R.ViewIds.tv_hold_proportion);
        holdNumberView = findViewById(R.ViewIds.tv_hold_number);
        priceView = findViewById(R.ViewIds.tv_price);
    }

    @Override
    public PointF2 getOffsetForDrawingAtPoint(float posX, float posY) {
        // Reuses the base offset object. The vertical offset is the negative of the touch y.
        PointF2 pointF2 = getOffset();
        pointF2.posY = -posY;
        View view = getChartView();
        float translateX = getWidth();
        // 点击点在左半边时靠图表右侧显示，否则靠图表左侧显示
        if (posX < (view.getWidth() >> 1)) {
            // Example: with a 1000px chart, a 300px popup and a touch at x 200 (left of 500), the
            // offset is 500 minus 20dp. Added to the touch x, this puts the popup's right edge
            // 20dp inside the chart's right side.
            pointF2.posX = view.getWidth() - translateX - posX - UiUtil.dipToPxInt(20);
            return pointF2;
        }

        // Example: a touch at x 700 gives an offset of -700 plus 18dp, which puts the popup 18dp
        // from the chart's left edge.
        pointF2.posX = -posX + UiUtil.dipToPxInt(18);
        return pointF2;
    }

    @Override
    public void refreshContent(ArrayList<InstitutionSharesHeldBean.InstitutionSharesHeldOldContent> highlights) {
        // Only the first highlighted entry is shown, so the list is expected to hold at least one
        // entry.
        InstitutionSharesHeldBean.InstitutionSharesHeldOldContent e = highlights.get(0);

        //机构数量
        StringBuilder text = new StringBuilder();
        text.append(e.getCountNum());
        text.append("(");
        //机构变动数量
        text.append(TextFormatUtils.signedOrFallback(e.getChangeNum(), null));
        text.append(")");
        // Builds text like "12(+3)" and colours it from the "(" to the end using the colour chosen
        // for the change value, leaving the count itself in the default colour.
        SpannableString mechanismNumber = new SpannableString(text.toString());
        mechanismNumber.setSpan(new ForegroundColorSpan(
                ColorUtils2.getTextColor(getContext(), e.getChangeNum())),
                text.indexOf("("), text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //日期
        dateView.setText(TextFormatUtils.orDoubleDash(e.getDate()));
        mechanismNumberView.setText(mechanismNumber);
        //持股占流通股比例 保持百分比符号
        holdProportionView.setText(TextFormatUtils.orDoubleDash(e.getSharesOutstandingPer()));
        //持股数量
        holdNumberView.setText(TextFormatUtils.orDoubleDash(e.getSharesHeld()));
        //公告价格
        priceView.setText(TextFormatUtils.orDoubleDash(e.getPrice()));

        // The base refresh runs last, after every text view has been filled.
        super.refreshContent(highlights);
    }
}
