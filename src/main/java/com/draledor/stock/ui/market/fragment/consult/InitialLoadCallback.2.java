package com.draledor.stock.ui.market.fragment.consult;

import android.view.View;

import com.dordevo.quotes.R;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.ZYGCBean;

import java.util.List;

class InitialLoadCallback extends BaseFragment.ValueObserver<List<ZYGCBean>> {
    final ZygcFragment fragment;

    InitialLoadCallback(ZygcFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onFailed(String status, String message) {
        // The tip is left enabled, so tapping it retries the load.
        fragment.showState(false, false, R.string.tip_load_failed);
        fragment.noDataView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResult(List<ZYGCBean> result) {
        List<ZYGCBean> list = result;
        if (null != list && list.size() > 0) {
            fragment.renderList(list);
            fragment.timeLayout.setVisibility(View.VISIBLE);
            fragment.nameLayout.setVisibility(View.VISIBLE);
            fragment.noDataView.setVisibility(View.GONE);
        } else {
            // With no rows the tip is disabled, so there is no retry.
            fragment.showState(false, true, R.string.c_empty_data);
            fragment.noDataView.setVisibility(View.VISIBLE);
        }
    }
}
