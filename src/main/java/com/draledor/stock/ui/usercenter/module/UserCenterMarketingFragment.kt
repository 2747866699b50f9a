/*
 * Shows a marketing area on a user-center screen, built from banner data that comes from a view
 * model owned by the parent fragment. Each time that data arrives, the root container is cleared
 * and refilled with one of three layouts: one small card, two small cards side by side, or two
 * fixed cards above an auto-looping pager. The pager reference and looperEnabled are shared state:
 * visibility callbacks and touch dispatch read them to pause and resume looping. View, click and
 * page events go to AnalyticsTracker, and clicks also redirect through ProviderHub.
 */
package com.draledor.stock.ui.usercenter.module

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.get
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import app.me.binding.MarketingStyleOneBinding
import app.me.binding.MarketingStyleThreeBinding
import app.me.binding.MarketingStyleTwoBinding
import app.me.binding.MeUserCenterMarketingFragmentBinding
import com.dordevo.lib.basekit.utils.DimenUtils
import com.dordevo.me.R
import com.draledor.base.view.IView
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.usercenter.Market
import com.draledor.stock.ext.setVisible
import com.draledor.stock.ui.home.viewpager.LoopViewPager
import com.draledor.stock.ui.usercenter.AnalyticsTracker
import com.draledor.stock.ui.usercenter.adapter.UserCenterMarketAdapter
import com.draledor.stock.ui.usercenter.viewmodel.UserCenterViewModel
import com.dordevo.common.utils.onMultiClickWithDefaults
import base.presenter.Presenter
import theme.ThemeManager
import router.ProviderHub

class UserCenterMarketingFragment : LazyFragment<Presenter<IView>>(),
    LoopViewPager.OnDispatchTouchEventListener {
    /**
     * Scoping to the parent fragment shares one UserCenterViewModel instance with the parent and
     * its other children; requireParentFragment throws if this fragment is not nested in another
     * fragment.
     */
    private val viewModel: UserCenterViewModel by viewModels({ getParentStoreOwner() })

    private var binding: MeUserCenterMarketingFragmentBinding? = null
    /**
     * Stays null until setupLoopPager runs with a non-empty list; the pause and resume calls below
     * are then no-ops.
     */
    private var loopViewPager: LoopViewPager? = null
    /**
     * Set only in setupLoopPager: true when the pager has two or more items. Used to restore
     * looping after a touch or a return to visibility, so a one-item pager never starts looping.
     */
    private var looperEnabled = false

    /**
     * Reads the theme on every call, so each icon load gets the day or night default drawable
     * current at that moment; it is passed twice to each image load.
     */
    fun getPlaceholderImageRes(): Int = if (ThemeManager.getInstance().isNightMode()) {
        R.drawable.me_icon_func_default_night
    } else {
        R.drawable.me_icon_func_default
    }

    private fun getParentStoreOwner(): ViewModelStoreOwner {
        return requireParentFragment()
    }

    override fun onInvisible2() {
        super.onInvisible2()
        // Stops auto-advance while the fragment is hidden.
        loopViewPager?.setLooperPic(false)
    }

    /**
     * The first visibility sends no view events because the data observer reports views when data
     * arrives. Later returns to visibility re-report the small items still held in the LiveData.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        loopViewPager?.setLooperPic(looperEnabled)
        if (!isFirst) {
            viewModel.marketBannerLiveData.value?.let { bean ->
                val list = bean.market

                // Range 0..1 covers indices 0 and 1; getOrNull drops missing or null entries, so a
                // one-item list sends one event.
                for (i in 0..1) {
                    list?.getOrNull(i)?.let { data ->
                        AnalyticsTracker.trackBannerView(
                            bannerposition_name = "我的页面营销位（小图）",
                            bannerposition_id = 162,
                            bannermission_ID = data.id?.toString() ?: "",
                            bannermission_name = data.title ?: ""
                        )
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is kept so the banner builders can add their layouts into its root.
        return MeUserCenterMarketingFragmentBinding.inflate(inflater).also { binding = it }.root
    }


    /**
     * Called by LoopViewPager for each dispatched touch. A press pauses looping so auto-advance
     * does not move the page under the finger. Release or cancel restores looperEnabled rather
     * than true, so a single page stays still.
     */
    override fun onDispatchKeyEvent(event: MotionEvent) {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                loopViewPager?.setLooperPic(false)
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                loopViewPager?.setLooperPic(looperEnabled)
            }

            else -> {
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed and
        // is registered again when the view is rebuilt.
        observeBannerData()
    }

    private fun observeBannerData() {
        // A null emission, or two lists that are both empty after removing nulls, hides the whole
        // area. Otherwise the layout is chosen from the cleaned lists.
        viewModel.marketBannerLiveData.observe(viewLifecycleOwner) { data ->
            data?.let { result ->
                val filteredMarketList = result.market?.filterNotNull()
                val filteredMarketLargerList = result.marketLarger?.filterNotNull()

                if (filteredMarketList.isNullOrEmpty() && filteredMarketLargerList.isNullOrEmpty()) {
                    binding?.root?.setVisible(false)
                    return@let
                }

                val root = binding?.root

                // Clearing first stops repeated emissions from stacking several layouts in the
                // same root.
                root?.removeAllViews()
                root?.setVisible(true)

                // Any non-null large item selects the combined layout. Without one, the small list
                // decides: one item gives a single card, and for example three items give two
                // cards built from items 0 and 1, with item 2 dropped.
                if (!filteredMarketLargerList.isNullOrEmpty()) {
                    addLargeAndSmallBanners(filteredMarketList, filteredMarketLargerList)
                } else {
                    filteredMarketList?.let { list ->
                        if (list.size == 1) {
                            addSingleBanner(list[0])
                        } else if (list.size >= 2) {
                            addTwoSmallBanners(list.subList(0, 2))
                        }
                    }
                }

                // Up to two small-item view events are sent on every emission, whichever layout
                // was chosen.
                for (i in 0..1) {
                    filteredMarketList?.getOrNull(i)?.let { data ->
                        AnalyticsTracker.trackBannerView(
                            bannerposition_name = "我的页面营销位（小图）",
                            bannerposition_id = 162,
                            bannermission_ID = data.id?.toString() ?: "",
                            bannermission_name = data.title ?: ""
                        )
                    }
                }
            } ?: kotlin.run {
                binding?.root?.setVisible(false)
                return@observe
            }
        }
    }

    /**
     * When buttonTxt is non-empty, only the button responds to clicks; otherwise the whole card
     * does. Both paths report element position "1". The card is 72dp tall.
     */
    private fun addSingleBanner(data: Market?) {
        val root = binding?.root ?: return
        MarketingStyleOneBinding.inflate(layoutInflater).also { bind ->
            bind.name.text = data?.title
            bind.desc.text = data?.content

            ImageLoaderHolder.getLoader().loadImage(
                bind.icon,
                data?.imageUrl,
                getPlaceholderImageRes(),
                getPlaceholderImageRes(),
            )

            if (!TextUtils.isEmpty(data?.buttonTxt)) {
                bind.invitation.setVisible(true)
                bind.invitation.text = data?.buttonTxt

                bind.invitation.onMultiClickWithDefaults {
                    reportMarketClick(data, "1", data?.id, data?.title)
                }
            } else {
                bind.invitation.setVisible(false)
                bind.root.onMultiClickWithDefaults {
                    reportMarketClick(data, "1", data?.id, data?.title)
                }
            }

            root.addView(
                bind.root,
                ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DimenUtils.dpToPx(72)
                )
            )
        }
    }

    /**
     * The two fixed cards are filled from marketList, and the looping pager is filled from
     * marketLargerList. The block is 156dp tall.
     */
    private fun addLargeAndSmallBanners(
        marketList: List<Market>?,
        marketLargerList: List<Market>?,
    ) {
        val root = binding?.root ?: return
        MarketingStyleThreeBinding.inflate(layoutInflater).also { bind ->
            bindLargeBanners(bind, marketList)

            setupLoopPager(bind, marketLargerList)

            root.addView(
                bind.root,
                ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DimenUtils.dpToPx(156)
                )
            )
        }
    }

    /**
     * Requires at least two entries, because get(0) and get(1) throw on a shorter list; the
     * observer always passes exactly two. Clicks report positions "1" and "2", and the row is 72dp
     * tall.
     */
    private fun addTwoSmallBanners(markets: List<Market>?) {
        val root = binding?.root ?: return
        MarketingStyleTwoBinding.inflate(layoutInflater).also { bind ->
            val firstData = markets?.get(0)

            bind.nameOne.text = firstData?.title
            bind.descOne.text = firstData?.content
            ImageLoaderHolder.getLoader().loadImage(
                bind.iconOne,
                firstData?.imageUrl,
                getPlaceholderImageRes(),
                getPlaceholderImageRes(),
            )
            bind.containerOne.onMultiClickWithDefaults {
                reportMarketClick(firstData, elementPosition = "1", firstData?.id, firstData?.title)
            }

            val secondData = markets?.get(1)

            bind.nameTwo.text = secondData?.title
            bind.descTwo.text = secondData?.content
            ImageLoaderHolder.getLoader().loadImage(
                bind.iconTwo,
                secondData?.imageUrl,
                getPlaceholderImageRes(),
                getPlaceholderImageRes(),
            )
            bind.containerTwo.onMultiClickWithDefaults {
                reportMarketClick(
                    secondData, elementPosition = "2",
                    bannermissionID = secondData?.id,
                    bannermissionName = secondData?.title
                )
            }

            root.addView(
                bind.root,
                ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DimenUtils.dpToPx(72)
                )
            )
        }
    }

    private fun bindLargeBanners(
        bind: MarketingStyleThreeBinding, marketLarger: List<Market>?
    ) {
        // INVISIBLE keeps the layout space of the missing cards, so the 156dp block keeps its
        // shape.
        if (marketLarger.isNullOrEmpty()) {
            bind.containerOne.visibility = View.INVISIBLE
            bind.containerTwo.visibility = View.INVISIBLE
        } else {
            marketLarger.getOrNull(0)?.also { data ->
                bind.nameOne.text = data.title
                bind.descOne.text = data.content
                ImageLoaderHolder.getLoader().loadImage(
                    bind.iconOne,
                    data.imageUrl,
                    getPlaceholderImageRes(),
                    getPlaceholderImageRes(),
                )
                bind.containerOne.onMultiClickWithDefaults {
                    reportMarketClick(data, "1", data.id, data.title)
                }
            }

            // With only one entry, the second card is made invisible while the first stays filled.
            marketLarger.getOrNull(1)?.also { data ->
                bind.nameTwo.text = data.title
                bind.descTwo.text = data.content
                ImageLoaderHolder.getLoader().loadImage(
                    bind.iconTwo,
                    data.imageUrl,
                    getPlaceholderImageRes(),
                    getPlaceholderImageRes(),
                )
                bind.containerTwo.onMultiClickWithDefaults {
                    reportMarketClick(
                        data, "2",
                        bannermissionID = data.id,
                        bannermissionName = data.title
                    )
                }
            } ?: run {
                bind.containerTwo.visibility = View.INVISIBLE
            }
        }
    }

    private fun setupLoopPager(bind: MarketingStyleThreeBinding, markets: List<Market>?) {
        // With an empty list, the pager gets no adapter and the looping state is left as it was.
        if (markets.isNullOrEmpty()) return

        bind.bannerPager.also { loopPager ->
            this@UserCenterMarketingFragment.loopViewPager = loopPager
            loopPager.context.also { context ->
                loopPager.adapter = UserCenterMarketAdapter(context, markets)
            }

            // Each page change reports a view event and moves the indicator highlight.
            loopPager.addOnPageChangeListener(object :
                androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    updatePageIndicator(bind, position, markets.getOrNull(position))
                }
            })

            // Routes this pager's touches to onDispatchKeyEvent for the pause and resume handling.
            loopPager.setOnDispatchTouchEventListener(this@UserCenterMarketingFragment)

            // A single item turns off both swiping and looping.
            if (markets.size == 1) {
                looperEnabled = false
                loopPager.setScrollable(false)
            } else {
                looperEnabled = true
                loopPager.setScrollable(true)
            }
            loopPager.setLooperPic(looperEnabled)

            // One indicator line is inflated and attached per item; for example, three items give
            // three lines. With one item the indicator is hidden.
            bind.indicator.also { parent ->
                parent.removeAllViews()
                val size = markets.size
                if (size <= 1) {
                    parent.setVisible(false)
                } else {
                    (0 until size).forEach { _ ->
                        LayoutInflater.from(context)
                            .inflate(R.layout.me_view_pager_line_indicator, parent)
                    }
                }
            }

            // Marks and reports page 0 right away, before any page change happens.
            updatePageIndicator(bind, 0, markets.getOrNull(0))
        }
    }

    private fun updatePageIndicator(
        bind: MarketingStyleThreeBinding,
        position: Int,
        marketBean: Market?,
    ) {
        // Each call reports a view for the large-banner slot (position 160), so every page shown
        // counts once more.
        AnalyticsTracker.trackBannerView(
            bannerposition_name = "我的页面营销位（大图）",
            bannerposition_id = 160,
            bannermission_ID = marketBean?.id?.toString() ?: "",
            bannermission_name = marketBean?.title ?: ""
        )

        // Exactly one child is selected, the one whose index equals position; for example,
        // position 2 of three lines selects the third and clears the other two.
        bind.indicator.also { parent ->
            (0 until parent.childCount).forEach { index ->
                parent[index].isSelected = index == position
            }
        }
    }

    /**
     * Redirects first, then sends two analytics events. The banner-click event is always tagged
     * with the small-image slot (162), including clicks on the fixed cards of the combined layout.
     */
    private fun reportMarketClick(
        data: Market?,
        elementPosition: String,
        bannermissionID: Int?,
        bannermissionName: String?,
    ) {
        // A null redirectType becomes the string "null" through Kotlin's nullable toString.
        ProviderHub.dispatchRedirect(context, data?.redirectType.toString(), data?.redirectValue)

        AnalyticsTracker.trackMarketingAreaClick(elementPosition = elementPosition,
            elementContent = data?.title,
            bannermissionID = bannermissionID,
            bannermissionName = bannermissionName)

        AnalyticsTracker.trackBannerClick(
            bannerposition_name = "我的页面营销位（小图）",
            bannerposition_id = 162,
            bannermission_ID = data?.id?.toString() ?: "",
            bannermission_name = data?.title ?: ""
        )
    }
}
