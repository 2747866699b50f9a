/*
 * Shows an advertising image banner on the watchlist screen, fed by an AdvertiseViewModel that
 * fetches slot 71 whenever the fragment becomes visible. The observed advertise data either hides
 * the banner or rebinds a ViewPager through the inner BannerPageAdapter, which inflates one
 * ImageView per image and handles click redirects and click tracking. Exposure tracking runs on
 * page selection for multiple images, and on bind or visibility for a single image. Hiding or
 * closing is applied to every sibling tab's banner by calling onRefresh on each.
 */
package com.dordevo.stock.watchlist.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.watchlist.binding.WatchListBannerBinding
import base.presenter.Presenter
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.hs_ads.helper.AdsSensorManager
import com.dordevo.hs_ads.vm.AdvertiseViewModel
import com.dordevo.router.ads.bean.TeachAdvertiseBean
import com.dordevo.router.ads.bean.TeachAdvertiseBean.ImagesBean
import com.dordevo.stock.watchlist.R
import com.dordevo.stock.watchlist.util.RefreshCallback2
import com.dordevo.util.loadImage
import com.draledor.base.view.IView
import com.draledor.fragment.LazyFragment
import com.draledor.stock.tool.EventTracker2
import analytics.events.IpoPageTracker
import router.ProviderHub
import kotlin.math.roundToInt

class WatchlistBannerFragment : LazyFragment<Presenter<IView>>(), RefreshCallback2 {
    private lateinit var binding: WatchListBannerBinding
    private val viewModelLazy by viewModels<AdvertiseViewModel>()
    private var bannerPageAdapter: BannerPageAdapter? = null

    /**
     * Latest image list from bindBanner; exposure tracking indexes into it by pager position.
     */
    private var images: List<ImagesBean>? = null
    /**
     * Stays "" unless parseArgs finds parent arguments; "1" or "2" selects which IPO page event a
     * click logs.
     */
    private var groupId: String? = ""

    /**
     * 可见时请求广告，并补报单图曝光
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // Fetches again on every visibility change, so onAdvertiseChanged can run repeatedly and
        // must tolerate rebinding.
        getViewModel().fetchAdvertise(71)
        // A single image never fires onPageSelected, so its exposure is reported here and after
        // binding.
        trackSingleImageBanner()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = WatchListBannerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Posted so the pager has a measured width before the height is derived from it.
        postAdjustHeight()
        val advertiseInfo = getViewModel().getAdvertiseInfo()
        advertiseInfo.observe(viewLifecycleOwner) {
            onAdvertiseChanged(it)
        }

        binding.closeIcon.onMultiClickWithDefaults {
            // 关闭按钮
            getViewModel().markClosedToday(71)
            hideBannerInSiblings()
        }
        // Created once per view; bindBanner reuses it and only replaces its data. The block hands
        // this fragment to loadImage for each page.
        bannerPageAdapter = BannerPageAdapter(activity) {
            this
        }
    }

    private fun onAdvertiseChanged(info: AdvertiseViewModel.AdvertiseWrapper) {
        // When the data says not to show, every sibling banner is hidden, including this one.
        if (!info.needShow) {
            hideBannerInSiblings()
            return
        }
        bindBanner(info.data)
    }

    private val pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            trackBannerExposure(position)
        }
    }

    private fun bindBanner(item: TeachAdvertiseBean) {
        // A null image list becomes empty, which leads to the hide path below.
        images = item.images ?: emptyList()

        if (images.isNullOrEmpty()) {
            hideBannerInSiblings()
            return
        }
        // showCloseType 1 hides the close button; any other value shows it.
        binding.closeIcon.visibility = if (item.showCloseType == 1) View.GONE else View.VISIBLE
        // With 3 images isMulti is true, enabling swiping, looping and the indicator; with 1 image
        // all three stay off.
        val isMulti = images?.size ?: 0 > 1
        binding.indicator.isVisible = isMulti
        binding.bannerPager.setScrollable(isMulti)
        binding.bannerPager.setLooperPic(isMulti)
        bannerPageAdapter?.setData(images!!)
        binding.bannerPager.adapter = bannerPageAdapter
        if (isMulti) {
            binding.indicator.setViewPager(binding.bannerPager)
            // 避免重复绑定时监听器叠加导致曝光重复上报
            binding.bannerPager.removeOnPageChangeListener(pageChangeListener)
            binding.bannerPager.addOnPageChangeListener(pageChangeListener)
        }
        // Undoes a previous onRefresh, which set the view gone.
        view?.isVisible = true
        trackSingleImageBanner()
    }

    /**
     * Pages are plain views, so isViewFromObject compares identity with the view returned from
     * instantiateItem.
     */
    private inner class BannerPageAdapter(
        private val context: Context, private val itemBlock: () -> Fragment
    ) : PagerAdapter() {
        private val items = mutableListOf<ImagesBean>()

        override fun isViewFromObject(view: View, o: Any): Boolean {
            return view === o
        }

        override fun getCount(): Int {
            return items.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val item = items[position]

            val mInflater = LayoutInflater.from(context)
            val imageView = mInflater.inflate(
                com.dordevo.common.R.layout.home_page_item, container, false
            ) as ImageView
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            // Tags the view with its URL, tying the view to the image it is meant to show.
            imageView.tag = item.imageUrl
            loadImage(
                itemBlock.invoke(), imageView, item.imageUrl
            )

            container.addView(imageView)

            val redirectType = item.redirectType

            imageView.setOnClickListener {
                ProviderHub.dispatchRedirect(
                    context, redirectType, item.redirectValue
                )
                // Only redirect type "81" logs an IPO page view, chosen by groupId; other groups
                // log nothing extra.
                if (TextUtils.equals(redirectType, "81")){
                    if (groupId=="1"){
                        IpoPageTracker.viewHkIpoPage("资源位-行情-banner")
                    }else if (groupId=="2"){
                        IpoPageTracker.viewUsIpoPage("资源位-行情-banner")
                    }
                }
                EventTracker2.logEventArgs("HSBanner_Clicks", "自选banner点击数", arrayOf("para", item.title))
                // 自选 banner 点击埋点
                AdsSensorManager.instance.appBannerClick(
                    "行情-自选banner",
                    71,
                    item.id.toString(),
                    item.title
                )

            }
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        /**
         * Copies the list so later changes to the source do not affect the pager.
         */
        fun setData(images: List<ImagesBean>) {
            items.clear()
            items.addAll(images)
            notifyDataSetChanged()
        }
    }

    private fun hideBannerInSiblings() {

        (parentFragment?.parentFragment as? WatchlistTabFragment)?.apply {
            childFragmentManager.fragments.forEach {
                val fragmentManager = it.childFragmentManager
                val fragmentManagerFragment =
                    fragmentManager.findFragmentById(R.id.watch_list_banner)
                (fragmentManagerFragment as? RefreshCallback2)?.onRefresh()
            }
        }
    }

    override fun onRefresh() {
        // Skips fragments whose view may no longer be usable.
        if (!isLive()) return
        view?.isVisible = false

    }

    /**
     * 单张图片上报
     */
    private fun trackSingleImageBanner() {
        if (images?.size == 1) {
            trackBannerExposure(0)
        }
    }


    private fun trackBannerExposure(pos: Int) {
        // Reports only when the fragment is both effectively visible and visible to the user.
        if (isEffectivelyVisible() && isVisibleToUser()) {
            if (images.isNullOrEmpty()) return
            // pos comes from the pager, whose adapter holds a copy of this same list, so indices
            // match.
            val banner = images!![pos]
            // 自选 banner 曝光埋点
            AdsSensorManager.instance.appBannerViews(
                "行情-自选banner",
                71,
                banner.id.toString(),
                banner.title
            )
        }
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // 分组 ID 取自父 Fragment 的参数
        val fragment = parentFragment
        if (fragment != null) {
            val arguments = fragment.arguments
            if (arguments != null) {
                // Defaults to "0" when the key is absent.
                this.groupId = arguments.getString("stock_groupID", "0")
            }
        }
        return super.parseArgs(context, args)
    }

    private fun postAdjustHeight() {
        binding.bannerPager.post {
            applyAspectRatioHeight()
        }
    }

    private fun applyAspectRatioHeight() {
        val widthPx = binding.bannerPager.width
        // An unmeasured pager keeps its layout height; no retry is scheduled.
        if (widthPx <= 0) return

        // 按 345:80 的宽高比计算高度
        val heightPx = (widthPx * 80f / 345f).roundToInt()

        val lp = binding.bannerPager.layoutParams
        lp.height = heightPx
        binding.bannerPager.layoutParams = lp

    }

    private fun getViewModel(): AdvertiseViewModel = viewModelLazy
}
