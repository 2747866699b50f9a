/*
 * Builds a small line chart of a guess record's series and draws it into an off-screen bitmap held
 * in a shared static cache. renderAndCache makes the bitmap and canvas and gets the series from
 * createGuessChart. A ChartRenderer then draws the series into an inset rectangle, and the bitmap
 * is stored under the stock code joined with the trade date. createGuessChart parses the text
 * entries, picks the display type through getGuessChartType, and sets the highlight, the zero
 * limit line and the Y range rule.
 */
package app.chart.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.dordevo.community.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry;
import com.draledor.stock.ui.widget.chart.server.ChartRenderer;
import com.draledor.stock.weibo.bean.StockGuessRecordDataBean;

import java.util.ArrayList;
import java.util.List;

import axis.AxisConfig;
import axis.LimitLine;
import app.chart.render.LineChartData;
import app.chart.series.LineSeries;

/**
 * 绘制竞猜图并缓存
 */
public class GuessChartRenderer {

    /**
     * Shared by every render. Because putBitmap keeps the first entry per key, rendering the same
     * record again leaves the older bitmap in place.
     */
    public static BitmapCache cache = new BitmapCache();

    /**
     * 竞猜折线图
     *
     * @param chartEntries 竞猜数据
     * @param dataType     市场类型
     * @param guessPoint   竞猜的点
     */
    public static LineSeries<LineChartData> createGuessChart(List<String> chartEntries, int dataType, int guessPoint) {
        List<ChartEntry> entries = new ArrayList<>();

        for (String chartEntry : chartEntries) {
            ChartEntry entry = new ChartEntry();

            // Entries are space-separated. Only lines with at least three fields are kept, and
            // only the first two become X and Y; e.g. "a b c" keeps a and b, while "a b" is
            // dropped.
            String[] split = chartEntry.split(" ");

            if (split.length >= 3) {

                entry.setX(split[0]);
                entry.setY(split[1]);

                entries.add(entry);
            }
        }

        LineChartData data = new LineChartData(entries, "");
        data.setDisplayType(getGuessChartType(dataType));
        data.setColor(ResourceUtils.getColor(R.color.chart_minsline));
        data.setLineWidth(1F);
        data.setHighlightLineWidth(1F);
        data.setFillEnabled(false);

        data.setHighlightEnabled(true);

        // Maps the one-based guess point to a zero-based index and keeps 0 at 0: 5 gives 4, while
        // 1 and 0 both give 0.
        if (guessPoint == 0) {
            data.setHighlightIndexes(new int[]{guessPoint});
        } else {
            data.setHighlightIndexes(new int[]{guessPoint - 1});
        }

        AxisConfig axisConfig = new AxisConfig(AxisConfig.AxisSide.RIGHT);
        LimitLine line = new LimitLine(0F);
        line.setLineColor(ResourceUtils.getColor(R.color.klineborder));
        line.setLabelPosition(LimitLine.LimitLabelPosition.INSIDE);

        axisConfig.removeAllLimitLines();
        axisConfig.addLimitLine(line);
        data.setAxisConfig(axisConfig);
        data.setYRangeCalculator((maxY, minY) -> {
            double max = maxY;
            double min = minY;

            // 最大值为 0 时使用固定范围
            if (max == 0D) {
                max = 1000D;
                min = -1000D;
            }

            // A flat series would give a zero-height range, so it is widened by a tenth of its
            // size: 50 and 50 become 55 and 45. When max is 0, the branch above has already set
            // ±1000.
            if (max == min) {
                double band = Math.abs(max) * 0.1D;
                max += band;
                min -= band;
            }

            return new double[]{max, min};
        });

        LineSeries<LineChartData> lineSeries = new LineSeries<>(data);
        lineSeries.setTextSize(dataType);
        lineSeries.setLineWidth(0);
        lineSeries.setShowFill(false);

        return lineSeries;
    }

    /**
     * @param source   竞猜行为数据
     * @param lineData 竞猜的折现图数据
     */
    public static void renderAndCache(StockGuessRecordDataBean.StockGuessRecordBean source, int guessPoint, List<String> lineData) {
        // Nothing is drawn or cached for a null or empty series.
        if (lineData != null && lineData.size() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(UiUtil.dipToPxInt(71), UiUtil.dipToPxInt(43), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);

            LineSeries<LineChartData> lineSeries = createGuessChart(lineData, source.getDataType(), source.getStockGuessPoint());

            // The plot area is inset 10 px on the left, top and right and 20 px at the bottom
            // inside the bitmap.
            RectF rect = new RectF(10, 10, UiUtil.dipToPxInt(71) - 10, UiUtil.dipToPxInt(43) - 20);
            ChartRenderer renderer = new ChartRenderer(null);
            renderer.setDataProvider(lineSeries);
            renderer.setupBounds(canvas, rect, rect, rect, rect, 1F, 0, 0);
            renderer.draw();

            // Detaches the series so the renderer holds no reference to it after drawing.
            renderer.setDataProvider(null);

            GuessChartRenderer.cache.putBitmap(source.getStockCode() + source.getTradeDate(), bitmap);
        }
    }

    public static int getGuessChartType(int type) {
        // Category 10000 gives 211 for type 10009 and 83 otherwise, 30000 gives 61, and 20000 or
        // any other category gives 98.
        int category = StockCodeUtils.marketCategory(type);
        if (category != 10000) {
            if (category != 20000) {
                if (category != 30000) {
                    return 98;
                }
                return 61;
            }
            return 98;
        }
        if (type == 10009) {
            return 211;
        }
        return 83;
    }

}
