/*
 * Receives the result of the new-stock list request for SubscriberFragment. On success it marks
 * the "stockIPO" message and badge as read even if the fragment is no longer live, and only while
 * it is live passes the list on and starts the countdown. Failures forward just the error code.
 */
package com.dordevo.ipo.fragment;

import androidx.annotation.NonNull;

import com.dordevo.ipo.model.NewStockBean;
import com.draledor.fragment.BaseFragment;
import app.ipo.ApiProvider;
import stock.badge.BadgeManager;
import callback.ResultObserver;

import java.util.List;

/**
 * 新股列表的回调
 */
class IpoListCallback extends BaseFragment.ValueObserver<List<NewStockBean>> {

  final SubscriberFragment owner;

  IpoListCallback(SubscriberFragment holder) {
    holder.super();
    owner = holder;
  }

  @Override
  public void onFailed(String failReason, String errorCode) {
    if (owner.isLive()) {
      owner.onLoadError(errorCode);
    }
  }

  @Override
  public void onResult(@NonNull List<NewStockBean> list) {
    ApiProvider.getMessageApi()
        .markMessageRead("stockIPO")
        .execute(ResultObserver.empty());
    BadgeManager.getInstance().markRead("stockIPO");
    if (owner.isLive()) {
      owner.onDataLoaded(list);
      owner.startCountdown(list);
    }

  }
}
