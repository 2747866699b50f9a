/*
 * Handles the first-page notice reply. A failure or an empty list switches the loading view to its
 * failed or empty state. Otherwise the grouped notices replace the adapter contents and quotes are
 * fetched for them.
 */
package com.dordevo.message_center;

import androidx.annotation.NonNull;

import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.information.NoticeBean;

import java.util.ArrayList;
import java.util.List;

class RefreshCallback2 extends BaseFragment.ValueObserver<List<NoticeBean>>  {
    final NoticeFragment fragment;

    RefreshCallback2(NoticeFragment fragment) {
        // The qualified super call supplies the fragment as the enclosing instance of the inner
        // ValueObserver.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onFailed(String errorCode, String errorMessage) {
        NoticeFragment.loadingViewOf(fragment).failed();
    }

    @Override
    public void onResult(@NonNull List<NoticeBean> value) {
        // An empty first page shows the empty state and returns early, leaving the adapter and the
        // load-more footer as they were.
        if (value.size() == 0) {
            NoticeFragment.loadingViewOf(fragment).empty();
            return;
        }

        NoticeFragment.loadingViewOf(fragment).success();
        // Same short-page rule as LoadMoreCallback2: fewer than pageSize items means there is no
        // further page.
        if (value.size() < NoticeFragment.pageSizeOf(fragment)) {
            // 通知封面列表结束
            NoticeFragment.loadMoreContainerOf(fragment).loadMoreFinish(false, false);
        } else {
            // 通知封面列表还能继续加载更多
            NoticeFragment.loadMoreContainerOf(fragment).loadMoreFinish(false, true);
        }
        ArrayList<NoticeBean> list = NoticeFragment.prepareNotices(fragment, value);
        // Uses replaceData rather than addData, since loadFirstPage cleared noticeMap and the
        // grouping starts over.
        NoticeFragment.adapterOf(fragment).replaceData(list);
        NoticeFragment.onListReplacedHook(fragment);
        NoticeFragment.notifyQuotes(fragment, list);
    }
}
