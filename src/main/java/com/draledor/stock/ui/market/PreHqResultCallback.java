/*
 * Applies each pre/after-hours result to the fragment's PreHqView. It hides the view when isShow
 * is "0"; otherwise it inflates the view from its ViewStub on the first visible result and only
 * updates its data after that.
 */
package com.draledor.stock.ui.market;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.hq.PSimpleBean;
import com.draledor.stock.ui.market.detail.HqView.PreHqView;

class PreHqResultCallback extends BaseFragment.ValueObserver<PSimpleBean> {
    final SingleStockFragment fragment;

    PreHqResultCallback(SingleStockFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(@NonNull PSimpleBean bean) {
        if (TextUtils.equals("0", bean.getIsShow())) {
            // If the bar was never inflated, preHqView is still null and a hide result does
            // nothing.
            if (SingleStockFragment.getPreHqView(fragment) != null) {
                SingleStockFragment.getPreHqView(fragment).setVisibility(View.GONE);
            }
        } else {
            String pType = bean.getpType();
            // A ViewStub loses its parent once inflated, so this branch runs once; the click
            // listener keeps the pType of that first result.
            if (SingleStockFragment.getPreHqViewStub(fragment).getParent() != null) {
                SingleStockFragment.setPreHqView(fragment, (PreHqView) SingleStockFragment.getPreHqViewStub(fragment).inflate());
                SingleStockFragment.getPreHqView(fragment).setData(bean);
                SingleStockFragment.getPreHqView(fragment).setOnClickListener(new PreHqClickListener(this, pType));
            } else if (SingleStockFragment.getPreHqView(fragment) != null) {
                SingleStockFragment.getPreHqView(fragment).setData(bean);
            }
        }
    }
}
