/*
 * Checks that the index card fragment, hosted in CommonActivity, requests the market's indexes
 * over HTTP and shows them. A JSON answer is written into a temporary folder, and a BrokerServer
 * started on that folder is pointed at by the app. The fragment is then launched and the main
 * looper polled until the index name and the trading status text both appear. The After hook
 * closes the server and clears the broker.http and broker.socket system properties, so neither
 * setting outlives the test.
 */
package com.draledor.stock.ui.market.quotesIndex;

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

/** The market home's index card asks the quote server for the market's indexes and shows them. */
@RunWith(RobolectricTestRunner.class)
public class MarketIndexCardTest {
    /**
     * Each test gets a fresh root, deleted afterwards, that serves as the data directory the
     * server answers from.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    /**
     * Stays null if the test fails before the server starts, hence the null check in stop().
     */
    private BrokerServer server;

    @After
    public void stop() throws Exception {
        if (server != null) server.close();
        System.clearProperty("broker.http");
        System.clearProperty("broker.socket");
    }

    @Test
    public void indexesFromTheQuoteServerShowInTheCard() throws Exception {
        // The folder names the HTTP method and the rest mirrors the request path with .json added,
        // so this file answers a POST to /hq/querySimpleByIndexCodesNew.
        File answer = new File(data.getRoot(), "POST/hq/querySimpleByIndexCodesNew.json");
        answer.getParentFile().mkdirs();
        // Besides the index entry, the top level carries tradeStatusDescr "Trading", the second
        // text the loop waits for.
        Files.write(answer.toPath(), ("{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null},"
                + "\"tradeStatusCode\":\"3\",\"tradeStatusDescr\":\"Trading\",\"time\":\"12-15 10:30\","
                + "\"data\":[{\"indexCode\":\"HSI.HK\",\"name\":\"Hang Seng Index\",\"shortName\":\"Hang Seng Index\",\"dataType\":10001,"
                + "\"last\":\"20123.45\",\"highAndLow\":\"120.50\",\"highAndLowLimited\":\"0.60\"}]}").getBytes(StandardCharsets.UTF_8));
        // Started before the activity is built, so the fragment's first request already reaches
        // this server.
        server = new BrokerServer(data.getRoot().toPath(), 0, 0).pointApp();
        // Applied before the activity exists, so the configuration is in place when the fragment
        // starts.
        AppConfigInitializer.applyBuildConfig();
        AppConfig.isDebugMode = true; // what Loading.onCreate sets

        // MarketIndexFragment is Kotlin, so Java reaches its factory through Companion; the intent
        // carries the arguments that instance(10001, false) builds.
        CommonActivity activity = Robolectric.buildActivity(CommonActivity.class,
                new CommonActivity.ActivityBuilder().setTargetClass(MarketIndexFragment.class)
                        .setBundle(MarketIndexFragment.Companion.instance(10001, false).getArguments())
                        .createIntent(RuntimeEnvironment.getApplication())).setup().get();

        // At most 100 rounds of idling the main looper, with a 50 ms sleep between rounds, before
        // the assertion gives up.
        boolean shown = false;
        for (int i = 0; i < 100 && !shown; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The decor view is read again each round, so views attached after the response
            // arrives are searched.
            View root = activity.getWindow().getDecorView();
            // The name comes from the data entry, the status from the answer's top level, so both
            // parts of the response must have reached the screen.
            shown = hasText(root, "Hang Seng Index") && hasText(root, "Trading");
            if (!shown) Thread.sleep(50);
        }
        assertTrue(shown);
    }

    /**
     * Depth-first search that stops at the first TextView whose characters equal the text,
     * whatever styling its CharSequence carries.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
