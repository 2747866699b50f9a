/*
 * Drives a non-looping five-row WheelView, with rows 100 px high, through two scrolls and reads
 * where each one settles. Both the fling and the drag finish on the main looper, so waitFor
 * alternates short sleeps with looper idles until the selection listener reports a row. The
 * listener's list is cleared between the two scrolls so that each check reads only its own
 * selection.
 */
package app.wheelscroll;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dordevo.hs_design_token.widget.wheel.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import ui.wheel.WheelFlingListener;
import wheel.NumericWheelAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelScrollTest {

    /**
     * Up to 300 rounds of a 10 ms sleep plus an idle, about 3 s; it returns silently if nothing
     * was picked, and the caller's get(0) then fails.
     */
    private static void waitFor(List<Integer> picked) throws InterruptedException {
        for (int i = 0; i < 300 && picked.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A fling upwards turns a non-looping wheel to its end and it settles on the last row; a half-row drag snaps to the nearer row. */
    @Test
    public void flingAndDragSettleOnARow() throws InterruptedException {
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
        wheel.setAdapter(new NumericWheelAdapter(1, 5));
        wheel.setCyclic(false);
        wheel.setItemHeight(100);
        List<Integer> picked = new ArrayList<>();
        wheel.setOnItemSelectedListener(picked::add);

        // The upward fling should run the wheel to its end: rows are indices 0 to 4, so it settles
        // on index 4 (the adapter's value 5) at a scroll of 4 × 100 = 400 px, within 1.01 px.
        new WheelFlingListener(wheel).onFling(null, null, 0, -3000);
        waitFor(picked);
        assertEquals(Integer.valueOf(4), picked.get(0));
        assertEquals(400f, wheel.getTotalScrollY(), 1.01f);

        picked.clear();
        // Starting from row 1 with a 60 px offset, 0.6 of a row, the drag should round to the next
        // row: index 2, with the offset snapped back to 100.
        wheel.setCurrentItem(1);
        wheel.setTotalScrollY(60);
        wheel.smoothScroll(WheelView.ScrollType.DRAG);
        waitFor(picked);
        assertEquals(Integer.valueOf(2), picked.get(0));
        assertEquals(100f, wheel.getTotalScrollY(), 1.01f);
    }
}
