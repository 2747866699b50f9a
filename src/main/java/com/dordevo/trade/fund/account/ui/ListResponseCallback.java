/*
 * Receives one page of history orders for HistoryOrderListFragment. An empty page shows the
 * fragment's result state, and a non-empty page is appended to its list.
 */
package com.dordevo.trade.fund.account.ui;

import androidx.annotation.NonNull;

import com.dordevo.trade.fund.account.bean.HisOrderListBean;
import com.dordevo.trade.fund.account.ui.base.BaseFundListFragment;
import com.draledor.common.tools.CollectionUtils2;

/**
 * Extends the fragment's inner LoadCallback, so an instance needs an enclosing fragment to be
 * constructed.
 */
class ListResponseCallback extends BaseFundListFragment<HisOrderListBean, HisOrderListBean.HisOrderBean, HistoryOrderListFragment.OrderViewHolder2>.LoadCallback {

    private final HistoryOrderListFragment fragment;

    ListResponseCallback(HistoryOrderListFragment fragment) {
        // The qualified super call binds the inner LoadCallback to this fragment as its enclosing
        // instance; it must run before the field assignment.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    protected void onLoaded(@NonNull HisOrderListBean bean) {   // 捕获异常，避免应用闪退
        // Any exception from checking or appending the page is printed and dropped, so the
        // fragment's list is left as it was.
        try {
            if (CollectionUtils2.isEmptyCollection(bean.getHisOrderList())) {
                fragment.showResultState();
            } else {
                fragment.appendData(bean.getHisOrderList());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
