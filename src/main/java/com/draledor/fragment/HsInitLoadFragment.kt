/*
 * A deprecated lazy fragment that drives a loading UI from an InitLoadVM. The ViewModel is created
 * in onAttach. onViewCreated then attaches the optional status view and observes
 * loadStatusLiveData before calling super. Each status is mapped by showStatus either to a
 * status-view call or, in dialog mode, to the loading dialog. Data loads either on first
 * visibility or right after view creation, and the status view's retry action calls loadData
 * again. Child fragments can be swapped per container, with the old one hidden rather than
 * removed.
 */
package com.draledor.fragment

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import app.loading.LoadingDialog
import base.presenter.Presenter

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.draledor.controls.LoadingStatusView
import com.draledor.viewmodel.InitLoadVM

@Deprecated("使用HsLoadDataFragment代替")
@Instrumented
abstract class HsInitLoadFragment<T : InitLoadVM> : LazyFragment<Presenter<*>>() {

    /**
     * Assigned in onAttach from initViewModel; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: T
        protected set
    private var loadingStatusView: LoadingStatusView? = null
    /**
     * The fragment last switched into each container id; the map is created on the first switch.
     */
    private var childFragments: HashMap<Int, Fragment>? = null


    protected abstract fun initViewModel(): T

    /**
     * 附加loadingStatusView，null则不显示
     * @return 自定义LoadingStatusView，默认返回null
     */
    protected open fun onAttachLoadStatusView(): LoadingStatusView? {
        return null
    }

    /**
     * 显示初始化状态，见[InitLoadVM.LoadStatus]
     * @param loadStatusBean 加载状态
     */
    protected open fun showStatus(loadStatusBean: InitLoadVM.LoadStatus) {
        // Codes: 1 loading, 2 success, 3 failed, 4 empty; other values are ignored. In dialog mode
        // codes 2, 3 and 4 all only dismiss the dialog through showNetworkError, so no failed or
        // empty state is shown.
        when (loadStatusBean.status) {
            2 -> {
                if (loadStatusBean.defaultLoadViewIsDialog) {
                    showNetworkError()
                } else {
                    showSuccess()
                }
            }
            3 -> {
                if (loadStatusBean.defaultLoadViewIsDialog) {
                    showNetworkError()
                } else {
                    showFailed(loadStatusBean.errorCode, loadStatusBean.errorMsg)
                }
            }
            1 -> {
                if (loadStatusBean.defaultLoadViewIsDialog) {
                    showLoadingDialog()
                } else {
                    showLoading()
                }
            }
            4 -> {
                if (loadStatusBean.defaultLoadViewIsDialog) {
                    showNetworkError()
                } else {
                    showEmpty()
                }
            }
            else -> {}
        }
    }

    /**
     * 显示加载成功状态，默认使用[loadingStatusView]显示
     */
    protected open fun showSuccess() {
        loadingStatusView?.success()
    }

    /**
     * 显示加载中状态，默认使用[loadingStatusView]显示
     */
    protected open fun showLoading() {
        loadingStatusView?.loading()
    }

    /**
     * 显示加载中dialog
     */
    protected open fun showLoadingDialog() {
        LoadingDialog.showWithCancelable(activity, true)
    }

    /**
     * 显示加载失败状态，默认使用[loadingStatusView]显示
     */
    protected open fun showFailed(errorCode: String?, errorMsg: String?) {
        loadingStatusView?.failed()
    }

    /**
     * 以dialog方式加载结束时回调，默认关闭[LoadingDialog]
     */
    protected open fun showNetworkError() {
        LoadingDialog.dismiss()
    }

    /**
     * 显示空状态，默认使用[loadingStatusView]显示
     */
    protected open fun showEmpty() {
        loadingStatusView?.empty()
    }


    protected open fun initLoadStatusView() {
        loadingStatusView = onAttachLoadStatusView()
        // Without a status view there is no retry listener to bind.
        loadingStatusView ?: return
        loadingStatusView!!.setOnLoadingFailedListener { loadData() }
    }

    open fun switchChildFragment(containerViewId: Int, targetFragment: Fragment?) {
        if (childFragments == null) {
            childFragments = HashMap()
        }
        // Null when nothing was switched into this container yet.
        val currentFragment = childFragments!![containerViewId]
        if (targetFragment == null || targetFragment == currentFragment) {
            return
        }
        val ft: FragmentTransaction = childFragmentManager.beginTransaction()
        if (targetFragment.isAdded) {
            // The let returns the transaction when a current fragment exists, so the null branch
            // runs only when there is none and the target is simply shown.
            if (currentFragment?.let { ft.hide(it).show(targetFragment) } == null) {
                ft.show(targetFragment)
            }
        } else {
            // Same pattern for a target not yet added: it is added into the container, and the
            // current one is hidden but stays added, so switching back later only shows it.
            if (currentFragment?.let { ft.hide(it).add(containerViewId, targetFragment) } == null) {
                ft.add(containerViewId, targetFragment)
            }
        }
        // Allowing state loss avoids an exception when switching after onSaveInstanceState, but
        // the change may then be lost on restore.
        ft.commitAllowingStateLoss()
        // Recorded right after commit, so an immediate second call compares against the new
        // target.
        childFragments!![containerViewId] = targetFragment
    }

    protected open fun observeViewModel() {
        // Observing with viewLifecycleOwner ties delivery to the view and avoids piling up
        // observers when the view is recreated; null statuses are skipped.
        viewModel.loadStatusLiveData.observe(viewLifecycleOwner) { if (it != null) showStatus(it) }
    }

    /**
     * 为true则在[onFirstVisible]中执行loadData, 为false则在onViewCreated最后执行loadData
     */
    protected open fun shouldLoadOnCreate(): Boolean {
        return true
    }

    /**
     * 是否自动执行loadData
     */
    protected open fun isLazyLoadEnabled(): Boolean {
        return true
    }

    /**
     * 触发数据加载
     */
    protected open fun loadData() {
        viewModel.loadData()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModel = initViewModel()
    }

    /**
     * The status view and the observer are ready before super and before loadData, so the first
     * status a load emits has somewhere to show.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initLoadStatusView()
        observeViewModel()
        super.onViewCreated(view, savedInstanceState)
        //isLazyLoadEnabled 为默认值true下执行
        if (!shouldLoadOnCreate() && isLazyLoadEnabled()) {
            // Runs on every view creation, so a recreated view loads again.
            loadData()
        }
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // Both flags default to true, so by default data loads here on first visibility.
        if (shouldLoadOnCreate()) {
            //isLazyLoadEnabled 为默认值true下执行
            if (isLazyLoadEnabled()) {
                loadData()
            }
        }
    }
}
