/*
 * Checks the US ETF holdings fragment's header line and holding names against a broker server
 * built on a temporary folder. holdingsHeader writes one holdings answer with a given overall
 * weight and two holdings, then opens the fragment in this file's own Host. It waits for the
 * header and the second holding and returns the header text. The two tests differ only in the
 * weight they pass and the text they expect. stop closes the server and clears the broker
 * properties after each test.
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
 * A US ETF's holdings tab (SingleComponentUsFragment, as the ETF detail tabs hold it): the top holdings the broker's
 * server answers with the share they take (two decimals, four under 0.01%) and the report date.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleComponentUsFragmentTest {
    private static final String OK = "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null},\"data\":";
    /**
     * The root frame layout of this file's Host carries this id, and the fragment is added into
     * it.
     */
    private static final int CONTAINER = 0x7f0a777a;

    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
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
        if (server != null) server.close();
        System.clearProperty("broker.http");
        System.clearProperty("broker.socket");
    }

    /** The holdings tab of SPY with the server answering its holdings; the header text once shown. */
    private String holdingsHeader(String weight) throws Exception {
        File answer = new File(data.getRoot(), "POST/hq/queryUsETFComposit.json");
        answer.getParentFile().mkdirs();
        // Only the top-level weight varies between tests; the holdings' own weights are not
        // checked.
        Files.write(answer.toPath(), (OK + "{\"weight\":\"" + weight + "\",\"report_date\":\"2025-03-31\",\"chenfen\":["
                + "{\"name\":\"Apple Inc\",\"symbol\":\"AAPL\",\"weight\":\"7.1\"},"
                + "{\"name\":\"Microsoft\",\"symbol\":\"MSFT\",\"weight\":\"6.5\"}]}}").getBytes(StandardCharsets.UTF_8));
        server = new BrokerServer(data.getRoot().toPath(), 0, 0).pointApp();
        AppConfigInitializer.applyBuildConfig();
        AppConfig.isDebugMode = true;

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Bundle args = new Bundle();
        args.putParcelable("stock_base_info", new StockBaseInfo("SPDR S&P 500", "SPY", 20002));
        SingleComponentUsFragment fragment = new SingleComponentUsFragment();
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(CONTAINER, fragment).commitNow();
        View root = fragment.requireView();
        TextView header = null;
        // Stops once the ratio view has text and the second holding is shown, or after 100 passes
        // of 50 ms.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            header = root.findViewById(com.dordevo.quotes.R.id.ratio);
            if (header != null && header.getText().length() > 0 && find(root, "Microsoft") != null) break;
            Thread.sleep(50);
        }
        assertNotNull(find(root, "Apple Inc"));
        assertNotNull(find(root, "Microsoft"));
        // Returns the text as drawn, with the percent sign and the bracketed report date included.
        return header.getText().toString();
    }

    @Test
    public void topHoldingsWithTheirShare() throws Exception {
        // 31.456 is not under 0.01, so it is shown to two decimals, 31.46.
        assertEquals("Share of holdings:31.46%(2025-03-31)", holdingsHeader("31.456"));
    }

    @Test
    public void aTinyShareKeepsFourDecimals() throws Exception {
        // 0.005 is under 0.01, so four decimals are kept and it shows as 0.0050, rather than 0.01
        // or 0.00.
        assertEquals("Share of holdings:0.0050%(2025-03-31)", holdingsHeader("0.005"));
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
