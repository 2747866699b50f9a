/*
 * Backs the stock-position list for one exchange type. It turns the dispatcher's request-state
 * stream into load-status values, keeps per-row expand and hide state, and reshapes position UI
 * models for display or for building orders. The presenters and dispatcher come lazily from Koin,
 * and both presenters are bound to this view model's coroutine scope. In order-placing mode the
 * hide state lives only in memory and is never written to PositionVisibilityCache.
 */
package com.dordevo.trade.account.security.asset.positions.stock.vm

import androidx.lifecycle.viewModelScope
import com.hs.kmp.trade.account.common.presentation.RequestStateEvent
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.trade.account.securityaccount.presentation.EyeStateManager
import com.hs.kmp.trade.account.securityaccount.presentation.asset.SecurityAssetPresenter
import com.hs.kmp.trade.account.securityaccount.presentation.asset.SecurityDataDispatcher
import com.hs.kmp.trade.account.securityaccount.presentation.asset.StockPositionPresenter
import com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel.SecurityPositionCountsUiModel
import com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel.StockPositionUiModel
import com.dordevo.global.application.HsApplication
import com.dordevo.trade.account.positionset.vm.StockPositionSetVM
import com.dordevo.trade.account.security.asset.positions.PositionVisibilityCache
import com.dordevo.trade.account.security.asset.positions.PositionVisibilityHelper
import com.dordevo.trade.common.ext.normalizeValue
import com.dordevo.trade.common.ext.normalizeWithoutPercent
import com.dordevo.trade.positions.account.bean.ShareOrderBean
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import com.draledor.stock.ext.setValueAnyway
import com.draledor.viewmodel.InitLoadVM
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class StockPositionsVM(
    private val isPlaceOrderModel: Boolean,
    /** 当前列表绑定的交易所类型 */
    val exchangeType: String
) : LoadDataVM(HsApplication.getInstance()), KoinComponent {
    val presenter by inject<StockPositionPresenter> {
        parametersOf(
            exchangeType,
            viewModelScope
        )
    }
    private val assetpresenter by inject<SecurityAssetPresenter> {
        parametersOf(
            viewModelScope
        )
    }
    private val dispatcher by inject<SecurityDataDispatcher>()
    /** 区段展开状态，key=stockCode/rowKey */
    val sectionExpandStateMap = mutableMapOf<String, Boolean>()
    /** 持仓隐藏状态，下单模式下不读写缓存 */
    private val visibilityMap = if (isPlaceOrderModel) mutableMapOf<String, Boolean>() else
        PositionVisibilityCache.getMapByScope("key_stock_hide", exchangeType)

    /**
     * The condition lambda is always true in order-placing mode and otherwise follows
     * EyeStateManager.isOpenEye. The save lambda skips the cache in that mode, which keeps
     * persistVisibility from writing anything there.
     */
    val visibilityHelper = PositionVisibilityHelper(
        visibilityMap,
        { isPlaceOrderModel || EyeStateManager.isOpenEye.value },
        {
            if (!isPlaceOrderModel) {
                PositionVisibilityCache.cacheMapByScope(it, "key_stock_hide", exchangeType)
            }
        }
    )

    init {
        // Collection starts at construction, so every event emitted for this exchange type while
        // the view model lives updates loadStatusLiveData.
        observeLoadStatus()
    }

    private fun observeLoadStatus() {
        viewModelScope.launch {
            dispatcher.requestStateFlow(exchangeType).collect { event ->
                when (event) {
                    is RequestStateEvent.Loading -> {
                        // After any earlier success, a new Loading event leaves the current status
                        // in place, so a background refresh does not swap shown rows for a loading
                        // state.
                        if (event.hasSucceededOnce) return@collect
                        setValueAnyway(loadStatusLiveData, InitLoadVM.LoadStatus(1))
                        HSKLog.d("showLoadStatus", "onRefresh loading; exchangeType=$exchangeType")
                    }
                    is RequestStateEvent.Success -> {
                        setValueAnyway(loadStatusLiveData, InitLoadVM.LoadStatus(2))
                        HSKLog.d("showLoadStatus", "请求成功; exchangeType=$exchangeType")
                        // An empty result posts two values in a row, 2 then 4, so the final status
                        // is 4.
                        if (event.isNoData) {
                            setValueAnyway(loadStatusLiveData, InitLoadVM.LoadStatus(4))
                            HSKLog.d("showLoadStatus", "暂无持仓; exchangeType=$exchangeType")
                        }
                    }
                    is RequestStateEvent.Failure -> {
                        // Failure sets status 3 only when no request has ever succeeded; later
                        // failures keep the last successful status.
                        if (event.hasSucceededOnce) return@collect
                        setValueAnyway(loadStatusLiveData, InitLoadVM.LoadStatus(3))
                        HSKLog.d("StockPositionsVM", "请求失败; exchangeType=$exchangeType")
                    }
                }
            }
        }
    }

    fun persistVisibility() {
        visibilityHelper.persist()
    }

    fun refreshSilently() {
        // The exchange type is handed to the asset presenter before the timer restarts, whereas
        // reloadPositions only restarts the timer.
        assetpresenter.updateExchangeTypeSilently(exchangeType)
        assetpresenter.startRefreshTimer()
    }

    fun reloadPositions() {
        assetpresenter.startRefreshTimer()
    }

    fun flatListForShow(list: List<StockPositionUiModel>): List<StockPositionUiModel> =
        StockPositionRows.flatten(list, visibilityHelper)

    /** 字段排序列表 */
    fun getFieldSort(): List<String> = StockPositionSetVM.getOrders()

    /**
     * Flattens one level only: a row with a non-empty relationPositions list is replaced by those
     * children, while a null or empty list keeps the row itself. For example, [A(B, C), D] becomes
     * [B, C, D], and grandchildren stay nested.
     */
    fun getPositionsWithRemoveSection(positions: List<StockPositionUiModel>): List<StockPositionUiModel> {
        val result = mutableListOf<StockPositionUiModel>()
        positions.forEach {
            it.relationPositions?.takeIf { it.isNotEmpty() }?.let {
                result.addAll(it)
            } ?: run {
                result.add(it)
            }
        }
        return result
    }

    fun getSelectedPositionRawCountText(countsUiModel: SecurityPositionCountsUiModel): String? {
        // Returns null when the counts model has no entry for this exchange type; otherwise it
        // returns the plain decimal text, so 3 becomes "3".
        val count = countsUiModel.getCount(exchangeType) ?: return null
        return count.toString()
    }

    fun getSelectedPositionCountsUiFlow(): MutableStateFlow<SecurityPositionCountsUiModel> {
        return dispatcher.positionCountsUiFlow
    }

    override fun loadInitData() {}

    override fun refreshData() {

    }

    fun hideAndReSort(positions: List<StockPositionUiModel>): List<StockPositionUiModel> {
        return StockPositionRows.hideAndSort(positions, visibilityHelper)
    }

    fun isMarginAccountFlow(): StateFlow<Boolean> {
        return dispatcher.isMarginAccountFlow
    }

    fun setSectionUnfoldStatus(list: List<StockPositionUiModel>): List<StockPositionUiModel> {
        return list.map { it ->
            val key =
                if (it.isComboHeader)
                    it.rowKey
                else it.stockCode.orEmpty()
            // Only section-style rows and combo headers read a stored flag, which is null when the
            // key was never set; every other row gets null. Combo headers are keyed by rowKey, and
            // all other rows by stockCode, with a null code treated as "".
            val unfold = if (it.isSectionStyle || it.isComboHeader) sectionExpandStateMap[key] else null
            // Each row is copied and its children are handled recursively by the same rules, so
            // the input list is not changed.
            it.copy(
                unfolded = unfold,
                relationPositions = it.relationPositions?.let { setSectionUnfoldStatus(it) }
            )
        }
    }

    companion object {
        fun convert(bean: StockPositionUiModel, dataType: Int): ShareOrderBean {
            val orderBean = ShareOrderBean()
            // A combo header's name becomes its display name and display code joined by one space,
            // for example "Name CODE".
            orderBean.stockName = if (bean.isComboHeader) "${bean.comboDisplayName} ${bean.comboDisplayCode}" else bean.stockName
            orderBean.stockCode = bean.stockCode
            orderBean.exchangeType = bean.exchangeType
            orderBean.dataType = dataType
            orderBean.lastPrice = bean.lastPrice.normalizeValue()
            orderBean.incomeRatio = bean.positionPLRatio.normalizeWithoutPercent()
            // A combo header with a blank raw ratio clears the ratio, even when the formatted text
            // produced a value.
            if (bean.isComboHeader && bean.positionPLRatioRaw.isNullOrBlank()) {
                orderBean.incomeRatio = null
            }
            orderBean.costPrice = bean.costPrice.normalizeValue()
            orderBean.incomeBalance = bean.positionPL.normalizeValue()
            orderBean.currentAmount = bean.positionQuantity.normalizeValue()
            // A missing raw status becomes 0, and a today P/L that is null or not numeric becomes
            // 0.0.
            orderBean.positionStatus = bean.positionStatusRaw ?: 0
            orderBean.todayIncomeDouble = bean.todayPL.normalizeValue()?.toDoubleOrNull() ?: 0.0
            return orderBean
        }
    }
}
