/*
 * Applies stock weights from a stock_weight.json map to the stock table. run downloads a fresh
 * copy into AssetLoader's directory under a temporary name, renames it and applies it, while
 * scheduleApply runs the same apply step on the background executor. The weightUpdating flag is
 * shared with StockDao.updateWeights, and a failed apply schedules another attempt ten seconds
 * later.
 */
package app.bond;

import android.os.SystemClock;

import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.db.StockDao;

import app.asset.AssetLoader;
import app.log.Logger;

import executor.BackgroundExecutor;

import net.zendezo.FileDownloader;

import handler.HandlerUtil;

import java.io.File;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class StockWeightUpdater implements Runnable {


    /**
     * Read once, when the class loads, and used as the download source in run.
     */
    private static final String weightDir = AppConfigBean.getCommons().keyboardGeniusWeight;

    private static AtomicBoolean weightUpdating = new AtomicBoolean();

    public static void scheduleApply() {
        BackgroundExecutor.getInstance().execute(StockWeightUpdater::applyWeights);
    }

    public static Map<String, String> loadWeightMap() {
        try {
            return AssetLoader.getInstance().readMap("stock_weight.json", String.class, String.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static void markWeightUpdating() {
        weightUpdating.set(true);
    }

    /**
     * Clears the flag before reading, so a mark set earlier does not carry over; an empty or
     * unreadable map does nothing, and a count of zero or less posts scheduleApply after 10 s,
     * which retries on the executor.
     */
    static void applyWeights() {
        weightUpdating.set(false);
        Map<String, String> map = loadWeightMap();
        if (map != null && !map.isEmpty()) {
            long startTime = SystemClock.elapsedRealtime();
            long count = StockDao.updateWeights(map, weightUpdating);
            Logger.debug("UpdateStockDBTask", String.format("更新股票权重：%s 耗时：%s",
                    (count > 0 ? "成功" : "失败"), (SystemClock.elapsedRealtime() - startTime)));
            if (count <= 0) {
                HandlerUtil.postDelayed(StockWeightUpdater::scheduleApply, 1000 * 10);
            }
        }
    }

    @Override
    public void run() {
        File file = FileDownloader.create(weightDir, "stock_weight.json.tmp")
                .setDirectory(AssetLoader.getInstance().getDirPath()).execute();
        if (file.exists()) {
            file.renameTo(new File(file.getParent(), "stock_weight.json"));
            applyWeights();
        }
    }
}
