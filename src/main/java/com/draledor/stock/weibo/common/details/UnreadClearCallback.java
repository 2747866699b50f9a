/*
 * Observer that clearUnread attaches to the unread-clear request for the opened status.
 */
package com.draledor.stock.weibo.common.details;

import androidx.annotation.NonNull;

import com.draledor.activity.BaseActivity;
import com.draledor.stock.weibo.bean.UnreadClearBean;

class UnreadClearCallback extends BaseActivity.GenericObserver<UnreadClearBean> {
    final FeedDetailsActivity activity;
    UnreadClearCallback(FeedDetailsActivity activity) {
        // GenericObserver is an inner class of BaseActivity, so the qualified super call supplies
        // the activity as its enclosing instance.
        activity.super();
        this.activity = activity;
    }
    @Override
    public void onResult(@NonNull UnreadClearBean unreadClearBean) {

    }
}
