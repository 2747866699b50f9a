/*
 * Applies one page of announcements to the fragment, replacing the list for the first page and
 * appending for later ones. It also switches the loading view between empty, normal and error, and
 * closes pull-to-refresh and load-more.
 */
package com.draledor.stock.ui.information.fragments;

import com.draledor.common.tools.TextFormatUtils;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.information.NoticeListBean;

class NoticeQueryCallback extends BaseFragment.ValueObserver<NoticeListBean> {
    final BulletinDiggingFragment fragment;

    NoticeQueryCallback(BulletinDiggingFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override

    public void onResult(NoticeListBean bean) {
        if (!fragment.isLive()) return;
        //添加到notices 并刷新recyclerview 结束Pulltorefresh和LoadMore
        fragment.stopRefreshing();
        // Cursor "0" means this response answers a refresh, so the old rows are dropped.
        if (fragment.getCursor().equals("0")) {
            fragment.getNotices().clear();
        }
        if (bean == null || bean.getNotices() == null || bean.getNotices().isEmpty()) {
            // An empty page after earlier rows ends paging and keeps the cursor; an empty first
            // page shows the empty state.
            if (!fragment.getNotices().isEmpty()) {
                //没有数据了  不再请求，关闭loadmore
                fragment.setHasMore(false);
                fragment.getRecyclerView().loadNoMore();
                return;
            } else {
                //显示空
                fragment.setLoadingState(0);
            }
        }else{
            fragment.setLoadingState(1);
            fragment.getNotices().addAll(bean.getNotices());
        }

        fragment.getAdapter().notifyDataSetChanged();
        // A null response stores "0", which ends paging. Example: a next cursor of "0" sets
        // hasMore to false, while any other value keeps load-more open for the next request.
        fragment.setCursor(bean == null ? "0" : bean.getNextCursor());
        if (TextFormatUtils.isNonBlank(fragment.getCursor())
                && TextFormatUtils.isEqualNonBlank(fragment.getCursor(), "0")) {
            fragment.setHasMore(false);//没有更多了，不再请求
            fragment.getRecyclerView().loadNoMore();
            return;
        }
        fragment.getRecyclerView().loadMroeFinish();
    }


    @Override
    public void onFailed(String code, String reason) {
        super.onFailed(code, reason);
        fragment.stopRefreshing();
        // A failure while rows exist stops paging; a failed first load shows the error state.
        if (fragment.getCursor().equals("0")) {
            fragment.getNotices().clear();
        }
        if (fragment.getNotices().isEmpty())
            fragment.setLoadingState(3);//展示错误
        else {//展示没有更多
            fragment.setHasMore(false);
            fragment.getRecyclerView().loadNoMore();
        }
    }
}
