package com.dordevo.warrant.ui;

import android.view.View;

import com.dordevo.warrant.bean.TotalTurnoverBean;
import com.draledor.fragment.BaseFragment;

/**
 * Receives each turnover response and passes it to the fragment for binding.
 */
class TurnoverCallback extends BaseFragment.ValueObserver<TotalTurnoverBean> {
    final TotalTurnoverFragment fragment;

    TurnoverCallback(TotalTurnoverFragment totalTurnoverFragment) {
        totalTurnoverFragment.super();
        this.fragment = totalTurnoverFragment;
    }

    @Override

    public void onResult(TotalTurnoverBean totalTurnoverBean) {
        // A null response hides the whole card, and nothing is bound.
        if (totalTurnoverBean == null) {
            this.fragment.getView().setVisibility(View.GONE);
            return;
        }
        TotalTurnoverFragment.bindTurnoverFromCallback(this.fragment, totalTurnoverBean);
    }
}
