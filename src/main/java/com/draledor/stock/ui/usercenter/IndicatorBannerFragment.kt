/*
 * Base fragment for an image banner pager with a row of indicator views and exposure tracking.
 * onCreateView inflates the layout, initView finds the pager and the indicator row, then the
 * subclass's onViewReady runs. bindBannerView stores the images, sets up paging differently for
 * one image and for several, and adds touch and page listeners. Those listeners pause or resume
 * looping, keep the indicator selection in step and report exposures. A single image never changes
 * page, so notifyVisible reports its exposure instead.
 */
package com.draledor.stock.ui.usercenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.get
import androidx.viewpager.widget.ViewPager
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.hs_ads.helper.AdsSensorManager
import com.dordevo.me.R
import com.draledor.base.view.IView
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.CommonBannerBean
import com.draledor.stock.ui.home.viewpager.LoopViewPager
import com.draledor.stock.ui.usercenter.adapter.IndicatorBannerAdapter
import base.presenter.Presenter

@Instrumented
abstract class IndicatorBannerFragment : LazyFragment<Presenter<IView>>() {
    private var viewPager: LoopViewPager? = null
    private var indicatorContainer: LinearLayout? = null
    private var images: List<CommonBannerBean.Image>? = null

    /**
     * An exposure is reported only while both visibility flags hold; an unset or empty image list
     * reports nothing. The image id is sent as a string along with its title.
     */
    private fun trackBannerExposure(pos: Int) {
        if (isEffectivelyVisible && isVisibleToUser) {
            images?.let { images ->
                if (images.isNotEmpty()) {
                    images[pos].let { image ->
                        AdsSensorManager.appBannerViews(
                            "个人中心-轮播Banner", 120,
                            image.id.toString(), image.title
                        )
                    }
                }
            }
        }
    }

    /**
     * Runs on every visibility change, so a one-image banner is reported each time the fragment
     * becomes visible.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        images?.let {
            if (it.size == 1) {
                trackBannerExposure(0)
            }
        }
    }

    fun getIndicatorLayoutRes(): Int {
        return R.layout.me_item_line_indicator
    }

    /**
     * Indicators are rebuilt from scratch: size 3 inflates three views and selects the first. Size
     * 0 leaves the row visible but empty, and getChildAt(0) is then null.
     */
    fun addIndicators(size: Int) {
        indicatorContainer?.visibility = View.VISIBLE
        indicatorContainer?.removeAllViews()
        for (i in 0 until size) {
            indicatorContainer?.addView(
                layoutInflater.inflate(
                    getIndicatorLayoutRes(),
                    indicatorContainer, false
                )
            )
        }
        indicatorContainer?.getChildAt(0)?.isSelected = true
    }

    /**
     * The list is stored in images before the pager is set up, because trackBannerExposure indexes
     * into it by page position.
     */
    internal fun bindBannerView(datas: List<CommonBannerBean.Image>) {
        val adapter = IndicatorBannerAdapter(activity, datas)
        images = datas
        viewPager?.run {
            setBoundaryCaching(true)
            setAdapter(adapter)
            // An offscreen limit equal to the item count keeps every page alive rather than
            // recreating them.
            setOffscreenPageLimit(datas.size)
            // With one image, scrolling and looping are switched off and no indicators are added,
            // so the row keeps its layout visibility.
            if (datas.size == 1) {
                setScrollable(false)
                setLooperPic(false)
                clipToPadding = true
            } else {
                setScrollable(true)
                setLooperPic(false, false)
                setOffscreenPageLimit(datas.size)
                clipToPadding = false
                addIndicators(datas.size)
            }
        }
        // Pressing pauses looping; releasing or cancelling turns it back on, except with one
        // image, where looping stays off.
        viewPager?.setOnDispatchTouchEventListener { event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                viewPager?.setLooperPic(false)
            } else if ((event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL)
                && datas.size != 1
            ) {
                viewPager?.setLooperPic(true)
            }
        }
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Selection is exclusive: position 2 with four indicators selects the third child
                // and clears the other three.
                for (i in 0 until indicatorContainer!!.childCount) {
                    indicatorContainer?.get(i)?.isSelected = i == position
                }
                trackBannerExposure(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    override fun getLayoutRes(): Int {
        return R.layout.me_fragment_indicator_banner
    }

    /**
     * A subclass that overrides this must call super, or viewPager and indicatorContainer stay
     * null and every later ?. call silently does nothing.
     */
    internal open fun initView(root: View) {
        viewPager = root.findViewById(R.id.viewPager)
        indicatorContainer = root.findViewById(R.id.indicators_ll)
    }

    abstract fun onViewReady()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated with attachToRoot false. initView and onViewReady run before the
        // view is returned, which is earlier than onViewCreated.
        return inflater.inflate(getLayoutRes(), container, false)
            .also {
                initView(it)
                onViewReady()
            }
    }
}
