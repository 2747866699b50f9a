/*
 * Draws a chart of daily buy-back records: filled bars show the buy-back amount in units of ten
 * thousand against the right axis, and two lines show average buy-back price and close price
 * against the left axis. setDataList copies the records and computes the price and volume ranges
 * once per data set. onLayout builds the inset table rectangle and grid. Each onDraw rebuilds the
 * bar and line paths from those ranges, then draws the labels, the series and an optional dashed
 * cursor. setTouchX snaps a touch to the nearest record and places that cursor, dismissDashLine
 * removes it, and applySkin reloads colours and paints.
 */
package com.draledor.stock.ui.market.widget.buyback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Nullable;

import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.bean.market.BuyBackViewBean;
import com.draledor.stock.ui.market.widget.BaseGraphicsLayout;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.DateTime;

import skin.support.widget.SkinCompatView;

public class BuyBackGraphicsView extends SkinCompatView
        implements
        BaseGraphicsLayout.GraphicsView<BuyBackViewBean> {

    public BuyBackGraphicsView(Context context) {
        this(context, null);
    }

    public BuyBackGraphicsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BuyBackGraphicsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // applySkin runs initPaints here, so colours, paints and empty paths exist before the
        // first draw; tableRect stays null until onLayout or getTableRect builds it.
        applySkin();
    }


    private int avgLineColor;
    private int closeLineColor;
    private int barColor;
    private int textColor;
    private int dashLineColor;
    private int borderColor;

    /**
     * The view keeps its own list; setDataList clears it and refills it from the caller's list.
     */
    private ArrayList<BuyBackViewBean> dataList = new ArrayList<>();
    /**
     * Kept equal to dataList.size() by setDataList; buildPaths, the date labels and setTouchX
     * index with it.
     */
    private int dataCount = 0;

    /**
     * Set in buildPaths as tableRect.width() / 60, and record i sits at tableRect.left + barStep *
     * i.
     */
    private float barStep;          // 一格蜡烛宽度
    /**
     * Starts at 2dp in initPaints and is clamped to barStep when the table is too narrow for it.
     */
    private float barWidth;         // 蜡烛线宽

    private float labelTextSize;    // 字体大小

    /**
     * Max is 1.1 times the highest price and min is 0.8 times the lowest, taken across both price
     * series and rounded up to two decimals.
     */
    private double priceMax, priceMin;  // 上下限
    private double priceStep;           // 价格单位
    /**
     * These sit at the lower-quarter, middle and upper-quarter grid lines, in that order.
     */
    private double priceLabel1, priceLabel2, priceLabel3;   // 三个标签值：四米线

    /**
     * Both are in units of ten thousand: max is the ceiling of 1.2 times the largest amount, and
     * min is the floor of 0.8 times the smallest.
     */
    private int volumeMax, volumeMin;   // 交易金额上下限
    private int volumeStep;             // 交易金额单位

    private Path tablePath;         // 表格线 Path
    private RectF tableRect;        // 表格线框
    private Path avgPricePath;      // 均价线 Path
    private Path closePricePath;    // 收盘价线 Path
    private Path volumePath;        // 回购交易额 Path
    /**
     * Null while no touch cursor is shown.
     */
    private Path dashLinePath;      // 虚线 Path

    private Paint avgLinePaint;     // 均价线 Paint
    private Paint closeLinePaint;   // 收盘价 Paint
    private Paint barPaint;         // 回购交易额 Paint
    private Paint textPaint;        // 字体 Paint
    private Paint dashLinePaint;    // 虚线 Paint
    private Paint borderPaint;      // 表格线 Paint

    /**
     * 价格 => Y坐标
     * <br/>y = h / (max - min) * (v - min)
     */
    private float priceToY(float price) {
        // Returns a height above the table bottom, not a screen y, so callers subtract it from
        // tableRect.bottom. For example, height 200, min 8, max 12 and price 10 give 100.
        return (float) (tableRect.height() / (priceMax - priceMin) * (price - priceMin));
    }

    /**
     * 交易额 => Y坐标
     * <br/>y = h / (max - min) * (v - min)
     */
    private float volumeToY(float volume) {
        // Same mapping for amounts already in ten-thousand units. For example, height 200, min 0,
        // max 50 and volume 25 give 100.
        return tableRect.height() / (volumeMax - volumeMin) * (volume - volumeMin);
    }

    private void drawDashLine(Canvas canvas) {
        if (dashLinePath != null) {
            canvas.drawPath(dashLinePath, dashLinePaint);
        }
    }

    private void drawSeries(Canvas canvas) {
        // Bars are drawn first so the two price lines paint over them.
        canvas.drawPath(volumePath, barPaint);
        canvas.drawPath(avgPricePath, avgLinePaint);
        canvas.drawPath(closePricePath, closeLinePaint);
    }

    private void drawAxisLabels(Canvas canvas) {
        // Gap between the header labels and the table top.
        float paddingValue = UiUtil.dipToPxWithContext(getContext(), 5);

        textPaint.setTextSize(UiUtil.dipToPxWithContext(getContext(),10));
        String price = getContext().getResources().getString(R.string.price);
        String amount = getContext().getResources().getString(R.string.buyBack_title_volume);
        String util = "(" + getContext().getResources().getString(R.string.wan) + ")";

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Height of one text line, used to stack each axis name one line above its unit.
        float top = fontMetrics.descent - fontMetrics.ascent;

        // 左右坐标上方标签
        canvas.drawText(price, tableRect.left - textPaint.measureText(price) - 2, tableRect.top - paddingValue - top - UiUtil.dipToPxInt(7), textPaint);
        // Both left headers start at the same x, taken from the width of the price label, so the
        // unit line sits under the name.
        canvas.drawText("(HKD)", tableRect.left - textPaint.measureText(price) - 2, tableRect.top - paddingValue - UiUtil.dipToPxInt(7), textPaint);
        canvas.drawText(amount, tableRect.right + 2, tableRect.top - paddingValue - top - UiUtil.dipToPxInt(7), textPaint);
        canvas.drawText(util, tableRect.right + 2, tableRect.top - paddingValue - UiUtil.dipToPxInt(7), textPaint);
        // textPaint is shared with the tick labels, so the 9dp size must be restored after the
        // 10dp headers.
        textPaint.setTextSize(labelTextSize);

        // 左右坐标
        String top_price_text = String.valueOf(priceMax);
        String bottom_price_text = String.valueOf(priceMin);
        // Left labels are right-aligned 2px outside the table by subtracting their measured width;
        // the top one is shifted down by one text size so its glyphs sit inside the table edge.
        canvas.drawText(top_price_text, tableRect.left - textPaint.measureText(top_price_text) - 2, tableRect.top + labelTextSize, textPaint);
        canvas.drawText(bottom_price_text, tableRect.left - textPaint.measureText(bottom_price_text) - 2, tableRect.bottom, textPaint);
        // 四米线
        String mid_price_text = String.valueOf(priceLabel2);
        canvas.drawText(mid_price_text, tableRect.left - textPaint.measureText(mid_price_text) - 2, tableRect.centerY() + labelTextSize / 2, textPaint);

        String mid_price_text2 = String.valueOf(priceLabel1);
        // priceLabel1 goes on the lower-quarter grid line and priceLabel3 on the upper one,
        // matching the lines built in initTableRect.
        canvas.drawText(mid_price_text2, tableRect.left - textPaint.measureText(String.valueOf(priceLabel1)) - 2, tableRect.bottom - tableRect.height() / 4 + labelTextSize / 2, textPaint);
        String mid_price_text3 = String.valueOf(priceLabel3);
        canvas.drawText(mid_price_text3, tableRect.left - textPaint.measureText(String.valueOf(priceLabel3)) - 2, tableRect.top + tableRect.height() / 4 + labelTextSize / 2, textPaint);

        // 左右坐标
        String top_volume_text = String.valueOf(volumeMax);
        String bottom_volume_text = String.valueOf(volumeMin);
        canvas.drawText(top_volume_text, tableRect.right + 2, tableRect.top + labelTextSize, textPaint);
        canvas.drawText(bottom_volume_text, tableRect.right + 2, tableRect.bottom, textPaint);
        // 四米线
        String mid_volume_text = String.valueOf(volumeMin + volumeStep * 2);
        // The middle volume labels are derived from volumeStep rather than stored. For example,
        // min 8 and step 13 give 21, 34 and 47 on the lower-quarter, middle and upper-quarter
        // lines.
        canvas.drawText(mid_volume_text, tableRect.right + 2, tableRect.centerY() + labelTextSize / 2, textPaint);

        String mid_volume_text2 = String.valueOf(volumeMin + volumeStep);
        canvas.drawText(mid_volume_text2, tableRect.right + 2, tableRect.bottom - tableRect.height() / 4 + labelTextSize / 2, textPaint);

        String mid_volume_text3 = String.valueOf(volumeMin + volumeStep * 3);
        canvas.drawText(mid_volume_text3, tableRect.right + 2, tableRect.top + tableRect.height() / 4 + labelTextSize / 2, textPaint);

        // 下方时间标签
        String timeStrRightEnd = dataList.get(dataCount - 1).getBbDate();

        // The first record's date is drawn at the left edge of the table, below its bottom.
        String timStrLeftEnd = dataList.get(0).getBbDate();

        canvas.drawText(timStrLeftEnd, tableRect.left, tableRect.bottom + labelTextSize + UiUtil.dipToPxWithContext(getContext(), 5), textPaint);
        // With fewer than 60 records the right edge shows today's date, formatted by joda-time in
        // the default time zone; otherwise it shows the last record's date.
        if (dataCount < 60) {
            String toDay = new DateTime().toString("yyyy-MM-dd");
            canvas.drawText(toDay, tableRect.right - textPaint.measureText(toDay), tableRect.bottom + labelTextSize + UiUtil.dipToPxWithContext(getContext(), 5), textPaint);
        } else {
            canvas.drawText(timeStrRightEnd, tableRect.right - textPaint.measureText(timeStrRightEnd), tableRect.bottom + labelTextSize + UiUtil.dipToPxWithContext(getContext(), 5), textPaint);
        }
    }


    /**
     * 获取均价和收盘价的范围
     *
     * @param dataList 数据集合
     */
    private void computePriceRange(List<BuyBackViewBean> dataList) {
        // Average and close prices are pooled into one list so the single left axis covers both
        // lines; each string is parsed with parseDoubleOrZero.
        List<Double> priceList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            BuyBackViewBean bean = dataList.get(i);
            priceList.add(TextFormatUtils.parseDoubleOrZero(bean.getAvgBbPrice()));
        }
        for (int i = 0; i < dataList.size(); i++) {
            BuyBackViewBean bean = dataList.get(i);
            priceList.add(TextFormatUtils.parseDoubleOrZero(bean.getClosePrice()));
        }
        // new BigDecimal(double) takes the exact binary value of the product, and RoundingMode.UP
        // then rounds away from zero to two decimals.
        priceMax = new BigDecimal(Collections.max(priceList) * 1.1).setScale(2, RoundingMode.UP).doubleValue();
        priceMin = new BigDecimal(Collections.min(priceList) * 0.8).setScale(2, RoundingMode.UP).doubleValue();

        // For example, max 11 and min 7 give a step of 1.00 and labels 8, 9 and 10.
        priceStep = new BigDecimal((priceMax - priceMin) / 4).setScale(2, RoundingMode.UP).doubleValue();
        priceLabel1 = new BigDecimal(priceMin + priceStep).setScale(2, RoundingMode.UP).doubleValue();
        priceLabel2 = new BigDecimal(priceMin + priceStep * 2).setScale(2, RoundingMode.UP).doubleValue();
        priceLabel3 = new BigDecimal(priceMin + priceStep * 3).setScale(2, RoundingMode.UP).doubleValue();
    }


    /**
     * 获取回购量的范围（单位：万）
     *
     * @param dataList 数据集合
     */
    private void computeVolumeRange(List<BuyBackViewBean> dataList) {
        // Orders records by buy-back amount converted to ten-thousand units, with the difference
        // truncated to an int.
        Comparator<BuyBackViewBean> comparator = new Comparator<BuyBackViewBean>() {
            @Override
            public int compare(BuyBackViewBean o1, BuyBackViewBean o2) {
                return (int) (TextFormatUtils.parseFloatOrZero(o1.getBbVolume()) / 10000 -
                        TextFormatUtils.parseFloatOrZero(o2.getBbVolume()) / 10000);
            }
        };
        // For example, a largest amount of 500,000 gives ceil(500000 * 1.2 / 10000) = 60, and a
        // smallest of 100,000 gives floor(8.0) = 8 for volumeMin.
        volumeMax = (int) Math.ceil(TextFormatUtils.parseFloatOrZero(Collections.max(dataList, comparator).getBbVolume()) * 1.2 / 10000);
        volumeMin = (int) Math.floor(TextFormatUtils.parseFloatOrZero(Collections.min(dataList, comparator).getBbVolume()) * 0.8 / 10000);

        // The division is integer division before Math.round, so max 60 and min 8 give 52 / 4 =
        // 13.
        volumeStep = Math.round((volumeMax - volumeMin) / 4);
    }

    private void buildPaths() {
        // With no records, the paths left by initPaints stay empty.
        if (dataCount == 0) return;

        // The table always has 60 slots whatever the record count, so fewer records leave the
        // right side empty. For example, 600px / 60 gives 10px per slot.
        barStep = tableRect.width() / 60;

        if (barWidth > barStep) {
            barWidth = barStep;
        }

        // 构建具体坐标线 Path
        final float volumeLineBottom = tableRect.bottom;
        for (int i = 0; i < dataCount; i++) {
            BuyBackViewBean bean = dataList.get(i);
            double avgBbPrice;
            double closePrice;
            double bbVolume;
            float x = tableRect.left + barStep * i;
            // Recreated at the first record so each draw starts a fresh path instead of appending
            // to the last one.
            if (i == 0) volumePath = new Path();
            // Rounded to whole ten-thousands before scaling. For example, 123,456 becomes 12.3456
            // and then 12.
            bbVolume = Math.round(TextFormatUtils.parseFloatOrZero(bean.getBbVolume()) / 10000);    // 当日回购量（万）
            // The bar rises from the table bottom by the scaled height. For example, with range 8
            // to 60 and a 208px table, 34 maps to 104px.
            RectF rect = new RectF(x,
                    volumeLineBottom - volumeToY((float) bbVolume),
                    x + barWidth,
                    volumeLineBottom);
            volumePath.addRect(rect, Path.Direction.CCW);

            if (i == 0) {
                avgPricePath = new Path();
                avgBbPrice = TextFormatUtils.parseFloatOrZero(bean.getAvgBbPrice()); // 每日均价
                // Line points sit at the horizontal centre of each bar, x + barWidth / 2.
                avgPricePath.moveTo(x + barWidth / 2, volumeLineBottom - priceToY((float) avgBbPrice));

                closePricePath = new Path();
                closePrice = TextFormatUtils.parseFloatOrZero(bean.getClosePrice()); // 每日收盘价
                closePricePath.moveTo(x + barWidth / 2, volumeLineBottom - priceToY((float) closePrice));
            } else {
                // Later records extend both lines from the points placed at record 0.
                avgPricePath.lineTo(x + barWidth / 2, volumeLineBottom - priceToY(TextFormatUtils.parseFloatOrZero(bean.getAvgBbPrice())));
                closePricePath.lineTo(x + barWidth / 2, volumeLineBottom - priceToY(TextFormatUtils.parseFloatOrZero(bean.getClosePrice())));
            }
        }
    }

    private void initPaints() {
        // Reads colours from resources each time; because applySkin calls this, a skin change
        // picks up the new values.
        avgLineColor = ResourceUtils.getColorWithContext(getContext(), R.color.color_F57623);
        closeLineColor = ResourceUtils.getColorWithContext(getContext(), R.color.color_4A90E2);
        barColor = ResourceUtils.getColorWithContext(getContext(), R.color.color_BFF7B067);
        textColor = ResourceUtils.getColorWithContext(getContext(), R.color.hs_text_second);
        dashLineColor = ResourceUtils.getColorWithContext(getContext(), R.color.hsgt_table_dash);
        borderColor = ResourceUtils.getColorWithContext(getContext(), R.color.bg_disclaimer);

        // Resets barWidth to 2dp on every call; buildPaths clamps it again on the next draw.
        barWidth = UiUtil.dipToPxWithContext(getContext(), 2);
        labelTextSize = UiUtil.dipToPxWithContext(getContext(),9);


        avgLinePaint = new Paint();
        avgLinePaint.setAntiAlias(true);
        avgLinePaint.setStyle(Paint.Style.STROKE);
        avgLinePaint.setStrokeJoin(Paint.Join.ROUND);
        avgLinePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getContext().getResources().getDisplayMetrics()));
        avgLinePaint.setColor(avgLineColor);

        closeLinePaint = new Paint();
        closeLinePaint.setAntiAlias(true);
        closeLinePaint.setStyle(Paint.Style.STROKE);
        closeLinePaint.setStrokeJoin(Paint.Join.ROUND);
        closeLinePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getContext().getResources().getDisplayMetrics()));
        closeLinePaint.setColor(closeLineColor);

        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setColor(barColor);

        textPaint = new Paint();
        textPaint.setAntiAlias(true); // 抗锯齿
        textPaint.setStyle(Paint.Style.FILL); // 填充
        textPaint.setColor(textColor);
        textPaint.setTextSize(labelTextSize);
        textPaint.setTextAlign(Paint.Align.LEFT);

        dashLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashLinePaint.setColor(dashLineColor);
        dashLinePaint.setStyle(Paint.Style.STROKE);
        dashLinePaint.setStrokeWidth(2);
        // Dashes 10px on and 10px off, with a phase of 1.
        PathEffect effect = new DashPathEffect(new float[]{10, 10}, 1);
        dashLinePaint.setPathEffect(effect);

        // Replaces any built paths with empty ones; the next onDraw rebuilds them from the current
        // data.
        avgPricePath = new Path();
        closePricePath = new Path();
        volumePath = new Path();
    }

    private void initTableRect() {
        // The border paint is created here, not in initPaints, so applySkin only recolours it once
        // it exists.
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(UiUtil.dipToPxWithContext(getContext(), 1));
        borderPaint.setColor(borderColor);

        // Insets are 31dp on the left and right for axis labels, 34dp on top for the headers, and
        // 15dp at the bottom for the dates.
        float l = UiUtil.dipToPxWithContext(getContext(), 31);
        float t = UiUtil.dipToPxWithContext(getContext(), 34);
        float b = UiUtil.dipToPxWithContext(getContext(), 15);

        // Uses the view size at call time; onLayout rebuilds the rectangle whenever the size
        // changes.
        tableRect = new RectF(l, t, getWidth() - l, getHeight() - b);

        tablePath = new Path();
        tablePath.addRect(tableRect.left, tableRect.top, tableRect.right, tableRect.bottom, Path.Direction.CCW);
        // Grid lines at a quarter, half and three-quarters of the height line up with the axis
        // labels drawn in drawAxisLabels.
        tablePath.moveTo(l, tableRect.top + tableRect.height() / 4);
        tablePath.lineTo(tableRect.right, tableRect.top + tableRect.height() / 4);

        tablePath.moveTo(l, tableRect.bottom - tableRect.height() / 4);
        tablePath.lineTo(tableRect.right, tableRect.bottom - tableRect.height() / 4);

        tablePath.moveTo(l, tableRect.centerY());
        tablePath.lineTo(tableRect.right, tableRect.centerY());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The first layout reports changed as true, so tablePath exists before the first onDraw
        // uses it.
        if (changed) {
            initTableRect();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The empty grid is drawn even when there is no data.
        canvas.drawPath(tablePath, borderPaint);

        if (dataList.isEmpty()) return;

        // Paths are rebuilt on every draw because they depend on tableRect, which may change after
        // the data is set.
        buildPaths();
        drawAxisLabels(canvas);
        drawSeries(canvas);
        drawDashLine(canvas);
    }


    @Override
    public void setDataList(ArrayList<BuyBackViewBean> dataList) {
        // Null or empty input is ignored, so the previous chart stays on screen.
        if (dataList == null || dataList.isEmpty()) return;

        this.dataList.clear();
        this.dataList.addAll(dataList);
        this.dataCount = this.dataList.size();

        // Ranges are computed once here; every later draw and label reuses them.
        computePriceRange(this.dataList);
        computeVolumeRange(this.dataList);

        invalidate();
    }


    /**
     * @param x 要显示数据的x轴坐标
     * @return int[0] 数据索引
     * <br/>int[1] 数据的x轴居中定位坐标
     */
    @Override
    public int[] setTouchX(float x) {
        // Rounds to the nearest slot, then clamps to a valid index. For example, left 31, step 10
        // and x 76 give 4.5, which rounds to 5.
        int i = Math.round((x - tableRect.left) / barStep);
        if (i < 0) {
            i = 0;
        } else if (i > dataCount - 1) {
            i = dataCount - 1;
        }
        // A new path is built on each touch; onDraw draws it through drawDashLine.
        dashLinePath = new Path();
        dashLinePath.moveTo(tableRect.left + barStep * i + barWidth / 2, tableRect.top);
        dashLinePath.lineTo(tableRect.left + barStep * i + barWidth / 2, tableRect.bottom);
        invalidate();
        // The returned centre x is truncated to an int for the caller's positioning.
        return new int[]{i, (int) (tableRect.left + barStep * i + barWidth / 2)};
    }

    @Override
    public void dismissDashLine() {
        dashLinePath = null;
        invalidate();
    }

    @Nullable
    @Override
    public RectF getTableRect() {
        // Builds the rectangle lazily so callers asking before onLayout still receive one.
        if (tableRect == null) {
            initTableRect();
        }
        return tableRect;
    }

    @Override
    public void applySkin() {
        super.applySkin();
        initPaints();
        // borderPaint is still null on the call from the constructor, because initTableRect has
        // not run yet.
        if (borderPaint != null) {
            borderPaint.setColor(borderColor);
        }
    }

}
