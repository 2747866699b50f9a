/*
 * Opens the fund profile through ProfileDetailFragment.start from a plain activity. It then builds
 * the activity that start asked for from the recorded intent and checks the tab labels and the
 * fund's name in its window. No answer files are written, so the checks rest on the fund passed to
 * start and on the page's fixed labels. The controller is driven to destroy in finally, and stop
 * closes the server and clears the broker properties.
 */
package com.draledor.stock.ui.market.detail.tab.profile;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordevo.config.AppConfigInitializer;
import com.draledor.stock.bean.quotation.StockBaseInfo;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


import app.quotes.AppConfig;
import brokerserver.BrokerServer;

/**
 * A fund's profile (ProfileDetailFragment, as ProfileDetailFragment.start opens it on its performance tab): the fund's
 * name over the four tabs, the performance tab with its monthly / yearly lists.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileDetailFragmentTest {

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
    public void startOpensTheFundsProfileOnItsTabs() throws Exception {
        server = new BrokerServer(data.getRoot().toPath(), 0, 0).pointApp();
        AppConfigInitializer.applyBuildConfig();
        AppConfig.isDebugMode = true;

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ProfileDetailFragment.start(host, new StockBaseInfo("Tracker Fund", "02800", 10002), 1);
        // Robolectric records started intents instead of launching them. The next one is taken and
        // its target class is loaded by name, so the test need not know which activity start uses.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        ActivityController<?> controller = Robolectric.buildActivity(
                Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup();
        try {
            // One idle lets posted fragment transactions and layout work finish before the tree is
            // searched.
            shadowOf(Looper.getMainLooper()).idle();
            View root = controller.get().getWindow().getDecorView();
            for (String tab : new String[]{"Overview", "Performance", "NAV History", "Dividends", "Monthly", "Yearly"}) {
                assertNotNull(tab, find(root, tab)); // the performance tab is the one opened, with its own two tabs
            }
            assertNotNull(find(root, "Tracker Fund"));
        } finally {
            controller.pause().stop().destroy(); // ends the quote polling onResume started
        }
    }

    private static View find(View view, String text) {
        // Unlike find in the other files, only shown views count: the view and its ancestors must
        // be visible and attached. Labels on pages that are not on screen therefore do not satisfy
        // the check.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
