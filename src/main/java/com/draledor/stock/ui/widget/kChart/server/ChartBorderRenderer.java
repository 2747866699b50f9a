/*
 * Draws the chart frames and the horizontal grid lines onto a Canvas. drawBorder strokes a left,
 * bottom and optional right edge as one path, plus an optional top line in its own colour.
 * drawBorders frames the upper and lower chart rects and then lays grid lines across the outer
 * rect. drawBorderOnly frames just the outer rect. Every drawBorder call sets borderPaint's colour
 * again before stroking, because the top edge borrows the same paint.
 */
package com.draledor.stock.ui.widget.kChart.server;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.dordevo.kchart.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.stock.ui.widget.kChart.utils.ChartPaintUtils;
import chartentity.StockChartEntity;

/**
 * 图表边框绘制类
 * 包括格子线和边框线
 */
public class ChartBorderRenderer {
    // 边框颜色
    private Paint borderPaint = ChartPaintUtils.createStrokePaint(ResourceUtils.getColor(R.color.klineborder));
    // 格子线颜色
    private Paint gridPaint = ChartPaintUtils.createStrokePaint(ResourceUtils.getColor(R.color.k_grid));

    // 边框路径
    private final Path path = new Path();

    /**
     * 绘制单个边框
     */
    public void drawBorder(Canvas canvas, RectF rect, StockChartEntity viewport) {
        // 绘制顶部边框
        if (viewport.drawTopBorder) {
            // The top edge recolours the shared borderPaint, so the colour must be restored before
            // the path is stroked below.
            borderPaint.setColor(ResourceUtils.getColor(R.color.qt_k_top_border));
            // The half-pixel inset lines the top edge's ends up with the vertical edges, which the
            // path draws at left + 0.5 and right - 0.5.
            canvas.drawLine(rect.left + 0.5f, rect.top, rect.right - 0.5f, rect.top, borderPaint);
        }

        // The path is a reused field, so reset drops the previous rect's outline; without it each
        // call would also redraw every earlier frame.
        path.reset();

        // 绘制边框
        path.moveTo(rect.left + 0.5f, rect.top);
        // The path goes from the top-left corner down and then across the bottom, so the top edge
        // comes only from the drawLine above.
        path.lineTo(rect.left + 0.5f, rect.bottom);
        path.lineTo(rect.right - 0.5f, rect.bottom);

        // Without the right edge the frame stays open on the right side.
        if (viewport.drawRightBorder) {
            path.lineTo(rect.right - 0.5f, rect.top);
        }

        // 设置边框颜色并绘制
        borderPaint.setColor(ResourceUtils.getColor(R.color.klineborder));
        canvas.drawPath(path, borderPaint);
    }

    /**
     * 绘制所有边框和格子线
     */
    public void drawBorders(Canvas canvas, RectF borderRect,
                            RectF chartRect, RectF chartRectDown,
                            StockChartEntity viewport) {
        // 绘制主图边框
        drawBorder(canvas, chartRect, viewport);

        // 绘制副图边框
        drawBorder(canvas, chartRectDown, viewport);

        // 绘制格子线
        drawGridLines(canvas, borderRect, viewport.gridLineCount);
    }

    /**
     * 绘制格子线
     */
    public void drawGridLines(Canvas canvas, RectF rect, int lineCount) {
        // 计算水平格子线位置
        float cellHeight = rect.height() / (lineCount - 1);

        // 绘制水平格子线（除了顶部和底部）
        for (int i = 0; i < lineCount; i++) {
            // The first and last lines are skipped because the frame already covers them. For
            // example, lineCount 5 on a rect of height 100 gives cellHeight 25 and lines at top +
            // 25, 50 and 75. A lineCount below 3 draws nothing.
            if (i != 0 && i != lineCount - 1) {
                float y = rect.top + cellHeight * i;
                canvas.drawLine(rect.left, y, rect.right, y, gridPaint);
            }
        }
    }

    /**
     * 绘制边框线（不含格子线）
     */
    public void drawBorderOnly(Canvas canvas, RectF borderRect,
                               RectF chartRect, RectF chartRectDown,
                               StockChartEntity viewport) {
        // Only borderRect is framed here; the two chart rects are not used and no grid is drawn.
        drawBorder(canvas, borderRect, viewport);
    }
}
