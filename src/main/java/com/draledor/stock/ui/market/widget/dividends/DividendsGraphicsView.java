/*
 * Skin-aware custom view that plots two series from the same records on one grid: the closing
 * price (getClose) against a left axis and getPxnr against a right axis. Each axis has five
 * labels, and a date label sits at each end of the bottom. setDataList copies the records and
 * derives axis bounds as formatted strings, which priceToY and yieldToY parse back to floats for
 * scaling. contentRect, gridPath and borderPaint are built in initGrid, on a layout change or the
 * first getTableRect call, and onDraw uses them unchecked. onDraw rebuilds both line paths on
 * every pass, then draws labels, lines and the optional dashed highlight set by setTouchX.
 */
package com.draledor.stock.ui.market.widget.dividends;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import com.hs.kmp.biz.quote.biz.financial.bean.FhpxBean;
import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.market.widget.BaseGraphicsLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;

import skin.support.widget.SkinCompatView;

public class DividendsGraphicsView extends SkinCompatView implements BaseGraphicsLayout.GraphicsView<FhpxBean> {

    //表格边界颜色
    private int borderColor;

    //收盘线
    private int closeLineColor;
    private Paint closePaint;
    private Path closePath;

    //股息
    private int yieldLineColor;
    private Paint yieldPaint;
    private Path yieldPath;

    // 坐标画笔
    private int accentColor;
    private int labelColor;
    private float labelTextSize;
    private Paint textPaint;

    //表格区域
    private RectF contentRect;

    //标签
    private String currencyLabel;

    //最高价
    private String maxPriceLabel;
    //最低价
    private String minPriceLabel;

    /**
     * A quarter of the padded price range; it places the Q1, Mid and Q3 labels on the inner
     * gridlines.
     */
    private String priceStep;
    private String priceLabelQ1;
    private String priceLabelMid;
    private String priceLabelQ3;

    private String maxYieldLabel;
    private String minYieldLabel;
    private String yieldStep;

    /**
     * Set in drawData to one sixtieth of the grid width, so the x axis always has 60 slots
     * whatever dataCount is. setTouchX reuses the last value.
     */
    private float columnWidth;
    /**
     * Starts at 2dp from initPaints and is capped by columnWidth in drawData. Half of it offsets
     * the x of every point, dot and highlight line.
     */
    private float pointWidth;//数据点的宽度
    private int dataCount;

    private Paint dashPaint;

    private Path gridPath;
    private Paint borderPaint;
    private int dashLineColor;

    private ArrayList<FhpxBean> dataList = new ArrayList<>();

    /**
     * Null means no highlight. setTouchX sets it and dismissDashLine clears it.
     */
    private Path highlightPath;

    public DividendsGraphicsView(Context context) {
        this(context, null);
    }

    public DividendsGraphicsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DividendsGraphicsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Creates every paint except borderPaint before any layout or data arrives.
        applySkin();
    }

    /**
     * Runs at construction and on skin change. It re-reads colors and rebuilds the paints so new
     * skin colors take effect.
     */
    @Override
    public void applySkin() {
        super.applySkin();
        initPaints();
    }

    //转换为价格对应实际的y轴的偏移位置
    private float priceToY(float value) {
        // Returns the height above contentRect.bottom, not a screen y, so callers subtract it from
        // bottom. Example: height 200, bounds 8.00 and 22.00, value 15 gives 200/14*7 = 100. With
        // equal bounds, as with the 0.00 placeholders, the float division gives a non-finite scale
        // instead of throwing.
        float searchHeight = contentRect.height() / (StringUtils2.parseFloatOrZero(maxPriceLabel) - StringUtils2.parseFloatOrZero(minPriceLabel));
        return searchHeight * (value - StringUtils2.parseFloatOrZero(minPriceLabel));
    }

    //转换为股息对应实际的y轴的偏移位置
    private float yieldToY(float value) {
        // Same scaling as priceToY, but against the yield bounds from computeYieldRange.
        float searchHeight = contentRect.height() / (StringUtils2.parseFloatOrZero(maxYieldLabel) - StringUtils2.parseFloatOrZero(minYieldLabel));
        return searchHeight * (value - StringUtils2.parseFloatOrZero(minYieldLabel));
    }

    private void drawHighlight(Canvas canvas) {
        if (null != highlightPath) {
            canvas.drawPath(highlightPath, dashPaint);
        }
    }

    private void drawLines(Canvas canvas) {
        if (null != closePath) {
            canvas.drawPath(closePath, closePaint);
        }
        if (null != yieldPath) {
            canvas.drawPath(yieldPath, yieldPaint);
        }
    }

    /**
     * Needs a non-empty dataList and labels set by setDataList; onDraw's empty check guarantees
     * the first. Price values are right-aligned 2px left of the grid, and yield values start 2px
     * right of it.
     */
    private void drawLabels(Canvas canvas) {

        float padding = UiUtil.dipToPxWithContext(getContext(), 5);
        // Axis titles use 10dp text. labelTextSize is restored before the axis values are drawn.
        textPaint.setTextSize(UiUtil.dipToPxWithContext(getContext(), 10));

        String priceTitle = getContext().getResources().getString(R.string.price);
        String yieldTitle = getContext().getResources().getString(R.string.dividends_us_gx);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float textHeight = fontMetrics.descent - fontMetrics.ascent;

        //价格Y轴标题
        canvas.drawText(priceTitle, contentRect.left - textPaint.measureText(priceTitle) - 2,
                contentRect.top - padding - textHeight - UiUtil.dipToPxInt(7), textPaint);

        // Shares the price title's x, so the currency lines up under the title.
        canvas.drawText(currencyLabel, contentRect.left - textPaint.measureText(priceTitle) - 2,
                contentRect.top - padding - UiUtil.dipToPxInt(7), textPaint);

        //右侧两个Y轴标题
        canvas.drawText(yieldTitle, contentRect.right - UiUtil.dipToPxInt(11),
                contentRect.top - padding - textHeight - UiUtil.dipToPxInt(7), textPaint);
        canvas.drawText(currencyLabel, contentRect.right - UiUtil.dipToPxInt(11),
                contentRect.top - padding - UiUtil.dipToPxInt(7), textPaint);

        //价格 Y轴
        textPaint.setTextSize(labelTextSize);

        // The top baseline sits one text size below the top edge so the text stays within the grid
        // height. The bottom baseline sits on the bottom edge.
        canvas.drawText(maxPriceLabel, contentRect.left - textPaint.measureText(maxPriceLabel) - 2,
                contentRect.top + labelTextSize, textPaint);
        canvas.drawText(minPriceLabel, contentRect.left - textPaint.measureText(minPriceLabel) - 2,
                contentRect.bottom, textPaint);

        // Inner labels add half the text size to the gridline y, so they sit roughly centred on
        // their lines.
        canvas.drawText(priceLabelMid, contentRect.left - textPaint.measureText(priceLabelMid) - 2,
                contentRect.centerY() + labelTextSize / 2, textPaint);

        canvas.drawText(priceLabelQ1, contentRect.left - textPaint.measureText(priceLabelQ1) - 2,
                contentRect.bottom - contentRect.height() / 4 + labelTextSize / 2, textPaint);

        canvas.drawText(priceLabelQ3, contentRect.left - textPaint.measureText(priceLabelQ3) - 2,
                contentRect.top + contentRect.height() / 4 + labelTextSize / 2, textPaint);

        //股息坐标
        canvas.drawText(maxYieldLabel, contentRect.right + 2, contentRect.top + labelTextSize, textPaint);
        canvas.drawText(minYieldLabel, contentRect.right + 2, contentRect.bottom, textPaint);

        // Inner yield labels are computed here from yieldStep, while the price ones are cached in
        // computePriceRange. Example: min 0.80 and step 0.35 give 1.50 at the centre. quarterTop
        // (min+step) goes on the lower quarter line and quarterBottom (min+3*step) on the upper
        // one.
        String yieldMid = StringUtils2.formatFixedFloat(StringUtils2.parseFloatOrZero(minYieldLabel) + StringUtils2.parseFloatOrZero(yieldStep) * 2, 2);
        canvas.drawText(yieldMid, contentRect.right + 2, contentRect.centerY() + labelTextSize / 2, textPaint);

        String quarterTop = StringUtils2.formatFixedFloat(StringUtils2.parseFloatOrZero(minYieldLabel) + StringUtils2.parseFloatOrZero(yieldStep), 2);
        canvas.drawText(quarterTop, contentRect.right + 2, contentRect.bottom - contentRect.height() / 4 + labelTextSize / 2, textPaint);

        String quarterBottom = StringUtils2.formatFixedFloat(StringUtils2.parseFloatOrZero(minYieldLabel) + StringUtils2.parseFloatOrZero(yieldStep) * 3, 2);
        canvas.drawText(quarterBottom, contentRect.right + 2, contentRect.top + contentRect.height() / 4 + labelTextSize / 2, textPaint);

        // 日期坐标
        String startDate = dataList.get(0).getPxcqr();
        canvas.drawText(startDate, contentRect.left, contentRect.bottom + labelTextSize + UiUtil.dipToPxWithContext(getContext(), 5), textPaint);
        // With fewer than 60 records the right end shows today's date from Joda DateTime in
        // yyyy-MM-dd. With 60 records it shows the last record's getPxcqr.
        String latestData = dataCount < 60 ? new DateTime().toString("yyyy-MM-dd") : dataList.get(dataCount - 1).getPxcqr();
        canvas.drawText(latestData, contentRect.right - textPaint.measureText(latestData), contentRect.bottom + labelTextSize + UiUtil.dipToPxWithContext(getContext(), 5), textPaint);
    }


    //计算价格的最大值，最小值
    private void computePriceRange(List<FhpxBean> dataList) {
        // Only non-blank closes are collected, so blank entries don't drag the minimum toward
        // zero. All results are stored as 2-decimal strings.
        List<Float> priceList = new ArrayList<>();

        for (int i = 0; i < dataList.size(); i++) {
            String close = dataList.get(i).getClose();
            if (StringUtils2.isNonBlank(close)) {
                priceList.add(StringUtils2.parseFloatOrZero(close));
            }
        }

        // Q1, Mid and Q3 are set to placeholders here. priceStep keeps any earlier value.
        if (priceList.isEmpty()) {//避免无数据时 crash
            maxPriceLabel = "0.00";
            minPriceLabel = "0.00";
            priceLabelQ1 = "0.00";
            priceLabelMid = "0.00";
            priceLabelQ3 = "0.00";
            return;
        }
        // 设置上下定点减去一定的梯度，以保证图表中的点的Y坐标不是紧贴文字坐标
        maxPriceLabel = StringUtils2.formatStringRounded(StringUtils2.scaleDecimal(new BigDecimal(Collections.max(priceList) * 1.1), 2, true), 2);
        // Example: closes from 10 to 20 give bounds of roughly 22 and 8 after the 1.1 and 0.8
        // factors and 2-decimal scaling.
        minPriceLabel = StringUtils2.formatStringRounded(StringUtils2.scaleDecimal(new BigDecimal(Collections.min(priceList) * 0.8), 2, true), 2);


        // For bounds near 8 and 22 the step is about 3.5, which puts the inner labels near 11.5,
        // 15 and 18.5.
        priceStep = StringUtils2.formatStringRounded(StringUtils2.scaleDecimal(new BigDecimal((StringUtils2.parseFloatOrZero(maxPriceLabel) - StringUtils2.parseFloatOrZero(minPriceLabel)) / 4), 2, true), 2);

        priceLabelQ1 = StringUtils2.formatStringRounded(StringUtils2.scaleDecimal(new BigDecimal(StringUtils2.parseFloatOrZero(minPriceLabel) + StringUtils2.parseFloatOrZero(priceStep)), 2, true), 2);
        priceLabelMid = StringUtils2.formatStringRounded(StringUtils2.scaleDecimal(new BigDecimal(StringUtils2.parseFloatOrZero(minPriceLabel) + StringUtils2.parseFloatOrZero(priceStep) * 2), 2, true), 2);
        priceLabelQ3 = StringUtils2.formatStringRounded(StringUtils2.scaleDecimal(new BigDecimal(StringUtils2.parseFloatOrZero(minPriceLabel) + StringUtils2.parseFloatOrZero(priceStep) * 3), 2, true), 2);

    }


    //计算股息的最大，最小值
    private void computeYieldRange(List<FhpxBean> dataList) {
        // Works like computePriceRange, but pads the top by 1.2 instead of 1.1 and skips blank
        // getPxnr values. Only the bounds and the step are stored; drawLabels derives the inner
        // labels.
        List<Float> percents = new ArrayList<>();

        for (int i = 0; i < dataList.size(); i++) {
            String percent = dataList.get(i).getPxnr();
            if (StringUtils2.isNonBlank(percent)) {
                percents.add(StringUtils2.parseFloatOrZero(percent));
            }
        }

        // With no values, all three become 0.00, so every yield label reads 0.00.
        if (percents.isEmpty()) {//避免无数据时 crash
            maxYieldLabel = "0.00";
            minYieldLabel = "0.00";
            yieldStep = "0.00";
            return;
        }

        maxYieldLabel = StringUtils2.formatStringRounded(StringUtils2.scaleDecimal(new BigDecimal(Collections.max(percents) * 1.2), 2, true), 2);
        minYieldLabel = StringUtils2.formatStringRounded(StringUtils2.scaleDecimal(new BigDecimal(Collections.min(percents) * 0.8), 2, true), 2);

        yieldStep = StringUtils2.formatStringRounded(StringUtils2.scaleDecimal(new BigDecimal((StringUtils2.parseFloatOrZero(maxYieldLabel) - StringUtils2.parseFloatOrZero(minYieldLabel)) / 4), 2, true), 2);
    }

    /**
     * Builds closePath and yieldPath, which onDraw nulls before each call, and draws dots where a
     * path would hold only a moveTo. Record i sits at x = left + i*columnWidth + pointWidth/2. Its
     * y is bottom minus the scaled value.
     */
    private void drawData(Canvas canvas) {
        if (dataCount == 0) return;
        // 60 slots match the 60-record cap in DividendsGraphicsLayout, so fewer records leave the
        // right side empty. Example: a 600px-wide grid gives 10px columns.
        columnWidth = contentRect.width() / (float) 60; //每一个小区域的宽度
        // The capped value is written back to the field, so it persists until initPaints resets
        // it.
        pointWidth = columnWidth > pointWidth ? pointWidth : columnWidth;//点的宽度
        final float dateLine = contentRect.bottom;

        // A single record is drawn as two 1dp dots in the first slot. No paths are built, so
        // drawLines draws nothing.
        if (dataCount == 1) {
            FhpxBean e = dataList.get(0);
            float startX = contentRect.left;
            canvas.drawCircle(startX + pointWidth / 2, dateLine - priceToY(StringUtils2.parseFloatOrZero(e.getClose())), UiUtil.dipToPxInt(1), closePaint);
            canvas.drawCircle(startX + pointWidth / 2, dateLine - yieldToY(StringUtils2.parseFloatOrZero(e.getPxnr())), UiUtil.dipToPxInt(1), yieldPaint);
            return;
        }

        // yieldPoints counts non-blank yields. yieldX and yieldY remember the first one so a lone
        // point can be dotted after the loop.
        int yieldPoints = 0;
        float yieldX = 0, yieldY = 0;
        for (int i = 0; i < dataCount; i++) {
            FhpxBean e = dataList.get(i);
            float startX = contentRect.left + i * columnWidth;
            // Blank closes are skipped, so the line joins the non-blank neighbours across the gap.
            if (StringUtils2.isNonBlank(e.getClose())) {
                if (null == closePath) {
                    closePath = new Path();

                    closePath.moveTo(startX + pointWidth / 2, dateLine - priceToY(StringUtils2.parseFloatOrZero(e.getClose())));
                    // This dot is drawn only when the first non-blank close belongs to the last
                    // record.
                    if (i == dataCount - 1)
                        canvas.drawCircle(startX + pointWidth / 2, dateLine - priceToY(StringUtils2.parseFloatOrZero(e.getClose())), UiUtil.dipToPxInt(1), closePaint);

                } else {
                    closePath.lineTo(startX + pointWidth / 2, dateLine - priceToY(StringUtils2.parseFloatOrZero(e.getClose())));
                }
            }

            if (StringUtils2.isNonBlank(e.getPxnr())) {
                yieldPoints++;
                if (null == yieldPath) {
                    yieldPath = new Path();
                    yieldX = startX + pointWidth / 2;
                    yieldY = dateLine - yieldToY(StringUtils2.parseFloatOrZero(e.getPxnr()));
                    yieldPath.moveTo(startX + pointWidth / 2, dateLine - yieldToY(StringUtils2.parseFloatOrZero(e.getPxnr())));
                } else {
                    yieldPath.lineTo(startX + pointWidth / 2, dateLine - yieldToY(StringUtils2.parseFloatOrZero(e.getPxnr())));
                }
            }
        }

        // A lone yield point leaves the path with only a moveTo, so it is drawn as a dot.
        if (yieldPoints == 1) {
            canvas.drawCircle(yieldX, yieldY, UiUtil.dipToPxInt(1), yieldPaint);
        }

    }

    /**
     * Re-reads the colors from resources on every call, so a skin change picks up the new values.
     * It also resets pointWidth to 2dp, undoing drawData's cap until the next draw.
     */
    private void initPaints() {
        closeLineColor = ResourceUtils.getColorWithContext(getContext(), R.color.color_F57623);
        yieldLineColor = ResourceUtils.getColorWithContext(getContext(), R.color.color_4A90E2);
        accentColor = ResourceUtils.getColorWithContext(getContext(), R.color.color_BFF7B067);
        labelColor = ResourceUtils.getColorWithContext(getContext(), R.color.hs_text_second);
        dashLineColor = ResourceUtils.getColorWithContext(getContext(), R.color.hsgt_table_dash);
        borderColor = ResourceUtils.getColorWithContext(getContext(), R.color.bg_disclaimer);
        // borderPaint exists only after initGrid, so on the constructor's call it is null and gets
        // borderColor later in initGrid.
        if (borderPaint != null) {
            borderPaint.setColor(borderColor);
        }

        pointWidth = UiUtil.dipToPxWithContext(getContext(), 2);
        labelTextSize = UiUtil.dipToPxWithContext(getContext(), 9);


        closePaint = new Paint();
        closePaint.setAntiAlias(true);
        closePaint.setStyle(Paint.Style.STROKE);
        closePaint.setStrokeJoin(Paint.Join.ROUND);
        closePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getContext().getResources().getDisplayMetrics()));
        closePaint.setColor(closeLineColor);

        yieldPaint = new Paint();
        yieldPaint.setAntiAlias(true);
        yieldPaint.setStyle(Paint.Style.STROKE);
        yieldPaint.setStrokeJoin(Paint.Join.ROUND);
        yieldPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getContext().getResources().getDisplayMetrics()));
        yieldPaint.setColor(yieldLineColor);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(labelColor);
        textPaint.setTextSize(labelTextSize);
        textPaint.setTextAlign(Paint.Align.LEFT);

        // Draws 10px dashes with 10px gaps and a 2px stroke, used for the touch highlight line.
        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashPaint.setColor(dashLineColor);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(2);
        dashPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 1));
    }

    /**
     * Sizes the grid from the current view size: 31dp margins on both sides, 34dp at the top for
     * the titles and 15dp at the bottom for the dates. gridPath holds the outer rectangle plus
     * lines at quarter, half and three-quarter height. If called before layout, width and height
     * are 0; onLayout rebuilds the grid when changed is true.
     */
    private void initGrid() {
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(UiUtil.dipToPxWithContext(getContext(), 1));
        borderPaint.setColor(borderColor);

        float leftSpace = UiUtil.dipToPxWithContext(getContext(), 31);
        float topSpace = UiUtil.dipToPxWithContext(getContext(), 34);
        float bottomSpace = UiUtil.dipToPxWithContext(getContext(), 15);

        //表格区域
        contentRect = new RectF(leftSpace, topSpace, getWidth() - leftSpace, getHeight() - bottomSpace);

        gridPath = new Path();
        gridPath.addRect(contentRect.left, contentRect.top, contentRect.right, contentRect.bottom, Path.Direction.CCW);

        // leftSpace equals contentRect.left, so each inner line spans the full grid width.
        gridPath.moveTo(leftSpace, contentRect.top + contentRect.height() / 4);
        gridPath.lineTo(contentRect.right, contentRect.top + contentRect.height() / 4);

        gridPath.moveTo(leftSpace, contentRect.bottom - contentRect.height() / 4);
        gridPath.lineTo(contentRect.right, contentRect.bottom - contentRect.height() / 4);

        gridPath.moveTo(leftSpace, contentRect.centerY());
        gridPath.lineTo(contentRect.right, contentRect.centerY());
    }

    /**
     * Null or empty input is ignored and the previous data stays. Otherwise it copies the list,
     * takes the currency from the first record only, recomputes both axis ranges and requests a
     * redraw.
     */
    @Override
    public void setDataList(ArrayList<FhpxBean> data) {
        if (data == null || data.isEmpty()) return;
        dataList.clear();
        dataList.addAll(data);

        currencyLabel = "(" + dataList.get(0).getCurrency() + ")";
        dataCount = dataList.size();
        computePriceRange(dataList); //计算股价的最大及最小值
        computeYieldRange(dataList); //计算周期内的分红点的最大与最小值
        invalidate();
    }

    /**
     * Removes only the touch highlight; the data and line paths are untouched.
     */
    @Override
    public void dismissDashLine() {
        highlightPath = null;
        invalidate();
    }

    /**
     * Builds the grid on demand, so callers get a rect before the first layout. This also creates
     * the gridPath and borderPaint that onDraw needs.
     */
    @NonNull
    @Override
    public RectF getTableRect() {
        if (contentRect == null) {
            initGrid();
        }
        return contentRect;
    }

    /**
     * The grid is drawn even with no data, which requires initGrid to have run through onLayout or
     * getTableRect.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(gridPath, borderPaint);
        if (dataList.isEmpty()) return;

        // Paths are nulled so drawData starts fresh. Without this, its null checks would append
        // points to the previous frame's paths.
        closePath = null;
        yieldPath = null;

        // drawData must come before drawLines because it builds the paths that drawLines paints.
        drawData(canvas);
        drawLabels(canvas);
        drawLines(canvas);
        drawHighlight(canvas);
    }

    /**
     * Rebuilds the grid only when the size or position changed, keeping contentRect in step with
     * the view.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            initGrid();
        }
    }

    /**
     * Maps a touch x to the nearest slot, clamps it to the existing records, sets a vertical
     * dashed line there and returns the index and the x in pixels. Example: left 31, columnWidth
     * 10, x 76 gives round(4.5) = 5. With 3 records, x far to the right clamps to index 2.
     * columnWidth comes from the last drawData pass.
     */
    @Override
    public int[] setTouchX(float x) {
        int index = Math.round((x - contentRect.left) / columnWidth); //x的收尾范围区间

        if (index < 0) {
            index = 0;
        } else if (index > dataCount - 1) {
            index = dataCount - 1;
        }

        highlightPath = new Path();
        highlightPath.moveTo(contentRect.left + columnWidth * index + pointWidth / 2, contentRect.top);
        highlightPath.lineTo(contentRect.left + columnWidth * index + pointWidth / 2, contentRect.bottom);
        invalidate();

        int[] point = new int[2];
        point[0] = index;

        // 判断出index所在坐标轴的 x坐标
        point[1] = (int) (contentRect.left + index * columnWidth + pointWidth / 2);
        return point;
    }
}
