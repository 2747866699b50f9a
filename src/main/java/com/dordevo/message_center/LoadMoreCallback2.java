/*
 * Handles each next-page notice reply for NoticeFragment. It decides whether more pages remain,
 * appends the grouped notices to the adapter and requests quotes for them.
 */
package com.dordevo.message_center;

import androidx.annotation.NonNull;

import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.information.NoticeBean;

import java.util.ArrayList;
import java.util.List;

class LoadMoreCallback2 extends BaseFragment.ValueObserver<List<NoticeBean>>  {
    final NoticeFragment fragment;

    LoadMoreCallback2(NoticeFragment fragment) {
        // ValueObserver is an inner class of BaseFragment, so this qualified super call supplies
        // the fragment as its enclosing instance.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(@NonNull List<NoticeBean> value) {
        // A short page ends paging. With pageSize 20, a reply of 12 items sets the no-more state,
        // while exactly 20 keeps loading enabled even if no further page exists.
        if (value.size() < NoticeFragment.pageSizeOf(fragment)) {
            // 通知列表结束
            NoticeFragment.loadMoreContainerOf(fragment).loadMoreFinish(false, false);
        } else {
            // 通知列表还能继续加载更多
            NoticeFragment.loadMoreContainerOf(fragment).loadMoreFinish(false, true);
        }
        // Grouping continues against the fragment's noticeMap, so a stock already given a header
        // on an earlier page gets no new header.
        ArrayList<NoticeBean> list = NoticeFragment.prepareNotices(fragment, value);
        NoticeFragment.adapterOf(fragment).addData(list);
        NoticeFragment.notifyQuotes(fragment, list);
    }
}
