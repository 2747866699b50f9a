/*
 * Shows a trades screen made of two children: a HeaderStockDetailFragment in the top container and
 * a CryptoWeaveDetailFragment in the detail container, under a title set to the trades-only
 * string. The header is built from the stock_code and stock_type values that parseArgs stores, so
 * those values are null unless parseArgs ran before onCreateView. The detail child reads the
 * unmodified arguments instead.
 */
package com.hs.quotes.detail.sales

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.quotes.detail.R
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ui.market.weavesdetail.HeaderStockDetailFragment
import base.presenter.Presenter

@Instrumented
class CryptoWeavesContainerFragment : LazyFragment<Presenter<IView?>?>() {

    private var stockCode: String? = null
    private var stockType: String? = null

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        stockCode = args.getString("stock_code")
        stockType = args.getString("stock_type")
        return super.parseArgs(context, args)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null parent, the layout params declared on the inflated root in XML are not
        // applied.
        val rootView = inflater.inflate(R.layout.qt_fragment_crypto_weaves_container, null)
        replaceChildFragment(
            R.id.top,
            HeaderStockDetailFragment.instance(stockCode, stockType, 0),
            null,
            false
        )
        replaceChildFragment(
            R.id.detail,
            CryptoWeaveDetailFragment().apply { arguments = this@CryptoWeavesContainerFragment.arguments },
            null,
            false
        )
        hsTitleBar?.setTitleText(ResourceUtils.getStringById(R.string.qt_only_trades))
        return rootView
    }
}
