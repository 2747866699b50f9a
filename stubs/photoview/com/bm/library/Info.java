/*
 * Stand-in for bm-x's PhotoView Info (com.bm.library, not served): where a PhotoView stood on screen.
 */
package com.bm.library;

import android.graphics.RectF;

public class Info {
    public final RectF rect;

    public Info(RectF rect) {
        this.rect = rect;
    }
}
