/*
 * Builds the middle section of a stock detail page out of two expandable containers. The quote
 * container holds linked futures, option and related-instrument cards, premium cards, warrants,
 * cooling-period, pre-market, rights-issue and new-stock cards, and crypto links. The info
 * container holds news, community, constituent-change, agency-research, tips, schedule and
 * option-change cards. Each card has a fixed numeric tag, and the add helpers insert cards in
 * ascending tag order. Data flows from LiveData in the fragment-scoped view model and from a flow
 * in the activity-scoped view model into observers that create, update or remove the card with
 * that tag. refreshCenter, pull-to-refresh and the timer tick trigger the reloads.
 */
package com.dordevo.quotes.ui.detail.center

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import com.welvilio.sdk.agent.engine.external.GsonInstrumentation
import com.google.gson.Gson
import com.hs.kmp.biz.quote.stockCenter.bean.StockSimpleQuoteBean
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.datacenter.util.globalScope
import com.hs.quotes.common.presistent.QuotesCacheUtil
import com.hs.quotes.common.util.QuoteRefreshHelper
import com.dordevo.quotes.R
import com.dordevo.quotes.bean.OptionRelatedStockBean
import com.dordevo.quotes.persistent.SpKeys
import com.dordevo.quotes.ui.detail.center.bean.CoolingPeriodBean
import com.dordevo.quotes.ui.detail.center.bean.ScheduleBean
import com.dordevo.quotes.ui.detail.util.DetailEventStatistics
import com.dordevo.quotes.ui.detail.util.DetailGlobalVM
import com.dordevo.quotes.ui.detail.widget.OptionSettlementView
import com.dordevo.quotes.ui.detail.widget.TipView
import com.dordevo.quotes.ui.set.page.PageUtil
import com.dordevo.quotes.util.TypeUtil
import com.dordevo.widget.manager.FontManager
import com.draledor.base.view.IView
import com.draledor.common.context.AcpApplication
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.parseIntValue
import com.draledor.stock.bean.market.hq.TipBean
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.ext.getTimeZone
import com.draledor.stock.tool.DiskStringCache
import com.draledor.stock.ui.base.LazyTimerFragment
import com.draledor.stock.ui.market.ScrollStockUI
import com.draledor.stock.ui.market.detail.HqView.PreView
import com.draledor.stock.ui.market.widget.quotation.OptionRelativeView
import callback.DataCallBack
import `in`.srain.cube.views.ptr.PtrRefresh
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import events.EventBusHelper
import app.quotes.QuotesPermission
import base.presenter.Presenter
import com.google.gson.reflect.TypeToken

/**
 * 中心区域：期货联动、期权相关品种、期权结算价、相关标的、AH溢价、ADR溢价、美股窝轮、联动的加密货币、新股申购等
 */
class DetailCenterFragment : LazyTimerFragment<Presenter<IView>>(), PtrRefresh {

    /**
     * Read from the fragment arguments in parseArgs. It is also matched against cooling-period
     * events and used in the crypto cache key.
     */
    var stockCode: String? = null
    /**
     * Stock type from the "stock_type" argument. It is 0 when the argument is absent, because
     * Bundle.getInt returns 0 by default.
     */
    private var dataType = 0
    var stockName: String? = null
    /**
     * Quote container. It holds Int tags 0–9, 15, 16 and 19, plus String tags for futures
     * ("<code>6") and crypto links ("-<index>8").
     */
    lateinit var container: CenterExpandLayout
    /**
     * Info container. It holds Int tags 10–14, 17 and 18.
     */
    lateinit var infoContainer: CenterExpandLayout
    /**
     * Receives the new-stock status bundle on each newStockBean emission. It may stay null, in
     * which case nothing is sent.
     */
    private var dataCallBack: DataCallBack? = null
    /**
     * Expansion state of the quote container. It is persisted under "qt_center_quote_scale" and
     * defaults to true.
     */
    var quoteExpanded = false
    private var infoExpanded = false
    /**
     * Fragment-scoped view model that loads all the cards' data.
     */
    private val centerVM: DetailCenterVM by viewModels()
    /**
     * Activity-scoped view model, shared with the host activity. It supplies the last price and
     * the new-stock flow.
     */
    private val globalVM: DetailGlobalVM by activityViewModels()

    @Synchronized
    private fun removeInfoItemByTag(tag: Int) {
        for (i in infoContainer.getContainerView().childCount - 1 downTo 0) {
            val view = infoContainer.getContainerView().getChildAt(i)
            val itemTag = view.tag
            if (itemTag is Int && itemTag == tag) {
                infoContainer.removeItem(view)
                break
            }
        }
    }

    /**
     * Despite the name, this matches Int tags only, in the quote container. Only the last matching
     * child is removed.
     */
    @Synchronized
    private fun removeContainerItemByCode(tag: Int) {
        for (i in container.getContainerView().childCount - 1 downTo 0) {
            val view = container.getContainerView().getChildAt(i)
            val itemTag = view.tag
            if (itemTag is Int && itemTag == tag) {
                container.removeItem(view)
                break
            }
        }
    }

    /**
     * Removes only the last child whose String tag equals the given one. It is used for a single
     * futures card, such as "<code>6".
     */
    private fun removeContainerItemByTag(tag: String) {
        for (i in container.getContainerView().childCount - 1 downTo 0) {
            val view = container.getContainerView().getChildAt(i)
            val itemTag = view.tag
            if (itemTag is String && itemTag == tag) {
                container.removeItem(view)
                break
            }
        }
    }

    /**
     * Matches String tags only, by suffix. The scan runs from the end, so every matching view is
     * removed.
     */
    private fun removeContainerItemEndingWith(tag: Int) {
        for (i in container.getContainerView().childCount - 1 downTo 0) {
            val view = container.getContainerView().getChildAt(i)
            val itemTag = view.tag
            if (itemTag is String && itemTag.endsWith(tag.toString())) {
                container.removeItem(view)
            }
        }
    }

    /**
     * Shows, updates or removes the cooling-period card. It is called from the LiveData observer
     * and from the EventBus event.
     */
    private fun updateCoolingPeriod(bean: CoolingPeriodBean?) {
        // 在tag 15的位置展示
        val tag = 15
        // Only the flag value "Y" shows the card. Any other flag, or a null bean, removes the
        // tag-15 card.
        if (bean?.calmPeriodFlag == "Y") {
            val view = container.findViewWithTag<CoolingPeriodView>(tag)
            if (view == null) {
                val coolingPeriodView = CoolingPeriodView(activity)
                coolingPeriodView.tag = tag
                coolingPeriodView.setData(bean)
                addContainerItem(coolingPeriodView, tag)
            } else {
                view.setData(bean)
            }
        } else {
            removeContainerItemByCode(tag)
        }

    }

    /**
     * Internal because initCryptoCache also calls it with cached data. Each entry gets its own
     * card, so three beans give tags "-08", "-18" and "-28".
     */
    internal fun updateCryptoLinks(list: List<StockSimpleQuoteBean?>?) {
        // 8为联动加密货币的位置,列表为空时按照删掉处理
        val tag = 8
        if (!list.isNullOrEmpty()) {
            list.forEachIndexed { index, bean ->
                if (bean == null) return@forEachIndexed
                val cryptoLinkView = container.findViewWithTag<CryptoLinkView>("-$index$tag")
                if (cryptoLinkView == null) {
                    val newCryptoLinkView = CryptoLinkView(activity)
                    newCryptoLinkView.tag = "-$index$tag"
                    newCryptoLinkView.setData(bean, index)
                    // Placement uses the Int 8, so all crypto cards sort together. Within that
                    // group, they stay in insertion order.
                    addContainerItem(newCryptoLinkView, tag)
                } else {
                    cryptoLinkView.setData(bean, index)
                }
            }
        } else {
            // A null or empty list removes every String-tagged card ending in "8".
            removeContainerItemEndingWith(tag)
        }
    }

    /**
     * 资讯类条目：要闻速递、社区交流、成分股调整、明星机构调研
     */
    private fun updateNewsItem(tipListBean: TipBean, tag: Int) {
        // Exposure tracking runs only when the card is first created. Later refreshes just rebind
        // the existing card, so exposure is reported once per card.
        val view = infoContainer.findViewWithTag<CenterItemView?>(tag)
        if (view == null) {
            val center = CenterItemView(activity)
            // The card receives the fragment's name, code and type. For the news item, the query
            // code comes from the view model.
            val stockBaseInfo = StockBaseInfo(stockName, stockCode, dataType)
            center.setStockBaseInfo(stockBaseInfo)
            center.tag = tag
            center.setData(
                tipListBean,
                centerVM.newsQueryCode
            )
            addInfoItem(center, tag)
            val tipId = tipListBean.getId()
            val content = tipListBean.showTipDesc
            DetailEventStatistics.trackNewsDetailExposure(
                tipId,
                content,
                "要闻速递",
                "news"
            )
            if (10 == tag) {
                // 要闻速递是10
                DetailEventStatistics.trackStockNewsExpressExposure(tipId, content)
            }
        } else {
            view.setData(
                tipListBean,
                centerVM.newsQueryCode
            )
        }
    }


    /**
     * Shows crypto links from the disk cache before network data arrives. The file read and the
     * Gson parse run on the IO dispatcher. The view changes run on Main.
     */
    private fun initCryptoCache() {
        globalScope.launch(Dispatchers.IO) {
            try {
                val cache =
                    DiskStringCache.getCacheForDir(AcpApplication.getInstance().filesDir)
                // The cache key is the stock code followed by "cryptoQuote". A null code becomes
                // the text "null" through string concatenation.
                val key = stockCode + "cryptoQuote"
                val cached = QuotesCacheUtil.get(cache, key)
                if (cached.isNullOrBlank()) return@launch
                // A TypeToken keeps the generic list type, so Gson builds StockSimpleQuoteBean
                // elements rather than untyped maps.
                val listType = object : TypeToken<List<StockSimpleQuoteBean?>?>() {}.type
                val list = GsonInstrumentation.fromJson<List<StockSimpleQuoteBean?>?>(
                    Gson(),
                    cached,
                    listType
                )
                withContext(Dispatchers.Main) {
                    // Only a non-empty cached list touches the views. The expand state is then
                    // applied the same way the view model's ready listener applies it.
                    if (!list.isNullOrEmpty()) {
                        updateCryptoLinks(list)
                        container.setExpand(quoteExpanded)
                        container.toggle()
                    }
                }
            } catch (e: Exception) {
            }
        }
    }


    /**
     * Recalculates the AH premium locally from the shared last price. It does nothing when no
     * tag-3 card exists yet.
     */
    private fun updateAhPremium() {
        val view = container.findViewWithTag<AhView?>(3)
        view?.calculatePremium(globalVM.lastPrice.value)
    }

    /**
     * True when either the parent event code or the sub event code is present. A null bean gives
     * false.
     */
    private fun hasScheduleEvent(data: ScheduleBean?): Boolean {
        if (data == null) return false
        return data.parentsEventCode != null || data.subEventCode != null
    }

    /**
     * Reports an exposure only for tips whose redirectType is "63". The live id is read from the
     * JSON in redirectValue. If that value does not parse or has no "liveId", an empty id is sent.
     */
    private fun reportLiveTips(list: List<TipBean>) {
        for (bean in list) {
            if (TextFormatUtils.isEqualNonBlank(bean.redirectType, "63")) {
                val liveId = try {
                    JSONObject(bean.redirectValue).getString("liveId")
                } catch (e: Exception) {
                    ""
                }
                DetailEventStatistics.trackLiveDynamicExposure(
                    liveId, bean.showTipDesc,
                    "", stockCode, stockName
                )
            }
        }
    }

    /**
     * Inserts before the first child whose Int tag is larger. For example, adding 13 to the tags
     * [10, 12, 14] gives index 2. When no child is larger, -1 is passed as the index. Equal tags
     * go after the existing ones.
     */
    @Synchronized
    private fun addInfoItem(view: View, tag: Int) {
        val childViewCount = infoContainer.getContainerView().childCount
        var targetIndex = -1

        for (i in 0 until childViewCount) {
            val childView = infoContainer.getContainerView().getChildAt(i)
            val childTag = childView.tag
            if (childTag is Int && tag < childTag) {
                // 在当前 i 位置添加更合适
                targetIndex = i
                break
            }
        }
        infoContainer.addItem(view, targetIndex)
    }

    @Synchronized
    internal fun addContainerItem(view: View, tag: Int) {
        val childViewCount = container.getContainerView().childCount
        var targetIndex = -1

        // Example: with children [0, 3, "-08"], adding 4 skips 0 and 3, then stops at "-08"
        // because 4 < 8, so the target index is 2.
        for (i in 0 until childViewCount) {
            val childView = container.getContainerView().getChildAt(i)
            val childTag = childView.tag
            var start = false
            if (childTag is Int) {
                if (tag < childTag) {
                    start = true
                }
            } else if (childTag is String) {
                val realTag = childTag.last().toString().parseIntValue()
                if (tag < realTag) {
                    start = true
                }
            }
            if (start) {
                // 在当前 i 位置添加更合适
                targetIndex = i
                break
            }
        }
        container.addItem(view, targetIndex)
    }

    /**
     * 获取当前关联的期权品种
     */
    val optionSecurityCode: String?
        get() {
            // Reads the current LiveData value. Both getters return null until the option-relative
            // data has loaded.
            val bean: OptionRelatedStockBean? = centerVM.optionRelative.value
            return bean?.securityCode
        }

    /**
     * 获取当前关联的期权品种类型
     */
    val optionDataType: Int?
        get() {
            val bean: OptionRelatedStockBean? = centerVM.optionRelative.value
            // The bean holds dataType as text. It is converted with parseIntValue.
            return bean?.dataType?.let { it.parseIntValue() }
        }

    /**
     * 刷新整个center
     *
     */
    fun refreshCenter() {
        // First drops cards whose page settings have been switched off, then reloads everything.
        // Cards whose settings are still on are left for the observers to update or remove.
        if (!PageUtil.getBoolean("qt_key_future_link")) {
            // 期货联动
            removeContainerItemEndingWith(6)
        }
        if (!PageUtil.getBoolean("qt_key_tips")) {
            // 重要提示和日程提醒
            removeInfoItemByTag(14)
            removeInfoItemByTag(17)
        }
        if (!PageUtil.getBoolean("qt_key_position_change")) {
            // 成分股调整
            removeInfoItemByTag(12)
        }
        if (!PageUtil.isNewsNotClosedToday(centerVM.newsQueryCode)) {
            // 要闻速递
            removeInfoItemByTag(10)
        }
        if (!PageUtil.isCommunityNotClosedToday(stockCode)) {
            // 社区交流
            removeInfoItemByTag(11)
        }
        if (!PageUtil.getBoolean("qt_key_star_agency")) {
            // 明星机构调研
            removeInfoItemByTag(13)
        }
        if (!PageUtil.isOptionChangeEnabled()) {
            // 期权标的异动
            removeInfoItemByTag(18)
        }
        // Triggers all the view-model loads. Their results come back through the observers
        // registered in initData.
        centerVM.loadAllData()
        // The new-stock refresh and the AH, ADR and tips pruning apply only to primary stock
        // types. The removal by 17 here acts on the quote container, not the info container.
        if (TypeUtil.isPrimaryStockType(dataType)) {
            globalVM.refreshNewStock()
            // 如果关闭了ah，就进行移除
            if (!PageUtil.getBoolean("qt_key_ah")) {
                removeContainerItemByCode(3)
            }
            // 如果关闭了adr, 就进行移除
            if (!PageUtil.getBoolean("qt_key_adr")) {
                removeContainerItemByCode(4)
            }
            // 如果关闭了提示, 就进行移除
            if (!PageUtil.getBoolean("qt_key_tips")) {
                removeContainerItemByCode(17)
            }
        }
    }

    /**
     * A refresh that only concerns the stock quote skips reloading the center cards.
     */
    override fun notifyVisible(onlyRefreshStock: Boolean) {
        super.notifyVisible(onlyRefreshStock)
        if (onlyRefreshStock) {
            return
        }
        refreshCenter()
    }

    /**
     * Timer data loads on every tick. AH premium handling runs only for primary stock types with
     * the AH switch on.
     */
    override fun onTimingTick() {
        centerVM.loadTimerData()
        if (TypeUtil.isPrimaryStockType(dataType) && PageUtil.getBoolean("qt_key_ah")) {
            // For this market, users with real-time permission get the AH data from the view
            // model. Everyone else gets the premium recalculated locally from the last price.
            if (StockCodeUtils.isThirdMarket(dataType)) {
                // 三市ah。这里前端要判断准实时权限之后单独调用AH溢价
                if (QuotesPermission.instance.isRealtimeEnabled()) {
                    centerVM.refreshAhkDetailData()
                } else {
                    updateAhPremium()
                }
            }
            // Without real-time permission, the AH detail is still requested, with false. The
            // premium is then recalculated locally.
            if (StockCodeUtils.isHkMarket(dataType)) {
                // 前端如果有港股权限就直接调用接口，没有就自己本地算。
                if (QuotesPermission.instance.isRealtimeEnabled()) {
                    centerVM.refreshAhkDetailData()
                } else {
                    centerVM.refreshAhkDetailData(false)
                    updateAhPremium()
                }
            }
        }
    }

    /**
     * Set by the host to receive the new-stock bundle sent from initData.
     */
    fun setDataCallBack(dataCallBack: DataCallBack?) {
        this.dataCallBack = dataCallBack
    }

    override fun getLayoutRes(): Int {
        return R.layout.qt_fragment_detail_center
    }

    /**
     * Registers all observers with viewLifecycleOwner, so it must run after the view exists.
     * onViewCreated calls it after binding both containers. Each block follows the same pattern:
     * find the card by its tag, create and insert it if missing, otherwise rebind it, and remove
     * it when the data is empty.
     */
    fun initData() {
        centerVM.preQuotation.observe(viewLifecycleOwner) { bean ->
            val code = bean?.securityCode
            // A pre-market quote without a security code removes the tag-16 card.
            if (!code.isNullOrBlank()) {
                val preView = container.findViewWithTag<PreView>(16)
                if (preView == null) {
                    val newPreView = PreView(activity)
                    newPreView.tag = 16
                    newPreView.setData(bean)
                    addContainerItem(newPreView, 16)
                } else {
                    preView.setData(bean)
                }
            } else {
                removeContainerItemByCode(16)
            }
        }
        centerVM.optionSettlement.observe(viewLifecycleOwner) { optionSettles ->
            // 期权结算价异动和关联品种异动
            val bean = optionSettles?.firstOrNull { it?.settlementTickerFlag == false }
            val settleTickerBean = optionSettles?.firstOrNull { it?.settlementTickerFlag == true }
            if (bean != null) {
                var relativeView = container.findViewWithTag<OptionRelativeView>(0)
                if (relativeView == null) {
                    relativeView = OptionRelativeView(activity)
                    relativeView.tag = 0
                    relativeView.setData(bean)
                    addContainerItem(relativeView, 0)
                } else {
                    relativeView.setData(bean)
                }
            } else {
                removeContainerItemByCode(0)
            }
            if (settleTickerBean != null) {
                var optionSettleMentView =
                    container.findViewWithTag<OptionSettlementView>(1)
                if (optionSettleMentView == null) {
                    optionSettleMentView =
                        OptionSettlementView(activity)
                    optionSettleMentView.tag = 1
                    optionSettleMentView.setData(settleTickerBean)
                    addContainerItem(optionSettleMentView, 1)
                } else {
                    optionSettleMentView.setData(settleTickerBean)
                }
            } else {
                removeContainerItemByCode(1)
            }
        }
        centerVM.allRelative.observe(viewLifecycleOwner) { bean ->
            // 期权标的类型的相关品种，给期权用的
            bean?.let {
                if (bean.stockName.isNullOrBlank()) return@observe
                var relativeView = container.findViewWithTag<RelativeView>(2)
                if (relativeView == null) {
                    relativeView = RelativeView(activity)
                    relativeView.tag = 2
                    relativeView.setData(it)
                    addContainerItem(relativeView, 2)
                } else {
                    relativeView.setData(it)
                }
            }
        }
        centerVM.ahBean.observe(viewLifecycleOwner) {
            // 类型是AH股的溢价
            val ahBean = it.second
            if (!ahBean.premiumLimited.isNullOrBlank()) {
                var ahView = container.findViewWithTag<AhView>(3)
                if (ahView == null) {
                    ahView = AhView(activity)
                    // dataType is set before the first setData, so the new card can use it while
                    // binding.
                    ahView.dataType = dataType
                    ahView.tag = 3
                    ahView.setData(it.first, it.second)
                    addContainerItem(ahView, 3)
                } else {
                    ahView.setData(it.first, it.second)
                }
            }
        }
        centerVM.adrBean.observe(viewLifecycleOwner) {
            val adrViewBean = it.second
            // ADR data alone drives the tag-4 card. The tag-5 card also needs a fund type.
            if (adrViewBean.adrData != null) {
                var adrView = container.findViewWithTag<AdrView>(4)
                if (adrView == null) {
                    adrView = AdrView(activity)
                    adrView.dataType = dataType
                    adrView.stockCode = stockCode
                    adrView.tag = 4
                    adrView.setData(it.first, it.second)
                    addContainerItem(adrView, 4)
                } else {
                    adrView.setData(it.first, it.second)
                }
            } else {
                removeContainerItemByCode(4)
            }
            if (adrViewBean.hkHqData != null && TypeUtil.isFundType(
                    dataType
                )
            ) {
                var adrHkView = container.findViewWithTag<AdrStockView>(5)
                if (adrHkView == null) {
                    adrHkView = AdrStockView(activity)
                    adrHkView.dataType = dataType
                    adrHkView.stockCode = stockCode
                    adrHkView.tag = 5
                    adrHkView.setData(it.first, it.second)
                    addContainerItem(adrHkView, 5)
                } else {
                    adrHkView.setData(it.first, it.second)
                }
            } else {
                removeContainerItemByCode(5)
            }
        }
        centerVM.usWarrantBean.observe(viewLifecycleOwner) {
            val bean = it
            //美股窝轮
            val list = bean.hqData
            // An empty warrant list leaves any existing tag-7 card unchanged.
            if (!list.isNullOrEmpty()) {
                var view = container.findViewWithTag<UsWarrantView>(7)
                if (view == null) {
                    view = UsWarrantView(activity)
                    view.tag = 7
                    view.setData(bean)
                    addContainerItem(view, 7)
                } else {
                    view.setData(bean)
                }
            }
        }
        centerVM.tipList.observe(viewLifecycleOwner) {
            if (!it.isNullOrEmpty()) {
                // Copy of the tips that keeps only the untyped ones once the four special types
                // have been taken out. The source beans also get stockName written into them.
                val newTipList: MutableList<TipBean> = ArrayList(it)
                var positionTipListBean: TipBean? = null
                var starOrganizationTipListBean: TipBean? = null
                var communityTipListBean: TipBean? = null
                var newsTipListBean: TipBean? = null
                // The loop runs from the end, so when a type repeats, the last assignment comes
                // from the lowest index. For example, the types ["7","1","7","6"] give the news
                // card index 0, the position card index 3, and leave ["1"] for the tips card.
                for (i in it.indices.reversed()) {
                    var homeTipsBean = it[i]
                    homeTipsBean.stockName = stockName
                    when (homeTipsBean.tipType) {
                        "6" -> {
                            // remove works by equality and drops the first equal element in the
                            // copy.
                            newTipList.remove(homeTipsBean)
                            positionTipListBean = homeTipsBean
                        }

                        "8" -> {
                            newTipList.remove(homeTipsBean)
                            communityTipListBean = homeTipsBean
                        }

                        "7" -> {
                            newTipList.remove(homeTipsBean)
                            newsTipListBean = homeTipsBean
                        }

                        "11" -> {
                            newTipList.remove(homeTipsBean)
                            starOrganizationTipListBean = homeTipsBean
                        }
                    }
                }
                // 要闻速递
                if (newsTipListBean != null && PageUtil.isNewsNotClosedToday(centerVM.newsQueryCode)) {
                    updateNewsItem(newsTipListBean, 10)
                }
                // 社区交流
                if (communityTipListBean != null && PageUtil.isCommunityNotClosedToday(
                        stockCode
                    )
                ) {
                    updateNewsItem(communityTipListBean, 11)
                }
                // 成分股调整
                if (positionTipListBean != null && PageUtil.getBoolean("qt_key_position_change")) {
                    updateNewsItem(positionTipListBean, 12)
                }
                // 明星机构调研
                if (starOrganizationTipListBean != null && PageUtil.getBoolean("qt_key_star_agency")) {
                    updateNewsItem(starOrganizationTipListBean, 13)
                }
                // 其他tips
                if (newTipList.isNotEmpty() && PageUtil.getBoolean("qt_key_tips")) {
                    var tipView = infoContainer.findViewWithTag<TipView>(14)
                    if (tipView == null) {
                        tipView = TipView(activity)
                        tipView.dataType = dataType
                        tipView.name = stockName
                        tipView.tag = 14
                        tipView.setData(newTipList)
                        addInfoItem(tipView, 14)
                    } else {
                        tipView.setData(newTipList)
                    }
                }
                // The live tips are reported from the full original list, including the typed
                // entries taken out above.
                reportLiveTips(it)
            }
        }
        centerVM.optionChangeBean.observe(viewLifecycleOwner) {
            // 期权标的异动
            var canShow = false
            val allList = it.data
            if (!allList.isNullOrEmpty()) {
                // Only the first entry is used. A null first entry removes the tag-18 card.
                val bean = allList[0]
                if (bean == null) {
                    removeInfoItemByTag(18)
                    return@observe
                }

                val strategyData = bean.strategyData
                val tradeDate = bean.tradeDate
                // Works out the current date in the trade's time zone as "yyyy-MM-dd HH:mm:ss".
                // The first 10 characters give the day, which must equal tradeDate. Otherwise the
                // card is removed.
                val timeZone =
                    tradeDate.getTimeZone("yyyy-MM-dd HH:mm:ss")
                val date = DateUtil2.convertTimeZone(
                    DateUtil2.formatNow(
                        "yyyy-MM-dd HH:mm:ss"
                    ), "yyyy-MM-dd HH:mm:ss", timeZone
                )
                if (tradeDate != TextFormatUtils.substringRange(date, 0, 10)) {
                    removeInfoItemByTag(18)
                    return@observe
                }
                // For US options, the card is shown only if some strategy entry has this page's
                // stock code.
                if (MarketTypeChecker.isUsOption(dataType.toString())) {
                    for (b in strategyData!!) {
                        if (b.securityCode == stockCode) {
                            canShow = true
                        }
                    }
                    if (!canShow) {
                        removeInfoItemByTag(18)
                        return@observe
                    }
                }
                var optionItemView = infoContainer.findViewWithTag<OptionChangeItemView>(18)
                if (optionItemView == null) {
                    optionItemView =
                        OptionChangeItemView(activity)
                    optionItemView.dataType = dataType
                    optionItemView.name = stockName
                    optionItemView.code = it.securityCode
                    // showInType is 0 when the host activity is a ScrollStockUI, and 1 otherwise.
                    optionItemView.showInType = if (getActivity() is ScrollStockUI) 0 else 1
                    optionItemView.tag = 18
                    optionItemView.setData(bean)
                    addInfoItem(optionItemView, 18)
                } else {
                    optionItemView.setData(bean)
                }

            } else {
                removeInfoItemByTag(18)
            }
        }
        centerVM.hkRightsIssueBean.observe(viewLifecycleOwner) {
            // A null bean, or a dataType of 0, removes the tag-9 card.
            if (it != null && it.dataType != 0) {
                var rightsIssueView = container.findViewWithTag<RelativeView>(9)
                if (rightsIssueView == null) {
                    rightsIssueView = RelativeView(activity)
                    rightsIssueView.tag = 9
                    rightsIssueView.setData(it)
                    addContainerItem(rightsIssueView, 9)
                } else {
                    rightsIssueView.setData(it)
                }
            } else {
                removeContainerItemByCode(9)
            }
        }
        // The flow is collected only while the fragment is at least STARTED. Collection restarts
        // each time it returns to that state.
        ScopeConfig.launchRepeatOnLifecycle(this, Lifecycle.State.STARTED) {
            globalVM.newStockBean.collect {
                // 新股申购
                var newStockView = container.findViewWithTag<NewStockView>(19)
                if (newStockView == null) {
                    newStockView = NewStockView(activity)
                    newStockView.name = stockName
                    newStockView.code = stockCode
                    newStockView.tag = 19
                    newStockView.setData(it)
                    addContainerItem(newStockView, 19)
                } else {
                    newStockView.setData(it)
                }
                // Each emission forwards the IPO status, id and trade status to the callback under
                // the keys "IPOSTATUS", "ID" and "TRADESTATUS".
                dataCallBack?.let { callback ->
                    val bundle = Bundle()
                    bundle.putString("IPOSTATUS", it.status)
                    bundle.putString("ID", it.id)
                    bundle.putString("TRADESTATUS", it.tradeStatus)
                    callback.onData(bundle)
                }
            }
        }
        centerVM.coolingPeriodBean.observe(viewLifecycleOwner) {
            // 冷静期
            updateCoolingPeriod(it)
        }
        centerVM.scheduleBean.observe(viewLifecycleOwner) {
            // 公司日程提醒
            if (it == null || it.content.isNullOrBlank() || !hasScheduleEvent(it)) {
                removeInfoItemByTag(17)
                return@observe
            }
            var scheduleView = infoContainer.findViewWithTag<CorporateScheduleView?>(17)
            if (scheduleView == null) {
                scheduleView = CorporateScheduleView(activity)
                scheduleView.tag = 17
                scheduleView.setData(it)
                addInfoItem(scheduleView, 17)
            } else {
                scheduleView.setData(it)
            }
        }
        centerVM.futureLink.observe(viewLifecycleOwner) {
            // 期货联动
            if (!it.isNullOrEmpty() && PageUtil.getBoolean("qt_key_future_link")) {

                // Each contract's card is keyed by its stock code plus "6". Contracts without
                // quote permission lose only their own card. Cards for codes absent from the new
                // list are not touched here.
                for (bean in it) {
                    if (QuoteRefreshHelper.hasQuotePermission(bean.dataType, bean.stockCode)) {
                        var futureLinkView = container.findViewWithTag<FutureLinkView>(
                            bean.stockCode + "6"
                        )
                        if (futureLinkView == null) {
                            futureLinkView = FutureLinkView(activity)
                            futureLinkView.tag = bean.stockCode + "6"
                            futureLinkView.setData(bean)
                            addContainerItem(futureLinkView, 6)
                        } else {
                            futureLinkView.setData(bean)
                        }
                    } else {
                        removeContainerItemByTag(bean.stockCode + "6")
                    }

                }
            } else {
                // With an empty list or the switch off, this removes every view whose tag ends in 6.
                removeContainerItemEndingWith(6)
            }
        }
        centerVM.cryptoLink.observe(viewLifecycleOwner) {
            // 联动加密货币
            updateCryptoLinks(it)
        }

    }

    /**
     * Registers with EventBus for the whole fragment lifetime. onDestroy unregisters it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusHelper.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
        // Releases the view model's own resources after unregistering.
        centerVM.onDestroy()
    }

    /**
     * Pull-to-refresh performs the same full reload as becoming visible.
     */
    override fun onPtrRefresh() {
        refreshCenter()
    }

    /**
     * Delivered on the main thread, so it can change views directly. Events for other stocks are
     * ignored. TextUtils.equals also treats two nulls as equal.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveCoolingPeriod(periodBean: CoolingPeriodBean) {
        if (TextUtils.equals(periodBean.stockCode, stockCode)) {
            updateCoolingPeriod(periodBean)
        }

    }

    /**
     * The order matters here. The view model is initialised with the arguments first, then the
     * containers are bound, then the loads start in refreshCenter. The observers are attached in
     * initData after the loads start. LiveData still delivers its latest value when an observer is
     * attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        centerVM.init(stockCode, stockName, dataType)
        container = view.findViewById(R.id.container)
        infoContainer = view.findViewById(R.id.infoContainer)
        // Both containers start expanded unless the user has collapsed them before.
        quoteExpanded = SpKeys.instance.getBoolean("qt_center_quote_scale", true)
        infoExpanded = SpKeys.instance.getBoolean("qt_center_info_scale", true)
        // Each click flips the state, saves it, and applies it right away.
        container.setStudyClickListener {
            quoteExpanded = !quoteExpanded
            SpKeys.instance.put("qt_center_quote_scale", quoteExpanded)
            container.setExpand(quoteExpanded)
        }
        infoContainer.setStudyClickListener {
            infoExpanded = !infoExpanded
            SpKeys.instance.put("qt_center_info_scale", infoExpanded)
            infoContainer.setExpand(infoExpanded)
        }

        refreshCenter()
        initData()
        // When the view model reports that its data is ready, the saved expand state is applied
        // and the container is toggled.
        centerVM.setOnReadyListener {
            container.setExpand(quoteExpanded)
            container.toggle()
        }
        centerVM.setOnInfoReadyListener {
            infoContainer.setExpand(infoExpanded)
            infoContainer.toggle()
        }
        // Run last, so the containers are bound before the cached crypto cards are added.
        initCryptoCache()
    }

    /**
     * Reads the keys written by newInstance. A missing "stock_type" gives 0.
     */
    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        stockCode = args.getString("stock_code")
        dataType = args.getInt("stock_type")
        stockName = args.getString("stock_name")
        FontManager.setFontModuleQuoteFragment(this)
        return super.parseArgs(context, args)
    }

    companion object {
        /**
         * Packs the three values into the arguments bundle, from which parseArgs restores them.
         */
        fun newInstance(
            stockCode: String?, dataType: Int,
            stockName: String?
        ): DetailCenterFragment {
            val args = Bundle()
            args.putString("stock_code", stockCode)
            args.putInt("stock_type", dataType)
            args.putString("stock_name", stockName)
            val fragment = DetailCenterFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
