/*
 * Response callback for a cancel request that ignores both the CancelResult and any error, so the
 * outcome triggers nothing here.
 */
package com.dordevo.feed.helper;

import androidx.annotation.Nullable;

import com.dordevo.platformcomm.platform.bean.CancelResult;

import app.network.ResponseCallback;

class CancelPostCallback extends ResponseCallback<CancelResult> {

    @Override
    public void onResult(CancelResult result) {
    }

    @Override
    public void reportError(String info, String errorCode, @Nullable Exception e) {
    }
}
