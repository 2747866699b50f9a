/*
 * Turns a count response into events on an RxJava emitter, so the filter dialog's Observable
 * receives either the count string or an error carrying the failure code and message.
 */
package com.dordevo.trade.bond.market;

import androidx.annotation.NonNull;

import com.dordevo.lib.basekit.utils.StringUtils;
import com.dordevo.trade.common.widget.dialog.FilterableBondCount;
import com.draledor.network.rx.ResultObserver;

import io.reactivex.ObservableEmitter;

class FilterCountCallback extends ResultObserver<FilterableBondCount> {
    private final ObservableEmitter<String> emitter;

    FilterCountCallback(ObservableEmitter<String> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onResult(@NonNull FilterableBondCount filterableBondCount) {
        String count = StringUtils.orPlaceholder(filterableBondCount.getCount());
        // Emits only while the subscriber has not disposed, so nothing is sent to a finished
        // subscription.
        if (!emitter.isDisposed()) {
            emitter.onNext(count);
        }
    }

    @Override
    public void onBaseFailed(String errCode, String errMsg) {
        super.onBaseFailed(errCode, errMsg);
        // Both failure callbacks end the stream with an error that includes the code and message.
        if (!emitter.isDisposed()) {
            emitter.onError(new RuntimeException("code:" + errCode + ",msg=" + errMsg));
        }
    }

    @Override
    public void onFailed(String errCode, String errMsg) {
        super.onFailed(errCode, errMsg);
        if (!emitter.isDisposed()) {
            emitter.onError(new RuntimeException("code:" + errCode + ",msg=" + errMsg));
        }
    }
}
