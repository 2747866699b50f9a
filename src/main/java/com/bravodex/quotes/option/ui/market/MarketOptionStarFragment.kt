/*
 * Renders a promotional banner block for options inside a market tab, using an image-list map held
 * by an activity-scoped view model. Each emission of that map goes to onStarDataChanged. It clears
 * the container and inflates exactly one of three layouts: a single banner, two cards, or a
 * section that pairs two cards with an auto-looping pager. Every bound item loads its image, sends
 * an exposure event right away, and on click follows its redirect and sends a click event.
 * setupBannerPager stores the pager and its looping flag in fields so that the touch callback can
 * pause and resume looping.
 */
package com.bravodex.quotes.option.ui.market

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager
import databinding.MarketOptionBannerLarge as MarketOptionSectionBinding
import databinding.MarketOptionBannerSingle as MarketOptionSingleBannerBinding
import databinding.MarketOptionBannerTwoCards as MarketOptionCardsBinding
import app.option.binding.MarketOptionStar
import base.presenter.Presenter
import com.hs.quotes.common.util.CornerViewOutlineProvider
import com.bravodex.quotes.option.R
import com.bravodex.quotes.option.market.adapter.MarketOptionBannerAdapter
import com.bravodex.quotes.option.market.vm.MarketOptionPdpVM
import com.dordevo.lib.basekit.utils.DimenUtils
import com.dordevo.lib.basekit.utils.trackClick
import com.dordevo.router.ads.bean.TeachAdvertiseBean
import com.draledor.base.view.IView
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setVisible
import com.draledor.stock.ui.home.viewpager.LoopViewPager
import com.draledor.stock.ui.market.optionchain.util.OptionSensorManager
import theme.ThemeManager
import router.ProviderHub

/**
 * @description 行情tab期权星级专区
 */
class MarketOptionStarFragment : LazyFragment<Presenter<IView>>(),
    LoopViewPager.OnDispatchTouchEventListener {

    /**
     * Assigned in onCreateView, so it must not be read before the view exists.
     */
    private lateinit var binding: MarketOptionStar

    /**
     * Holds the pager from the most recent section layout, so touch events can reach it; it stays
     * null until a section with pager items has been built.
     */
    private var viewPager: LoopViewPager? = null
    /**
     * The looping state to restore when a touch ends; setupBannerPager sets it to true only when
     * there are at least two pager pages.
     */
    private var looperEnabled = false

    private val placeholderRes: Int
        get() = if (ThemeManager.getInstance().isNightMode()) R.drawable.icon_default else R.drawable.icon_default

    /**
     * Shared with the host activity, so every fragment in that activity sees the same banner data.
     */
    private val viewModel: MarketOptionPdpVM by activityViewModels()

    override fun getLayoutRes(): Int = R.layout.qo_fragment_market_option_star

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MarketOptionStar.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so the
        // binding is never touched after that.
        viewModel.data.observe(viewLifecycleOwner) {
            onStarDataChanged(it)
        }
    }

    /**
     * Pauses auto-looping while a finger is down, so the page does not change under a drag. On up
     * or cancel it restores looperEnabled, which keeps a one-page pager from looping.
     */
    override fun onDispatchKeyEvent(event: MotionEvent) {
        if (event.action == MotionEvent.ACTION_DOWN) {
            viewPager?.setLooperPic(false)
        } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            viewPager?.setLooperPic(looperEnabled)
        }
    }

    private fun onStarDataChanged(map: Map<Int, List<TeachAdvertiseBean.ImagesBean>>?) {
        // A null or empty map returns before any view change, so whatever was shown before stays
        // on screen.
        if (map.isNullOrEmpty()) return
        // Keys 209 and 208 pick the two lists; if both are missing or empty, the block is hidden.
        val marketList = map[209]
        val marketLargerList = map[208]
        if (marketList.isNullOrEmpty() && marketLargerList.isNullOrEmpty()) {
            binding.root.setVisible(false)
            return
        }
        // Clearing first means a repeated emission replaces the block instead of stacking a second
        // copy under it.
        binding.starRoot.removeAllViews()
        binding.root.setVisible(true)
        // Any non-empty 208 list wins and gives the section layout, whatever 209 holds. Otherwise
        // the 209 list is non-empty here, because the check above already returned: 1 item gives
        // the single banner, 2 or more give cards.
        when {
            !marketLargerList.isNullOrEmpty() -> {
                showBannerSections(marketList, marketLargerList)
            }

            marketList != null -> {
                if (marketList.size == 1) {
                    showSingleBanner(marketList[0])
                } else if (marketList.size >= 2) {
                    // Only the first two items are used; a list of 5 shows items 0 and 1 and drops
                    // the other three.
                    showBannerCards(marketList.subList(0, 2))
                }
            }
        }

    }

    /**
     * 单个运营位
     */
    private fun showSingleBanner(market: TeachAdvertiseBean.ImagesBean?) {
        val binding = binding.starRoot
        val itemBinding = MarketOptionSingleBannerBinding.inflate(layoutInflater)
        itemBinding.tvTitle.text = market?.title
        itemBinding.tvSubTitle.text = market?.content
        ImageLoaderHolder.getLoader()
            .loadImage(itemBinding.imgAction, market?.imageUrl, placeholderRes, placeholderRes)
        itemBinding.tvInvitation.setVisible(false)
        itemBinding.root.trackClick {
            trackBannerClick(
                market,
                "\u5e02\u573aTab - \u671f\u6743\u8d44\u6e90\u4f4d\uff08\u5c0f\u56fe\uff09",
                202,
                market?.id,
                market?.title
            )
        }
        // The single banner is 72dp tall and fills the width.
        val params = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            DimenUtils.dpToPx(72)
        )
        trackBannerExposure(
            market,
            "\u5e02\u573aTab - \u671f\u6743\u8d44\u6e90\u4f4d\uff08\u5c0f\u56fe\uff09",
            202,
            market?.id,
            market?.title
        )
        // Rounds the banner's corners by clipping it to a 4dp outline.
        CornerViewOutlineProvider.clipView(itemBinding.root, 4.dpToPxInt())
        binding.addView(itemBinding.root, params)
    }

    /**
     * 两个卡片
     */
    private fun showBannerCards(subList: List<TeachAdvertiseBean.ImagesBean>?) {
        val binding = binding.starRoot
        val itemBinding = MarketOptionCardsBinding.inflate(layoutInflater)
        // The caller always passes exactly two items, so both get(0) and get(1) succeed.
        val market1 = subList?.get(0)

        itemBinding.tv1Title.text = market1?.title
        itemBinding.tv1Sub.text = market1?.content
        ImageLoaderHolder.getLoader()
            .loadImage(itemBinding.img1, market1?.imageUrl, placeholderRes, placeholderRes)
        itemBinding.clContainerOne.trackClick {
            trackBannerClick(
                market1,
                "\u5e02\u573aTab - \u671f\u6743\u8d44\u6e90\u4f4d\uff08\u5c0f\u56fe\uff09",
                202,
                market1?.id,
                market1?.title
            )
        }
        trackBannerExposure(
            market1,
            "\u5e02\u573aTab - \u671f\u6743\u8d44\u6e90\u4f4d\uff08\u5c0f\u56fe\uff09",
            202,
            market1?.id,
            market1?.title
        )
        CornerViewOutlineProvider.clipView(itemBinding.clContainerOne, 4.dpToPxInt())

        val market2 = subList?.get(1)
        itemBinding.tv2Title.text = market2?.title
        itemBinding.tv2Sub.text = market2?.content
        ImageLoaderHolder.getLoader()
            .loadImage(itemBinding.img2, market2?.imageUrl, placeholderRes, placeholderRes)
        itemBinding.clContainerTwo.trackClick {
            trackBannerClick(
                market2,
                "\u5e02\u573aTab - \u671f\u6743\u8d44\u6e90\u4f4d\uff08\u5c0f\u56fe\uff09",
                202,
                market2?.id,
                market2?.title
            )
        }
        trackBannerExposure(
            market2,
            "\u5e02\u573aTab - \u671f\u6743\u8d44\u6e90\u4f4d\uff08\u5c0f\u56fe\uff09",
            202,
            market2?.id,
            market2?.title
        )
        CornerViewOutlineProvider.clipView(itemBinding.clContainerTwo, 4.dpToPxInt())
        // The card row uses the same 72dp height as the single banner, so the block keeps its
        // height when the data switches between these two layouts.
        val params = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            DimenUtils.dpToPx(72)
        )
        binding.addView(itemBinding.root, params)
    }

    /**
     * 资源位 + 多个运营圈位
     */
    private fun showBannerSections(
        marketList: List<TeachAdvertiseBean.ImagesBean>?,
        marketLargerList: List<TeachAdvertiseBean.ImagesBean>?
    ) {
        val binding = binding.starRoot
        // The section's two side cards are bound from the 209 list, and its pager from the 208
        // list.
        val itemBinding = MarketOptionSectionBinding.inflate(layoutInflater)
        bindLargeBanners(itemBinding, marketList)
        setupBannerPager(itemBinding, marketLargerList)
        // The section is 156dp tall, enough room for the cards and the pager together.
        val params = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            DimenUtils.dpToPx(156)
        )
        binding.addView(itemBinding.root, params)
    }

    private fun bindLargeBanners(
        bind: MarketOptionSectionBinding,
        marketLarger: List<TeachAdvertiseBean.ImagesBean>?
    ) {
        // With no card data, both card containers become INVISIBLE rather than GONE, so they keep
        // their space in the layout.
        if (marketLarger.isNullOrEmpty()) {
            bind.clContainerOne.visibility = View.INVISIBLE
            bind.clContainerTwo.visibility = View.INVISIBLE
            return
        }

        // getOrNull lets a one-item list fill the left card only; a missing first item leaves the
        // left card with its default content.
        marketLarger.getOrNull(0)?.let { market ->
            bind.tvLeftTop.text = market.title
            bind.tvLeftBottom.text = market.content
            ImageLoaderHolder.getLoader()
                .loadImage(bind.imgLeft, market.imageUrl, placeholderRes, placeholderRes)
            bind.clContainerOne.trackClick {
                trackBannerClick(
                    market,
                    "\u5e02\u573aTab - \u671f\u6743\u8d44\u6e90\u4f4d\uff08\u5c0f\u56fe\uff09",
                    202,
                    market.id,
                    market.title
                )
            }
            trackBannerExposure(
                market,
                "\u5e02\u573aTab - \u671f\u6743\u8d44\u6e90\u4f4d\uff08\u5c0f\u56fe\uff09",
                202,
                market.id,
                market.title
            )
            CornerViewOutlineProvider.clipView(bind.clContainerOne, 4.dpToPxInt())
        }

        // If there is no second item, the run branch below hides only the right container.
        marketLarger.getOrNull(1)?.let { market ->
            bind.tvRightTop.text = market.title
            bind.tvRightBottom.text = market.content
            ImageLoaderHolder.getLoader()
                .loadImage(bind.imgRight, market.imageUrl, placeholderRes, placeholderRes)
            bind.clContainerTwo.trackClick {
                trackBannerClick(
                    market,
                    "\u5e02\u573aTab - \u671f\u6743\u8d44\u6e90\u4f4d\uff08\u5c0f\u56fe\uff09",
                    202,
                    market.id,
                    market.title
                )
            }
            trackBannerExposure(
                marketLarger[0],
                "\u5e02\u573aTab - \u671f\u6743\u8d44\u6e90\u4f4d\uff08\u5c0f\u56fe\uff09",
                202,
                market.id,
                market.title
            )
            CornerViewOutlineProvider.clipView(bind.clContainerTwo, 4.dpToPxInt())
        } ?: run {
            bind.clContainerTwo.visibility = View.INVISIBLE
        }
    }

    private fun setupBannerPager(
        bind: MarketOptionSectionBinding,
        marketLargerList: List<TeachAdvertiseBean.ImagesBean>?
    ) {
        // An empty or null list leaves the pager unbound and the viewPager field unchanged.
        if (marketLargerList.isNullOrEmpty()) return
        val teachLoopViewPager = bind.viewPager
        viewPager = teachLoopViewPager
        val bannerAdapter = MarketOptionBannerAdapter(teachLoopViewPager.context, marketLargerList)
        teachLoopViewPager.adapter = bannerAdapter
        // Each page change moves the highlighted indicator dot to the new position.
        teachLoopViewPager.addOnPageChangeListener(object :
            ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                updateIndicator(bind, position, marketLargerList.getOrNull(position))

            }
        })
        // Registers this fragment so onDispatchKeyEvent gets the pager's touch events.
        teachLoopViewPager.setOnDispatchTouchEventListener(this)
        // A single page can neither be swiped nor loop; two or more pages can do both.
        if (marketLargerList.size == 1) {
            looperEnabled = false
            teachLoopViewPager.setScrollable(false)
        } else {
            looperEnabled = true
            teachLoopViewPager.setScrollable(true)
        }
        teachLoopViewPager.setLooperPic(looperEnabled)

        val indicatorLayout = bind.indicatorContainer
        indicatorLayout.removeAllViews()
        val realPagerCount = marketLargerList.size
        if (realPagerCount <= 1) {
            indicatorLayout.setVisible(false)
        } else {
            // Inflating with a root attaches one dot per page; for example, 3 pages give 3 dots at
            // indices 0 to 2.
            for (i in 0 until realPagerCount) {
                LayoutInflater.from(context)
                    .inflate(R.layout.qo_market_view_pager_line_indicator, indicatorLayout)
            }
        }
        CornerViewOutlineProvider.clipView(bind.containerViewPager, 4.dpToPxInt())

        // Highlights the first dot at setup, before any page change has happened.
        updateIndicator(bind, 0, marketLargerList.getOrNull(0))
    }

    /**
     * Selects only the dot whose index equals position and clears every other dot. With no dots,
     * as for a single page, the loop body never runs. The bean argument is not read here.
     */
    private fun updateIndicator(
        bind: MarketOptionSectionBinding,
        position: Int,
        marketBean: TeachAdvertiseBean.ImagesBean?
    ) {
        val indicatorLayout = bind.indicatorContainer
        for (index in 0 until indicatorLayout.childCount) {
            val dot = indicatorLayout.getChildAt(index)
            dot.isSelected = index == position

        }
    }

    /**
     * Follows the item's redirect first, passing its redirect type as a string, then reports the
     * click with the position name and ids given by the caller.
     */
    private fun trackBannerClick(
        market: TeachAdvertiseBean.ImagesBean?,
        bannerPositionName: String,
        bannerPositionID: Int?,
        bannermissionID: Int?,
        bannermissionName: String?
    ) {
        ProviderHub.dispatchRedirect(
            context,
            market?.redirectType.toString(),
            market?.redirectValue
        )
        OptionSensorManager.trackBannerClick(
            bannerPositionName,
            bannerPositionID,
            bannermissionID,
            bannermissionName
        )
    }

    /**
     * Sends a view event with the same fields that the click event uses; the caller invokes it at
     * bind time, not when the view actually becomes visible.
     */
    private fun trackBannerExposure(
        market: TeachAdvertiseBean.ImagesBean?,
        bannerPositionName: String,
        bannerPositionID: Int?,
        bannermissionID: Int?,
        bannermissionName: String?
    ) {
        OptionSensorManager.trackBannerView(
            bannerPositionName,
            bannerPositionID,
            bannermissionID,
            bannermissionName
        )
    }

}
