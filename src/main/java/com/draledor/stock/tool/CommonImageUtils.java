package com.draledor.stock.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

import app.bitmap.BitmapUtils;

/**
 * Saves pictures to the phone's gallery (share posters, user icons).
 */
public final class CommonImageUtils {
    private CommonImageUtils() {
    }

    /** Told whether a picture reached the gallery; onSuccess gets the saved file. */
    public interface SaveCallBack {
        void onSuccess(File file);

        void onFailure();
    }

    /**
     * Writes the bitmap as a JPEG under the app's pictures folder and adds it to the gallery.
     * A failure to write calls onFailure; the gallery entry itself is best effort.
     */
    public static void saveBitmapToGallery(Context context, Bitmap bitmap, SaveCallBack callBack) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            dir.mkdirs();
            BitmapUtils.saveAsJpeg(bitmap, file);
            if (!file.isFile()) {
                callBack.onFailure();
                return;
            }
            try {
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            callBack.onSuccess(file);
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onFailure();
        }
    }
}
