/*
 * Relays the outcome of a result request for an OCR result screen. A failure is passed to
 * ResultCallbacks.notifyFailed along with this callback. A success hands the stored result list,
 * the fragment and the returned object to OcrResultFragment.forwardAddToGroup.
 */
package com.dordevo.stock.watchlist.ocr;

import callback.ResultCallback;
import callback.ResultCallbacks;

import java.util.List;

public final class OcrResultCallback implements ResultCallback {
    public final List results;
    public final OcrResultFragment fragment;

    public OcrResultCallback(List list, OcrResultFragment ocrResultFragment) {
        this.results = list;
        this.fragment = ocrResultFragment;
    }

    @Override // callback.ResultCallback
    public void onFailed(String str, String str2) {
        ResultCallbacks.notifyFailed(this, str, str2);
    }

    @Override // callback.ResultCallback
    public final void onSuccess(Object obj) {
        OcrResultFragment.forwardAddToGroup(this.results, this.fragment, obj);
    }
}
