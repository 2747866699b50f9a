package com.dordevo.settings.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of items: visibleItemCount rows (or columns when horizontal), the selected item drawn at
 * centerPosition. Dragging moves the wheel an item at a time; on release it settles on the nearest
 * item and reports it. With circulation on, the ends wrap around.
 */
public abstract class ScrollPickerView<T> extends View {

    public interface OnSelectedListener {
        /** isSync is false when the user picked the item by dragging. */
        void onSelected(ScrollPickerView view, int position, boolean isSync);
    }

    protected List<T> data = new ArrayList<>();
    private int selectedPosition;
    private int visibleItemCount = 3;
    private int centerPosition = 1;
    private boolean horizontal;
    private boolean circulation;
    /** Drag distance of the wheel from the selected item's resting place, less than one item. */
    private float moveOffset;
    private float lastTouch;
    private OnSelectedListener onSelectedListener;

    public ScrollPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Draws data.get(position) in the cell at distance from the center cell (0 is the selected one). */
    protected abstract void drawItem(Canvas canvas, T item, int distance, float cellStart, float cellSize);

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
        selectedPosition = Math.max(0, Math.min(selectedPosition, this.data.size() - 1));
        invalidate();
    }

    public void setSelectedPosition(int position) {
        if (position < 0 || position >= data.size()) {
            return;
        }
        selectedPosition = position;
        moveOffset = 0;
        invalidate();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        onSelectedListener = listener;
    }

    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
        invalidate();
    }

    public void setIsCirculation(boolean circulation) {
        this.circulation = circulation;
    }

    public void setVisibleItemCount(int count) {
        visibleItemCount = Math.max(1, count);
        invalidate();
    }

    public void setCenterPosition(int position) {
        centerPosition = Math.max(0, Math.min(position, visibleItemCount - 1));
        invalidate();
    }

    private float cellSize() {
        return (float) (horizontal ? getWidth() : getHeight()) / visibleItemCount;
    }

    /** The data index distance cells away from the selected one, or -1 past an end without circulation. */
    private int positionAt(int distance) {
        int size = data.size();
        int position = selectedPosition + distance;
        if (circulation) {
            return ((position % size) + size) % size;
        }
        return position >= 0 && position < size ? position : -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = cellSize();
        if (data.isEmpty() || size <= 0) {
            return;
        }
        for (int distance = -centerPosition - 1; distance <= visibleItemCount - centerPosition; distance++) {
            int position = positionAt(distance);
            if (position >= 0) {
                drawItem(canvas, data.get(position), distance, (centerPosition + distance) * size + moveOffset, size);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touch = horizontal ? event.getX() : event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouch = touch;
                return true;
            case MotionEvent.ACTION_MOVE:
                moveBy(touch - lastTouch);
                lastTouch = touch;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float size = cellSize();
                if (moveOffset > size / 2) {
                    moveBy(size - moveOffset);
                } else if (moveOffset < -size / 2) {
                    moveBy(-size - moveOffset);
                }
                moveOffset = 0;
                invalidate();
                if (onSelectedListener != null && !data.isEmpty()) {
                    onSelectedListener.onSelected(this, selectedPosition, false);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Moving the wheel forward (down or right) by one cell brings the previous item to the center. */
    private void moveBy(float delta) {
        float size = cellSize();
        if (data.isEmpty() || size <= 0) {
            return;
        }
        moveOffset += delta;
        while (moveOffset >= size && positionAt(-1) >= 0) {
            moveOffset -= size;
            selectedPosition = positionAt(-1);
        }
        while (moveOffset <= -size && positionAt(1) >= 0) {
            moveOffset += size;
            selectedPosition = positionAt(1);
        }
        // Without circulation the wheel stops at its first and last items.
        if (positionAt(-1) < 0 && moveOffset > 0 || positionAt(1) < 0 && moveOffset < 0) {
            moveOffset = 0;
        }
    }

    protected boolean isHorizontal() {
        return horizontal;
    }
}
