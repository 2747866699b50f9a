/*
 * Connects the activity-shared QuoteDetailVM to an option-chain trading panel placed in the
 * fl_trade_pan container. On view creation it registers a listener on the view model, so its
 * callers can open single-leg, preset-combo or custom-combo panels, query and edit custom legs,
 * and clear the panel. Each of these calls is forwarded to an OptionChainSingleLegPan child. The
 * child is then built from the stock's base info and attached. Until the child exists, the
 * listener's queries return false, null or 0, because every forward uses a safe call.
 */
package com.hs.quotes.detail.main

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.hs.kmp.biz.quote.option.bean.OptionChainItem
import com.hs.kmp.biz.quote.options.bean.Combination
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.quotes.detail.R
import com.dordevo.quotes.vm.OnOptionChainPanListener
import com.dordevo.quotes.vm.QuoteDetailVM
import com.draledor.stock.ext.setVisible
import com.draledor.stock.ui.market.optionchain.OptionChainSingleLegPan

abstract class DetailTelleRaFragment : DetailDataFragment() {

    private var optionChainPan: OptionChainSingleLegPan? = null
    private lateinit var tradePanView: View

    protected val quoteDetailVm: QuoteDetailVM by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This must be assigned before setListener below, because the listener's methods read this
        // lateinit field and would throw if it were still unset.
        tradePanView = view.findViewById(R.id.fl_trade_pan)

        // 设置期权链监听器
        quoteDetailVm.setListener(object : OnOptionChainPanListener {
            override fun addComboPanView(
                item: OptionChainItem,
                legs: MutableList<Combination>,
                comboName: String,
                strategyId: Int
            ) {
                // Both combo paths show the container first and copy the view model's name into
                // the panel as parent stock code before handing over the legs.
                tradePanView.setVisible(true)
                optionChainPan?.setParentStockCode(quoteDetailVm.name)
                optionChainPan?.addComboPanView(item, legs, comboName, strategyId)
            }

            override fun addCustomComboPanView(
                item: OptionChainItem,
                legs: MutableList<Combination>,
                comboName: String
            ) {
                tradePanView.setVisible(true)
                optionChainPan?.setParentStockCode(quoteDetailVm.name)
                optionChainPan?.addCustomComboPanView(item, legs, comboName)
            }

            override fun addCustomComboLeg(leg: Combination): Boolean {
                // With no panel yet, adding or removing a leg reports false.
                return optionChainPan?.appendCustomLeg(leg) ?: false
            }

            override fun removeCustomComboLeg(securityCode: String): Boolean {
                return optionChainPan?.removeCustomLeg(securityCode) ?: false
            }

            override fun isCustomComboLegSelected2(securityCode: String?): Boolean {
                return optionChainPan?.containsCustomLeg(securityCode) ?: false
            }

            override fun isCustomComboActive2(): Boolean {
                return optionChainPan?.isCustomStrategy() ?: false
            }

            override fun clearSelection() {
                optionChainPan?.resetPanViews()
                // Clearing runs in the opposite order to the add methods: the panel views are
                // reset and then the container is hidden.
                tradePanView.setVisible(false)
            }

            override val isVisible: Boolean
                get() = tradePanView.visibility == View.VISIBLE

            override val selectedItem: OptionChainItem?
                get() = optionChainPan?.getOptionItem()

            // This reports the panel's info height, or 0 when there is no panel.
            override val comboCount: Int
                get() = optionChainPan?.getInfoHeight() ?: 0

            override fun setStockCode(code: String?) {
                optionChainPan?.setStockCode(code)
            }

            // The value is read from getDataType() once, at registration. Later assignments store
            // the new value and push it to the panel if one exists.
            override var dataType: Int = getDataType()
                set(value) {
                    field = value
                    optionChainPan?.setDataType(value)
                }

            override fun addPanView(item: OptionChainItem) {
                tradePanView.setVisible(true)
                optionChainPan?.setParentStockCode(quoteDetailVm.name)
                optionChainPan?.addPanView(item)
            }
        })

        // 创建并显示期权链面板
        var stockCode = stockBaseInfo.stockCode
        // For US options, the panel receives the parent stock code, or the stock's own code when
        // parentStockCode is null.
        if (MarketTypeChecker.isUsOption(getDataType().toString())) {
            stockCode = stockBaseInfo.parentStockCode ?: stockCode
        }
        val bundle = Bundle().apply {
            putParcelable("option_analytics_stock", stockBaseInfo)
            putInt("data_type", getDataType())
            putString("stock_code", stockCode)
            putString("stock_name", stockBaseInfo.stockName)
        }
        optionChainPan = OptionChainSingleLegPan().apply {
            arguments = bundle
        }

        // 尚未附加到宿主时，post 到下一个消息循环再添加
        if (host == null) {
            view.post {
                showTradePan()
            }
        } else {
            showTradePan()
        }
    }

    private fun showTradePan() {
        // optionChainPan is assigned before either call site runs, so a built panel is passed here
        // under the tag OptionChainTradePan.
        replaceChildFragment(R.id.fl_trade_pan, optionChainPan, "OptionChainTradePan", false)
    }
}
