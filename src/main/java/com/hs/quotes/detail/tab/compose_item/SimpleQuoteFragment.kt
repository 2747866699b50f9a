/*
 * Shows a compact quote panel inside a lazily loaded fragment. onCreateView inflates the binding,
 * and onViewCreated passes it to a SimpleQuoteHelper, which fills and colours the quote views.
 * Stock data may only be bound after that hand-off, which viewReady marks. parseArgs reads the
 * stock code and name from the arguments before delegating to the base class.
 */
package com.hs.quotes.detail.tab.compose_item

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.presenter.Presenter
import com.hs.quotes.detail.tab.compose_item.helper.SimpleQuoteHelper
import com.draledor.base.view.IView
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.StockEntity
import quotes.binding.SimpleQuoteBinding

/**
 * 简易行情的 Fragment。
 */
class SimpleQuoteFragment : LazyFragment<Presenter<IView>>() {

    lateinit var binding: SimpleQuoteBinding
    private var viewReady = false
    private var pendingStocks: List<StockEntity>? = null
    private val helper = SimpleQuoteHelper()

    private var stockCode= ""
    private var stockName= ""

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Passing false for attach lets the fragment return the root and leave attaching it to the
        // framework.
        binding = SimpleQuoteBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        helper.init(binding)
        viewReady = true
        // The pending list is bound only after helper.init has cached the views that bindData
        // writes to; a null list binds nothing.
        pendingStocks?.let { helper.bindData(it) }
    }

    override  fun parseArgs(context: Context?, args: Bundle): Boolean {

        // Missing keys fall back to empty strings, so stockCode and stockName are never null.
        stockCode= args.getString("stock_code", "")
        stockName= args.getString("stock_name", "")

        return super.parseArgs(context,args)
    }

}
