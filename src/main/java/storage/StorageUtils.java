package storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Folders where the app keeps files that other apps see (camera shots, saved images).
 */
public final class StorageUtils {
    private StorageUtils() {
    }

    /**
     * The shared folder of the given type (e.g. Environment.DIRECTORY_DCIM), or its child folder when
     * child is given; created when missing. Where the shared folder can't be written, the app's own
     * folder of that type is used.
     */
    public static File getPublicDirectory(Context context, String type, String child) {
        File dir = Environment.getExternalStoragePublicDirectory(type);
        if (!dir.exists() && !dir.mkdirs() || !dir.canWrite()) {
            dir = context.getExternalFilesDir(type);
        }
        if (child != null) {
            dir = new File(dir, child);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
