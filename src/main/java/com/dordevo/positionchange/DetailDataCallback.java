/*
 * Turns one broker industry page request into a single emission for the zipped refresh in
 * BrokersIndustrialDetailFragment. A failure emits a new empty bean rather than an error, so the
 * zip is not aborted and mergeDetailData still runs with that side empty.
 */
package com.dordevo.positionchange;

import androidx.annotation.NonNull;

import com.dordevo.positionchange.bean.BrokerIndustrialDetailBean;
import com.draledor.fragment.BaseFragment;

import io.reactivex.ObservableEmitter;

class DetailDataCallback extends BaseFragment.BeanObserver<BrokerIndustrialDetailBean> {
    final BrokersIndustrialDetailFragment fragment;
    final ObservableEmitter emitter;

    DetailDataCallback(BrokersIndustrialDetailFragment fragment, ObservableEmitter emitter) {
        // BeanObserver is an inner class of BaseFragment, so it is bound to this fragment through
        // a qualified super call.
        fragment.super();
        this.fragment = fragment;
        this.emitter = emitter;
    }

    @Override
    public void onResult(@NonNull BrokerIndustrialDetailBean brokerHoldHistory) {
        emitter.onNext(brokerHoldHistory);
        emitter.onComplete();
    }

    @Override
    public void onFailed(String errorCode, String message) {
        emitter.onNext(new BrokerIndustrialDetailBean());
        emitter.onComplete();
    }
}
