/*
 * Draws a grid-style line chart on top of ChartRenderer by overriding its hooks for the crosshair,
 * horizontal grid lines, Y-axis labels and per-point callback. The constructor prepares extra
 * paints for a marker dot, a bold label and a filled box behind the crosshair's X label.
 * crossPaint, labelPaint and borderPaint are reconfigured inside the overrides and are left that
 * way when they return.
 */
package stock.chart.renderer;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.dordevo.trade.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry;
import com.draledor.stock.ui.widget.chart.server.ChartRenderer;

import java.util.ArrayList;

import axis.AxisConfig;
import app.elroto.PageNavigator;
import app.chart.dataset.CandleDataSet2;
import dimens.Dimens;
import app.quotes.AppConfig;

/**
 * 网格图 折线图绘制
 */
public class GridChartRenderer<T extends CandleDataSet2, V extends ChartEntry> extends ChartRenderer {

    private boolean markerEnabled = false;
    private Paint markerPaint;
    private Paint labelPaint2;
    private Paint bondMarkerPaint;

    public GridChartRenderer(PageNavigator.EdgeListener edgeListener) {
        super(edgeListener);
        crossPaint.setStrokeWidth(1);
        markerPaint = new Paint();
        markerPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        labelPaint2 = new Paint();
        labelPaint2.setColor(ResourceUtils.getColor(R.color.hs_foreground));
        labelPaint2.setStyle(Paint.Style.FILL);
        labelPaint2.setAntiAlias(true);
        labelPaint2.setTextSize(UiUtil.dipToPxInt(10));
        labelPaint2.setTypeface(AppConfig.typefaceBold);
        bondMarkerPaint = new Paint();
        bondMarkerPaint.setColor(ResourceUtils.getColor(R.color.ts_bg_bond_marker));
        bondMarkerPaint.setStyle(Paint.Style.FILL);
        bondMarkerPaint.setAntiAlias(true);
    }

    public void setMarkerEnabled(boolean enabled) {
        this.markerEnabled = enabled;
    }

    @Override
    protected void drawCross(CandleDataSet2 data, ArrayList upper, float x, float y) {
        super.drawCross(data, upper, x, y);
        if (!upper.isEmpty()) {
            String xLabel = ((ChartEntry) upper.get(0)).getX();
            if (TextFormatUtils.isNonBlank(xLabel)) {
                // The box is 56dp wide and starts 28dp left of x, so it is centred on the
                // crosshair; the text starts 2dp further right. Example: with x at 10dp, left
                // becomes -18dp and is clamped to 15dp, and textLeft becomes -16dp and is clamped
                // to 17dp, which keeps the 2dp inset.
                float left = volumeRect.left + x - UiUtil.dipToPxInt(28);
                float textLeft = volumeRect.left + x - UiUtil.dipToPxInt(26);
                if (left < UiUtil.dipToPxInt(15)) {
                    left = UiUtil.dipToPxInt(15);
                }
                // The right clamps keep the whole 56dp box left of volumeRect.right, with the text
                // still inset by 2dp.
                if (left > volumeRect.right - UiUtil.dipToPxInt(56)) {
                    left = volumeRect.right - UiUtil.dipToPxInt(56);
                }
                if (textLeft < UiUtil.dipToPxInt(17)) {
                    textLeft = UiUtil.dipToPxInt(17);
                }
                if (textLeft > volumeRect.right - UiUtil.dipToPxInt(54)) {
                    textLeft = volumeRect.right - UiUtil.dipToPxInt(54);
                }
                // The box spans 14dp under indexRect.bottom and the text baseline sits 11dp below
                // that edge, so the label lands inside the box.
                canvas.drawRect(left, indexRect.bottom, left + UiUtil.dipToPxInt(56), indexRect.bottom + UiUtil.dipToPxInt(14), bondMarkerPaint);
                canvas.drawText(xLabel, textLeft, indexRect.bottom + UiUtil.dipToPxInt(11), labelPaint2);
            }
        }
    }

    /**
     * 绘制背景水平线
     */
    @Override
    protected void drawHorizontalLine(RectF rect2) {
        // The provider's line width is used as the line count. Fewer than two lines draws nothing,
        // because the spacing divides by lines - 1.
        int lines = dataProvider.getLineWidth();
        if (lines >= 2) {
            // Lines run from top to bottom inclusive. For example, a 300px rect with 4 lines gives
            // a spacing of 100 and lines at top, +100, +200 and +300.
            float yPixPerLine = rect2.height() / (lines - 1);
            float y = rect2.top;

            if (dataProvider.isShowLine()) {
                crossPaint.setColor(ResourceUtils.getColor(com.dordevo.chart.R.color.fundFlowLine_effect));
                crossPaint.setPathEffect(dashEffect);
            } else {
                crossPaint.setColor(ResourceUtils.getColor(com.dordevo.chart.R.color.klineborder));
                crossPaint.setPathEffect(dottedEffect);
            }
            for (int i = 0; i < lines; i++) {
                Path p = new Path();
                p.moveTo(rect2.left, y);
                p.lineTo(rect2.right, y);
                canvas.drawPath(p, crossPaint);
                y += yPixPerLine;
            }
        }
    }

    /**
     * 绘制Y坐标
     */
    @Override
    protected void drawY(AxisConfig.AxisSide side, ArrayList upper, CandleDataSet2.InOut location) {
        int lines = upper.size();
        // Labels span the full volumeRect height, starting at the bottom and moving up one step
        // each time. For example, 5 labels over 200px give a 50px step.
        float yPixPerLine = (volumeRect.height()) / (lines - 1);
        float y = volumeRect.bottom + Dimens.itemPadding / 2;
        for (int i = 0; i < upper.size(); i++) {
            String value = (String) upper.get(i);
            float x;
            // For LEFT/OUT and RIGHT/inside, the label is shifted left by its measured width so it
            // ends at the edge. LEFT/inside starts at the left edge and RIGHT/OUT starts at the
            // right edge.
            if (side.equals(AxisConfig.AxisSide.LEFT)) {
                if (!location.equals(CandleDataSet2.InOut.OUT)) {
                    x = volumeRect.left;
                } else {
                    x = volumeRect.left - labelPaint.measureText(value);
                }
            } else {
                if (location.equals(CandleDataSet2.InOut.OUT)) {
                    x = volumeRect.right;
                } else {
                    x = volumeRect.right - labelPaint.measureText(value);
                }
            }
            labelPaint.setTypeface(AppConfig.typefaceBold);
            // Drawn 7dp above y, which started half of Dimens.itemPadding below volumeRect.bottom.
            canvas.drawText(value, x, y - UiUtil.dipToPxInt(7), labelPaint);
            y -= yPixPerLine;
        }
    }

    /**
     * 绘制竖向分割线
     */
    @Override
    protected void onStickDrawn(int index, float x, float y, CandleDataSet2 data) {
        // Only the point at index 1 gets the 3.5dp dot, drawn in the data set's colour.
        if (markerEnabled && index == 1) {
            markerPaint.setColor(data.getColor());
            canvas.drawCircle(x, y, UiUtil.dipToPxFloat(3.5f), markerPaint);
        }

        // With two visible points, index 1 also equals visibleCount / 2, but here the divider is
        // drawn at half of indexRect's width instead of at the point's x.
        if (data.getVisibleCount() == 2) {
            if (1 == index) {
                float centerX = indexRect.width()/2f;
                Path p = new Path();
                borderPaint.setPathEffect(dashEffect);
                p.moveTo(centerX, indexRect.top);
                p.lineTo(centerX, indexRect.bottom);
                borderPaint.setColor(ResourceUtils.getColor(com.dordevo.common.R.color.hs_divider));
                borderPaint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(p, borderPaint);
            }
        } else {
            // Integer division picks the middle point: both 7 and 6 visible points give index 3.
            if (index == (data.getVisibleCount() / 2)) {
                Path p = new Path();
                borderPaint.setPathEffect(dashEffect);
                p.moveTo(x, indexRect.top);
                p.lineTo(x, indexRect.bottom);
                borderPaint.setColor(ResourceUtils.getColor(com.dordevo.common.R.color.hs_divider));
                borderPaint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(p, borderPaint);
            }
        }
    }
}
