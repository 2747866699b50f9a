/*
 * Handles the reply to a reload of ReportFragment's first page, as started by refreshList. Unlike
 * the initial-load observer, it toggles the list and empty views directly, stores no report id and
 * does not override failure handling.
 */
package com.draledor.stock.ui.market.fragment.consult;

import android.view.View;

import androidx.annotation.NonNull;

import com.draledor.common.tools.CollectionUtils2;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.ConsultBean;

import java.util.List;

class ReloadCallback  extends BaseFragment.ValueObserver<List<ConsultBean>> {
    final ReportFragment reportFragment;

    ReloadCallback(ReportFragment reportFragment) {
        reportFragment.super();
        this.reportFragment = reportFragment;
    }

    @Override
    public void onResult(@NonNull List<ConsultBean> list) {
        if (!CollectionUtils2.isEmptyCollection(list)) {
            reportFragment.getItems().clear();
            reportFragment.getItems().addAll(list);
            reportFragment.loadMoreContainer.setVisibility(View.VISIBLE);
            reportFragment.emptyView.setVisibility(View.GONE);
            reportFragment.adapter.setData(reportFragment.getItems());
            if (list.size() < reportFragment.getPageSize()) {
                reportFragment.loadMoreContainer.loadMoreFinish(false, false);
            } else {
                reportFragment.loadMoreContainer.loadMoreFinish(false, true);
            }
        } else {
            reportFragment.getItems().clear();
            // The emptied list is pushed to the adapter as well, so rows from the previous load
            // don't remain behind the empty view.
            reportFragment.adapter.setData(reportFragment.getItems());
            reportFragment.showEmpty();
        }
    }
}
