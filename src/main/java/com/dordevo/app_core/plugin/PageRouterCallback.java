/*
 * Receives the redirect type and value fetched by the debug screen's page router button and passes
 * them, with the owning fragment's activity, to ProviderHub.dispatchRedirect. The owner.super()
 * call binds this inner-class observer to that fragment.
 */
package com.dordevo.app_core.plugin;

import androidx.annotation.NonNull;

import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.PageRouterBean;

import router.ProviderHub;

class PageRouterCallback extends BaseFragment.ValueObserver<PageRouterBean> {
    final HsDebugFragment owner;

    PageRouterCallback(HsDebugFragment owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onResult(@NonNull PageRouterBean value) {
        ProviderHub.dispatchRedirect(owner.getActivity(), value.getRedirectType(), value.getRedirectValue());
    }
}
