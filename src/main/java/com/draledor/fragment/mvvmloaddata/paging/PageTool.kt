/*
 * Maps an integer type code to a paging cursor. Code 2 gives offsets from 0, 1 gives a page index
 * from 0, and 3 gives a since-id cursor. Code 0 and any unknown value give page numbers starting
 * at 1.
 */
package com.draledor.fragment.mvvmloaddata.paging

/**
 * @desc PageTool
 */
internal class PageTool {
    fun createOffsetTool(pageSize: Int): IPage {
        return PageOffsetImp(0, pageSize)
    }

    fun createIndexTool(pageSize: Int): IPage {
        return PageIndexImp(0, pageSize)
    }

    fun createNoTool(pageSize: Int): IPage {
        return PageIndexImp(1, pageSize)
    }

    fun createSinceIdTool(pageSize: Int): IPage {
        return PageSinceIdImp(pageSize)
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun createTool(type: Int, pageSize: Int = 20): IPage {
            // Each call builds a new PageTool and a new cursor, so callers never share paging
            // state.
            return when (type) {
                2 -> PageTool().createOffsetTool(pageSize)//sub offset
                1 -> PageTool().createIndexTool(pageSize)//page pageIndex
                3 -> PageTool().createSinceIdTool(pageSize)//beforeAftId
                0 -> PageTool().createNoTool(pageSize)//page pageNo
                else -> PageTool().createNoTool(pageSize)//page pageNo
            }
        }
    }
}
