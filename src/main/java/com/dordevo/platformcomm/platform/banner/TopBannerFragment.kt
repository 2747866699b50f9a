/*
 * Base fragment for a top banner pager that leaves data loading to subclasses. onCreateView
 * inflates the layout, runs initView to find the pager, and then calls bindData, so subclasses may
 * call bindBannerView from bindData. bindBannerView keeps the images, builds the adapter through
 * the overridable initBannerAdapter, and reports live exposures for redirect type "63". It then
 * sets scrolling, looping and clipping according to the image count.
 */
package com.dordevo.platformcomm.platform.banner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import com.dordevo.platformcomm.R
import com.dordevo.platformcomm.gio.CommunitySensorManager
import com.draledor.base.view.IView
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.CommonBannerBean
import com.draledor.stock.ui.home.viewpager.DimensionRatioLoopViewPager
import base.presenter.Presenter
import app.log.Logger

import org.json.JSONException
import org.json.JSONObject

/**
 * 顶部banner的Fragment基类
 */
abstract class TopBannerFragment : LazyFragment<Presenter<IView>>() {

    /**
     * Assigned in initView, and must be set before bindBannerView runs; subclasses overriding
     * initView need to call super.
     */
    protected lateinit var viewpager: DimensionRatioLoopViewPager

    private var images: List<CommonBannerBean.Image>? = null


    override fun getLayoutRes(): Int {
        return R.layout.item_banner_recommend
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // initView runs before bindData because bindData may reach the lateinit viewpager through
        // bindBannerView.
        val view = inflater.inflate(layoutRes, container, false)
        initView(view)
        bindData()
        return view
    }

    open fun initView(view: View) {
        viewpager = view.findViewById<View>(R.id.viewPager_recommend) as DimensionRatioLoopViewPager
    }


    protected fun getImages(): List<CommonBannerBean.Image>? {
        return images
    }

    abstract fun bindData()

    open fun bindBannerView(
        images: List<CommonBannerBean.Image>,
        fromForGio: String = "",
        imageHeightDp: String = "",
        needClose: Boolean = false
    ) {
        this.images = images
        val topBannerAdapter = initBannerAdapter(images, fromForGio, imageHeightDp, needClose)
        trackLiveBanners(images)
        viewpager.setAdapter(topBannerAdapter)
        // With a single image, scrolling and looping are turned off. With several, the offscreen
        // limit equals the count, so for example 4 images keep all 4 pages alive.
        if (images.size == 1) {
            viewpager.setScrollable(false)
            viewpager.setLooperPic(false)
            viewpager.setClipToPadding(true)
        } else {
            viewpager.setScrollable(true)
            viewpager.setLooperPic(true, false)
            viewpager.setOffscreenPageLimit(images.size)
            viewpager.setClipToPadding(false)
        }

        // Auto-looping pauses on touch down and resumes on up or cancel, but only when there is
        // more than one image, so a single banner never starts looping.
        viewpager.setOnDispatchTouchEventListener { event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> viewpager.setLooperPic(false)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                    if (images.size != 1) {
                        viewpager.setLooperPic(true)
                    }
            }
        }
    }

    open fun initBannerAdapter(
        images: List<CommonBannerBean.Image>,
        fromForGio: String = "",
        imageHeightDp: String = "",
        needClose: Boolean = false
    ): TopBannerAdapter {
        // The host activity is passed as the adapter's context, which the adapter uses for
        // redirects.
        return TopBannerAdapter(activity, images, fromForGio, imageHeightDp, needClose)
    }

    open fun hide() {
        getView()?.visibility = View.GONE
    }

    /**
     * For each image with type "63" and a non-null value, the value is parsed as JSON and liveId
     * is read; optString yields an empty string if the key is absent. Malformed JSON is logged and
     * skipped, and the loop continues with the next image.
     */
    private fun trackLiveBanners(images: List<CommonBannerBean.Image>) {
        for (image in images) {
            val type = image.redirectType
            if ("63" == type) {
                val redirectValue = image.redirectValue
                if (redirectValue != null) {
                    try {
                        val json = JSONObject(redirectValue)
                        val liveId = json.optString("liveId")
                        CommunitySensorManager.instance.reportLiveExposure(liveId, "社区banner")
                        CommunitySensorManager.instance.reportNewsBannerLiveExposure(liveId)
                    } catch (e: JSONException) {
                        Logger.error("ccm", e.message)
                    }
                }
            }
        }
    }
}
