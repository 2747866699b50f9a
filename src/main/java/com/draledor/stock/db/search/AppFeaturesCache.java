/*
 * Downloads the app-features JSON from the URL in the common app config into the asset loader's
 * directory under a temporary name. If that file exists after the download returns, it is renamed
 * to the final name, so anything reading the final name sees only a completed file. Being a
 * Runnable, FeaturesRenameTask can be handed to any thread or executor.
 */
package com.draledor.stock.db.search;

import com.draledor.stock.bean.AppConfigBean;

import app.asset.AssetLoader;
import net.zendezo.FileDownloader;

import java.io.File;

public class AppFeaturesCache {
    /**
     * Resolved once, when the class is first loaded, and reused for every task run.
     */
    private static final String cacheDir = AssetLoader.getInstance().getDirPath();

    static String getCacheDir() {
        return cacheDir;
    }

    public static class FeaturesRenameTask implements Runnable {
        private static final String TEMP_FILE_NAME = "app_features.json.tmp";
        private static final String FINAL_FILE_NAME = "app_features.json";

        @Override
        public void run() {
            String cachePath = getCacheDir();
            File cacheFile = FileDownloader.create(AppConfigBean.getCommons().searchBoxAppFeaturesV4,
                            TEMP_FILE_NAME)
                    .setDirectory(cachePath)
                    .execute();
            if (cacheFile.exists()) {
                File dstFile = new File(cachePath, FINAL_FILE_NAME);
                cacheFile.renameTo(dstFile);
            }
        }
    }
}
