/*
 * Marker popup for the major-shareholder chart. It shows the investor name, type and shares held,
 * plus one line of the form "outstanding percentage (signed chain ratio)" in which only the
 * bracketed part is colored by the ratio. Only the first entry passed in is displayed. The
 * horizontal offset places the popup on the side of the chart opposite the touch point.
 */
package com.draledor.stock.ui.market.fragment.consult.shareholder;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.dordevo.quotes.R;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.ui.market.fragment.consult.shareholder.beans.ShareholderMainBean;
import com.draledor.stock.ui.widget.chart.components.MarkerView;

import java.util.ArrayList;

import app.elroto.PointF2;

public class ShareHolderMajorMarkerView extends MarkerView<ShareholderMainBean.ShareholderMainBeanContent> {

    public ShareHolderMajorMarkerView(Context context, int layout) {
        super(context, layout);
        investorNameView = findViewById(R.id.tv_investorName);
        investorTypeView = findViewById(R.id.tv_investorType);
        sharesHeldView = findViewById(R.id.tv_sharesHeld);
        chainRatioView = findViewById(R.id.tv_chainRatio);
    }


    /**
     * The offset is relative to the touched point and reuses the object returned by getOffset(),
     * which is changed on every call. Setting posY to -posY moves the popup's top to the chart's
     * top edge.
     */
    @Override
    public PointF2 getOffsetForDrawingAtPoint(float posX, float posY) {
        PointF2 mOffset = getOffset();
        mOffset.posY = -posY;

        View chart = getChartView();
        float width = getWidth();
        // Touch in left half: the popup's right edge sits 20 dp inside the chart's right edge. For
        // example, with a 1000 px chart, a 300 px popup, posX 200 and 20 dp = 40 px, the offset is
        // 460 and the popup spans 660 to 960. Touch in right half: the left edge sits 18 dp from
        // the chart's left.
        if (posX < chart.getWidth() >> 1) {
            mOffset.posX = chart.getWidth() - width - posX - UiUtil.dipToPxInt(20);
        } else {
            mOffset.posX = -posX + UiUtil.dipToPxInt(18);
        }
        return mOffset;
    }


    @Override
    public void refreshContent(ArrayList<ShareholderMainBean.ShareholderMainBeanContent> trendLines) {
        // Only the first entry is used, so the list must not be empty or get(0) throws.
        ShareholderMainBean.ShareholderMainBeanContent content = trendLines.get(0);
        StringBuilder showText = new StringBuilder();
        showText.append(content.getSharesOutstandingPer());
        showText.append("(");
        showText.append(TextFormatUtils.signedPercentOrFallback(content.getChainRatio(), "--"));
        showText.append(")");

        SpannableString spannableString = new SpannableString(showText.toString());
        @ColorInt int chainRatioColor = ColorUtils2.getTextColor(getContext(), content.getChainRatio());
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(chainRatioColor);
        // The color span runs from the first "(" to the end. For example, in "5.21%(+0.30%)" only
        // "(+0.30%)" is colored.
        int beginIndex = showText.indexOf("(");
        spannableString.setSpan(colorSpan, beginIndex, showText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        investorNameView.setText(TextFormatUtils.orDoubleDash(content.getInvestorName()));
        investorTypeView.setText(TextFormatUtils.orDoubleDash(content.getInvestorType()));
        sharesHeldView.setText(TextFormatUtils.orDoubleDash(content.getSharesHeld()));
        chainRatioView.setText(spannableString);
        super.refreshContent(trendLines);
    }

    /**
     * These views are looked up once in the constructor from the marker layout and are filled in
     * on each refreshContent call.
     */
    private TextView investorNameView;
    private TextView investorTypeView;
    private TextView sharesHeldView;
    private TextView chainRatioView;
}
