/*
 * Builds MinsChartData from two days of minute quotes and five dates, with 2 as the last argument,
 * and checks that the flattened list holds two cells for each date and that the second day's quote
 * starts right after the first day's two cells.
 */
package com.draledor.stock.ui.widget.kChart.entity.chartbean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MinsChartDataTest {

    @Test
    public void aDayLongerThanItsCellsIsTrimmedToThem() {
        ArrayList<LastDayQuote> first = new ArrayList<>();
        // The first day has four quotes, 0930 to 0933, more than its two cells.
        for (int i = 0; i < 4; i++) first.add(new LastDayQuote("093" + i, "10", "100"));
        ArrayList<LastDayQuote> second = new ArrayList<>();
        second.add(new LastDayQuote("0930", "11", "100"));
        ArrayList<ArrayList<LastDayQuote>> days = new ArrayList<>(Arrays.asList(first, second));
        ArrayList<String> dates = new ArrayList<>(Arrays.asList("0105", "0106", "0107", "0108", "0109"));

        // Only two days of quotes are given for five dates; the size check below counts cells for
        // all five.
        MinsChartData data = new MinsChartData(days, dates, 10f, 10f, 0, "", "", 2);

        // Five days of two cells each.
        assertEquals(10, data.allMinsTradeEntitysList.size());
        // Index 2 is the first cell of the second day, indices 0 and 1 being the first day's; the
        // second day's single quote with value 11 lands there, whereas an untrimmed first day of
        // four entries would push it to index 4.
        assertEquals(11f, data.allMinsTradeEntitysList.get(2).numericValue, 0.0001f);
    }
}
