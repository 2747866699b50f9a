/*
 * Puts an intraday chart into the disk string cache under the files directory, then asks
 * GetNetworkDataUtil for type 50001 of the same code and counts the callbacks. The assertions run
 * straight after loadMinsData returns, without idling the looper, so the cached chart must be
 * delivered inside the call.
 */
package com.draledor.stock.ui.market.chart;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.draledor.stock.tool.DiskStringCache;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GetNetworkDataUtilTest {

    /** A cached intraday chart of type 50001 reaches the caller once, with its 331 points. */
    @Test
    public void cachedMins50001DeliveredOnceWith331Points() {
        Context context = RuntimeEnvironment.getApplication();
        // The key is the code passed below followed by MinsDataBean; the cached chart has a
        // previous close and no trade points.
        DiskStringCache.getCacheForDir(context.getFilesDir())
                .put2("CODE1MinsDataBean", "{\"data\":{\"preClosePrice\":\"10\",\"tradeData\":[]}}");
        final List<MinsChartData> delivered = new ArrayList<>();
        new GetNetworkDataUtil(context).loadMinsData(1, 50001, "CODE1", true, new GetNetworkDataUtil.MinsCallback() {
            @Override public void onStart(int tag) { }
            @Override public void onData(MinsChartData chartData) { delivered.add(chartData); }
        });
        // Exactly one delivery: a second callback before the call returns fails here.
        assertEquals(1, delivered.size());
        // The point count the chart is sized for, even though the cached trade data is empty.
        assertEquals(331, delivered.get(0).maxShow);
    }
}
