/*
 * The cursor starts empty and, after each page, becomes the id of the last item when that item
 * implements ISinceId.
 */
package com.draledor.fragment.mvvmloaddata.paging

/**
 * @desc 以最后一条数据的sinceId作为下一页的起点
 */
internal class PageSinceIdImp(pageSize: Int) : BasePage("", pageSize) {
    override fun addPage(list: MutableList<out Any?>) {
        val lastValue = list.last()
        if (lastValue !is ISinceId) return
        mPageNo = lastValue.getISinceId()
    }
}
