/*
 * Fetches simple quote snapshots for a list of stock codes and blocks the calling thread until the
 * request finishes. It builds a JSON array of code and type pairs, sends it through SnapshotApi,
 * and turns each response row into a MetricsSnapshot. Each snapshot is added to the returned list
 * and cached by security code, and getPrice reads that cache later.
 */
package app.quote.api;

import androidx.annotation.NonNull;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.JSONArrayInstrumentation;
import com.dordevo.core.model.StockCode;
import com.dordevo.quote.model.SimpleSnapshotResp;
import com.draledor.common.tools.TextFormatUtils;

import app.api2.ApiFactory;
import app.geom.MetricsSnapshot;
import callback.ResultObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快照仓库
 */
@Instrumented
public final class SnapshotRepository {

    /**
     * Filled only from the response callback and never cleared, so entries from earlier loads stay
     * until overwritten.
     */
    private final Map<String, MetricsSnapshot> snapshotMap = new HashMap<>();

    // 同步请求：阻塞当前线程直到请求结束
    private List<MetricsSnapshot> fetchSnapshots(List<StockCode> codes) {
        JSONArray securityCodes = new JSONArray();
        for (StockCode beanQuote : codes) {
            JSONObject item = new JSONObject();
            try {
                item.put("securityCode", beanQuote.getCode());
                item.put("dataType", beanQuote.getType());
            } catch (JSONException e) {
            }
            // The item is appended even if a put threw, since the JSONException is swallowed.
            securityCodes.put(item);
        }
        final List<MetricsSnapshot> result = new ArrayList<>();
        // A count of one: the caller waits for a single countDown from onFinished.
        final CountDownLatch latch = new CountDownLatch(1);
        ApiFactory.create(SnapshotApi.class).querySimpleSnapshot(JSONArrayInstrumentation.toString(securityCodes)).subscribeDirect(new ResultObserver<List<SimpleSnapshotResp>>() {
            @Override
            public void onResult(@NonNull List<SimpleSnapshotResp> snapshotItemList) {
                for (SimpleSnapshotResp jpb : snapshotItemList) {
                    MetricsSnapshot bean = new MetricsSnapshot();
                    bean.setLabel(jpb.getSecurityCode());
                    bean.setCount(jpb.getDataType());
                    // Price strings become doubles: lastPrice goes to startY, preClosingPrice to
                    // startX, highAndLow to endX and highAndLowLimited to endY.
                    bean.setStartY(TextFormatUtils.parseDoubleOrZero(jpb.getLastPrice()));
                    bean.setStartX(TextFormatUtils.parseDoubleOrZero(jpb.getPreClosingPrice()));
                    bean.setEndX(TextFormatUtils.parseDoubleOrZero(jpb.getHighAndLow()));
                    bean.setEndY(TextFormatUtils.parseDoubleOrZero(jpb.getHighAndLowLimited()));
                    result.add(bean);
                    // A code repeated in the response overwrites its map entry, while the result
                    // list keeps both rows.
                    snapshotMap.put(bean.getLabel(), bean);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // The latch is released only here, so the waiting thread resumes only once
                // onFinished runs.
                latch.countDown();
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag and returns whatever rows had been collected, possibly
            // none.
            Thread.currentThread().interrupt();
        }
        return result;
    }

    public double getPrice(String code) {
        MetricsSnapshot bean = snapshotMap.get(code);
        if (bean == null) {
            return 0;
        }
        // startX holds the parsed preClosingPrice, and a code never loaded returns 0.
        return bean.getStartX();
    }

    public List<MetricsSnapshot> loadSnapshots(@NonNull List<StockCode> codes) {
        return fetchSnapshots(codes);
    }
}
