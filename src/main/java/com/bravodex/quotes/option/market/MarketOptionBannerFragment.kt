/*
 * Builds the option market banner area from the banner map in the activity-scoped view model, and
 * picks one of three layouts on each emission. The observer reads the lists under keys 202 and
 * 201, clears the root container and inflates one of three layouts: a single card, two cards, or a
 * large layout with two cards above an auto-looping pager. Each bound item gets a debounced click
 * that opens its target and reports the click. Each item also reports an exposure when it is
 * bound. The pager reference and the looping flag are shared by setupPager, the touch callback and
 * onDestroyView. Together they pause looping while a finger is down and stop it when the view goes
 * away.
 */
package com.bravodex.quotes.option.market

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager
import app.option.binding.MarketOptionBanner
import databinding.MarketOptionBannerLarge
import databinding.MarketOptionBannerSingle
import databinding.MarketOptionBannerTwoCards
import com.hs.quotes.common.util.CornerViewOutlineProvider
import com.bravodex.quotes.option.R
import com.bravodex.quotes.option.market.adapter.MarketOptionBannerAdapter
import com.bravodex.quotes.option.market.vm.MarketOptionPdpVM
import com.dordevo.lib.basekit.utils.onMultiClick as setDebouncedClick
import com.dordevo.router.ads.bean.TeachAdvertiseBean
import com.draledor.base.view.IView
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setVisible
import com.draledor.stock.ui.home.viewpager.LoopViewPager
import com.draledor.stock.ui.market.optionchain.util.OptionSensorManager
import theme.ThemeManager
import base.presenter.Presenter
import router.ProviderHub

/**
 * 期权市场 Banner Fragment（支持轮播和多种样式）
 */
class MarketOptionBannerFragment : LazyFragment<Presenter<IView>>(),
    LoopViewPager.OnDispatchTouchEventListener {

    /**
     * Scoped to the activity, so this fragment shares its banner data with any other fragment of
     * that activity that uses the same view model type.
     */
    private val viewModelLazy by activityViewModels<MarketOptionPdpVM>()
    private lateinit var binding: MarketOptionBanner
    /**
     * Desired auto-loop state, set in setupPager; it is kept so that releasing a touch resumes
     * looping only when there is more than one page.
     */
    private var looping: Boolean = false
    /**
     * Assigned only when a non-empty pager list is bound; while it is null, the touch and destroy
     * handlers do nothing to a pager.
     */
    private var bannerPager: LoopViewPager? = null

    private val viewModel: MarketOptionPdpVM get() = viewModelLazy

    override fun getLayoutRes(): Int = R.layout.qo_fragment_market_option_banner

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The root is used as a plain container: each data emission removes its children and adds
        // one freshly inflated layout.
        binding = MarketOptionBanner.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Called by the pager for its touch events. A press pauses auto-looping so the drag is not
     * fought, and release or cancel restores the value in looping, for example false for a
     * one-page pager.
     */
    override fun onDispatchKeyEvent(event: MotionEvent) {
        if (event.action == MotionEvent.ACTION_DOWN) {
            bannerPager?.setLooperPic(false)
        } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            bannerPager?.setLooperPic(looping)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null or empty map returns early and leaves whatever is already shown; a map with
        // neither list hides the whole area.
        viewModel.data.observe(viewLifecycleOwner) { bannerData ->
            if (bannerData.isNullOrEmpty()) return@observe

            val marketList = bannerData[202]
            val marketLargerList = bannerData[201]

            if (marketList.isNullOrEmpty() && marketLargerList.isNullOrEmpty()) {
                binding.root.setVisible(false)
                return@observe
            }

            // 清空旧视图
            binding.root.removeAllViews()
            // Needed because an earlier emission may have hidden the area.
            binding.root.setVisible(true)

            // Order matters: a non-empty 201 list wins whatever the 202 list holds, so 202 with 3
            // items and 201 with 2 gives the large layout. With 201 empty, a 202 list of size 1
            // gives one card, and a list of size 5 gives two cards from items 0 and 1.
            when {
                // 优先使用带轮播的样式
                !marketLargerList.isNullOrEmpty() -> {
                    bindBannerLists(marketList, marketLargerList)
                }

                // 单条 banner
                marketList?.size == 1 -> {
                    bindSingleBanner(marketList.first())
                }

                // 最多使用两条
                marketList != null && marketList.size >= 2 -> {
                    // A view of the first two items; bindTwoCards relies on it holding exactly
                    // two.
                    val list = marketList.subList(0, 2)
                    bindTwoCards(list)
                }
            }
        }
    }

    /**
     * Stops auto-looping and drops the pager before the view hierarchy is released, so the
     * fragment keeps no reference to the old pager.
     */
    override fun onDestroyView() {
        bannerPager?.setLooperPic(false)
        bannerPager = null
        super.onDestroyView()
    }

    /** 绑定单条 banner */
    private fun bindSingleBanner(market: TeachAdvertiseBean.ImagesBean?) = with(binding.root) {
        // Inflated without a parent, then added to the root below with a fixed 72dp height and 8dp
        // rounded corners.
        MarketOptionBannerSingle.inflate(layoutInflater)
            .apply {
                val data = market;
                tvTitle.text = data?.title
                tvSubTitle.text = data?.content

                ImageLoaderHolder.getLoader().loadImage(
                    imgAction,
                    data?.imageUrl,
                    getPlaceholderRes(),
                    getPlaceholderRes(),
                )
                tvInvitation.setVisible(false)
                root.setDebouncedClick {
                    onBannerClick(market,"市场Tab - 期权资源位（小图）", 202,market?.id,market?.title)

                }
                val lpSingle = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    72.dpToPxInt(),
                )
                with(market) {
                    // Exposure is reported at bind time, so each rebuild caused by a new emission
                    // reports it again.
                    trackBannerExposure(market,"市场Tab - 期权资源位（小图）",202,market?.id,market?.title)
                }
                CornerViewOutlineProvider.clipView(root, 8.dpToPxInt())
                addView(root, lpSingle)
            }
    }

    /** 绑定卡片和轮播（大图模式 + 指示器） */
    private fun bindBannerLists(
        marketList: List<TeachAdvertiseBean.ImagesBean>?,
        marketLargerList: List<TeachAdvertiseBean.ImagesBean>?,
    ) = with(binding.root) {
        val containerBannerList =
            MarketOptionBannerLarge.inflate(layoutInflater)
                .apply {
                    // The two top cards are filled from the 202 list, while the pager pages come
                    // from the 201 list.
                    bindLargerBanners(this,marketList)
                    setupPager(this, marketLargerList)
                }
        // One fixed 156dp height covers the cards, the pager and the indicator together.
        val lpList = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            156.dpToPxInt()
        )
        addView(containerBannerList.root, lpList)
    }

    /** 绑定两个模块 */
    private fun bindTwoCards(subList: List<TeachAdvertiseBean.ImagesBean>?) = with(binding.root) {
        val containerTwoCards = MarketOptionBannerTwoCards.inflate(layoutInflater)
            .apply {
                // get(0) and get(1) need at least two items, which the caller ensures by passing
                // the first two of a list of size two or more.
                val first = subList?.get(0)
                tv1Title.text = first?.title
                tv1Sub.text = first?.content
                ImageLoaderHolder.getLoader().loadImage(
                    img1,
                    first?.imageUrl,
                    getPlaceholderRes(),
                    getPlaceholderRes(),
                )
                clContainerOne.setDebouncedClick {
                    onBannerClick(first,"市场Tab - 期权资源位（小图）", 202,first?.id,first?.title)

                }
                with(CornerViewOutlineProvider) {
                    clipView(clContainerOne, 8.dpToPxInt())
                }
                trackBannerExposure(first,"市场Tab - 期权资源位（小图）",202,first?.id,first?.title)

                val second = subList?.get(1)
                tv2Title.text = second?.title
                tv2Sub.text = second?.content
                ImageLoaderHolder.getLoader().loadImage(
                    img2,
                    second?.imageUrl,
                    getPlaceholderRes(),
                    getPlaceholderRes(),
                )
                clContainerTwo.setDebouncedClick {
                    onBannerClick(second,"市场Tab - 期权资源位（小图）", 202,second?.id,second?.title)

                }
                trackBannerExposure(second,"市场Tab - 期权资源位（小图）",202,second?.id,second?.title)
                with(CornerViewOutlineProvider) {
                    clipView(clContainerTwo, 8.dpToPxInt())
                }
            }
        val lp2 = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            72.dpToPxInt()
        )
        addView(
            containerTwoCards.root, lp2
        )
    }

    /** 绑定左右两个卡片（BannerLarger 模式） */
    private fun bindLargerBanners(
        bind: MarketOptionBannerLarge,
        marketLarger: List<TeachAdvertiseBean.ImagesBean>?,
    ) {
        // Fills the left card from item 0 and the right card from item 1; any further items are
        // ignored.
        if (!marketLarger.isNullOrEmpty()) {
            marketLarger.getOrNull(0)?.let {
                bind.apply {
                    tvLeftTop.text = it.title
                    tvLeftBottom.text = it.content
                    ImageLoaderHolder.getLoader().loadImage(
                        imgLeft,
                        it.imageUrl,
                        getPlaceholderRes(),
                        getPlaceholderRes(),
                    )
                    clContainerOne.setDebouncedClick { _ ->
                        onBannerClick(it,"市场Tab - 期权资源位（小图）", 202,it.id,it.title)
                    }
                    with(it) {
                        trackBannerExposure(this,"市场Tab - 期权资源位（小图）",202,id,title)
                    }
                    CornerViewOutlineProvider.clipView(clContainerOne, 8.dpToPxInt())

                }
            }

            marketLarger.getOrNull(1)?.let {
                bind.apply {
                    tvRightTop.text = it.title
                    tvRightBottom.text = it.content
                    ImageLoaderHolder.getLoader().loadImage(
                        imgRight,
                        it.imageUrl,
                        getPlaceholderRes(),
                        getPlaceholderRes(),
                    )

                    clContainerTwo.setDebouncedClick { _ ->
                        onBannerClick(it,"市场Tab - 期权资源位（小图）", 202,it.id,it.title)
                    }
                    with(it) {
                        trackBannerExposure(this,"市场Tab - 期权资源位（小图）",202,it.id,it.title)
                    }
                    CornerViewOutlineProvider.clipView(clContainerTwo, 8.dpToPxInt())

                }
            } ?: run {
                // With only one item, the right card is INVISIBLE rather than GONE, so it still
                // takes its space and the left card keeps its size.
                bind.clContainerTwo.visibility = View.INVISIBLE
            }
        } else {
            bind.apply {
                // With a null or empty list, both cards keep their space in the layout but are not
                // drawn.
                clContainerOne.visibility = View.INVISIBLE
                clContainerTwo.visibility = View.INVISIBLE
            }
        }
    }


    /** 配置轮播和指示器（Largerlist 模式） */
    private fun setupPager(
        bind: MarketOptionBannerLarge,
        bannerList: List<TeachAdvertiseBean.ImagesBean>?,
    ) {
        // Returns before touching the pager, so bannerPager keeps its previous value and no
        // adapter, listener or indicator is set.
        if (bannerList.isNullOrEmpty()) return

        // Stored so the touch callback and onDestroyView can reach it.
        bannerPager = bind.viewPager
        bannerPager?.apply {
            adapter = MarketOptionBannerAdapter(context, bannerList)

            // Each newly selected page moves the highlighted indicator to that position.
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    updateIndicator(bind, position, bannerList.getOrNull(position))
                }
            })

            // Routes the pager's touch events to onDispatchKeyEvent.
            setOnDispatchTouchEventListener(this@MarketOptionBannerFragment)

            // 设置循环 / 滚动
            if (bannerList.size == 1) {
                looping = false
                setScrollable(false)
            } else {
                looping = true
                setScrollable(true)
            }
            // Starts or stops auto-looping. One page gives false with swiping disabled; two or
            // more pages give true with swiping enabled.
            setLooperPic(looping)

            // 设置指示器
            bind.indicatorContainer.removeAllViews()
            // One indicator view is inflated per page, and passing the container as parent
            // attaches each one, so child index i matches page i; 3 pages give 3 children.
            val indicatorCount = bannerList.size
            if (indicatorCount <= 1) {
                // A single page hides the container and adds no children.
                bind.indicatorContainer.setVisible(false)
            } else {
                repeat(indicatorCount) {
                    LayoutInflater.from(this@MarketOptionBannerFragment.context)
                        .inflate(R.layout.qo_market_view_pager_line_indicator, bind.indicatorContainer)
                }
            }

            CornerViewOutlineProvider.clipView(bind.containerViewPager, 8.dpToPxInt())
            // Marks the first indicator right away, so one is selected before any page change is
            // reported.
            updateIndicator(bind, 0, bannerList.getOrNull(0))
        }
    }

    // ------------------------------------------------------
    // 🧩 Utilities
    // ------------------------------------------------------

    /** 图片占位资源 */
    private fun getPlaceholderRes(): Int {
        // Used as both the placeholder and the error image in each image load in this class.
        return if (ThemeManager.getInstance().isNightMode()) R.drawable.icon_default
        else R.drawable.icon_default
    }

    /** 点击跳转 */
    private fun onBannerClick(market: TeachAdvertiseBean.ImagesBean?,bannerPositionName:String,bannerPositionID:Int?,bannermissionID:Int?,bannermissionName:String?) {
        // Opens the item's target first and then reports the click; the redirect type is passed on
        // as text.
        ProviderHub.dispatchRedirect(
            context,
            market?.redirectType.toString(),
            market?.redirectValue
        )
        OptionSensorManager.trackBannerClick(bannerPositionName, bannerPositionID, bannermissionID, bannermissionName)
    }

    /**
     * Exposure counterpart of the click report; it is sent once per item each time that item is
     * bound.
     */
    private fun trackBannerExposure(market: TeachAdvertiseBean.ImagesBean?,bannerPositionName:String,bannerPositionID:Int?,bannermissionID:Int?,bannermissionName:String?) {
        OptionSensorManager.trackBannerView(
            bannerPositionName, bannerPositionID, bannermissionID, bannermissionName
        )
    }

    /** 更新指示器状态 */
    private fun updateIndicator(
        bind: MarketOptionBannerLarge,
        position: Int,
        marketLarger: TeachAdvertiseBean.ImagesBean?,
    ) {
        bind.indicatorContainer.run {
            // Selects only the child whose index equals position and clears all others. A position
            // past the child count, or an empty container for a single page, leaves nothing
            // selected.
            for (i in 0 until childCount) {
                getChildAt(i).isSelected = (i == position)
            }
        }
    }
}
