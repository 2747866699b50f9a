/*
 * Serves a US pre- and after-market list whose one row has a close price of two dashes. It opens
 * the list fragment in CommonActivity and polls until both the row's name and its last price
 * appear. The wait runs up to 200 rounds of idling the main looper and sleeping 50 ms, about 10
 * seconds, and stops at the first round that finds both texts. The server is closed and the broker
 * properties are cleared after the test.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordevo.config.AppConfigInitializer;
import com.draledor.activity.CommonActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.quotes.AppConfig;
import brokerserver.BrokerServer;

/** The US pre-market list shows its rows, also one whose close price is still a placeholder. */
@RunWith(RobolectricTestRunner.class)
public class BeforAfterTradeListTest {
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
    public void aRowWithoutAClosePriceStillShows() throws Exception {
        File answer = new File(data.getRoot(), "POST/hq/queryPUpAndDownListUs.json");
        answer.getParentFile().mkdirs();
        // closePrice is the placeholder --, while lastPrice 181.20 and preClosePrice 180.10 are
        // numbers. The test expects the row to render regardless.
        Files.write(answer.toPath(), ("{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null},"
                + "\"data\":[{\"securityCode\":\"AAPL\",\"name\":\"Apple\",\"dataType\":20000,\"lastPrice\":\"181.20\","
                + "\"highAndLowLimited\":\"0.61\",\"closePrice\":\"--\",\"preClosePrice\":\"180.10\"}]}")
                .getBytes(StandardCharsets.UTF_8));
        server = new BrokerServer(data.getRoot().toPath(), 0, 0).pointApp();
        AppConfigInitializer.applyBuildConfig();
        AppConfig.isDebugMode = true; // what Loading.onCreate sets

        CommonActivity activity = Robolectric.buildActivity(CommonActivity.class,
                new CommonActivity.ActivityBuilder().setTargetClass(BeforAfterTradeFragment.class)
                        .createIntent(RuntimeEnvironment.getApplication())).setup().get();

        boolean shown = false;
        for (int i = 0; i < 200 && !shown; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Both texts must match exactly in the same round; the name alone is not enough.
            shown = hasText(activity.getWindow().getDecorView(), "Apple")
                    && hasText(activity.getWindow().getDecorView(), "181.20");
            if (!shown) Thread.sleep(50);
        }
        assertTrue(shown);
    }

    private static boolean hasText(View view, String text) {
        // Exact match on the text view's CharSequence, with no visibility check.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
