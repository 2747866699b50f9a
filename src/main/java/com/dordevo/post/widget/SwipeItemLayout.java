/*
 * Builds a list row that slides its content left to reveal a menu underneath, plus a RecyclerView
 * touch listener that drives the sliding. The content's translationX is the row's only position
 * state, clamped between minus the menu width and 0. open, close and settle set that offset and
 * report a change of the open flag to the listener. The touch listener watches a list's touches
 * and takes over a gesture once it turns horizontal. Moves then drag the touched row relative to
 * where it started, and the release settles it.
 */
package com.dordevo.post.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row whose last child (the content) slides left off its first child (the menu, laid out
 * at the end and drawn beneath) to reveal it. RecyclerView rows are dragged through OnSwipeItemTouchListener;
 * the row reports -1 when it opens and 1 when it closes.
 */
public class SwipeItemLayout extends FrameLayout {

    public interface ItemStatChangeListener {
        void onStatusChanged(int status);
    }

    public static final int STATUS_OPEN = -1;
    public static final int STATUS_CLOSE = 1;

    private ItemStatChangeListener statChangeListener;
    private boolean opened;

    public SwipeItemLayout(Context context) {
        super(context);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemStatChangeListener(ItemStatChangeListener listener) {
        this.statChangeListener = listener;
    }

    private View content() {
        // With fewer than two children there is no content to slide; the drag methods then do
        // nothing and the menu width is 0.
        return getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
    }

    private int menuWidth() {
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 1) {
            View menu = getChildAt(0);
            int w = menu.getMeasuredWidth();
            // Moves the menu to the right edge after the normal FrameLayout layout, keeping its
            // top and bottom, so sliding the content left uncovers it.
            menu.layout(right - left - w, menu.getTop(), right - left, menu.getBottom());
        }
    }

    void dragTo(float offset) {
        View content = content();
        if (content != null) {
            // Clamps to [-menuWidth, 0]: with a menu 120 wide, an offset of -200 becomes -120 and
            // an offset of 30 becomes 0.
            content.setTranslationX(Math.max(-menuWidth(), Math.min(0, offset)));
        }
    }

    float offset() {
        View content = content();
        return content == null ? 0 : content.getTranslationX();
    }

    public void open() {
        dragTo(-menuWidth());
        setState(true);
    }

    public void close() {
        dragTo(0);
        setState(false);
    }

    public boolean isOpen() {
        return opened;
    }

    private void setState(boolean open) {
        // Reports only real changes, so repeated close calls on a closed row send nothing.
        if (opened != open) {
            opened = open;
            if (statChangeListener != null) {
                statChangeListener.onStatusChanged(open ? STATUS_OPEN : STATUS_CLOSE);
            }
        }
    }

    /** Settles a released drag: open past half the menu, else closed. */
    void settle() {
        // With a menu 120 wide, releasing at offset -70 gives 70 > 60, so the row opens; at -50 it
        // closes.
        if (-offset() > menuWidth() / 2f) {
            open();
        } else {
            close();
        }
    }

    /** Closes every open row of the list. */
    public static void closeAllItems(RecyclerView recyclerView) {
        // Only the rows the RecyclerView currently has as children are visited.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            if (child instanceof SwipeItemLayout) {
                ((SwipeItemLayout) child).close();
            } else {
                SwipeItemLayout row = findIn(child);
                if (row != null) {
                    row.close();
                }
            }
        }
    }

    /**
     * Depth-first search that returns the first SwipeItemLayout found, the view itself included.
     */
    private static SwipeItemLayout findIn(View view) {
        if (view instanceof SwipeItemLayout) {
            return (SwipeItemLayout) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SwipeItemLayout found = findIn(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Drags the row under a horizontal swipe; other rows close when a new row is touched. While
     * the rows show their own delete button (edit mode) no row is dragged.
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {
        private final int touchSlop;
        private boolean deleteButtonShown;
        private SwipeItemLayout touched;
        private float downX;
        private float downY;
        /**
         * The row's offset when the touch went down, so dragging an open row continues from its
         * open position.
         */
        private float startOffset;
        private boolean dragging;

        public OnSwipeItemTouchListener(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        public void setDeleteButtonShown(boolean shown) {
            this.deleteButtonShown = shown;
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            if (deleteButtonShown) {
                return false;
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    SwipeItemLayout row = child == null ? null : findIn(child);
                    // A touch on another row, or on empty space, closes the row that was touched
                    // last.
                    if (touched != null && touched != row) {
                        touched.close();
                    }
                    touched = row;
                    downX = e.getX();
                    downY = e.getY();
                    startOffset = row == null ? 0 : row.offset();
                    dragging = false;
                    // DOWN is never intercepted, so taps still reach the row's children.
                    return false;
                }
                case MotionEvent.ACTION_MOVE: {
                    float dx = e.getX() - downX;
                    float dy = e.getY() - downY;
                    // The gesture is taken only once it moves further than touchSlop sideways and
                    // is more horizontal than vertical; vertical moves are left for the list to
                    // scroll.
                    if (touched != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        dragging = true;
                        // Stops the RecyclerView's parents from taking the gesture away while the
                        // row is being dragged.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    return false;
                }
                default:
                    return false;
            }
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            if (touched == null || !dragging) {
                return;
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // With startOffset -120 and the finger moved 50 to the right, the row is
                    // dragged to -70.
                    touched.dragTo(startOffset + e.getX() - downX);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    touched.settle();
                    dragging = false;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
