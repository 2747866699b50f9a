/*
 * Stand-in for BubbleView (com.cpiz.android.bubbleview), a bubble-shaped view library that no
 * registry serves; written from the app's calls only (j/i are the library jar's own member names).
 */
package com.cpiz.android.bubbleview;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** A popup that shows a bubble view beside an anchor view. */
public class BubblePopupWindow extends PopupWindow {
    private boolean cancelOnTouch = true;

    public BubblePopupWindow(View contentView, BubbleStyle bubbleView) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        contentView.setOnClickListener(v -> {
            if (cancelOnTouch) {
                dismiss();
            }
        });
    }

    /** Whether a touch on the bubble closes it. */
    public void j(boolean cancelOnTouch) {
        this.cancelOnTouch = cancelOnTouch;
    }

    /** Whether a touch outside the bubble closes it. */
    public void i(boolean cancelOnTouchOutside) {
        setOutsideTouchable(cancelOnTouchOutside);
        setFocusable(cancelOnTouchOutside);
    }

    public void showArrowTo(View anchor, RelativePos pos, int marginH, int marginV) {
        View content = getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] loc = new int[2];
        anchor.getLocationInWindow(loc);
        int x = pos.x(loc[0], anchor.getWidth(), content.getMeasuredWidth(), marginH);
        int y = pos.y(loc[1], anchor.getHeight(), content.getMeasuredHeight(), marginV);
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }
}
