/*
 * Lets the user drag two handles along a horizontal row of equal-width cells to choose a start
 * cell and an end cell, and shades the span between them. A ViewDragHelper callback clamps each
 * handle and snaps its center to a cell boundary. It also pushes the other handle so the two stay
 * at least minGap apart. It then converts both centers into the progress (start) and days (end)
 * indexes reported through CellChangeListener. setCellWidth must be called once the view is sized,
 * to set the grid and place the handles. dispatchDraw then paints the band and a label with the
 * number of cells between the handles.
 */
package com.dordevo.trade.condorder.girdextension.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;

import app.quotes.AppConfig;

import java.util.Objects;

import app.chart5.ChartDimens;

@Instrumented
public class GridDragView extends RelativeLayout {

    private final int MIN_GAP_CELLS = 10;
    /**
     * Receives the start and end cell indexes, both counted from offsetX in units of cellWidth. It
     * is called on every drag step, on release, and when setCellWidth shrinks the range.
     */
    public interface CellChangeListener{
        void onCellChanged(int start, int end);
    }


    private boolean dragAble = true;
    private float dragScale = 0.95f;
    private float shrinkScale = 0.8f;

    private ViewDragHelper dragHelper;

    private View dragView1, dragView2, circle1, circle2;
    private float maxValue, minValue;
    private float minGap = 0;
    private float maxGap = 0;

    private float upBound, downBound;
    private Paint backgroundPaint, textPaint;

    private int days = 20;
    private CellChangeListener numChangeListener;
    /**
     * When nonzero, caps the draggable right limit at offsetX + cellWidth * cellSize pixels, if
     * that is narrower than the view.
     */
    private int cellSize;
    /**
     * Set by onSizeChanged and consumed by onLayout, so children are laid out only after a size
     * change.
     */
    private boolean layoutPending;
    private float cellWidth = ChartDimens.textSpacing;
    /**
     * Left inset in pixels where cell zero begins; all cell arithmetic subtracts it first.
     */
    private int offsetX;
    private RectF bounds;
    private float scale;
    /**
     * Start cell index under dragView1's center; days is the end cell index under dragView2's
     * center.
     */
    private int progress = 0;

    /**
     * Static accessors that the anonymous drag callback uses to read and write this view's fields.
     */
    static int getCellSize(GridDragView v) {
        return v.cellSize;
    }

    static float getCellWidth(GridDragView v) {
        return v.cellWidth;
    }

    static boolean isDragAble(GridDragView v) {
        return v.dragAble;
    }

    static int getDays(GridDragView v) {
        return v.days;
    }

    static float getMinGap(GridDragView v) {
        return v.minGap;
    }

    static View getDragView1(GridDragView v) {
        return v.dragView1;
    }

    static CellChangeListener getNumChangeListener(GridDragView v) {
        return v.numChangeListener;
    }

    static int getOffsetX(GridDragView v) {
        return v.offsetX;
    }

    static View getDragView2(GridDragView v) {
        return v.dragView2;
    }

    static int getProgress(GridDragView v) {
        return v.progress;
    }

    static int getDragOffset(GridDragView v) {
        return v.dragOffset;
    }

    static void setDays(GridDragView v, int days) {
        v.days = days;
    }

    static void setProgress(GridDragView v, int p) {
        v.progress = p;
    }

    static void setDragOffset(GridDragView v, int dragOffset) {
        v.dragOffset = dragOffset;
    }

    /**
     * Pixels of drag banked while a handle stays snapped. Once the total passes half a cell it
     * forces a snap, and it is cleared on every snap and on release.
     */
    private int dragOffset;


    public GridDragView(Context context) {
        super(context);
        init();
    }

    public GridDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GridDragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int layoutId = R.layout.ts_layout_drag_back_test;
        if (!Objects.nonNull(inflater)){inflater.inflate(layoutId,this);}else{XMLParseInstrumentation.inflate(inflater,layoutId,this);}

        dragView1 = findViewById(R.id.dragView1);

        dragView2 = findViewById(R.id.dragView2);

        circle1 = findViewById(R.id.circle_1);
        circle2 = findViewById(R.id.circle_2);


        backgroundPaint = new Paint();

        textPaint = new Paint();
        textPaint.setTextSize(UiUtil.dipToPxInt(10));
        textPaint.setColor(ResourceUtils.getColor(R.color.hs_accent));
        textPaint.setTypeface(AppConfig.typefaceBold);
        // Handles move only horizontally. Every position change is snapped and reconciled in
        // onViewPositionChanged below.
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                // This local dragOffset holds offsetX, the left inset, not the field of the same
                // name.
                int dragOffset = getOffsetX(GridDragView.this);
                int maxWidth = getWidth();
                // Example: cellWidth 10, cellSize 30 and offsetX 20 in a 400px view give maxWidth
                // 320.
                if (getCellSize(GridDragView.this) != 0 && maxWidth > getCellWidth(GridDragView.this) * getCellSize(GridDragView.this) + getOffsetX(GridDragView.this)) {
                    maxWidth = (int) (getCellWidth(GridDragView.this) * getCellSize(GridDragView.this) + getOffsetX(GridDragView.this));
                }

                int w = child.getMeasuredWidth();

                // dragView1's center is held between offsetX and maxWidth - minGap - offsetX, and
                // dragView2's between minGap + offsetX and maxWidth - offsetX. With minGap 100 and
                // the numbers above, that is [20, 200] and [120, 300].
                if (child.getId() == R.id.dragView1) {
                    if (left + w / 2 < dragOffset) {
                        left = dragOffset - w / 2;
                    }
                    if ((float) (left + (w >> 1)) > (float) maxWidth - getMinGap(GridDragView.this) - dragOffset) {
                        left = (int) (maxWidth - w / 2 - getMinGap(GridDragView.this) - dragOffset);
                    }
                }
                if (child.getId() == R.id.dragView2) {

                    if ((float) (left + (w >> 1)) < (float) getMinGap(GridDragView.this) + dragOffset) {
                        left = (int) (getMinGap(GridDragView.this) + dragOffset - w / 2);
                    }
                    if (left + w / 2 > maxWidth - dragOffset) {
                        left = maxWidth - w / 2 - dragOffset;
                    }
                }


                invalidate();
                return left;

            }

            @Override
            public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
                // The two handles are pinned at top 0; any other child keeps its proposed top.
                if (child.getId() != R.id.dragView1 && child.getId() != R.id.dragView2) {
                    invalidate();
                    return top;
                } else {
                    return 0;
                }
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                return getMeasuredWidth() - child.getMeasuredWidth();

            }

            @Override
            public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
                super.onViewPositionChanged(changedView, left, top, dx, dy);
                // The center is made relative to offsetX, and index is the cell whose left
                // boundary is at or before it.
                int centerX = left + changedView.getMeasuredWidth() / 2;
                centerX -= getOffsetX(GridDragView.this);
                int index = (int) (centerX / getCellWidth(GridDragView.this));
                // Snap the dragged view to a cell boundary; small drags accumulate in the drag offset
                if (dx > 0 && (centerX > getCellWidth(GridDragView.this) * index + getCellWidth(GridDragView.this) / 2 || getDragOffset(GridDragView.this) > getCellWidth(GridDragView.this) / 2f)) {
                    // Example with cellWidth 10: a center at 26 moving right passes 25, the
                    // midpoint of cell 2, so it snaps to 30 and index becomes 3.
                    centerX = (int) ((index + 1) * getCellWidth(GridDragView.this));
                    index += 1;
                    setDragOffset(GridDragView.this, 0);
                } else if (dx < 0 && (centerX < (index + 1) * getCellWidth(GridDragView.this) - getCellWidth(GridDragView.this) / 2 || Math.abs(getDragOffset(GridDragView.this)) > getCellWidth(GridDragView.this) / 2f)) {
                    setDragOffset(GridDragView.this, 0);
                    centerX = (int) ((index) * getCellWidth(GridDragView.this));
                } else if (dx > 0) {
                    centerX = (int) ((index) * getCellWidth(GridDragView.this));
                    setDragOffset(GridDragView.this, getDragOffset(GridDragView.this) + dx);
                } else if (dx < 0) {
                    index += 1;
                    centerX = (int) ((index) * getCellWidth(GridDragView.this));
                    setDragOffset(GridDragView.this, getDragOffset(GridDragView.this) + dx);
                }
                // The snapped left edge is applied with layout(), replacing the position
                // ViewDragHelper just set; adding offsetX back returns l to view coordinates.
                int l = centerX - changedView.getMeasuredWidth() / 2 + getOffsetX(GridDragView.this);
                changedView.layout(l, changedView.getTop(),
                        l + changedView.getMeasuredWidth(), changedView.getBottom());
                int maxWidth = getWidth();
                if (getCellSize(GridDragView.this) != 0 && maxWidth > getCellWidth(GridDragView.this) * getCellSize(GridDragView.this) + getOffsetX(GridDragView.this)) {
                    maxWidth = (int) (getCellWidth(GridDragView.this) * getCellSize(GridDragView.this) + getOffsetX(GridDragView.this));
                }


                // If the two left edges end up closer than minGap, the other handle is moved to
                // exactly minGap away. That position is kept within -offsetX and maxWidth -
                // offsetX.
                if (changedView.getId() == getDragView1(GridDragView.this).getId()) {
                    if (getDragView2(GridDragView.this).getLeft() - l - getMinGap(GridDragView.this) < 0) {
                        l = (int) (l + getMinGap(GridDragView.this));
                        if (getOffsetX(GridDragView.this) + l < 0) {
                            l = -getOffsetX(GridDragView.this);
                        }
                        if (l > maxWidth - getOffsetX(GridDragView.this)) {
                            l = (int) (maxWidth - getOffsetX(GridDragView.this));
                        }
                        getDragView2(GridDragView.this).layout(l, getDragView2(GridDragView.this).getTop(),
                                l + getDragView2(GridDragView.this).getMeasuredWidth(), getDragView2(GridDragView.this).getBottom());


                    }
                }
                if (changedView.getId() == getDragView2(GridDragView.this).getId()) {
                    if (l - getDragView1(GridDragView.this).getLeft() - getMinGap(GridDragView.this) < 0) {
                        l = (int) (l - getMinGap(GridDragView.this));
                        if (getOffsetX(GridDragView.this) + l < 0) {
                            l = -getOffsetX(GridDragView.this);
                        }
                        if (l > maxWidth - getOffsetX(GridDragView.this)) {
                            l = maxWidth - getOffsetX(GridDragView.this);
                        }
                        getDragView1(GridDragView.this).layout(l, getDragView1(GridDragView.this).getTop(),
                                l + getDragView1(GridDragView.this).getMeasuredWidth(), getDragView1(GridDragView.this).getBottom());
                    }
                }
                // Each center rounds to the nearest cell: a center at 47 with offsetX 20 and
                // cellWidth 10 gives 2.7 + 0.5, which truncates to 3.
                setProgress(GridDragView.this, (int) ((getDragView1(GridDragView.this).getLeft() - getOffsetX(GridDragView.this) + getDragView1(GridDragView.this).getMeasuredWidth() / 2) / getCellWidth(GridDragView.this) + 0.5));
                setDays(GridDragView.this, (int) ((getDragView2(GridDragView.this).getLeft() - getOffsetX(GridDragView.this) + getDragView2(GridDragView.this).getMeasuredWidth() / 2) / (getCellWidth(GridDragView.this)) + 0.5));

                // The listener fires on every position change, not only when a cell index changes.
                if (getNumChangeListener(GridDragView.this) != null) {
                    getNumChangeListener(GridDragView.this).onCellChanged(getProgress(GridDragView.this), getDays(GridDragView.this));
                }
            }

            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                super.onViewReleased(releasedChild, xvel, yvel);
                // Release clears the banked offset so the next drag starts fresh, and reports the
                // final cells once more.
                setDragOffset(GridDragView.this, 0);
                if (getNumChangeListener(GridDragView.this) != null) {
                    getNumChangeListener(GridDragView.this).onCellChanged(getProgress(GridDragView.this), getDays(GridDragView.this));
                }
            }

            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                // When dragging is allowed, the parent is asked not to intercept, which keeps a
                // scrolling container from taking over the gesture.
                if (isDragAble(GridDragView.this)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return isDragAble(GridDragView.this);
            }
        });
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT | ViewDragHelper.EDGE_RIGHT | ViewDragHelper.EDGE_TOP | ViewDragHelper.EDGE_BOTTOM);

    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        layoutPending = true;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Layout passes without a size change skip the children. This keeps handle positions set
        // through layout() by drags or setCellWidth from being reset to the inflated layout's
        // positions.
        if (!layoutPending) {
            return;
        }
        layoutPending = false;
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the band and the label are painted over them.
        super.dispatchDraw(canvas);
        if (dragView1 == null || dragView2 == null) {
            return;
        }
        // The band spans horizontally from dragView1's center to dragView2's center, and
        // vertically from ChartDimens.leftMargin down to the handle height.
        RectF rectF =
                new RectF(dragView1.getRight() - dragView1.getMeasuredWidth() / 2, ChartDimens.leftMargin, dragView2.getLeft() + dragView2.getMeasuredWidth() / 2, dragView1.getMeasuredHeight());
        backgroundPaint.setAlpha(255);

        backgroundPaint.setColor(Color.parseColor("#0DF5A623"));
        canvas.drawRect(rectF, backgroundPaint);
        // The label shows the end index minus the start index: progress 5 and days 25 give 20.
        String msg = ResourceUtils.getStringById(R.string.ts_period) + " " + (getDays(this) - getProgress(this)) + ResourceUtils.getStringById(R.string.ts_grid_days);
        float textWidth = textPaint.measureText(msg);
        // The label is centered over the band, then shifted to fit inside bounds when setRect has
        // supplied one. A label wider than bounds ends up right-aligned.
        float sP = rectF.centerX() - textWidth / 2;
        if (bounds != null) {
            if (sP < bounds.left) {
                sP = bounds.left;
            }

            if (sP + textWidth > bounds.right) {
                sP = bounds.right - textWidth;
            }
        }
        canvas.drawText(msg, sP, UiUtil.dipToPxInt(11), textPaint);
    }

    private void setCellWidth(float cellWidth) {
        this.cellWidth = cellWidth;

        scale = getWidth() / cellWidth;
        // left and right are the pixel centers for dragView1 and dragView2: offsetX plus the cell
        // index times cellWidth.
        int left = (int) (offsetX + progress * cellWidth);
        int right = (int) (offsetX + days * cellWidth);
        final int width = getWidth() - offsetX;
        // When the end handle would pass the usable width, days shrinks to fit. Width 400, offsetX
        // 20, cellWidth 10 and days 40 give right 420 > 380, so days becomes (380 - 20) / 10 = 36.
        if (right > width) {
            days = (int) ((width - offsetX) / cellWidth);
            // If the start handle is then within minGap of the edge, it is moved back to 10 cells
            // before the new end.
            if (width - left < minGap) {
                progress = days - 10;
                left = (int) (offsetX + progress * cellWidth);
            }
            // Only this shrinking path notifies the listener; a range that already fits is placed
            // silently.
            if (numChangeListener != null) {
                numChangeListener.onCellChanged(progress, days);
            }
            right = width;
        }
        // Handles are centered on their pixel positions, which relies on the view and both handles
        // already being measured and sized.
        dragView1.layout(left - dragView1.getMeasuredWidth() / 2, dragView1.getTop(),
                left + dragView1.getMeasuredWidth() / 2, dragView1.getBottom());
        dragView2.layout(right - dragView2.getMeasuredWidth() / 2, dragView2.getTop(),
                right + dragView2.getMeasuredWidth() / 2, dragView2.getBottom());
    }

    public void setMaxMin(float max, float min) {
        this.maxValue = max;
        this.minValue = min;
    }

    public void setCircleGone() {
        circle1.setVisibility(View.GONE);
        circle2.setVisibility(View.GONE);
    }

    public void setNumChange(CellChangeListener numChange) {
        this.numChangeListener = numChange;
    }

    public void setUpAndDown(float upBound, float downBound) {
        this.upBound = upBound;
        this.downBound = downBound;
    }

    /**
     * When false, tryCaptureView refuses every child, so no drag can start.
     */
    public void setDragAble(boolean dragAble) {
        this.dragAble = dragAble;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the drag helper, and the parent is always asked not to intercept.
        // The return is true only while a view is dragging or settling, so a gesture that captures
        // nothing is not consumed.
        dragHelper.processTouchEvent(event);
        this.getParent().requestDisallowInterceptTouchEvent(true);

        return dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE;
    }

    /**
     * Sets the cell grid and both indexes, fixes minGap at 10 cells (100px for cellWidth 10), then
     * places the handles. Unlike setCellWidthWithDraw, it does not redraw.
     */
    public void setCellWidth(float cellWidth, int offsetX, int progress, int days) {
        this.progress = progress;
        this.days = days;
        this.offsetX = offsetX;
        this.minGap = 10.0f * cellWidth;
        this.maxGap = 120.0f * cellWidth;
        setCellWidth(cellWidth);
    }

    public void setCellWidthWithDraw(float cellWidth, int offsetX, int progress, int days) {
        setCellWidth(cellWidth, offsetX, progress, days);
        invalidate();
    }

    /**
     * Read only by the drag clamping and pushing code, so it takes effect on the next drag without
     * a redraw.
     */
    public void setCellSize(int cellSize) {
        this.cellSize = cellSize;
    }

    /**
     * Only the first non-null rectangle is kept; later calls are ignored once bounds is set.
     */
    public void setRect(RectF bound) {
        if (bounds != null) {
            return;
        }
        this.bounds = bound;
    }
}
