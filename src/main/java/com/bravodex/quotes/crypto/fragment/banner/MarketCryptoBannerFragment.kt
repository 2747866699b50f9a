/*
 * Shows a carousel of advertising images inside a market screen and hides itself when there is
 * nothing to show. When the fragment is notified as visible, it asks AdvertiseViewModel for the ad
 * in slot MARKET_BANNER. The LiveData observed in onViewCreated then either hands the data to
 * bindBanner or calls hideBanner. bindBanner fills the private BannerPageAdapter and sets up the
 * pager and its indicator. The adapter builds one clickable ImageView per image, and a click sends
 * the image's redirect to ProviderHub. The close icon marks the slot as closed for today and hides
 * the banner.
 */
package com.bravodex.quotes.crypto.fragment.banner

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager.widget.PagerAdapter
import app.binding.CryptoBannerBinding
import base.presenter.Presenter
import com.dordevo.common.R
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.hs_ads.vm.AdvertiseViewModel
import com.dordevo.router.ads.bean.TeachAdvertiseBean
import com.dordevo.util.loadRoundImageWithScaleToFill
import com.draledor.base.view.IView
import com.draledor.common.tools.TextFormatUtils
import com.draledor.fragment.LazyFragment
import router.ProviderHub
import kotlin.math.roundToInt

class MarketCryptoBannerFragment : LazyFragment<Presenter<IView>>() {

    private lateinit var binding: CryptoBannerBinding
    private var images: List<TeachAdvertiseBean.ImagesBean>? = null
    private var pagerAdapter: BannerPageAdapter? = null
    private val viewModel: AdvertiseViewModel by viewModels()
    /**
     * Starts as an empty string and is replaced in parseArgs. If the parent fragment's arguments
     * lack the key, it becomes "0".
     */
    private var stockGroupId: String? = ""

    override fun notifyVisible(isFirstVisible: Boolean) {
        super.notifyVisible(isFirstVisible)
        // The request runs on every visibility notification, whether or not it is the first.
        // Results arrive through the observer registered in onViewCreated.
        viewModel.fetchAdvertise(MARKET_BANNER)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CryptoBannerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Posted so the pager's width is measured first. If the width is still zero,
        // adjustBannerHeight does nothing.
        binding.viewPagerBanner.post { adjustBannerHeight() }

        viewModel.getAdvertiseInfo().observe(viewLifecycleOwner) { wrapper ->
            if (wrapper.needShow) {
                bindBanner(wrapper.data)
            } else {
                // When needShow is false, the whole fragment view is hidden, not just the pager.
                hideBanner()
            }
        }

        binding.iconClose.onMultiClickWithDefaults {
            viewModel.markClosedToday(MARKET_BANNER)
            // Hides the banner at once instead of waiting for another fetch to report needShow as
            // false.
            hideBanner()
        }

        pagerAdapter = BannerPageAdapter(activity, fragmentProvider = { this })
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // Reads the parent fragment's arguments, not args. With no parent or no arguments,
        // stockGroupId keeps its current value.
        parentFragment?.arguments?.let {
            stockGroupId = it.getString("stock_groupID", "0")
        }
        return super.parseArgs(context, args)
    }

    private fun bindBanner(banner: TeachAdvertiseBean) {
        // Null images are treated as an empty list, which leads to hideBanner.
        val imageList = banner.images.orEmpty()
        images = imageList

        if (imageList.isEmpty()) {
            hideBanner()
            return
        }

        val showCloseType = banner.showCloseType
        // A value of 1 hides the close icon, and any other value shows it.
        binding.iconClose.visibility = if (showCloseType == 1) View.GONE else View.VISIBLE

        // With exactly one image, the indicator is hidden and both scrolling and looping are
        // turned off.
        val hasMultipleImages = imageList.size > 1
        binding.indicatorBanner.visibility = if (hasMultipleImages) View.VISIBLE else View.GONE
        binding.viewPagerBanner.setScrollable(hasMultipleImages)
        binding.viewPagerBanner.setLooperPic(hasMultipleImages)
        pagerAdapter?.setData(imageList)
        binding.viewPagerBanner.adapter = pagerAdapter

        if (hasMultipleImages) {
            binding.indicatorBanner.setViewPager(binding.viewPagerBanner)
        }

        // Makes the view visible again, because an earlier hideBanner may have set it to GONE.
        view?.visibility = View.VISIBLE
    }

    private fun hideBanner() {
        // The root view is hidden only while isLive() returns true.
        if (isLive()) {
            view?.visibility = View.GONE
        }
    }

    private fun adjustBannerHeight() {
        val width = binding.viewPagerBanner.width
        if (width <= 0) {
            return
        }

        // Keep the banner at a 345:80 aspect ratio.
        val params = binding.viewPagerBanner.layoutParams
        // For example, a width of 690 px gives 690 * 80 / 345 = 160 px of height.
        params.height = (width * 80f / 345f).roundToInt()
        binding.viewPagerBanner.layoutParams = params
    }

    /**
     * Each page is the view itself. That is why isViewFromObject compares by identity and
     * destroyItem removes that view from the container.
     */
    private class BannerPageAdapter(
        private val context: Context,
        private val fragmentProvider: () -> Fragment,
    ) : PagerAdapter() {

        private var banners: MutableList<TeachAdvertiseBean.ImagesBean> = mutableListOf()

        /**
         * Copies the images into the adapter's own list, then tells the pager the data changed.
         */
        fun setData(images: List<TeachAdvertiseBean.ImagesBean>) {
            banners.clear()
            banners.addAll(images)
            notifyDataSetChanged()
        }

        override fun getCount(): Int = banners.size

        override fun isViewFromObject(view: View, o: Any): Boolean = view === o

        override fun destroyItem(viewGroup: ViewGroup, position: Int, `object`: Any) {
            viewGroup.removeView(`object` as View)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val image = banners[position]
            val view = LayoutInflater.from(context)
                .inflate(R.layout.home_page_item, container, false) as ImageView

            view.scaleType = ImageView.ScaleType.FIT_XY
            view.tag = image.imageUrl
            loadImage(view, image.imageUrl)
            container.addView(view)

            // redirectType is read once when the page is built. redirectValue is read from the
            // image when the click happens.
            val redirectType = image.redirectType
            view.onMultiClickWithDefaults {
                ProviderHub.dispatchRedirect(
                    context,
                    redirectType,
                    image.redirectValue,
                )
            }

            return view
        }

        private fun loadImage(view: ImageView, url: String) {
            // A blank URL loads only the fallback drawable. Otherwise the same drawable is passed
            // for both drawable arguments.
            if (TextFormatUtils.isNonBlank(url)) {
                loadRoundImageWithScaleToFill(
                    fragmentProvider(),
                    context,
                    view,
                    url,
                    R.drawable.img_ad_custom_bg,
                    R.drawable.img_ad_custom_bg,
                )
            } else {
                loadRoundImageWithScaleToFill(fragmentProvider(), context, view, R.drawable.img_ad_custom_bg)
            }
        }
    }

    companion object {
        /**
         * The ad slot id passed to both fetchAdvertise and markClosedToday.
         */
        private const val MARKET_BANNER = 278
    }
}
