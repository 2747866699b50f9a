/*
 * Shows a full-screen popup with a translucent dark background that offers to save an image to the
 * device gallery or to cancel. The image source is set beforehand with setImageUrl. Tapping save
 * requests storage permission and, if it is granted, saveImage handles the string in one of two
 * ways: an http-prefixed string is downloaded into the external cache directory, and any other
 * string is decoded from base64 and written there as a JPEG. Both paths end in insertIntoGallery,
 * which registers the cached file with MediaStore, broadcasts a media scan and shows a success
 * toast. A touch released above the save button's top edge also closes the popup.
 */
package com.draledor.stock.ui.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.common.R;
import com.dordevo.common.R.CommonIdResources;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.network.RetrofitProvider;
import com.draledor.stock.ui.share.util.ShareBitmapUtil;
import com.draledor.stock.ui.utils.ImageDownloaderManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.ui2.PermissionHelper2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Objects;

import download.DownloadManager2;

import zlc.season.rxdownload2.entity.DownloadStatus;

@Instrumented
public class SavePhotoPopupWindow extends PopupWindow {

    private final Context context;
    private final TextView cancelView;
    private final String tag = this.getClass().getSimpleName();
    private final TextView savePhotoView;
    /**
     * Holds either an http(s) URL or a base64 image string; when it is null or empty, the save
     * button only dismisses the popup.
     */
    private String imageUrl;


    public SavePhotoPopupWindow(Context context) {
        super(context);

        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);

        View contentView;
        // When the inflater is non-null, inflation goes through the instrumentation wrapper rather
        // than calling it directly.
        if (!Objects.nonNull(inflater)) {
            contentView = inflater.inflate(R.layout.popup_window_save_photo, null);
        } else {
            contentView = XMLParseInstrumentation.inflate(inflater, R.layout.popup_window_save_photo, null);
        }

        this.setContentView(contentView);
        // The popup is sized to match its parent and can take focus, so taps around the panel land
        // on contentView and reach the touch listener below.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.anim.in_from_botton);
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#4D000000"));
        setBackgroundDrawable(dw);

        savePhotoView = contentView.findViewById(CommonIdResources.save_photo);
        cancelView = contentView.findViewById(CommonIdResources.cancel);

        savePhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, SavePhotoPopupWindow.class);
                // With no image there is nothing to save, so the popup just closes; the tracking
                // calls still run before the early return so the enter and end calls stay paired.
                if (!TextFormatUtils.isNotEmpty(imageUrl)) {
                    dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                    return;
                }
                // The lambda reads the imageUrl field when the permission callback runs, which may
                // be after the dismiss below; if permission is denied, nothing is saved.
                new PermissionHelper2().requestStoragePermissions(context,
                        granted -> {
                            if (granted)
                                saveImage(imageUrl);
                        });
                // Dismissal happens right after the permission request, whatever the result turns
                // out to be.
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, SavePhotoPopupWindow.class);
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        // 触摸位置在面板区域之上时关闭弹窗
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = contentView.findViewById(CommonIdResources.save_photo).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch, including ACTION_DOWN, which is what lets
                // the later ACTION_UP reach this listener.
                return true;
            }
        });

    }

    private void saveImage(String imageUrl) {
        // An empty string at this point shows the failure toast instead of silently closing.
        if (TextUtils.isEmpty(imageUrl)) {
            ToastUtil.showIconToast(
                    context, R.drawable.icon_failed, R.string.txt_save_photo_failed);
            return;
        }
        // The prefix test also matches https; every other string, including one that is not valid
        // base64, goes to the base64 path.
        if (imageUrl.startsWith("http")) {
            downloadImage2(imageUrl);
        } else {
            saveBase64Image(imageUrl);
        }
    }


    private void downloadImage2(String url) {
        File file = context.getExternalCacheDir();
        // Takes the last path segment as the file name: a URL ending in /img/abc gives abc, which
        // becomes abc.jpg because it has no dot (46 is the char code of '.').
        String fileName = url.substring(url.lastIndexOf("/") + 1);

        if (fileName.lastIndexOf(46) == -1) {
            fileName = fileName + ".jpg";
        }

        // Effectively final copy of the name so the anonymous Observer can use it.
        String finalFileName = fileName;

        // The download runs on the io scheduler and its callbacks are delivered on the main
        // thread, where the toast and the broadcast are issued.
        DownloadManager2
                .getInstance()
                .withRetrofit(RetrofitProvider.getDefaultRetrofit())
                .download(url, fileName, file.getPath())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DownloadStatus>() {
                               @Override
                               public void onNext(DownloadStatus value) {
                                   // 下载进度
                               }

                               @Override
                               public void onError(Throwable e) {
                                   // Any download failure falls back to ImageDownloaderManager
                                   // with the same URL; no gallery insert happens on this path.
                                   new ImageDownloaderManager(context).downloadImage(url);
                               }

                               @Override
                               public void onComplete() {
                                   // Runs only after the download completes, passing the same
                                   // directory and name the file was written under.
                                   insertIntoGallery(file, finalFileName);
                               }

                               @Override
                               public void onSubscribe(Disposable d) {
                               }
                           }
                );
    }

    /**
     * Rebuilds the path from folder plus name, so callers must pass the same pair that was used
     * when the file was written.
     */
    private void insertIntoGallery(File file, String fileName) {

        File f = new File(file, fileName);
        String path = f.getAbsolutePath();

        try {
            // Failures here are only printed; the scan broadcast and the success toast still
            // follow.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), path, fileName, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Asks the media scanner to index the cached file so it shows up in gallery apps.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

        Uri uri = Uri.fromFile(f);
        intent.setData(uri);
        context.sendBroadcast(intent);

        ToastUtil.showIconToast(
                context, R.drawable.icon_succeed, R.string.txt_save_photo_succeeded);

    }

    private void saveBitmapFile(File file, File folderFile, String folderFileName, Bitmap bitmap) {

        // Writes a full-quality JPEG and recycles the bitmap; a null bitmap from decoding makes
        // this return false and shows the failure toast.
        if (SavePhotoPopupWindow.compressBitmapToFile(
                bitmap, file, Bitmap.CompressFormat.JPEG, 100, true)) {
            insertIntoGallery(folderFile, folderFileName);
        } else {
            ToastUtil.showIconToast(
                    context, R.drawable.icon_failed, R.string.txt_save_photo_failed);
        }

    }

    /**
     * Returns true only when Bitmap.compress reports success; a null or already-recycled bitmap,
     * or an I/O error while opening the file, yields false. When recycle is set, the bitmap is
     * recycled after compressing even if compress returned false. If opening the file throws, the
     * bitmap is left unrecycled.
     */
    public static boolean compressBitmapToFile(final Bitmap bitmap, final File file,
                                               final Bitmap.CompressFormat format, final int quality, final boolean recycle) {
        if (bitmap == null) {
            return false;
        }
        if (bitmap.isRecycled()) {
            return false;
        }
        OutputStream outs = null;
        boolean isSuccess = false;
        try {
            outs = new BufferedOutputStream(new FileOutputStream(file));
            isSuccess = bitmap.compress(format, quality, outs);
            if (recycle && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing flushes the buffered bytes; a failure to close is printed but does not
            // change the returned flag.
            if (outs != null) {
                try {
                    outs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isSuccess;
    }


    private void saveBase64Image(String imageUrl) {
        File folderFile = context.getExternalCacheDir();

        // Names the file after the current time in milliseconds, so repeated saves do not
        // overwrite each other unless they fall in the same millisecond.
        String folderFileName = System.currentTimeMillis() + ".jpg";

        File file = new File(folderFile, folderFileName);

        File finalFolderFile = folderFile;

        // The decoded bitmap arrives through the callback; the target folder and file name are
        // fixed before decoding starts.
        ShareBitmapUtil.INSTANCE.transformBase64ToBitmap(imageUrl, bitmap -> {
            saveBitmapFile(file, finalFolderFile, folderFileName, bitmap);
        });

    }

    /**
     * Must be called before the user taps save, because the click handler and the permission
     * callback read the field at that moment.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

}
