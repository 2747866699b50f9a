/*
 * Hosts a pull-to-refresh screen with a collapsing app bar, a fixed head child fragment, and
 * content child fragments chosen by the view model's show type. On first visibility, the fragment
 * wires the app bar offset listener, the refresh handler and the head fragment, then observes the
 * view model. Every visibility asks the view model to recompute the show type. The observer either
 * swaps the content children or forwards a refresh to them. The verticalOffset field links the app
 * bar listener to the pull handler, so a pull only starts refreshing while the app bar is fully
 * expanded.
 */
package com.draledor.stock.weibo.information.focus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.viewModels
import app.binding5.PtrHeadBinding
import app.log.Logger
import base.presenter.Presenter
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.google.android.material.appbar.AppBarLayout
import com.dordevo.community.R
import com.dordevo.platformcomm.gio.CommunityGrowingioManager
import com.draledor.base.view.IView
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ui.information.utils.CommunityTabTracker
import com.draledor.stock.weibo.information.focus.model.FocusMainViewModel
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrRefresh
import java.util.Objects
import refresh.config.AutoRefreshListener

@Instrumented
class FocusFragment : LazyFragment<Presenter<IView>>(),
    AutoRefreshListener {
    /**
     * Set in onCreateView; every use is null-safe, so calls made before the view exists do
     * nothing.
     */
    private var binding: PtrHeadBinding? = null
    private val viewModel by viewModels<FocusMainViewModel>()
    /**
     * Last offset reported by the AppBarLayout: 0 when fully expanded and negative while
     * collapsed. Only checkCanDoRefresh reads it.
     */
    private var verticalOffset = 0
    /**
     * Started on each visibility and reported on each invisibility, so it measures time spent on
     * the tab.
     */
    private val moduleTracker = CommunityTabTracker.ModuleViewTracker("关注")

    /**
     * Runs once, on first visibility. The header is set up before the observer is registered, so
     * the head fragment is already placed when content fragments arrive.
     */
    private fun initViews() {
        binding?.apply {
            initHeader(this)
        }
        observeShowTypeChange()
    }

    /**
     * Does nothing unless isLive is true. Otherwise it expands the app bar, notifies reload
     * listeners, then rebuilds every child except the head in a single transaction.
     */
    private fun switchContentFragment(headBinding: PtrHeadBinding) {
        if (!isLive) {
            return
        }
        resetScrollState()
        val transaction = childFragmentManager.beginTransaction()
        // The removals are only queued here, so the firstOrNull lookups below still see these
        // instances and reuse them instead of creating new ones.
        childFragmentManager.fragments.forEach { fragment ->
            if (fragment !is FocusHeadFragment) {
                transaction.remove(fragment)
            }
        }

        // A null show type is handled the same as not logged in or following nobody.
        when (viewModel.showType) {
            null, FocusMainViewModel.ShowType.UnLoginOrNotFriends -> {//未登录/没关注
                // This fragment and the topic fragment are both added into contentLayout, so they
                // stack in the same container.
                transaction.add(
                    headBinding.contentLayout.id,
                    childFragmentManager.fragments.firstOrNull {
                        it.javaClass == FocusInfluentialBloggersFragment::class.java
                    }?.apply {
                        Logger.info(
                            "ccm",
                            "cls: ${FocusInfluentialBloggersFragment::class.simpleName}从缓存取"
                        )
                    } ?: run {
                        Logger.info(
                            "ccm", "cls: ${FocusInfluentialBloggersFragment::class.simpleName}新建"
                        )
                        FocusInfluentialBloggersFragment::class.java.newInstance()
                    }
                )
                transaction.add(
                    headBinding.contentLayout.id,
                    childFragmentManager.fragments.firstOrNull {
                        it.javaClass == FocusInterestedTopicFragment::class.java
                    }?.apply {
                        Logger.info(
                            "ccm",
                            "cls: ${FocusInterestedTopicFragment::class.simpleName}从缓存取"
                        )
                    } ?: run {
                        Logger.info(
                            "ccm", "cls: ${FocusInterestedTopicFragment::class.simpleName}新建"
                        )
                        FocusInterestedTopicFragment::class.java.newInstance()
                    })
                // Replace drops whatever fragment currently occupies invitationLayout, which can
                // be the followed feed from the other branch.
                transaction.replace(
                    headBinding.invitationLayout.id,
                    childFragmentManager.fragments.firstOrNull {
                        it.javaClass == FocusInterestedFeedFragment::class.java
                    }?.apply {
                        Logger.info(
                            "ccm",
                            "cls: ${FocusInterestedFeedFragment::class.simpleName}从缓存取"
                        )
                    } ?: run {
                        Logger.info(
                            "ccm", "cls: ${FocusInterestedFeedFragment::class.simpleName}新建"
                        )
                        FocusInterestedFeedFragment::class.java.newInstance()
                    })
            }
            // Only the followed feed is placed here; contentLayout stays empty because its
            // children were removed above.
            FocusMainViewModel.ShowType.LoginAndFollowed -> {//已登陆+关注了人
                transaction.replace(
                    headBinding.invitationLayout.id,
                    childFragmentManager.fragments.firstOrNull {
                        it.javaClass == FocusFeedFragment::class.java
                    }?.apply {
                        Logger.info(
                            "ccm",
                            "cls: ${FocusFeedFragment::class.simpleName}从缓存取"
                        )
                    } ?: run {
                        Logger.info(
                            "ccm", "cls: ${FocusFeedFragment::class.simpleName}新建"
                        )
                        FocusFeedFragment::class.java.newInstance()
                    })
            }
        }
        // The commit is asynchronous, and it is still applied if state has already been saved.
        transaction.commitAllowingStateLoss()
    }

    private fun observeShowTypeChange() {
        // useCache takes priority. For example, (true, true) only swaps fragments, (false, true)
        // only refreshes the children, and null or false in both does nothing.
        viewModel.showTypeChangeLiveData.observe(viewLifecycleOwner) { useCache, isForceUpdate ->
            if (useCache == true) {
                binding?.let { switchContentFragment(it) }
            } else if (isForceUpdate == true) {
                onRefresh()
            }
        }
    }

    private fun initHeader(headBinding: PtrHeadBinding) {
        headBinding.appBarLayout.apply {
            // Updates the shared offset on every app bar move so the pull handler sees the current
            // position.
            addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                this@FocusFragment.verticalOffset = verticalOffset
            })
            //允许 AppBarLayout 始终可拖动
            post { disableAppBarDrag(this) }
        }

        headBinding.refreshLayout.apply {
            disableWhenHorizontalMove(true)
            setPtrHandler(object : PtrDefaultHandler() {
                override fun checkCanDoRefresh(
                    frame: PtrFrameLayout?,
                    content: View?,
                    header: View?
                ): Boolean {
                    // For example, after the app bar has collapsed by 120 px the offset is -120,
                    // so a downward pull is ignored and the gesture goes to scrolling instead.
                    return verticalOffset == 0
                }

                override fun onRefreshBegin(frame: PtrFrameLayout?) {
                    // The indicator is closed at once. The real reload comes back through
                    // showTypeChangeLiveData, which leads to either switchContentFragment or
                    // onRefresh.
                    frame?.refreshComplete()
                    viewModel.refreshShowType(true)
                }
            })
        }

        // An existing FocusHeadFragment held by the child manager is reused rather than recreated.
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(
            headBinding.headLayout.id,
            childFragmentManager.fragments.firstOrNull {
                it.javaClass == FocusHeadFragment::class.java
            }?.apply {
                Logger.info(
                    "ccm",
                    "cls: ${FocusHeadFragment::class.simpleName}从缓存取"
                )
            } ?: run {
                Logger.info(
                    "ccm", "cls: ${FocusHeadFragment::class.simpleName}新建"
                )
                FocusHeadFragment::class.java.newInstance()
            })
        transaction.commitAllowingStateLoss()
    }

    /**
     * Has an effect only when the layout uses CoordinatorLayout params with an
     * AppBarLayout.Behavior; otherwise it silently does nothing. Once installed, the callback
     * allows dragging in every state.
     */
    private fun disableAppBarDrag(layout: AppBarLayout) {
        (layout.layoutParams as? CoordinatorLayout.LayoutParams)?.let { params ->
            (params.behavior as? AppBarLayout.Behavior)?.apply {
                setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                    override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                        return true
                    }
                })
            }
        }
    }

    /**
     * Setting topAndBottomOffset to 0 expands the app bar. Children implementing OnReloadListener
     * are then told to reload.
     */
    private fun resetScrollState() {
        (binding?.appBarLayout?.layoutParams as? CoordinatorLayout.LayoutParams)?.let { params ->
            (params.behavior as? AppBarLayout.Behavior)?.let {
                if (it.topAndBottomOffset != 0) {
                    it.topAndBottomOffset = 0
                }
            }
        }
        for (item in childFragmentManager.fragments) {
            if (item is OnReloadListener) {
                item.onReload()
            }
        }
    }

    /**
     * Logs the refresh event under the tab label, then asks each child implementing PtrRefresh to
     * refresh its own data.
     */
    private fun onRefresh() {
        CommunityGrowingioManager.socialTabRefresh("关注")
        for (item in childFragmentManager.fragments) {
            if (item is PtrRefresh) {
                (item as PtrRefresh).onPtrRefresh()
            }
        }
    }

    override fun onInvisible2() {
        super.onInvisible2()
        // Pairs with moduleTracker.start in notifyVisible.
        moduleTracker.reportDuration()
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // initViews must run before refreshShowType so that the observer exists when the view
        // model reports its result.
        if (isFirst) {
            initViews()
        }
        viewModel.refreshShowType()
        moduleTracker.start()
    }

    /**
     * Expands the app bar and reloads the children before starting the automatic refresh. Nothing
     * happens if the binding is not yet created.
     */
    override fun onAutoRefresh() {
        binding?.apply {
            refreshLayout.let { refreshLayout ->
                if (refreshLayout != null) {
                    resetScrollState()
                    refreshLayout.autoRefresh()
                }
            }

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val fragmentFocusMain = R.layout.fragment_focus_main
        // Inflation goes through XMLParseInstrumentation whenever the inflater is non-null.
        val view = if (!Objects.nonNull(inflater)) {
            inflater.inflate(fragmentFocusMain, container, false)
        } else {
            XMLParseInstrumentation.inflate(inflater, fragmentFocusMain, container, false)
        }
        // The binding wraps the inflated root and supplies the app bar, refresh layout and child
        // containers used above.
        binding = PtrHeadBinding.bind(view)
        return view
    }
}
