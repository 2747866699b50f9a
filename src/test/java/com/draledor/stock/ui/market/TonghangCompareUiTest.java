/*
 * Serves an empty data array for the peer-comparison request and opens TonghangCompareUi for stock
 * 00700. For each fragment of the activity that has a view, it waits until the no-data tip shows.
 * It then checks that the tip is visible and the data root gone, counting the pages checked; there
 * must be six.
 */
package com.draledor.stock.ui.market;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.draledor.stock.bean.quotation.StockBaseInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import brokerserver.BrokerServer;

/** The peer-comparison page (TonghangCompareUi): its six tabs, each a table of the same reply. */
@RunWith(RobolectricTestRunner.class)
public class TonghangCompareUiTest {
    @ClassRule
    public static TemporaryFolder data = new TemporaryFolder();
    private static BrokerServer server;

    /** The stand-in starts before the Application, which points the app's domains at it. */
    @BeforeClass
    public static void startServer() throws Exception {
        // One reply serves every tab: ok true with empty data is the case without peer data.
        Path reply = data.getRoot().toPath().resolve("POST/hq/queryFinMPCompare.json");
        Files.createDirectories(reply.getParent());
        Files.write(reply, "{\"ro\": {\"ok\": true, \"respCode\": \"0000\", \"respMsg\": \"\"}, \"data\": []}"
                .getBytes(StandardCharsets.UTF_8));
        server = new BrokerServer(data.getRoot().toPath(), 0, 0).pointApp();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        if (server != null) server.close();
        System.clearProperty("broker.http");
        System.clearProperty("broker.socket");
    }

    @Test
    public void stockWithoutPeerDataShowsTheRetryTipOnEveryTab() throws Exception {
        Intent intent = new Intent().putExtra("stock_base_info", new StockBaseInfo("Tencent", "00700", 10000));
        ActivityController<TonghangCompareUi> controller = Robolectric.buildActivity(TonghangCompareUi.class, intent).setup();
        try {
            int tabs = 0;
            // getFragments lists only the activity's direct fragments; those without a view are
            // skipped and not counted.
            for (Fragment page : controller.get().getSupportFragmentManager().getFragments()) {
                View view = page.getView();
                if (view == null) continue;
                View tip = view.findViewById(com.dordevo.quotes.R.id.finance_chart_no_data_grade);
                // Up to 100 passes of 50 ms, about 5 seconds per tab, sleeping before each idle so
                // background replies can post to the main looper.
                for (int i = 0; i < 100 && tip.getVisibility() != View.VISIBLE; i++) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                // The fragment's class name is the failure message, so a failure names the tab.
                assertEquals(page.getClass().getSimpleName(), View.VISIBLE, tip.getVisibility());
                assertEquals(page.getClass().getSimpleName(), View.GONE,
                        view.findViewById(com.dordevo.quotes.R.id.tongbi_data_root).getVisibility());
                tabs++;
            }
            // A tab never created with a view would lower this count.
            assertEquals(6, tabs);
        } finally {
            // In finally, so the activity is torn down even when an assertion fails.
            controller.pause().stop().destroy();
        }
    }
}
