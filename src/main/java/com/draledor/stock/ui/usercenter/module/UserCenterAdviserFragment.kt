/*
 * Shows a tappable adviser entry in the user center whose label comes from a banner request.
 * onCreateView fills binding first, then onViewCreated wires the click and starts the fetch, and
 * its callback sets the label or falls back to a fixed string.
 */
package com.draledor.stock.ui.usercenter.module

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.api2.ApiProvider
import app.me.binding.MeUserCenterAdviserFragmentBinding
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.me.R
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.fragment.BaseFragment
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.CommonBannerBean
import com.draledor.stock.config.getH5Url
import com.draledor.stock.ui.usercenter.AnalyticsTracker
import base.presenter.Presenter
import router.ProviderHub

class UserCenterAdviserFragment : LazyFragment<Presenter<IView>>() {
    /**
     * Null until onCreateView runs, and every use goes through safe calls, so nothing happens
     * while it is unset.
     */
    var binding: MeUserCenterAdviserFragmentBinding? = null
        private set

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = MeUserCenterAdviserFragmentBinding.inflate(inflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.frame?.onMultiClickWithDefaults {
            openServiceManager()
        }
        // BannerCallback is an inner class, so it reads this fragment's binding when the result
        // arrives.
        ApiProvider.getHomeApi().fetchBannerImages(179).subscribe(BannerCallback())
    }

    /**
     * 打开专属顾问页面并上报点击
     */
    private fun openServiceManager() {
        ProviderHub.openLiveUrl(activity, getH5Url("serviceManager"))
        AnalyticsTracker.trackServiceAdvisorClick(elementPosition = "1", elementContent = "专属顾问手把手教你开户入金")
    }

    inner class BannerCallback : BaseFragment.ValueObserver<CommonBannerBean>() {
        override fun onResult(data: CommonBannerBean) {
            if (data.images.isNullOrEmpty()) {
                binding?.textView?.text = ResourceUtils.getStringById(R.string.me_user_center_service_consultant)
            } else {
                // Only the first image is used, and a null content falls back to the default
                // label.
                val banner = data.images?.get(0)
                binding?.textView?.text = banner?.content ?: ResourceUtils.getStringById(R.string.me_user_center_service_consultant)
            }
        }

        /**
         * Runs the base handling first, then shows the default label so a failed request still
         * leaves text.
         */
        override fun onFailed(code: String, msg: String) {
            super.onFailed(code, msg)
            binding?.textView?.text = ResourceUtils.getStringById(R.string.me_user_center_service_consultant)
        }
    }
}
