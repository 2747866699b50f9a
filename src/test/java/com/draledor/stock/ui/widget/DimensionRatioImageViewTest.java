/*
 * Creates the view with the one-argument constructor, turns the mask on, then measures, lays out
 * and draws it at 100 by 50 pixels into a bitmap. There is no assertion: the test passes as long
 * as no step throws.
 */
package com.draledor.stock.ui.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A view built in code, without attributes, can still draw its mask. */
@RunWith(RobolectricTestRunner.class)
public class DimensionRatioImageViewTest {
    @Test
    public void viewCreatedInCodeDrawsTheMask() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DimensionRatioImageView view = new DimensionRatioImageView(activity);
        view.showMask(true);
        // Exact measure specs fix the size at 100 by 50, the same as the layout bounds and the
        // bitmap drawn into.
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 50);
        view.draw(new Canvas(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)));
    }
}
