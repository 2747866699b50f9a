/*
 * Runs the fund profile fragment against a broker server built on a temporary folder. The test
 * writes two JSON answers into the folder: the daily values, and a dividends answer with an empty
 * list. It then starts the server on that folder and adds the fragment to a bare host activity.
 * Because the answers arrive asynchronously, the test idles the main looper in a bounded loop
 * until the first value is in the view tree and the dividends card is hidden, then checks each
 * day's row. stop closes the server and clears the broker system properties after every test.
 */
package com.draledor.stock.ui.market.detail.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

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

/**
 * A fund's profile cards (ETFProfileFragment, as the fund's detail tab holds it): the NAV history the broker's
 * server answers, each day's value with its currency; the dividends card hides for a fund that retains its income.
 */
@RunWith(RobolectricTestRunner.class)
public class ETFProfileFragmentTest {
    /**
     * Envelope that opens every answer: a successful status block, then the data key. Each test
     * appends its own data object and one extra closing brace, which ends the outer object.
     */
    private static final String OK = "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null},\"data\":";
    /**
     * Id given to the host's root layout and used as the fragment container. The assets test
     * reuses this Host with its own constant of the same value.
     */
    private static final int CONTAINER = 0x7f0a7779;

    /**
     * Minimal activity whose only view is an empty frame layout carrying CONTAINER, so a fragment
     * can be added to it with commitNow.
     */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme must be an AppCompat one and must be set before super.onCreate, or
            // AppCompatActivity refuses to build its window.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            root.setId(CONTAINER);
            setContentView(root);
        }
    }

    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private BrokerServer server;

    @After
    public void stop() throws Exception {
        // Runs after each test, even a failed one. server is still null if the test threw before
        // building it, hence the check. Clearing both properties keeps broker settings from
        // reaching later tests in the same JVM.
        if (server != null) server.close();
        System.clearProperty("broker.http");
        System.clearProperty("broker.socket");
    }

    @Test
    public void navHistoryCardShowsEachDaysValue() throws Exception {
        File answer = new File(data.getRoot(), "POST/hq/etf/queryEtfDayNetWorth.json");
        // Files.write does not create missing directories, so the answer's parent directories are
        // made first.
        answer.getParentFile().mkdirs();
        Files.write(answer.toPath(), (OK + "{\"values\":[{\"date\":\"2025-05-13\",\"lastNetWorth\":\"25.10\",\"currency\":\"HKD\"},"
                + "{\"date\":\"2025-05-12\",\"lastNetWorth\":\"24.80\",\"currency\":\"HKD\"}]}}").getBytes(StandardCharsets.UTF_8));
        File dividends = new File(data.getRoot(), "POST/hq/etf/queryEtfFundDividend.json");
        // This file goes in the same directory as the daily values, so no mkdirs is needed here.
        // An income distribution of Retained with an empty value list is the case in which the
        // card should hide.
        Files.write(dividends.toPath(), (OK + "{\"incomeDistribution\":\"Retained\",\"values\":[]}}").getBytes(StandardCharsets.UTF_8));
        server = new BrokerServer(data.getRoot().toPath(), 0, 0).pointApp();
        AppConfigInitializer.applyBuildConfig();
        AppConfig.isDebugMode = true;

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Bundle args = new Bundle();
        args.putParcelable("stock_base_info", new StockBaseInfo("Tracker Fund", "02800", 10002));
        ETFProfileFragment fragment = new ETFProfileFragment();
        fragment.setArguments(args);
        // commitNow attaches the fragment synchronously, so requireView has a view straight after.
        host.getSupportFragmentManager().beginTransaction().add(CONTAINER, fragment).commitNow();
        View root = fragment.requireView();
        View dividendsCard = null;
        // Up to 100 passes of 50 ms, about five seconds. Each pass runs the main looper's queued
        // tasks, where the answers land. The loop ends once the first value shows and the
        // dividends card is gone.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            View list = root.findViewById(com.dordevo.quotes.R.id.ll_dividends);
            // The card is taken to be the parent of the dividends list. It stays null while the
            // list is not inflated yet.
            dividendsCard = list == null ? null : (View) list.getParent();
            if (find(root, "25.10HKD") != null && dividendsCard != null && dividendsCard.getVisibility() == View.GONE) break;
            Thread.sleep(50);
        }
        View first = find(root, "25.10HKD");
        assertNotNull(first);
        // The date is looked up inside the row that holds the value. This checks that date and
        // value are paired, not just that both texts exist somewhere.
        assertEquals("2025-05-13", ((TextView) ((ViewGroup) first.getParent()).findViewById(com.dordevo.quotes.R.id.tv_date)).getText().toString());
        assertNotNull(find(root, "24.80HKD"));
        // a fund that retains its income has no dividends card
        assertEquals(View.GONE, dividendsCard.getVisibility());
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string exactly;
     * returns null when none does. Because the match is exact, a value shown without its currency
     * would not be found.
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
