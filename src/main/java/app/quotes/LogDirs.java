/*
 * Finds, and creates if missing, a named base directory and its log subdirectory under the app's
 * external files directory. Each lookup returns null when no external files directory is
 * available.
 */
package app.quotes;

import android.text.TextUtils;

import com.dordevo.lib.basekit.BaseApp;

import java.io.File;

@Deprecated
public final class LogDirs {
    /**
     * This is copied once when the class initializes, so later changes to
     * PathConstants.companyDirName are not seen here.
     */
    private static final String baseDirName = PathConstants.companyDirName;

    public static void ensureDir(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Builds on getBaseDir, so a null base gives null here too. Each call checks both directories
     * again and creates any that are missing.
     */
    public static String getLogDir() {
        String baseDir = getBaseDir();
        if (TextUtils.isEmpty(baseDir)) {
            return null;
        }
        String subDir = baseDir + File.separator + "log";
        ensureDir(subDir);
        return subDir;
    }

    public static String getBaseDir() {
        String extDir = getExternalFilesDirPath();
        if (TextUtils.isEmpty(extDir)) {
            return null;
        }
        String subDir = extDir + File.separator + baseDirName;
        ensureDir(subDir);
        return subDir;
    }

    private static String getExternalFilesDirPath() {
        File extDir = BaseApp.getContext().getExternalFilesDir(null);
        if (extDir != null) {
            return extDir.getPath();
        }else{
            return null;
        }
    }
}
