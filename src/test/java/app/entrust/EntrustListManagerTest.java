/*
 * Exercises the singleton entrust-list manager: how market and status codes map to categories and
 * directions, how cancelling marks one order in the cached JSON, and how a repeated request is
 * answered from the cache. The tests write JSON straight into the shared request cache under the
 * key the manager reads. They then poll for a bounded time, draining the main looper each round,
 * because results arrive after the call returns.
 */
package app.entrust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.draledor.stock.ui.widget.kChart.entity.basebean.LastDayTradeListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import callback.ListCallback;
import com.dordevo.global.application.TestHsApplication;
import common.json.JsonParser;
import em.HsSuspendRequest;
import router.ProviderHub;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EntrustListManagerTest {

    @Test
    public void statusCodesSplitIntoDealsAndOrdersByMarket() {
        EntrustListManager manager = EntrustListManager.getInstance();
        // The category depends on both the market and the status code: status "5" in market 10001
        // gives "1", and "A" in market 20001 gives "2".
        assertEquals("1", manager.mapStatusCode(10001, "5"));
        assertEquals("2", manager.mapStatusCode(20001, "A"));
        // the third market has no "A"/"E" orders, and an unknown market none at all
        assertEquals("", manager.mapStatusCode(30001, "A"));
        assertEquals("2", manager.mapStatusCode(30001, "7"));
        assertEquals("", manager.mapStatusCode(40001, "5"));
        // The second and third arguments together pick the direction code: "2" with "1" gives "3",
        // and "E" with "2" gives "2".
        assertEquals("3", manager.mapDirectionForEntrust(10001, "2", "1"));
        assertEquals("2", manager.mapDirectionForEntrust(10001, "E", "2"));
    }

    @Test
    public void cancellingMarksOnlyThatOrderInTheCachedList() throws Exception {
        // no list was requested yet, so the cache key is the empty one
        HsSuspendRequest.getInstance().putCache("",
                "[{\"entrustId\":\"A\",\"canBeCanceled\":\"1\"},{\"entrustId\":\"B\",\"canBeCanceled\":\"1\"}]");
        // Cancelling B must change only B's canBeCanceled to "0" in the cached JSON and leave A at
        // "1".
        EntrustListManager.getInstance().cancelEntrust("B");
        List<LastDayTradeListBean> list = null;
        // Up to 50 rounds, 50 ms apart. Each round drains the main looper and parses the cache
        // again, and stops once B shows "0".
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            list = JsonParser.parseArray(HsSuspendRequest.getInstance().getCache(""), LastDayTradeListBean.class);
            if ("0".equals(list.get(1).getCanBeCanceled())) break;
            Thread.sleep(50);
        }
        assertEquals("1", list.get(0).getCanBeCanceled());
        assertEquals("0", list.get(1).getCanBeCanceled());
        // A key that was never written reads back as null, not as an empty list.
        assertNull(HsSuspendRequest.getInstance().getCache("never-loaded"));
    }

    @Test
    @Config(application = TestHsApplication.class) // the cache key names the user
    public void mergingKeepsEachMinutesOwnBestOrders() throws Exception {
        // an open buy at 10:01 and an open sell at 10:05, each the only order of its minute
        String json = "[{\"stockCode\":\"00700\",\"status\":\"2\",\"entrustBs\":\"1\",\"entrustPrice\":\"10\","
                + "\"entrustDate\":\"2024-05-06\",\"entrustTime\":\"10:01:00\"},"
                + "{\"stockCode\":\"00700\",\"status\":\"2\",\"entrustBs\":\"2\",\"entrustPrice\":\"11\","
                + "\"entrustDate\":\"2024-05-06\",\"entrustTime\":\"10:05:00\"}]";
        List<List<LastDayTradeListBean>> delivered = new ArrayList<>();
        ListCallback<LastDayTradeListBean> listener = list -> {
            // Records a copy of each non-null list, so later changes to the delivered list do not
            // alter what the test counts.
            if (list != null) delivered.add(new ArrayList<>(list));
        };
        EntrustListManager manager = EntrustListManager.getInstance();
        manager.requestEntrustList("00700.HK", 10001, 0, "20240506", listener);
        // The key is the user id followed by a suffix made of the requested day and the trailing 0
        // argument, so this JSON lands where the second request looks.
        HsSuspendRequest.getInstance().putCache(ProviderHub.getUserinfoProvider().getUid() + "_k_20240506_0", json);
        // the same stock again is answered from the cached list
        manager.requestEntrustList("00700.HK", 10001, 0, "20240506", listener);
        // Sleeps before each drain so the background result can be posted. It stops as soon as
        // anything is delivered and gives up after about 2.5 seconds.
        for (int i = 0; i < 50 && delivered.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only one non-null list arrives, and it holds both orders: they fall in different
        // minutes, so merging drops neither.
        assertEquals(1, delivered.size());
        assertEquals(2, delivered.get(0).size());
    }
}
