/*
 * Draws a minute-by-minute line chart of three fund-flow series (the buy, sell and net amounts of
 * each MinuteRow) over a bordered grid that is split by a horizontal zero line and a vertical
 * centre line. Layout builds tableRect and the border path. setAbsMax sets the vertical scale,
 * setBottomStringsAndDateLen sets the bottom labels and slot count, and setDataList supplies the
 * rows. Each onDraw rebuilds the three paths from dataList, mapping each index to x with xStep and
 * each value to y around the centre with valueToY. setTouchX snaps a dashed vertical cursor to the
 * nearest row, dismissDashLine removes it, and applySkin reloads colours and paints.
 */
package com.draledor.stock.ui.market.widget.hsgt;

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
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.bean.market.hsgt.AhkMinutesMerger;
import com.draledor.stock.ui.market.widget.BaseGraphicsLayout;

import java.math.BigDecimal;
import java.util.ArrayList;

import skin.support.widget.SkinCompatView;

/**
 * 沪深港通资金分时折线图
 */
public class MinutesGraphicsView extends SkinCompatView implements BaseGraphicsLayout.GraphicsView<AhkMinutesMerger.MinuteRow> {

    private int hgtColor;
    private int sgtColor;
    private int nsColor;//净流入
    private int textColor;
    private int dashColor;
    private int borderColor;
    private Paint hgtPaint;
    private Paint sgtPaint;
    private Paint nsPaint;
    private Paint textPaint;
    private Paint dashPaint;
    private Paint borderPaint;
    private Path hgtPath;
    private Path sgtPath;
    private Path nsPath;
    private Path dashLinePath;
    private Path borderPath;
    private RectF tableRect;
    private ArrayList<AhkMinutesMerger.MinuteRow> dataList = new ArrayList<>();

    /**
     * Value that maps to half the table height. It stays null until setAbsMax gets a non-null
     * value, and while it is null every point is drawn on the centre line.
     */
    private BigDecimal absMax = null;
    private String[] bottomLabels;
    /**
     * 要显示的时间点数量
     */
    private int dataCount = 242;

    /**
     * Pixel distance between adjacent minute slots, computed in buildPaths from the table width
     * and dataCount. setTouchX reuses it, so touch mapping follows the last drawn layout.
     */
    private float xStep;
    private float textSize;

    public MinutesGraphicsView(Context context) {
        this(context, null);
    }

    public MinutesGraphicsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MinutesGraphicsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applySkin();
    }

    @Override
    public void applySkin() {
        super.applySkin();
        initPaints();
    }

    /**
     * Stores the maximum scaled up by 2% so the extreme point sits just inside the border, e.g.
     * 5,000,000,000 becomes 5,100,000,000. A null argument keeps the previous scale but still
     * requests a redraw.
     */
    public void setAbsMax(BigDecimal absMax) {
        if (absMax != null) {
            this.absMax = absMax.multiply(new BigDecimal(1.02));
        }
        invalidate();
    }

    /**
     * dateLen sets the number of x slots across the width. setDataList may later raise it to the
     * row count but never lowers it.
     */
    public void setBottomStringsAndDateLen(String[] bottomLabels, int dateLen) {
        this.bottomLabels = bottomLabels;
        this.dataCount = dateLen;
        invalidate();
    }

    @Override
    public void setDataList(ArrayList<AhkMinutesMerger.MinuteRow> dataList) {
        // Null or empty input leaves the current rows in place. No redraw is requested here, so
        // the caller has to trigger one.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        this.dataList.clear();
        // Keeps at least one slot per row so every row fits inside the width, e.g. 242 slots with
        // 250 rows becomes 250.
        this.dataCount = Math.max(dataCount, dataList.size());
        this.dataList.addAll(dataList);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //画表格
        canvas.drawPath(borderPath, borderPaint);
        //画坐标文本
        drawAxisLabels(canvas);

        // The border and axis labels are drawn even without rows. Paths are rebuilt only when
        // there is data, and the dash line is drawn last so it sits above the series.
        if (this.dataList.isEmpty()) {
            return;
        }

        //画分时折线
        buildPaths();
        drawPaths(canvas);
        //画虚线
        drawDashLine(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // tableRect and borderPath depend on the view size, so they are rebuilt only when the
        // layout bounds change.
        if (changed) {
            initTableRect();
        }
    }

    @Override
    public void dismissDashLine() {
        dashLinePath = null;
        invalidate();
    }

    @Override
    public int[] setTouchX(float x) {
        // Converts the touch x to the nearest row index, e.g. left 30, xStep 2.5 and x 56 give
        // round(10.4) = 10. The index is then clamped to the rows present, so the cursor never
        // passes the last data point.
        int offset = Math.round(((x) - tableRect.left) / xStep);
        if (offset < 0) {
            offset = 0;
        } else if (offset > this.dataList.size() - 1) {
            offset = (this.dataList.size() - 1);
        }

        dashLinePath = new Path();
        dashLinePath.moveTo(tableRect.left + xStep * offset, tableRect.top);
        dashLinePath.lineTo(tableRect.left + xStep * offset, tableRect.bottom);

        invalidate();

        // Returns the unclamped rounded index and the pixel x of the clamped cursor.
        return new int[]{
                Math.round(((x) - tableRect.left) / xStep),
                (int) (tableRect.left + (offset) * xStep)};
    }

    @Override
    public RectF getTableRect() {
        // Built lazily from the current view size when it is requested before the first layout.
        if (null == tableRect) {
            initTableRect();
        }
        return tableRect;
    }

    /**
     * Returns the offset from the centre line as value × (height/2) ÷ absMax, which callers
     * subtract from centerY, e.g. height 200 and absMax 5.1e9 put 2.55e9 at 50 px above centre. A
     * missing value, scale or table gives 0, which is the centre line.
     */
    private float valueToY(BigDecimal value) {
        if (null == value || absMax == null || absMax.compareTo(BigDecimal.ZERO) == 0 || tableRect == null) {
            return 0;
        }
        return value.multiply(new BigDecimal(tableRect.height() / 2))
                .divide(absMax, 2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    private void drawDashLine(Canvas canvas) {
        if (null != dashLinePath) {
            canvas.drawPath(dashLinePath, dashPaint);
        }
    }

    private void drawPaths(Canvas canvas) {
        canvas.drawPath(hgtPath, hgtPaint);
        canvas.drawPath(sgtPath, sgtPaint);
        canvas.drawPath(nsPath, nsPaint);
    }

    /**
     * Draws the unit caption above the left axis and the top, bottom and zero scale labels to the
     * left of the table. When exactly three bottom labels are set, it also draws the start, middle
     * and end labels under the table.
     */
    private void drawAxisLabels(Canvas canvas) {
        textPaint.setTextSize(textSize);
        int pad = UiUtil.dipToPxWithContext(getContext(), 6);
        float y = UiUtil.dipToPxWithContext(getContext(), 5);

        String unit = "", sec = "";
        if (!LanguageUtils.isEnglishSelected()) {
            sec = ResourceUtils.getStringById(R.string.unit_yuan);
        }
        unit = ResourceUtils.getStringById(R.string.yi);

        unit = unit + sec;
        canvas.drawText(unit, tableRect.left - textPaint.measureText(unit) - pad, tableRect.top - y, textPaint);

        // 纵轴刻度以亿为单位
        BigDecimal base = BigDecimal.ZERO;
        if (absMax != null) {
            // Scale labels are in units of 10^8, rounded up with a minimum of 1. For example,
            // absMax 5.1e9 gives 51, so the top reads 51 and the bottom -51.
            base = absMax.divide(BigDecimal.TEN.pow(8), 0, BigDecimal.ROUND_UP).max(BigDecimal.ONE);
        }
        String min = base.setScale(0, BigDecimal.ROUND_UP).toString();
        String max = "-" + min;
        // With no scale, base stays zero and both ends read 0 rather than -0.
        if (base.equals(BigDecimal.ZERO)) {
            max = min;
        }
        canvas.drawText(min, tableRect.left - textPaint.measureText(min) - pad - 2,
                tableRect.top + textSize, textPaint);
        // Offset by the width of the minus-signed text so that the bottom label ends at the same
        // right edge as the top label.
        canvas.drawText(max, tableRect.left - pad - textPaint.measureText("-" + min) - 2,
                tableRect.bottom, textPaint);
        canvas.drawText("0", tableRect.left - pad - textPaint.measureText("0") - 2,
                tableRect.centerY() + textSize / 2, textPaint);

        // Bottom labels are drawn only for exactly three entries: left-aligned at the left edge,
        // centred, and right-aligned at the right edge.
        if (bottomLabels == null || bottomLabels.length != 3) {
            return;
        }
        canvas.drawText(bottomLabels[0], tableRect.left,
                tableRect.bottom + textSize + UiUtil.dipToPxWithContext(getContext(), 5), textPaint);
        canvas.drawText(bottomLabels[1], tableRect.centerX() - textPaint.measureText(bottomLabels[1]) / 2,
                tableRect.bottom + textSize + UiUtil.dipToPxWithContext(getContext(), 5), textPaint);
        canvas.drawText(bottomLabels[2], tableRect.right - textPaint.measureText(bottomLabels[2]),
                tableRect.bottom + textSize + UiUtil.dipToPxWithContext(getContext(), 5), textPaint);

    }

    /**
     * Shared stroke style for the three series lines: 1 dp wide, with rounded joins and
     * anti-aliasing.
     */
    private Paint createPaint(int color) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getContext().getResources().getDisplayMetrics()));
        paint.setColor(color);
        return paint;
    }

    private void buildPaths() {
        if (dataCount < 1) {
            return;
        }

        // dataCount slots span the full width with dataCount - 1 gaps, e.g. width 600 and 242
        // slots give about 2.49 px per step.
        xStep = tableRect.width() / (dataCount - 1);
        float centerY = tableRect.centerY();

        // Only rows that fit into the slot count are plotted.
        int size = Math.min(dataCount, dataList.size());

        for (int i = 0; i < size; i++) {
            AhkMinutesMerger.MinuteRow row = dataList.get(i);

            float x = tableRect.left + i * xStep;

            // A null row ends the build, so the lines stop at the row before it.
            if (null == row) {
                // 有空
                return;
            }

            // The first row starts fresh paths, dropping the previous draw's segments, and later
            // rows extend them. Buy, sell and net amounts all share one scale.
            if (i == 0) {
                hgtPath = new Path();
                hgtPath.moveTo(x, centerY - valueToY(row.getBuyAmount()));
                sgtPath = new Path();
                sgtPath.moveTo(x, centerY - valueToY(row.getSellAmount()));
                nsPath = new Path();
                nsPath.moveTo(x, centerY - valueToY(row.getNetAmount()));
            } else {
                hgtPath.lineTo(x, centerY - valueToY(row.getBuyAmount()));
                sgtPath.lineTo(x, centerY - valueToY(row.getSellAmount()));
                nsPath.lineTo(x, centerY - valueToY(row.getNetAmount()));
            }
        }
    }

    /**
     * Runs on construction and on each skin change. It reloads the colours, recreates the paints
     * and empties the three paths. The border paint only exists after initTableRect, so it is
     * recoloured here when present and otherwise takes borderColor when it is created.
     */
    private void initPaints() {
        hgtColor = ResourceUtils.getColorWithContext(getContext(), R.color.hsgt_table_line_hgt);
        sgtColor = ResourceUtils.getColorWithContext(getContext(), R.color.hsgt_table_line_sgt);
        nsColor = ResourceUtils.getColorWithContext(getContext(), R.color.hsgt_table_line_ns);
        textColor = ResourceUtils.getColorWithContext(getContext(), R.color.hs_text_second);
        dashColor = ResourceUtils.getColorWithContext(getContext(), R.color.hsgt_table_dash);
        borderColor = ResourceUtils.getColorWithContext(getContext(), R.color.bg_disclaimer);
        if (borderPaint != null) {
            borderPaint.setColor(borderColor);
        }
        textSize = UiUtil.dipToPxWithContext(getContext(), 9);

        //分时折线画笔
        hgtPaint = createPaint(hgtColor);
        sgtPaint = createPaint(sgtColor);
        nsPaint = createPaint(nsColor);
        //文本画笔
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.LEFT);
        //触摸虚线
        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashPaint.setColor(dashColor);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(2);
        // Dashes of 20 px on and 20 px off for the touch cursor.
        PathEffect effects = new DashPathEffect(new float[]{20, 20}, 1);
        dashPaint.setPathEffect(effects);

        hgtPath = new Path();
        sgtPath = new Path();
        nsPath = new Path();
    }

    /**
     * Insets the table by 30 dp on the left for the scale labels, 14 dp at the top for the unit
     * caption, and 15 dp on the right and bottom. The border is then built as that rectangle plus
     * a horizontal zero line and a vertical centre line.
     */
    private void initTableRect() {
        //初始化表格
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        float dp1 = UiUtil.dipToPxWithContext(getContext(), 1);
        borderPaint.setStrokeWidth(dp1);
        borderPaint.setColor(borderColor);
        float left = UiUtil.dipToPxWithContext(getContext(), 30);
        float right = UiUtil.dipToPxWithContext(getContext(), 15);
        float top = UiUtil.dipToPxWithContext(getContext(), 14);
        float bottom = UiUtil.dipToPxWithContext(getContext(), 15);

        tableRect = new RectF(left, top, getWidth() - right, getHeight() - bottom);

        borderPath = new Path();
        borderPath.addRect(tableRect.left, tableRect.top, tableRect.right, tableRect.bottom, Path.Direction.CCW);
        borderPath.moveTo(tableRect.left, tableRect.centerY());
        borderPath.lineTo(tableRect.right, tableRect.centerY());
        borderPath.moveTo(tableRect.centerX(), tableRect.top);
        borderPath.lineTo(tableRect.centerX(), tableRect.bottom);
    }

}
