/*
 * Fetches banner images with argument 150 through ApiProvider. An empty or null list hides the
 * fragment's view, a failure calls hide(), and otherwise the list goes to bindBannerView. The base
 * class then builds a GuessTopBannerAdapter through initBannerAdapter. initView also clears the
 * pager's margins.
 */
package com.draledor.stock.weibo.guess.fragment

import android.view.View
import android.view.ViewGroup
import app.api2.ApiProvider
import com.draledor.fragment.BaseFragment
import com.dordevo.platformcomm.platform.banner.TopBannerAdapter
import com.dordevo.platformcomm.platform.banner.TopBannerFragment
import com.draledor.stock.bean.CommonBannerBean
import com.draledor.stock.weibo.guess.adapter.GuessTopBannerAdapter

class GuessBannerFragment : TopBannerFragment() {

    override fun initBannerAdapter(images: List<CommonBannerBean.Image>, fromForGio: String, imageHeightDp: String, needClose: Boolean): TopBannerAdapter {
        // fromForGio and needClose are ignored here.
        return GuessTopBannerAdapter(activity, images, imageHeightDp)
    }

    override fun bindData() {
        ApiProvider.getHomeApi().fetchBannerImages(150).execute(
                BannerResultCallback()
        )
    }

    override fun initView(view: View) {
        super.initView(view)
        val params = viewpager.layoutParams
        (params as? ViewGroup.MarginLayoutParams)?.run {
            setMargins(0, 0, 0, 0)
        }
    }

    inner class BannerResultCallback : BaseFragment.ValueObserver<CommonBannerBean>() {
        override fun onResult(data: CommonBannerBean) {
            val imageList = data.images
            // Either a null list or an empty list hides the view.
            if (null == imageList || imageList.isNullOrEmpty()) {
                view?.visibility = View.GONE
            } else {
                view?.visibility = View.VISIBLE
                bindBannerView(imageList)
            }
        }

        override fun onFailed(code: String, msg: String) {
            super.onFailed(code, msg)
            hide()
        }
    }

}
