/*
 * Polls a SnapshotRepository for a shared list of stock codes through a 3-second PeriodicTask and
 * hands each resulting snapshot list to every registered PollListener. The task is created on its
 * own HandlerThread once the looper is ready. Until then timer is null and refreshPolling returns
 * without acting. setCodes replaces the whole code list, and refreshPolling then stops, starts or
 * triggers the timer. One instance is shared through getInstance.
 */
package app.snapshot;

import android.os.HandlerThread;

import androidx.annotation.NonNull;

import app.geom.MetricsSnapshot;
import app.quote.api.SnapshotRepository;

import com.dordevo.core.model.StockCode;
import com.draledor.stock.ui.utils.PeriodicTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * 快照轮询单例
 */
final class SnapshotPoller {

    private static final long POLL_INTERVAL_MS = TimeUnit.SECONDS.toMillis(3);
    private static SnapshotPoller instance;

    private final List<StockCode> codes = new CopyOnWriteArrayList<>();
    /**
     * Copy-on-write, so dispatchSnapshot can walk this list while listeners are added or removed
     * on other threads.
     */
    private final List<PollListener> listeners = new CopyOnWriteArrayList<>();
    private final SnapshotRepository provider;

    private PeriodicTask timer;

    private SnapshotPoller(SnapshotRepository provider) {
        this.provider = provider;
        new HandlerThread("SnapshotPolling") {
            @Override
            protected void onLooperPrepared() {
                timer = new PeriodicTask(POLL_INTERVAL_MS) {
                    @Override
                    public void execute() {
                        dispatchSnapshot();
                    }
                };
                // Catches up on codes that were set before the timer existed, because those
                // refreshPolling calls returned at the null check.
                refreshPolling(false);
            }
        }.start();
    }

    /**
     * 获取快照轮询实例
     */
    public static SnapshotPoller getInstance(SnapshotRepository tradePriceProvider) {
        // Double-checked creation: only the first call's repository is kept, and the arguments of
        // later calls are ignored.
        if (instance == null) {
            synchronized (SnapshotPoller.class) {
                if (instance == null) {
                    instance = new SnapshotPoller(tradePriceProvider);
                }
            }
        }
        return instance;
    }

    private void dispatchSnapshot() {
        List<StockCode> current;
        synchronized (codes) {
            current = new ArrayList<>(codes);
        }
        List<MetricsSnapshot> snapshots = provider.loadSnapshots(current);
        for (PollListener listener : listeners) {
            listener.onSnapshots(snapshots);
        }
    }

    private synchronized void refreshPolling(boolean imm) {
        if (timer == null) {
            return;
        }
        if (codes.isEmpty()) {
            timer.stop();
        } else if (timer.isStopped()) {
            timer.startAfterInterval();
        } else if (imm) {
            timer.triggerNow();
        }
    }

    /**
     * 添加轮询监听
     */
    public void addListener(@NonNull PollListener toPoll) {
        // Skips a listener that is already present by equals, so adding it again does not double
        // its deliveries.
        if (!listeners.contains(toPoll)) {
            listeners.add(toPoll);
        }
    }

    /**
     * 设置轮询的股票代码
     */
    public void setCodes(@NonNull Collection<StockCode> stockCodes, boolean imm) {
        // clear and addAll run under the codes lock, so a poll never sees the list between them.
        synchronized (codes) {
            codes.clear();
            codes.addAll(stockCodes);
        }
        refreshPolling(imm);
    }

    /**
     * 删除轮询监听
     */
    public void removeListener(PollListener toStop) {
        listeners.remove(toStop);
    }

    /**
     * 快照数据变化监听器
     */
    interface PollListener {
        void onSnapshots(List<MetricsSnapshot> snapshots);
    }

}
