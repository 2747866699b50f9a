/*
 * Forwards the first bean of a high/low count response to
 * UpAndDownStockCountFragment.updateCounts. It skips empty lists, a null first bean and fragments
 * that are no longer live, and leaves failures to ValueObserver's own handling.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment;

import androidx.annotation.NonNull;

import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.quotation.IndexComHighLowBean;

import java.util.List;

class UpAndDownStockCountCallback extends BaseFragment.ValueObserver<List<IndexComHighLowBean>> {
    final UpAndDownStockCountFragment fragment;

    UpAndDownStockCountCallback(UpAndDownStockCountFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(@NonNull List<IndexComHighLowBean> mBean) {
        if (mBean.size() > 0) {
            IndexComHighLowBean bean = mBean.get(0);
            if (bean != null && fragment.isLive()) {
                fragment.updateCounts(bean);
            }
        }
    }
}
