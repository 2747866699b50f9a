/*
 * Draws a line series as a filled area and places marker bitmaps over chosen sticks. drawGradient
 * builds one path per call. It rises from the bottom edge to the first entry, follows each entry's
 * y and drops back to the bottom after the last entry. It fills the path with a vertical gradient
 * that runs from the highest value down to the bottom. onStickDrawn is called once per stick and
 * queues marker positions for highlighted indices in two lists kept across calls. When the last
 * visible index arrives, it draws every queued marker and empties the lists. Marker bitmaps are
 * decoded on first need and kept.
 */
package app.chart.render2;

import android.graphics.Bitmap;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.welvilio.sdk.agent.engine.external.BitmapFactoryInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.common.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry;
import com.draledor.stock.ui.widget.chart.server.ChartRenderer;

import java.util.ArrayList;
import java.util.List;

import app.chartdata2.ChartDataSet;
import app.elroto.PageNavigator;

@Instrumented
public class MarkerGradientRenderer extends ChartRenderer<ChartDataSet, ChartEntry> {

    /**
     * Anti-aliased, bitmap-filtering paint used only to draw marker bitmaps.
     */
    protected Paint        markerPaint;
    /**
     * Decoded on the first highlighted stick and reused afterwards; this class never clears it, so
     * a later change of resource id is not picked up.
     */
    protected Bitmap                topMarkerBitmap;
    protected Bitmap                bottomMarkerBitmap;
    /**
     * Top-left corners queued during one pass over the sticks, drawn and cleared when the last
     * visible index arrives.
     */
    protected List<Float[]> topMarkerPositions;
    protected List<Float[]> bottomMarkerPositions;

    public MarkerGradientRenderer(final PageNavigator.EdgeListener edgeListener) {
        super(edgeListener);
        this.topMarkerBitmap = null;
        this.bottomMarkerBitmap = null;
        (this.markerPaint = new Paint()).setAntiAlias(true);
        this.markerPaint.setFilterBitmap(true);
        this.topMarkerPositions = new ArrayList<Float[]>();
        this.bottomMarkerPositions = new ArrayList<Float[]>();
    }

    @Override
    protected void drawGradient(final ChartDataSet dataSet) {
        if (!dataSet.isVisible() || !dataSet.isDrawShadow()) {
            return;
        }
        final double minValue = dataSet.getYMin2();
        final double maxValue = dataSet.getYMax2();
        this.stickPaint.setColor(dataSet.getColor());
        this.stickPaint.setStrokeWidth(dataSet.getBarWidth());
        final Path path = new Path();
        final List entries = dataSet.getEntries();
        // Horizontal distance per entry, e.g. a 300-wide rect with last index 3 gives a step of
        // 100.
        final float step = this.indexRect.width() / this.getLastIndex();
        float mLeft;
        // When the last index equals visibleCount - 1, points start on the left edge; otherwise
        // they shift half a step right to sit in the middle of their slots.
        if (this.getLastIndex() == this.visibleCount - 1) {
            mLeft = this.indexRect.left;
        } else {
            mLeft = this.indexRect.left + step / 2.0f;
        }
        final int size = entries.size();
        double highestValue = 0.0;
        for (int i = 0; i < size; ++i) {
            final ChartEntry chartEntry = (ChartEntry) entries.get(i);
            // A null entry keeps its x slot but adds no point to the path.
            if (chartEntry == null) {
                mLeft += step;
            } else {
                final double entryValue = StringUtils2.parseDoubleOrZero(chartEntry.getY());
                final double mTop = this.indexRect.top;
                final double valueRange = maxValue - minValue;
                final double height = this.indexRect.height();
                // Maps a value to y, with the top for maxValue and the bottom for minValue.
                // Example: min 10, max 20, value 15 gives ratio 0.5, so y is half the height below
                // the top. Equal min and max place the line at the top.
                final double ratio = valueRange == 0 ? 0.0 : 1.0 - (entryValue - minValue) / valueRange;
                final RectF mRect = this.indexRect;
                final double entryY = mTop + height * ratio;
                // Starting at the bottom edge and ending back there closes the outline, so the
                // fill covers the area under the line.
                if (i == 0) {
                    path.moveTo(mLeft, mRect.bottom);
                    path.lineTo(mLeft, (float) entryY);
                } else if (i == size - 1) {
                    path.lineTo(mLeft, (float) entryY);
                    path.lineTo(mLeft, this.indexRect.bottom);
                } else {
                    path.lineTo(mLeft, (float) entryY);
                }
                // highestValue starts at 0, so a series of only negative values keeps it at 0.
                if (highestValue < entryValue) {
                    highestValue = entryValue;
                }
                // The gradient starts at the y of the highest value seen so far. With min 10, max
                // 20 and highest 18, the ratio is 1 - 0.8 = 0.2, so it starts 20% of the height
                // below the top.
                final float gradientTop = valueRange == 0 ? this.indexRect.top : (float) (this.indexRect.top + this.indexRect.height() * (1.0 - (highestValue - minValue) / (maxValue - minValue)));
                Shader shader;
                try {
                    // getMinIndex and getMaxIndex are passed as the start and end colors; CLAMP
                    // repeats the edge colors outside the span.
                    shader = new LinearGradient(this.indexRect.left, gradientTop, this.indexRect.left, this.indexRect.bottom, dataSet.getMinIndex(), dataSet.getMaxIndex(), Shader.TileMode.CLAMP);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    shader = null;
                }
                if (shader != null) {
                    this.gradientPaint.setShader(shader);
                } else {
                    this.gradientPaint.setColor(ResourceUtils.getColor(R.color.klineminsdown));
                }
                // The last entry exits here, after its value has moved the shader.
                if (i == size - 1) {
                    path.lineTo(mLeft, this.indexRect.height() + this.indexRect.top);
                    break;
                }
                mLeft += step;
            }
        }
        // The whole path is drawn once, with whichever shader or color the loop left on the paint.
        this.canvas.drawPath(path, this.gradientPaint);
    }

    @Override
    protected void onStickDrawn(final int index, final float left, final float top, final ChartDataSet dataSet) {
        if (!dataSet.getHighlights().isEmpty()) {
            // getSelectedIndex serves as a drawable resource id; 0 means no top marker.
            if (this.topMarkerBitmap == null && dataSet.getSelectedIndex() != 0) {
                this.topMarkerBitmap = BitmapFactoryInstrumentation.decodeResource(ResourceUtils.getAppResources(), dataSet.getSelectedIndex());
            }
            for (int j = 0; j < dataSet.getHighlights().size(); ++j) {
                // Each highlight equal to this index queues one position, so a duplicate entry
                // queues the marker twice.
                if (index == (Integer) dataSet.getHighlights().get(j)) {
                    if (this.topMarkerBitmap != null) {
                        // Centers the bitmap on left and puts its bottom edge at top, e.g. a 20x30
                        // bitmap at (100, 50) is drawn from (90, 20).
                        this.topMarkerPositions.add(new Float[] { left - (this.topMarkerBitmap.getWidth() >> 1), top - this.topMarkerBitmap.getHeight() });
                    }
                }
            }
        }
        if (!dataSet.getMarkers2().isEmpty()) {
            // getOffset serves as the bottom marker's resource id; 0 means none.
            if (this.bottomMarkerBitmap == null && dataSet.getOffset() != 0) {
                this.bottomMarkerBitmap = BitmapFactoryInstrumentation.decodeResource(ResourceUtils.getAppResources(), dataSet.getOffset());
            }
            for (int k = 0; k < dataSet.getMarkers2().size(); ++k) {
                if (index == (Integer) dataSet.getMarkers2().get(k)) {
                    if (this.bottomMarkerBitmap != null) {
                        this.bottomMarkerPositions.add(new Float[] { left - (this.bottomMarkerBitmap.getWidth() >> 1), top - this.bottomMarkerBitmap.getHeight() });
                    }
                }
            }
        }
        // Markers are drawn only after the last visible stick, so they paint over every stick.
        // Until that index arrives, positions keep piling up.
        if (index == dataSet.getVisibleCount() - 1) {
            if (!this.topMarkerPositions.isEmpty()) {
                for (int l = 0; l < this.topMarkerPositions.size(); ++l) {
                    this.canvas.drawBitmap(this.topMarkerBitmap, this.topMarkerPositions.get(l)[0], this.topMarkerPositions.get(l)[1], this.markerPaint);
                }
            }
            if (!this.bottomMarkerPositions.isEmpty()) {
                for (int n = 0; n < this.bottomMarkerPositions.size(); ++n) {
                    this.canvas.drawBitmap(this.bottomMarkerBitmap, this.bottomMarkerPositions.get(n)[0], this.bottomMarkerPositions.get(n)[1], this.markerPaint);
                }
            }
            this.topMarkerPositions.clear();
            this.bottomMarkerPositions.clear();
        }
    }

}
