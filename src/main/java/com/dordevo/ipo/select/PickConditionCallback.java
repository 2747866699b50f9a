/*
 * Receives the pick-condition list requested by IPOSelectionFragment.requestData and converts each
 * PickConditionBean into a PickIndexEntry, keeping the order. It hands the result to the
 * fragment's loadPickConditions; the constructor binds this observer to that fragment as its
 * enclosing instance.
 */
package com.dordevo.ipo.select;

import androidx.annotation.NonNull;

import com.dordevo.screener.bean.PickConditionBean;
import com.dordevo.screener.bean.PickIndexEntry;
import com.draledor.fragment.BaseFragment;

import java.util.ArrayList;

class PickConditionCallback extends BaseFragment.ValueObserver<ArrayList<PickConditionBean>> {

    final IPOSelectionFragment fragment;

    PickConditionCallback(IPOSelectionFragment fragment) {
        // ValueObserver is an inner class of BaseFragment
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(@NonNull ArrayList<PickConditionBean> data) {
        ArrayList<PickIndexEntry> list = new ArrayList<>();
        for (PickConditionBean bean : data) {
            list.add(PickIndexEntry.parserEntry(bean));
        }
        fragment.loadPickConditions(list);
    }
}
