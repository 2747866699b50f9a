/*
 * Page-number cursor: each non-empty page raises the number by one, so a cursor started at 0
 * requests pages 0, 1, 2 in turn.
 */
package com.draledor.fragment.mvvmloaddata.paging

import com.draledor.common.tools.StringUtils2

/**
 * @desc 按页码分页，每加载一页页码加1
 */
internal class PageIndexImp(firstNo: Int, pageSize: Int) : BasePage(firstNo.toString(), pageSize) {
    override fun addPage(list: MutableList<out Any?>) {
        mPageNo = (StringUtils2.parseIntOrZero(mPageNo) + 1).toString()
    }
}
