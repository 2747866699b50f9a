/*
 * Draws evenly spaced horizontal grid lines over a given rectangle. It then stacks a bar data
 * set's Y labels from volumeRect's bottom upward, on the left or right side and inside or outside
 * the area as the data set specifies, with getLabelSize as the gap from the edge.
 */
package app.chart4;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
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
 * 网格
 * 绘制水平网格线和Y轴标签
 */
public class GridRenderer<T extends BarDataSet, V extends BarEntity> extends BarChartRenderer {
    /**
     * 1px anti-aliased stroke in the klineborder color, configured once in the constructor.
     */
    Paint gridPaint2 = new Paint();

    public GridRenderer(PageNavigator.EdgeListener edgeListener) {
        super(edgeListener);
        this.textPaint4.setTypeface(AppConfig.typefaceBold);
        this.textPaint4.setTextSize(UiUtil.dipToPxInt(10));
        this.gridPaint2.setAntiAlias(true);
        this.gridPaint2.setStyle(Paint.Style.STROKE);
        this.gridPaint2.setStrokeWidth(1.0F);
        this.gridPaint2.setColor(ResourceUtils.getColor(R.color.klineborder));
    }

    @Override
    protected void drawHorizontalLine(RectF rect) {
        int lineCount = this.dataProvider.getLineCount();
        // Lines leave lineCount - 1 gaps, so 200px and 5 lines give a line every 50px. One line is
        // drawn only at rect.top, and a count of zero or less draws none.
        float spacing = rect.height() / (lineCount - 1);
        float top = rect.top;

        for (int i = 0; i < lineCount; ++i) {
            Path path = new Path();
            path.moveTo(rect.left, top);
            path.lineTo(rect.right, top);
            this.canvas.drawPath(path, this.gridPaint2);
            top += spacing;
        }
    }

    @Override
    protected void drawY(BarDataSet barDataSet) {
        AxisConfig.AxisSide side = barDataSet.getAxisDependency();
        BarDataSet.LabelPosition position = barDataSet.getLabelPosition();
        ArrayList labels = barDataSet.getLabels();
        int size = labels.size();
        // 4 labels over 300px are 100px apart, with label 0 at the bottom; one label is drawn
        // alone and an empty list draws nothing.
        float step = this.volumeRect.height() / (size - 1);
        float y = this.volumeRect.bottom + Dimens.itemPadding / 2;

        for (int i = 0; i < labels.size(); ++i) {
            String label = (String) labels.get(i);
            float x;
            if (side.equals(AxisConfig.AxisSide.LEFT)) {
                // Outside-left labels end getLabelSize before the left edge, found from their
                // measured width plus that gap. Inside labels on either side stay that gap within
                // the edge, and outside-right labels start that gap past it.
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

            // The baseline is 7dp above the running y, which starts half of itemPadding below
            // volumeRect.bottom.
            this.canvas.drawText(label, x, y - (float) UiUtil.dipToPxInt(7), this.textPaint4);
            y -= step;
        }

    }
}
