/*
 * Builds the right-side panel of the landscape chart from two child fragments. One is a tick list
 * chosen by market type; the other is a trade-depth list, added for every market except crypto.
 * parseArgs must run before onViewCreated, because initContentView reads the arguments, dataType,
 * stockCode and preType that it stores. The header view toggles the depth list's stallLevel
 * between "5" and "1", asks the tick list to reload and flips the arrow to match.
 */
package com.dordevo.quotes.ui.detail.k.right

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.type.TypeChecker
import app.ui.click.SingleClickListener
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.stall.StallUtil
import com.draledor.common.tools.StockCodeUtils
import com.draledor.fragment.BaseFragment
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.tool.FutureDataTypeUtil
import com.draledor.stock.ui.k.fragment.BaseRightFragment
import com.draledor.stock.ui.market.detail.HorizontalTradeFragment
import router.ProviderHub

class KRightHorizontalFragment : BaseRightFragment() {

    private var dataType = 0
    private var stockCode: String? = null
    private var args: Bundle? = null
    private var contentFragment: BaseFragment? = null
    private var tradeFragment: HorizontalTradeFragment? = null
    private var arrowView: ImageView? = null
    /**
     * parseArgs overwrites this with Bundle.getInt, which yields 0 when PRETYPE is absent.
     */
    private var preType = 1

    private fun isNotCryptoType(): Boolean {
        return !MarketTypeChecker.isCrypto(dataType.toString())
    }

    private fun initContentView(mainView: View) {
        val contentView = mainView.findViewById<View>(R.id.change)
        arrowView = mainView.findViewById(R.id.image)
        // US and category-Z types get no stall toggle: the arrow is hidden and the header is
        // disabled. PRETYPE 99, checked through TypeChecker.is99, selects the all-day list.
        if (StockCodeUtils.isUsMarket(dataType) || FutureDataTypeUtil.isCategoryZ(dataType)) {
            arrowView?.visibility = View.GONE
            contentView.isEnabled = false
            contentFragment = if (TypeChecker.is99(preType)) {
                AllDayUSWeavesFragment()
            } else {
                USWeavesFragment()
            }
        } else if (MarketTypeChecker.isCrypto(dataType.toString())) {
            contentView.visibility = View.GONE
            contentView.isEnabled = false
            // The crypto list class comes from the provider by name and receives the same args.
            // The header is hidden.
            contentFragment = Fragment.instantiate(
                activity,
                ProviderHub.getQuotesDetailProvider().getCryptoWeavesFragmentClass().name,
                args
            ) as BaseFragment
        } else {
            // For other markets the arrow and toggle are turned off only when StallUtil reports
            // the stall switch enabled for this code.
            if (StallUtil.isStallSwitchEnabled(dataType, stockCode)) {
                arrowView?.visibility = View.GONE
                contentView.isEnabled = false
            }
            contentFragment = HKWeavesFragment()
        }
        (contentFragment as? WeavesBaseFragment<*>)?.setClickEnabled(false)
        // The child must get the same Bundle that parseArgs stored, so it parses the same stock.
        contentFragment!!.arguments = args
        replaceChildFragment(R.id.land_weave, contentFragment, null, false)
        if (isNotCryptoType()) {
            tradeFragment = HorizontalTradeFragment()
            tradeFragment!!.arguments = args
            replaceChildFragment(R.id.land_trade, tradeFragment, null, false)
        }
        contentView.setOnClickListener(object : SingleClickListener() {
            override fun onMultiClick(v: View) {
                // Any value other than "5" switches to "5", so the toggle only ever alternates
                // between "5" and "1".
                if (tradeFragment!!.stallLevel == "5") {
                    tradeFragment!!.stallLevel = "1"
                } else {
                    tradeFragment!!.stallLevel = "5"
                }
                (contentFragment as? WeavesBaseFragment<*>)?.refreshData2()
                updateArrow()
            }
        })
    }

    fun updateArrow() {
        // A level of "5" shows the down arrow; any other level shows the up arrow.
        if ("5" == tradeFragment!!.stallLevel) {
            arrowView?.setBackgroundResource(R.drawable.qt_arrow_stroke_down)
        } else {
            arrowView?.setBackgroundResource(R.drawable.qt_arrow_stroke_up)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.qt_fragment_k_right_horizontal
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initContentView(view)
    }

    override fun parseArgs(context: Context, args: Bundle): Boolean {
        this.args = args
        // A missing stock_base_info falls back to an empty StockBaseInfo, so dataType and
        // stockCode come from its defaults.
        val stockInfo = args.getParcelable<StockBaseInfo>("stock_base_info") ?: StockBaseInfo()
        preType = args.getInt("PRETYPE")
        dataType = stockInfo.dataType
        stockCode = stockInfo.stockCode
        return super.parseArgs(context, args)
    }

    companion object {
        /**
         * Writes the two keys, stock_base_info and PRETYPE, that parseArgs reads back.
         */
        fun instance(info: StockBaseInfo, preType: Int): KRightHorizontalFragment {
            val args = Bundle()
            args.putParcelable("stock_base_info", info)
            args.putInt("PRETYPE", preType)
            val fragment = KRightHorizontalFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
