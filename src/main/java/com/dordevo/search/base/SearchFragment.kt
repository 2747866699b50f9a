/*
 * Forwards stock and option-chain clicks from StockSearchFragment to callbacks that a host sets
 * through registerListener. onViewCreated connects the stock-selection hook, and each click reads
 * the current listener. Until a listener is registered, clicks are ignored.
 */
package com.dordevo.search.base

import android.os.Bundle
import android.view.View
import com.draledor.stock.bean.quotation.StockBaseInfo

open class SearchFragment : StockSearchFragment() {
    private var listener: Listener? = null

    private fun dispatchStockClick(fragment: SearchFragment, stock: StockBaseInfo?) {
        // The receiver is null-checked before stock!! is evaluated, so a null stock throws only
        // when a stock action is registered.
        fragment.listener?.getStockAction()?.invoke(stock!!)
    }

    override fun onOptionChainClick(info: StockBaseInfo) {
        listener?.getOptionChainAction()?.invoke(info)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val fragment = this
        setStockSelectListener { stock -> dispatchStockClick(fragment, stock) }
    }

    fun registerListener(listener: Listener.() -> Unit) {
        // Each call builds a fresh Listener, runs the block on it, and replaces any earlier
        // callbacks.
        this.listener = Listener().also(listener)
    }

    inner class Listener {
        private var options: ((StockBaseInfo) -> Unit)? = null
        private var stock: ((StockBaseInfo) -> Unit)? = null

        fun getOptionChainAction() = options
        fun getStockAction() = stock
        fun clickOptionChain(action: (StockBaseInfo) -> Unit) {
            options = action
        }

        fun clickStock(action: (StockBaseInfo) -> Unit) {
            stock = action
        }
    }
}
