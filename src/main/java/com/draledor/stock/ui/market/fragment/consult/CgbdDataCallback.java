/*
 * Routes the shareholding-change list response back to its CgbdFragment: failures call showError,
 * results go to onDataLoaded.
 */
package com.draledor.stock.ui.market.fragment.consult;

import androidx.annotation.NonNull;

import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.CGBDBean;

import java.util.List;

class CgbdDataCallback extends BaseFragment.ValueObserver<List<CGBDBean>> {
    final CgbdFragment outer;

    CgbdDataCallback(CgbdFragment cgbdFragment) {
        // ValueObserver is an inner class of BaseFragment, so this qualified super call binds the
        // fragment as its enclosing instance.
        cgbdFragment.super();
        this.outer = cgbdFragment;
    }

    @Override
    public void onFailed(String code, String msg) {
        outer.showError();
    }

    @Override
    public void onResult(@NonNull List<CGBDBean> cgbdRank) {
        outer.onDataLoaded(cgbdRank);
    }
}
