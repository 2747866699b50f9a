/*
 * Tests CorporateScheduleVM, which loads a stock's event list from the broker server and matches
 * each event to the daily kline of its day. The answer method writes each JSON body, wrapped in a
 * success envelope, to the file the server reads for that path. The remindList method starts the
 * server, builds the view model for the stock, observes its list and requests the first page, then
 * pumps the main looper until the list is posted. One test checks prices and changes taken from
 * out-of-order kline rows. The other checks that events still post when the kline request fails.
 */
package com.draledor.stock.ui.market.fragment.consult.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.dordevo.config.AppConfigInitializer;
import com.dordevo.quotes.ui.detail.center.bean.ScheduleBean;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.ui.market.fragment.consult.schedule.viewmodel.CorporateScheduleVM;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import app.quotes.AppConfig;
import brokerserver.BrokerServer;

/**
 * The company-events list's data (CorporateScheduleVM, as CorporateScheduleListFragment loads it): the events the
 * broker's server answers, each given the close and the change of its day from the daily klines.
 */
@RunWith(RobolectricTestRunner.class)
public class CorporateScheduleVMTest {
    /**
     * Envelope up to the data field. The answer method closes it with one brace after the body.
     */
    private static final String OK = "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null},\"data\":";

    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private BrokerServer server;

    @After
    public void stop() throws Exception {
        if (server != null) server.close();
        System.clearProperty("broker.http");
        System.clearProperty("broker.socket");
    }

    /**
     * For example, /hq/queryBatchKlineByDate is read from POST/hq/queryBatchKlineByDate.json under
     * the folder. Parent folders are made because Files.write does not create them.
     */
    private void answer(String path, String json) throws Exception {
        File file = new File(data.getRoot(), "POST" + path + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), (OK + json + "}").getBytes(StandardCharsets.UTF_8));
    }

    /** The remind list of the HK stock 00700 as the list page asks for its first page. */
    private List<ScheduleBean> remindList() throws Exception {
        server = new BrokerServer(data.getRoot().toPath(), 0, 0).pointApp();
        AppConfigInitializer.applyBuildConfig();
        AppConfig.isDebugMode = true;
        // initParams must run before the load, since the request takes its code from there.
        CorporateScheduleVM vm = new CorporateScheduleVM(RuntimeEnvironment.getApplication());
        vm.initParams("00700", 10000);
        Object[] posted = {null};
        boolean[] done = {false};
        // observeForever needs no lifecycle owner. The loop below ends at the first posted list.
        vm.getCorporateScheduleBean().observeForever(list -> { posted[0] = list; done[0] = true; });
        vm.loadStockEventRemindList("all", 1, 20);
        // At most 100 rounds of idle and 50 ms sleep, about five seconds, while the requests
        // finish off the main thread.
        for (int i = 0; i < 100 && !done[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("no events posted", done[0]);
        @SuppressWarnings("unchecked") List<ScheduleBean> list = (List<ScheduleBean>) posted[0];
        return list;
    }

    @Test
    public void eachEventGetsTheCloseAndChangeOfItsDay() throws Exception {
        // The events come in the order first, third, fourth and second by day of the kline rows,
        // and the last event's day has no row at all. The first event and the first row carry a
        // time after the date, so matching uses the day alone.
        answer("/cms/stock-event/remind-list", "["
                + "{\"stockCode\":\"00700\",\"dataType\":\"10000\",\"displayDate\":\"2025-05-14 16:00\",\"subEventName\":\"Results\",\"subEventCode\":\"101\"},"
                + "{\"stockCode\":\"00700\",\"dataType\":\"10000\",\"displayDate\":\"2025-05-12\",\"subEventName\":\"Dividend\",\"subEventCode\":\"201\"},"
                + "{\"stockCode\":\"00700\",\"dataType\":\"10000\",\"displayDate\":\"2025-05-13\",\"subEventName\":\"AGM\",\"subEventCode\":\"301\"},"
                + "{\"stockCode\":\"00700\",\"dataType\":\"10000\",\"displayDate\":\"2025-06-30\",\"subEventName\":\"Later\",\"subEventCode\":\"102\"}]");
        // rows: date, open, close, high, low, volume, previous close; the rows need not follow the events' order
        answer("/hq/queryBatchKlineByDate", "{\"tradeData\":["
                + "[\"2025-05-12 00:00\",\"9.8\",\"11\",\"11.2\",\"9.7\",\"100\",\"10\"],"
                + "[\"2025-05-13\",\"11\",\"10.5\",\"11\",\"10.4\",\"100\",\"0\"],"
                + "[\"2025-05-14\",\"10.5\",\"10.5\",\"10.8\",\"10.2\",\"100\",\"10.5\"]]}");

        List<ScheduleBean> events = remindList();

        assertEquals(4, events.size());
        assertEquals("10.5", events.get(0).getLastPrice()); // found by scanning: its own row is not at its index
        assertEquals(TextFormatUtils.formatSignedPercent(0.0), events.get(0).getHighLowRate());
        assertEquals("11", events.get(1).getLastPrice());
        // The change is close minus previous close over previous close: (11 - 10) / 10 = 0.1,
        // formatted the same way as the code under test.
        assertEquals(TextFormatUtils.formatSignedPercent((11 - 10) / 10.0), events.get(1).getHighLowRate());
        assertEquals("10.5", events.get(2).getLastPrice());
        // Here the previous close is "0", and that leaves the change blank.
        assertEquals("", events.get(2).getHighLowRate()); // no previous close: no change
        assertNull(events.get(3).getLastPrice()); // a day without a kline keeps no price
        // The month-day and the year are split out of the event's display date, and the time part
        // is dropped.
        assertEquals("05-14", events.get(0).getDate());
        assertEquals("2025", events.get(0).getYear());
    }

    @Test
    public void eventsWithoutKlinesArePostedAsTheyCame() throws Exception {
        answer("/cms/stock-event/remind-list",
                "[{\"stockCode\":\"00700\",\"dataType\":\"10000\",\"displayDate\":\"2025-05-12\",\"subEventName\":\"Dividend\"}]");
        List<ScheduleBean> events = remindList(); // the kline request is answered 404

        // The event count, its name and its missing price all match the answer, so the list is
        // posted as it came.
        assertEquals(1, events.size());
        assertEquals("Dividend", events.get(0).getSubEventName());
        assertNull(events.get(0).getLastPrice());
    }
}
