/*
 * Inflates the message dialog's binding, sets a short message and measures the root with a fixed
 * width and a bounded height. It then checks that a ScrollViewWithMaxHeight whose layout sets no
 * max height still reports its content's height instead of zero.
 */
package com.draledor.controls.scroll;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import trade.binding.TextViewDialogBinding;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScrollViewWithMaxHeightTest {

    /** The message dialog's layout sets no max height: its message must still take up room. */
    @Test
    public void aMessageWithoutMaxHeightIsNotMeasuredToNothing() {
        // Inflation goes through an AppCompat-themed wrapper of the test application.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(
                RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light));
        TextViewDialogBinding binding = TextViewDialogBinding.inflate(inflater, null, false);
        binding.tvMessage.setText("Your order has been submitted.");

        // The width is exactly 1000px, and AT_MOST 2000px lets the content choose its own height
        // up to that bound.
        binding.getRoot().measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));

        // A height of 0 would mean the message was measured to nothing.
        assertTrue(binding.getRoot().getMeasuredHeight() > 0);
    }
}
