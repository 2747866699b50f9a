/*
 * Finishes an upload started by ImageSaveThenUpload. It passes the response body to the caller as
 * the JSON string, or reports false with an empty string on a network error or an unreadable body.
 * In both paths it recycles the shared bitmap once the caller has been told.
 */
package com.draledor.stock.ui.webview.extra.upload;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import app.log.Logger;
import callback.ResponseCallback;

class ImageUploadCallback extends ResponseCallback<Response> {

    final ImageSaveThenUpload outer;

    ImageUploadCallback(ImageSaveThenUpload outer) {
        this.outer = outer;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        Logger.errorThrowable(H5ImageUploader.TAG, "upload error", e);
        if (outer.callback != null) {
            outer.callback.onUploadResult(false, "");
        }
        if (outer.bitmap != null && !outer.bitmap.isRecycled()) {
            outer.bitmap.recycle();
        }
    }

    @Override
    public void onSuccess(Response response) {
        dispatchResult(response);
    }

    @Override
    public void onResult(Response response) {
        Logger.info(H5ImageUploader.TAG, "upload success");
        if (outer.callback != null) {
            String json = "";
            // Any HTTP status counts as success here; only a failed body read turns ok false.
            boolean ok = true;
            if (response.body() != null) {
                try {
                    // string() reads the whole body in one go, so it can be read only once.
                    json = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                    ok = false;
                }
            }
            outer.callback.onUploadResult(ok, json);
        }

        // The bitmap is recycled only after the caller has been notified.
        if (outer.bitmap != null && !outer.bitmap.isRecycled()) {
            outer.bitmap.recycle();
        }
    }

    @Override
    public Response parseNetworkResponse(Response response) throws Exception {
        return response;
    }
}
