/*
 * Tracks a page cursor held as a string, which starts at firstNo and goes back to it on reset.
 * addPageData hands each non-empty list to the subclass's addPage, which moves the cursor on. It
 * then reports whether more data may follow.
 */
package com.draledor.fragment.mvvmloaddata.paging

import app.log.Logger

/**
 * @desc IPage的基类
 */
internal abstract class BasePage(
    private val firstNo: String,//第一页的页码
    private val mPageSize: Int//每页的数据量
) : IPage {
    var mPageNo = firstNo//当前页码
    private var totalPages = -1//总页数

    override val currNo: String
        get() = mPageNo

    override val pageSize: Int
        get() = mPageSize

    override fun isFirstPage(): Boolean = firstNo == mPageNo

    override fun reset() {
        mPageNo = firstNo
    }

    override fun addPageData(list: MutableList<out Any?>?): Boolean {
        // A null or empty list leaves the cursor unchanged and reports no more data.
        if (list.isNullOrEmpty()) return false
        val pageCount = list.size
        if (totalPages != -1) {//总页数被设置后，才会启动自动算页数功能(暂时没用到)
            try {
                val hasMore = mPageNo.toInt() < totalPages
                addPage(list)
                return hasMore
            } catch (e: NumberFormatException) {
                Logger.error("PageTool", e.stackTraceToString())
            }
        }
        addPage(list)
        // A full page means more may follow: with pageSize 20, a list of 20 returns true and one
        // of 7 returns false.
        return pageSize <= pageCount//判断最后一页数据是否还有更多
    }

    /**
     * 添加页面回调方法
     *
     * @param list 完成数据集合
     */
    internal abstract fun addPage(list: MutableList<out Any?>)
}
