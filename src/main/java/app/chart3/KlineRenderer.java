/*
 * Renders K-line sticks with two extras driven by KlineChartStyle: a gradient-filled area under
 * the line of visible values, and marker bitmaps above chosen entries. drawGradient builds one
 * closed path across the visible entries and fills it with a gradient whose top follows the
 * highest value seen. onStickDrawn runs once per stick and records marker positions for matching
 * indexes. At the last visible index it draws every collected marker and clears the lists for the
 * next pass.
 */
package app.chart3;

import android.graphics.Bitmap;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import com.welvilio.sdk.agent.engine.external.BitmapFactoryInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.common.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry;
import com.draledor.stock.ui.widget.chart.server.ChartRenderer;

import java.util.ArrayList;
import java.util.List;

import app.elroto.PageNavigator;

/**
 * K线StickRenderer，绘制渐变背景和标记图标
 */
@Instrumented
public class KlineRenderer extends ChartRenderer<KlineChartStyle,ChartEntry> {

    /**
     * Marker positions collected during one drawing pass, each holding the bitmap's left and top.
     * They are emptied after the last visible stick.
     */
    protected List<Float[]> upPositions;
    protected List<Float[]> downPositions;
    protected Paint paint;

    /**
     * Decoded lazily the first time they are needed and then kept, so later changes to the marker
     * resource id do not reload them.
     */
    protected Bitmap upBitmap = null, downBitmap = null;

    public KlineRenderer(PageNavigator.EdgeListener edgeListener) {
        super(edgeListener);

        paint = new Paint();
        paint.setAntiAlias(true);              //设置抗锯齿
        paint.setFilterBitmap(true);
        upPositions = new ArrayList<>();
        downPositions = new ArrayList<>();
    }

    @Override
    protected void drawGradient(KlineChartStyle chartStyle) {
        if (!chartStyle.isVisible()) return;

        //渐变背景
        if (chartStyle.isDrawShadow()) {

            double valueMin = chartStyle.getYMin2();
            double valueMax = chartStyle.getYMax2();

            stickPaint.setColor(chartStyle.getColor());
            stickPaint.setStrokeWidth(chartStyle.getBarWidth());

            Path gradientPath = new Path();
            List<ChartEntry> entryList = chartStyle.getVisibleEntries();
            // Horizontal step per entry: a 600-pixel-wide area with last index 60 gives 10 pixels.
            // The first point sits on the left edge when the last index equals visibleCount - 1,
            // otherwise half a step in.
            float visibleWidth = indexRect.width() / (getLastIndex());
            float startPosition = (getLastIndex() == visibleCount - 1) ?
                    indexRect.left :
                    indexRect.left + visibleWidth / 2;

            int count = entryList.size();
            double extremeLow = 0;//已绘制点中的最大值

            for (int i = 0; i < count; i++) {
                ChartEntry entry = entryList.get(i);
                // A null entry adds no point but still advances x, so later points keep their
                // slots.
                if (entry == null) {
                    startPosition += visibleWidth;
                    continue;
                }

                double value = TextFormatUtils.parseDoubleOrZero(entry.getY());

                // Maps the value linearly to pixels, with the maximum at the top. For example, min
                // 10, max 20, value 15 and height 100 give vY 50, half way down.
                double vY = (1 - (value - valueMin) / (valueMax - valueMin)) * indexRect.height();
                final double pY = indexRect.top + vY;//点的位置

                // The first point starts at the bottom edge and the last returns to it, closing
                // the area under the line. With a single entry only the first branch runs, and the
                // bottom point is added further down.
                if (i == 0) {
                    gradientPath.moveTo(startPosition, indexRect.bottom);
                    gradientPath.lineTo(startPosition, (float) pY);
                } else if (i == count - 1) {
                    gradientPath.lineTo(startPosition, (float) pY);
                    gradientPath.lineTo(startPosition, indexRect.bottom);
                } else {
                    gradientPath.lineTo(startPosition, (float) pY);
                }

                if (extremeLow < value) {
                    extremeLow = value;
                }

                // The gradient top sits at the highest value reached so far. The shader is rebuilt
                // on each step, and only the one left on gradientPaint after the loop is used by
                // drawPath.
                float gradientTop = (float) ((1 - (extremeLow - valueMin) / (valueMax - valueMin)) * indexRect.height() + indexRect.top);
                LinearGradient lg;
                try {
                    lg = new LinearGradient(indexRect.left, gradientTop,
                            indexRect.left, indexRect.bottom,
                            chartStyle.getStartColor(),
                            chartStyle.getEndColor(),
                            Shader.TileMode.CLAMP);
                } catch (Exception e) {
                    lg = null;
                    e.printStackTrace();
                }

                if (lg != null) {
                    gradientPaint.setShader(lg);
                } else {
                    // If the gradient cannot be built, a solid color resource is used instead.
                    gradientPaint.setColor(ResourceUtils.getColor(R.color.klineminsdown));
                }

                if (i == count - 1) {
                    //曲线连接本图底部
                    gradientPath.lineTo(startPosition, indexRect.height() + indexRect.top);
                    break;
                }

                startPosition += visibleWidth;

            }

            canvas.drawPath(gradientPath, gradientPaint);
        }

    }

    @Override
    protected void onStickDrawn(int index, float x, float y, KlineChartStyle chartStyle) {

        if (!chartStyle.getUpMarkerIndexes().isEmpty()) {

            if (upBitmap == null &&chartStyle.getUpMarkerRes() != 0) {
                upBitmap = BitmapFactoryInstrumentation.decodeResource(ResourceUtils.getAppResources(), chartStyle.getUpMarkerRes());
            }

            for (int i = 0; i < chartStyle.getUpMarkerIndexes().size(); i++) {
                if (index == (int) chartStyle.getUpMarkerIndexes().get(i) && upBitmap != null) {
                    // Centers the bitmap on x with its bottom at y: a 40x30 bitmap at (100, 200)
                    // is drawn from (80, 170). An index listed twice adds the position twice.
                    upPositions.add(new Float[]{x - (upBitmap.getWidth() >> 1), y - upBitmap.getHeight()});
                }
            }
        }

        if (!chartStyle.getDownMarkerIndexes().isEmpty()) {
            if (downBitmap == null && chartStyle.getDownMarkerRes() != 0) {
                downBitmap = BitmapFactoryInstrumentation.decodeResource(ResourceUtils.getAppResources(), chartStyle.getDownMarkerRes());
            }
            for (int i = 0; i < chartStyle.getDownMarkerIndexes().size(); i++) {
                if (index == (int) chartStyle.getDownMarkerIndexes().get(i) && downBitmap != null) {
                    downPositions.add(new Float[]{x - (downBitmap.getWidth() >> 1), y - downBitmap.getHeight()});
                }
            }
        }

        // Markers are drawn only after the last visible stick, so they appear on top of all
        // sticks.
        if (index == chartStyle.getVisibleCount() - 1) {

            if (!upPositions.isEmpty()) {
                for (int i = 0; i < upPositions.size(); i++) {
                    canvas.drawBitmap(upBitmap, upPositions.get(i)[0], upPositions.get(i)[1], paint);
                }
            }
            if (!downPositions.isEmpty()) {
                for (int i = 0; i < downPositions.size(); i++) {
                    canvas.drawBitmap(downBitmap, downPositions.get(i)[0], downPositions.get(i)[1], paint);
                }
            }
            upPositions.clear();
            downPositions.clear();
        }
    }
}
