/*
 * Checks that a candle data set's visible slice, once worked out from a page position and two
 * drawing rectangles, can still be iterated after the list passed in has grown.
 */
package app.chart.dataset;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.RectF;

import com.draledor.stock.ui.widget.chart.entity.ChartEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.elroto.PageNavigator;
import app.quotes.AppConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CandleDataSet2Test {

    @Before
    public void setUp() {
        AppConfig.appContext = RuntimeEnvironment.getApplication();
    }

    /** An entry appended after the slice was taken leaves the visible entries readable. */
    @Test
    public void appendingAfterSetOffsetShowKeepsVisibleEntriesReadable() {
        List<ChartEntry> entries = new ArrayList<>(Arrays.asList(new ChartEntry("1"), new ChartEntry("2")));
        CandleDataSet2<ChartEntry> set = new CandleDataSet2<>(entries, "line");
        PageNavigator page = new PageNavigator();
        // With offset 0 and current index 1, the visible slice covers both existing entries, as
        // the count of 2 below confirms.
        page.offset = 0;
        page.currentIndex = 1;
        set.setOffsetShow(page, new RectF(0, 0, 100, 100), new RectF(0, 0, 100, 100));

        // Grows the list that was passed in after the slice was taken; iterating the slice must
        // not fail and must still yield exactly its two entries.
        entries.add(new ChartEntry("3"));

        // The test walks the slice with for-each, so the iterator itself is what gets checked, not
        // a size field.
        int count = 0;
        for (ChartEntry ignored : set.getVisibleEntries()) {
            count++;
        }
        assertEquals(2, count);
    }
}
