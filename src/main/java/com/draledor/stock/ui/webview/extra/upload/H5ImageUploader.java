/*
 * Turns an image chosen for a web page into an upload. uploadImage decodes the Uri, subsampled to
 * the page's size limits, and searches for a JPEG quality that fits the page's byte limit. It then
 * writes a timestamped .jpg to the external cache on a background thread and hands the file to
 * ImageSaveThenUpload, which posts it and reports through UploadResultCallback. Failures along
 * this path reach the caller as onUploadResult(false, "").
 */
package com.draledor.stock.ui.webview.extra.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.welvilio.sdk.agent.engine.external.BitmapFactoryInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.draledor.base.app.BaseApp;
import com.draledor.common.tools.FileCacheUtils;
import com.draledor.stock.tool.CommonImageUtils;

import app.log.Logger;
import executor.BackgroundExecutor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 *
 * <pre>
 *     H5  网页传入  java  的图片上传处理
 * </pre>
 */
@Instrumented
public class H5ImageUploader {
    /**
     * Log tag shared by the uploader, the save callback and the upload callback.
     */
    public static final String TAG = "IMAGE_EXTER_UPLOAD";

    /**
     * Receives the final outcome: the response body as a string on success, or false with an empty
     * string on failure.
     */
    public interface UploadResultCallback {
        void onUploadResult(boolean result, String json);
    }


    /**
     * Only the chosen quality is returned. The compressed bytes are thrown away, and the bitmap is
     * compressed again at that quality when it is saved.
     */
    public static int compressBitmap(Bitmap bitmap, long maxSize) {
        Logger.info(TAG, "want to compre bitmap,maxSize=" + maxSize);
        // getByteCount is the uncompressed pixel size. If even that fits within maxSize, no search
        // is needed and the default of 90 is returned.
        if (bitmap == null || bitmap.isRecycled() || maxSize <= 0 || bitmap.getByteCount() <= maxSize) {
            return 90;
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        boolean bSucess = false;
        int quality = 90;
        int failedCount = 0;
        // Each successful pass lowers quality by 10, and each failed pass lowers it by 5. For
        // example, 90, 80 and 70 give sizes above maxSize and 60 fits, so 60 is returned. If
        // nothing ever fits, the search stops after quality 20, because the next value would be
        // 10, and 20 is returned.
        while (true) {
            stream.reset();
            bSucess = false;
            try {
                bSucess = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            } catch (Exception e) {
            }

            int nextQuality;
            if (bSucess) {
                nextQuality = quality - 10;
                failedCount = 0;
            } else {
                nextQuality = quality - 5;
                failedCount++;
            }

            // The loop ends when a successful pass fits maxSize, or when the next quality would
            // fall below 20. It also ends on a failure, but only after two failures in a row or
            // when the next quality would fall below 20. A single isolated failure just retries 5
            // lower.
            if (bSucess || failedCount >= 2 || nextQuality < 20) {
                if (!bSucess || nextQuality < 20 || stream.size() <= maxSize) {
                    break;
                }
            }
            quality = nextQuality;
        }

        Logger.info(TAG, "want to compre bitmap,result ===> " + "maxSize=" + maxSize + ",quality=" + quality);
        // If the last pass failed, the quality it reached is discarded and 90 is used.
        if (!bSucess) {
            quality = 90;
        }

        return quality;
    }

    /**
     * Decodes in two passes. The first reads only the image bounds to choose a sample size; the
     * second decodes the pixels at that size.
     */
    public static Bitmap decodeSampledBitmap(Uri uri, int reqWidth, int reqHeight) {
        InputStream in = null;
        try {
            // 解析输入流第一步，inJustDecodeBounds = true
            // 只解析输入流的边界尺寸
            in = BaseApp.getContext().getContentResolver().openInputStream(uri);

            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactoryInstrumentation.decodeStream(in, null, options);
            // The names are crossed: width holds the source height and height holds the source
            // width. Each is still compared with the requested dimension that matches it.
            int width = options.outHeight;
            int height = options.outWidth;
            int inSampleSize = 1;
            // A request of zero or less disables subsampling. For example, a 4000-high, 3000-wide
            // image with a 1000 by 1000 limit gives ratios of 4 and 3, and the smaller ratio, 3,
            // is used.
            if (reqHeight > 0 && reqWidth > 0 && (width > reqHeight || height > reqWidth)) {
                final int heightRatio = Math.round((float) width / (float) reqHeight);// 算出高的缩放比例
                final int widthRatio = Math.round((float) height / (float) reqWidth);// 算出宽的缩放比例
                inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;// 选择宽和高缩放比例中较小的一个
                Logger.info("图像inSampleSize",inSampleSize+"");
            }
            options.inSampleSize = inSampleSize;// 设置inSampleSize
            options.inJustDecodeBounds = false;
            // The bounds pass has already consumed the stream, so it is closed and the Uri is
            // opened again for the real decode.
            try {
                in.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            in = BaseApp.getContext().getContentResolver().openInputStream(uri);
            return BitmapFactoryInstrumentation.decodeStream(in, null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Writes on the background executor, so the callback runs on that thread and not on the
     * caller's.
     */
    private static void saveImageToCache(final Context activity, final Bitmap bmp, final int quality, final String fileName, final CommonImageUtils.SaveCallBack callBack) {
        try {
            BackgroundExecutor.executor().execute(new Runnable() {
                @Override
                public void run() {
                    String root = FileCacheUtils.getExternalCacheAppDir() + "/imagecache";
                    File dir = new File(root);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File file = new File(root, fileName);
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(file);
                        // A .jpg name is written as JPEG and a .gif name as WEBP. Any other name
                        // creates the file but writes no image bytes into it.
                        if (fileName != null && fileName.endsWith(".jpg")) {
                            bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
                        } else if (fileName != null && fileName.endsWith(".gif")) {
                            bmp.compress(Bitmap.CompressFormat.WEBP, quality, out);
                        }
                        out.flush();
                        out.close();
                        // Success is judged only by the file existing after it is written.
                        File temp = new File(root, fileName);
                        if (temp.exists()) {
                            callBack.onSuccess(temp);
                        } else {
                            callBack.onFailure();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callBack.onFailure();
                    } finally {
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        } catch (Exception ex) {
            // If the executor rejects the task, failure is reported at once on the caller's
            // thread.
            Logger.errorThrowable(TAG, "save image error", ex);
            ex.printStackTrace();
            callBack.onFailure();
        }
    }

    /**
     * The callback is invoked later, from a background or network thread, unless decoding fails,
     * in which case it is invoked immediately.
     */
    public static void uploadImage(H5UploadBean bizContent, Uri uri, UploadResultCallback callback) {
        Bitmap bitmap = null;
        int quality = 90;
        try {
            if (bizContent.data != null) {
                bitmap = decodeSampledBitmap(uri, bizContent.data.limitMaxWidth, bizContent.data.limitMaxHeight);
            } else {
                bitmap = decodeSampledBitmap(uri, 0, 0);
            }
            // maxSize is in kilobytes: 200 becomes a 204800-byte limit. A value of zero or less
            // keeps quality at 90.
            if (bizContent.data.maxSize > 0) {
                quality = compressBitmap(bitmap, bizContent.data.maxSize * 1024);
            }
        } catch (Exception ex) {
            Logger.errorThrowable(TAG, "create image error", ex);
        }

        if (bitmap == null) {
            callback.onUploadResult(false, "");
            Logger.error(TAG, "create image is null");
            return;
        }
        Logger.info(TAG, "want to upload image is " + bitmap);
        // The millisecond timestamp gives each save its own file name, and the .jpg suffix selects
        // the JPEG branch.
        saveImageToCache(BaseApp.getContext(), bitmap, quality, System.currentTimeMillis() + ".jpg", new ImageSaveThenUpload(bizContent, callback, bitmap));
    }
}
