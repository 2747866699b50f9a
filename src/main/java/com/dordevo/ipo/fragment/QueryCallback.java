/*
 * Observer for the US IPO list request: on success it marks the stockIPO message and badge read,
 * then, if the fragment is still live, hands the list to the fragment and starts its countdown; on
 * failure it shows the error only while the fragment is live.
 */
package com.dordevo.ipo.fragment;

import app.ipo.ApiProvider;
import stock.badge.BadgeManager;
import callback.ResultObserver;
import com.dordevo.ipo.model.NewStockBean;
import com.draledor.fragment.BaseFragment;

import androidx.annotation.NonNull;

import java.util.List;

class QueryCallback extends BaseFragment.ValueObserver<List<NewStockBean>> {
    final UsSubscriberFragment fragment;

    QueryCallback(UsSubscriberFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onFailed(String code, String message) {
        if (fragment.isLive())
            fragment.onLoadError(message);
    }

    @Override
    public void onResult(@NonNull List<NewStockBean> list) {
        ApiProvider.getMessageApi().markMessageRead("stockIPO").enqueue(ResultObserver.empty());
        BadgeManager.getInstance().markRead("stockIPO");

        if (!fragment.isLive())
            return;
        fragment.onDataLoaded(list);
        fragment.startCountdown(list);
    }
}
