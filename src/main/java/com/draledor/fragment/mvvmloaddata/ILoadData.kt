/*
 * Default, view-model-driven handling of initial loading, pull-to-refresh and load-more for any
 * screen that implements it. Implementers supply viewModel, onAttachContext and optional status,
 * refresh and adapter views. initLoadStatusView and initRefreshLayout store those views and route
 * retry, refresh and load-more gestures to loadInitData, refreshData and loadMoreData. Results
 * come back through loadStatusLiveData, whose values showLoadStatus turns into status-view, dialog
 * or refresh-layout updates. The init methods should run before the observer is added, since each
 * show method returns early while its view is still null.
 */
package com.draledor.fragment.mvvmloaddata

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import app.loading.LoadingDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.draledor.controls.LoadingStatusView
import com.draledor.refreshlayout.AppRefreshFooter
import com.draledor.refreshlayout.AppRefreshHeader
import com.draledor.viewmodel.InitLoadVM
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * ======================================
 *
 *
 * 描    述 这个接口负责初始加载和刷新和加载更多的默认实现（基于vm）
 * ======================================
 */
interface ILoadData {

    /**
     * Both are set by the init methods from the onAttach hooks and stay null when a hook returns
     * null; the show methods then skip that view.
     */
    var loadStatusView: LoadingStatusView?
    var refreshLayout: SmartRefreshLayout?

    val viewModel: LoadDataVM

    fun onAttachContext(): Context

    /**
     * 提供初始加载和刷新加载更多状态管理的view 和 刷新的view
     */
    fun onAttachLoadStatusView(): LoadingStatusView? = null
    fun onAttachRefreshLayout(): SmartRefreshLayout? = null

    /**
     * 默认实现 初始化初始加载的状态管理布局
     */
    fun initLoadStatusView() {
        // Each call replaces any earlier view with the hook's result; a retry tap in the failed
        // state reruns the full initial load.
        loadStatusView = onAttachLoadStatusView()
        if (loadStatusView == null) return
        loadStatusView?.setOnLoadingFailedListener {
            onLoadInitData()
        }
    }

    /**
     * 默认实现 初始化列表刷新和加载更多
     */
    fun initRefreshLayout() {
        refreshLayout = onAttachRefreshLayout()
        if (refreshLayout == null) return
        // Header and footer are built from onAttachContext, so that context must be available when
        // this runs.
        refreshLayout?.setRefreshHeader(AppRefreshHeader(onAttachContext()))
        refreshLayout?.setOnRefreshListener {
            onRefresh()
        }
        val appRefreshFooter = AppRefreshFooter(onAttachContext())
        // A retry tap on the footer asks the layout to start load-more again rather than calling
        // the view model directly.
        appRefreshFooter.setRetryListener {
            refreshLayout?.autoLoadMore()
        }
        refreshLayout?.setRefreshFooter(appRefreshFooter)
        refreshLayout?.setEnableFooterFollowWhenNoMoreData(true)
        refreshLayout?.setEnableLoadMoreWhenContentNotFull(enableLoadMoreWhenContentNotFull())
        refreshLayout?.setOnLoadMoreListener {
            onLoadMore()
        }
    }

    fun onRefresh() {
        viewModel.refreshData()
    }
    /**
     * 仅仅加载更多有请求时 就调用
     */
    fun onLoadMore() {
        viewModel.loadMoreData()
    }
    /**
     *  初次加载 建议子类首次 在ONVIEWCREATED初始化
     */
    fun onLoadInitData() {
        viewModel.loadInitData()
    }

    /**
     * 含有添加Load更多状态布局的 BaseQuickAdapter
     */
    fun onAttachBaseQuickAdapterForAddFooter(): BaseQuickAdapter<*, *>? = null


    /**
     * 刷新 结束刷新
     */
    fun showFinishRefresh(isSucceed: Boolean) {
        refreshLayout ?: return
        refreshLayout?.finishRefresh(isSucceed)
    }

    /**
     * 默认实现 刷新结束加载更多
     */
    fun showFinishLoadMore(isSucceed: Boolean) {
        refreshLayout ?: return
        if (isSucceed) {
            refreshLayout?.finishLoadMore(true)
        } else {
            refreshLayout?.finishLoadMore(false)
        }
    }

    /**
     * 默认实现 加载没有更多数据——如果有更多数据 恢复刷新列表功能
     */
    fun showNoMoreData(isHasMore: Boolean) {
        // apply returns the adapter, so the run branch executes only when no adapter is given.
        // With an adapter, false switches load-more off and adds an AppRefreshFooter marked
        // no-more as the adapter footer; true switches it back on and removes every footer view
        // from the adapter.
        onAttachBaseQuickAdapterForAddFooter()?.apply {
            if (isHasMore) {
                refreshLayout?.setEnableLoadMore(true)
                refreshLayout?.closeHeaderOrFooter()
                removeAllFooterView()
            } else {
                refreshLayout?.setEnableLoadMore(false)
                setFooterView(
                    AppRefreshFooter(
                        onAttachContext()
                    ).apply {
                        setNoMoreData(true)
                    }
                )
            }
        } ?: run {
            // 没有提供adapter时 由刷新布局自身的footer处理
            refreshLayout ?: return
            // true clears the layout's no-more flag so load-more can fire again; false ends the
            // current load-more and sets that flag.
            if (isHasMore) {
                refreshLayout?.setNoMoreData(false)
                refreshLayout?.closeHeaderOrFooter()
            } else {
                refreshLayout?.finishLoadMoreWithNoMoreData()
            }
        }
    }

    /**
     * 允许内容不满一页时加载更多
     */
    fun enableLoadMoreWhenContentNotFull(): Boolean {
        // Read once in initRefreshLayout, so an override affects only layouts set up afterwards.
        return false
    }

    //展示加载值,混合展示
    fun showInitMixtureLoadingView(activity: Activity) {
        showInitLoadingDialog(activity)
    }

    //展示失败值,混合展示
    fun showInitMixtureFailView(activity: Activity, errorCode: String?, errorMsg: String?) {
        // The dialog is dismissed before the null check, so it closes even when no status view
        // exists.
        dismissInitLoadingDialog(activity)
        loadStatusView ?: return
        loadStatusView?.failed()
    }

    //展示成功值,混合展示
    fun showInitMixtureSuccessView(activity: Activity) {
        dismissInitLoadingDialog(activity)
        loadStatusView ?: return
        loadStatusView?.success()
    }

    //展示无数据值,混合展示
    fun showInitMixtureNoDataView(activity: Activity) {
        dismissInitLoadingDialog(activity)
        loadStatusView ?: return
        loadStatusView?.empty()
    }

    fun showInitNoDataView() {
        loadStatusView ?: return
        loadStatusView?.empty()
    }

    fun showInitLoadingView() {
        loadStatusView ?: return
        loadStatusView?.loading()
    }

    fun showInitFailView(errorCode: String?, errorMsg: String?) {
        loadStatusView ?: return
        loadStatusView?.failed()
    }

    fun showInitSuccessView() {
        loadStatusView ?: return
        loadStatusView?.success()
    }

    /**
     * Updates stop once owner is destroyed; LiveData also hands over its latest value when the
     * owner becomes active.
     */
    fun addLoadStatusObserver(owner: LifecycleOwner, activity: Activity) {
        viewModel.loadStatusLiveData.observe(owner) {
            showLoadStatus(it, activity)
        }
    }

    fun showLoadStatus(loadStatusBean: InitLoadVM.LoadStatus, activity: Activity) {
        // For statuses 1 to 4, defaultMixtureLoadView takes priority, then defaultLoadViewIsDialog
        // chooses dialog over status view. For example, status 3 with mixture false and dialog
        // true only dismisses the dialog and leaves the status view as it was.
        when (loadStatusBean.status) {
            1 -> {//正在加载
                if (loadStatusBean.defaultMixtureLoadView) {//使用混合视图加载 底层使用的是dialog
                    showInitMixtureLoadingView(activity)
                } else {
                    if (loadStatusBean.defaultLoadViewIsDialog)
                        showInitLoadingDialog(activity)
                    else
                        showInitLoadingView()
                }
            }
            2 -> {//加载成功
                if (loadStatusBean.defaultMixtureLoadView) {
                    showInitMixtureSuccessView(activity)
                } else {
                    if (loadStatusBean.defaultLoadViewIsDialog)
                        dismissInitLoadingDialog(activity)
                    else
                        showInitSuccessView()
                }
            }
            3 -> {//数据错误
                if (loadStatusBean.defaultMixtureLoadView) {
                    showInitMixtureFailView(activity, loadStatusBean.errorCode, loadStatusBean.errorMsg)
                } else {
                    if (loadStatusBean.defaultLoadViewIsDialog)
                        dismissInitLoadingDialog(activity)
                    else
                        showInitFailView(loadStatusBean.errorCode, loadStatusBean.errorMsg)
                }
            }
            4 -> {//无数据
                // Statuses 4, 6, 7, 11 and 12 all end a pending refresh as successful before any
                // other update.
                showFinishRefresh(true)
                if (loadStatusBean.defaultMixtureLoadView) {
                    showInitMixtureNoDataView(activity)
                } else {
                    if (loadStatusBean.defaultLoadViewIsDialog)
                        dismissInitLoadingDialog(activity)
                    else
                        showInitNoDataView()
                }
            }
            6, 7 -> {
                showFinishRefresh(true)
            }
            // 9 and 10 end load-more as succeeded or failed.
            9 -> {
                showFinishLoadMore(true)
            }
            10 -> {
                showFinishLoadMore(false)
            }
            // 11 and 12 end the refresh, then mark no further pages (11) or reopen load-more (12);
            // codes not listed, such as 5 and 8, do nothing.
            11 -> {
                showFinishRefresh(true)//在刷新时
                showNoMoreData(false)
            }
            12 -> {
                showFinishRefresh(true)//在刷新时
                showNoMoreData(true)
            }
            else -> {
            }
        }
    }

    fun showInitLoadingDialog(activity: Activity) {
        LoadingDialog.showWithCancelable(activity, true)
    }

    fun dismissInitLoadingDialog(activity: Activity) {
        LoadingDialog.dismiss()
    }
}
