package com.draledor.stock.ui.widget.kChart.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.draledor.common.tools.ColorUtil2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.quotes.AppConfig;

/** Chart colours reloaded after a theme change. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChartColorsTest {

    /** A rise is drawn in the rise colour and a fall in the fall colour. */
    @Test
    public void themeColoursGiveARiseTheRiseColour() {
        AppConfig.appContext = RuntimeEnvironment.getApplication();

        ChartColors.loadThemeColors();

        assertEquals(ColorUtil2.getRiseColor(), ChartColors.getCompareColor(2f, 1f));
        assertEquals(ColorUtil2.getFallColor(), ChartColors.getCompareColor(1f, 2f));
    }
}
