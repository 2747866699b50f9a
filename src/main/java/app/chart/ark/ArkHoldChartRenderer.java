/*
 * Draws a chart of bar and line sets that share a time axis, on top of BarChartRenderer2. draw()
 * lets the base class paint first, then adds two titles above the content area and the first and
 * last dates below it. drawAllSeries walks the provider's data sets in order, and the first two
 * each get bars or bar extras, a gradient fill, buy and sell bitmaps and their series. Every value
 * is placed vertically by linear interpolation between the set's YMin2 and YMax2. percentMode, set
 * from outside, only switches the left title.
 */
package app.chart.ark;

import android.graphics.Bitmap;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.welvilio.sdk.agent.engine.external.BitmapFactoryInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.ark.R;
import com.dordevo.ark.bean.HoldRecordingBean;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.widget.chart.entity.BarEntry;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry;
import com.draledor.stock.ui.widget.chart.server.BarChartRenderer2;

import java.util.ArrayList;
import java.util.List;

import axis.AxisConfig;
import app.elroto.PageNavigator;
import app.chart5.ChartSizes;
import app.chart.dataset.CandleDataSet2;
import app.chart.dataset.YAxisDataSet;
import dimens.Dimens;
import app.quotes.AppConfig;

@Instrumented
public class ArkHoldChartRenderer<T extends YAxisDataSet, V extends BarEntry> extends BarChartRenderer2 {

    /**
     * Thin stroke paint, configured once in the constructor and used only for the horizontal grid
     * lines.
     */
    Paint borderPaint2 = new Paint();

    /**
     * Decoded once at construction and reused on every draw; drawMarkers2 draws sellBitmap for
     * positive X values and buyBitmap for negative ones.
     */
    private final Bitmap buyBitmap;
    private final Bitmap sellBitmap;

    /**
     * Only read by drawHeaderLabels, so a change shows on the next draw().
     */
    private boolean percentMode = false;

    /**
     * labelPaint and crossPaint are base-class paints, so the settings made here also apply
     * wherever the base class draws with them.
     */
    public ArkHoldChartRenderer(PageNavigator.EdgeListener edgeListener) {
        super(edgeListener);
        labelPaint.setTypeface(AppConfig.typefaceBold);
        labelPaint.setTextSize(UiUtil.dipToPxInt(10));
        borderPaint2.setAntiAlias(true);
        borderPaint2.setStyle(Paint.Style.STROKE);
        borderPaint2.setStrokeWidth(1);
        borderPaint2.setColor(ResourceUtils.getColor(R.color.klineborder));

        crossPaint.setStrokeWidth(1);

        buyBitmap = BitmapFactoryInstrumentation.decodeResource(ResourceUtils.getAppResources(), R.drawable.qt_ark_buy);
        sellBitmap = BitmapFactoryInstrumentation.decodeResource(ResourceUtils.getAppResources(), R.drawable.qt_ark_sell);
    }

    @Override
    public void draw() {
        // The labels are drawn after super.draw() so that they sit on top of the chart.
        super.draw();
        drawHeaderLabels();
        drawDateLabels2();
    }

    /**
     * Empty override: nothing is drawn after the cross.
     */
    @Override
    protected void onCrossDrawn(int lastIndex, float x, float y) {
    }

    /**
     * Draws the vertical touch line at x through volumeRect, then one icon per data set at that
     * set's value, reading sorted by the same index as dataProvider.getDataSets().
     */
    @Override
    protected void drawCross(CandleDataSet2 dataSet, ArrayList sorted, float x, float
            y) {
        // crossPaint is shared, so the non-highlight branch must clear the dash effect a previous
        // highlight draw may have left on it.
        if (dataProvider.isShowHighlight()) {
            crossPaint.setColor(dataProvider.getLineColor());
            crossPaint.setPathEffect(dashEffect);
        } else {
            crossPaint.setColor(dataProvider.getTouchColor());
            crossPaint.setPathEffect(null);
        }

        Path path = new Path();
        path.moveTo(volumeRect.left + x, volumeRect.top);
        path.lineTo(volumeRect.left + x, volumeRect.bottom);
        canvas.drawPath(path, crossPaint);

        List<YAxisDataSet> dataSets = dataProvider.getDataSets();

        for (int index = 0; index < dataSets.size(); index++) {
            YAxisDataSet ds = dataSets.get(index);
            // The set's icon resource is drawn at the touched point; 0 means the set has no cross
            // icon.
            int resId = ds.getIconRes();
            if (resId == 0) continue;
            Bitmap bitmap = BitmapFactoryInstrumentation.decodeResource(ResourceUtils.getAppResources(), resId);

            // A set with no matching entry in sorted is skipped, which also keeps the get below in
            // range.
            if (index >= sorted.size()) continue;
            BarEntry ce = (BarEntry) sorted.get(index);

            // Finite-only sets leave out blank values instead of plotting them at zero.
            if (ds.isFiniteOnly() && (StringUtils2.isBlank(ce.getY()))) continue;
            // Example: YMin2 0, YMax2 100 and a value of 25 give 1 - 0.25 = 0.75, so the icon sits
            // three quarters of the way down from volumeRect.top.
            float y4Dot = (float) (volumeRect.height() * (1 - (StringUtils2.parseDoubleOrZero(ce
                    .getY()) - ds.getYMin2()) / (ds.getYMax2() - ds.getYMin2())) + volumeRect
                    .top);
            // Centers the icon on the point in both directions.
            canvas.drawBitmap(bitmap, x + indexRect.left - bitmap.getWidth() / 2, y4Dot -
                    bitmap.getHeight() / 2, crossPaint);
        }
    }

    /**
     * Draws getLineWidth() lines evenly from rect.top to rect.bottom, both ends included: 5 lines
     * on a 200 px rect are 50 px apart, at offsets 0, 50, 100, 150 and 200.
     */
    @Override
    protected void drawHorizontalLine(RectF rect) {
        int count = dataProvider.getLineWidth();
        float width = rect.height() / (count - 1);

        float startY = rect.top;
        for (int i = 0; i < count; i++) {
            float startX = rect.left;
            float endX = rect.right;
            Path path = new Path();
            path.moveTo(startX, startY);
            path.lineTo(endX, startY);
            canvas.drawPath(path, borderPaint2);
            startY += width;
        }
    }

    @Override
    protected void drawY(AxisConfig.AxisSide side, ArrayList yString, CandleDataSet2.InOut inOut) {
        // Labels go bottom-up. The first sits at volumeRect.bottom and each next one is one step
        // higher, so the last reaches the top: 3 labels over 100 px are 50 px apart.
        float dis = volumeRect.height() / (yString.size() - 1);
        float startY = volumeRect.bottom + Dimens.itemPadding / 2;
        for (int i = 0; i < yString.size(); i++) {

            String label = (String) yString.get(i);
            float x;
            // On the left, inside labels start at the edge and outside labels end at it; on the
            // right, outside labels start at the edge and inside labels end at it.
            if (side.equals(AxisConfig.AxisSide.LEFT)) {
                if (!inOut.equals(CandleDataSet2.InOut.OUT)) {
                    x = volumeRect.left;
                } else {
                    x = volumeRect.left - labelPaint.measureText(label);
                }
            } else {
                if (inOut.equals(CandleDataSet2.InOut.OUT)) {
                    x = volumeRect.right;
                } else {
                    x = volumeRect.right - labelPaint.measureText(label);
                }
            }
            // The baseline is raised 7 dp so each label sits just above its grid position.
            canvas.drawText(label, x, startY - UiUtil.dipToPxInt(7), labelPaint);

            startY -= dis;
        }
    }

    /**
     * 画标记
     */
    private void drawMarkers2(T dataSet) {
        // Only visible sets drawn as a line on the right axis get buy and sell markers.
        if (!dataSet.isDrawLine()) {
            return;
        }

        if (!dataSet.isVisible()) {
            return;
        }

        if (dataSet.getAxisDependency() == AxisConfig.AxisSide.LEFT) return;

        // The marker rows below use the same linear mapping as drawGradientArea, so markers line
        // up with the filled line.
        double valueFrom = dataSet.getYMin2();
        double valueTo = dataSet.getYMax2();
        stickPaint.setColor(dataSet.getColor());
        stickPaint.setStrokeWidth(dataSet.getLineWidth());

        List<ChartEntry> sorted = dataSet.getEntries();

        // With 300 px of width and a last index of 3 the step is 100 px.
        float gridLineSpaceWidth = indexRect.width() / (getLastIndex());

        float dotX;
        // When the last index equals visibleCount - 1 the points start at the left edge (0, 100,
        // 200, 300 in the example). Otherwise every point is shifted half a step right, into the
        // middle of its slot.
        if (getLastIndex() == visibleCount - 1) {
            dotX = indexRect.left;
        } else {
            dotX = indexRect.left + gridLineSpaceWidth / 2;
        }

        for (int index = 0, count = sorted.size(); index < count; index++) {
            ChartEntry ce = sorted.get(index);
            // A null entry still advances x, so later points stay aligned with their index.
            if (ce == null) {
                dotX = dotX + gridLineSpaceWidth;
                continue;
            }

            // Finite-only sets skip entries with a blank Y; other sets place a blank Y at zero.
            if (!dataSet.isFiniteOnly() || !(StringUtils2.isBlank(ce.getY()))) {
                // 买卖
                float yOrigin = StringUtils2.parseFloatOrZero(ce.getX());

                /**yValue - valueFrom相当于得到yValue与valueFrom之间的垂直距离
                 * (yValue - valueFrom) / (valueTo - valueFrom)相当于得到yValue - valueFrom 与
                 * valueTo之间垂直距离的百分比
                 * y4Dot 得到 yValue在y轴的偏移量
                 */

                double y4Dot = indexRect.height() * (1 - (StringUtils2.parseDoubleOrZero(ce
                        .getY()) - valueFrom) / (valueTo - valueFrom)) + indexRect.top;

                // The sign of X picks the bitmap and Y only gives its height. Zero draws nothing.
                // The bitmap is centered horizontally, with its bottom edge on the point.
                if (yOrigin > 0) {
                    canvas.drawBitmap(sellBitmap, dotX - buyBitmap.getWidth() / 2, (float) y4Dot - buyBitmap.getHeight(), crossPaint);
                } else if (yOrigin < 0) {
                    canvas.drawBitmap(buyBitmap, dotX - buyBitmap.getWidth() / 2, (float) y4Dot - buyBitmap.getHeight(), crossPaint);
                }
            }

            // Advances for every entry, including skipped blanks, so positions stay tied to
            // indices.
            dotX = dotX + gridLineSpaceWidth;
        }


    }

    /**
     * Both titles share one baseline, gridSpacing plus 17 dp above contentRect.top. The left title
     * starts at the left edge and the right one is right-aligned.
     */
    private void drawHeaderLabels() {
        String title_left = ResourceUtils.getStringById(!percentMode ? R.string.qt_shareholder_hold_number : R.string
                .qt_ark_etf_percent);
        // The right title is the same in both modes.
        String title_right = ResourceUtils.getStringById(R.string.cm_close_price);

        Paint textPaint = new Paint();
        textPaint.setColor(ResourceUtils.getColor(R.color.color_999999));
        textPaint.setTextSize(Dimens.itemHeight);
        textPaint.setAntiAlias(true);// 设置画笔的锯齿效果

        canvas.drawText(title_left, this.contentRect.left, this.contentRect.top - ChartSizes.gridSpacing - UiUtil
                .dipToPxInt(17), textPaint);
        canvas.drawText(title_right, this.contentRect.right - this.textPaint.measureText(title_right), this
                .contentRect.top - ChartSizes.gridSpacing - UiUtil.dipToPxInt(17), textPaint);
    }

    /**
     * Writes the dates of the first and last entries of the first data set at the two ends of
     * extraRect. If there are no sets, no entries or entries of another type, the exception is
     * caught and no dates are drawn.
     */
    private void drawDateLabels2() {
        try {
            List<YAxisDataSet> sets = dataProvider.getDataSets();
            YAxisDataSet yADS = sets.get(0);
            List<HoldRecordingBean.Content> ary = yADS.getEntries();
            HoldRecordingBean.Content start = ary.get(0);
            HoldRecordingBean.Content end = ary.get(ary.size() - 1);

            String startD = start.getDate();
            String endD = end.getDate();

            canvas.drawText(startD, this.extraRect.left, this.extraRect.top + ChartSizes.gridSpacing + UiUtil
                    .dipToPxInt(5), textPaint);
            canvas.drawText(endD, this.extraRect.right - this.textPaint.measureText(endD), this.extraRect.top +
                    ChartSizes.gridSpacing + UiUtil.dipToPxInt(5), textPaint);
        } catch (Exception e) {

        }
    }

    /**
     * Builds a path that rises from the bottom at the first point, follows each value and drops
     * back to the bottom at the last point. It fills that path with a vertical gradient that
     * starts at the highest value seen.
     */
    protected void drawGradientArea(T dataSet) {

        if (!dataSet.isVisible()) {
            return;
        }

        if (!dataSet.isDrawFill()) {
            return;
        }

        double valueFrom = dataSet.getYMin2();
        double valueTo = dataSet.getYMax2();
        stickPaint.setColor(dataSet.getColor());
        stickPaint.setStrokeWidth(dataSet.getLineWidth());

        Path path = new Path();
        List<ChartEntry> sorted = dataSet.getEntries();

        float gridLineSpaceWidth = indexRect.width() / (getLastIndex());

        float dotX;
        if (getLastIndex() == visibleCount - 1) {
            dotX = indexRect.left;
        } else {
            dotX = indexRect.left + gridLineSpaceWidth / 2;
        }


        int count = sorted.size();
        // maxValue starts at 0, so when every value is negative the gradient starts at the zero
        // level.
        double maxValue = 0;
        for (int index = 0; index < count; index++) {
            ChartEntry ce = sorted.get(index);
            if (ce == null) {
                dotX = dotX + gridLineSpaceWidth;
                continue;
            }

            double yOrigin = StringUtils2.parseDoubleOrZero(ce.getY());

            /**yValue - valueFrom相当于得到yValue与valueFrom之间的垂直距离
             * (yValue - valueFrom) / (valueTo - valueFrom)相当于得到yValue - valueFrom 与
             * valueTo之间垂直距离的百分比
             * y4Dot 得到 yValue在y轴的偏移量
             */
            double y4Dot = indexRect.height() * (1 - (yOrigin - valueFrom) / (valueTo - valueFrom)) + indexRect.top;

            // The first point opens the path on the bottom edge and the last adds the drop back
            // down. A fill closes the shape along the bottom.
            if (index == 0) {
                path.moveTo(dotX, indexRect.bottom);
                path.lineTo(dotX, (float) y4Dot);
            } else if (index == count - 1) {
                path.lineTo(dotX, (float) y4Dot);
                path.lineTo(dotX, indexRect.bottom);
            } else {
                path.lineTo(dotX, (float) y4Dot);
            }

            if (maxValue < yOrigin) {
                maxValue = yOrigin;
            }

            // Example: YMin2 0, YMax2 200 and a maximum of 150 on a 100 px rect whose top is at 20
            // give 100 * (1 - 0.75) + 20 = 45.
            float y4Max = (float) (indexRect.height() * (1 - (maxValue - valueFrom) / (valueTo - valueFrom)) + indexRect.top);

            // The shader is rebuilt at every point, so the one left at the end starts at the
            // maximum over all points. Right-axis sets fade one color pair from y4Max to the
            // bottom, and other sets use another pair.
            LinearGradient mShader = null;
            try {
                if (dataSet.getAxisDependency().equals(AxisConfig.AxisSide.RIGHT)) {
                    // 蓝色 7BEE
                    mShader = new LinearGradient(indexRect.left, y4Max, indexRect.left, indexRect.bottom,
                            ResourceUtils.getColor(R.color.qt_ark_color_08007BEE), ResourceUtils
                                    .getColor(R.color.qt_ark_color_00007BEE),
                            Shader.TileMode.CLAMP);
                } else {
                    // 橙 9219
                    mShader = new LinearGradient(indexRect.left, y4Max, indexRect.left, indexRect.bottom,
                            ResourceUtils.getColor(R.color.qt_ark_color_08FF9219), ResourceUtils
                                    .getColor(R.color.qt_ark_color_00FF9219),
                            Shader.TileMode.CLAMP);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // If building the shader threw, for example because getAxisDependency() returned null,
            // a solid color is used instead.
            if (mShader != null) {
                gradientPaint.setShader(mShader);
            } else {
                gradientPaint.setColor(ResourceUtils.getColor(R.color.klineminsdown));
            }

            // Leaves after the shader update, so the last point counts for the gradient's top.
            if (index == count - 1) {
                path.lineTo(dotX, indexRect.height() + indexRect.top);
                break;
            }

            dotX = dotX + gridLineSpaceWidth;

        }

        // One draw per set, after the loop, with the paint left by the last point.
        canvas.drawPath(path, gradientPaint);
    }

    public void setPercentMode(boolean percentMode) {
        this.percentMode = percentMode;
    }

    @Override
    protected void drawAllSeries() {
        // The order of calls sets the layering: indicator lines and stick line first, then bars,
        // fill and markers, and the series last, on top.
        List<YAxisDataSet> dataSets = dataProvider.getDataSets();
        int index = -1;
        for (YAxisDataSet ds : dataSets) {
            index++;
            // The third set gets only drawSeries, and the return means any set after it is never
            // drawn.
            if (index == 2) {
                drawSeries((T) ds, index);
                return;
            }
            drawIndicatorLines((T) ds, indexRect);
            drawStickLine((T) ds);
            // Only the first set is drawn as bars; the second gets drawBarExtras instead.
            if (index == 0) {
                drawBarSet((T) ds);
            } else {
                drawBarExtras((T) ds);
            }

            // 路径
            drawGradientArea((T) ds);
            drawMarkers2((T) ds);
            drawSeries((T) ds, index);
        }
    }
}
