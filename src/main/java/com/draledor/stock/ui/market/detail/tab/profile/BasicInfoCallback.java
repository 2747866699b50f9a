/*
 * Forwards the ETF basic-info response to the summary fragment's static onInfoLoaded, which fills
 * its text fields.
 */
package com.draledor.stock.ui.market.detail.tab.profile;

import androidx.annotation.NonNull;

import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.quotation.ETFBasicInfoBean;

class BasicInfoCallback extends BaseFragment.ValueObserver<ETFBasicInfoBean> {
    final ProfileBasicInfoFragment owner;

    BasicInfoCallback(ProfileBasicInfoFragment owner) {
        // ValueObserver is an inner class of BaseFragment, so owner.super() makes owner its
        // enclosing instance.
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onResult(@NonNull ETFBasicInfoBean result) {
        ProfileBasicInfoFragment.onInfoLoaded(owner, result);
    }
}
