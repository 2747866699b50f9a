/*
 * Kinds of empty or failed list views a paging list can show.
 */
package com.hs.kmp.biz.quote.paginglist.interfaces

/**
 * 列表页面空视图枚举类型
 */
enum class PagingEmptyState {
    DEFAULT,
    NO_NETWORK,
    NO_DATA,

    /** 加载下一页失败 */
    LOADING_MORE_FAIL
}
