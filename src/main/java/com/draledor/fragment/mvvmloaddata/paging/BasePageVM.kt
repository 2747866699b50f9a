/*
 * Ties a list-loading view model to a page cursor. Each of the three load entry points first sets
 * the refresh state, then passes the cursor's current number and size to requestListData. The
 * cursor is reset for the initial load and for pull-to-refresh, but not for load-more. The
 * subclass reports each received page back through addPage, which advances the cursor and says
 * whether more data exists.
 */
package com.draledor.fragment.mvvmloaddata.paging

import android.app.Application

import com.draledor.fragment.mvvmloaddata.LoadDataVM

/**
 * @desc 需要分页加载的VM类
 */
abstract class BasePageVM(application: Application) : LoadDataVM(application) {
    private lateinit var mPageTool: IPage

    init {
        initPageTool()
    }

    /**
     * 初始化页码分页工具类；
     */
    protected fun initPageTool() {
        // defaultPageSize is passed as createTool's type argument, so the default 0 gives page
        // numbers starting at 1 with createTool's default size of 20.
        mPageTool = PageTool.createTool(defaultPageSize)
    }

    /**
     * 是否首页;
     */
    protected fun isFirstPage(): Boolean {
        return mPageTool.isFirstPage()
    }

    /**
     * 是否加载更多
     * 上拉加载
     */
    fun isLoadingMore(): Boolean {
        // 3 is the state that setRefreshState(false) sets, which happens only in loadMoreData.
        return refreshState == 3
    }

    /**
     * 重置分页状态
     *
     */
    protected fun resetPage() {
        mPageTool.reset()
    }

    /**
     * 刷新状态：1初始化，2下拉刷新，3上拉加载更多
     */
    var refreshState = 1
        private set

    /**
     * 设置刷新状态
     *
     */
    fun setRefreshState(refresh: Boolean?) {
        if (refresh == null) {//首次加载(初始化)
            refreshState = 1
            resetPage()
        } else if (refresh) {//下拉刷新
            refreshState = 2
            resetPage()
        } else {//上拉加载更多
            // Load-more keeps the cursor where the last addPage left it, so the next request asks
            // for the following page.
            refreshState = 3
        }
    }

    /**
     * 获取默认分页大小
     *
     */
    open val defaultPageSize: Int
        get() = 0

    /**
     * 获取当前是第几页码
     */
    protected val currNo: String
        get() = mPageTool.currNo

    /**
     * 获取当前分页大小
     */
    protected val pageSize: Int
        get() = mPageTool.pageSize

    /**
     * 加载列表数据；
     *
     * @param pageNo 第几页
     * @param pageSize 一页数据多少条
     */
    abstract fun requestListData(pageNo: String, pageSize: Int)

    /**
     * 完成并添加数据回调;
     *
     * @param list 当前页数据
     * @return 有更多数据则返回true
     */
    protected fun addPage(list: MutableList<out Any?>?): Boolean {
        return mPageTool.addPageData(list)
    }

    /**
     * 加载初始数据
     */
    override fun loadInitData() {
        setRefreshState(null)
        val pageNo = currNo
        val pageSize = pageSize
        requestListData(pageNo, pageSize)
    }

    /**
     * 加载更多数据
     */
    override fun loadMoreData() {
        setRefreshState(false)
        val pageNo = currNo
        val pageSize = pageSize
        requestListData(pageNo, pageSize)
    }

    /**
     * 刷新数据
     */
    override fun refreshData() {
        setRefreshState(true)
        val pageNo = currNo
        val pageSize = pageSize
        requestListData(pageNo, pageSize)
    }
}
