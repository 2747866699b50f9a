/*
 * Starts MainIndexUi for an HK stock through its start method and builds the activity from the
 * recorded intent. It checks the report-type tab labels, the tab count and the name shown. It then
 * clicks the second tab and the first, and checks that the year-on-year switch mTb shows and then
 * hides. The broker server is built on an empty temporary folder, and the controller is destroyed
 * in finally.
 */
package com.draledor.stock.ui.market.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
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

/**
 * A stock's main financial indicators (MainIndexUi, as MainIndexUi.start opens it): the report-type tabs of an HK
 * stock, and the year-on-year switch, which only the single report types offer.
 */
@RunWith(RobolectricTestRunner.class)
public class MainIndexUiTest {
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
    public void reportTabsAndTheYearOnYearSwitch() throws Exception {
        server = new BrokerServer(data.getRoot().toPath(), 0, 0).pointApp();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MainIndexUi.start(host, new StockBaseInfo("Tencent", "00700", 10000));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        // Built from the recorded intent, so the stock passed to start reaches the activity
        // through its extras.
        ActivityController<MainIndexUi> controller = Robolectric.buildActivity(MainIndexUi.class, started).setup();
        try {
            shadowOf(Looper.getMainLooper()).idle();
            MainIndexUi page = controller.get();
            View root = page.getWindow().getDecorView();
            for (String tab : new String[]{"Annual", "Q1", "Interim", "Q3"}) {
                assertNotNull(tab, find(root, tab));
            }
            // The grid's children are the tabs in adapter order, which the clicks below rely on.
            GridView tabs = root.findViewById(com.dordevo.quotes.R.id.gridView);
            assertEquals(5, tabs.getAdapter().getCount()); // "all" first, then the four report types
            // The name view shows the name given in the StockBaseInfo passed to start.
            assertEquals("Tencent", ((TextView) root.findViewById(com.dordevo.quotes.R.id.name)).getText().toString());

            // Position 1 is the first single report type. The idle lets the click's work finish
            // before visibility is read.
            tabs.performItemClick(tabs.getChildAt(1), 1, 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, page.mTb.getVisibility());
            // Position 0, the combined tab, hides the switch again, so the check covers both
            // directions.
            tabs.performItemClick(tabs.getChildAt(0), 0, 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, page.mTb.getVisibility());
        } finally {
            // Runs even when an assertion fails, so the activity does not outlive the test.
            controller.pause().stop().destroy();
        }
    }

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
