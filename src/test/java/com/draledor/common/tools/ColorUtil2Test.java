/*
 * Checks that ColorUtil2 colours rises red and falls green by default. After
 * ThemeUtils.setHighRed(false) the two are swapped, and isHighRed reports the new setting.
 */
package com.draledor.common.tools;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.core.content.ContextCompat;

import com.wq.controls.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.quotes.AppConfig;
import theme.ThemeUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ColorUtil2Test {
    private int red;
    private int green;

    @Before
    public void setUp() {
        // The context is set first so that the colour lookups below can resolve resources.
        AppConfig.appContext = RuntimeEnvironment.getApplication();
        red = ContextCompat.getColor(AppConfig.appContext, R.color.hs_red);
        green = ContextCompat.getColor(AppConfig.appContext, R.color.hs_green);
    }

    /** Rises are red and falls green until the quote colour setting swaps them; the choice is kept. */
    @Test
    public void riseAndFallColoursFollowTheQuoteColourSetting() {
        assertEquals(red, ColorUtil2.getRiseColor());
        assertEquals(green, ColorUtil2.getFallColor());
        // "+1.25" is a rise, so it takes the rise colour, red by default.
        assertEquals(red, ColorUtil2.getTextColor(AppConfig.appContext, "+1.25"));

        ThemeUtils.setHighRed(false);

        assertEquals(green, ColorUtil2.getRiseColor());
        assertEquals(red, ColorUtil2.getFallColor());
        // "-0.30" is a fall, and after the swap falls are red.
        assertEquals(red, ColorUtil2.getTextColor(AppConfig.appContext, "-0.30"));
        // The setting is read back to check that the choice is kept.
        assertEquals(false, ThemeUtils.isHighRed());
    }
}
