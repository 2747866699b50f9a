/*
 * Checks DecimalInputFilter on an EditText. Setting "01.2.3" leaves "0", and a later "1.23456" is
 * cut to four decimals, "1.2345". The second case shows the filter still works after the first
 * cut.
 */
package com.draledor.stock.ui.market.optionchain.calc.manager;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DecimalInputFilterTest {

    /** After "01.2.3" is pasted and cut to "0", later input is still limited to 4 decimals. */
    @Test
    public void keepsFormattingAfterLeadingZeroWithTwoDots() {
        EditText price = new EditText(RuntimeEnvironment.getApplication());
        // Attached before any text is set, so both setText calls pass through the filter.
        new DecimalInputFilter().attachTo(price);

        price.setText("01.2.3");
        assertEquals("0", price.getText().toString());

        price.setText("1.23456");
        assertEquals("1.2345", price.getText().toString());
    }
}
