/*
 * Uploads images by Uri, reporting progress, result URL or error code to a listener; cancel takes
 * the same Uri.
 */
package com.dordevo.post.utils;

import android.net.Uri;

public interface ImageUploader {

    void upload(Uri path, UploadListener listener);

    void cancel(Uri path);

    interface UploadListener{

        void onUploadProgress(Uri path, int progress);

        void onUploadSuccess(Uri path, String url);

        void onUploadFail(Uri path,String errorCode);
    }
}
