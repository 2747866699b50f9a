package com.dordevo.app_core.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.dordevo.app_core.main.MainActivity;
import com.dordevo.app_core.R;
import com.dordevo.hs_ads.openaccount.AdviserServiceDialog;
import com.dordevo.ipo.MarketIPOCenterFragment;
import com.draledor.stock.ui.market.homequotes.MarketBaseFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import brokerserver.BrokerServer;
import start.StartApp;

/** A returning user's start: the splash waits for the app config, then hands over to the main screen with its six tabs and the quotes tab's ad pop-up; the market tab's page is made when it is selected, with its sections (the IPO centre's through its provider) and the HK index strip showing the server's indexes. */
@RunWith(RobolectricTestRunner.class)
public class StartReachesMainTest {
    private static BrokerServer server;

    /** The stand-in starts before the Application, as in the start runner, so the URLs the start fixes point at it. */
    @BeforeClass
    public static void startServer() throws Exception {
        Path data = Files.createTempDirectory("broker-data");
        Files.createDirectories(data.resolve("POST/hq"));
        Files.write(data.resolve("POST/hq/querySimpleByIndexCodesNew.json"), ("{\"ro\":{\"ok\":true,\"respCode\":\"0000\"},"
                + "\"tradeStatusCode\":\"3\",\"tradeStatusDescr\":\"Trading\",\"time\":\"12-15 10:30\",\"data\":[{\"indexCode\":\"HSI.HK\","
                + "\"name\":\"Hang Seng Index\",\"shortName\":\"Hang Seng Index\",\"dataType\":10001,\"last\":\"20123.45\",\"highAndLow\":\"120.50\"}]}").getBytes());
        Files.createDirectories(data.resolve("POST/pdp/ad/target"));
        Files.write(data.resolve("POST/pdp/ad/target/push.json"), ("{\"ro\":{\"ok\":true,\"respCode\":\"0000\"},\"data\":[{\"id\":\"7\","
                + "\"title\":\"Meet your adviser\",\"imageUrl\":\"\",\"redirectType\":\"1\",\"type\":2}]}").getBytes());
        server = new BrokerServer(data, 0, 0).pointApp();
    }

    @AfterClass
    public static void stop() throws Exception {
        if (server != null) server.close();
        System.clearProperty("broker.http");
        System.clearProperty("broker.socket");
    }

    @Test
    public void theSplashHandsOverToTheMainScreenWithItsTabs() throws Exception {
        StartApp.Host host = new StartApp.Host();
        host.launchApp();
        for (int i = 0; i < 300 && !(host.top() instanceof MainActivity); i++) host.run(0.1);
        Activity top = host.top();
        assertTrue("reached " + top, top instanceof MainActivity);
        TabLayout tabs = top.findViewById(R.id.mainTabLayout);
        assertEquals(6, tabs.getTabCount());
        host.run(5); // the main screen runs a while before the tab is chosen, as a user's would (its sections answer meanwhile)
        // On the quotes tab the server's targeted ad (position 181) pops up through the dialog queue.
        boolean adviser = false;
        for (Dialog d : ShadowDialog.getShownDialogs()) adviser |= d instanceof AdviserServiceDialog && d.isShowing();
        assertTrue("the adviser pop-up", adviser);
        host.selectTab("market");
        FragmentManager fragments = ((FragmentActivity) top).getSupportFragmentManager();
        for (int i = 0; i < 30 && !holds(fragments, MarketIPOCenterFragment.class); i++) host.run(0.2);
        Fragment market = fragments.findFragmentByTag("market");
        assertTrue("market tab " + market, market instanceof MarketBaseFragment);
        assertTrue("the market page's IPO centre", holds(market.getChildFragmentManager(), MarketIPOCenterFragment.class));
        // The HK index strip shows the server's indexes (the page's other sections answer beside it).
        for (int i = 0; i < 30 && !host.visibleTexts().contains("Hang Seng Index"); i++) host.run(0.2);
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().containsAll(Arrays.asList("Hang Seng Index", "20123.45", "Trading")));
    }

    private static boolean holds(FragmentManager fragments, Class<?> type) {
        for (Fragment f : fragments.getFragments()) {
            if (type.isInstance(f) || f.isAdded() && holds(f.getChildFragmentManager(), type)) return true;
        }
        return false;
    }
}
