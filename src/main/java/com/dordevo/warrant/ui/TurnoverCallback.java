/*
 * Holds two observers for turnover responses. The outer one serves TotalTurnoverFragment: a null
 * response hides the fragment's root view, and any other response is bound through the fragment's
 * static bridge. The nested TotalTrade serves WarrantTotalTradeUI: it ignores null and otherwise
 * passes the result to showTurnover.
 */
package com.dordevo.warrant.ui;

import android.view.View;

import com.dordevo.warrant.bean.TotalTurnoverBean;
import com.draledor.fragment.BaseFragment;
import com.draledor.activity.BaseActivity;

class TurnoverCallback extends BaseFragment.ValueObserver<TotalTurnoverBean> {
    final TotalTurnoverFragment fragment;

    TurnoverCallback(TotalTurnoverFragment totalTurnoverFragment) {
        // The qualified super call makes this observer an inner instance of the given fragment.
        totalTurnoverFragment.super();
        this.fragment = totalTurnoverFragment;
    }

    @Override

    public void onResult(TotalTurnoverBean totalTurnoverBean) {
        if (totalTurnoverBean == null) {
            // Once hidden, nothing in TurnoverCallback makes the view visible again, even if a
            // later poll succeeds.
            this.fragment.getView().setVisibility(View.GONE);
            return;
        }
        TotalTurnoverFragment.bindTurnoverFromCallback(this.fragment, totalTurnoverBean);
    }


    /**
     * Activity counterpart: bound to WarrantTotalTradeUI through the qualified super call in its
     * constructor.
     */
    static class TotalTrade extends BaseActivity.GenericObserver<TotalTurnoverBean> {

        final WarrantTotalTradeUI activity;

        TotalTrade(WarrantTotalTradeUI activity) {
            activity.super();
            this.activity = activity;
        }

        @Override
        public void onResult(TotalTurnoverBean result) {
            if (result == null) {
                // No data, do nothing.
                return;
            }
            activity.showTurnover(result);
        }
    }
}
