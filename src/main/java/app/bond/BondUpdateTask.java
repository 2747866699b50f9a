/*
 * Fetches bond changes from the finance API, starting at the locally stored version, and writes
 * them into the stock database, but only once the stock update has reported completion through the
 * callback returned by getCallback. The network result and that completion signal may arrive in
 * either order: each side records its part under the task's monitor, and whichever comes second
 * calls processBondData. Rows are sorted into an incremental or a full update and saved under
 * StockDbUpdateTask.dbLock. finishUpdate then stores the new version and posts an EmptyTag event
 * on success, and clears the running flag in every case.
 */
package app.bond;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draledor.stock.db.BondChangesBean;
import com.draledor.stock.db.StockDao;
import com.draledor.stock.net.bean.StockNetBean;
import com.dordevo.common.utils.PreferenceStore;

import app.api2.ApiProvider;
import app.bus.event.EmptyTag;
import app.log.Logger;
import callback.BaseBeanObserver;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 债券本地本 更新 任务
 */
public class BondUpdateTask implements Runnable {

    private final String tag = getClass().getSimpleName();
    /**
     * Preference key for the last applied bond version; it is written only after a successful
     * database write, so a failed update asks for the same version again on the next run.
     */
    private final String versionKey = "key_bond_local_version";

    /**
     * Guards run against re-entry; it is set in run and cleared only in finishUpdate.
     */
    private boolean updating;
    /**
     * Latest server response, kept under the task's monitor until the stock side reports
     * completion.
     */
    private BondChangesBean pendingBond;
    private BondCallback callback;
    /**
     * Set once the stock update signals completion; if the response is already pending at that
     * moment, processing starts right away.
     */
    private volatile boolean stockComplete;

    private boolean forceUpdate;

    public BondUpdateTask(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
        // The stock update side receives this handler through getCallback and calls it when its
        // own update finishes.
        this.callback = new AlreadyCompleteHandler();
    }

    private class AlreadyCompleteHandler implements BondCallback {

        @Override
        public void onAlreadyComplete() {
            Logger.info(tag, "stock already complete update");
            BondChangesBean ready;
            // Shares the task's monitor with onResult, so whichever of the two arrives second sees
            // the other's write and starts processing.
            synchronized (BondUpdateTask.this) {
                stockComplete = true;
                ready = pendingBond;
            }
            if (ready != null) {
                processBondData(ready);
            }
        }
    }

    @Override
    public void run() {

        if (updating) {
            Logger.info(tag, "bond update is doing");
            return;
        }
        updating = true;

        String version = PreferenceStore.getDefault().getString(versionKey);

        // With no stored version, the request is sent with version "0".
        if (version.isEmpty()) {
            version = "0";
        }

        ApiProvider.getFinanceApi()
                .getBondData(version)
                .subscribeDirect(new BaseBeanObserver<BondChangesBean>() {
                    @Override
                    public void onResult(@NonNull BondChangesBean result) {
                        Logger.info(tag, "bond data onResult");
                        BondChangesBean ready;
                        // If the stock side has not finished yet, the result is only parked here
                        // and AlreadyCompleteHandler processes it later.
                        synchronized (BondUpdateTask.this) {
                            pendingBond = result;
                            ready = stockComplete ? result : null;
                        }
                        if (ready != null) {
                            processBondData(ready);
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        super.onFailed(code, msg);
                        // A network failure only releases the running flag; the stored version
                        // stays unchanged.
                        finishUpdate(false, null);
                    }
                });
    }

    private void processBondData(BondChangesBean pendingBond) {

        // A response without a successful ro status ends the update without any database write.
        if (pendingBond != null && pendingBond.ro != null && pendingBond.ro.ok) {

            BondChangesBean.BondData bondData = pendingBond.getData();
            Logger.info(tag, "receive bond data = " + bondData);

            if (bondData == null) {
                finishUpdate(false, null);
                return;
            }
            // A null type means an incremental update and "1" means a full update; any other type
            // ends the update without writing.
            if (bondData.getType() == null) {

                List<StockNetBean> added = new ArrayList<>();
                List<StockNetBean> modified = new ArrayList<>();
                List<StockNetBean> deleted = new ArrayList<>();

                List<String[]> list = bondData.getList();
                if (list != null) {
                    for (String[] strings : list) {
                        if (strings != null && strings.length != 0) {
                            StockNetBean convertFromBond = StockNetBean.convertFromBond(strings);
                            if (convertFromBond == null) {
                                continue;
                            }
                            // The first cell of each row selects the bucket: "1" added, "2"
                            // modified, "3" deleted. For example, a row starting with "2" goes to
                            // modified, and a row starting with any other value is dropped even
                            // though it converted.
                            switch (strings[0]) {
                                case "1":
                                    added.add(convertFromBond);
                                    break;
                                case "2":
                                    modified.add(convertFromBond);
                                    break;
                                case "3":
                                    deleted.add(convertFromBond);
                                    break;
                            }
                        }
                    }
                }

                // A response whose rows all fail conversion or carry an unknown marker ends the
                // update without storing its version.
                if (added.isEmpty() && modified.isEmpty() && deleted.isEmpty()) {
                    Logger.info(tag, "bond Incremental update data is empty");
                    finishUpdate(false, null);
                    return;
                }

                applyIncrementalUpdate(deleted, modified, added, bondData.getVersion());

            } else if (bondData.getType().equals("1")) {

                List<StockNetBean> allBeans = new ArrayList<>();

                List<String[]> list = bondData.getList();
                if (list != null) {
                    for (String[] strings : list) {
                        if (strings != null && strings.length != 0) {
                            StockNetBean convertFromBond = StockNetBean.convertFromBond(strings);
                            if (convertFromBond != null) {
                                allBeans.add(convertFromBond);
                            }
                        }
                    }
                }

                if (allBeans.isEmpty()) {
                    Logger.info(tag, "bond full update data is empty");
                    finishUpdate(false, null);
                    return;
                }
                applyFullUpdate(allBeans, bondData.getVersion());
            } else {
                finishUpdate(false, null);
            }
        } else {
            finishUpdate(false, null);
        }
    }

    private void applyFullUpdate(List<StockNetBean> allBeans, String version) {
        // Writes are serialized with any other code holding StockDbUpdateTask.dbLock, so they do
        // not interleave with other writes that use that lock.
        synchronized (StockDbUpdateTask.dbLock) {
            long startTime = SystemClock.elapsedRealtime();

            long count = StockDao.saveNetBeans(allBeans);

            if (count > 0) {
                Logger.info(tag, String.format("bond full update success：%s  version：%s time：%s", count, version, SystemClock.elapsedRealtime() - startTime));
            } else {
                Logger.info(tag, "bond full update failed");
            }

            // Success means at least one saved row; a count of zero keeps the old version, so the
            // same data is requested again next time.
            finishUpdate(count > 0, version);
        }
    }

    private void applyIncrementalUpdate(List<StockNetBean> deleted, List<StockNetBean> modified, List<StockNetBean> added, String version) {
        synchronized (StockDbUpdateTask.dbLock) {
            long startTime = SystemClock.elapsedRealtime();

            // The lists are passed in the order deleted, modified, added.
            long count = StockDao.saveAll(deleted, modified, added);
            if (count > 0) {
                Logger.info(tag, String.format("bond Incremental update success：%s version：%s time：%s", count, version, SystemClock.elapsedRealtime() - startTime));
            } else {
                Logger.info(tag, "bond Incremental update failed");
            }

            finishUpdate(count > 0, version);
        }
    }

    private void finishUpdate(boolean success, @Nullable String version) {
        if (success) {
            // On success with a null version, the event is still posted but no version is stored.
            if (version != null) {
                PreferenceStore.getDefault().putString2(versionKey, version);
                Logger.info(tag, "update bond local version = " + version);
            }
            // The empty event only signals listeners that bond data changed.
            EventBus.getDefault().post(new EmptyTag());
        }
        updating = false;
    }

    public BondCallback getCallback() {
        return callback;
    }

    public interface BondCallback {
        void onAlreadyComplete();
    }
}
