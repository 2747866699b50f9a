/*
 * Offset cursor: each non-empty page adds the page size, so with size 20 and a start of 0 the
 * offsets run 0, 20, 40.
 */
package com.draledor.fragment.mvvmloaddata.paging

import com.draledor.common.tools.StringUtils2

/**
 * @desc 按偏移量分页，每加载一页偏移量加pageSize
 */
internal class PageOffsetImp(firstNo: Int, pageSize: Int) :
    BasePage(firstNo.toString(), pageSize) {
    override fun addPage(list: MutableList<out Any?>) {
        mPageNo = (StringUtils2.parseIntOrZero(mPageNo) + pageSize).toString()
    }
}
