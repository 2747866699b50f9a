/*
 * Draws a bar chart's grid, Y labels, bar labels, max and min values, and touch crosshair on top
 * of BarChartRenderer2. It works in two areas: volumeRect for the bars and extraRect below it. The
 * crosshair is a vertical line through both areas at an offset from volumeRect.left. Each data set
 * with a non-zero icon resource gets that icon at its entry's value, mapped into volumeRect's
 * height. After the parent draws a bar set, the set's max and min are written at extraRect's right
 * edge.
 */
package app.chart4;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.welvilio.sdk.agent.engine.external.BitmapFactoryInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry;
import com.draledor.stock.ui.widget.chart.server.BarChartRenderer2;

import java.util.ArrayList;
import java.util.List;

import axis.AxisConfig;
import app.chart.dataset.CandleDataSet2;
import app.chart.dataset.YAxisDataSet;
import app.chart5.ChartSizes;
import app.elroto.PageNavigator;
import app.quotes.AppConfig;
import dimens.Dimens;

/**
 * 十字光标
 * 绘制网格线、坐标、最大最小值标签、底部标签，
 * 并在十字线上为各数据集绘制标记图标
 */
@Instrumented
public class CrossRenderer<T extends YAxisDataSet, V extends ChartEntry> extends BarChartRenderer2 {
    /**
     * 1px anti-aliased stroke in the klineborder color, shared by the horizontal grid lines and
     * the line at the lower area's top.
     */
    Paint gridPaint = new Paint();

    public CrossRenderer(PageNavigator.EdgeListener edgeListener) {
        super(edgeListener);
        this.labelPaint.setTypeface(AppConfig.typefaceBold);
        this.labelPaint.setTextSize(UiUtil.dipToPxInt(10));
        this.gridPaint.setAntiAlias(true);
        this.gridPaint.setStyle(Paint.Style.STROKE);
        this.gridPaint.setStrokeWidth(1.0F);
        this.gridPaint.setColor(ResourceUtils.getColor(R.color.klineborder));
        this.crossPaint.setStrokeWidth(1.0F);
    }

    /**
     * 在附加区域右侧绘制最大值和最小值
     *
     * @param dataSet YAxisDataSet 数据集
     */
    private void drawPriceLabels(YAxisDataSet dataSet) {
        // 最大值
        String maxText = TextFormatUtils.formatFixedDouble(dataSet.getYMax3(), 0);
        // 最小值
        String minText = TextFormatUtils.formatFixedDouble(dataSet.getYMin3(), 0);
        // Both values are formatted with zero decimals and shifted left by their measured width
        // from extraRect.right. The max sits gridSpacing below extraRect's top and the min 2dp
        // above its bottom.
        this.canvas.drawText(maxText, this.extraRect.right - this.textPaint.measureText(maxText), this.extraRect.top + ChartSizes.gridSpacing, this.textPaint);
        this.canvas.drawText(minText, this.extraRect.right - this.textPaint.measureText(minText), this.extraRect.bottom - UiUtil.dipToPxInt(2), this.textPaint);
    }

    @Override
    public void draw() {
        super.draw();
    }

    @Override
    protected void drawBarLabel(YAxisDataSet yAxisDataSet, float left, float width, String text) {
        // Labels are drawn only for reversed data sets, centred in the bar span: left 50, width 20
        // and text width 12 give x = 50 + 10 - 6 = 54.
        if (yAxisDataSet.isReversed()) {
            float textX = left + (width / 2.0f) - (this.labelPaint.measureText(text) / 2.0f);
            Paint.FontMetrics fontMetrics = this.labelPaint.getFontMetrics();
            // The baseline is the middle of the gap between volumeRect.bottom and extraRect.top,
            // pushed down by half the font height (descent - ascent) and raised 3dp.
            this.canvas.drawText(text, textX, this.volumeRect.bottom + ((this.extraRect.top - this.volumeRect.bottom) / 2.0f) + ((fontMetrics.descent - fontMetrics.ascent) / 2.0f) - UiUtil.dipToPxInt(3), this.labelPaint);
        }
    }

    @Override
    protected void drawExtraLayers(RectF upperRect, RectF lowerRect) {
        // A fresh fill paint is built on each call. It fills the band from upperRect's bottom to
        // lowerRect's top, across upperRect's width, with hs_foreground, and the grid line at
        // lowerRect's top is drawn over it afterwards.
        Paint paint = new Paint();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(ResourceUtils.getColor(R.color.hs_foreground));
        canvas.drawRect(upperRect.left, upperRect.bottom, upperRect.right, lowerRect.top, paint);
        this.canvas.drawLine(lowerRect.left, lowerRect.top, lowerRect.right, lowerRect.top, gridPaint);
    }

    /**
     * Overrides the hook with an empty body, so this renderer adds no action here.
     */
    @Override
    protected void onCrossDrawn(int index, float x, float y) {
    }

    @Override
    protected void drawCross(CandleDataSet2 crossDataSet, ArrayList entries, float x, float y) {
        // With highlight shown, the cross uses the provider's line color and dash effect;
        // otherwise it uses the touch color and clears the dash, since crossPaint is reused
        // between calls.
        if (this.dataProvider.isShowHighlight()) {
            this.crossPaint.setColor(this.dataProvider.getLineColor());
            this.crossPaint.setPathEffect(this.dashEffect);
        } else {
            this.crossPaint.setColor(this.dataProvider.getTouchColor());
            this.crossPaint.setPathEffect(null);
        }
        Path path = new Path();
        // x is relative to volumeRect.left, and the line runs from volumeRect's top down to
        // extraRect's bottom, crossing both areas.
        path.moveTo(this.volumeRect.left + x, this.volumeRect.top);
        path.lineTo(this.volumeRect.left + x, this.extraRect.bottom);
        this.canvas.drawPath(path, this.crossPaint);
        List dataSets = this.dataProvider.getDataSets();
        for (int i = 0; i < dataSets.size(); i++) {
            CandleDataSet2 dataSet = (YAxisDataSet) dataSets.get(i);
            // The value from getStartIndex is used as a drawable resource id, and zero means the
            // data set gets no icon. The bitmap is decoded from resources on every call.
            int iconRes = dataSet.getStartIndex();
            if (iconRes != 0) {
                Bitmap bitmap = BitmapFactoryInstrumentation.decodeResource(ResourceUtils.getAppResources(), iconRes);
                // Entries are matched to data sets by position, so data sets past the end of the
                // entries list get no icon. When isFiniteOnly is set, a blank y value also skips
                // the icon.
                if (i < entries.size()) {
                    ChartEntry entry = (ChartEntry) entries.get(i);
                    if (!dataSet.isFiniteOnly() || !TextFormatUtils.isBlank(entry.getY())) {
                        // 按数据集的取值范围把数值映射到纵坐标
                        float iconY = (float) ((1.0d - (TextFormatUtils.parseDoubleOrZero(entry.getY()) - dataSet.getYMin2()) / (dataSet.getYMax2() - dataSet.getYMin2()))
                                * this.volumeRect.height() + this.volumeRect.top);
                        // getYMax2 maps to volumeRect.top and getYMin2 to its bottom: min 10, max
                        // 20, y 15, height 200 and top 0 give (1 - 0.5) * 200 = 100. The bitmap is
                        // centred on that point and on the cross line.
                        this.canvas.drawBitmap(bitmap, this.volumeRect.left + x - bitmap.getWidth() / 2, iconY - bitmap.getHeight() / 2, this.crossPaint);
                    }
                }
            }
        }
    }

    @Override
    protected void drawHorizontalLine(RectF rect) {
        // The line count comes from getLineWidth, and lines are spaced evenly: 5 lines over 200px
        // fall every 50px, and a single line is drawn only at rect.top.
        int lineCount = this.dataProvider.getLineWidth();
        float spacing = rect.height() / (lineCount - 1);
        float top = rect.top;

        for (int i = 0; i < lineCount; ++i) {
            Path path = new Path();
            path.moveTo(rect.left, top);
            path.lineTo(rect.right, top);
            this.canvas.drawPath(path, this.gridPaint);
            top += spacing;
        }
    }

    @Override
    protected void drawY(AxisConfig.AxisSide side, ArrayList labels, CandleDataSet2.InOut position) {
        int size = labels.size();
        // Labels go bottom to top, index 0 at the bottom, each one height / (size - 1) above the
        // last; one label is drawn alone and an empty list draws nothing.
        float step = this.volumeRect.height() / (size - 1);
        float y = this.volumeRect.bottom + Dimens.itemPadding / 2;

        for (int i = 0; i < labels.size(); ++i) {
            String label = (String) labels.get(i);
            float x;
            if (side.equals(AxisConfig.AxisSide.LEFT)) {
                // No gap is added here. Inside-left labels start at the left edge and outside-left
                // ones end there; outside-right labels start at the right edge and inside-right
                // ones end there.
                if (!position.equals(CandleDataSet2.InOut.OUT)) {
                    x = this.volumeRect.left;
                } else {
                    x = this.volumeRect.left - this.labelPaint.measureText(label);
                }
            } else if (position.equals(CandleDataSet2.InOut.OUT)) {
                x = this.volumeRect.right;
            } else {
                x = this.volumeRect.right - this.labelPaint.measureText(label);
            }

            // The baseline is 7dp above the running y, which starts half of itemPadding below
            // volumeRect.bottom.
            this.canvas.drawText(label, x, y - (float) UiUtil.dipToPxInt(7), this.labelPaint);
            y -= step;
        }

    }

    @Override
    protected void drawBarSet(YAxisDataSet yAxisDataSet) {
        super.drawBarSet(yAxisDataSet);
        // Drawn after the parent bars so the max and min labels sit on top.
        drawPriceLabels(yAxisDataSet);
    }
}
