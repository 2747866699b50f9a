/*
 * Defines the stock search tab, always enabled; args builds a new BizStockSearchFragment.config
 * Bundle with 50, false and true on every read.
 */
package com.dordevo.search.tab

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.dordevo.search.R
import com.dordevo.search.stock.BizStockSearchFragment

class StockTab : SearchTab {
    override val name = "tag_search_stock"
    override val fragmentClass: Class<out Fragment> = BizStockSearchFragment::class.java
    override val titleRes = R.string.search_stock
    override val args: Bundle get() = BizStockSearchFragment.config(50, false, true)
    override val isEnabled = true
}
