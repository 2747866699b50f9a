/*
 * Sets AppConfig.appContext before each test, then draws a PieChartRenderer2 whose data is an
 * empty TotalSeries. With no assertion, the test passes when draw() returns without throwing.
 */
package com.draledor.stock.ui.widget.chart.server;

import android.app.Application;

import com.draledor.stock.ui.widget.chart.entity.ChartEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.chart.dataset.LabelDataSet;
import app.chart.series.TotalSeries;

import app.quotes.AppConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PieChartRenderer2Test {

    @Before
    public void setUp() {
        // Set before each test, since the plain Application in @Config does nothing to fill it.
        AppConfig.appContext = RuntimeEnvironment.getApplication();
    }

    @Test
    public void drawWithNoDataSetDrawsNothing() {
        PieChartRenderer2<LabelDataSet, ChartEntry> renderer = new PieChartRenderer2<>();
        renderer.setData(new TotalSeries<LabelDataSet>());
        renderer.draw();
    }
}
