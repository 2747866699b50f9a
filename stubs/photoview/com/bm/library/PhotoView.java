/*
 * Stand-in for bm-x's PhotoView (com.bm.library, not served): an ImageView whose pinch-zoom is
 * switched on by enable(); no zoom gesture is implemented here, the switch is kept.
 */
package com.bm.library;

import android.content.Context;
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

    public void enable() {
        zoomEnabled = true;
    }
}
