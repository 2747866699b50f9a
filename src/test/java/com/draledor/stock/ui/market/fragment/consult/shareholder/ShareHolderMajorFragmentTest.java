/*
 * Checks that the major-shareholders card holds exactly one child fragment and one view in its
 * chart container after its view is rebuilt. The card is added to a bare host over an empty broker
 * folder, then detached and attached again while the fragment itself stays. The stop method closes
 * the server and clears the broker properties.
 */
package com.draledor.stock.ui.market.fragment.consult.shareholder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.dordevo.config.AppConfigInitializer;
import com.dordevo.quotes.R;
import com.draledor.stock.bean.quotation.StockBaseInfo;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.quotes.AppConfig;
import brokerserver.BrokerServer;

/**
 * The major shareholders card (ShareHolderMajorFragment) and its chart and list children.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareHolderMajorFragmentTest {
    /**
     * Fixed id of the host's root FrameLayout, the container the card is added into.
     */
    private static final int CONTAINER = 0x7f0a7778;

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

    @Test
    public void aRecreatedViewShowsOneChart() throws Exception {
        // The folder is empty, so this test depends on the layout and the child fragments, not on
        // any answer.
        server = new BrokerServer(data.getRoot().toPath(), 0, 0).pointApp();
        AppConfigInitializer.applyBuildConfig();
        AppConfig.isDebugMode = true;
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Bundle args = new Bundle();
        args.putParcelable("stock_base_info", new StockBaseInfo("Tencent", "00700", 10000));
        ShareHolderMajorFragment fragment = new ShareHolderMajorFragment();
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(CONTAINER, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // the view goes and comes back while the fragment stays, as on a return from the back stack
        host.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        // The attach runs onCreateView again on the same fragment. Children added again on each
        // view creation would leave two fragments and two views, where the test asserts one of
        // each.
        host.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // The child fragment manager outlives the view, so this count shows whether the rebuild
        // reused the existing child or added another.
        assertEquals(1, fragment.getChildFragmentManager().getFragments().size());
        assertEquals(1, ((ViewGroup) fragment.requireView().findViewById(R.id.mFrameLayoutContainer)).getChildCount());
    }
}
