/*
 * Checks, under Robolectric, how a bar data set works out its y range from plain and stacked bars,
 * and how it handles a null entry list.
 */
package app.chart.dataset;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Color;

import com.draledor.stock.ui.widget.chart.entity.BarEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import app.chart.geometry.FloatPoint;
import app.quotes.AppConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BarDataSetTest {

    @Before
    public void setUp() {
        // Set before each test, so code that reads this static context gets the Robolectric
        // application.
        AppConfig.appContext = RuntimeEnvironment.getApplication();
    }

    /** A stacked bar spans from minus its negative sum to its positive sum; each piece gets its own range. */
    @Test
    public void stackedBarsSetTheRangeFromTheirSums() {
        // Pieces 3, -2 and 4 give a positive sum of 7 and a negative sum of 2, so the bar spans -2
        // to 7 and its y becomes the net 5, shown as "5.0".
        BarEntity stacked = new BarEntity("1", new String[]{"3", "-2", "4"},
                Arrays.asList(Color.RED, Color.GREEN, Color.BLUE));
        BarEntity single = new BarEntity("2", "5", Color.RED);
        BarDataSet<BarEntity> set = new BarDataSet<>(new ArrayList<>(Arrays.asList(stacked, single)), "flow");

        // The plain bar of 5 lies inside the stacked bar's span, so both bounds come from the
        // stacked bar.
        assertEquals(-2, set.getYMin(), 1e-9);
        assertEquals(7, set.getYMax(), 1e-9);
        assertEquals("5.0", stacked.getY());
        // Positive pieces stack upward from 0 in entry order (0..3, then 3..7) and negative pieces
        // stack downward (-2..0), so each range depends on the pieces before it of the same sign.
        FloatPoint[] ranges = stacked.getRanges();
        assertEquals(0f, ranges[0].x, 1e-6f);
        assertEquals(3f, ranges[0].y, 1e-6f);
        assertEquals(-2f, ranges[1].x, 1e-6f);
        assertEquals(0f, ranges[1].y, 1e-6f);
        assertEquals(3f, ranges[2].x, 1e-6f);
        assertEquals(7f, ranges[2].y, 1e-6f);
    }

    /** A null list is taken as an empty one, as the constructor says, instead of throwing. */
    @Test
    public void nullListMakesAnEmptySet() {
        // A null list gives zero entries instead of throwing.
        BarDataSet<BarEntity> set = new BarDataSet<>(null, "flow");

        assertEquals(0, set.getEntries().size());
    }
}
