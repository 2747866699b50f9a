/*
 * Shows a depth list for one security as a recycler of BuySellEntity rows, under a header that
 * hosts CommonQuoteFragment. parseArgs stores the StockBaseInfo from the "stock_base_info"
 * argument. onRefresh uses that info's code and data type to request ten-level depth.
 * AskLevelCallback then passes the ask levels to onDataLoaded, and convertItem binds each row. A
 * question icon in the title bar opens DeepBottomDialog.
 */
package com.draledor.stock.ui.market.fragment.deep

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import adapter.ItemViewHolder
import app.api.market.ApiLocator
import app.ui.click.SingleClickListener
import base.presenter.Presenter
import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.fragment.BaseFragment
import com.draledor.stock.bean.StockTradeBean
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ui.base.RecyclerFragment
import com.draledor.stock.ui.market.CommonQuoteFragment
import com.draledor.stock.ui.widget.kChart.entity.basebean.BuySellEntity

class DeepListFragment<P : Presenter<*>> : RecyclerFragment<BuySellEntity, P>() {


    private var stockBaseInfo: StockBaseInfo? = null
    private var argsBundle : Bundle? = null

    override fun getItemLayoutRes(): Int {
        return R.layout.qt_item_tenstalls_deep_super
    }

    /**
     * Binds one depth level: the quantity cell gets aggregateQuantity, the price cell gets price,
     * and the exchange cell is set to the fixed text "NASDAQ".
     */
    override fun convertItem(helper: ItemViewHolder, item: BuySellEntity) {
        val leftCurrentPid = helper.findView(R.id.left_current_pid) as TextView
        val leftCurrentPrice = helper.findView(R.id.left_current_price) as TextView
        val leftCurrentNumber = helper.findView(R.id.left_current_number) as TextView

        val rightCurrentPid = helper.findView(R.id.right_current_pid) as TextView
        val rightCurrentPrice = helper.findView(R.id.right_current_price) as TextView
        val rightCurrentNumber = helper.findView(R.id.right_current_number) as TextView
        //1、处理数量
        leftCurrentNumber.text = item.aggregateQuantity
        //2、处理交易所pid
        leftCurrentPid.text = "NASDAQ"
        //3、处理价格
        leftCurrentPrice.text = item.price

    }

    override fun getLayoutRes(): Int {
        return R.layout.qt_fragment_recycle_with_header
    }

    override fun initViews(parent: View) {
        super.initViews(parent)
        hsTitleBar?.setTitleText(ResourceUtils.getStringById(R.string.qt_deep_tittle))
        hsTitleBar?.addIconForRight(R.drawable.question,object : SingleClickListener(){
            override fun onMultiClick(v: View) {
                val instance1 = DeepBottomDialog()
                instance1.show(childFragmentManager.beginTransaction(),"deep_bottom")
            }
        })
        // The header fragment receives this fragment's own arguments bundle, so it gets the same
        // stock_base_info as this list.
        val fragment = CommonQuoteFragment()
        fragment.arguments = arguments//参数传递
        replaceChildFragment(R.id.header, fragment, "deep", false)
    }


    /**
     * Requires parseArgs to have found a StockBaseInfo; if that argument was absent, the !! throws
     * on every refresh.
     */
    override fun onRefresh() {
        ApiLocator.getFuturesApi().getTenLevelDepth(this.stockBaseInfo!!.stockCode,
            this.stockBaseInfo!!.dataType, "1").execute(AskLevelCallback())
    }

    override fun parseArgs(ctx: Context?, bundle: Bundle): Boolean {
        this.argsBundle = bundle
        this.stockBaseInfo = bundle.getParcelable<StockBaseInfo>("stock_base_info")
        return super.parseArgs(ctx, bundle)
    }

    /**
     * Only askLevelList from the response reaches onDataLoaded, so the rows shown are ask levels.
     */
    inner class AskLevelCallback : BaseFragment.ValueObserver<StockTradeBean>() {
        override fun onResult(value: StockTradeBean) {
            onDataLoaded(value.askLevelList)
        }
    }
}
