/*
 * Lets the user pick a range of chart cells by dragging two handles horizontally, and draws the
 * selected band with its cell count. The caller sets the cell width, left offset and initial
 * cells, and the handles are then laid out at those cell centres. During a drag, ViewDragHelper
 * clamps the handle and the position callback snaps it to the cell grid using an accumulated drag
 * distance. The callback also pushes the other handle to keep their gap between the minimum and
 * maximum, and then recomputes startCell and endCell. On release the listener receives the two
 * cells, and dispatchDraw paints the band between the handle centres on every redraw.
 */
package com.draledor.stock.ui.market.form;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.widget.kChart.utils.ChartPaintUtils;

import app.chart5.ChartDimens;

public class DragView extends RelativeLayout {

    /**
     * Set in onFinishInflate from children 0 and 1; dispatchDraw skips drawing while either is
     * null.
     */
    private View firstDragView;
    private View secondDragView;
    private View circle1;
    private View circle2;
    private Paint fillPaint;
    private Paint dashPaint;
    private Paint textPaint;
    private ViewDragHelper dragHelper;
    private NumChangeListener numChangeListener;
    /**
     * Cell indices of the two handle centres, counted from offset in units of cellWidth.
     */
    private int startCell = 0;
    private int endCell = 20;
    private float cellWidth = ChartDimens.textSpacing;
    /**
     * Number of cells that fit across the view width. canShiftRight uses it as the right limit.
     */
    private float cellTotal;

    /**
     * Pixel x where cell 0 begins. Every cell-to-pixel conversion adds or subtracts it.
     */
    private int offset;

    /**
     * Set by onSizeChanged so that only a size change lets onLayout reposition children.
     */
    private boolean layoutPending;
    private boolean dragEnabled = true;

    /**
     * Fractions of a cell the accumulated drag must reach before a handle moves to the next cell,
     * rightward and leftward respectively.
     */
    private float rightThreshold = 0.95f;
    private float leftThreshold = 0.8f;
    /**
     * Set by setCellWidth to 2 and 120 cells, bounding the distance between handle centres.
     */
    private float minGap = 0;
    private float maxGap = 0;
    /**
     * Pixels dragged since the last snap. It is reset on snap and on release.
     */
    private int dragDelta;
    /**
     * When non-zero, caps the right boundary at offset + cellLimit * cellWidth if that is narrower
     * than the view.
     */
    private int cellLimit = 0;

    public DragView(Context context) {
        super(context);
        initViews();
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.qt_layout_drag, this);

        circle1 = findViewById(R.ViewIds.circle_1);
        circle2 = findViewById(R.ViewIds.circle_2);

        fillPaint = new Paint();
        dashPaint = ChartPaintUtils.createStrokePaint(ResourceUtils.getColor(R.color.qt_form_effect));
        dashPaint.setStrokeWidth(2);
        dashPaint.setPathEffect(new DashPathEffect(new float[]{UiUtil.dipToPxInt(3), UiUtil.dipToPxInt(4)}, 0));

        textPaint = new Paint();
        textPaint.setTextSize(UiUtil.dipToPxInt(10));
        textPaint.setColor(ResourceUtils.getColor(R.color.qt_form_line));

        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {

            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                if (dragEnabled) {
                    // Keeps a scrolling parent from stealing the gesture once a handle is
                    // captured.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return dragEnabled;
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                int startBoundary = offset;
                int endBoundary = getWidth();
                // Example: cellLimit 30, cellWidth 10, offset 20 and width 400 give a boundary of
                // 320 instead of 400.
                if (cellLimit != 0 && getWidth() > cellLimit * cellWidth + offset) {
                    endBoundary = (int) (cellLimit * cellWidth + startBoundary);
                }

                // Bounds use the handle centre, left + half width. The first handle stays at least
                // minGap left of the end and the second at least minGap right of the start.
                if (child.getId() == R.ViewIds.dragView1) {
                    if (left + child.getMeasuredWidth() / 2 < startBoundary) {
                        left = startBoundary - child.getMeasuredWidth() / 2;
                    }
                    if (left + child.getMeasuredWidth() / 2 > endBoundary - minGap - startBoundary) {
                        left = (int) (endBoundary - child.getMeasuredWidth() / 2 - minGap - startBoundary);
                    }
                }
                if (child.getId() == R.ViewIds.dragView2) {
                    // get min width
                    if (left + child.getMeasuredWidth() / 2 < minGap + startBoundary) {
                        left = (int) (minGap + startBoundary - child.getMeasuredWidth() / 2);
                    }
                    if (left + child.getMeasuredWidth() / 2 > endBoundary - startBoundary) {
                        left = (endBoundary - child.getMeasuredWidth() / 2 - startBoundary);
                    }
                }
                invalidate();
                return left;
            }

            @Override
            public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
                // Vertical movement is pinned at top 0.
                return 0;
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                return getMeasuredWidth() - child.getMeasuredWidth();
            }

            @Override
            public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
                super.onViewPositionChanged(changedView, left, top, dx, dy);
                // snap the dragged handle to the cell grid once the accumulated drag passes a threshold
                int middleCell = (int) ((left + changedView.getMeasuredWidth() / 2 - offset) / cellWidth);
                dragDelta += dx;
                float ratio = dragDelta / cellWidth;
                int middleX = left + changedView.getMeasuredWidth() / 2 - offset;
                // Example with cellWidth 20: after a rightward drag of 19, the ratio is 0.95. If
                // allowed, the handle moves to the next cell and dragDelta becomes (int)(20 *
                // 0.05) = 1. Below the threshold it stays on the floored cell.
                if (dragDelta > 0) {
                    if (ratio >= rightThreshold) {
                        if (canShiftRight(middleCell, changedView)) {
                            middleCell = middleCell + 1;
                            middleX = (int) (middleCell * cellWidth);
                            dragDelta = (int) (cellWidth * (1 - rightThreshold));
                        } else {
                            middleX = (int) (middleCell * cellWidth);
                            dragDelta = 0;
                        }
                    } else {
                        middleX = (int) (middleCell * cellWidth);
                    }

                } else if (dragDelta < 0) {

                    // Leftward example with cellWidth 20: a drag of -16 gives a ratio of -0.8. If
                    // allowed, the handle snaps to the floored cell, which is now the one on the
                    // left, and dragDelta becomes (int)(20 * -0.2) = -4. Otherwise it holds the
                    // cell above the floor, or 0 at cell 0.
                    if (Math.abs(ratio) >= leftThreshold) {
                        if (canShiftLeft(middleCell, changedView)) {
                            middleX = (int) (middleCell * cellWidth);
                            dragDelta = (int) (cellWidth * (leftThreshold - 1));
                        } else {
                            if (middleCell == 0) {
                                middleX = 0;
                            } else {
                                middleCell = middleCell + 1;
                                middleX = (int) (middleCell * cellWidth);
                            }
                            dragDelta = 0;
                        }
                    } else {
                        if (middleCell == 0) {
                            middleX = 0;
                        } else {
                            middleCell = middleCell + 1;
                            middleX = (int) (middleCell * cellWidth);
                        }
                    }
                }

                int realMiddleX = middleX + offset;
                // Lays out the handle directly, centred on the snapped cell, overriding the
                // position ViewDragHelper chose.
                changedView.layout(realMiddleX - changedView.getMeasuredWidth() / 2, changedView.getTop(),
                        realMiddleX + changedView.getMeasuredWidth() / 2, changedView.getBottom());

                // check left & right
                int endBoundary = getWidth();
                if (cellLimit != 0 && getWidth() > cellLimit * cellWidth + offset) {
                    endBoundary = (int) (cellLimit * cellWidth + offset);
                }

                // When the second handle moves closer than minGap or farther than maxGap from the
                // first, the first handle is moved so its centre sits exactly minGap or maxGap to
                // the left. Its left edge is not placed below -offset.
                if (changedView.getId() == R.ViewIds.dragView2) {
                    if (middleX - (firstDragView.getLeft() + firstDragView.getMeasuredWidth() / 2) < minGap - offset) {
                        left = (int) (middleX - minGap - firstDragView.getMeasuredWidth() / 2 + offset);
                        if (left + offset < 0) {
                            left = -offset;
                        }
                        firstDragView.layout(left, firstDragView.getTop(), left + firstDragView.getMeasuredWidth(), firstDragView.getBottom());
                    } else if (middleX - (firstDragView.getLeft() + firstDragView.getMeasuredWidth() / 2) > maxGap - offset) {
                        left = (int) (middleX - maxGap - firstDragView.getMeasuredWidth() / 2 + offset);
                        if (left + offset < 0) {
                            left = -offset;
                        }
                        firstDragView.layout(left, firstDragView.getTop(), left + firstDragView.getMeasuredWidth(), firstDragView.getBottom());
                    }
                }

                // The mirror case for the first handle: the second handle is placed minGap or
                // maxGap to the right. Its left edge is kept within -offset and endBoundary -
                // offset.
                if (changedView.getId() == R.ViewIds.dragView1) {
                    if (secondDragView.getLeft() + secondDragView.getMeasuredWidth() / 2 - middleX < minGap + offset) {
                        left = (int) (middleX + minGap - secondDragView.getMeasuredWidth() / 2 + offset);
                        if (left + offset < 0) {
                            left = -offset;
                        }
                        if (left > endBoundary - offset) {
                            left = endBoundary - offset;
                        }
                        secondDragView.layout(left, secondDragView.getTop(), left + secondDragView.getMeasuredWidth(), secondDragView.getBottom());
                    } else if (secondDragView.getLeft() + secondDragView.getMeasuredWidth() / 2 - middleX > maxGap + offset) {
                        left = (int) (middleX + maxGap - secondDragView.getMeasuredWidth() / 2 + offset);
                        if (left + offset < 0) {
                            left = -offset;
                        }
                        if (left > endBoundary - offset) {
                            left = endBoundary - offset;
                        }
                        secondDragView.layout(left, secondDragView.getTop(), left + secondDragView.getMeasuredWidth(), secondDragView.getBottom());
                    }
                }
                // Nearest cell of each handle centre, rounded with +0.5. Example: offset 10, a 20
                // px handle at left 50, cellWidth 20 gives (50 - 10 + 10) / 20 + 0.5
                // = 3.
                startCell = (int) ((firstDragView.getLeft() - offset + firstDragView.getMeasuredWidth() / 2) / cellWidth + 0.5);
                endCell = (int) ((secondDragView.getLeft() - offset + secondDragView.getMeasuredWidth() / 2) / cellWidth + 0.5);
            }

            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                super.onViewReleased(releasedChild, xvel, yvel);
                // Clearing dragDelta makes the next drag start its snap threshold from zero.
                dragDelta = 0;
                if (numChangeListener != null) {
                    numChangeListener.onNumChange(startCell, endCell);
                }
            }
        });
        // Edge tracking on all sides; capture itself still depends on tryCaptureView.
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_ALL);
    }

    /**
     * Leftward snapping stops at cell 0 for the first handle and at cell 2 for the second.
     */
    private boolean canShiftLeft(int i, View changedView) {
        if (changedView.getId() == R.ViewIds.dragView1) {
            return i > 0;
        }
        if (changedView.getId() == R.ViewIds.dragView2) {
            return i > 2;
        }
        return false;
    }

    /**
     * Rightward snapping stops two cells short of cellTotal for the first handle and at cellTotal
     * for the second.
     */
    private boolean canShiftRight(int i, View changedView) {
        if (changedView.getId() == R.ViewIds.dragView1) {
            return i < cellTotal - 2;
        }
        if (changedView.getId() == R.ViewIds.dragView2) {
            return i < cellTotal;
        }
        return false;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (firstDragView == null || secondDragView == null) {
            return;
        }

        // The band spans horizontally between the two handle centres and vertically from 15 dp
        // down to the handle height.
        RectF fillRectF = new RectF(firstDragView.getRight() - firstDragView.getMeasuredWidth() / 2, UiUtil.dipToPxInt(15), secondDragView.getLeft() + secondDragView.getMeasuredWidth() / 2, firstDragView.getMeasuredHeight());
        fillPaint.setAlpha(255);
        fillPaint.setColor(Color.parseColor("#0D3874DD"));
        canvas.drawRect(fillRectF, fillPaint);

        Path topLine = new Path();
        topLine.moveTo(firstDragView.getRight() - firstDragView.getMeasuredWidth() / 2, UiUtil.dipToPxInt(15));
        topLine.lineTo(secondDragView.getLeft() + secondDragView.getMeasuredWidth() / 2, UiUtil.dipToPxInt(15));
        canvas.drawPath(topLine, dashPaint);

        Path bottomLine = new Path();
        bottomLine.moveTo(firstDragView.getRight() - firstDragView.getMeasuredWidth() / 2, firstDragView.getMeasuredHeight());
        bottomLine.lineTo(secondDragView.getLeft() + secondDragView.getMeasuredWidth() / 2, firstDragView.getMeasuredHeight());
        canvas.drawPath(bottomLine, dashPaint);

        // The label is the cell count between the handles followed by a resource string. It is
        // centred over the band.
        String numText = (endCell - startCell) + ResourceUtils.getStringById(R.string.qt_form_cycle);
        float startX = fillRectF.centerX() - textPaint.measureText(numText) / 2;
        // Near the left edge the label is pinned 3 dp right of offset, and a half-alpha background
        // is drawn behind it so it stays readable over other content.
        if (startX < UiUtil.dipToPxInt(3) + offset) {
            startX = UiUtil.dipToPxInt(3) + offset;
            RectF wrapText = new RectF(startX, 0, startX + textPaint.measureText(numText), UiUtil.dipToPxInt(15));
            fillPaint.setAlpha(128);
            fillPaint.setColor(ResourceUtils.getColor(R.color.hs_foreground));
            canvas.drawRect(wrapText, fillPaint);
        }
        canvas.drawText(numText, startX, UiUtil.dipToPxInt(10), textPaint);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() >= 2) {
            firstDragView = getChildAt(0);
            secondDragView = getChildAt(1);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only the pass after a size change runs the normal layout. Other layout requests would
        // otherwise move the hand-placed handles back to their XML positions.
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
        // Returns true only while the helper is dragging or settling, so a touch that misses both
        // handles is not consumed.
        return dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE;
    }

    public void setCellSize(int size) {
        cellLimit = size;
    }

    /**
     * Example: cellWidth 10, offset 5, cells 3 and 20 put the handle centres at 35 and 205, with
     * minGap 20 and maxGap 1200.
     */
    public void setCellWidth(float cellWidth, int offset, int startNum, int endNum) {
        startCell = startNum;
        endCell = endNum;
        this.offset = offset;
        this.minGap = 2 * cellWidth;
        this.maxGap = 120 * cellWidth;
        setCellWidth(cellWidth);
    }

    /**
     * Requires the handles from onFinishInflate. cellTotal comes from the current width, so
     * calling this before the view has a size gives cellTotal 0.
     */
    private void setCellWidth(float cellWidth) {
        this.cellWidth = cellWidth;
        this.cellTotal = getWidth() / cellWidth;

        int start = (int) (offset + startCell * cellWidth);
        int end = (int) (offset + endCell * cellWidth);

        firstDragView.layout(start - firstDragView.getMeasuredWidth() / 2, firstDragView.getTop(),
                start + firstDragView.getMeasuredWidth() / 2, firstDragView.getBottom());
        secondDragView.layout(end - secondDragView.getMeasuredWidth() / 2, secondDragView.getTop(),
                end + secondDragView.getMeasuredWidth() / 2, secondDragView.getBottom());
    }

    /**
     * Same as setCellWidth, plus an invalidate so the band and label redraw at the new positions.
     */
    public void setCellWidthWithDraw(float cellWidth, int offset, int startNum, int endNum) {
        setCellWidth(cellWidth, offset, startNum, endNum);
        invalidate();
    }

    public void setCircleGone() {
        circle1.setVisibility(GONE);
        circle2.setVisibility(GONE);
    }

    public void setDragAble(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public void setNumChange(NumChangeListener numChangeListener) {
        this.numChangeListener = numChangeListener;
    }

    public interface NumChangeListener {
        void onNumChange(int start, int end);
    }
}
