package com.draledor.stock.ui.market.detail.tab.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.quotes.AppConfig;
import brokerserver.BrokerServer;

/**
 * A fund's profile (ProfileDetailFragment, as ProfileDetailFragment.start opens it on its performance tab): the four
 * tabs, and the fund's return over each period the broker's server answers, signed to two decimals.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileDetailFragmentTest {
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

    @Test
    public void performanceTabShowsTheFundsReturnPerPeriod() throws Exception {
        File answer = new File(data.getRoot(), "POST/hq/etf/queryEtfPerformance.json");
        answer.getParentFile().mkdirs();
        Files.write(answer.toPath(), (OK + "{\"values\":[{\"tenor\":\"PCT1M\",\"performance\":\"1.234\"},"
                + "{\"tenor\":\"PCT3M\",\"performance\":\"-2.5\"},{\"tenor\":\"PCTYTD\",\"performance\":\"\"}]}}")
                .getBytes(StandardCharsets.UTF_8));
        server = new BrokerServer(data.getRoot().toPath(), 0, 0).pointApp();
        AppConfigInitializer.applyBuildConfig();
        AppConfig.isDebugMode = true;

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ProfileDetailFragment.start(host, new StockBaseInfo("Tracker Fund", "02800", 10002), 1);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        ActivityController<?> controller = Robolectric.buildActivity(
                Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup();
        try {
            View root = controller.get().getWindow().getDecorView();
            for (int i = 0; i < 100 && find(root, "+1.23") == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            for (String tab : new String[]{"Overview", "Performance", "NAV History", "Dividends"}) {
                assertNotNull(tab, find(root, tab));
            }
            assertEquals("+1.23", text(row(root, "1M")));
            assertEquals("-2.50", text(row(root, "3M")));
            assertEquals("--", text(row(root, "YTD"))); // no return for the period
            assertNull(find(root, "5Y")); // periods the server leaves out have no button
        } finally {
            controller.pause().stop().destroy(); // ends the quote polling onResume started
        }
    }

    /** The period button whose title is the given text. */
    private static ViewGroup row(View root, String title) {
        View view = find(root, title);
        assertNotNull(title, view);
        return (ViewGroup) view.getParent();
    }

    private static String text(ViewGroup row) {
        return ((TextView) row.findViewById(com.dordevo.quotes.R.id.tv_value)).getText().toString();
    }

    private static View find(View view, String text) {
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
