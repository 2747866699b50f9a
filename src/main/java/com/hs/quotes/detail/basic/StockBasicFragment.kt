package com.hs.quotes.detail.basic

/**
 * The basics panel of a primary stock type (the detail tab and the provider pick it for those
 * types). Its rows come from the same per-type label and tag lists (`getBasicStr`/`getBasicTag`)
 * as the index panel, so it is that panel under the stock name.
 */
class StockBasicFragment : IndexBasicFragment()
