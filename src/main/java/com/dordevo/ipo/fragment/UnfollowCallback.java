/*
 * Handles a successful unfollow request: if isLive() is true it sets care status "0", restyles the
 * follow control with the plain style when the header image is missing or with the current theme's
 * button otherwise, then shows the cancel-success toast.
 */
package com.dordevo.ipo.fragment;

import androidx.annotation.NonNull;

import com.dordevo.ipos.R;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.fragment.BaseFragment;

import org.jetbrains.annotations.NotNull;

class UnfollowCallback extends BaseFragment.BeanObserver<BaseBean> {
    final IPODetailsTabFragment owner;

    UnfollowCallback(IPODetailsTabFragment owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onResult(@NonNull @NotNull BaseBean Bean) {
        if (!owner.isLive()) return;
        IPODetailsTabFragment.setCareStatus(owner, "0");
        if (IPODetailsTabFragment.isHeaderImageMissing(owner)) {
            IPODetailsTabFragment.applyFollowState(owner, IPODetailsTabFragment.getCareStatus(owner));
        } else {
            IPODetailsTabFragment.applyFollowButton(owner, IPODetailsTabFragment.getThemeMode(owner), "0");
        }
        ToastUtil.showShortText(ResourceUtils.getStringById(R.string.ipo_follow_cancel_success));
    }
}
