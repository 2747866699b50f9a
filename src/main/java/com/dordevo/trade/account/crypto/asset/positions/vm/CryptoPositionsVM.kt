/*
 * Backs the crypto positions screen. Koin lazily supplies two presenters bound to viewModelScope
 * and a shared dispatcher. Construction starts collecting the dispatcher's request-state flow
 * through LoadStatusCollector, which writes numeric status codes to loadStatusLiveData. Row
 * visibility lives in a per-scope cached map that PositionVisibilityHelper writes back when
 * refreshVisibility is called, and the companion convert turns a position UI model into a
 * ShareOrderBean.
 */
package com.dordevo.trade.account.crypto.asset.positions.vm

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.trade.account.crypto.presentation.CryptoAssetPresenter
import com.hs.kmp.trade.account.crypto.presentation.CryptoDataDispatcher
import com.hs.kmp.trade.account.crypto.presentation.CryptoPositionPresenter
import com.hs.kmp.trade.account.crypto.presentation.uimodel.CryptoPositionUiModel
import com.hs.kmp.trade.account.securityaccount.presentation.EyeStateManager
import com.dordevo.trade.account.security.asset.positions.PositionVisibilityCache
import com.dordevo.trade.account.security.asset.positions.PositionVisibilityHelper
import com.dordevo.trade.common.ext.normalizeValue
import com.dordevo.trade.common.ext.normalizeWithoutPercent
import com.dordevo.trade.positions.account.bean.ShareOrderBean
import com.draledor.common.tools.StringUtils2
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import com.draledor.stock.ext.setValueAnyway
import com.draledor.viewmodel.InitLoadVM
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class CryptoPositionsVM(application: Application) : LoadDataVM(application), KoinComponent {
    /**
     * Each presenter receives viewModelScope as its Koin parameter, and the inject delegates
     * resolve on first access, not at construction.
     */
    val presenter: CryptoPositionPresenter by inject { parametersOf(viewModelScope) }
    private val assetPresenter: CryptoAssetPresenter by inject { parametersOf(viewModelScope) }
    val dispatcher: CryptoDataDispatcher by inject()

    /**
     * The scope pair "key_crypto_hide" plus the CRYPTO_HBL code must match the pair in the persist
     * lambda below, or visibility would be saved under a different scope than it is read from.
     */
    private val visibilityMap: MutableMap<String, Boolean> = PositionVisibilityCache.getMapByScope(
        "key_crypto_hide",
        ExchangeType.CRYPTO_HBL.code,
    )

    /**
     * Passing a lambda lets the helper read EyeStateManager.isOpenEye when it needs it instead of
     * a value fixed here.
     */
    val visibilityHelper = PositionVisibilityHelper(
        visibilityMap,
        { EyeStateManager.isOpenEye.value },
        { PositionVisibilityCache.cacheMapByScope(it, "key_crypto_hide", ExchangeType.CRYPTO_HBL.code) },
    )

    private fun observeLoadStatus() {
        viewModelScope.launch {
            // collect suspends until viewModelScope is cancelled, and every event goes to this
            // single collector instance.
            dispatcher.requestStateFlow.collect(LoadStatusCollector(this@CryptoPositionsVM))
        }
    }

    fun refreshVisibility() { visibilityHelper.persist() }
    fun refreshAssets() { assetPresenter.start() }

    /**
     * Only cancels the asset presenter's timer; the presenter is started through refreshAssets.
     */
    fun loadAssets() { assetPresenter.cancelAssetTimer() }

    override fun loadInitData() { loadStatusLiveData.setValueAnyway(InitLoadVM.LoadStatus(1)) }
    override fun refreshData() {}

    /**
     * Placed after all property declarations so the dispatcher delegate exists before
     * observeLoadStatus reads it, since Kotlin runs initializers and init blocks in textual order.
     */
    init { observeLoadStatus() }

    companion object {
        /**
         * dataType is copied as given, and prices, PL and quantity pass through normalizeValue
         * while the PL ratio uses normalizeWithoutPercent. todayPL is normalized and then parsed
         * to a Double with StringUtils2.parseDoubleOrZero.
         */
        fun convert(bean: CryptoPositionUiModel, dataType: Int): ShareOrderBean {
            return ShareOrderBean().apply {
                stockName = bean.stockName
                stockCode = bean.stockCode
                exchangeType = bean.exchangeType
                this.dataType = dataType
                lastPrice = bean.lastPrice.normalizeValue()
                incomeRatio = bean.positionPLRatio.normalizeWithoutPercent()
                costPrice = bean.costPrice.normalizeValue()
                incomeBalance = bean.positionPL.normalizeValue()
                currentAmount = bean.positionQuantity.normalizeValue()
                todayIncomeDouble = StringUtils2.parseDoubleOrZero(bean.todayPL.normalizeValue())
            }
        }
    }
}
