/*
 * Handles the finance marks result for a FinanceGradeFragment: a non-empty list shows the card and
 * sends the first mark's detail to showGrade, while a failure or an empty list cancels the pending
 * log task and hides the card.
 */
package com.draledor.stock.ui.market.fragment.consult.finance;

import android.view.View;

import androidx.annotation.NonNull;

import com.draledor.common.tools.CollectionUtils2;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.quotation.FinanceMarkBean;

import java.util.List;

import handler.HandlerUtil;

class GradeCallback extends BaseFragment.ValueObserver<List<FinanceMarkBean>> {
    final FinanceGradeFragment owner;

    GradeCallback(FinanceGradeFragment fragment) {
        // The qualified superclass call makes the fragment the enclosing instance that the inner
        // ValueObserver class needs.
        fragment.super();
        owner = fragment;
    }

    @Override
    public void onFailed(String reason, String msg) {
        HandlerUtil.getMainHandler().removeCallbacks(FinanceGradeFragment.getRefreshTask(owner));
        FinanceGradeFragment.getRootLayout(owner).setVisibility(View.GONE);
    }

    @Override
    public void onResult(@NonNull List<FinanceMarkBean> result) {
        if (!CollectionUtils2.isEmptyCollection(result)) {
                                FinanceGradeFragment.getRootLayout(owner).setVisibility(View.VISIBLE);
                                // Only the first mark is used; any later entries are ignored.
                                FinanceMarkBean markBean = result.get(0);
                                FinanceGradeFragment.updateGrade(owner, markBean.detail);
                            } else {
                                HandlerUtil.getMainHandler().removeCallbacks(FinanceGradeFragment.getRefreshTask(owner));
                                FinanceGradeFragment.getRootLayout(owner).setVisibility(View.GONE);
                            }
    }
}
