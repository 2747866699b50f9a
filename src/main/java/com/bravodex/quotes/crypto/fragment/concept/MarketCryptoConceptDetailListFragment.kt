/*
 * Shows the member list of one crypto concept, chosen from concept tabs built at runtime. The
 * header reads the cached concepts, taking the US set when the "type" argument is "1" and the HK
 * set otherwise, and makes one radio button per concept. Picking a tab stores its securityCode and
 * dataType and calls onRefresh. requestPage sends those values, with the sort settings, to the
 * view model. The view model's list LiveData sends back pairs of data and loadingType, which
 * onListStateChanged turns into replace, append or full-load updates.
 */
package com.bravodex.quotes.crypto.fragment.concept

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.fragment.app.viewModels

import com.hs.kmp.biz.cryptocurrency.ConceptListBean
import com.hs.kmp.biz.cryptocurrency.CryptoConceptUtil
import com.hs.kmp.biz.quote.permisson.bean.RealtimeNotifyData
import com.hs.kmp.biz.quote.stockCenter.bean.nameShow
import com.hs.quotes.common.util.QuoteRefreshHelper
import com.bravodex.quotes.crypto.R
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.draledor.common.config.QuotesConfig
import com.draledor.common.tools.CodeConverter
import com.draledor.common.tools.parseIntValue
import com.draledor.stock.bean.market.ComponentBean
import com.draledor.stock.ext.setVisible
import com.draledor.stock.permission.monitorHKRealTime
import com.draledor.stock.ui.market.fragment.rank.ComponentItemBuilder
import com.draledor.stock.ui.widget.scroll.HorizontalScrollBaseFragment
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder

/**
 * 概念详情
 */
class MarketCryptoConceptDetailListFragment : HorizontalScrollBaseFragment<List<ComponentBean>, ComponentBean>() {

    private val viewModel: MarketCryptoConceptDetailListVM by viewModels()
    private var titleContainer: View? = null
    private var refreshView: View? = null
    private var marketType: String? = null
    private var dataType :Int = 0
    private var securityCode: String? = null
    /**
     * Read once, when the fragment is created; if the cache is empty at that point, no tabs are
     * ever built.
     */
    private var conceptBean: ConceptListBean? =
        CryptoConceptUtil.getCachedConcepts()?.concept

    override fun getLoadMode(): Int {
        return 3
    }

    override fun canAutoRefresh(): Boolean {
        return false
    }

    override fun getHeaderLayoutRes(): Int {
        return R.layout.market_crypto_concept_header
    }

    override fun createItemBuilder(): ScrollItemBuilder {
        return ComponentItemBuilder(isUsMarket())
    }

    /**
     * Depends on marketType, which only parseArgs sets, so the item builder and the header's
     * concept set both rely on the arguments having been parsed first.
     */
    private fun isUsMarket(): Boolean {
        return marketType == "1"
    }

    override fun initHeaderView(header: View) {
        this.titleContainer = header.findViewById(R.id.tittle_container)
        this.refreshView = header.findViewById(R.id.refresh)
        val radioGroup = header.findViewById<RadioGroup>(R.id.radio_group)

        val concepts = if (isUsMarket()) {
            conceptBean?.usConcept
        } else {
            conceptBean?.hkConcept
        }

        // With no concepts, securityCode stays null, so requestPage later returns without
        // querying.
        if (concepts.isNullOrEmpty()) {
            header.setVisible(false)
            showEmpty3()
        } else {
            concepts.forEachIndexed { index, concept ->
                val radioButton = layoutInflater
                    .inflate(
                        R.layout.market_item_crypto_head_textview,
                        radioGroup,
                        false
                    ) as RadioButton
                // Each view id is the concept's list index, so radioGroup.check and later
                // selection both rely on ids 0, 1, 2 and so on.
                radioButton.id = index
                radioButton.text = concept.nameShow()
                radioButton.tag = concept.securityCode
                // The first tab is checked before its listener is attached, so the first selection
                // sets the state without calling onRefresh.
                if (index == 0) {
                    radioGroup.check(radioButton.id)
                    radioButton.isChecked = true
                    securityCode = concept.securityCode
                    dataType = concept.dataType.parseIntValue()
                }
                // The listener fires on both check and uncheck; only checking reloads, while the
                // bold text follows the checked state either way.
                radioButton.setOnCheckedChangeListener { compoundButton: CompoundButton?, b: Boolean ->
                    if (b) {
                        securityCode = concept.securityCode
                        dataType = concept.dataType.parseIntValue()
                        onRefresh()
                    }
                    radioButton.paint.isFakeBoldText = b
                }

                radioGroup.addView(radioButton)
            }
            // A tap on the title only reloads while the refresh control is visible.
            this.titleContainer?.onMultiClickWithDefaults {
                if (refreshView?.visibility == View.VISIBLE) {
                    onRefresh()
                }
            }

            trackRefreshExposure()
        }
    }

    private fun trackRefreshExposure() {
        // Whether the refresh control shows is decided from the current dataType, so this must run
        // after dataType is set.
        QuoteRefreshHelper.updateRefreshVisibility(refreshView, dataType)
    }

    override fun requestPage(page: Int, limit: Int, loadingType: Int) {
        //证券代码不存在
        val code = securityCode
        // Blank or missing code means no tab is selected, for example when there are no concepts;
        // no request is made.
        if (code.isNullOrBlank()) {
            return
        }
        viewModel.queryData(
            code,
            dataType,
            getOrderType(),
            orderKey,
            page, limit, loadingType
        )
    }

    override fun getLayoutRes(): Int {
        return R.layout.market_base_recyler_ptr_loadmore
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.list.observe(viewLifecycleOwner) {
            onListStateChanged(it)
        }

        //监听权限变更
        monitorHKRealTime {
            onRealtimeNotify(it)
        }
    }

    /**
     * loadingType 1 replaces the visible rows only when data is non-empty. Type 2 appends
     * non-empty pages and then ends loading. Any other value is a full load: null shows the error
     * state, while an empty list still goes to onDataLoaded, and then pull-to-refresh and loading
     * both end.
     */
    private fun onListStateChanged(pair: Pair<List<ComponentBean>?, Int>) {
        val data = pair.first
        val loadingType = pair.second

        when (loadingType) {
            1 -> {
                if (data != null && data.isNotEmpty()) {
                    replaceVisibleData(data)
                }
            }

            2 -> {
                if (data != null && data.isNotEmpty()) {
                    appendLoadMoreData(data)
                }
                setLoading(false)
            }

            else -> {
                if (data == null) {
                    showError()
                } else {
                    onDataLoaded(data)
                }
                ptrLayout?.refreshComplete()
                setLoading(false)
            }
        }
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        marketType = args.getString("type");
        return super.parseArgs(context, args)
    }

    /**
     * 港股且 isNoRealtime 时不走默认的超时处理
     */
    override fun onLoadingTimeout() {
        // The default timeout is skipped only when both hold. For example, an HK dataType with
        // isNoRealtime true skips it, and a non-HK dataType always reaches super.
        if (!CodeConverter.isHkMarket(dataType) || !QuotesConfig.instance.isNoRealtime) {
            super.onLoadingTimeout()
        }
    }

    /**
     * Reloads the list and recomputes the refresh control's visibility whenever the realtime
     * notice fires.
     */
    private fun onRealtimeNotify(data: RealtimeNotifyData?) {
        onRefresh()
        trackRefreshExposure()
    }

}
