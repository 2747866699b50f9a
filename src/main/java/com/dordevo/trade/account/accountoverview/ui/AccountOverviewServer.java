/*
 * Pie chart renderer for the account overview that paints each slice with its own radial gradient.
 * drawSlice builds a new shader on every call from the start and end colors of the matching
 * AccountEntry in the first data set.
 */
package com.dordevo.trade.account.accountoverview.ui;

import android.graphics.Canvas;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import com.dordevo.trade.R;
import com.draledor.common.domain.IBean;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry2;
import com.draledor.stock.ui.widget.chart.server.PieChartRenderer2;

import app.elroto.PageNavigator;
import app.chart.dataset.LabelDataSet;
import app.quotes.ThemeMode;

import java.util.List;

public class AccountOverviewServer<T extends LabelDataSet, V extends ChartEntry> extends PieChartRenderer2 {


    public static class AccountEntry extends ChartEntry2 implements IBean {
        public String type;
        public float value;
        public int startcolorId;
        public int endcolorId;

        public AccountEntry(String labelValue, String dataValue, boolean isGrayStyleEnable) {
            super(labelValue, dataValue, isGrayStyleEnable);
        }
    }

    public AccountOverviewServer(PageNavigator.EdgeListener edgeListener) {
        super(edgeListener);
    }

    //绘制圆弧
    @Override
    public void drawSlice(Canvas c, float startAngle, float sweepAngle, int index) {
        // Every entry must be an AccountEntry because of the casts, and the list must be non-empty
        // for the modulo; the modulo wraps an index past the end back onto the list.
        List entries = ((LabelDataSet) data.getDataSets().get(0)).getEntries();
        int foregroundColor = ResourceUtils.getColor(ThemeMode.isLightTheme() ? R.color.hs_foreground : R.color.hs_foreground_night);
        // The inner 70% of the radius is plain foreground color and the outer 30% blends start to
        // end color; the repeated 0.7 stop gives a sharp edge, so slices look like a ring.
        RadialGradient mRadialGradient = new RadialGradient(
                pieBounds.centerX(),
                pieBounds.centerY(),
                pieBounds.width() / 2.0f,
                new int[]{foregroundColor, foregroundColor, ((AccountEntry) entries.get(index % entries.size())).startcolorId,
                        ((AccountEntry) entries.get(index % entries.size())).endcolorId}, new float[]{0, 1f * (7 / 10f), 1f * (7 / 10f), 1f},//定义各个颜色的相对位置因子
                Shader.TileMode.CLAMP);  //渲染器作用平铺模式
        this.slicePaint.setShader(mRadialGradient);
        // Widens any nonzero slice by half a degree so neighbouring arcs overlap; zero slices stay
        // empty.
        if (sweepAngle != 0) {
            sweepAngle = sweepAngle + 0.5f;
        }
        float sweepAngle2;
        // A phase of exactly zero draws the full sweep instead of nothing; for example, 90.5
        // degrees at phase 0.5 draws 45.25.
        if (animator.getPhaseY() != 0) {
            sweepAngle2 = sweepAngle * animator.getPhaseY();
        } else {
            sweepAngle2 = sweepAngle;
        }
        c.drawArc(pieBounds, startAngle, sweepAngle2, true, this.slicePaint);
    }


}
