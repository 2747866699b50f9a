/*
 * Writes an odd-lot answer into the server's folder, opens the odd-lot activity directly and polls
 * its view tree until the last, bid and ask prices from that answer all appear as exact texts. The
 * check runs up to 100 rounds of idling the main looper and sleeping 50 ms, about 5 seconds. After
 * the test the server is closed and the broker system properties are cleared.
 */
package com.draledor.stock.ui.market.homequotes;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordevo.config.AppConfigInitializer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.quotes.AppConfig;
import brokerserver.BrokerServer;

/** The market's odd-lot page asks the quote server for the odd-lot list and shows its rows. */
@RunWith(RobolectricTestRunner.class)
public class OddLotListTest {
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
    public void oddLotsFromTheQuoteServerShowInTheList() throws Exception {
        File answer = new File(data.getRoot(), "POST/hq/queryOddLotList.json");
        answer.getParentFile().mkdirs();
        // One row is served. The test looks for its lastPrice, bidPrice and askPrice and leaves
        // preClosingPrice unchecked.
        Files.write(answer.toPath(), ("{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null},"
                + "\"data\":[{\"securityCode\":\"00700\",\"securityName\":\"Tencent\",\"dataType\":10000,"
                + "\"lastPrice\":\"388.20\",\"preClosingPrice\":\"380.00\",\"bidPrice\":\"386.40\",\"askPrice\":\"389.00\"}]}")
                .getBytes(StandardCharsets.UTF_8));
        server = new BrokerServer(data.getRoot().toPath(), 0, 0).pointApp();
        AppConfigInitializer.applyBuildConfig();
        AppConfig.isDebugMode = true; // what Loading.onCreate sets

        Activity activity = Robolectric.buildActivity(BrokenStockUI.class).setup().get();
        boolean shown = false;
        // The loop ends on the first round that finds all three prices; no sleep follows a
        // successful round.
        for (int i = 0; i < 100 && !shown; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            shown = hasText(root, "388.20") && hasText(root, "386.40") && hasText(root, "389.00");
            if (!shown) Thread.sleep(50);
        }
        assertTrue(shown);
    }

    private static boolean hasText(View view, String text) {
        // Exact match with contentEquals against the view's CharSequence and no isShown check, so
        // a price counts even in a hidden view, while a text such as 388.200 would not match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
