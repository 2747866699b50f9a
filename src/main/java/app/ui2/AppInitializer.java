/*
 * Eager singleton that wires app-wide services once init is called. It registers the session
 * manager, sets the chart data checker, subscribes itself to the event bus, and installs a
 * statistics implementation that forwards to EventTracker2. After registration, an IntBox event
 * with value 0 starts DataCheckService on the main thread, and a crash event turns on HTTP logging
 * and dumps file descriptors.
 */
package app.ui2;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.bus.event.IntBox;
import app.model6.StringEntry;
import com.dordevo.content.event.EventCrash;
import com.dordevo.stat.IStatistics;
import com.dordevo.stat.Statistics;
import com.draledor.stock.db.service.DataCheckService;
import com.draledor.stock.global.AppGlobals;
import com.draledor.stock.global.AppSessionManager;
import com.draledor.stock.tool.FutureChartDataSource;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.widget.kChart.utils.ChartDataUtils;
import http.log.HttpLogger;
import diagnostics.FdDumper;
import events.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class AppInitializer {

    private static AppInitializer instance;

    public static AppInitializer getInstance() {
        return instance;
    }

    static {
        instance = new AppInitializer();
    }

    private AppInitializer() {

    }

    public void init() {
        AppSessionManager.register3(AppGlobals.getContext());
        ChartDataUtils.setChecker(FutureChartDataSource.INSTANCE);
        // The subscriber methods below receive nothing until this registration, so events posted
        // before init is called do not reach them.
        EventBusHelper.register(this);

        Statistics.INSTANCE.setStatisticsImpl(new IStatistics() {
            @Override
            public void track(@NonNull String event, @NonNull String eventType, StringEntry... entries) {
                EventTracker2.logWithSpans(event, eventType, entries);
            }

            @Override
            public void trackPage(@NonNull Object page, @Nullable String pageType) {
                // Pages that are neither an Activity nor a Fragment are ignored.
                if (page instanceof Activity) {
                    EventTracker2.logActivityPage((Activity) page, pageType);
                } else if (page instanceof Fragment) {
                    EventTracker2.logFragmentPage((Fragment) page, pageType);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppLifecycleChanged(IntBox event) {
        if (event.getValue() != 0) {
            return;
        }
        DataCheckService.launchStart(AppGlobals.getContext());
    }

    /**
     * No thread mode is given, so greenrobot EventBus delivers this on the thread that posted the
     * crash event.
     */
    @Subscribe
    public void onCrashed(EventCrash event) {
        HttpLogger.setEnabled(true);
        FdDumper.dump();
    }

}
