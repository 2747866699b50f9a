/*
 * Handles the reply to ZygcFragment.refreshData. A failure shows the load-failed tip, and a
 * non-empty list brings back the time and name headers and renders the rows. A null or empty list
 * changes nothing.
 */
package com.draledor.stock.ui.market.fragment.consult;

import android.view.View;

import com.dordevo.quotes.R;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.ZYGCBean;

import java.util.List;

class RefreshLoadCallback extends BaseFragment.ValueObserver<List<ZYGCBean>> {
    final ZygcFragment fragment;

    RefreshLoadCallback(ZygcFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onFailed(String status, String message) {
        // Progress hidden and tip enabled, so the tip can be tapped to retry through loadData.
        fragment.showState(false, false, R.string.tip_load_failed);
        fragment.noDataView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResult(List<ZYGCBean> result) {
        // Null and empty results both fall through, keeping whatever the fragment showed before.
        if (null != result && result.size() > 0) {
            fragment.timeLayout.setVisibility(View.VISIBLE);
            fragment.nameLayout.setVisibility(View.VISIBLE);
            fragment.renderList(result);
        }

    }
}
