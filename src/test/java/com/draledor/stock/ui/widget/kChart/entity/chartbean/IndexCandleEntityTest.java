package com.draledor.stock.ui.widget.kChart.entity.chartbean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.draledor.stock.ui.widget.kChart.utils.ChartDataWindow;
import com.draledor.stock.ui.widget.kChart.utils.ChartDataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * The visible window of a k-line: its price range, and the candles that lie wholly beyond the
 * range of the candles after them (drawn as gap bars).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IndexCandleEntityTest {

    /** A server row: time, open, close, high, low, rate, previous close, volume, remark. */
    private static StockQuote bar(String open, String close, String high, String low) {
        return ChartDataUtils.parseKlineTrade(new String[]{"2026-01-05", open, close, high, low, "0", close, "100", ""});
    }

    private static IndexCandleEntity window(StockQuote... bars) {
        ArrayList<StockQuote> list = new ArrayList<>();
        for (StockQuote q : bars) list.add(q);
        IndexCandleEntity entity = new IndexCandleEntity(list, 0, 0f);
        ChartDataWindow w = new ChartDataWindow();
        w.first = 0;
        w.last = list.size() - 1;
        entity.setOffsetShow(w);
        return entity;
    }

    @Test
    public void rangeSpansTheWindowAndMarksCandlesBeyondTheLaterOnes() {
        StockQuote below = bar("4.5", "4.8", "5", "4");
        StockQuote mid = bar("11", "11.5", "12", "10");
        StockQuote last = bar("10", "10.5", "11", "9.5");
        IndexCandleEntity entity = window(below, mid, last);

        assertEquals(4f, entity.minValueK, 0.0001f);
        assertEquals(12f, entity.maxValueK, 0.0001f);
        // Entirely under the later candles' low (9.5): a gap bar from that low.
        assertTrue(below.suspended);
        assertEquals(9.5f, below.amplitude, 0.0001f);
        assertFalse(mid.suspended || mid.aboveMax);
        assertFalse(last.suspended || last.aboveMax);

        StockQuote above = bar("20.5", "20.8", "21", "20");
        window(above, mid, last);
        // Entirely over the later candles' high (12): a gap bar up to that high.
        assertTrue(above.aboveMax);
        assertEquals(12f, above.high, 0.0001f);
        assertFalse(above.suspended);
    }
}
