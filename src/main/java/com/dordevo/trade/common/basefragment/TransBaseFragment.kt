/*
 * Abstract pull-to-load list fragment that inflates a DropdownHeaderBinding and configures its
 * SmartRefreshLayout. Overridable hooks decide whether refresh and load more are enabled, and a
 * no-more-data footer is toggled from each paging result. Visibility drives the rest:
 * notifyVisible registers the push-bus receivers and refreshes on every showing after the first,
 * while onInvisible2 unregisters them. A RefreshLayoutInteractiveVM taken from the parent
 * fragment, when there is one, forwards the parent's refresh requests to onRefresh.
 * scrollItemToBottom scrolls the parent's NestedScrollView until the bottom of a given item
 * reaches a cached offset.
 */
package com.dordevo.trade.common.basefragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.SimpleItemAnimator
import trade.binding.DropdownHeaderBinding
import app.bus.PushMsgReceiver
import app.bus.StockDeliverReceiver
import com.dordevo.trade.R
import com.dordevo.trade.common.bus.registerBus
import com.dordevo.trade.common.bus.unregisterBus
import com.draledor.common.tools.UiUtil
import com.draledor.controls.LoadingStatusView
import com.draledor.controls.ViewHelper
import com.draledor.fragment.HsPullLoadFragment
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.ext.createVM
import com.draledor.viewmodel.PullLoadVM
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.simple.SimpleBoundaryDecider
import com.scwang.smart.refresh.layout.util.SmartUtil

@Deprecated("少写这些业务性的ui基类，而不同业务容易存在差异点的。继承会导致子类和父类之间的紧密耦合。任何父类的变化都会影响到所有的子类，这使得代码不容易扩展和维护。过多的继承层级会让类的层次结构复杂，难以理解和维护.继承会导致子类拥有不必要的父类功能，可能这写功能仅仅特定子类才会用到，违反单一职责原则。当有新的ui子类加入时，可能需要不断修改父类，违反了开闭原则（OCP）。遵循合成复用原则： 优先通过组合来实现代码复用，而不是通过继承")
abstract class TransBaseFragment<T : PullLoadVM> : HsPullLoadFragment<T>() {
    companion object {
        @Suppress("unused")
        fun config(exchangeType: String) = Bundle().apply {
            putString("trans_type", exchangeType)
        }
    }

    var topOffset: Int = 0
    @Suppress("MemberVisibilityCanBePrivate")
    protected var exchangeType = "K"
    protected open fun isLoadMoreEnabled(): Boolean {
        return true
    }

    protected open fun isRefreshEnabled(): Boolean {
        return false
    }

    //是否监听推送等买总线
    protected open fun isBusRegistrationEnabled(): Boolean {
        return true
    }

    /**
     * Zeroing the durations covers any animator, but disabling change animations is possible only
     * when the animator is a SimpleItemAnimator.
     */
    protected fun disableItemAnimations() {
        mBinding.recyclerView.itemAnimator?.apply {
            addDuration = 0L
            changeDuration = 0L
            moveDuration = 0L
            removeDuration = 0L
        }
        (mBinding.recyclerView.itemAnimator as? SimpleItemAnimator)?.apply {
            supportsChangeAnimations = false
        }
    }

    override fun onAttach(context: Context) {
        // Read before super.onAttach, so the value is already set for anything the base class does
        // during attach.
        exchangeType = arguments?.getString("trans_type") ?: "K"
        super.onAttach(context)
    }

    protected open fun setupTopView(frameLayout: FrameLayout) {
    }

    override fun onAttachLoadStatusView(): LoadingStatusView {
        return mBinding.loadingStatusView
    }

    /**
     * errorCode is ignored and only the message text is shown.
     */
    override fun showFailed(errorCode: String?, errorMsg: String?) {
        mBinding.loadingStatusView.failedOnlyText(errorMsg)
    }

    override fun onAttachRefreshLayout(): SmartRefreshLayout {
        mBinding.refreshLayout.apply {
            setEnableRefresh(isRefreshEnabled())
            setEnableLoadMore(isLoadMoreEnabled())
            // Lets load more trigger even when the list is shorter than the screen.
            setEnableLoadMoreWhenContentNotFull(true)
            // The decider checks containerView instead of the content view the layout passes in.
            setScrollBoundaryDecider(decider)
        }
        // The footer starts in its no-more state. Only its visibility is toggled afterwards, by
        // finishRefresh and setHasMoreData.
        mBinding.noDataFooter.setNoMoreData(true)
        return mBinding.refreshLayout
    }

    override fun finishRefresh(success: Boolean) {
        super.finishRefresh(success)
        // A failed refresh leaves the footer and paging state unchanged, and only a successful one
        // resets them.
        if (success) {
            mBinding.apply {
                //重置加载更多
                noDataFooter.visibility = View.GONE
                refreshLayout.setEnableLoadMore(isLoadMoreEnabled())
                refreshLayout.setNoMoreData(false)
            }
        }
    }

    override fun setHasMoreData(hasMore: Boolean) {
        super.setHasMoreData(hasMore)
        mBinding.apply {
            // Example: with hasMore false, the footer becomes visible and load more is disabled,
            // even when isLoadMoreEnabled returns true.
            noDataFooter.visibility = if (hasMore) View.GONE else View.VISIBLE
            refreshLayout.setEnableLoadMore(isLoadMoreEnabled() && hasMore)
        }
    }

    /**
     * Assigned in onCreateView, so reading it earlier throws UninitializedPropertyAccessException.
     */
    protected lateinit var mBinding: DropdownHeaderBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = DropdownHeaderBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onRefresh() {
        // Refreshes requested while the fragment is hidden are dropped. notifyVisible makes up for
        // them by calling onRefresh on later showings.
        if (isEffectivelyVisible()) {
            super.onRefresh()
        }
    }

    /**
     * 监听推送总线
     */
    private val busSubscribers = listOf(
        StockDeliverReceiver { stockDeliverInfo ->
            if (isAdded && this@TransBaseFragment.isEffectivelyVisible()) {
                // isAdded stops a delivery that arrives after the fragment is detached from
                // triggering a refresh.
                onRefresh()
            }
        },
        PushMsgReceiver { message ->
            if (message.value == 55 && this@TransBaseFragment.isEffectivelyVisible()) {
                // Only messages whose value is 55 trigger a refresh, and all other values are
                // ignored.
                onRefresh()
            }
        }
    )

    /**
     * Fragment 变化可见，不可见
     */
    override fun onInvisible2() {
        super.onInvisible2()
        // The same hook gates registerBus in notifyVisible, which keeps registration and
        // unregistration paired.
        if (isBusRegistrationEnabled()) {
            busSubscribers.unregisterBus()
        }
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        if (isBusRegistrationEnabled()) {
            busSubscribers.registerBus()
        }
        // The first showing skips this call, and later showings refresh to catch up on updates
        // dropped while hidden.
        if (!isFirst) {
            onRefresh()
        }
        ScopeConfig.launchOnUI {
            mBinding.root.requestLayout()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called after super.onViewCreated so subclasses fill layoutTop once the base setup has
        // run.
        setupTopView(mBinding.layoutTop)
        disableItemAnimations()
        mBinding.recyclerView.apply {
            setItemHorizontalScrollOptimize(true)
            setNestedScrollingEnabled(true)
            setHasFixedSize(true)
            // The pool keeps up to 20 recycled views of view type 257.
            recycledViewPool.setMaxRecycledViews(257, 20)
        }
        // The result is null when there is no parent fragment, and parent-driven refresh is then
        // not wired up.
        getRefreshVM()?.apply {
            // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed.
            addRefreshObserver(viewLifecycleOwner) {
                refreshFromParent(this@TransBaseFragment)
            }
        }
    }

    /**
     * Created with the fragment, but it reads mBinding only when the refresh layout calls it,
     * which happens after onCreateView.
     */
    val decider = object : SimpleBoundaryDecider() {
        override fun canLoadMore( content: View): Boolean {
            return isLoadMoreEnabled() && SmartUtil.canLoadMore(mBinding.containerView, mActionEvent, true)
        }
        override fun canRefresh( content: View): Boolean {
            return isRefreshEnabled() && SmartUtil.canRefresh(mBinding.containerView, mActionEvent)
        }
    }

    /**
     * Lazy, so parentFragment is looked up on first use in onViewCreated rather than at
     * construction, when the fragment is not yet attached to a parent.
     */
    private val refreshVMLazy = lazy { createRefreshVM(this) }
    private fun getRefreshVM(): RefreshLayoutInteractiveVM? {
        return refreshVMLazy.value
    }

    private fun createRefreshVM(fragment: TransBaseFragment<T>) =
        fragment.parentFragment?.createVM(RefreshLayoutInteractiveVM::class.java)

    private fun refreshFromParent(fragment: TransBaseFragment<T>) {
        fragment.onRefresh()
    }

    private fun scrollParentToItem(fragment: TransBaseFragment<T>, position: Int) {
        fragment.parentFragment?.view?.apply {
            val scrollView = findViewById<NestedScrollView>(R.id.scroll_view)
            if (scrollView != null) {
                val manager = fragment.mBinding.recyclerView.layoutManager
                if (manager != null) {
                    val targetView = manager.findViewByPosition(position)
                    if (targetView != null) {
                        // topOffset caches the position of the outer scrollView's parent
                        if (fragment.topOffset == 0) {
                            fragment.topOffset = UiUtil.getViewBottom(scrollView.parent as View)
                        }
                        // Example: a target bottom of 900 and a topOffset of 600 give scrollBy(0,
                        // 300). A bottom at or above 600 scrolls nothing, so the view only moves
                        // downward.
                        val bottom=UiUtil.getViewBottom(targetView) - fragment.topOffset
                        if ( bottom> 0) {
                            scrollView.scrollBy(0, bottom)
                        }
                    }
                }
            }
        }
    }

    protected open fun scrollItemToBottom(view: View, position: Int) {
        // Negative positions are ignored.
        if(position<0){
            return
        }
        // Waits for the parent's layout so findViewByPosition can find the item's laid-out view.
        ViewHelper.runAfterLayout(view.parent as? View) {
            scrollParentToItem(this@TransBaseFragment, position)


        }
    }
}
