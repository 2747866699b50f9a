/*
 * Starts a BrokerServer over an empty folder, so no reply exists, and opens ProfileUI for the HK
 * stock 00700 at position 0. After one idle of the main looper, it searches the window's view tree
 * for the Company, Buy-backs and Executives labels. The activity is then paused, stopped and
 * destroyed even when a check fails.
 */
package com.draledor.stock.ui.market;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draledor.stock.bean.quotation.StockBaseInfo;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import brokerserver.BrokerServer;

/** The company-profile page (ProfileUI, as ProfileUI.start opens it) shows an HK stock's tabs, buy-backs included. */
@RunWith(RobolectricTestRunner.class)
public class ProfileUITest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private BrokerServer server;

    @After
    public void stop() throws Exception {
        if (server != null) server.close();
        System.clearProperty("broker.http");
        System.clearProperty("broker.socket");
    }

    @Test
    public void hkStockShowsItsProfileTabs() throws Exception {
        // No reply files are written, so the tab labels must appear without any server data.
        server = new BrokerServer(data.getRoot().toPath(), 0, 0).pointApp();
        Intent intent = new Intent().putExtra("stock_base_info", new StockBaseInfo("Tencent", "00700", 10000))
                .putExtra("PROFILEPOSITION", 0);
        ActivityController<ProfileUI> controller = Robolectric.buildActivity(ProfileUI.class, intent).setup();
        // A single idle: the labels must be there once queued main-thread work has run, with no
        // waiting on the network.
        shadowOf(Looper.getMainLooper()).idle();
        View root = controller.get().getWindow().getDecorView();
        try {
            assertNotNull(find(root, "Company"));
            assertNotNull(find(root, "Buy-backs"));
            assertNotNull(find(root, "Executives"));
        } finally {
            controller.pause().stop().destroy(); // ends the quote polling onResume started
        }
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the string exactly, or
     * null; contentEquals compares against the CharSequence, so styled text also matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
