/*
 * Applies the CBBC ratio list loaded by CBBCFragment. A null or empty list hides the fragment's
 * root view, and any other list shows it and replaces the adapter data.
 */
package com.dordevo.warrant.ui;

import android.view.View;

import com.dordevo.warrant.bean.CBBCPercentBean;
import com.draledor.fragment.BaseFragment;

import java.util.List;

class ListLoadCallback extends BaseFragment.ValueObserver<List<CBBCPercentBean>> {

    final CBBCFragment owner;

    ListLoadCallback(CBBCFragment owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onResult(List<CBBCPercentBean> result) {
        if (result == null || result.size() == 0) {
            owner.getView().setVisibility(View.GONE);
            return;
        } else {
            // Visibility is restored on every non-empty result, so a later successful load undoes
            // an earlier hide.
            owner.getView().setVisibility(View.VISIBLE);
        }
        CBBCFragment.getAdapter(owner).setData(result);
    }
}
