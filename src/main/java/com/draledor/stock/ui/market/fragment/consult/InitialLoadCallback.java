/*
 * Handles the first-page reply of a consult list request for ReportFragment, plus a nested
 * observer for ZygcFragment's list. On a non-empty page it replaces the fragment's items, stores
 * the first item's id in settings, shows content and sets the load-more state. An empty page or a
 * failure clears the items and shows the empty or error state.
 */
package com.draledor.stock.ui.market.fragment.consult;

import androidx.annotation.NonNull;

import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.SettingsStore;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.ConsultBean;

import java.util.List;
import android.view.View;
import com.dordevo.quotes.R;
import com.draledor.stock.bean.market.ZYGCBean;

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
            // The key joins the stock code, the data type and the literal suffix, so each stock
            // and type pair keeps its own latest report id, taken from the first row of the page.
            SettingsStore.saveStringCommit(reportFragment.getActivity(), reportFragment.stockInfo.stockCode + reportFragment.stockInfo.dataType + "reportId", list.get(0).id);
            reportFragment.showContent();
			reportFragment.adapter.setData(reportFragment.getItems());
            // With a page size of 10, a reply of 7 items passes false as the second flag and ends
            // paging; exactly 10 items passes true so another page can be asked for.
            if (list.size() < reportFragment.getPageSize()) {
                reportFragment.loadMoreContainer.loadMoreFinish(false, false);
            } else {
                reportFragment.loadMoreContainer.loadMoreFinish(false, true);
            }
        } else {
            reportFragment.getItems().clear();
            reportFragment.showEmpty();
        }
    }


    static class Zygc extends BaseFragment.ValueObserver<List<ZYGCBean>> {
        final ZygcFragment fragment;

        Zygc(ZygcFragment fragment) {
            fragment.super();
            this.fragment = fragment;
        }

        @Override
        public void onFailed(String status, String message) {
            fragment.showState(false, false, R.string.tip_load_failed);
            fragment.noDataView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onResult(List<ZYGCBean> result) {
            // Both failure and an empty or null list show noDataView; only a non-empty list
            // reveals the time and name headers and hides it.
            if (null != result && result.size() > 0) {
                fragment.renderList(result);
                fragment.timeLayout.setVisibility(View.VISIBLE);
                fragment.nameLayout.setVisibility(View.VISIBLE);
                fragment.noDataView.setVisibility(View.GONE);
            } else {
                fragment.showState(false, true, R.string.c_empty_data);
                fragment.noDataView.setVisibility(View.VISIBLE);
            }
        }
    }
}
