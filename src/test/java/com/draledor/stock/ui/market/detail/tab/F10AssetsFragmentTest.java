/*
 * Feeds the fund allocation fragment an allocation answer with eleven industry rows and empty
 * asset and country lists, through a broker server built on a temporary folder. It then waits
 * until the last row's name appears. The fragment is hosted by ETFProfileFragmentTest's Host,
 * whose root carries the same id as CONTAINER here. stop closes the server and clears the broker
 * properties after each test.
 */
package com.draledor.stock.ui.market.detail.tab;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.quotes.AppConfig;
import brokerserver.BrokerServer;

/** A fund's allocation tab (F10AssetsFragment): each row of an allocation list the broker's server answers. */
@RunWith(RobolectricTestRunner.class)
public class F10AssetsFragmentTest {
    /**
     * Status envelope; the test appends the data object plus one closing brace for the outer
     * object.
     */
    private static final String OK = "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null},\"data\":";
    private static final int CONTAINER = 0x7f0a7779;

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
    public void industryListWithElevenRowsShowsTheLastRow() throws Exception {
        // eleven sectors, one more than the ten badge colours
        StringBuilder industries = new StringBuilder();
        // Row i gets the name Sector i and a value of 12 − i percent, so the rows run from Sector
        // 1 at 11% down to Sector 11 at 1%. Only the first row has no leading comma.
        for (int i = 1; i <= 11; i++) {
            industries.append(i == 1 ? "" : ",").append("{\"category_name\":\"Sector ").append(i).append("\",\"value\":\"").append(12 - i).append("%\"}");
        }
        File answer = new File(data.getRoot(), "POST/hq/etf/queryAllocation.json");
        answer.getParentFile().mkdirs();
        // date and assetCap are filled in but never checked; only the industry list matters to the
        // assertion.
        Files.write(answer.toPath(), (OK + "{\"date\":\"2025-05-13\",\"assetCap\":\"100\",\"assetList\":[],\"countryList\":[],\"industryList\":["
                + industries + "]}}").getBytes(StandardCharsets.UTF_8));
        server = new BrokerServer(data.getRoot().toPath(), 0, 0).pointApp();
        AppConfigInitializer.applyBuildConfig();
        AppConfig.isDebugMode = true;

        // The other test's Host is reused, so its root id must stay equal to CONTAINER here.
        ETFProfileFragmentTest.Host host = Robolectric.buildActivity(ETFProfileFragmentTest.Host.class).setup().get();
        Bundle args = new Bundle();
        args.putParcelable("stock_base_info", new StockBaseInfo("Tracker Fund", "02800", 10002));
        F10AssetsFragment fragment = new F10AssetsFragment();
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(CONTAINER, fragment).commitNow();
        View root = fragment.requireView();
        // Polls up to 100 times, 50 ms apart, idling the main looper each time until the eleventh
        // row is in the tree. Exact text matching keeps Sector 1 from counting as Sector 11.
        for (int i = 0; i < 100 && find(root, "Sector 11") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull(find(root, "Sector 11"));
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the string; returns null
     * when none matches.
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
