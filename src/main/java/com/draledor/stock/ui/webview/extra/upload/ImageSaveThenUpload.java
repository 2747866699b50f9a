/*
 * Connects the saved cache file to the network. When the background save succeeds, it builds a
 * multipart POST from the H5UploadBean and enqueues it. ImageUploadCallback then reports to the
 * stored callback and recycles the stored bitmap. A failed save reports false with an empty
 * string.
 */
package com.draledor.stock.ui.webview.extra.upload;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.draledor.stock.tool.CommonImageUtils;

import app.http.RequestBodyBuilder;
import app.http.HttpClientManager;
import app.log.Logger;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

class ImageSaveThenUpload implements CommonImageUtils.SaveCallBack {
    final H5UploadBean bean;
    final H5ImageUploader.UploadResultCallback callback;
    final Bitmap bitmap;

    ImageSaveThenUpload(H5UploadBean bean, H5ImageUploader.UploadResultCallback callback, Bitmap bitmap) {
        this.bean = bean;
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public void onFailure() {
        Logger.error(H5ImageUploader.TAG,"save file error");
        if (callback != null) {
            callback.onUploadResult(false, "");
        }
    }

    @Override
    public void onSuccess(@Nullable File file) {
        // Runs on the background save thread, after the cached file has been confirmed to exist.
        Logger.info(H5ImageUploader.TAG,"save image file=" + file.getAbsolutePath() + "file exist=" + file.exists());
        HashMap<String, String> params = new HashMap<>();
        // Each extra form value is sent as its toString text.
        if (bean.fetch.data != null) {
            for (String key : bean.fetch.data.keySet()) {
                params.put(key, bean.fetch.data.get(key).toString());
            }
        }
        HashMap<String, File> files = new HashMap<>();
        // The file part is named by imageKey, or "image" when no key is given.
        files.put(TextUtils.isEmpty(bean.data.imageKey)?"image":bean.data.imageKey, file);
        RequestBody body = RequestBodyBuilder.buildMultipartFilesBody(
                params, files, MediaType.parse("image/jpeg")
        );
        Request.Builder reqBuilder = new Request.Builder();
        // Page headers are added after User-Agent and alongside it; addHeader does not replace an
        // earlier value.
        reqBuilder.addHeader("User-Agent", HttpClientManager.getInstance().buildUserAgent());
        if(bean.fetch.header!=null){
            for (String key : bean.fetch.header.keySet()) {
                reqBuilder.addHeader(key, bean.fetch.header.get(key).toString());
            }
        }

        // origin and pathName are joined exactly as given, with no separator inserted.
        reqBuilder.url(bean.fetch.origin + bean.fetch.pathName);
        reqBuilder.tag("Web_upload");
        reqBuilder.post(body);
        Request request = reqBuilder.build();
        // The request is queued asynchronously, and the result arrives at ImageUploadCallback.
        HttpClientManager.getInstance().enqueueRequest(request, new ImageUploadCallback(this));
    }
}
