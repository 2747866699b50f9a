/*
 * Maps a touch X coordinate to an index into a K-line or minute chart's data, and maps a
 * minute-chart value to a Y coordinate. It reads the bar width, the plot rectangle and the data
 * from the chart server passed in. The lazily created shared instance keeps no state of its own.
 * The index methods return -1 for a server of the wrong type or missing data, 0 left of the plot,
 * and clamp positions past the end to the last index.
 */
package com.draledor.stock.ui.widget.kChart.utils;

import android.graphics.RectF;
import android.view.View;

import com.draledor.stock.ui.widget.kChart.entity.chartbean.AbstractKlineChartBean;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.LastDayQuote;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData;
import com.draledor.stock.ui.widget.kChart.server.AbstractChartServer;
import com.draledor.stock.ui.widget.kChart.server.AbstractIndicatorChartServer;
import com.draledor.stock.ui.widget.kChart.server.CandleChartServer;

import java.util.ArrayList;
import java.util.List;

public class ChartHitTester {

    private static ChartHitTester instance;

    /**
     * Created on the first call and reused by every later call.
     */
    public static ChartHitTester getInstance() {
        if (instance == null) {
            instance = new ChartHitTester();
        }
        return instance;
    }

    /**
     * 根据X坐标计算K线图的数据索引
     *
     * @param view 图表所在视图（用于获取X偏移）
     * @param chartServer 图表对象
     * @param x 触摸X坐标
     * @return 数据索引，-1表示无效
     */
    public int getTradeIndexAt(View view, AbstractChartServer chartServer, float x) {
        if (!(chartServer instanceof CandleChartServer)) {
            return -1;
        }

        CandleChartServer candleServer = (CandleChartServer) chartServer;
        float barWidth = candleServer.getBarWidth();
        AbstractKlineChartBean chartData = (AbstractKlineChartBean) candleServer.getData();

        if (chartData == null) {
            return -1;
        }

        List<?> klineData = chartData.cellTradeEntities;
        if (klineData.isEmpty()) {
            return -1;
        }

        RectF candleRect = candleServer.getCandleRect();
        // Without a candle rectangle, the plot is taken to start at the view's left edge.
        float startX = candleRect == null
                ? view.getLeft()
                : candleRect.left + view.getLeft();

        // Adding 0.5 before truncation rounds to the nearest bar: startX 10, barWidth 8 and x 30
        // give 2.5 + 0.5, so index 3.
        int index = (int)((Math.abs(x) - startX) / barWidth + 0.5);
        int dataTotalSize = klineData.size();

        // A touch left of the plot selects the first bar rather than returning -1.
        if (x < startX || index < 0) {
            return 0;
        }
        return index >= dataTotalSize ? dataTotalSize - 1 : index;
    }

    /**
     * 根据X坐标计算分钟指标图的数据索引
     *
     * @param view 图表所在视图（用于获取X偏移）
     * @param chartServer 图表对象
     * @param x 触摸X坐标
     * @return 数据索引，-1表示无效
     */
    public int getMinsTradeIndexAt(View view, AbstractChartServer chartServer, float x) {
        if (!(chartServer instanceof AbstractIndicatorChartServer)) {
            return -1;
        }

        AbstractIndicatorChartServer indicatorServer = (AbstractIndicatorChartServer) chartServer;
        float barWidth = indicatorServer.getBarWidth();
        RectF candleRect = indicatorServer.getCandleRect();
        MinsChartData chartData = (MinsChartData) indicatorServer.getData();

        if (chartData == null) {
            return -1;
        }

        ArrayList<LastDayQuote> minsData = chartData.allMinsTradeEntitysList;
        float startX = candleRect.left + view.getLeft();

        // Truncates without rounding, so the same startX 10, barWidth 8 and x 30 give index 2, the
        // bar whose span contains x.
        int index = (int)((Math.abs(x) - startX) / barWidth);
        int dataTotalSize = minsData.size();

        if (x < startX || index < 0) {
            return 0;
        }
        // With an empty minute list and x inside the plot, this clamp yields -1.
        return index >= dataTotalSize ? dataTotalSize - 1 : index;
    }

    /**
     * 根据分钟数据值获取Y坐标
     *
     * @param chartServer 图表对象
     * @param value 数值
     * @return Y坐标
     */
    public float getYForMinsValue(AbstractChartServer chartServer, float value) {
        if (!(chartServer instanceof AbstractIndicatorChartServer)) {
            return 0;
        }

        AbstractIndicatorChartServer indicatorServer = (AbstractIndicatorChartServer) chartServer;
        MinsChartData chartData = (MinsChartData) indicatorServer.getData();

        if (chartData == null) {
            return 0;
        }

        RectF candleRectF = indicatorServer.getCandleRect();
        float minValue = chartData.minValueMins;
        float maxValue = chartData.maxValueMins;
        // The fraction is inverted because screen Y grows downward: min 10, max 20 and value 15,
        // with top 100 and height 200, give 0.5 and Y 200; the max maps to the top and the min to
        // the bottom.
        float diff = 1.0f - (value - minValue) / (maxValue - minValue);

        return diff * candleRectF.height() + candleRectF.top;
    }

}
