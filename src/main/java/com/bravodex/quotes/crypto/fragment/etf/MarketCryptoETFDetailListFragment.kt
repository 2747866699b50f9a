/*
 * Shows the ETF component list for crypto concepts as a horizontally scrolling table with one
 * radio tab per concept in the header. Choosing a tab stores its security code and data type, then
 * onRefresh leads to requestPage, which asks the view model for a page. The view model's list
 * LiveData sends back a pair of data and load type, and that decides whether rows are replaced,
 * appended or fully loaded. The concept list comes from a cached value read when the fragment is
 * created, and marketType from the arguments chooses between its US and HK entries.
 */
package com.bravodex.quotes.crypto.fragment.etf

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.viewModels
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.hs.kmp.baselib.utils.StringParsers
import com.hs.kmp.biz.cryptocurrency.ConceptListBean
import com.hs.kmp.biz.cryptocurrency.CryptoConceptUtil
import com.hs.kmp.biz.quote.stockCenter.bean.nameShow
import com.hs.quotes.common.util.QuoteRefreshHelper
import com.bravodex.quotes.crypto.R
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.draledor.common.config.QuotesConfig
import com.draledor.common.tools.StockCodeUtils
import com.draledor.stock.bean.market.ComponentBean
import com.draledor.stock.ext.setVisible
import com.draledor.stock.permission.monitorHKRealTime
import com.draledor.stock.ui.market.fragment.rank.ComponentItemBuilder
import com.draledor.stock.ui.widget.scroll.HorizontalScrollBaseFragment
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

@Instrumented
class MarketCryptoETFDetailListFragment :
        HorizontalScrollBaseFragment<List<ComponentBean>, ComponentBean>() {

    private var refreshView: View? = null
    private var titleContainer: View? = null

    /**
     * Refreshes come from tab changes, title taps and the real-time monitor instead.
     */
    override fun canAutoRefresh(): Boolean {
        return false
    }

    override fun getHeaderLayoutRes(): Int {
        return R.layout.market_crypto_concept_header
    }

    override fun getLoadMode(): Int {
        return 3
    }

    override fun createItemBuilder(): ScrollItemBuilder {
        return ComponentItemBuilder(isUsMarket())
    }

    override fun getLayoutRes(): Int {
        return R.layout.market_base_recyler_ptr_loadmore
    }

    override fun initHeaderView(header: View) {
        titleContainer = header.findViewById(R.id.tittle_container)

        refreshView = header.findViewById(R.id.refresh)
        val radioGroup = header.findViewById<RadioGroup>(R.id.radio_group)
        // A marketType of "1" uses the US concepts; any other value, including null, uses the HK
        // ones.
        val concepts = if (isUsMarket()) {
            conceptListBean?.usConcept
        } else {
            conceptListBean?.hkConcept
        }

        // With no concepts there is no selected code, so requestPage would never send a query; the
        // header is hidden and the empty state is shown instead.
        if (concepts.isNullOrEmpty()) {
            header.setVisible(false)
            showEmpty3()
            return
        }

        concepts.forEachIndexed { index, stockBaseBean ->
            val radioButton =
                    XMLParseInstrumentation.inflate(
                        layoutInflater,
                        R.layout.market_item_crypto_head_textview,
                        radioGroup,
                        false
                    ) as RadioButton
            // Button ids are list indices, so the first button's id is 0.
            radioButton.id = index
            radioButton.text = stockBaseBean.nameShow()
            radioButton.tag = stockBaseBean.securityCode


            // The first concept is selected before its listener is attached, so this initial check
            // does not call onRefresh.
            if (index == 0) {
                radioGroup.check(radioButton.id)
                radioButton.isChecked = true
                selectedSecurityCode = stockBaseBean.securityCode
                selectedDataType = StringParsers.parseInt(stockBaseBean.dataType)
            }
            // Bold text follows the checked state for both the newly checked and the unchecked
            // button, but only the checked one updates the selection and reloads.
            radioButton.setOnCheckedChangeListener { compoundButton, isChecked ->
                if (isChecked) {
                    selectedSecurityCode = stockBaseBean.securityCode
                    selectedDataType = StringParsers.parseInt(stockBaseBean.dataType)
                    onRefresh()
                }
                radioButton.paint.isFakeBoldText = isChecked
                SensorsDataAutoTrackHelper.trackViewOnClick(
                        compoundButton
                )
            }
            radioGroup.addView(radioButton)
        }

        // A tap on the title reloads only while the refresh view is visible.
        titleContainer?.onMultiClickWithDefaults {
            if (refreshView?.visibility == View.VISIBLE) {
                onRefresh()
            }
        }

        // Runs after the first concept's data type has been stored, so visibility matches the
        // default tab.
        updateRefreshView()
    }

    private val etfViewModel: MarketCryptoETFDetailListVM by viewModels()
    private var selectedSecurityCode: String? = null
    private var selectedDataType = 0

    private fun isUsMarket(): Boolean {
        // A missing type argument leaves marketType null, and that counts as not US.
        return marketType == "1"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The pair's first is the row list and its second is the load type: 1 replaces the visible
        // rows, 2 appends a loaded page, and anything else is a full load.
        etfViewModel.list.observe(viewLifecycleOwner) {
            it.let {
                when (it.second) {
                    1 -> {
                        if (!it.first.isNullOrEmpty()) {
                            replaceVisibleData(it.first!!)
                        }
                    }

                    2 -> {
                        if (!it.first.isNullOrEmpty()) {
                            appendLoadMoreData(it.first!!)
                        }
                        setLoading(false)
                    }

                    else -> {
                        // Only full loads show an error for null data; for types 1 and 2 a null or
                        // empty list is ignored.
                        if (it.first == null) {
                            showError()
                        } else {
                            onDataLoaded(it.first!!)
                        }
                        ptrLayout?.refreshComplete()
                        setLoading(false)
                    }
                }
            }
        }
        // When the HK real-time state changes, the list reloads and the refresh view is updated
        // for the current data type.
        monitorHKRealTime { notify ->
            onRefresh()
            updateRefreshView()
        }
    }

    /**
     * 更新刷新View
     */
    private fun updateRefreshView() {
        QuoteRefreshHelper.updateRefreshVisibility(refreshView, selectedDataType)
    }

    override fun requestPage(offset: Int, limit: Int, loadType: Int) {
        // No query is sent until initHeaderView has chosen a concept with a non-blank code.
        if (!selectedSecurityCode.isNullOrBlank()) {
            etfViewModel.queryData(
                    selectedSecurityCode,
                    selectedDataType,
                    getOrderType(),
                    orderKey,
                    offset,
                    limit,
                    loadType
            )
        }
    }

    /**
     * Read once from the cache when the fragment is built; initHeaderView later picks its US or HK
     * list.
     */
    private var conceptListBean : ConceptListBean? = CryptoConceptUtil.getCachedConcepts()?.etfConcept
    private var marketType: String? = null

    override fun parseArgs(context: Context?, extra: Bundle): Boolean {
        // Stored before the base class parses, so marketType is set by the time isUsMarket is
        // first called.
        marketType = extra.getString("type")
        return super.parseArgs(context, extra)
    }

    override fun onLoadingTimeout() {
        // Default timeout handling is skipped for HK data when real-time quotes are off.
        if(StockCodeUtils.isHkMarket(selectedDataType) && QuotesConfig.instance.isNoRealtime){
            return
        }
        super.onLoadingTimeout()
    }
}
