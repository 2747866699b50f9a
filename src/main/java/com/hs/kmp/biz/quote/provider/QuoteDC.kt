package com.hs.kmp.biz.quote.provider

object QuoteDC {
    /** Callers reach this object as `QuoteDC.instance`. */
    val instance: QuoteDC get() = this

    /**
     * Builds a new QuoteDCImpl on every call; nothing is cached.
     */
    fun get(): IQuoteDC = QuoteDCImpl()
}
