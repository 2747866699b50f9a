package com.draledor.stock.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.bitmap.BitmapUtils;

/**
 * Saves pictures to the phone's gallery (share posters, user icons) and hands out pictures
 * shipped in the assets as files.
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

    /**
     * Copies the asset of this name into the cache folder (once) and hands back that file; a
     * missing name or asset calls onFailure.
     */
    public static void getImageFileInAsset(Context context, String assetName, SaveCallBack callBack) {
        if (assetName == null || assetName.isEmpty()) {
            callBack.onFailure();
            return;
        }
        File file = new File(context.getCacheDir(), assetName.replace('/', '_'));
        if (!file.isFile()) {
            try (InputStream in = context.getAssets().open(assetName);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (Exception e) {
                file.delete();
                callBack.onFailure();
                return;
            }
        }
        callBack.onSuccess(file);
    }
}
