/*
 * Shows an IPO discussion list with two tabs, one sorted by time and one by popularity. Each tab
 * is a community-module fragment created on first selection and kept in a child container. A tab
 * click adds its fragment if needed, shows it, hides the other one, records it as currentFragment
 * and then schedules a scroll to the top. PullRefreshHandler reads currentFragment to forward
 * pull-to-refresh to the visible tab. Inside IPODetailsTabFragment it allows a pull only when the
 * header is expanded and that tab's list is at its top.
 */
package com.dordevo.ipo

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.ipo.fragment.IPODetailsTabFragment
import com.dordevo.ipos.R
import com.dordevo.lib.basekit.MainThreadHandler
import com.dordevo.router.constant.CommunityClass
import com.dordevo.widget.manager.FontManager
import com.draledor.base.view.IView
import com.draledor.controls.scrollable.ScrollableHelper
import com.draledor.fragment.LazyFragment
import base.presenter.Presenter
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrRefresh
import router.ProviderHub
import ui.binding.TabListBinding
import java.util.Objects

@Instrumented
class IPODiscussFragment : LazyFragment<Presenter<IView>>() {
    /**
     * Set in onCreateView; every later use returns early while it is null.
     */
    private var binding: TabListBinding? = null
    private var timeFragment: Fragment? = null
    private var hotFragment: Fragment? = null

    /**
     * The visible tab's fragment; the refresh handler forwards refreshes to it and asks it for its
     * scrollable view.
     */
    var currentFragment: Fragment? = null // IPO详情 - 热/新tab需要监听的

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val fragment_ipo_discuss = if (Objects.nonNull(inflater))
            XMLParseInstrumentation.inflate(
                inflater,
                R.layout.fragment_ipo_discuss,
                container,
                false
            )
        else inflater.inflate(
            R.layout.fragment_ipo_discuss,
            container,
            false
        )
        binding = TabListBinding.bind(
            fragment_ipo_discuss
        )
        return fragment_ipo_discuss
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { setupViews(it) }
    }

    /**
     * Passes this fragment's own arguments through to the tab and adds the sort key. The result is
     * nullable, and switchFragment ignores a null tab.
     */
    private fun createTabFragment(sortType: String): Fragment? {
        val bundle = Bundle()
        arguments?.let { bundle.putAll(it) }
        bundle.putString("sort_type", sortType)
        return ProviderHub.getCommunityProvider()
            .createFragment(CommunityClass.IPO_DISCUSS_TAB, bundle)
    }

    private fun setupViews(binding: TabListBinding) {
        // Reuses tab fragments that the child FragmentManager restored under their tags, so a
        // recreated view does not add a second copy. This must run before the initial click below.
        timeFragment = childFragmentManager.findFragmentByTag("time") ?: timeFragment
        hotFragment = childFragmentManager.findFragmentByTag("hot") ?: hotFragment
        binding.ptrFrame.let {
            it.disableWhenHorizontalMove(true)
            it.setPtrHandler(PullRefreshHandler(it, this))
        }

        binding.tabNew.onMultiClickWithDefaults { _ ->
            binding.tabNew.isSelected = true
            binding.tabHot.isSelected = false
            if (timeFragment == null) {
                timeFragment = createTabFragment("time")
            }
            switchFragment(timeFragment)
        }

        binding.tabHot.onMultiClickWithDefaults { _ ->
            binding.tabHot.isSelected = true
            binding.tabNew.isSelected = false

            if (hotFragment == null) {
                hotFragment = createTabFragment("hot")
            }
            switchFragment(hotFragment)
        }
        // Opens on the time tab by running its click handler.
        binding.tabNew.performClick()
    }

    private fun scrollListToTop(fragment: IPODiscussFragment) {
        // Returns without scrolling if the view has been destroyed by the time the delayed call
        // runs.
        val binding = fragment.binding ?: return
        binding.scrollView?.smoothScrollTo(0, 0)
    }

    /**
     * The tag is chosen by identity with timeFragment, which matches the lookups in setupViews.
     * commit is asynchronous, so the scroll to the top is posted with a 300 ms delay rather than
     * run at once.
     */
    private fun switchFragment(toShow: Fragment?) {
        if (toShow == null) return

        val binding = binding ?: return
        val containerId = binding.fl.id ?: return
        val toHide = if (toShow == timeFragment) hotFragment else timeFragment

        val transaction = childFragmentManager.beginTransaction()
        if (!toShow.isAdded) {
            transaction.add(containerId, toShow, if (toShow == timeFragment) "time" else "hot")
        }
        transaction.show(toShow)
        if (toHide != null) {
            transaction.hide(toHide)
        }
        transaction.commit()

        currentFragment = toShow
        MainThreadHandler.postDelayedOnMain({ scrollListToTop(fragment = this) }, 300L)
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // Font changes are applied before the base class parses the arguments.
        FontManager.changeAllQuoteFragment(this)
        return super.parseArgs(context, args)
    }

    class PullRefreshHandler(
        private val layout: PtrClassicFrameLayout,
        private val fragment: IPODiscussFragment
    ) : PtrDefaultHandler() {
        /**
         * Ends the header animation at once, so the indicator does not wait for the tab's reload.
         * Tabs that do not implement PtrRefresh are not refreshed.
         */
        override fun onRefreshBegin(frame: PtrFrameLayout) {
            layout.refreshComplete()
            (fragment.currentFragment as? PtrRefresh)?.onPtrRefresh()
        }

        override fun checkCanDoRefresh(
            frame: PtrFrameLayout,
            content: View,
            header: View
        ): Boolean {
            // Pulling is allowed only inside IPODetailsTabFragment, with its app bar expanded and
            // the current tab's list unable to scroll further up, that is, at its top. A tab
            // without a scrollable view disables the pull.
            if (fragment.parentFragment is IPODetailsTabFragment) {
                val parentFragment = fragment.parentFragment as IPODetailsTabFragment
                val appBarLayoutExpanded =
                    parentFragment.getAppBarState() == IPODetailsTabFragment.AppBarState.EXPANDED
                val scrollableView =
                    (fragment.currentFragment as? ScrollableHelper.ScrollableViewProvider)?.getScrollableView()
                return appBarLayoutExpanded && (scrollableView != null && !scrollableView.canScrollVertically(
                    -1
                ))
            }

            return false
        }
    }
}
