/*
 * Shows a swipeable banner of teaching adverts for one AccountTeachBannerPosition and hides itself
 * while a load is in progress, when the list is empty, or when the request fails. Hosts place it
 * with attachTo, which stores the position, display cap and margins as arguments that onCreate
 * reads back. Each time the fragment becomes visible it reloads through fetchTeachAdvertise;
 * BannerLoadCallback trims the result and showBanners fills the ViewPager2 adapter, rebuilds the
 * indicator bars and starts a 3-second auto-advance. Touches seen on the pager set userTouching,
 * which holds auto-scroll until the finger lifts or the gesture is cancelled.
 */
package com.dordevo.trade.account.common.banner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.api2.ApiProvider
import base.presenter.Presenter
import binding2.AccountTeachBannerBinding
import com.dordevo.core.uikit.horizontaltouchconfict.HorizontalTouchConflictHelper
import com.dordevo.router.ads.bean.TeachAdvertiseBean
import com.dordevo.trade.account.R
import com.draledor.base.view.IView
import com.draledor.fragment.BaseFragment
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ext.dpToPxInt
import router.ProviderHub

class AccountTeachBannerFragment : LazyFragment<Presenter<IView>>() {

    private var _binding: AccountTeachBannerBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * through checkNotNull, so code that can run late checks _binding instead.
     */
    private val binding: AccountTeachBannerBinding
        get() = checkNotNull(_binding)

    /**
     * Assigned in setupBanner; pageChangeCallback reads it only after it has been registered in
     * that same method.
     */
    private lateinit var bannerAdapter: AccountTeachBannerAdapter
    private var position: AccountTeachBannerPosition = AccountTeachBannerPosition.OVERVIEW
    /**
     * The list currently shown; its size gates both the runnable and scheduleAutoScroll, so zero
     * or one item never auto-advances.
     */
    private var images: List<TeachAdvertiseBean.ImagesBean> = emptyList()

    private var recyclerView: RecyclerView? = null
    private var touchInterceptor: RecyclerView.SimpleOnItemTouchListener? = null
    private var touchConflictHelper: HorizontalTouchConflictHelper? = null
    /**
     * True from ACTION_DOWN (or the first MOVE) until UP or CANCEL; while set, scheduleAutoScroll
     * returns without posting.
     */
    private var userTouching = false

    /**
     * Placeholder values; onCreate overwrites all four from the arguments.
     */
    private var maxDisplayCount: Int = 8
    private var topMarginDp: Int = 10
    private var bottomMarginDp: Int = 10
    private var horizontalMarginDp: Int = 15

    // Advances the banner by one page and re-arms itself.
    private val autoScrollRunnable = Runnable {
        val itemCount = images.size
        val currentBinding = _binding
        // Returning without rescheduling ends the loop once the view is gone or only one banner is
        // left.
        if (currentBinding == null || itemCount <= 1) return@Runnable
        currentBinding.bannerPager.setCurrentItem(currentBinding.bannerPager.currentItem + 1, true)
        scheduleAutoScroll()
    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            if (_binding == null) return
            // Adapter positions are converted with toRealPosition so that the highlighted bar
            // matches an index into images.
            val realPosition = bannerAdapter.toRealPosition(position)
            highlightIndicator(realPosition)
        }

        override fun onPageScrollStateChanged(state: Int) {
            when (state) {
                ViewPager2.SCROLL_STATE_DRAGGING -> cancelAutoScroll()
                // While a finger is still down the restart is left to resumeAutoScroll on
                // ACTION_UP or CANCEL.
                ViewPager2.SCROLL_STATE_IDLE -> if (!userTouching) scheduleAutoScroll()
            }
        }
    }

    fun refresh() {
        // Calls made before the view exists or after it is destroyed are ignored.
        if (!isAdded || _binding == null) return
        loadBanners()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        position = AccountTeachBannerPosition.fromName(arguments?.getString(ARG_POSITION))
        // Bundle.getInt returns 0 for a missing key, so the default applies only when arguments is
        // null; coerceAtLeast turns a stored 0 into 1, so take keeps at least one banner.
        maxDisplayCount = (arguments?.getInt(ARG_MAX_DISPLAY_COUNT) ?: DEFAULT_MAX_DISPLAY_COUNT).coerceAtLeast(1)
        topMarginDp = arguments?.getInt(ARG_TOP_MARGIN_DP) ?: DEFAULT_TOP_MARGIN_DP
        bottomMarginDp = arguments?.getInt(ARG_BOTTOM_MARGIN_DP) ?: DEFAULT_BOTTOM_MARGIN_DP
        horizontalMarginDp = arguments?.getInt(ARG_HORIZONTAL_MARGIN_DP) ?: DEFAULT_HORIZONTAL_MARGIN_DP
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = AccountTeachBannerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // applyMargins returns silently when the root's layout params are not MarginLayoutParams.
        applyMargins()
        setupBanner()
    }

    override fun onDestroyView() {
        // Callbacks are removed while _binding is still set, because cancelAutoScroll reaches the
        // pager through it.
        cancelAutoScroll()
        _binding?.bannerPager?.unregisterOnPageChangeCallback(pageChangeCallback)
        touchInterceptor?.let { recyclerView?.removeOnItemTouchListener(it) }
        touchInterceptor = null
        recyclerView = null
        touchConflictHelper = null
        _binding = null
        super.onDestroyView()
    }

    override fun onInvisible2() {
        super.onInvisible2()
        // Paired with notifyVisible, which reloads and restarts scrolling.
        cancelAutoScroll()
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        loadBanners()
        // This often returns early because images still holds the previous result; showBanners
        // schedules again once the new one arrives.
        scheduleAutoScroll()
    }

    private fun applyMargins() {
        val view = _binding?.root ?: return
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.topMargin = dpToPxInt(topMarginDp)
        params.bottomMargin = dpToPxInt(bottomMarginDp)
        params.marginStart = dpToPxInt(horizontalMarginDp)
        params.marginEnd = dpToPxInt(horizontalMarginDp)
        view.layoutParams = params
    }

    private fun setupBanner() {
        // The helper's disallow flag is passed to the root's parent through
        // requestDisallowInterceptTouchEvent.
        touchConflictHelper = HorizontalTouchConflictHelper(requireContext(), { disallow ->
            setParentDisallowIntercept(disallow)
        })
        bannerAdapter = AccountTeachBannerAdapter(this) { onBannerClick(it) }

        binding.bannerPager.adapter = bannerAdapter
        binding.bannerPager.registerOnPageChangeCallback(pageChangeCallback)
        binding.bannerPager.setOnTouchListener { _, event ->
            handleTouchEvent(event)
            // Returning false only observes the event and leaves the pager's own handling intact.
            false
        }
        // The first child of a ViewPager2 is its internal RecyclerView; if the cast fails, only
        // the pager's touch listener feeds handleTouchEvent.
        val pagerRecyclerView = binding.bannerPager.getChildAt(0) as? RecyclerView ?: return
        pagerRecyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        recyclerView = pagerRecyclerView
        touchInterceptor = object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                handleTouchEvent(e)
                // Returning false never claims the gesture, so the RecyclerView still scrolls as
                // usual.
                return false
            }
        }
        pagerRecyclerView.addOnItemTouchListener(touchInterceptor!!)
    }

    private fun loadBanners() {
        // Stays hidden until showBanners receives a non-empty list.
        _binding?.root?.visibility = View.GONE
        ApiProvider.getHomeApi()
            .fetchTeachAdvertise(position.positionId)
            .subscribe(BannerLoadCallback())
    }

    private inner class BannerLoadCallback : BaseFragment.ValueObserver<TeachAdvertiseBean>() {
        override fun onResult(data: TeachAdvertiseBean) {
            // Null images are treated as empty; with 12 images and maxDisplayCount 8, only the
            // first 8 are shown.
            val banners = (data.images ?: emptyList()).take(maxDisplayCount)
            showBanners(banners)
        }

        override fun onFailed(code: String?, msg: String?) {
            // Any failure is handled like an empty result, which hides the banner.
            showBanners(emptyList())
        }
    }

    private fun showBanners(items: List<TeachAdvertiseBean.ImagesBean>) {
        // images is updated and any pending advance is cancelled even when the view is already
        // gone, so later scheduling sees the current size.
        images = items
        cancelAutoScroll()

        if (_binding == null) return

        if (items.isEmpty()) {
            binding.root.visibility = View.GONE
            return
        }

        binding.root.visibility = View.VISIBLE
        bannerAdapter.submitList(items)

        // Jumps to the adapter's starting page without animation on every reload.
        binding.bannerPager.setCurrentItem(bannerAdapter.getInitialPosition(), false)
        // With a single banner, swiping is turned off.
        binding.bannerPager.isUserInputEnabled = items.size > 1

        updateIndicators(items.size)
        highlightIndicator(0)
        scheduleAutoScroll()
    }

    private fun updateIndicators(count: Int) {
        if (_binding == null) return
        binding.indicatorLayout.removeAllViews()
        // For 0 or 1 items the indicator row is cleared and hidden.
        binding.indicatorLayout.visibility = if (count > 1) View.VISIBLE else View.GONE
        if (count <= 1) return

        repeat(count) { index ->
            val indicator = View(requireContext()).apply {
                layoutParams = LinearLayout.LayoutParams(dpToPxInt(10), dpToPxInt(2)).apply {
                    // Bars are 10×2 dp with a 3 dp gap after every bar but the last; for 3 items
                    // the row is 10+3+10+3+10 = 36 dp wide.
                    if (index != count - 1) marginEnd = dpToPxInt(3)
                }
                setBackgroundResource(R.drawable.trade_account_banner_indicator_inactive)
            }
            binding.indicatorLayout.addView(indicator)
        }
    }

    private fun highlightIndicator(selectedPosition: Int) {
        if (_binding == null) return
        // A position outside the child range leaves every bar inactive.
        binding.indicatorLayout.children.forEachIndexed { index, view ->
            view.setBackgroundResource(
                if (index == selectedPosition) {
                    R.drawable.trade_account_banner_indicator_active
                } else {
                    R.drawable.trade_account_banner_indicator_inactive
                }
            )
        }
    }

    private fun scheduleAutoScroll() {
        if (_binding == null || !isResumed || userTouching || images.size <= 1) return
        // Removing the runnable before posting keeps at most one advance pending.
        cancelAutoScroll()
        binding.bannerPager.postDelayed(autoScrollRunnable, 3000L)
    }

    private fun cancelAutoScroll() {
        _binding?.bannerPager?.removeCallbacks(autoScrollRunnable)
    }

    private fun pauseAutoScroll() {
        userTouching = true
        cancelAutoScroll()
    }

    private fun resumeAutoScroll() {
        userTouching = false
        scheduleAutoScroll()
    }

    // Holds auto-scroll while a finger is on the banner and forwards the event for horizontal conflict handling.
    private fun handleTouchEvent(event: MotionEvent) {
        if (_binding == null) return
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> pauseAutoScroll()
            MotionEvent.ACTION_CANCEL -> resumeAutoScroll()
            MotionEvent.ACTION_UP -> resumeAutoScroll()
            MotionEvent.ACTION_MOVE -> {
                // A MOVE that arrives without a prior DOWN still pauses scrolling.
                if (!userTouching) pauseAutoScroll()
            }
        }
        // Every event is passed on, after the pause state has been updated.
        touchConflictHelper?.onTouchEvent(event)
    }

    private fun setParentDisallowIntercept(disallow: Boolean) {
        // Does nothing when the view is gone or the root is not attached to a parent.
        val parent = _binding?.root?.parent ?: return
        parent.requestDisallowInterceptTouchEvent(disallow)
    }

    private fun onBannerClick(item: TeachAdvertiseBean.ImagesBean) {
        // The item's redirectType and redirectValue are passed as they are to ProviderHub.
        ProviderHub.dispatchRedirect(requireContext(), item.redirectType, item.redirectValue)
    }

    companion object {
        private const val ARG_POSITION = "arg_position"
        private const val ARG_MAX_DISPLAY_COUNT = "arg_max_display_count"
        private const val ARG_TOP_MARGIN_DP = "arg_top_margin_dp"
        private const val ARG_BOTTOM_MARGIN_DP = "arg_bottom_margin_dp"
        private const val ARG_HORIZONTAL_MARGIN_DP = "arg_horizontal_margin_dp"
        private const val DEFAULT_MAX_DISPLAY_COUNT = 8
        private const val DEFAULT_TOP_MARGIN_DP = 10
        private const val DEFAULT_BOTTOM_MARGIN_DP = 10
        private const val DEFAULT_HORIZONTAL_MARGIN_DP = 15

        fun attachTo(
            fragmentManager: FragmentManager,
            containerId: Int,
            position: AccountTeachBannerPosition,
            maxDisplayCount: Int = DEFAULT_MAX_DISPLAY_COUNT,
            topMarginDp: Int = DEFAULT_TOP_MARGIN_DP,
            bottomMarginDp: Int = DEFAULT_BOTTOM_MARGIN_DP,
            horizontalMarginDp: Int = DEFAULT_HORIZONTAL_MARGIN_DP
        ) {
            // If the container already holds a banner with identical arguments, it is kept, so it
            // is not recreated and does not reload.
            val existingFragment = fragmentManager.findFragmentById(containerId)
            if (existingFragment is AccountTeachBannerFragment &&
                existingFragment.arguments?.getString(ARG_POSITION) == position.name &&
                existingFragment.arguments?.getInt(ARG_MAX_DISPLAY_COUNT) == maxDisplayCount &&
                existingFragment.arguments?.getInt(ARG_TOP_MARGIN_DP) == topMarginDp &&
                existingFragment.arguments?.getInt(ARG_BOTTOM_MARGIN_DP) == bottomMarginDp &&
                existingFragment.arguments?.getInt(ARG_HORIZONTAL_MARGIN_DP) == horizontalMarginDp
            ) {
                return
            }

            // commitAllowingStateLoss lets this run after the host's state is saved, but the
            // transaction can then be lost when that state is restored.
            fragmentManager.beginTransaction()
                .replace(
                    containerId,
                    createFragment(
                        position = position,
                        maxDisplayCount = maxDisplayCount,
                        topMarginDp = topMarginDp,
                        bottomMarginDp = bottomMarginDp,
                        horizontalMarginDp = horizontalMarginDp
                    )
                )
                .commitAllowingStateLoss()
        }

        /**
         * Does nothing when the container holds no banner fragment.
         */
        fun refresh(fragmentManager: FragmentManager, containerId: Int) {
            (fragmentManager.findFragmentById(containerId) as? AccountTeachBannerFragment)?.refresh()
        }

        private fun createFragment(
            position: AccountTeachBannerPosition,
            maxDisplayCount: Int,
            topMarginDp: Int,
            bottomMarginDp: Int,
            horizontalMarginDp: Int
        ): AccountTeachBannerFragment {
            return AccountTeachBannerFragment().apply {
                // The position is stored by enum name and read back in onCreate through fromName.
                arguments = bundleOf(
                    ARG_POSITION to position.name,
                    ARG_MAX_DISPLAY_COUNT to maxDisplayCount,
                    ARG_TOP_MARGIN_DP to topMarginDp,
                    ARG_BOTTOM_MARGIN_DP to bottomMarginDp,
                    ARG_HORIZONTAL_MARGIN_DP to horizontalMarginDp
                )
            }
        }
    }
}
