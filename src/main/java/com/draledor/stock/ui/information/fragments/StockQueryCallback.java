/*
 * Takes the first entry of a quote response and shows its name, code, price, change and change
 * rate in both stock rows of the fragment.
 */
package com.draledor.stock.ui.information.fragments;

import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.StockEntity;

import java.util.List;

class StockQueryCallback extends BaseFragment.ValueObserver<List<StockEntity>> {
    final BulletinDiggingFragment fragment;

    StockQueryCallback(BulletinDiggingFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<StockEntity> value) {
        // Nothing is drawn once the fragment is no longer live or the selection was cleared while
        // the request was pending.
        if (!fragment.isLive()) return;
        if (fragment.getStock() == null) return;
        if (value == null || value.isEmpty()) return;
        StockEntity simple = value.get(0);
        if (simple == null) return;
        fragment.bindStockInfo(simple.getName(), simple.getSecurityCode(), simple.getLastPrice(), simple.getHighAndLow(), simple.getHighAndLowLimited());
    }
}
