/*
 * Stand-in for bm-x's PhotoView (com.bm.library, not served): an ImageView whose pinch-zoom is
 * switched on by enable() and off by disenable(); no zoom gesture is implemented here, the switch is kept.
 * getInfo() gives the view's place on screen; animaFrom shows the image at once, animaTo calls its
 * callback once the animation time has passed (no animation is drawn).
 */
package com.bm.library;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    private boolean zoomEnabled;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int animaDuring = 340;

    public void enable() {
        zoomEnabled = true;
    }

    public void disenable() {
        zoomEnabled = false;
    }

    public Info getInfo() {
        int[] at = new int[2];
        getLocationOnScreen(at);
        return new Info(new RectF(at[0], at[1], at[0] + getWidth(), at[1] + getHeight()));
    }

    public int getDefaultAnimaDuring() {
        return 340;
    }

    public void setAnimaDuring(int during) {
        animaDuring = during;
    }

    public void animaFrom(Info info) {
        invalidate();
    }

    public void animaTo(Info info, Runnable completeCallBack) {
        postDelayed(completeCallBack, animaDuring);
    }
}
