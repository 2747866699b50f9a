/*
 * Supplies bitmaps to a DivergeView by treating the requested type as an Integer index into the
 * given list, or returns null when the list is null.
 */
package com.dordevo.live.widget;

import android.graphics.Bitmap;

import java.util.List;

public class BitmapListProvider implements DivergeView.BitmapProvider {
    private List<Bitmap> bitmaps;

    public BitmapListProvider(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }

    @Override
    public Bitmap getBitmap(Object type) {
        return bitmaps == null ? null : bitmaps.get((Integer) type);
    }
}
