/*
 * Shows a banner strip styled with the foreground colour, a 20dp bottom margin and no side
 * margins, or hides the strip when its view has no layout params. bindData requests banner images
 * from the home API, and the inner callback shows and binds the images when any arrive, or hides
 * the strip when the list is null or empty or the request fails.
 */
package com.dordevo.real_trades

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.api2.ApiProvider
import com.dordevo.platformcomm.platform.banner.TopBannerFragment
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.fragment.BaseFragment
import com.draledor.stock.bean.CommonBannerBean

class ShareTradeBannerFragment : TopBannerFragment() {
    override fun initView(view: View) {
        super.initView(view)
        view.setBackgroundColor(ResourceUtils.getColor(R.color.hs_foreground))
        // Without layout params there is nothing to adjust, so the strip stays gone; otherwise the
        // casts below assume a LinearLayout parent for the view and a FrameLayout parent for the
        // viewpager.
        if (view.layoutParams == null) {
            view.visibility = View.GONE
        } else {
            (view.layoutParams as LinearLayout.LayoutParams).let { lp ->
                lp.setMargins(0, 0, 0, UiUtil.dipToPxInt(20))
                // setMargins writes only left and right, so the relative start and end margins are
                // zeroed too.
                lp.marginStart = 0
                lp.marginEnd = 0
                view.layoutParams = lp
            }
            (viewpager.layoutParams as FrameLayout.LayoutParams).let { lp ->
                lp.setMargins(0, UiUtil.dipToPxInt(5), 0, 0)
                lp.marginStart = 0
                lp.marginEnd = 0
                viewpager.layoutParams = lp
            }
        }
    }

    override fun bindData() {
        ApiProvider.getHomeApi()
            .fetchBannerImages(145)
            .subscribe(BannerLoadCallback())
    }

    inner class BannerLoadCallback(): BaseFragment.ValueObserver<CommonBannerBean>() {
        override fun onResult(bean: CommonBannerBean) {
            if(bean.images != null && !bean.images.isEmpty()) {
                view?.visibility = View.VISIBLE
                bindBannerView(bean.images, "realTrade", "46")
            } else {
                view?.visibility = View.GONE
            }
        }

        /**
         * After the base failure handling, the strip is hidden through the inherited hide().
         */
        override fun onFailed(errorCode: String?, errorMsg: String?) {
            super.onFailed(errorCode, errorMsg)
            hide()
        }
    }
}
