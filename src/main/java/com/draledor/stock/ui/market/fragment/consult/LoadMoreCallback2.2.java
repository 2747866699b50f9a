package com.draledor.stock.ui.market.fragment.consult;

import androidx.annotation.NonNull;

import com.draledor.common.tools.CollectionUtils2;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.ConsultBean;

import java.util.List;

/**
 * Appends one further page of reports to ReportFragment's list.
 */
class LoadMoreCallback2 extends BaseFragment.ValueObserver<List<ConsultBean>> {
    final ReportFragment reportFragment;

    LoadMoreCallback2(final ReportFragment reportFragment) {
        // ValueObserver is an inner class of BaseFragment, so it is built with the fragment as its
        // enclosing instance.
        reportFragment.super();
        this.reportFragment = reportFragment;
    }

    @Override
    public void onResult(@NonNull List<ConsultBean> list) {
        if (!CollectionUtils2.isEmptyCollection(list)) {
            reportFragment.getItems().addAll(list);
            reportFragment.adapter.setData(reportFragment.getItems());
            // A short page means the last page, e.g. 7 rows against a page size of 10 stops
            // further loading.
            if (list.size() < reportFragment.getPageSize()) {
                reportFragment.loadMoreContainer.loadMoreFinish(false, false);
            } else {
                reportFragment.loadMoreContainer.loadMoreFinish(false, true);
            }
        } else {
            // An empty page also ends loading.
            reportFragment.loadMoreContainer.loadMoreFinish(false, false);
        }
    }
}
