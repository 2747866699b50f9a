/*
 * Draws a ChartRenderer once onto a 300 × 200 bitmap while its LineSeries provider is still empty.
 * The bounds give the whole canvas, a main area down to y = 150 and a strip from 150 to 200.
 */
package chart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.chart.series.LineSeries;

/** The chart draws before its provider holds any series (data not loaded yet). */
@RunWith(RobolectricTestRunner.class)
public class ChartRendererTest {

    @Test
    public void drawsWhileProviderHoldsNoSeries() {
        ChartRenderer renderer = new ChartRenderer(null);
        renderer.setDataProvider(new LineSeries());
        renderer.setHostView(new View(RuntimeEnvironment.getApplication()));
        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
        renderer.setupBounds(canvas, new RectF(0, 0, 300, 200), new RectF(0, 0, 300, 150),
                new RectF(0, 0, 300, 150), new RectF(0, 150, 300, 200), 1f, 0f, 1f);

        // There is no assertion, so the test passes if draw returns without throwing.
        renderer.draw();
    }
}
