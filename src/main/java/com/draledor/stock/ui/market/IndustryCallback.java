/*
 * Receives the simple industry record requested by loadTurboData and shows or hides the fragment's
 * industry row. A non-blank security code reveals the row and copies the industry code, name, type
 * and change into fields that the row's click handler reads.
 */
package com.draledor.stock.ui.market;

import android.view.View;

import androidx.annotation.NonNull;

import com.draledor.common.tools.TextFormatUtils;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.SimpleIndustryBean;

class IndustryCallback extends BaseFragment.ValueObserver<SimpleIndustryBean> {
    final SingleDetailFragment owner;

    IndustryCallback(SingleDetailFragment owner) {
        owner.super();
        this.owner = owner;
    }
    @Override
    public void onResult(@NonNull SimpleIndustryBean data) {
        // A blank code hides the row and leaves any earlier industry fields as they were.
        if (TextFormatUtils.isBlank(data.getSecurityCode())) {
            SingleDetailFragment.getHyPlaceLayout(owner).setVisibility(View.GONE);
        } else {
            SingleDetailFragment.getHyPlaceLayout(owner).setVisibility(View.VISIBLE);
            SingleDetailFragment.applyIndustry(owner, data);
        }
    }
}
