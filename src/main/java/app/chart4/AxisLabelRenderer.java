/*
 * Draws a bar chart's grid and axis text on top of BarChartRenderer, using the inherited canvas,
 * dataProvider, volumeRect, textPaint4 and textPaint. Horizontal grid lines are spread evenly over
 * a given rectangle. Y labels are stacked from volumeRect's bottom upward, on the side and inside
 * or outside position the data set asks for. X labels go under volumeRect for the first data set
 * only, drawn flat or rotated by the provider's angle.
 */
package app.chart4;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.widget.chart.entity.BarEntity;
import com.draledor.stock.ui.widget.chart.server.BarChartRenderer;

import java.util.ArrayList;

import axis.AxisConfig;
import app.chart.dataset.BarDataSet;
import app.chart.dataset.CandleDataSet2;
import app.elroto.PageNavigator;
import app.quotes.AppConfig;
import dimens.Dimens;

/**
 * 坐标
 * 绘制网格线、Y轴标签和X轴标签
 */
public class AxisLabelRenderer<T extends BarDataSet, V extends BarEntity> extends BarChartRenderer {
    /**
     * Stroke paint for grid lines, set up once in the constructor as a 1px anti-aliased line in
     * the klineborder color.
     */
    Paint gridPaint3 = new Paint();

    public AxisLabelRenderer(PageNavigator.EdgeListener edgeListener) {
        super(edgeListener);
        this.textPaint4.setTypeface(AppConfig.typefaceBold);
        this.textPaint4.setTextSize(UiUtil.dipToPxInt(10));
        this.gridPaint3.setAntiAlias(true);
        this.gridPaint3.setStyle(Paint.Style.STROKE);
        this.gridPaint3.setStrokeWidth(1.0F);
        this.gridPaint3.setColor(ResourceUtils.getColor(R.color.klineborder));
    }

    @Override
    protected void drawHorizontalLine(RectF rect) {
        int lineCount = this.dataProvider.getLineCount();
        // lineCount lines leave lineCount - 1 gaps, so a 200px rect with 5 lines gets a line every
        // 50px. With one line the float division gives infinity, but only the line at rect.top is
        // drawn.
        float spacing = rect.height() / (lineCount - 1);
        float top = rect.top;

        for (int i = 0; i < lineCount; ++i) {
            Path path = new Path();
            path.moveTo(rect.left, top);
            path.lineTo(rect.right, top);
            this.canvas.drawPath(path, this.gridPaint3);
            top += spacing;
        }
    }

    @Override
    protected void drawY(BarDataSet barDataSet) {
        AxisConfig.AxisSide side = barDataSet.getAxisDependency();
        BarDataSet.LabelPosition position = barDataSet.getLabelPosition();
        ArrayList labels = barDataSet.getLabels();
        int size = labels.size();
        // Label 0 sits at the bottom and each next label moves up by step: 4 labels over 300px are
        // 100px apart. One label is drawn alone despite the infinite step, and an empty list draws
        // nothing.
        float step = this.volumeRect.height() / (size - 1);
        float y = this.volumeRect.bottom + Dimens.itemPadding / 2;

        for (int i = 0; i < labels.size(); ++i) {
            String label = (String) labels.get(i);
            float x;
            // Outside-left labels end getLabelSize pixels before the left edge and inside-left
            // ones start that far after it. On the right, inside labels end that far before the
            // edge and outside ones start that far past it.
            if (side.equals(AxisConfig.AxisSide.LEFT)) {
                if (position.equals(BarDataSet.LabelPosition.OUT)) {
                    x = this.volumeRect.left - this.textPaint4.measureText(label) - barDataSet.getLabelSize();
                } else {
                    x = this.volumeRect.left + barDataSet.getLabelSize();
                }
            } else if (!position.equals(BarDataSet.LabelPosition.OUT)) {
                x = this.volumeRect.right - this.textPaint4.measureText(label) - barDataSet.getLabelSize();
            } else {
                x = this.volumeRect.right + barDataSet.getLabelSize();
            }

            // y starts half of itemPadding below volumeRect.bottom, and the baseline is raised 7dp
            // above it for every label.
            this.canvas.drawText(label, x, y - (float) UiUtil.dipToPxInt(7), this.textPaint4);
            y -= step;
        }

    }

    /**
     * 在x轴画标签
     *
     * @param dataSet      BarDataSet 条形数据集
     * @param x            x坐标
     * @param entryIndex   条目序号
     * @param dataSetIndex 数据集序号，只有第一个数据集绘制标签
     * @param entry        BarEntity 条目数据
     */
    @Override
    protected void drawEntryLabel(BarDataSet dataSet, float x, int entryIndex, int dataSetIndex, BarEntity entry) {
        // Only data set 0 gets X labels, and only when its isDrawHighlight flag is set; a blank
        // label draws nothing.
        if (dataSetIndex == 0) {
            if (dataSet.isDrawHighlight()) {
                String label = entry.getLabel();
                if (TextFormatUtils.isBlank(label)) {
                    return;
                }

                // A data set typeface replaces the shared textPaint typeface for this label only;
                // the bold typeface is put back after drawing so later text is unaffected.
                if (dataSet.getValueTypeface() != null) {
                    this.textPaint.setTypeface(dataSet.getValueTypeface());
                }

                // 过长的标签截断为9个字符
                if (label.length() >= 9) {
                    try {
                        // Keeps the first 9 characters and appends "...", so "ABCDEFGHIJ" becomes
                        // "ABCDEFGHI..." and a label of exactly 9 characters also gains the
                        // suffix.
                        label = (new StringBuilder()).append(label.subSequence(0, 9).toString()).append("...").toString();
                    } catch (Exception ignored) {
                    }
                }

                float textWidth = this.textPaint.measureText(label);
                // X labels share a baseline 6dp below the bottom of volumeRect.
                float baseline = this.volumeRect.bottom + UiUtil.dipToPxInt(6);
                float rotation = this.dataProvider.getLabelRotation();
                float start;
                float itemWidth;
                if (rotation == 0.0F) {
                    // Unrotated, the draw x is x - textWidth/2 + barWidth/2: x 100, text width 40
                    // and bar width 10 give 80 + 5 = 85.
                    start = x - textWidth / 2.0F;
                    itemWidth = this.dataProvider.getBarWidth();
                    x = start + itemWidth / 2.0F;
                    this.canvas.drawText(label, x, baseline, this.textPaint);
                } else {
                    // Rotated, the text shifts left by its full width and then right by half a
                    // bar: x 100, width 40 and bar 10 give 65, and the pivot x + textWidth is 105.
                    start = x - textWidth;
                    itemWidth = this.dataProvider.getBarWidth();
                    x = start + itemWidth / 2.0F;
                    // Rotating by -rotation around the pivot, drawing, then rotating by +rotation
                    // around the same point returns the canvas to its earlier orientation for
                    // later drawing.
                    this.canvas.rotate(-rotation, x + textWidth, baseline);
                    this.canvas.drawText(label, x, baseline, this.textPaint);
                    this.canvas.rotate(rotation, x + textWidth, baseline);
                }

                this.textPaint.setTypeface(AppConfig.typefaceBold);
            }

        }
    }
}
