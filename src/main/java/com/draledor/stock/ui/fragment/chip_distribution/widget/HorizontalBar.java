/*
 * Draws a price-distribution chart as horizontal bars: each entity's X value sets a bar's vertical
 * position and its Y value sets the bar's length. The close price splits the chart into an upper
 * and a lower zone, and each zone gets its own bar colour. setData stores the list and derives the
 * X bounds and the Y maximum. onDraw then computes the ranges, stretches the top of the X range
 * when rectTop is set, and builds five price labels. With useLeft it fills a rounded left panel
 * with the two summary values, then draws bars, the right-hand axis labels and the tagged limit
 * lines, restoring maxXValue at the end.
 */
package com.draledor.stock.ui.fragment.chip_distribution.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import chip.PaintMetrics;

import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.k.fragment.chip_distribution.ChipDisplayState;
import com.draledor.stock.ui.market.optionchain.helper.AmountFormatter;
import com.draledor.stock.ui.utils.DensityUtils;
import com.draledor.stock.ui.widget.chart.entity.BaseBarEntity;

import theme.ThemeUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HorizontalBar extends View {

    private int barWidth;

    private int topPadding;
    private int bottomPadding;
    private int smallPadding;
    /**
     * Price that splits the chart into zones; bars whose X equals it exactly, by float comparison,
     * use balanceColor.
     */
    private float closePrice;
    private RectF arcRect;

    private Paint linePaint;
    private PathEffect dashEffect;
    private TextPaint labelPaint;
    private TextPaint axisTextPaint;
    private Paint barPaint;
    private Paint fillPaint;
    private Paint labelTextPaint;
    /**
     * Pixel value of 12dp, reused as the text size of both the title and the value in the
     * left-panel labels.
     */
    private int labelOffsetY;

    private Rect upperClipRect;
    private Rect lowerClipRect;
    private Rect barRect;
    private Rect axisTextBounds;
    private Rect textBoundsRect;

    private Path clipPath;

    /**
     * Pixel heights of the loss title, the loss value and both stacked, measured once in
     * initPaints and used to centre the text in the upper panel.
     */
    private float lossTitleHeight;
    private float lossValueHeight;
    private float lossTextBlockHeight;

    /**
     * Same measurements for the profit label in the lower panel.
     */
    private float profitTitleHeight;
    private float profitValueHeight;
    private float profitTextBlockHeight;

    private Path linePath;

    //平衡柱子颜色
    private int balanceColor;
    //上涨颜色
    private int upperBarColor;
    //下跌颜色
    private int lowerBarColor;

    //左侧上半区域填充颜色
    private int upperLabelColor;
    //左侧下半区域填充颜色
    private int lowerLabelColor;

    private float labelGap;
    private float labelOffset;
    private float textLineGap;
    private float textPadding;
    private int axisLabelHeight;
    private float strokeSmall;
    private int halfAxisLabelHeight;
    private float rectTop;//顶部留出的空白高度
    private int textBaselineOffset;
    private int yAxisLabelMargin;
    private int axisLabelWidth;
    private int yAxisTextColor;
    private float yAxisTextSize;

    /**
     * Data bounds: X is the price axis (vertical) and Y is the amount axis (bar length). minYValue
     * stays 0 unless set, because updateYRange only finds the maximum.
     */
    private float maxYValue;
    private float minYValue;
    private float maxXValue;
    private float minXValue;
    private float xRange;
    private float yRange;

    private float decimalDigits;

    private boolean drawInnerAxis; //是否画中间三个分隔轴
    /**
     * Formatted price labels from bottom (index 0) to top (index 4), rebuilt on every onDraw
     * before any drawing reads them.
     */
    private String[] axisLabels;
    private List<LabelStyle> limitLines;

    private DecimalFormat decimalFormat;
    /**
     * Text style holders for the two left-panel summaries: count is the title size, total is the
     * value size, isSelected bolds the title and isEnabled bolds the value.
     */
    private ChipDisplayState lossLabel;
    private ChipDisplayState profitLabel;

    /**
     * Held by reference, so changes the caller makes to the list show up on the next draw.
     */
    private List<BaseBarEntity> entities;

    /**
     * Set in onMeasure and used for all drawing positions.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * When true, bars and limit lines start right of the left panel, at leftOffset plus lineWidth,
     * and the panel is drawn.
     */
    private boolean useLeft;
    private int leftOffset;
    private int lineWidth;
    private int arcRadius;


    /**
     * Text and style shown by onDraw when the entity list is empty.
     */
    private String emptyText = ResourceUtils.getStringById(R.string.now_no_data);
    private float emptyTextSize = DensityUtils.spToPx(12);
    private int emptyTextColor = ResourceUtils.getColor(R.color.hs_text_second);


    public HorizontalBar(Context context) {
        this(context, null);
    }

    public HorizontalBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        minYValue = 0;
        bottomPadding = UiUtil.dipToPxInt(16);
        axisTextBounds = new Rect();
        arcRadius = UiUtil.dipToPxInt(6);

        topPadding = UiUtil.dipToPxInt(16);
        clipPath = new Path();

        leftOffset = UiUtil.dipToPxInt(46);

        labelOffsetY = UiUtil.dipToPxInt(12);


        labelGap = DensityUtils.dipToPx(13);

        arcRect = new RectF();
        linePath = new Path();
        textPadding = DensityUtils.dipToPx(2);

        // Raw pixels, not dp: the gap between an axis label's right edge and the view's right
        // edge.
        yAxisLabelMargin = 10;
        upperClipRect = new Rect();
        lowerClipRect = new Rect();
        barRect = new Rect();
        lineWidth = UiUtil.dipToPxInt(1);

        labelOffset = DensityUtils.dipToPx(3);
        smallPadding = UiUtil.dipToPxInt(3);
        // Recomputed by drawAxisLabels; before the first axis draw the empty-state text uses this
        // initial value.
        textBaselineOffset = 2;

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        dashEffect = new PathEffect();
        textBoundsRect = new Rect();
        axisTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        barWidth = (int) DensityUtils.dipToPx(2);

        axisLabelWidth = (int) DensityUtils.dipToPx(42);
        axisLabelHeight = (int) DensityUtils.dipToPx(18);
        halfAxisLabelHeight = axisLabelHeight / 2;
        strokeSmall = DensityUtils.dipToPx(2);
        textLineGap = DensityUtils.dipToPx(4);

        // Five slots: both ends and the three quarter points of the X range.
        axisLabels = new String[5];
        limitLines = new ArrayList<>();
        entities = new ArrayList<>();
        labelTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        yAxisTextSize = DensityUtils.spToPx(12);
        yAxisTextColor = ResourceUtils.getColor(R.color.hs_text_second);
        drawInnerAxis = true;

        decimalFormat = new DecimalFormat();

        lossLabel = new ChipDisplayState();
        profitLabel = new ChipDisplayState();

        initPaints();
    }

    /**
     * Resolves theme colours and preconfigures the paints and the two label holders. It also
     * precomputes the text heights that drawValueLabels uses to centre text.
     */
    private void initPaints() {


        // The win and loss colors swap when ThemeUtils.isHighRed() is true. They are read
        // only once, at construction.
        lowerBarColor = ResourceUtils.getColor(ThemeUtils.isHighRed() ? R.color.c_distributed_bar_win : R.color.c_distributed_bar_loss);
        upperBarColor = ResourceUtils.getColor(ThemeUtils.isHighRed() ? R.color.c_distributed_bar_loss : R.color.c_distributed_bar_win);
        balanceColor = ResourceUtils.getColor(R.color.c_distributed_bar_balance);

        lowerLabelColor = ResourceUtils.getColor(ThemeUtils.isHighRed() ? R.color.c_distributed_left_win : R.color.c_distributed_left_loss);
        upperLabelColor = ResourceUtils.getColor(ThemeUtils.isHighRed() ? R.color.c_distributed_left_loss : R.color.c_distributed_left_win);

        setLayerType(LAYER_TYPE_SOFTWARE, null);

        axisTextPaint.setTextAlign(Paint.Align.CENTER);

        labelPaint.setTextSize(DensityUtils.spToPx(12));
        labelPaint.setColor(ResourceUtils.getColor(R.color.white));
        labelPaint.setTextAlign(Paint.Align.RIGHT);

        labelTextPaint.setTextAlign(Paint.Align.CENTER);
        labelTextPaint.setColor(Color.WHITE);

        // The title size and the value size both equal labelOffsetY. Only the value is forced
        // bold, through setEnabled(true).
        lossLabel.setTitle(ResourceUtils.getStringById(R.string.qt_chip_loss_order));
        lossLabel.setCount(labelOffsetY);
        lossLabel.setColorIndex(-1);
        lossLabel.setTotal(labelOffsetY);
        lossLabel.setPageIndex(-1);
        lossLabel.setEnabled(true);

        labelTextPaint.setTextSize(lossLabel.getCount());
        labelTextPaint.setFakeBoldText(lossLabel.isSelected());

        // The title height is measured with the title's size and bold flag, then the paint is
        // reconfigured to measure the value. The sum is the full two-line block.
        lossTitleHeight = PaintMetrics.textHeight(labelTextPaint);

        labelTextPaint.setTextSize(lossLabel.getTotal());
        labelTextPaint.setFakeBoldText(lossLabel.isEnabled());
        lossValueHeight = PaintMetrics.textHeight(labelTextPaint);

        lossTextBlockHeight = lossTitleHeight + lossValueHeight;

        profitLabel.setTitle(ResourceUtils.getStringById(R.string.qt_chip_profit_taking));
        profitLabel.setCount(labelOffsetY);
        profitLabel.setColorIndex(-1);
        profitLabel.setTotal(labelOffsetY);
        profitLabel.setPageIndex(-1);
        profitLabel.setEnabled(true);

        labelTextPaint.setTextSize(profitLabel.getCount());
        labelTextPaint.setFakeBoldText(profitLabel.isSelected());

        profitTitleHeight = PaintMetrics.textHeight(labelTextPaint);

        labelTextPaint.setTextSize(profitLabel.getTotal());
        labelTextPaint.setFakeBoldText(profitLabel.isEnabled());
        profitValueHeight = PaintMetrics.textHeight(labelTextPaint);

        profitTextBlockHeight = profitTitleHeight + profitValueHeight;
    }

    /**
     * Finds the largest and smallest parsed X. Collections.max and Collections.min throw on an
     * empty list, so callers must only call this for a non-empty list, as setData does.
     */
    private void updateXRange() {
        BaseBarEntity maxEntity = Collections.max(entities, new Comparator<BaseBarEntity>() {
            @Override
            public int compare(BaseBarEntity o1, BaseBarEntity o2) {
                // Besides comparing, this comparator raises decimalDigits to the longest
                // fractional part seen in o1's X string.
                String[] split = String.valueOf(o1.getX()).split("\\.");
                if (split.length > 1) {
                    float length = split[1].length();
                    if (length > decimalDigits) {
                        decimalDigits = length;
                    }
                }


                float left = TextFormatUtils.parseFloatOrZero(o1.getX());
                float right = TextFormatUtils.parseFloatOrZero(o2.getX());

                if (left > right) {
                    return 1;
                }

                if (left < right) {
                    return -1;
                }

                return 0;
            }
        });
        maxXValue = TextFormatUtils.parseFloatOrZero(maxEntity.getX());

        BaseBarEntity minEntity = Collections.min(entities, new Comparator<BaseBarEntity>() {
            @Override
            public int compare(BaseBarEntity o1, BaseBarEntity o2) {
                float left = TextFormatUtils.parseFloatOrZero(o1.getX());
                float right = TextFormatUtils.parseFloatOrZero(o2.getX());

                if (left > right) {
                    return 1;
                }

                if (left < right) {
                    return -1;
                }

                return 0;
            }
        });
        minXValue = TextFormatUtils.parseFloatOrZero(minEntity.getX());


    }

    /**
     * Only the maximum Y is derived; the lower bound stays at minYValue, which defaults to 0.
     */
    private void updateYRange() {
        BaseBarEntity maxEntity = Collections.max(entities, new Comparator<BaseBarEntity>() {
            @Override
            public int compare(BaseBarEntity o1, BaseBarEntity o2) {
                float left = TextFormatUtils.parseFloatOrZero(o1.getY());
                float right = TextFormatUtils.parseFloatOrZero(o2.getY());

                if (left > right) {
                    return 1;
                }

                if (left < right) {
                    return -1;
                }

                return 0;
            }
        });

        maxYValue = TextFormatUtils.parseFloatOrZero(maxEntity.getY());

    }


    public void setData(List<BaseBarEntity> entities) {
        setData(entities, true, true);
    }

    /**
     * Passing false for a flag keeps the bound already stored, for example one given through
     * setMaxXValue. Passing true overwrites any value set earlier by a setter.
     */
    public void setData(List<BaseBarEntity> entities, boolean updateX, boolean updateY) {
        this.entities = entities;
        // The range scans run only when CollectionUtils2 reports the list as non-empty, which
        // keeps Collections.max and Collections.min away from an empty list.
        if (!CollectionUtils2.isEmptyCollection(entities)) {
            if (updateX) {
                updateXRange();
            }

            if (updateY) {
                updateYRange();
            }
        }


        invalidate();
    }

    /**
     * 设置左侧柱子距离底部的距离
     */
    public void setBottomPadding(int padding) {
        this.bottomPadding = padding;
        invalidate();
    }


    /**
     * These bound setters do not invalidate; the next redraw, such as the one triggered by
     * setData, picks them up.
     */
    public void setMinXValue(float minXValue) {
        this.minXValue = minXValue;
    }

    public void setMinYValue(float minYValue) {
        this.minYValue = minYValue;
    }

    public void setMaxXValue(float maxXValue) {
        this.maxXValue = maxXValue;
    }

    public void setMaxYValue(float maxYValue) {
        this.maxYValue = maxYValue;
    }

    public float getMaxYValue() {
        return maxYValue;
    }

    public float getMaxXValue() {
        return maxXValue;
    }

    public float getMinXValue() {
        return minXValue;
    }

    public float getMinYValue() {
        return minYValue;
    }

    /**
     * Draws the price labels on the right edge. The top and bottom labels sit at the view's edges;
     * the inner three sit at 3/4, 1/2 and 1/4 of the full view height and are rounded to 2 places.
     */
    private void drawAxisLabels(Canvas canvas) {
        axisTextPaint.setTextSize(yAxisTextSize);
        axisTextPaint.setColor(yAxisTextColor);
        String label = axisLabels[4];
        axisTextPaint.getTextBounds(label, 0, label.length(), axisTextBounds);


        // Half the gap between descent and ascent shifts the baseline so text centres on its y.
        // For example, ascent -11 and descent 3 give |-8| / 2 = 4.
        textBaselineOffset = (int) Math.abs(axisTextPaint.descent() + axisTextPaint.ascent()) / 2;
        // axisTextPaint is centre-aligned, so subtracting half the text width puts the text's
        // right edge at viewWidth minus yAxisLabelMargin.
        canvas.drawText(label, viewWidth - axisTextBounds.width() * .5f - yAxisLabelMargin, axisTextBounds.height() + textBaselineOffset, axisTextPaint);


        String lastLabel = axisLabels[0];
        axisTextPaint.getTextBounds(lastLabel, 0, lastLabel.length(), axisTextBounds);
        canvas.drawText(lastLabel, viewWidth - axisTextBounds.width() * .5f - yAxisLabelMargin, viewHeight - axisTextBounds.height() + textBaselineOffset, axisTextPaint);
        // The three inner labels are drawn only when drawInnerAxis is true; the top and bottom
        // labels are always drawn.
        if (drawInnerAxis) {
            label = TextFormatUtils.formatStringRounded(axisLabels[1], 2);
            axisTextPaint.getTextBounds(label, 0, label.length(), axisTextBounds);
            canvas.drawText(label, viewWidth - axisTextBounds.width() * .5f - yAxisLabelMargin, viewHeight * 3 / 4f - axisTextBounds.height() + textBaselineOffset, axisTextPaint);

            label = TextFormatUtils.formatStringRounded(axisLabels[2], 2);
            axisTextPaint.getTextBounds(label, 0, label.length(), axisTextBounds);
            canvas.drawText(label, viewWidth - axisTextBounds.width() * .5f - yAxisLabelMargin, viewHeight * .5f - axisTextBounds.height() + textBaselineOffset, axisTextPaint);

            label = TextFormatUtils.formatStringRounded(axisLabels[3], 2);
            axisTextPaint.getTextBounds(label, 0, label.length(), axisTextBounds);
            canvas.drawText(label, viewWidth - axisTextBounds.width() * .5f - yAxisLabelMargin, viewHeight * .25f - axisTextBounds.height() + textBaselineOffset, axisTextPaint);
        }


    }

    /**
     * Draws one bar per entity. The bar's y comes from the X value's position inside the padded
     * height, and its length comes from the Y value's share of yRange, at most 80% of the view
     * width.
     */
    private void drawBars(Canvas canvas) {
        // Converts the close-price offset into a y coordinate measured from the top, the same way
        // bar positions are computed.
        int separatePosition = (int) (viewHeight - getSeparatePosition());
        if (entities != null && entities.size() > 0) {
            int count = entities.size();
            for (int i = 0; i < count; i++) {
                BaseBarEntity entity = entities.get(i);
                float xValue = TextFormatUtils.parseFloatOrZero(entity.getX());
                float yValue = TextFormatUtils.parseFloatOrZero(entity.getY());

                // When onDraw has stretched maxXValue for rectTop, bars above the original maximum
                // are skipped so the added strip stays empty.
                if (tempMaxXValue > 0 && xValue > tempMaxXValue) {
                    continue;
                }

                float xRatio = (xValue - minXValue) / xRange;
                float yRatio = (yValue - minYValue) / yRange;

                // For example, viewWidth 600 and yRatio 0.5 give a bar 240 px long.
                int width = (int) (viewWidth * yRatio * 0.8f);
                if (useLeft) {
                    barRect.left = leftOffset+lineWidth;
                } else {
                    barRect.left = 0;
                }

                // With height 600, both paddings 48 and xRatio 0.5: 600 - (48 + 252) = 300.
                int barY = (int) (viewHeight - (topPadding + (viewHeight - topPadding - bottomPadding) * xRatio));
                barRect.right = barRect.left + width;
                barRect.bottom = barY;
                barRect.top = barRect.bottom - barWidth;
                // These two checks keep the whole bar inside the padded area by moving it without
                // changing its thickness.
                if (barRect.top < topPadding) {
                    barRect.top = topPadding;
                    barRect.bottom = topPadding + barWidth;
                }
                if (barRect.bottom > viewHeight - bottomPadding) {
                    barRect.bottom = viewHeight - bottomPadding;
                    barRect.top = barRect.bottom - barWidth;
                }

                if (xValue == closePrice) {
                    barPaint.setColor(balanceColor);
                } else if (xValue > closePrice) {
                    barPaint.setColor(upperBarColor);
                    // Upper-zone bars are held at or above the close-price line, and lower-zone
                    // bars at or below it, so no bar crosses into the other zone's colour.
                    if (barRect.bottom > separatePosition) {
                        barRect.bottom = separatePosition;
                        barRect.top = barRect.bottom - barWidth;
                    }

                } else {
                    barPaint.setColor(lowerBarColor);
                    if (barRect.top < separatePosition) {
                        barRect.top = separatePosition;
                        barRect.bottom = barRect.top + barWidth;
                    }

                }

                canvas.drawRect(barRect, barPaint);
            }
        }
    }

    /**
     * Original maximum X saved while onDraw stretches the range for rectTop; 0 means no stretch is
     * active.
     */
    float tempMaxXValue = 0;

    /**
     * Draws each limit line as a horizontal line ending in a tag-shaped marker at the right edge,
     * with the label right-aligned inside it.
     */
    private void drawLimitLines(Canvas canvas) {
        if (CollectionUtils2.isEmptyCollection(limitLines)) {
            return;
        }

        int length = limitLines.size();
        for (int i = 0; i < length; i++) {
            LabelStyle limitLine = limitLines.get(i);
            float xValue = limitLine.getValue();

            // Lines outside the current X bounds are skipped. During onDraw the upper bound
            // includes the rectTop stretch.
            if (xValue < minXValue || xValue > maxXValue) {
                continue;
            }

            float xRatio = (xValue - minXValue) / xRange;
            // This uses the field lineWidth; the local variable declared below shadows it only for
            // the stroke width.
            float startX = useLeft ? leftOffset + lineWidth : 0;
            // Equivalent to topPadding plus (1 - xRatio) times the usable height, so higher values
            // sit nearer the top.
            float startY = (viewHeight - topPadding - bottomPadding) - xRatio * (viewHeight - topPadding - bottomPadding) + topPadding;
            linePaint.setColor(limitLine.getLineColor());
            float lineWidth = limitLine.getLineWidth();
            linePaint.setStrokeWidth(lineWidth);
            // A line without its own path effect falls back to the shared dashEffect.
            if (limitLine.getPathEffect() != null) {
                linePaint.setPathEffect(limitLine.getPathEffect());
            } else {
                linePaint.setPathEffect(dashEffect);
            }
            linePaint.setTypeface(limitLine.getLineTypeface());
            linePaint.setTextSize(limitLine.getLineTextSize());

            labelPaint.setColor(limitLine.getTextColor());
            labelPaint.setTypeface(limitLine.getTextTypeface());
            labelPaint.setTextSize(limitLine.getTextSize());
            String label = limitLine.getLabel();
            // Paints are set up before this check, so a line with an empty label is skipped after
            // its styles were applied.
            if (TextUtils.isEmpty(label)) {
                continue;
            }

            //文字宽度
            float textWidth = labelPaint.measureText(label);
            //文字的高度
            float textHeight = (labelPaint.descent() - labelPaint.ascent());
            labelPaint.getTextBounds(label, 0, label.length(), textBoundsRect);
            // The horizontal line stops where the tag starts: the text width plus labelGap in from
            // the right edge.
            float endX = viewWidth - textWidth - labelGap;

            // The outline runs from the line's end point out to a box of text height plus 2 *
            // textPadding, centred on startY, that reaches the right edge. linePaint keeps Paint's
            // default fill style, so the tag is filled in the line colour.
            linePath.reset();
            linePath.moveTo(endX, startY);
            linePath.lineTo(viewWidth - textBoundsRect.width() - labelOffset, startY - textHeight * .5f - textPadding);
            linePath.lineTo(viewWidth, startY - textHeight * .5f - textPadding);
            linePath.lineTo(viewWidth, startY + textHeight * .5f + textPadding);
            linePath.lineTo(viewWidth - textBoundsRect.width() - labelOffset, startY + textHeight * .5f + textPadding);
            linePath.lineTo(endX, startY);

            canvas.drawLine(startX, startY, endX, startY, linePaint);
            canvas.drawPath(linePath, linePaint);
            // The two textPadding terms cancel, so the baseline is startY plus half the text
            // height minus the descent.
            canvas.drawText(label, viewWidth - smallPadding, startY + textHeight * .5f + textPadding - textPadding - labelPaint.descent(), labelPaint);
        }

    }

    /**
     * Splits the left panel at the close-price line into an upper and a lower rectangle, leaving a
     * lineWidth gap between them. It then fills the rounded clipPath once under each clip.
     * drawValueLabels reads these rectangles, so this must run first.
     */
    private void drawClipRegions(Canvas canvas) {
        float separatePosition = (viewHeight - getSeparatePosition());
        upperClipRect.top = topPadding;
        upperClipRect.bottom = (int) (separatePosition - lineWidth * .5f);

        upperClipRect.left = 0;
        upperClipRect.right = leftOffset;


        lowerClipRect.top = (int) (separatePosition + lineWidth * .5f);
        lowerClipRect.bottom = viewHeight - bottomPadding;
        lowerClipRect.left = 0;
        lowerClipRect.right = leftOffset;


        // Each clipRect is undone with restoreToCount, so the second fill and everything drawn
        // after it are not clipped.
        int save = canvas.save();
        canvas.clipRect(upperClipRect);

        // The upper part takes upperLabelColor only if the number taken from the loss subtitle is
        // above 0; otherwise it takes balanceColor.
        String number = AmountFormatter.extractNumber(lossLabel.getSubtitle());
        double lossValue = TextFormatUtils.parseDoubleOrZero(number);
        if (lossValue > 0) {
            fillPaint.setColor(upperLabelColor);
        } else {
            fillPaint.setColor(balanceColor);
        }

        canvas.drawPath(clipPath, fillPaint);
        canvas.restoreToCount(save);

        save = canvas.save();
        canvas.clipRect(lowerClipRect);

        // Same rule for the lower part with the profit subtitle and lowerLabelColor.
        number = AmountFormatter.extractNumber(profitLabel.getSubtitle());
        lossValue = TextFormatUtils.parseDoubleOrZero(number);
        if (lossValue > 0) {
            fillPaint.setColor(lowerLabelColor);
        } else {
            fillPaint.setColor(balanceColor);
        }
        canvas.drawPath(clipPath, fillPaint);
        canvas.restoreToCount(save);
    }

    /**
     * Centres each summary in its panel part. When the part is taller than title plus value, both
     * lines are drawn. When only the value fits, the value is drawn alone. If the part is too
     * short, or its height is negative because the split lies outside the padding, nothing is
     * drawn.
     */
    private void drawValueLabels(Canvas canvas) {

        String lossTitle = lossLabel.getTitle();
        String lossValue = lossLabel.getSubtitle();

        String profitTitle = profitLabel.getTitle();
        String profitValue = profitLabel.getSubtitle();

        if (upperClipRect.height() > lossTextBlockHeight) {

            // For example, a part 100 px high with a 34 px block gives a block top of 33 px below
            // topPadding.
            float lossTop = (upperClipRect.height() - lossTextBlockHeight) * 0.5f + topPadding;

            if (!TextUtils.isEmpty(lossTitle)) {
                labelTextPaint.setTextSize(lossLabel.getCount());
                labelTextPaint.setFakeBoldText(lossLabel.isSelected());
                // The loss title is drawn at alpha 200 and the profit title at alpha 125; values
                // are always drawn at full alpha.
                labelTextPaint.setAlpha(200);
                canvas.drawText(lossTitle, upperClipRect.centerX(), lossTop + lossTitleHeight - labelTextPaint.descent(), labelTextPaint);
            }

            if (!TextUtils.isEmpty(lossValue)) {
                labelTextPaint.setTextSize(lossLabel.getTotal());
                labelTextPaint.setFakeBoldText(lossLabel.isEnabled());
                labelTextPaint.setAlpha(255);
                canvas.drawText(lossValue, upperClipRect.centerX(), lossTop + lossTitleHeight+lossValueHeight - labelTextPaint.descent(), labelTextPaint);
            }
        } else if (upperClipRect.height() > lossValueHeight) {
            float lossTop = (upperClipRect.height() - lossValueHeight) * 0.5f + topPadding;

            if (!TextUtils.isEmpty(lossValue)) {
                labelTextPaint.setTextSize(lossLabel.getTotal());
                labelTextPaint.setFakeBoldText(lossLabel.isEnabled());
                labelTextPaint.setAlpha(255);
                canvas.drawText(lossValue, upperClipRect.centerX(), lossTop + lossValueHeight - labelTextPaint.descent(), labelTextPaint);
            }
        }


        if (lowerClipRect.height() > profitTextBlockHeight) {

            float profitTop = (lowerClipRect.height() - profitTextBlockHeight) * 0.5f + lowerClipRect.top;

            if (!TextUtils.isEmpty(profitTitle)) {
                labelTextPaint.setTextSize(profitLabel.getCount());
                labelTextPaint.setFakeBoldText(profitLabel.isSelected());
                labelTextPaint.setAlpha(125);
                canvas.drawText(profitTitle, lowerClipRect.centerX(), profitTop + profitTitleHeight - labelTextPaint.descent(), labelTextPaint);
            }

            if (!TextUtils.isEmpty(profitValue)) {
                labelTextPaint.setTextSize(profitLabel.getTotal());
                labelTextPaint.setFakeBoldText(profitLabel.isEnabled());
                labelTextPaint.setAlpha(255);
                canvas.drawText(profitValue, lowerClipRect.centerX(), profitTop + profitTitleHeight+profitValueHeight - labelTextPaint.descent(), labelTextPaint);
            }
        } else if (lowerClipRect.height() > profitValueHeight) {
            float profitTop = (lowerClipRect.height() - profitValueHeight) * 0.5f + lowerClipRect.top;
            if (!TextUtils.isEmpty(profitValue)) {
                labelTextPaint.setTextSize(profitLabel.getTotal());
                labelTextPaint.setFakeBoldText(profitLabel.isEnabled());
                labelTextPaint.setAlpha(255);
                canvas.drawText(profitValue, lowerClipRect.centerX(), profitTop + profitValueHeight - labelTextPaint.descent(), labelTextPaint);
            }

        }
    }

    /**
     * Recomputes the ranges and axis labels from the current bounds on every frame, so bounds
     * changed by setters take effect here.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no entities, only the centred empty text is drawn and no ranges are computed.
        if (CollectionUtils2.isEmptyCollection(entities)) {
            axisTextPaint.setColor(emptyTextColor);
            axisTextPaint.setTextSize(emptyTextSize);
            canvas.drawText(emptyText, viewWidth * 0.5f, viewHeight*0.5f + textBaselineOffset, axisTextPaint);
            return;
        }

        xRange = maxXValue - minXValue;
        yRange = maxYValue - minYValue;
        tempMaxXValue = 0;
        // 扩大 X 轴最大值，在顶部留出 rectTop 像素的空白
        if (rectTop > 0) {
            tempMaxXValue = maxXValue;
            int height = getHeight();
            // percent is pixels per X unit over the height left after rectTop. For example, height
            // 600, rectTop 60 and an X range of 10 to 20 give 540 / 10 = 54, then 60 / 54 ≈ 1.11,
            // so the max becomes about 21.11.
            float percent = (height - rectTop) / xRange;
            float value = rectTop / percent;
            maxXValue += value;
            xRange = maxXValue - minXValue;
        }


        // The top label shows the original maximum when it was saved as a positive value, not the
        // stretched one.
        axisLabels[4] = getAxis(tempMaxXValue > 0 ? tempMaxXValue : maxXValue);
        axisLabels[3] = getAxis(minXValue + xRange * .75f);
        axisLabels[2] = getAxis(minXValue + xRange * .5f);
        axisLabels[1] = getAxis(minXValue + xRange * .25f);
        axisLabels[0] = getAxis(minXValue);


        // The left panel and its labels are drawn only with useLeft, and before the bars, so the
        // bars draw on top.
        if (useLeft) {
            drawClipRegions(canvas);
            drawValueLabels(canvas);
        }
        drawBars(canvas);
        drawAxisLabels(canvas);

        drawLimitLines(canvas);
        // Restores the unstretched maximum so the next frame, and getMaxXValue, see the value that
        // was set.
        if (rectTop > 0) {
            maxXValue = tempMaxXValue;
        }
    }

    /**
     * Returns the close price's offset from the top of the padded scale, clamped to 0 through
     * viewHeight. Callers subtract it from viewHeight to get the line's y.
     */
    public float getSeparatePosition() {
        float separatePosition = topPadding + (viewHeight - topPadding - bottomPadding) * ((closePrice - minXValue) / xRange);
        if (separatePosition > viewHeight) {
            separatePosition = viewHeight;
        } else if (separatePosition < 0) {
            separatePosition = 0;
        }
        return separatePosition;
    }

    /**
     * 格式化字符串
     *
     * @param value 坐标轴数值
     * @return 格式化后的文本
     */
    public String getAxis(float value) {


        // Values above 1000 are truncated to whole numbers, above 100 get one decimal and above 10
        // get two, all half-even. For example, 1234.9 gives 1234 and 150.25 gives 150.2. Values of
        // 10 or less use String.valueOf with full float digits.
        String pattern = "";
        if (value > 1000) {
            decimalFormat.setRoundingMode(RoundingMode.DOWN);
            pattern = "#";
        } else if (value > 100) {
            decimalFormat.setRoundingMode(RoundingMode.HALF_EVEN);
            pattern = "#.0";
        } else if (value > 10) {
            decimalFormat.setRoundingMode(RoundingMode.HALF_EVEN);
            pattern = "#.00";
        }

        if (!TextUtils.isEmpty(pattern)) {
            decimalFormat.applyPattern(pattern);
            return decimalFormat.format(value);
        } else {
            return String.valueOf(value);
        }

    }

    /**
     * Lines accumulate across calls; nothing shown here removes them.
     */
    public void addLimitLine(LabelStyle labelStyle) {
        limitLines.add(labelStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Any non-EXACTLY mode, including AT_MOST, falls back to 600 px and ignores the given
        // limit.
        if (widthMode != MeasureSpec.EXACTLY) {
            widthSize = 600;
        }

        viewWidth = widthSize;

        if (heightMode != MeasureSpec.EXACTLY) {
            heightSize = 600;
        }

        viewHeight = heightSize;


        setMeasuredDimension(viewWidth, viewHeight);

    }


    public void setDrawInnerAxis(boolean drawInnerAxis) {
        this.drawInnerAxis = drawInnerAxis;
        invalidate();
    }

    /**
     * Takes effect on the next draw; this setter does not invalidate.
     */
    public void setRectTop(float rectTop) {
        this.rectTop = rectTop;
    }

    /**
     * Takes dp and converts it to pixels.
     */
    public void setBarWidth(int barWidth) {
        this.barWidth = (int) DensityUtils.dipToPx(barWidth);
        invalidate();
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }

    public void setEmptyTextColor(int emptyTextColor) {
        this.emptyTextColor = emptyTextColor;
    }

    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
        invalidate();
    }

    public void setClosePrice(float closePrice) {
        this.closePrice = closePrice;
        invalidate();
    }

    public void setUseLeft(boolean useLeft) {
        this.useLeft = useLeft;
        invalidate();
    }

    /**
     * The top value feeds the upper panel part's text and decides its fill colour.
     */
    public void setTopValue(String value) {
        lossLabel.setSubtitle(value);
        invalidate();
    }

    public void setBottomValue(String value) {
        profitLabel.setSubtitle(value);
        invalidate();
    }


    /**
     * The panel outline is built only here, from the paddings current at the size change.
     * setTopPadding and setBottomPadding only invalidate, so the outline keeps its earlier shape.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        buildClipPath(h);
    }

    /**
     * Builds the left panel's outline: a rectangle from x 0 to leftOffset inside the vertical
     * padding, with only its two left corners rounded by arcRadius.
     */
    private void buildClipPath(int h) {
        clipPath.reset();
        clipPath.moveTo(arcRadius, topPadding);

        arcRect.left = 0;
        arcRect.right = arcRadius * 2;
        arcRect.top = topPadding;
        arcRect.bottom = arcRect.top + arcRadius * 2;
        // Sweeping -90 degrees from 270 to 180 traces the top-left corner from (arcRadius, top)
        // down to (0, top + arcRadius).
        clipPath.arcTo(arcRect, 270, -90, false);

        clipPath.lineTo(0, h - bottomPadding - arcRadius);

        arcRect.left = 0;
        arcRect.right = arcRadius * 2;
        arcRect.bottom = h - bottomPadding;
        arcRect.top = arcRect.bottom - arcRadius * 2;
        // Sweeps from 180 to 90 degrees for the bottom-left corner, ending at (arcRadius, bottom).
        clipPath.arcTo(arcRect, 180, -90, false);

        clipPath.lineTo(leftOffset, h - bottomPadding);
        clipPath.lineTo(leftOffset, topPadding);

        clipPath.lineTo(arcRadius, topPadding);
        clipPath.close();
    }

    public void setYAxisTextColor(int yAxisTextColor) {
        this.yAxisTextColor = yAxisTextColor;
    }

    /**
     * Takes sp and converts it to pixels.
     */
    public void setYAxisTextSize(float yAxisTextSize) {
        this.yAxisTextSize = DensityUtils.spToPx(yAxisTextSize);
    }
}
