/*
 * Shows an advert banner in a ViewPager for the id 289. Each time the fragment becomes visible it
 * asks AdvertiseViewModel for that advert, and the observed wrapper either hides the root view or
 * binds the images into the inner BannerPageAdapter. Exposure reports go to AdsSensorManager only
 * while the fragment is visible. A single image is reported when it is bound and whenever the
 * fragment is shown again, and several images are reported on each page selection. The close icon
 * marks the advert closed for today and hides the banner. After layout, the pager height is set
 * from its width.
 */
package com.draledor.stock.ui.market.homequotes.explore

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.binding8.MarketExploreBannerBinding
import base.presenter.Presenter
import com.dordevo.common.R
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.hs_ads.helper.AdsSensorManager
import com.dordevo.hs_ads.vm.AdvertiseViewModel
import com.dordevo.router.ads.bean.TeachAdvertiseBean
import com.dordevo.util.loadRoundImageWithCenterCrop
import com.draledor.base.view.IView
import com.draledor.common.tools.TextFormatUtils
import com.draledor.fragment.LazyFragment
import kotlin.math.roundToInt
import router.ProviderHub

class ExploreBannerFragment : LazyFragment<Presenter<IView>>() {
    private val viewModelLazy by viewModels<AdvertiseViewModel>()

    private lateinit var binding: MarketExploreBannerBinding

    /**
     * The list from the last non-empty bind. reportBannerExposure indexes into it, so it stays
     * empty and reports nothing until the first such bind.
     */
    private var images: List<TeachAdvertiseBean.ImagesBean> = emptyList()
    private var bannerAdapter: BannerPageAdapter? = null
    /**
     * Registered only for banners with more than one image, because a single page never fires
     * onPageSelected.
     */
    private val pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            reportBannerExposure(position)
        }
    }

    /**
     * An empty or null image list hides the banner. Otherwise it toggles the close icon,
     * indicator, scrolling and looping by image count, attaches the adapter, shows the root view
     * and reports a lone image.
     */
    private fun bindBanner(banner: TeachAdvertiseBean) {
        val images = banner.images.orEmpty()
        if (images.isEmpty()) {
            hideBanner()
            return
        }
        this.images = images
        val hasMultiple = images.size > 1
        // The close icon is hidden only when showCloseType equals 1, and any other value shows it.
        binding.iconClose.isVisible = banner.showCloseType != 1
        binding.indicatorBanner.isVisible = hasMultiple
        binding.viewPagerBanner.setScrollable(hasMultiple)
        binding.viewPagerBanner.setLooperPic(hasMultiple)
        // The adapter is created at the end of onViewCreated. setData replaces its list and
        // notifies before it is attached to the pager.
        bannerAdapter?.setData(images)
        binding.viewPagerBanner.adapter = bannerAdapter
        if (hasMultiple) {
            binding.indicatorBanner.setViewPager(binding.viewPagerBanner)
            // Removing before adding means repeated binds never register the listener twice, which
            // would double each exposure report.
            binding.viewPagerBanner.removeOnPageChangeListener(pageChangeListener)
            binding.viewPagerBanner.addOnPageChangeListener(pageChangeListener)
        }
        // Raised again after the adapter change so the close icon stays above the pager pages.
        binding.iconClose.bringToFront()
        binding.root.isVisible = true
        reportFirstBannerIfSingle()
    }

    private fun reportBannerExposure(position: Int) {
        // Both visibility checks must pass, so pages selected while the fragment is hidden produce
        // no exposure.
        if (!isEffectivelyVisible() || !isFragmentVisible(this)) return
        // Ignores positions outside the bound list, for example any page selected before images is
        // set.
        if (position !in images.indices) return
        val bannerInfo = images[position]
        AdsSensorManager.instance.appBannerViews(
            "行情-探索banner",
            289,
            bannerInfo.id.toString(),
            bannerInfo.title,
        )
    }

    private fun reportFirstBannerIfSingle() {
        if (images.size == 1) {
            reportBannerExposure(0)
        }
    }

    private val advertiseViewModel: AdvertiseViewModel
        get() = viewModelLazy

    /**
     * Hides the fragment's root view only while isLive() holds. bindBanner makes it visible again
     * on the next shown advert.
     */
    private fun hideBanner() {
        if (isLive()) {
            view?.isVisible = false
        }
    }

    private fun handleAdvertiseWrapper(it: AdvertiseViewModel.AdvertiseWrapper) {
        // When needShow is false the banner is hidden and the data is ignored.
        if (!it.needShow) {
            hideBanner()
            return
        }
        bindBanner(it.data)
    }

    private fun onCloseClick(view: View) {
        // Records the close under the same id 289 used for fetching, then hides at once without
        // waiting for a new fetch.
        advertiseViewModel.markClosedToday(289)
        hideBanner()
    }

    private fun scheduleBannerHeightAdjust() {
        // Posting defers the resize until the pager has been laid out and has a width.
        binding.viewPagerBanner.post {
            adjustBannerHeight()
        }
    }

    // Keeps the banner at a 345:80 width-to-height ratio.
    private fun adjustBannerHeight() {
        val width = binding.viewPagerBanner.width
        // Before layout the width is 0, and the height from the layout file is left unchanged.
        if (width <= 0) return
        val layoutParams = binding.viewPagerBanner.layoutParams
        // For example, a width of 690 px gives 690 * 80 / 345 = 160 px.
        val targetHeight = (width * 80f / 345f).roundToInt()
        layoutParams.height = targetHeight
        binding.viewPagerBanner.layoutParams = layoutParams
    }

    /**
     * Fetches again on every visibility. A single-image banner is counted again each time it
     * reappears, while a multi-image banner is counted only when a page changes.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        advertiseViewModel.fetchAdvertise(289)
        reportFirstBannerIfSingle()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = MarketExploreBannerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        scheduleBannerHeightAdjust()
        // Tied to viewLifecycleOwner so updates stop when the view is destroyed.
        advertiseViewModel.getAdvertiseInfo().observe(viewLifecycleOwner) {
            handleAdvertiseWrapper(it)
        }
        binding.iconClose.onMultiClickWithDefaults {
            onCloseClick(it)
        }
        binding.iconClose.bringToFront()
        // The adapter needs a context, so it is created here once the view exists.
        bannerAdapter = BannerPageAdapter(requireContext())
    }

    /**
     * An inner class, so it can pass the enclosing fragment to the image loader and use its report
     * label and id.
     */
    private inner class BannerPageAdapter(private val context: Context) : PagerAdapter() {
        /**
         * The adapter's own copy of the images, filled by setData from the same list bindBanner
         * stores in the fragment.
         */
        private val images = mutableListOf<TeachAdvertiseBean.ImagesBean>()
        override fun destroyItem(container: ViewGroup, position: Int, objectItem: Any) {
            // instantiateItem adds the ImageView to the container, so it is removed here. The view
            // itself is the page key that isViewFromObject compares by identity.
            container.removeView(objectItem as View)
        }

        override fun getCount(): Int {
            return images.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val bean = images[position]
            val imageView = LayoutInflater.from(context).inflate(
                R.layout.home_page_item,
                container,
                false,
            ) as ImageView
            imageView.tag = bean.imageUrl
            // A blank or null URL shows the default banner drawable directly. Otherwise the loader
            // uses the same drawable as its placeholder and error image.
            if (TextFormatUtils.isNonBlank(bean.imageUrl)) {
                loadRoundImageWithCenterCrop(
                    this@ExploreBannerFragment,
                    context,
                    imageView,
                    bean.imageUrl,
                    com.dordevo.quotes.R.drawable.qt_default_banner,
                    com.dordevo.quotes.R.drawable.qt_default_banner,
                )
            } else {
                imageView.setImageResource(com.dordevo.quotes.R.drawable.qt_default_banner)
            }
            imageView.onMultiClickWithDefaults {
                // A tap redirects with the bean's type and value, then reports a click with the
                // same label and id as the exposure report.
                ProviderHub.dispatchRedirect(context, bean.redirectType, bean.redirectValue)
                AdsSensorManager.instance.appBannerClick(
                    "行情-探索banner",
                    289,
                    bean.id.toString(),
                    bean.title,
                )
            }
            container.addView(imageView)
            return imageView
        }

        /**
         * Replaces the whole list rather than appending, and notifies the pager to rebuild its
         * pages.
         */
        fun setData(data: List<TeachAdvertiseBean.ImagesBean>) {
            images.clear()
            images.addAll(data)
            notifyDataSetChanged()
        }

        override fun isViewFromObject(view: View, objectItem: Any): Boolean {
            return view === objectItem
        }
    }

    companion object
}
