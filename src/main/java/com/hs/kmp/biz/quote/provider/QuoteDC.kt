package com.hs.kmp.biz.quote.provider

object QuoteDC {
    /**
     * Builds a new QuoteDCImpl on every call; nothing is cached.
     */
    fun get(): IQuoteDC = QuoteDCImpl()
}
