/*
 * The two IPO categories: open for application and awaiting listing.
 */
package com.hs.kmp.biz.quote.explore

/**
 * IPO 分类。
 */
enum class ExploreIPOCategory {
    APPLYING,
    WAIT_LISTING
}
