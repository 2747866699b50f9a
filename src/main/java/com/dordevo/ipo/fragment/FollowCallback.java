/*
 * Handles a successful follow request from the IPO details fragment: if isLive() is true it
 * records care status "1", restyles the follow control the same way the fragment does (plain style
 * when the header image is missing, themed button otherwise), and shows a success toast.
 */
package com.dordevo.ipo.fragment;

import androidx.annotation.NonNull;

import com.dordevo.ipos.R;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.fragment.BaseFragment;

class FollowCallback extends BaseFragment.BeanObserver<BaseBean> {
    final IPODetailsTabFragment owner;

    FollowCallback(IPODetailsTabFragment owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onResult(@NonNull BaseBean Bean) {
        if (!owner.isLive()) return;
        IPODetailsTabFragment.setCareStatus(owner, "1");
        if (IPODetailsTabFragment.isHeaderImageMissing(owner)) {
            IPODetailsTabFragment.applyFollowState(owner, IPODetailsTabFragment.getCareStatus(owner));
        } else {
            IPODetailsTabFragment.applyFollowButton(owner, IPODetailsTabFragment.getThemeMode(owner), "1");
        }
        ToastUtil.showShortText(ResourceUtils.getStringById(R.string.ipo_follow_success));
    }
}
