package com.draledor.stock.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.draledor.common.tools.UiUtil;

/**
 * Lets its content be pulled to the left past its end. While pulled, the follow listener hears the
 * (negative) offset; a release after a pull of 60dp or more calls the release listener. The
 * content springs back either way.
 */
public class HorizontalOverScrollLayout extends FrameLayout {

    public interface OnReleaseListener {
        void onRelease();
    }

    public interface OnFollowScrollListener {
        void onFollowScroll(float offset);
    }

    private OnReleaseListener releaseListener;
    private OnFollowScrollListener followListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float offset;
    private boolean dragging;

    public HorizontalOverScrollLayout(Context context) {
        this(context, null);
    }

    public HorizontalOverScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnReleaseListener(OnReleaseListener listener) {
        releaseListener = listener;
    }

    public void setOnFollowScrollListener(OnFollowScrollListener listener) {
        followListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - downX;
            // Only a mostly horizontal pull to the left is taken over.
            dragging = dx < -touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Half the finger's travel, never to the right.
                follow(Math.min(0f, (ev.getX() - downX) / 2));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP && -offset >= UiUtil.dipToPxInt(60);
                follow(0f);
                dragging = false;
                if (released && releaseListener != null) {
                    releaseListener.onRelease();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void follow(float value) {
        offset = value;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationX(value);
        }
        if (followListener != null) {
            followListener.onFollowScroll(value);
        }
    }
}
