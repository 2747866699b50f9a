/*
 * Builds a bare activity with one container, attaches the sector news fragment to it with a stock
 * in its arguments, then hands the fragment's load-more callback an empty page and checks that the
 * load-more footer stops offering more. The quote server is started on an empty folder, so the
 * assertion rests only on the empty result given to the callback. After the test the server is
 * closed and the broker system properties are cleared.
 */
package com.draledor.stock.ui.market.fragment.rank;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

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

import java.util.ArrayList;

import app.quotes.AppConfig;
import brokerserver.BrokerServer;

/**
 * The sector news list (SectionNewsFragment) and its load-more footer.
 */
@RunWith(RobolectricTestRunner.class)
public class SectionNewsFragmentTest {
    /**
     * View id given to the host's root layout; the fragment transaction finds its container by
     * this id.
     */
    private static final int CONTAINER = 0x7f0a7778;

    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate because AppCompatActivity needs an AppCompat
            // theme when it builds its window.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            // Without this id on the root, adding the fragment to CONTAINER would find no
            // container view.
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

    @Test
    public void anEmptyNextPageEndsLoadMore() throws Exception {
        server = new BrokerServer(data.getRoot().toPath(), 0, 0).pointApp();
        AppConfigInitializer.applyBuildConfig();
        AppConfig.isDebugMode = true;
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Bundle args = new Bundle();
        args.putParcelable("stock_base_info", new StockBaseInfo("Tencent", "00700", 10000));
        SectionNewsFragment fragment = new SectionNewsFragment();
        fragment.setArguments(args);
        // commitNow attaches the fragment synchronously. Idling the main looper then runs what it
        // posted while starting, so the callback below acts on a fragment whose views exist.
        host.getSupportFragmentManager().beginTransaction().add(CONTAINER, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // the page after a full one comes back empty
        new SectionNewsFragment$LoadMoreCallback(fragment).onResult(new ArrayList<>());

        assertFalse(SectionNewsFragment.getLoadMoreContainer(fragment).isHasMore());
    }
}
