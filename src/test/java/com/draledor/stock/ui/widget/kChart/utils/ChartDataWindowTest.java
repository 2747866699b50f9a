package com.draledor.stock.ui.widget.kChart.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The visible window of a chart when newer bars are appended at the end of its list. */
public class ChartDataWindowTest {

    /** Appending newer bars leaves the existing bars' indexes, so the window shows the same bars. */
    @Test
    public void appendingNewerBarsKeepsTheVisibleBars() {
        ChartDataWindow window = new ChartDataWindow();
        window.listSize = 50;
        window.first = 10;
        window.last = 49;

        window.addNew(20);

        assertEquals(70, window.listSize);
        assertEquals(10, window.first);
        assertEquals(49, window.last);
    }
}
