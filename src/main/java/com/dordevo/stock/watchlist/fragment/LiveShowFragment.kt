/*
 * Shows a live-broadcast advertising entrance on the watchlist quotes tab. Each time the fragment
 * becomes visible it fetches the ad for slot 86 through AdvertiseViewModel. The observer renders
 * the first image's title and, when the redirect carries a liveId, asks the parent-scoped
 * TabViewModel for that broadcast's status. The status LiveData then switches the badge between
 * animation, icon and text. Clicking or closing hides the entrance, marks the slot closed for
 * today, records statistics and, on click, dispatches the redirect as JSON.
 */
package com.dordevo.stock.watchlist.fragment

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.dordevo.hs_ads.vm.AdvertiseViewModel
import com.dordevo.lib.basekit.utils.DimenUtils
import com.dordevo.quotes.ui.detail.util.DetailEventStatistics
import com.dordevo.router.ads.bean.TeachAdvertiseBean
import com.dordevo.stock.watchlist.R
import com.dordevo.stock.watchlist.bean.LiveStatusBean
import com.dordevo.stock.watchlist.viewmodel.TabViewModel
import com.draledor.common.tools.UiUtil
import com.draledor.fragment.LazyFragment
import app.watchlist.binding.LiveAdEntranceNewBinding
import base.presenter.Presenter
import router.ProviderHub

/**
 * 自选页行情 TAB 页的直播入口
 *
 */
class LiveShowFragment : LazyFragment<Presenter<*>>() {

    /**
     * Scoped to the parent fragment, so this instance outlives this fragment's view and is shared
     * with anything else that requests TabViewModel from the same parent.
     */
    private val tabViewModel: TabViewModel by viewModels(ownerProducer = { requireParentFragment() })
    private lateinit var binding: LiveAdEntranceNewBinding

    /**
     * Exposure is tracked before the new fetch, so it reports the ad already held in the LiveData
     * from an earlier fetch, and only while the root is visible.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        trackAdvertiseExposure()
        // 拉取广告数据
        advertiseViewModel.fetchAdvertise(86)
    }

    /**
     * Uses the default owner, so the ad data is scoped to this fragment rather than the parent.
     */
    private val advertiseViewModel by viewModels<AdvertiseViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = LiveAdEntranceNewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tabViewModel.liveStatus.observe(viewLifecycleOwner) {
            // Assumes every emission is non-null; a null value would throw NullPointerException.
            updateLiveStatus(it!!)
        }

        // When needShow is false the whole entrance is hidden and the data is ignored.
        advertiseViewModel.getAdvertiseInfo().observe(viewLifecycleOwner) { wrapper ->
            if (!wrapper.needShow) {
                binding.root.visibility = View.GONE
                return@observe
            }
            showAdvertise(wrapper.data)
        }
    }

    private fun showAdvertise(data: TeachAdvertiseBean) {
        if (data.images.isNullOrEmpty()) {
            binding.root.visibility = View.GONE
            return
        }
        with(binding) {
            val img = data.images[0]
            contentText.text = img.title
            // 通过title判断大小
            contentText.post { adjustTitleHeight(this@with) }
            // Both badges stay hidden until a live status arrives through updateLiveStatus.
            typeAnimation.visibility = View.GONE
            typeIcon.visibility = View.GONE
            typeAnimation.imageAssetsFolder = "images"
            typeAnimation.setAnimation("qt_live_entrance.json")
            typeAnimation.repeatCount = ValueAnimator.INFINITE
            val redirectValueBean = img.redirectValueBean
            redirectValueBean?.let {
                // A non-blank liveId triggers a status request whose answer comes back through the
                // liveStatus observer. A blank liveId gets a 20dp start margin instead, and a null
                // redirect does neither.
                if (!it.liveId.isBlank()) {
                    tabViewModel.requestLiveStatus(it.liveId)
                } else {
                    (contentText.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        setMargins(UiUtil.dipToPxInt(20), 0, 0, 0)
                        // The relative start and end margins are set as well as the absolute ones
                        // so the offset also holds in right-to-left layouts.
                        marginStart = (UiUtil.dipToPxInt(20))
                        marginEnd = (0)
                        contentText.layoutParams = this
                    }
                }
            }
            // Closing uses the same slot id 86 that notifyVisible fetches.
            closeIcon.setOnClickListener {
                root.visibility = View.GONE
                advertiseViewModel.markClosedToday(86)
                DetailEventStatistics.trackLiveBroadcastAdsClick("行情页悬浮位",
                    redirectValueBean?.liveId, "关闭")
            }
            root.setOnClickListener {
                // Falls back to an empty bean so tracking and serialization always have an object.
                // When the redirect exists, setting from writes onto that same ad bean.
                val tracker =  redirectValueBean ?: TeachAdvertiseBean.RedirectValueBean()
                tracker.from = ("行情页悬浮位")
                root.visibility = View.GONE
                advertiseViewModel.markClosedToday(86)
                DetailEventStatistics.trackLiveBroadcastAdsClick("行情页悬浮位",
                    tracker.liveId, "进入")
                DetailEventStatistics.trackMarketSuspensionLiveClick(tracker.liveId)
                // The serialized tracker, including the from field, is passed as the redirect
                // payload.
                ProviderHub.dispatchRedirect(activity, img.redirectType, FastJsonInstrumentation.toJSONString(tracker))
            }
            // Made visible only after the text, badges and listeners are set up.
            root.visibility = View.VISIBLE
        }
    }

    private fun updateLiveStatus(it: LiveStatusBean) {
        with(binding) {
            when (it.status) {
                "2" -> {
                    typeIcon.visibility = View.GONE
                    // Status "2" shows the living text under the animation and plays it in a loop.
                    typeText.setText(R.string.living)
                    (typeText.layoutParams as ConstraintLayout.LayoutParams).apply {
                        // Constrains the text below the lottieTypeLive view and centres it
                        // horizontally on that view.
                        topToBottom = (R.id.lottieTypeLive)
                        startToStart = (R.id.lottieTypeLive)
                        endToEnd = (R.id.lottieTypeLive)
                        typeText.layoutParams = this
                    }
                    (typeText.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        setMargins(0, 0, 0, 0)
                        marginStart = (0)
                        marginEnd = (0)
                        typeText.layoutParams = this
                    }
                    typeAnimation.visibility = View.VISIBLE
                    typeAnimation.playAnimation()
                }
                "1", "3" -> {
                    typeAnimation.visibility = View.GONE
                    typeIcon.visibility = View.VISIBLE
                    typeText.setText(R.string.qt_live_preview)
                    if (typeAnimation.isAnimating)
                        typeAnimation.cancelAnimation()
                }
                "9", "0" -> {
                    typeAnimation.visibility = View.GONE
                    typeIcon.visibility = View.VISIBLE
                    if (typeAnimation.isAnimating)
                        typeAnimation.cancelAnimation()
                    // Statuses "9" and "0" hide the entire entrance and leave typeText unchanged.
                    root.visibility = View.GONE
                }
                else -> {
                    // Any other status shows the icon with the review text.
                    typeAnimation.visibility = View.GONE
                    typeIcon.visibility = View.VISIBLE
                    typeText.setText(R.string.qt_live_review)
                    if (typeAnimation.isAnimating)
                        typeAnimation.cancelAnimation()
                }
            }
        }
    }

    companion object {
        /**
         * One line sets the background to 56dp and two lines set 64dp. Any other count, for
         * example 3, keeps whatever height was set before. The binding is a parameter because a
         * companion function has no instance.
         */
        private fun adjustTitleHeight(binding: LiveAdEntranceNewBinding) {
            val lineCount = binding.contentText.lineCount
            binding.backgroundLayout.layoutParams.apply {
                when (lineCount) {
                    1 -> {
                        height = DimenUtils.dpToPx(56)
                    }

                    2 -> {
                        height = DimenUtils.dpToPx(64)
                    }
                }
                binding.backgroundLayout.layoutParams = this
            }
        }
    }

    private fun trackAdvertiseExposure() {
        // Skips tracking when the entrance is hidden or no ad data has been received yet.
        if (binding.root.visibility == View.VISIBLE) {
            val data = advertiseViewModel.getAdvertiseInfo().value?.data ?: return
            (data.images[0])?.let {
                it.redirectValueBean?.let { redirect ->
                    DetailEventStatistics.trackLiveBroadcastExposure(redirect.liveId, "行情页悬浮位")
                    DetailEventStatistics.trackMarketSuspensionLiveExposure(redirect.liveId)
                }
            }
        }
    }
}
