/*
 * Marker for the shareholding-history chart. It shows the first selected entry's date, its shares
 * held (abbreviated to two decimals) and its share-of-outstanding text, and it places itself on
 * the half of the chart opposite the touched point.
 */
package com.draledor.stock.ui.market.fragment.consult.shareholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.elroto.PointF2;

import com.dordevo.quotes.R;
import com.draledor.common.tools.NumberFormatter;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.market.fragment.consult.shareholder.beans.HolderHisSharesHeldBean;
import com.draledor.stock.ui.widget.chart.components.MarkerView;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ShareHolderHistoryMarkerView extends MarkerView<HolderHisSharesHeldBean.HolderHisSharesHeldContent> {

    private TextView investorNameText;
    private TextView sharesHeldText;
    private TextView chainRatioText;


    public ShareHolderHistoryMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        // find your layout components
        investorNameText = findViewById(R.id.tv_investorName);
        sharesHeldText = findViewById(R.id.tv_sharesHeld);
        chainRatioText = findViewById(R.id.tv_chainRatio);
    }

    //偏移量
    @Override
    public PointF2 getOffsetForDrawingAtPoint(float posX, float posY) {
        // posY is negated, so posY plus the offset is 0, the top edge. For a touch in the left
        // half, posX plus the offset equals chartWidth − markerWidth − 20dp, which pins the marker
        // near the right edge; otherwise it equals 18dp. Example: a 1000px chart, a 300px marker
        // and posX 200 give posX + offset = 700px − 20dp.
        PointF2 offset = getOffset();
        offset.posY = -posY;
        View view = getChartView();
        float width = getWidth();

        if (posX < view.getWidth() >> 1) {
            offset.posX = view.getWidth() - width - posX - (UiUtil.dipToPxInt(20));
        } else {
            offset.posX = -(posX) + UiUtil.dipToPxInt(18);
        }
        return offset;
    }

    @Override
    public void refreshContent(ArrayList<HolderHisSharesHeldBean.HolderHisSharesHeldContent> p) {
        // Only the first entry of p is displayed, so p must not be empty; get(0) throws on an
        // empty list.
        HolderHisSharesHeldBean.HolderHisSharesHeldContent e = p.get(0);




        // The investorNameText view receives the entry's date here.
        investorNameText.setText(TextFormatUtils.orDoubleDash(e.getDate()));
        sharesHeldText.setText(NumberFormatter.formatAbbreviated(new BigDecimal(e.getSharesHeld()), 2));
        chainRatioText.setText(TextFormatUtils.orDoubleDash(e.getSharesOutstandingPer()));

        super.refreshContent(p);
    }
}
