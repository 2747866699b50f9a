/*
 * Takes a warrant-selection result and hands its warrant list to the owning fragment, replacing
 * the rows it shows.
 */
package com.dordevo.warrant.ui;

import com.dordevo.warrant.bean.SelectionWarrantBean;
import com.draledor.fragment.BaseFragment;

class AppendCallback extends BaseFragment.ValueObserver<SelectionWarrantBean> {

    final WarrantSfitFragment owner;

    AppendCallback(WarrantSfitFragment owner) {
        // ValueObserver is an inner class of BaseFragment, so it needs the owning fragment as its
        // enclosing instance.
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onResult(SelectionWarrantBean data) {
        owner.replaceVisibleData(data.getWarrantData());
    }
}
