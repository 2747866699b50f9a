/*
 * Movement method that sends taps on a TextView to a ClickableSpan, or to the TextView's parent
 * when no span is hit. ACTION_DOWN records its time. ACTION_UP maps the touch point to a character
 * offset and counts as a click only if it comes less than 500 ms after that down.
 */
package com.dordevo.live.adapter;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

/**
 * 点击span或者整个text spannableStringBuilder点击事件
 */

public class SpanClickMovementMethod extends BaseMovementMethod {
    static private SpanClickMovementMethod instance;

    public static SpanClickMovementMethod getInstance()
    {
        if (instance == null)
            instance = new SpanClickMovementMethod();
        return instance;
    }
    /**
     * This field lives on the one shared instance, so every TextView that uses getInstance shares
     * the same recorded down time.
     */
    private long lastDownTime = 0;

    @Override
    public void initialize(TextView widget, Spannable text) {
        Selection.removeSelection(text);
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
                                MotionEvent event) {

        int action = event.getActionMasked();

        // Moves, cancels and all other actions are not consumed.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return false;
        }

        if (action == MotionEvent.ACTION_DOWN) {
            lastDownTime = System.currentTimeMillis();
        }

        int x = (int) event.getX();
        int y = (int) event.getY();

        // Converts view coordinates to layout coordinates. For example, a touch at x = 50 with 10
        // px left padding and scrollX 30 becomes 50 - 10 + 30 = 70.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
        // A down on a span returns true so the gesture stays here. An up that comes 500 ms or more
        // after the down returns false without clicking.
        if (links.length > 0) {
            if (action == MotionEvent.ACTION_UP) {
                long time = System.currentTimeMillis() - lastDownTime;
                if (time < 500) {
                    links[0].onClick(widget);
                } else {
                    return false;
                }
            }
            return true;
        } else if (action == MotionEvent.ACTION_UP) {
            ViewParent viewParent = widget.getParent();
            long time = System.currentTimeMillis()-lastDownTime;
            if(viewParent instanceof ViewGroup&&time<500){
                ((ViewGroup) viewParent).performClick();
            }
        }
        Selection.removeSelection(buffer);
        return false;
    }

    @Override
    public boolean canSelectArbitrarily() {
        return false;
    }
}
