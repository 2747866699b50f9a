/*
 * Holds two vertical handles that mark a range of cells and two labels that mark an upper and a
 * lower value. A ViewDragHelper moves the handles only sideways, snapped to cell boundaries and at
 * least cellGap apart, and moves the labels only up and down. After each handle move startCell and
 * endCell are recomputed, and on release they go to the NumChangeListener. dispatchDraw shades the
 * range, writes its cell count and turns each label's centre y into a value. Callers place the
 * handles with setCellWidth after layout, and the labels with setMaxMin, setUpAndDown, then
 * setRect.
 */
package com.draledor.stock.ui.market.detail.test;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

import app.chart5.ChartDimens;
import app.log.Logger;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.widget.kChart.utils.ChartPaintUtils;

import java.util.Objects;

/**
 * 可拖动竖线的视图
 */
@Instrumented
public class GridDragView extends RelativeLayout {

    private ViewDragHelper dragHelper;
    private View dragView1;
    private View dragView2;
    private TextView upperLimitView;
    private TextView lowerLimitView;
    private View circle1;
    private View circle2;
    /**
     * Cell indexes of the two handle centres, counted from leftOffset in steps of cellWidth;
     * setCellWidth places the handles from them and every handle move recomputes them.
     */
    private int startCell = 0;
    private int endCell = 20;
    /**
     * Zero leaves the right drag bound at the view width; otherwise the bound is cellSize *
     * cellWidth + leftOffset whenever that is narrower.
     */
    private int cellSize = 0;
    private float cellWidth = ChartDimens.textSpacing;
    private float cellCount;
    /**
     * Smallest allowed distance between the handle centres, set to two cell widths by
     * setCellWidth.
     */
    private float cellGap = 0;
    private float maxGridWidth = 0;

    private Paint linePaint;
    private Paint fillPaint;
    private Paint textPaint;

    /**
     * Set by onSizeChanged so that the next onLayout lays the children out once.
     */
    private boolean layoutPending;
    /**
     * The x where cell 0 begins; handle centres sit at leftOffset + cell * cellWidth.
     */
    private int leftOffset;

    private float upValue;
    private float downValue;
    //最大值
    private float maxValue;
    //最小值
    private float minValue;
    /**
     * Chart area that maps a label's y to a value; only the first rect passed to setRect is kept.
     */
    private RectF rect;
    private boolean dragAble = true;
    private float maxScale = 0.95F;
    private float minScale = 0.8F;

    private NumChangeListener numChangeListener;
    /**
     * Sum of dx over moves that were snapped back to the same boundary, so a slow drag still steps
     * a cell once that sum passes half a cell; it is cleared on each step and on release.
     */
    private int dragOffset;

    public GridDragView(Context context) {
        super(context);
        initViews();
    }

    public GridDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GridDragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (!Objects.nonNull(inflater)) {
            inflater.inflate(R.layout.ts_layout_drag, this);
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.ts_layout_drag, this);
        }
        dragView1 = findViewById(R.id.dragView1);
        dragView2 = findViewById(R.id.dragView2);
        upperLimitView = findViewById(R.id.dragView3);
        lowerLimitView = findViewById(R.id.dragView4);
        circle1 = findViewById(R.id.circle_1);
        circle2 = findViewById(R.id.circle_2);
        fillPaint = new Paint();
        linePaint = ChartPaintUtils.createStrokePaint(ResourceUtils.getColor(R.color.qt_form_effect));
        linePaint.setStrokeWidth(2);
        // Dashed stroke for the top and bottom edges of the range, with a 3dp dash and a 4dp gap.
        linePaint.setPathEffect(new DashPathEffect(new float[]{
                UiUtil.dipToPxInt(3),
                UiUtil.dipToPxInt(4)
        }, 0));
        textPaint = new Paint();
        textPaint.setTextSize(UiUtil.dipToPxInt(10));
        textPaint.setColor(ResourceUtils.getColor(R.color.qt_form_line));
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {

            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                // When dragging is on, the parent is told not to intercept as soon as a child is
                // captured; when it is off nothing is captured.
                if (dragAble) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return dragAble;
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                return getMeasuredWidth() - child.getMeasuredWidth();
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                // Labels stay at x 0 and handles are clamped by their centre. Example: width 1000,
                // cellSize 50, cellWidth 10 and leftOffset 20 give CELL_NUMS 520 and cellGap 20,
                // so dragView1's centre stays within 20 to 480 and dragView2's within 40 to 500.
                if (child.getId() == R.id.dragView3 || child.getId() == R.id.dragView4) {
                    return 0;
                }
                int offset = leftOffset;
                int CELL_NUMS = getWidth();
                if (cellSize != 0 && getWidth() > cellSize * cellWidth + leftOffset) {
                    CELL_NUMS = (int) (cellSize * cellWidth + leftOffset);
                }
                if (child.getId() == R.id.dragView1) {
                    if (left + child.getMeasuredWidth() / 2 < offset) {
                        left = offset - child.getMeasuredWidth() / 2;
                    }
                    if (left + child.getMeasuredWidth() / 2f > CELL_NUMS - cellGap - offset) {
                        left = (int) (CELL_NUMS - child.getMeasuredWidth() / 2 - cellGap - offset);
                    }
                }
                if (child.getId() == R.id.dragView2) {
                    if (left + child.getMeasuredWidth() / 2f < cellGap + offset) {
                        left = (int) (cellGap + offset - child.getMeasuredWidth() / 2f);
                    }
                    if (left + child.getMeasuredWidth() / 2 > CELL_NUMS - offset) {
                        left = CELL_NUMS - child.getMeasuredWidth() / 2 - offset;
                    }
                }
                invalidate();
                return left;
            }

            @Override
            public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
                // Handles stay at top 0; labels move freely up and down, and the redraw refreshes
                // their values.
                if (child.getId() == R.id.dragView1 || child.getId() == R.id.dragView2) {
                    return 0;
                }
                invalidate();
                return top;
            }

            @Override
            public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
                super.onViewPositionChanged(changedView, left, top, dx, dy);
                if (changedView.getId() == R.id.dragView3 || changedView.getId() == R.id.dragView4) {
                    return;
                }
                int xDraged = left + changedView.getMeasuredWidth() / 2 - leftOffset;
                int cellIndex = (int) (xDraged / cellWidth);
                // Example with cellWidth 10: moving right to xDraged 27 passes the midpoint 25 of
                // cell 2 and snaps to 30, while at 23 it snaps back to 20 and adds dx to
                // dragOffset until that sum exceeds 5.
                if (dx > 0) {
                    Logger.debug("12345", "往右");
                    Logger.debug("12345", dx + "dx");
                    Logger.debug("12345", xDraged + "left");
                    if (xDraged > cellIndex * cellWidth + (cellWidth / 2) ||
                            dragOffset > cellWidth / 2) {
                        xDraged = (int) ((cellIndex + 1) * cellWidth);
                        dragOffset = 0;
                    } else {
                        xDraged = (int) (cellIndex * cellWidth);
                        dragOffset += dx;
                    }
                } else if (dx < 0) {
                    Logger.debug("12345", "往左");
                    Logger.debug("12345", dx + "dx");
                    Logger.debug("12345", xDraged + "left");
                    if (xDraged < (cellIndex + 1) * cellWidth - (cellWidth / 2) ||
                            Math.abs(dragOffset) > cellWidth / 2) {
                        xDraged = (int) (cellIndex * cellWidth);
                        dragOffset = 0;
                    } else {
                        xDraged = (int) ((cellIndex + 1) * cellWidth);
                        dragOffset += dx;
                    }

                }
                // The snapped position replaces where the helper put the view, so a handle only
                // rests on cell boundaries.
                left = xDraged - changedView.getMeasuredWidth() / 2 + leftOffset;
                changedView.layout(left, changedView.getTop(), left + changedView.getMeasuredWidth(), changedView.getBottom());
                int CELL_NUMS = getWidth();
                if (cellSize != 0 && getWidth() > cellSize * cellWidth + leftOffset) {
                    CELL_NUMS = (int) (cellSize * cellWidth + leftOffset);
                }
                // Example: dragView1 snapped to left 100 with cellGap 20 while dragView2 sits at
                // left 110 moves dragView2 to left 120, clamped between -leftOffset and CELL_NUMS
                // - leftOffset.
                if (changedView.getId() == dragView1.getId() &&
                        dragView2.getLeft() - left - cellGap < 0) {
                    left = (int) (left + cellGap);
                    if (left + leftOffset < 0) {
                        left = -leftOffset;
                    }
                    if (left > (CELL_NUMS - leftOffset)) {
                        left = (CELL_NUMS - leftOffset);
                    }
                    dragView2.layout(left, dragView2.getTop(), left + dragView2.getMeasuredWidth(), dragView2.getBottom());
                }
                if (changedView.getId() == dragView2.getId() &&
                        left - dragView1.getLeft() - cellGap < 0) {
                    left = (int) (left - cellGap);
                    if (left + leftOffset < 0) {
                        left = -leftOffset;
                    }
                    if (left > (CELL_NUMS - leftOffset)) {
                        left = (CELL_NUMS - leftOffset);
                    }
                    dragView1.layout(left, dragView1.getTop(), left + dragView1.getMeasuredWidth(), dragView1.getBottom());
                }
                //计算出第几个格子
                startCell = (int) (((dragView1.getLeft() - leftOffset) + (dragView1.getMeasuredWidth() / 2f)) / cellWidth + 0.5);
                // The centre is rounded to the nearest cell: a centre 47 px right of leftOffset
                // with cellWidth 10 gives 4.7 + 0.5, so cell 5.
                endCell = (int) (((dragView2.getLeft() - leftOffset) + (dragView2.getMeasuredWidth() / 2f)) / cellWidth + 0.5);
            }

            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                // startCell and endCell reach the listener only here, once per release, never
                // during the drag.
                super.onViewReleased(releasedChild, xvel, yvel);
                dragOffset = 0;
                if (numChangeListener != null) {
                    numChangeListener.onNumChange(startCell, endCell);
                }
            }

        });
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_ALL);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (upperLimitView != null && lowerLimitView != null && rect != null) {
            int upperY = upperLimitView.getBottom() - upperLimitView.getMeasuredHeight() / 2;
            int lowerY = lowerLimitView.getBottom() - lowerLimitView.getMeasuredHeight() / 2;
            // Linear map from a y inside rect to a value, where the top gives maxValue and the
            // bottom gives minValue. Example: max 20, min 10, top 0, height 200 and a label centre
            // at y 50 give 20 - 10 * 50 / 200 = 17.5.
            float upperValue = maxValue - (maxValue - minValue) * (upperY - rect.top) / rect.height();
            float lowerValue = maxValue - (maxValue - minValue) * (lowerY - rect.top) / rect.height();
            upperLimitView.setText("上限" + upperValue);
            lowerLimitView.setText("下限" + lowerValue);
        }
        if (dragView1 != null && dragView2 != null) {
            // Spans horizontally from dragView1's centre to dragView2's centre and vertically from
            // 15dp down to the handle height, the same band whose edges the dashed lines draw.
            RectF fillRect = new RectF(dragView1.getRight() - dragView1.getMeasuredWidth() / 2f,
                    UiUtil.dipToPxInt(15),
                    dragView2.getLeft() + dragView2.getMeasuredWidth() / 2f,
                    dragView1.getMeasuredHeight()
            );
            fillPaint.setAlpha(255);
            fillPaint.setColor(Color.parseColor("#0D3874DD"));
            canvas.drawRect(fillRect, fillPaint);
            Path path = new Path();
            path.moveTo(dragView1.getRight() - dragView1.getMeasuredWidth() / 2f, UiUtil.dipToPxInt(15));
            path.lineTo(dragView2.getLeft() + dragView2.getMeasuredWidth() / 2f, UiUtil.dipToPxInt(15));
            canvas.drawPath(path, linePaint);
            Path path2 = new Path();
            path2.moveTo(dragView1.getRight() - dragView1.getMeasuredWidth() / 2f, dragView1.getMeasuredHeight());
            path2.lineTo(dragView2.getLeft() + dragView2.getMeasuredWidth() / 2f, dragView1.getMeasuredHeight());
            canvas.drawPath(path2, linePaint);
            // Reads endCell - startCell followed by the cycle string, for example 20 with the
            // default cells 0 and 20, and is centred over the band.
            String cycle = (endCell - startCell) + ResourceUtils.getStringById(R.string.qt_form_cycle);
            float startPosition = fillRect.centerX() - textPaint.measureText(cycle) / 2;
            // When the centred text would begin left of leftOffset + 3dp, it is pinned there and a
            // rectangle in the foreground colour is drawn behind it.
            if (startPosition < UiUtil.dipToPxInt(3) + leftOffset) {
                startPosition = UiUtil.dipToPxFloat(3) + leftOffset;
                RectF rectF = new RectF(startPosition, 0, startPosition + textPaint.measureText(cycle), UiUtil.dipToPxInt(15));
                fillPaint.setAlpha(128);
                fillPaint.setColor(ResourceUtils.getColor(R.color.hs_foreground));
                canvas.drawRect(rectF, fillPaint);
            }
            canvas.drawText(cycle, startPosition, UiUtil.dipToPxInt(10), textPaint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layoutPending) {
            layoutPending = false;
            super.onLayout(changed, l, t, r, b);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        layoutPending = true;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        getParent().requestDisallowInterceptTouchEvent(true);
        return dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE;
    }

    public void setCellSize(int cellSize) {
        this.cellSize = cellSize;
    }

    /**
     * Stores the initial cells and the offset, derives cellGap and maxGridWidth from cellWidth,
     * then places the handles; it does not redraw, which setCellWidthWithDraw adds.
     */
    public void setCellWidth(float cellWidth, int offset, int startCell, int endCell) {
        this.startCell = startCell;
        this.endCell = endCell;
        leftOffset = offset;
        cellGap = 2 * cellWidth;
        maxGridWidth = 60 * 2 * cellWidth;
        setCellWidth(cellWidth);
    }

    public void setCellWidthWithDraw(float cellWidth, int leftOffset, int startCell, int endCell) {
        this.setCellWidth(cellWidth, leftOffset, startCell, endCell);
        invalidate();
    }

    public void setCircleGone() {
        circle1.setVisibility(GONE);
        circle2.setVisibility(GONE);
    }

    /**
     * Needs a finished layout, since cellCount uses getWidth and the handles use their measured
     * widths. Example: leftOffset 20, cellWidth 10 and cells 0 and 20 centre the handles at x 20
     * and 220.
     */
    private void setCellWidth(float cellWidth) {
        this.cellWidth = cellWidth;
        cellCount = getWidth() / cellWidth;
        //将初始对应的渲染出来
        int startPositon = (int) (leftOffset + startCell * cellWidth);
        int endPosition = (int) (leftOffset + endCell * cellWidth);
        dragView1.layout(startPositon - dragView1.getMeasuredWidth() / 2, dragView1.getTop(),
                startPositon + dragView1.getMeasuredWidth() / 2, dragView1.getBottom());
        dragView2.layout(endPosition - dragView2.getMeasuredWidth() / 2, dragView2.getTop(),
                endPosition + dragView2.getMeasuredWidth() / 2, dragView2.getBottom());
    }

    public void setDragAble(boolean dragAble) {
        this.dragAble = dragAble;
    }

    /**
     * Value range used by setRect and by the label values in dispatchDraw, so set it before
     * setRect.
     */
    public void setMaxMin(float max, float min) {
        this.maxValue = max;
        this.minValue = min;
    }

    /**
     * Call after setMaxMin and setUpAndDown, since the label positions come from their values; any
     * later call returns at once.
     */
    public void setRect(RectF rect) {
        if (this.rect != null) return;
        this.rect = rect;
        // Inverse of the map in dispatchDraw. Example: max 10, min 0, up 7.5, top 0, height 100
        // gives y 25. Each label is moved so that its centre lands on that y.
        float upY = rect.top + (1 - (upValue - minValue) / (maxValue - minValue)) * rect.height();
        float downY = rect.top + (1 - (downValue - minValue) / (maxValue - minValue)) * rect.height();
        upperLimitView.offsetTopAndBottom((int) upY - (upperLimitView.getBottom() - upperLimitView.getMeasuredHeight() / 2));
        lowerLimitView.offsetTopAndBottom((int) downY - (lowerLimitView.getBottom() - lowerLimitView.getMeasuredHeight() / 2));
        upperLimitView.setText("上限" + upValue);
        lowerLimitView.setText("下限" + downValue);
    }

    /**
     * These values take effect only through the first setRect call.
     */
    public void setUpAndDown(float up, float down) {
        this.upValue = up;
        this.downValue = down;
    }

    public void setNumChange(NumChangeListener numChangeListener) {
        this.numChangeListener = numChangeListener;
    }

    /**
     * Receives startCell and endCell after each handle release.
     */
    public interface NumChangeListener{
        void onNumChange(int start,int end);
    }
}
