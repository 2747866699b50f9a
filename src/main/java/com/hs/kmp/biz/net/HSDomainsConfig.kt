/*
 * Holds a mutable, nullable map from string keys to string maps.
 */
package com.hs.kmp.biz.net

data class HSDomainsConfig(
    var mapper: Map<String, Map<String, String>>? = null
)
