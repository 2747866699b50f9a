package com.draledor.stock.ui.widget.kChart.entity.chartbean;

import static org.junit.Assert.assertEquals;

import com.draledor.stock.ui.widget.kChart.utils.ChartDataUtils;
import com.draledor.stock.ui.widget.kChart.utils.IndicatorConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class IndexCandleEntityEmvTest {

    /** A server row: time, open, close, high, low, rate, previous close, volume, remark. */
    private static StockQuote bar(String open, String close, String high, String low) {
        return ChartDataUtils.parseKlineTrade(new String[]{"2026-01-05", open, close, high, low, "0", close, "100", ""});
    }

    @Test
    public void emvWithCycleOneStartsAtTheFirstBar() {
        int cycle = IndicatorConfig.emvParams.get(0);
        IndicatorConfig.emvParams.set(0, 1);
        try {
            StockQuote first = bar("10", "11", "12", "9");
            IndexCandleEntity entity = new IndexCandleEntity(new ArrayList<>(Arrays.asList(first, bar("11", "12", "13", "10"))), 0, 0f);
            entity.resetIndex("EMV");
            // The first bar has no previous bar, so it is compared with itself.
            assertEquals(0.0, first.indexValues16.get(1), 0.0001);
        } finally {
            IndicatorConfig.emvParams.set(0, cycle);
        }
    }
}
