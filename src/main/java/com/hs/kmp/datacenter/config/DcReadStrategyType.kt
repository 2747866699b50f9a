/*
 * Lists the read strategies; DcApiProvider maps each value to one strategy object.
 */
package com.hs.kmp.datacenter.config

enum class DcReadStrategyType {
    CACHE_SERVER,
    ONLY_SERVER,
    ONLY_CACHE,
    SERVER_FAIL_CACHE,
}
