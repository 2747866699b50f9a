package com.draledor.fragment.mvvmloaddata.paging

/**
 * @desc 分页加载一页一页控制
 */
interface IPage {
    /**
     * A String, so the page position can be a page number, an offset or a since-id.
     */
    val currNo: String

    val pageSize: Int

    /**
     * 添加页面数据
     *
     * @param list 最后一页的集合
     * @return 是否还有更多
     * 1.如果没有数据，则false;
     * 2.如果当前加载页数，已经大于最后一页页数，则false;
     * 3.如果current-pageSize, 得出为页数为最后一页,返回list的size与pagesize比较结果(size小于pagesize则false);
     * 4.剩下的为true;
     */
    fun addPageData(list: MutableList<out Any?>?): Boolean

    /**
     * 是否是第一页
     *
     * @return 是否是第一页
     */
    fun isFirstPage(): Boolean

    /**
     * 初始化第一页
     */
    fun reset()
}
