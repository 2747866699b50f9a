/*
 * Draws a chart with horizontal grid lines and a border, bars, series and a polyline for each data
 * set, plus y-axis labels. The canvas, paints, the rectangles fullRect, contentRect and indexRect,
 * and the data provider all come from BarChartRenderer2. drawAllSeries walks the provider's data
 * sets in order. For each set it draws indicator lines, then bars (first set only), then the
 * series, and finally the polyline from drawStickLine. Drawing in that order keeps the line on top
 * of the bars.
 */
package com.draledor.stock.ui.market.fragment.consult.server;

import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;

import app.chart.dataset.CandleDataSet2;
import app.chart.dataset.YAxisDataSet;
import app.elroto.PageNavigator;
import app.quotes.AppConfig;
import com.dordevo.lib.basekit.utils.DimenUtils;
import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.ui.widget.chart.entity.BarEntry;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry;
import com.draledor.stock.ui.widget.chart.server.BarChartRenderer2;

import java.util.ArrayList;
import java.util.List;

import dimens.Dimens;
import axis.AxisConfig;

public class GridStickChartRenderer extends BarChartRenderer2<YAxisDataSet, BarEntry> {

    /**
     * Grid and border lines share borderPaint, so the colour and 2px stroke set here apply to all
     * of them.
     */
    public GridStickChartRenderer(PageNavigator.EdgeListener edgeListener) {
        super(edgeListener);
        borderPaint.setColor(ResourceUtils.getColor(R.color.chart_border_line));
        borderPaint.setStrokeWidth(2.0f);
    }

    @Override
    protected void drawHorizontalLine(RectF rect) {
        /**
         * 把坐标轴高度等分为 count + 1 份，从 rect.top 下移一格开始，逐条绘制水平网格线，
         * 然后绘制边界线
         */
        int count = dataProvider.getLineWidth();

        // When the count is zero or negative, nothing is drawn, and that includes the four border
        // lines below.
        if (count < 1) {
            return;
        }
        // The height is split into count + 1 gaps so that no grid line sits on rect's own top or
        // bottom edge; for example, a height of 300 with count 2 gives perHeight 100 and lines at
        // top+100 and top+200.
        float perHeight = rect.height() / (count + 1);
        float startY = rect.top + perHeight;

        // Each line is collected into one Path, so the whole grid is drawn with a single drawPath
        // call. Each line spans the full width, including any axis-label margin, while its height
        // comes from rect.
        Path gridPath = new Path();
        for (int i = 0; i < count; i++) {
            gridPath.moveTo(fullRect.left, startY);
            gridPath.lineTo(fullRect.right, startY);
            startY += perHeight;

        }
        canvas.drawPath(gridPath, borderPaint);

        // The border has two vertical edges at contentRect's left and right. Its top and bottom
        // edges stretch across fullRect's width.
        canvas.drawLine(contentRect.left, contentRect.top, contentRect.left, contentRect.bottom, borderPaint);
        canvas.drawLine(contentRect.right, contentRect.top, contentRect.right, contentRect.bottom, borderPaint);
        canvas.drawLine(fullRect.left, contentRect.top, fullRect.right, contentRect.top, borderPaint);
        canvas.drawLine(fullRect.left, contentRect.bottom, fullRect.right, contentRect.bottom, borderPaint);
    }

    @Override
    protected void drawStickLine(CandleDataSet2 dataSet) {
        // For a hidden set, the method returns before the paint is changed and before any
        // onStickDrawn callback.
        if (!dataSet.isVisible()) return;
        /**
         * 主要代码量在于 计算点，，，
         *  一个点对应一个 函数值，，这需要相对的总数据的值，   然后去对着其所占全值的比例，然后乘以 坐标轴的高度 + 坐标轴顶部的位置
         *  坐标轴的高度 - （比例 * 坐标轴高度）
         */
        double min = dataSet.getYMin2();
        double max = dataSet.getYMax2();
        stickPaint.setColor(dataSet.getColor());
        stickPaint.setStrokeWidth(dataSet.getBarWidth());
        List chartEntries = dataSet.getVisibleEntries();
        //获取索引的宽度,即每个点相对应的x的宽度
        float indexWidth = indexRect.width() / getLastIndex();
        //第一个点的x坐标的起始位置
        float startX;
        //最后一个点对应的下标 等于 可见数量-1 时，不需要偏移
        if (getLastIndex() == visibleCount - 1) {
            startX = indexRect.left;
        } else {
            // When the last index is not visibleCount - 1, points are centred in their slots by
            // shifting half a slot; with 100 px slots the first point lands at left + 50.
            startX = indexRect.left + indexWidth / 2;
        }
        //绘制线
        Path dayTpsLinePath = new Path();
        //判断是不是第一个点
        boolean isFirst = true;
        int entryCount = chartEntries.size();
        for (int index = 0; index < entryCount; index++) {
            ChartEntry entry = (ChartEntry) chartEntries.get(index);

            //无效值不画
            if (entry == null || (dataSet.isFiniteOnly() && TextFormatUtils.isBlank(entry.getY()))) {
                startX = startX + indexWidth;
                isFirst = true;
                continue;
            }
            double realValue;
            //parseDoubleOrZero即 将字符串转成double 返回
            realValue = TextFormatUtils.parseDoubleOrZero(entry.getY());



            //任意一个值减去最小值，相当于拿等分数轴比较，然后获取比例，比上总数，总高度就得到比例高度
            //然后最高点的高度就等于 坐标轴顶部的高度， 下一个点就等于比例高度 加上坐标轴的顶部的高度
            double ratio = (realValue - min) / (max - min);
            // The value's ratio is inverted because screen y grows downward. With min 10, max 20
            // and value 15 the ratio is 0.5, so y = top + height * 0.5. A value equal to max lands
            // on indexRect.top, and a value equal to min lands on the bottom.
            double lineY = indexRect.height() * (1 - ratio) + indexRect.top;

            if (isFirst) {
                dayTpsLinePath.moveTo(startX, (float) lineY);
                isFirst = false;
            } else {
                dayTpsLinePath.lineTo(startX, (float) lineY);
            }

            //回调
            onStickDrawn(index, startX, (float) lineY, (YAxisDataSet) dataSet);

            startX = startX + indexWidth;
        }
        //设置为空心
        stickPaint.setStyle(Paint.Style.STROKE);
        //使用了圆角路径用于绘制平滑的线
        stickPaint.setPathEffect(new CornerPathEffect(DimenUtils.dpToPx(0.5f)));
        //绘制线
        canvas.drawPath(dayTpsLinePath, stickPaint);
    }

    @Override
    protected void drawY(AxisConfig.AxisSide side, ArrayList ys, CandleDataSet2.InOut inOut) {
        int size = ys.size();
        int yLen = size;

        RectF rect = getYCalculateRect();
        Typeface typeface = getYTypeface();
        labelPaint.setTypeface(typeface);
        // Labels are spaced evenly, with the first at the bottom and the last at the top; for
        // example, a height of 200 with 5 labels gives a step of 50.
        final float step = rect.height() / (yLen - 1);
        // The first label starts half an item padding below rect.bottom, and each later one moves
        // up by step.
        float drawY = rect.bottom + Dimens.itemPadding / 2;
        //偏移几个像素，使得字体看起来中间一点
        float offset = getYLabelOffset();
        for (int i = 0; i < ys.size(); i++) {
            String text = (String) ys.get(i);
            float drawX;
            if (side.equals(AxisConfig.AxisSide.LEFT)) {
                //左边，左对齐
                drawX = fullRect.left + offset;
            } else {
                //右边则右对齐
                drawX = fullRect.right - labelPaint.measureText(text) - offset;
            }
            float drawY2 = adjustYLabelY(drawY, i, ys.size());
            if (i == 0) {
                canvas.drawText(text, drawX, drawY2, labelPaint);
            } else if (i == ys.size() - 1) {
                canvas.drawText(text, drawX, drawY2, labelPaint);
            } else {
                canvas.drawText(text, drawX, drawY2, labelPaint);
            }
            drawY = drawY - step;
        }
    }

    @Override
    protected Typeface getYTypeface() {
        return AppConfig.typefaceLight;
    }


    @Override
    protected void drawAllSeries() {
        List<YAxisDataSet> dataSets = dataProvider.getItems();
        for (int i = 0; i < dataSets.size(); i++) {
            YAxisDataSet dataSet = dataSets.get(i);

            //画指标线
            drawIndicatorLines(dataSet, indexRect);

            // Only the first data set gets bars; every set gets indicator lines, a series and a
            // polyline.
            if (i == 0) {
                drawBarSet(dataSet);
            }
            drawSeries(dataSet, i);

            //画线
            drawStickLine(dataSet);
        }
    }


}
