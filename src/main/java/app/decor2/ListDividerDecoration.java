/*
 * Draws dividers between RecyclerView items and reserves the space for them. getItemOffsets adds
 * dividerSize pixels after each item, and onDraw paints into that gap, choosing drawVertical or
 * drawHorizontal by the same orientation value. The last adapter item gets neither space nor line
 * unless showLastDivider is set. A single Paint is shared by all drawing and recoloured before
 * each rectangle, and drawBackground decides whether a coloured strip is painted under the line.
 */
package app.decor2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hs.wealth.R;
import com.draledor.common.tools.ResourceUtils;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * This sentinel means no background colour is known. Because colours are ints, a colour whose
     * value equals -2 is treated the same way and gets no strip.
     */
    private static int NO_COLOR = -2;

    private int orientation;
    private int dividerSize = 1;

    private int startOffset;
    private int endOffset;

    private int topOffset;
    private int bottomOffset;

    private int backgroundColor = NO_COLOR;



    private int startPosition;
    private boolean showLastDivider = false;
    private boolean drawBackground = true;

    private Paint dividerPaint = new Paint();
    /**
     * The divider colour is read once at construction and is not re-read when drawing.
     */
    private int dividerColor = ResourceUtils.getColor(R.color.ts_divide_line_3399);

    public ListDividerDecoration(int orentation) {
        setOrientation(orentation);
    }


    /**
     * Rejects anything but RecyclerView.HORIZONTAL or VERTICAL, so the constructor throws
     * IllegalArgumentException for other values.
     */
    private void setOrientation(int orientation) {
        if (orientation != RecyclerView.HORIZONTAL && orientation != RecyclerView.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    public void drawVertical(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();

        // Indices count attached children, not adapter positions, so startPosition applies to
        // what is on screen; the last-divider check uses the adapter position.
        for (int position = 0; position < childCount; ++position) {
            if (position >= startPosition && (showLastDivider || parent.getChildAdapterPosition(parent.getChildAt(position)) != parent.getAdapter().getItemCount() - 1)) {
                RectF rect;
                View child = parent.getChildAt(position);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The divider sits just past the child's bottom margin. For example, bottom 200,
                // bottomMargin 8 and dividerSize 1 give a strip from y 208 to 209, spanning the
                // parent's width between its paddings.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + this.dividerSize;

                // With a background, the line is inset by the child's padding plus startOffset and
                // endOffset, so child paddingLeft 32 with startOffset 0 starts it 32 px past the
                // parent's left padding. Without a background, only the two offsets apply.
                if (drawBackground) {
                    // An explicit backgroundColor wins. Otherwise the child's own colour is used
                    // only when its background is a ColorDrawable; any other background leaves
                    // NO_COLOR, and no strip is drawn.
                    int bgColor = backgroundColor != NO_COLOR ? backgroundColor : (child.getBackground() instanceof ColorDrawable ?
                            ((ColorDrawable) child.getBackground()).getColor() : NO_COLOR);
                    if (bgColor != NO_COLOR) {
                        rect = new RectF(left, top, right, bottom);
                        dividerPaint.setColor(bgColor);
                        canvas.drawRect(rect, dividerPaint);
                    }
                    //画中间的线
                    rect = new RectF(left + child.getPaddingLeft() + startOffset, top, right - child.getPaddingRight() - endOffset, bottom);
                    // The colour must be reset here because the shared Paint may still hold the
                    // background colour from the strip just drawn.
                    dividerPaint.setColor(dividerColor);
                    canvas.drawRect(rect, dividerPaint);
                } else {
                    //画中间的线
                    rect = new RectF(left + startOffset, top, right - endOffset, bottom);
                    dividerPaint.setColor(dividerColor);
                    canvas.drawRect(rect, dividerPaint);
                }
            }
        }

    }

    public void drawHorizontal(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        int childCount = parent.getChildCount();

        for (int childIndex = 0; childIndex < childCount; ++childIndex) {
            if (childIndex >= startPosition && (showLastDivider || parent.getChildAdapterPosition(parent.getChildAt(childIndex)) != parent.getAdapter().getItemCount() - 1)) {
                RectF rect;
                View child = parent.getChildAt(childIndex);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // This mirrors drawVertical on the other axis. The strip starts past the child's
                // right margin and spans the parent's height between its paddings, with topOffset
                // and bottomOffset insetting the line.
                int left = child.getRight() + params.rightMargin;
                int right = left + this.dividerSize;
                if (this.drawBackground) {
                    int bgColor = backgroundColor != NO_COLOR ? backgroundColor : (child.getBackground() instanceof ColorDrawable ?
                            ((ColorDrawable) child.getBackground()).getColor() : NO_COLOR);
                    if (bgColor != NO_COLOR) {
                        rect = new RectF(left, top, right, bottom);
                        dividerPaint.setColor(bgColor);
                        canvas.drawRect(rect, dividerPaint);
                    }
                    //画中间的线
                    rect = new RectF(left, top + child.getPaddingTop() + this.topOffset, right, bottom - child.getPaddingBottom() - bottomOffset);
                    dividerPaint.setColor(dividerColor);
                    canvas.drawRect(rect, dividerPaint);
                } else {
                    //画中间的线
                    rect = new RectF(left, top + this.topOffset, right, bottom - bottomOffset);
                    dividerPaint.setColor(dividerColor);
                    canvas.drawRect(rect, dividerPaint);
                }
            }
        }

    }

    public void setDrawBackground(boolean drawBackground) {
        this.drawBackground = drawBackground;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        // This uses the same last-item test as the draw methods. getAdapter() must not be null
        // while the decoration is attached, or this throws NullPointerException.
        if (showLastDivider || parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
            // orientation 0 puts the divider below each item, otherwise to its right
            if (orientation == 0) {
                rect.set(0, 0, 0, dividerSize);
            } else {
                rect.set(0, 0, dividerSize, 0);
            }
        } else {
            // The last item gets no extra space, so without showLastDivider the list ends flush
            // with it.
            rect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (this.orientation == 0) {
            this.drawVertical(canvas, parent, state);
        } else {
            this.drawHorizontal(canvas, parent, state);
        }
    }

}
