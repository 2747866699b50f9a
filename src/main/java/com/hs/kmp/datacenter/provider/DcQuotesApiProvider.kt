/*
 * Configures quote API providers to key on securityCode and share memory under stockQuote, and
 * lets callers replace the URL parameters.
 */
package com.hs.kmp.datacenter.provider

abstract class DcQuotesApiProvider<T> : DcApiProvider<T>() {
    override fun primaryKey(): String = "securityCode"

    override fun memoryKey(): String = "stockQuote"

    override fun paraCodeKey(): String = "securityCode"

    fun setUrlParams(params: Map<String, Any?>) {
        this.params = params
    }
}
