/*
 * Receives the plate query result for one OtherBlockListFragment and passes a non-null list to it
 * for sorting and display; failures go to the base observer's handling.
 */
package com.dordevo.marketmonitor;

import com.dordevo.marketmonitor.bean.PlateBean;
import com.draledor.fragment.BaseFragment;

import java.util.List;

class PlateListCallback extends BaseFragment.ValueObserver<List<PlateBean>> {
    final OtherBlockListFragment owner;

    PlateListCallback(OtherBlockListFragment outer) {
        // ValueObserver is an inner class of BaseFragment, so its constructor needs the enclosing
        // fragment instance.
        outer.super();
        owner = outer;
    }

    @Override
    public void onFailed(String code, String message) {
        super.onFailed(code, message);
    }

    @Override
    public void onResult(List<PlateBean> plateBeans) {
        if (plateBeans == null) {
            return;
        }
        OtherBlockListFragment.setPlates(owner, plateBeans);
    }
}
