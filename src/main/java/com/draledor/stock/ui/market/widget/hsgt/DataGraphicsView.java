/*
 * Draws a dual-axis chart of up to 66 history entries: bars show each entry's net inflow in units
 * of 1E08 around a centre zero line on the left axis, and a polyline traces the index against the
 * right axis. setDataList trims the list and fixes the value ranges, onLayout sizes the table
 * rectangle, and every onDraw rebuilds the bar and line paths from those two. setTouchX and
 * dismissDashLine add and clear a dashed vertical marker at the touched bar, while applySkin
 * reloads colours and paints when the skin changes.
 */
package com.draledor.stock.ui.market.widget.hsgt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.annotation.Nullable;

import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.stock.bean.market.hsgt.UndCycleHistoryBean.HistoryBean;
import com.draledor.stock.ui.market.widget.BaseGraphicsLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import skin.support.widget.SkinCompatView;

import app.quotes.ThemeMode;

public class DataGraphicsView extends SkinCompatView implements BaseGraphicsLayout.GraphicsView<HistoryBean> {

    private Paint linePaint, negativePaint, positivePaint, textPaint, dashPaint, borderPaint;
    private RectF tableRect;
    private Path linePath, negativePath, positivePath, selectedPath, borderPath;
    private ArrayList<HistoryBean> dataList = new ArrayList<>();

    private int lineNsColor;
    private int negativeColor;
    private int positiveColor;
    private int dashColor, borderColor;

    private int textColor;
    private float barWidth, textSize, barSpacing;
    private int dataCount;
    /**
     * Axis ranges set in setDataList: maxValue, minValue and midValue bound the index line, and
     * maxAbsValue bounds the bar scale in units of 1E08.
     */
    private long maxValue = 0, minValue = 0, midValue = 0, maxAbsValue;

    public DataGraphicsView(Context context) {
        this(context, null);
    }

    public DataGraphicsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DataGraphicsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applySkin();
    }

    @Override
    public void applySkin() {
        super.applySkin();
        initPaints();
    }

    /**
     * Maps a bar value to a height from the centre line, with maxAbsValue spanning half the table.
     * With maxAbsValue 60 and a 200 px table, 50 gives 50 * 100 / 60 ≈ 83 px; negative values give
     * negative heights.
     */
    private float scaleValue(float value) {
        return (value * tableRect.height() / 2) / maxAbsValue;
    }

    /**
     * Maps an index to an offset from the centre, with midValue at 0 and maxValue at half the
     * height. With max 3060, min 2842, mid 2951 and a 200 px table, 3060 gives +100 and 2842 gives
     * -100.
     */
    private float valueToY(float value) {
        return ((value - midValue) * (tableRect.height() / 2)) / (maxValue - midValue);
    }


    private void drawDashLine(Canvas canvas) {
        if (selectedPath != null)
            canvas.drawPath(selectedPath, dashPaint);
    }

    private void drawBars(Canvas canvas) {
        canvas.drawPath(positivePath, positivePaint);
        canvas.drawPath(negativePath, negativePaint);
        canvas.drawPath(linePath, linePaint);
    }

    /**
     * Left labels are right-aligned by subtracting their measured width and 2 px from the table's
     * left edge; right labels start 2 px past its right edge.
     */
    private void drawLabels(Canvas canvas) {
        float offsetValue = UiUtil.dipToPxWithContext(getContext(), 5);
        // Heading labels use 10dp; the paint is set back to textSize for the axis values below.
        textPaint.setTextSize(UiUtil.dipToPxWithContext(getContext(), 10));

        String unit = LanguageUtils.isEnglishSelected() ? "" : ResourceUtils.getStringById(R.string.unit_yuan);
        String leftText = ResourceUtils.getStringById(R.string.yi) + unit;
        String rightText = getContext().getResources().getString(R.string.txt_hsgt_index);
        canvas.drawText(leftText, tableRect.left - textPaint.measureText(leftText) - 2, tableRect.top - offsetValue, textPaint);
        canvas.drawText(rightText, tableRect.right + 2, tableRect.top - offsetValue, textPaint);

        textPaint.setTextSize(textSize);
        String maxAbsV = String.valueOf(maxAbsValue);
        canvas.drawText(maxAbsV, tableRect.left - textPaint.measureText(maxAbsV) - 2, tableRect.top + textSize, textPaint);
        canvas.drawText("-" + maxAbsValue, tableRect.left - textPaint.measureText("-" + maxAbsValue) - 2, tableRect.bottom, textPaint);
        canvas.drawText("0", tableRect.left - textPaint.measureText("0") - 2, tableRect.centerY() + (textSize / 2), textPaint);

        String maxV = String.valueOf(maxValue);
        canvas.drawText(maxV, tableRect.right + 2, tableRect.top + textSize, textPaint);
        String minV = String.valueOf(minValue);
        canvas.drawText(minV, tableRect.right + 2, tableRect.bottom, textPaint);
        String midV = String.valueOf(midValue);
        canvas.drawText(midV, tableRect.right + 2, tableRect.centerY() + (textSize / 2), textPaint);

        // Dates of the first and last kept entries sit 5dp below the bottom edge, with the last
        // one right-aligned to the table.
        if (dataList != null && !dataList.isEmpty()) {
            String leftDate = dataList.get(0).getDate();
            canvas.drawText(leftDate, tableRect.left, tableRect.bottom + textSize + UiUtil.dipToPxWithContext(getContext(), 5), textPaint);
            String rightDate = dataList.get(dataCount - 1).getDate();
            canvas.drawText(rightDate, tableRect.right - textPaint.measureText(rightDate), tableRect.bottom + textSize + UiUtil.dipToPxWithContext(getContext(), 5), textPaint);
        }
    }

    @Override
    public void dismissDashLine() {
        selectedPath = null;
        invalidate();
    }

    /**
     * Snaps a touch x to the nearest bar, clamped to the first and last bar, and returns that
     * index with the bar centre's offset from the table's left edge. With left 62 px, bar 6 px and
     * spacing 4 px, x 109 gives round(4.7) = 5 and offset 5 * 10 + 3 = 53.
     */
    @Override
    public int[] setTouchX(float x) {
        int idx = Math.round((x - tableRect.left) / (barWidth + barSpacing));
        if (idx < 0) {
            idx = 0;
        } else if (idx > dataCount - 1) {
            idx = dataCount - 1;
        }
        // A fresh path is made for each touch; onDraw strokes it with the dashed paint until
        // dismissDashLine clears it.
        selectedPath = new Path();
        selectedPath.moveTo(tableRect.left + (barWidth + barSpacing) * idx + (barWidth / 2), tableRect.top);
        selectedPath.lineTo(tableRect.left + (barWidth + barSpacing) * idx + (barWidth / 2), tableRect.bottom);

        invalidate();
        return new int[]{idx, (int) ((barWidth + barSpacing) * idx + (barWidth / 2))};
    }

    @Override
    public void setDataList(ArrayList<HistoryBean> list) {
        // Null or empty input is ignored, so the chart keeps its previous data.
        if (list == null || list.isEmpty())
            return;
        dataList.clear();
        // keep only the latest 66 entries
        if (list.size() > 66)
            dataList.addAll(list.subList(list.size() - 66, list.size()));
        else
            dataList.addAll(list);
        dataCount = dataList.size();
        // The largest absolute flow in units of 1E08 plus 20% headroom, so the tallest bar reaches
        // about 83% of the half height: a flow of 5E09 gives 50 * 1.2 = 60.
        maxAbsValue = Math.round((computeMaxAbs(dataList) / 100000000) * 1.2d);
        updateRange(dataList);
        // Paths are not built here; onDraw rebuilds them from dataList on the next draw.
        invalidate();
    }

    /**
     * Pads the index range by 2% each way and puts midValue halfway: max 3000 and min 2900 give
     * 3060, 2842 and 109 + 2842 = 2951.
     */
    private void updateRange(ArrayList<HistoryBean> list) {
        Comparator<HistoryBean> comp = new Comparator<HistoryBean>() {
            public int compare(HistoryBean a, HistoryBean b) {
                return (int) (a.getIndex() - b.getIndex());
            }
        };
        maxValue = Math.round(Collections.max(list, comp).getIndex() * 1.02);
        minValue = Math.round(Collections.min(list, comp).getIndex() * 0.98);
        midValue = Math.round((maxValue - minValue) / 2 + minValue);
    }

    /**
     * Returns the raw magnitude of the entry with the largest absolute net inflow, before any unit
     * conversion.
     */
    private double computeMaxAbs(ArrayList<HistoryBean> list) {
        Comparator<HistoryBean> comp = new Comparator<HistoryBean>() {
            public int compare(HistoryBean a, HistoryBean b) {
                return (int) (Math.abs(a.getFlowNetInAmount()) - Math.abs(b.getFlowNetInAmount()));
            }
        };
        return Math.abs(Collections.max(list, comp).getFlowNetInAmount());
    }

    /**
     * Rebuilds all three paths from scratch on each call, so bars never pile up across redraws.
     */
    private void buildBars() {
        if (dataCount == 0)
            return;
        // Bar width is 2dp above 30 entries, 7dp above 10 and 30dp otherwise, then capped so all
        // bars fit the table width.
        if (dataCount > 30) {
            barWidth = UiUtil.dipToPxWithContext(getContext(), 2);
        } else if (dataCount > 10) {
            barWidth = UiUtil.dipToPxWithContext(getContext(), 7);
        } else {
            barWidth = UiUtil.dipToPxWithContext(getContext(), 30);
        }
        float maxBw = tableRect.width() / dataCount;
        if (barWidth > maxBw)
            barWidth = maxBw;
        // Spreads the width left over by the bars across the gaps so the last bar ends at the
        // right edge: 300 px with 20 bars of 14 px leaves 20 px over 19 gaps, about 1.05 px each.
        // A single bar keeps the whole remainder, which is never used.
        barSpacing = tableRect.width() - barWidth * dataCount;
        if (dataCount > 1)
            barSpacing = barSpacing / (dataCount - 1);

        float centerY = tableRect.centerY();
        for (int i = 0; i < dataCount; i++) {
            HistoryBean f = dataList.get(i);

            float left = tableRect.left + i * (barSpacing + barWidth);

            if (i == 0) {
                negativePath = new Path();
                positivePath = new Path();
            }
            // Flow is rounded to whole units of 1E08, the same unit as maxAbsValue.
            float v = Math.round(f.getFlowNetInAmount() / 1E08);
            if (v >= 0) {
                // Positive bars rise from the centre line.
                RectF fu = new RectF(left, centerY - scaleValue(v), left + barWidth, centerY);
                positivePath.addRect(fu, Path.Direction.CCW);
            } else {
                // For a negative v, scaleValue is negative, so this edge lies below the centre
                // line and forms the bar's bottom.
                RectF fu = new RectF(left, centerY, left + barWidth, centerY - scaleValue(v));
                negativePath.addRect(fu, Path.Direction.CCW);
            }
            if (i == 0) {
                linePath = new Path();
                // The index line passes through each bar's horizontal centre.
                linePath.moveTo(left + barWidth / 2, centerY - valueToY((float) f.getIndex()));
            } else {
                linePath.lineTo(left + barWidth / 2, centerY - valueToY((float) f.getIndex()));
            }
        }
    }

    /**
     * Runs from the constructor through applySkin and again on each skin change, so colours follow
     * the current theme.
     */
    private void initPaints() {
        lineNsColor = ResourceUtils.getColorWithContext(getContext(), R.color.hsgt_table_line_ns);
        // The dark theme swaps the colours used for positive and negative bars.
        if (ThemeMode.isDarkTheme()) {
            negativeColor = ResourceUtils.getColorWithContext(getContext(), R.color.down_green);
            positiveColor = ResourceUtils.getColorWithContext(getContext(), R.color.hsgt_table_line);
        } else {
            negativeColor = ResourceUtils.getColorWithContext(getContext(), R.color.hsgt_table_line);
            positiveColor = ResourceUtils.getColorWithContext(getContext(), R.color.down_green);
        }
        textColor = ResourceUtils.getColorWithContext(getContext(), R.color.hs_text_second);
        dashColor = ResourceUtils.getColorWithContext(getContext(), R.color.hsgt_table_dash);
        borderColor = ResourceUtils.getColorWithContext(getContext(), R.color.bg_disclaimer);
        // borderPaint is still null before the first layout; initTableRect then picks up
        // borderColor itself.
        if (borderPaint != null)
            borderPaint.setColor(borderColor);
        barWidth = UiUtil.dipToPxWithContext(getContext(), 2);
        textSize = UiUtil.dipToPxWithContext(getContext(), 9);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.2f, dm));
        linePaint.setColor(lineNsColor);

        negativePaint = new Paint();
        negativePaint.setAntiAlias(true);
        negativePaint.setStyle(Paint.Style.FILL);
        negativePaint.setColor(negativeColor);

        positivePaint = new Paint();
        positivePaint.setAntiAlias(true);
        positivePaint.setStyle(Paint.Style.FILL);
        positivePaint.setColor(positiveColor);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.LEFT);

        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashPaint.setColor(dashColor);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(2);
        DashPathEffect pathEffect = new DashPathEffect(new float[]{20, 20}, 1);
        dashPaint.setPathEffect(pathEffect);

        // Paths start empty; buildBars replaces them when data is drawn.
        linePath = new Path();
        negativePath = new Path();
        positivePath = new Path();
    }

    /**
     * Border and labels are drawn even with no data. Bars and the line are rebuilt from the
     * current tableRect on every draw, and the dashed marker goes last so it sits on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // borderPath and borderPaint come from initTableRect, so a layout pass must have run
        // first.
        canvas.drawPath(borderPath, borderPaint);

        drawLabels(canvas);

        if (dataList.isEmpty())
            return;

        buildBars();
        drawBars(canvas);
        drawDashLine(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The table is only rebuilt when the view's bounds change.
        if (changed) {
            initTableRect();
        }
    }

    /**
     * Insets the table 31dp on both sides, 14dp at the top and 15dp at the bottom to leave room
     * for axis labels and dates. It also adds the centre line that serves as the bars' zero level.
     */
    private void initTableRect() {
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(UiUtil.dipToPxWithContext(getContext(), 1));
        borderPaint.setColor(borderColor);

        float ll = UiUtil.dipToPxWithContext(getContext(), 31);
        float tt = UiUtil.dipToPxWithContext(getContext(), 14);
        float bb = UiUtil.dipToPxWithContext(getContext(), 15);
        tableRect = new RectF(ll, tt, getWidth() - ll, getHeight() - bb);
        borderPath = new Path();
        borderPath.addRect(tableRect.left, tableRect.top, tableRect.right, tableRect.bottom, Path.Direction.CCW);
        borderPath.moveTo(ll, tableRect.centerY());
        borderPath.lineTo(tableRect.right, tableRect.centerY());
    }

    /**
     * Built on demand when requested before the first layout, using the view's size at that
     * moment.
     */
    @Override
    public RectF getTableRect() {
        if (tableRect == null)
            initTableRect();
        return tableRect;
    }

}
