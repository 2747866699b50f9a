/*
 * Shows futures quotes under four tabs (all, HK, US, SGP), each backed by its own child
 * HsFutureFragment that carries a different marketType. onViewCreated builds the tab array and the
 * index-to-fragment map, then places the first child. A tab click sets tabIndex, restyles the tabs
 * through updateTabStyles and swaps children with switchFragment, which hides the old child rather
 * than removing it. notifyVisible reapplies the selected style and shows the SGP tab only when the
 * whitelist check passes. A pull-down is passed through PtrRefreshHandler to every child that
 * implements PtrRefresh.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment

import android.content.Context
import android.os.Bundle
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.dordevo.quotes.R
import com.dordevo.widget.manager.FontManager
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.text.CustomTextView
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setVisible
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import `in`.srain.cube.views.ptr.PtrRefresh
import app.api2.WhiteListManager
import app.binding8.FutureTabFragmentBinding
import app.log.Logger
import app.quotes.AppConfig
import base.presenter.Presenter

@Instrumented
class HsFutureTabFragment : LazyFragment<Presenter<IView>>(), View.OnClickListener {
    companion object

    /**
     * Set in onCreateView and read by onViewCreated and notifyVisible, so neither may run before
     * the view is inflated.
     */
    private lateinit var binding: FutureTabFragmentBinding
    /**
     * Selected tab, from 0 to 3; it is the shared key into both tabs and fragments, so the two
     * must keep the same order.
     */
    private var tabIndex = 0
    /**
     * Child now on screen; switchFragment hides it before showing the next one.
     */
    private var currentFragment: HsFutureFragment? = null
    /**
     * Indexed like tabIndex; updateTabStyles finds the selected tab by reference equality against
     * these entries.
     */
    private var tabs = arrayOfNulls<CustomTextView>(4)
    /**
     * Filled again each time the view is created, so every new view gets new child fragments.
     */
    private var fragments = ArrayMap<Int, HsFutureFragment>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FutureTabFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ptrFrame = view.findViewById<PtrClassicFrameLayout>(R.id.ptr_frame)
        val scrollView = view.findViewById<NestedScrollView>(R.id.scrollView)
        // The handler checks the scroll view rather than the pulled content, so a pull-to-refresh
        // starts only when the scroll view can be pulled down.
        ptrFrame.setPtrHandler(PtrRefreshHandler(scrollView, this))

        tabs[0] = binding.indexAll
        tabs[1] = binding.indexHk
        tabs[2] = binding.indexUs
        tabs[3] = binding.indexSgp
        val hsFutureAll = HsFutureFragment().apply {
            marketType = ""
        }
        val hsFutureHk = HsFutureFragment().apply {
            marketType = "hkFutures"
        }
        val hsFutureUs = HsFutureFragment().apply {
            marketType = "usFutures"
        }
        val hsFutureSgp = HsFutureFragment().apply {
            marketType = "sgpFutures"
        }

        fragments.put(0, hsFutureAll)
        fragments.put(1, hsFutureHk)
        fragments.put(2, hsFutureUs)
        fragments.put(3, hsFutureSgp)
        // tabIndex is still 0 on a first creation, so the all tab's child is placed first.
        currentFragment = getFragmentForTab()
        binding.indexAll.setOnClickListener(this)
        binding.indexHk.setOnClickListener(this)
        binding.indexUs.setOnClickListener(this)
        binding.indexSgp.setOnClickListener(this)

        // Only the first child is placed with a replace; switchFragment later adds or shows the
        // others and keeps them alive.
        replaceChildFragment(R.id.fl_content, currentFragment, "", false)
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        FontManager.changeAllQuoteFragment(this)
        return super.parseArgs(context, args)
    }

    /**
     * Runs on each visibility change, so the tab style and the SGP whitelist state are recomputed
     * every time and not only on creation.
     */
    override fun notifyVisible(isFirstVisible: Boolean) {
        super.notifyVisible(isFirstVisible)
        when (tabIndex) {
            0 -> updateTabStyles(binding.indexAll)
            1 -> updateTabStyles(binding.indexHk)
            2 -> updateTabStyles(binding.indexUs)
            3 -> updateTabStyles(binding.indexSgp)
        }
        // The SGP tab is only shown when whitelisted; the US tab's end margin follows it
        if(WhiteListManager.isWhiteListedSync(WhiteListManager.BIZ_TYPE_69)) {
            binding.indexSgp.setVisible(true)
            (binding.indexUs.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                this.marginEnd = 2.dpToPxInt()
            }
        } else {
            binding.indexSgp.setVisible(false)
            (binding.indexUs.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                this.marginEnd = 18.dpToPxInt()
            }
        }
    }

    /**
     * Forwards pull-to-refresh gestures from the frame to the host fragment.
     */
    class PtrRefreshHandler(
        private val scrollView: NestedScrollView?,
        private val fragment: HsFutureTabFragment) : PtrHandler {
        override fun checkCanDoRefresh(
            frame: PtrFrameLayout,
            content: View,
            header: View
        ): Boolean {
            return PtrDefaultHandler.checkContentCanBePulledDown(
                frame, scrollView, header
            )
        }

        override fun onRefreshBegin(frame: PtrFrameLayout) {
            fragment.refreshChildFragments()
            // The frame is told the refresh is done right after the children are asked to refresh,
            // so the header does not wait for their data.
            frame.refreshComplete()
        }
    }

    /**
     * Walks every child fragment, hidden ones included, and refreshes each one that implements
     * PtrRefresh.
     */
    fun refreshChildFragments() {
        Logger.debug(HsFutureTabFragment::class.java.simpleName, "onPtrRefresh()")
        for (frag in childFragmentManager.fragments) {
            if (frag is PtrRefresh) {
                frag.onPtrRefresh()
            }
        }
    }

    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        MethodInfo.onClickEventEnter(view, HsFutureTabFragment::class.java)
        when (view?.id) {
            R.id.tv_index_all -> {
                tabIndex = 0
                updateTabStyles(view as CustomTextView)
                switchFragment(getFragmentForTab())
            }
            R.id.tv_index_hk -> {
                tabIndex = 1
                updateTabStyles(view as CustomTextView)
                switchFragment(getFragmentForTab())
            }
            R.id.tv_index_us -> {
                tabIndex = 2
                updateTabStyles(view as CustomTextView)
                switchFragment(getFragmentForTab())
            }
            R.id.tv_index_sgp -> {
                tabIndex = 3
                updateTabStyles(view as CustomTextView)
                switchFragment(getFragmentForTab())
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }


    /**
     * ArrayMap returns null for a missing key, and switchFragment then skips the transaction.
     */
    private fun getFragmentForTab(): HsFutureFragment? {
        return fragments.get(tabIndex)
    }

    /**
     * The selected tab gets the card background, the primary color and the bold typeface, and
     * every other tab is cleared to no background with the secondary color and light typeface;
     * null slots are skipped.
     */
    private fun updateTabStyles(selected: CustomTextView?) {
        tabs.forEach {
            if (it == selected) {
                it?.background = (ResourceUtils.getDrawable(context, R.drawable.cm_card_bg_r8))
                it?.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
                it?.setTextFontType(AppConfig.typefaceBold)
            } else {
                it?.background = (null)
                it?.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
                it?.setTextFontType(AppConfig.typefaceLight)
            }
        }
    }


    private fun switchFragment(fragment: HsFutureFragment?) {
        val transaction = childFragmentManager.beginTransaction()
        // Flushes earlier commits, such as the first replace, so isAdded below reflects what the
        // manager already holds.
        childFragmentManager.executePendingTransactions()
        // If either fragment is null, no transaction is committed, but currentFragment is still
        // reassigned below.
        if (currentFragment != null && fragment != null) {
            // A child seen for the first time is added into fl_content; one added before is only
            // shown again, so its state is kept.
            if (!fragment.isAdded) {
                transaction.hide(currentFragment!!).add(
                    R.id.fl_content,
                    fragment
                ).commit()
            } else {
                transaction.hide(currentFragment!!).show(fragment).commit()
            }
        }
        currentFragment = fragment
    }
}
