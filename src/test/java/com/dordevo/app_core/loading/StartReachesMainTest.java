package com.dordevo.app_core.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.dordevo.app_core.main.MainActivity;
import com.dordevo.app_core.R;
import com.dordevo.ipo.MarketIPOCenterFragment;
import com.draledor.stock.ui.market.homequotes.MarketBaseFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;

import brokerserver.BrokerServer;
import start.StartApp;

/** A returning user's start: the splash waits for the app config, then hands over to the main screen with its six tabs; the market tab's page is made when it is selected, with its sections (the IPO centre's through its provider). */
@RunWith(RobolectricTestRunner.class)
public class StartReachesMainTest {
    private BrokerServer server;

    @After
    public void stop() throws Exception {
        if (server != null) server.close();
        System.clearProperty("broker.http");
        System.clearProperty("broker.socket");
    }

    @Test
    public void theSplashHandsOverToTheMainScreenWithItsTabs() throws Exception {
        server = new BrokerServer(Files.createTempDirectory("broker-data"), 0, 0).pointApp();
        StartApp.Host host = new StartApp.Host();
        host.launchApp();
        for (int i = 0; i < 300 && !(host.top() instanceof MainActivity); i++) host.run(0.1);
        Activity top = host.top();
        assertTrue("reached " + top, top instanceof MainActivity);
        TabLayout tabs = top.findViewById(R.id.mainTabLayout);
        assertEquals(6, tabs.getTabCount());
        host.selectTab("market");
        FragmentManager fragments = ((FragmentActivity) top).getSupportFragmentManager();
        for (int i = 0; i < 30 && !holds(fragments, MarketIPOCenterFragment.class); i++) host.run(0.2);
        Fragment market = fragments.findFragmentByTag("market");
        assertTrue("market tab " + market, market instanceof MarketBaseFragment);
        assertTrue("the market page's IPO centre", holds(market.getChildFragmentManager(), MarketIPOCenterFragment.class));
    }

    private static boolean holds(FragmentManager fragments, Class<?> type) {
        for (Fragment f : fragments.getFragments()) {
            if (type.isInstance(f) || f.isAdded() && holds(f.getChildFragmentManager(), type)) return true;
        }
        return false;
    }
}
