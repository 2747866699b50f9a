package com.draledor.stock.bean

import com.draledor.stock.db.StockBean

/**
 * The stocks a keyword search found, with the keyword it searched for (so a late result of an
 * older search can be told apart from the latest one).
 */
data class StockSearchResult(val name: String?, val stocks: List<StockBean>)
