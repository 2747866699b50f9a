/*
 * Feeds PreView three HqBean quotes through setData and reads its last, change and percent labels.
 * A rise shows the change with a plus sign and the percent with a percent sign. The last price and
 * percent share a colour, and a fall changes the last price's colour. Missing change and percent
 * show a dash.
 */
package com.draledor.stock.ui.market.detail.HqView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.widget.TextView;

import com.dordevo.quotes.R;
import com.draledor.stock.bean.market.HqBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The detail header's pre/post-market row: last price, signed change and percent, all coloured by the change. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreViewTest {

    /**
     * Sets only the last price, change and percent, the fields the row shows.
     */
    private static HqBean bean(String last, String change, String percent) {
        HqBean bean = new HqBean();
        bean.setLastPrice(last);
        bean.setHighAndLow(change);
        bean.setHighAndLowLimited(percent);
        return bean;
    }

    @Test
    public void showsTheQuoteColouredByItsChange() {
        // Built on the plain Application from @Config, outside any activity.
        PreView view = new PreView(RuntimeEnvironment.getApplication());
        view.setData(bean("12.50", "0.25", "2.04"));
        TextView last = view.findViewById(R.id.last);
        TextView change = view.findViewById(R.id.highAndLow);
        TextView percent = view.findViewById(R.id.highAndLowLimited);
        assertEquals("12.50", last.getText().toString());
        assertEquals("+0.25", change.getText().toString());
        assertEquals("+2.04%", percent.getText().toString());
        int rise = last.getCurrentTextColor();
        // The same rise colour on the last price and the percent.
        assertEquals(rise, percent.getCurrentTextColor());

        view.setData(bean("12.00", "-0.25", "-2.04"));
        assertEquals("-0.25", change.getText().toString());
        // A fall colours the last price differently from a rise.
        assertNotEquals(rise, last.getCurrentTextColor());

        // Null change and percent each show a single dash, with no sign or percent.
        view.setData(bean("12.00", null, null));
        assertEquals("-", change.getText().toString());
        assertEquals("-", percent.getText().toString());
    }
}
