/*
 * Abstract base fragment that builds a list screen from one of two layouts: a pull-to-refresh
 * layout when usesRefreshLayout() is true, otherwise a plain one. Every view accessor picks its
 * binding by that same flag. onCreateView inflates the binding, lets subclasses add headers, wires
 * adapter clicks and optional load-more, then observes login status and the shared page-bottom
 * value. State callbacks from the pull-load base stop the refresh header and drive the adapter's
 * load-more footer, and when hosted by PlaceOrderFragment it reports header heights to the
 * parent's StickyNavLayout.
 */
package com.dordevo.trade.common.basefragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.hs.kmp.biz.flow.observeSticky
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginDataManager
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginStatus
import com.dordevo.lib.basekit.MainThreadHandler
import com.dordevo.trade.R
import com.dordevo.trade.account.assetinfo.ui.StockAccountFragment
import com.dordevo.trade.account.crypto.fragment.CryptoAccountHomeFragment
import com.dordevo.trade.common.bus.registerBus
import com.dordevo.trade.common.bus.unregisterBus
import com.dordevo.trade.futures.ui.FuturesAccountFragment
import com.dordevo.trade.futures.vm.ParamsChangedVM
import com.dordevo.trade.placeorder.bus.MessageWrap
import com.dordevo.trade.placeorder.main.ui.PlaceOrderFragment
import com.dordevo.trade.placeorder.main.vm.TransBuyNavLayoutUpdateVM
import com.draledor.common.tools.UiUtil
import com.draledor.controls.LoadingStatusView
import com.draledor.controls.ViewHelper
import com.draledor.controls.nested.StickyNavLayout
import com.draledor.fragment.HsPullLoadFragment
import com.draledor.stock.ext.resetViewBehavior
import com.draledor.viewmodel.PullLoadVM
import app.bus.StockDeliverReceiver
import app.bus.event.StockDeliverInfo
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import org.greenrobot.eventbus.EventBus
import trade.binding.RecyclerRefreshBinding
import trade.binding.TsFragmentRecyclerBinding

/**
 * 废弃，少些业务ui基类
 */
@Deprecated("废弃，少些业务ui基类")
abstract class TsRecyclerFragment<T : PullLoadVM, D> : HsPullLoadFragment<T>() {

    companion object

    /**
     * Only one of the two bindings is initialised, chosen by usesRefreshLayout(); reading the
     * other throws because it is lateinit.
     */
    private lateinit var mBinding: TsFragmentRecyclerBinding

    private lateinit var mRefreshBinding: RecyclerRefreshBinding

    private var stickyNavLayout: StickyNavLayout? = null

    // View models are shared with the parent fragment when there is one
    private val navLayoutVm: TransBuyNavLayoutUpdateVM by createViewModelLazy(
        TransBuyNavLayoutUpdateVM::class,
        storeProducer = { (parentFragment ?: this).viewModelStore },
        factoryProducer = { (parentFragment ?: this).defaultViewModelProviderFactory },
    )
    /**
     * Source of pageBottomLD and receiver of setScrollDistance in scrollToPositionWhenReady.
     */
    private val paramsVm: ParamsChangedVM by createViewModelLazy(
        ParamsChangedVM::class,
        storeProducer = { (parentFragment ?: this).viewModelStore },
        factoryProducer = { (parentFragment ?: this).defaultViewModelProviderFactory },
    )

    /**
     * Bottom limit compared with UiUtil.getViewBottom; stays 0 until pageBottomLD emits, and while
     * it is not positive scrollToPositionWhenReady does nothing.
     */
    private var pageBottomPosition = 0

    /**
     * Falls back to a lookup by id in the parent fragment's view, so it returns null with no
     * parent or no parent view; every caller uses a safe call.
     */
    private fun findStickyNavLayout(): StickyNavLayout? {
        return stickyNavLayout ?: parentFragment?.view?.findViewById(R.id.sticky_nav_layout)
    }

    private val rootLayout: ConstraintLayout
        get() = if (usesRefreshLayout()) mRefreshBinding.root else mBinding.root

    /**
     * Created on first access from getCustomAdapter(), so clicks, load-more and showLoading all
     * work on the same instance.
     */
    val adapter: BaseQuickAdapter<D, *> by lazy {
        getCustomAdapter()
    }

    private fun setupRecyclerView() {
        adjustRecyclerConstraints()

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        adapter.setOnItemClickListener { _, _, position ->
            val data = adapter.data
            // Drops clicks whose position no longer maps into data, e.g. position 5 when data
            // holds 5 items.
            if (position >= 0 && position < data.size) {
                onItemClick(data[position], position)
            }
        }

        adapter.setOnItemChildClickListener { _, view, position ->
            val data = adapter.data
            if (position >= 0 && position < data.size) {
                onItemChildClick(view!!, data[position], position)
            }
        }

        adapter.setEnableLoadMore(isLoadMoreEnabled())
        // Load-more is wired only when the subclass opts in; a null loadMoreView leaves the
        // adapter's own footer in place.
        if (isLoadMoreEnabled()) {
            loadMoreView?.let {
                adapter.setLoadMoreView(it)
            }
            adapter.setOnLoadMoreListener({
                onLoadMore()
            }, recyclerView)
        }

        // Subclass hook runs last, after the layout manager and adapter are set, so it can replace
        // them.
        initRecyclerView(recyclerView)
    }

    private fun setupPullToRefresh() {
        mRefreshBinding.apply {
            refreshLayout.disableWhenHorizontalMove(true)
            refreshLayout.setLastUpdateTimeRelateObject(this)
            refreshLayout.setPtrHandler(object : PtrDefaultHandler() {
                override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                    // Pull-down is allowed only when stickyRecycler is at its top, rather than the
                    // content view passed in.
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, stickyRecycler, header)
                }

                override fun onRefreshBegin(frame: PtrFrameLayout) {
                    // Qualified this is needed because plain this here is the anonymous handler.
                    this@TsRecyclerFragment.onRefresh()
                }
            })
        }
    }

    private fun observeLoginAndPageBottom() {
        TransLoginDataManager.transLoginStatusFlow.observeSticky(viewLifecycleOwner) { bean ->
            onTransLoginChanged(bean)
        }

        // Both observers use viewLifecycleOwner, so they end with the view, not the fragment.
        val pageBottomLD = paramsVm.pageBottomLD
        pageBottomLD.observe(viewLifecycleOwner) { pageBottomPosition = it }
    }

    private val scrollHeaderView: View
        get() = if (usesRefreshLayout()) mRefreshBinding.headerScrollView else mBinding.svHeader

    protected fun adjustRecyclerConstraints() {
        val rootLayout = rootLayout
        // Only under these four parent types is the list re-anchored; everywhere else the layout's
        // own constraints stay.
        if (parentFragment !is FuturesAccountFragment &&
            parentFragment !is CryptoAccountHomeFragment &&
            parentFragment !is StockAccountFragment &&
            parentFragment !is PlaceOrderFragment) {
            return
        }
        recyclerView.resetViewBehavior(offset = 0)
        val constraintSet = ConstraintSet()
        // Cloning copies the current constraints first, so only the two connections below change.
        constraintSet.clone(rootLayout)
        constraintSet.connect(recyclerView.id, ConstraintSet.TOP, scrollHeaderView.id, ConstraintSet.BOTTOM)
        constraintSet.connect(recyclerView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        // beginDelayedTransition must precede applyTo for the constraint change to animate.
        TransitionManager.beginDelayedTransition(rootLayout)
        constraintSet.applyTo(rootLayout)
    }

    /**
     * Waits for layout, then scrolls only if the item at position is laid out and its bottom
     * passes pageBottomPosition; e.g. view bottom 1200 and page bottom 1000 give a scroll of 200,
     * which is also reported to both view models. An item that is not laid out yields no scroll.
     */
    protected open fun scrollToPositionWhenReady(position: Int) {
        ViewHelper.runAfterLayout(recyclerView) {
            recyclerView.layoutManager?.findViewByPosition(position)?.run {
                if (pageBottomPosition > 0) {
                    val offset = UiUtil.getViewBottom(this) - pageBottomPosition
                    if (offset > 0) {
                        recyclerView.scrollBy(0, offset)
                        navLayoutVm.updateScrollPosition(position, offset)
                        paramsVm.setScrollDistance(offset)
                    }
                }
            }
        }
    }

    private fun updateExceptRootViewHeight(loadingStatusViewVisible: Boolean = true) {
        // The status view's height counts only when it is visible and the caller allows it;
        // otherwise 0 is reported.
        val height = if (loadingStatusView.visibility == View.VISIBLE && loadingStatusViewVisible)
            loadingStatusView.height
        else
            0
        findStickyNavLayout()?.setExceptRootViewHeight(height)
    }

    private fun updateExceptViewHeight() {
        findStickyNavLayout()?.setExceptViewHeight(headerView)
    }

    /**
     * Reset by notifyVisible, so only the first updateNavLayoutExcept after becoming visible
     * adjusts scroll and posts MessageWrap.
     */
    private var needsScrollAdjust = true

    protected fun updateNavLayoutExcept(loadingStatusViewVisible: Boolean = true) {
        // Does nothing unless visible and hosted by PlaceOrderFragment.
        if (isVisibleToUser() && parentFragment != null && parentFragment is PlaceOrderFragment) {
            updateExceptRootViewHeight(loadingStatusViewVisible)
            updateExceptViewHeight()
            if (needsScrollAdjust) {
                needsScrollAdjust = false
                MainThreadHandler.postOnMain { findStickyNavLayout()?.checkAndAdjustScrollY() }
                EventBus.getDefault().post(MessageWrap.getInstance())
            }
            // Posted on every qualifying call, unlike the one-time MessageWrap above.
            EventBus.getDefault().post(PlaceOrderFragment.NavLayoutChangedEvent())
        }
    }

    protected override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // Re-arms the one-time scroll adjustment for the next updateNavLayoutExcept.
        needsScrollAdjust = true
        updateExceptRootViewHeight()
        updateExceptViewHeight()
    }

    val headerView: LinearLayout
        get() = if (usesRefreshLayout()) mRefreshBinding.headerLayout else mBinding.layoutHeader

    val loadingStatusView: LoadingStatusView
        get() = onAttachLoadStatusView()

    val recyclerView: RecyclerView
        get() = if (usesRefreshLayout()) mRefreshBinding.stickyRecycler else mBinding.stickyRecyclerView

    protected abstract fun getCustomAdapter(): BaseQuickAdapter<D, *>

    /**
     * When true, busSubscribers are registered in onCreateView and unregistered in onDestroyView;
     * the answer must be the same at both points.
     */
    protected open fun needsBusRegistration(): Boolean = false

    protected open fun isLoadMoreEnabled(): Boolean = false

    /**
     * Must return a constant: it picks the binding in onCreateView and is read again by every view
     * accessor.
     */
    protected open fun usesRefreshLayout(): Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView: View

        if (usesRefreshLayout()) {
            mRefreshBinding = RecyclerRefreshBinding.inflate(inflater, container, false)
            setupPullToRefresh()
            rootView = mRefreshBinding.root
        } else {
            mBinding = TsFragmentRecyclerBinding.inflate(inflater, container, false)
            rootView = mBinding.root
        }

        // Runs only after a binding is inflated, because addHeader, setupRecyclerView and the
        // observers all read it.
        addHeader(headerView, inflater)
        setupRecyclerView()
        observeLoginAndPageBottom()

        if (needsBusRegistration()) {
            busSubscribers.registerBus()
        }

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (needsBusRegistration()) {
            busSubscribers.unregisterBus()
        }
    }

    protected override fun onAttachLoadStatusView(): LoadingStatusView {
        return if (usesRefreshLayout()) mRefreshBinding.loadingStatus else mBinding.loadingStatusView
    }

    protected open fun onTransLoginChanged(bean: TransLoginStatus?) {
        if (isAdded && isVisibleToUser()) onRefresh()
    }

    protected override fun showSuccess() {
        super.showSuccess()
        finishRefresh(true)
    }

    protected override fun showEmpty() {
        super.showEmpty()
        finishRefresh(true)
    }

    protected override fun showFailed(errorCode: String?, errorMsg: String?) {
        // Unlike the other state callbacks this skips super; it shows errorMsg as text on the
        // status view and ends the refresh as failed.
        loadingStatusView.failedOnlyText(errorMsg)
        finishRefresh(false)
    }

    protected override fun showLoading() {
        super.showLoading()
        // Clearing the rows also makes the next onRefresh take the loadData path.
        adapter.replaceData(arrayListOf())
    }

    protected open fun addHeader(headerLayout: LinearLayout, inflater: LayoutInflater){

    }

    protected open fun initRecyclerView(recyclerView: RecyclerView){

    }

    protected open fun onItemClick(item: D, position: Int){

    }

    protected open fun onItemChildClick(childView: View, item: D, position: Int){

    }

    protected override fun setHasMoreData(hasMore: Boolean) {
        super.setHasMoreData(hasMore)
        if (!isLoadMoreEnabled()) return
        // More data re-arms load-more; none shows the end footer.
        if (hasMore) {
            adapter.loadMoreComplete()
        } else {
            adapter.loadMoreEnd()
        }
    }

    /**
     * Returning null keeps the adapter's own load-more view.
     */
    protected open fun createDefaultLoadMoreView(): LoadMoreView? = DefaultLoadMoreView()

    protected val loadMoreView: LoadMoreView? by lazy {
        createDefaultLoadMoreView()
    }

    protected override fun finishRefresh(success: Boolean) {
        super.finishRefresh(success)
        // Only the refresh layout has a header to collapse.
        if (usesRefreshLayout()) {
            mRefreshBinding.refreshLayout.refreshComplete()
        }
    }


    protected override fun onRefresh() {
        // With no rows yet a refresh becomes a full loadData instead of the base refresh.
        if (adapter.data.isEmpty()) {
            loadData()
            return
        }
        super.onRefresh()
    }

    protected override fun finishLoadMore(success: Boolean) {
        super.finishLoadMore(success)
        if (!isLoadMoreEnabled()) return
        // Maps the result onto the adapter footer: failure shows its fail state, success re-arms
        // loading.
        if (!success) {
            adapter.loadMoreFail()
        } else {
            adapter.loadMoreComplete()
        }
    }

    /**
     * Built once with the fragment, so the same list is registered and unregistered.
     */
    private val busSubscribers = listOf(
        StockDeliverReceiver {
            onStockDeliverNotify(it)
        }
    )

    protected open fun onStockDeliverNotify(bus: StockDeliverInfo) {
        // Ignored while detached or hidden; otherwise it refreshes, which becomes loadData when
        // the list is empty.
        if (!isAdded || !isVisibleToUser()) return
        onRefresh()
    }
}
