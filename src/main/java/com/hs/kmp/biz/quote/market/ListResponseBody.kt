package com.hs.kmp.biz.quote.market

/**
 * The body of the market list queries: their data is a plain JSON array of T.
 */
typealias ListResponseBody<T> = List<T>
