package com.draledor.stock.ui.market.fragment.consult;

import androidx.annotation.NonNull;

import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.SettingsStore;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.ConsultBean;

import java.util.List;

/**
 * Handles the first-page load: replaces the list, or shows the empty or error state.
 */
class InitialLoadCallback extends BaseFragment.ValueObserver<List<ConsultBean>> {
    final ReportFragment reportFragment;

    InitialLoadCallback(ReportFragment reportFragment) {
        reportFragment.super();
        this.reportFragment = reportFragment;
    }

    @Override
    public void onFailed(String trace, String msg) {
        reportFragment.getItems().clear();
        reportFragment.showError();
    }

    @Override
    public void onResult(@NonNull List<ConsultBean> list) {

        if (!CollectionUtils2.isEmptyCollection(list)) {
            reportFragment.getItems().clear();
            reportFragment.getItems().addAll(list);
            // Stores the newest report id under stock code + dataType + "reportId"; list.get(0) is
            // safe because the list is non-empty here.
            SettingsStore.saveStringCommit(reportFragment.getActivity(), reportFragment.stockInfo.stockCode + reportFragment.stockInfo.dataType + "reportId", list.get(0).id);
            reportFragment.showContent();
			reportFragment.adapter.setData(reportFragment.getItems());
            // Fewer rows than pageSize means everything fits in one page and load-more is turned
            // off.
            if (list.size() < reportFragment.getPageSize()) {
                reportFragment.loadMoreContainer.loadMoreFinish(false, false);
            } else {
                reportFragment.loadMoreContainer.loadMoreFinish(false, true);
            }
        } else {
            // Clearing before showEmpty keeps getScrollableView returning the empty view.
            reportFragment.getItems().clear();
            reportFragment.showEmpty();
        }
    }
}
