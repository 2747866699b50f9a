package com.hs.kmp.biz.gray

/**
 * 灰度功能 bizType，用于请求灰度数据。
 */
object GrayBizType {

    /**
     * 获取灰度功能使用的所有 bizType，用于灰度数据请求。
     */
    val allBizTypes: Set<String>
        get() = setOf(
            "83",
            "86",
            "96",
            "98",
            "100",
            "111",
            "106",
            "109",
            "110",
            "113",
            "112",
            "115",
            "114"
        )
}
