/*
 * Forwards the ETF basic-info response to the detail tab's static onInfoLoaded, which binds every
 * field of that page.
 */
package com.draledor.stock.ui.market.detail.tab.profile;

import androidx.annotation.NonNull;

import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.quotation.ETFBasicInfoBean;

class BasicInfoDetailCallback extends BaseFragment.ValueObserver<ETFBasicInfoBean> {
    final ProfileBasicInfoDetailFragment owner;

    BasicInfoDetailCallback(ProfileBasicInfoDetailFragment owner) {
        // owner.super() makes owner the enclosing BaseFragment instance that this inner
        // ValueObserver belongs to.
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onResult(@NonNull ETFBasicInfoBean result) {
        ProfileBasicInfoDetailFragment.onInfoLoaded(owner, result);
    }
}
