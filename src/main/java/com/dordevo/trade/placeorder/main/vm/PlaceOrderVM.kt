/*
 * Builds the place-order screen's state from fragment arguments and tracks mainland trading
 * restrictions. parseArguments must run first: it fills entrustOrder and bringInNewOrderParams,
 * picks a combo direction and passes it to logic. prepareBringInStock can then swap a US option
 * custom combo code for its resolved unique code. queryMainlandRestriction runs a single coroutine
 * that fills mainlandRestrictionState, and awaitMainlandRestrictionParams waits for it before
 * reading order params. mapMainlandRestrictionButtons combines restriction, position status and
 * crypto sellable values into button enablement and alpha.
 */
package com.dordevo.trade.placeorder.main.vm

import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.hs.kmp.biz.quote.option.OptionComboDisplayUtil
import com.hs.kmp.biz.quote.option.OptionComboStrategyResolver
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.trade.execution.component.combodirection.ComboDirection
import com.hs.kmp.trade.execution.component.combodirection.ComboDirectionResolver
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.trade.common.enums.DataTypeStrategy
import com.dordevo.trade.common.mainland.MainlandRestrictionCoordinator
import com.dordevo.trade.common.mainland.MainlandRestrictionUiState
import com.dordevo.trade.common.mainland.MainlandRestrictionUiStateMapper
import com.dordevo.trade.common.mainland.PlaceOrderButtonUiState
import com.dordevo.trade.placeorder.component.submitbutton.SubmitButtonUtils
import com.dordevo.trade.placeorder.component.submitbutton.buysell.BuySellOwner
import com.draledor.common.tools.parseIntValue
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import common.json.JsonParser
import java.util.Objects
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PlaceOrderVM(application: Application) : LoadDataVM(application) {
    /**
     * Built on viewModelScope, so its coroutines are cancelled together with this view model.
     */
    val logic: PlaceOrderAndroidLogic = PlaceOrderAndroidLogic(this.viewModelScope, BuySellOwner())

    /**
     * The latest restriction query; each new query cancels it, and awaitMainlandRestrictionParams
     * joins it.
     */
    private var restrictionJob: Job? = null

    /**
     * 带入参数（封装后的参数源）
     */
    @Suppress("MemberVisibilityCanBePrivate")
    lateinit var bringInNewOrderParams: BringInNewOrderParams
        private set

    var entrustOrder: EntrustOrderNewBean? = null
        private set

    /**
     * True for a US option custom combo with no entrust order whose direction could not be
     * resolved from the code; prepareBringInStock then returns without resolving.
     */
    var unresolvedCombo: Boolean = false
        private set

    /**
     * Where the page was opened from; the value 10 is what isFromPositionPage treats as the
     * position page.
     */
    var placeOrderFrom: Int = 0
        private set

    var bringInFlag = false

    /**
     * Whether the extra bundle carried a recognised combo_entrust_bs, so prepareBringInStock keeps
     * that direction instead of deriving one from the resolved code.
     */
    private var hasComboExtraDirection = false

    /**
     * Starts unrestricted, so the buttons stay usable until a query finishes.
     */
    private val mutableRestrictionState =
        MutableLiveData(MainlandRestrictionUiState.unrestricted())
    val mainlandRestrictionState: LiveData<MainlandRestrictionUiState> = mutableRestrictionState
    private val mutablePositionStatus = MutableLiveData<Int?>(null)
    val mainlandRestrictionPositionStatus: LiveData<Int?> = mutablePositionStatus
    private val mutableCryptoSellable = MutableLiveData<String?>(null)
    val mainlandRestrictionCryptoSellable: LiveData<String?> = mutableCryptoSellable

    /**
     * 从 Bundle 中读取 data_type，缺省为 10000。
     */
    private fun readDataType(arguments: Bundle?): Int = arguments?.getInt("data_type", 10000) ?: 10000

    private fun isFromPositionPage(): Boolean = placeOrderFrom == 10

    fun parseArguments(arguments: Bundle?) {
        placeOrderFrom = arguments?.getInt("place_order_from") ?: 0
        bringInFlag = false

        val orderJson = arguments?.getString("stock_info")
        this.entrustOrder = orderJson?.let {
            JsonParser.parseObjectWithDefaults(it, EntrustOrderNewBean::class.java)
        }

        val dataType = readDataType(arguments)
        val extra = arguments?.getBundle("palace_order_extra")
        val originalCode = arguments?.getString("stock_code")
        val isUsOptionCustomCombo = MarketTypeChecker.isUsOptionCompose(dataType.toString())
        // Resolve only a custom combo that is not an existing order, e.g. a combo data type with
        // no stock_info gives true.
        val needResolve = isUsOptionCustomCombo && this.entrustOrder == null
        val resolvedCombo = if (needResolve) {
            ComboDirectionResolver.resolveDirection(originalCode)
        } else null
        this.unresolvedCombo = needResolve && resolvedCombo == null
        val hasComboExtraDirection =
            ComboDirection.from(extra?.getInt("combo_entrust_bs", 0)) != null
        // 仅在已解析出组合方向时，才用 extra 中的方向覆盖
        val comboDirection = if (resolvedCombo == null) {
            null
        } else {
            ComboDirection.from(extra?.getInt("combo_entrust_bs", 0)) ?: resolvedCombo
        }
        this.hasComboExtraDirection = hasComboExtraDirection
        val displayName = if (isUsOptionCustomCombo) {
            OptionComboDisplayUtil.buildDisplayNameForNative(originalCode)
        } else {
            arguments?.getString("stock_name")
        }
        // For a combo the quantity is the group count, defaulting to 1, instead of the
        // entrust_quantity string.
        bringInNewOrderParams = BringInNewOrderParams(
            stockCode = originalCode,
            stockName = displayName,
            dataType = dataType.toString(),
            stockType = DataTypeStrategy.getStrategyByType(dataType),
            entrustPrice = extra?.getString("entrust_price"),
            entrustPriceType = extra?.getInt("entrust_price_type"),
            entrustQuantity = if (comboDirection != null) comboGroupCount(extra).toString() else extra?.getString("entrust_quantity"),
            showBuyBtn = extra?.getBoolean("show_buy_btn", true),
            comboDirection = comboDirection
        )
        // 1 when an order was parsed from stock_info, 0 otherwise.
        logic.bringInParamOwner.orderCreateType = if (entrustOrder != null) 1 else 0
        // Set in a coroutine; with no direction from the arguments it falls back to one derived
        // from the entrust order's buy/sell flag.
        viewModelScope.launch {
            logic.setValueComboDirection(
                bringInNewOrderParams.comboDirection ?: resolveComboDirection()
            )
        }
    }

    /**
     * Null unless an entrust order with entrustBs exists and the data type is a US option combo; a
     * long buy maps to BUY and every other flag to SELL.
     */
    private fun resolveComboDirection(): ComboDirection? {
        val entrustBs = entrustOrder?.entrustBs ?: return null
        if (!MarketTypeChecker.isUsOptionCompose(bringInNewOrderParams.dataType)) {
            return null
        }
        return if (SubmitButtonUtils.isLongBuy(entrustBs.parseIntValue())) {
            ComboDirection.BUY
        } else {
            ComboDirection.SELL
        }
    }

    /**
     * A missing or non-positive count becomes 1, e.g. 3 stays 3, 0 becomes 1, and a null bundle
     * gives 1.
     */
    private fun comboGroupCount(extra: Bundle?): Int =
        extra?.getInt("combo_group_count", 0)?.takeIf { it > 0 } ?: 1

    private fun resetRestrictionState() {
        mutableRestrictionState.value = MainlandRestrictionUiState.unrestricted()
    }

    fun setCryptoSellable(longCloseAvailable: String?) {
        mutableCryptoSellable.value = longCloseAvailable
    }

    fun setPositionStatus(positionStatus: Int?) {
        Objects.toString(Thread.currentThread().stackTrace[3])
        mutablePositionStatus.value = positionStatus
    }

    /**
     * Waits for any running query so callers read params from a finished check; the map is empty
     * when no state or params are present.
     */
    suspend fun awaitMainlandRestrictionParams(): Map<String, String> {
        restrictionJob?.join()
        return mutableRestrictionState.value?.paramsForOrder.orEmpty()
    }

    /**
     * 补齐带入参数的最终组合代码。
     */
    suspend fun prepareBringInStock() {
        // Snapshot kept so that, after the resolver call, the code can tell whether parseArguments
        // has replaced the params in the meantime.
        val params = bringInNewOrderParams
        if (entrustOrder != null ||
            unresolvedCombo ||
            !MarketTypeChecker.isUsOptionCompose(params.dataType)
        ) {
            return
        }
        val resolvedCode = OptionComboStrategyResolver()
            .resolveCustomComboUniqueCode(params.stockCode)
        // Update only when the params are still the same instance and the resolved code differs; a
        // direction from the extra bundle wins over one derived from the new code.
        if (bringInNewOrderParams === params && resolvedCode != params.stockCode) {
            val comboDirection = if (hasComboExtraDirection) {
                params.comboDirection
            } else {
                ComboDirectionResolver.resolveDirection(resolvedCode)
            }
            bringInNewOrderParams = params.copy(
                stockCode = resolvedCode,
                stockName = OptionComboDisplayUtil.buildDisplayNameForNative(resolvedCode),
                comboDirection = comboDirection
            )
            logic.setValueComboDirection(comboDirection)
        }
    }

    fun queryMainlandRestriction(context: Context) {
        // Cancel the previous query and reset to unrestricted first, so a stale result cannot
        // overwrite the state and bring-in flows stay unrestricted.
        restrictionJob?.cancel()
        resetRestrictionState()
        if (logic.isBringInParam()) {
            return
        }
        restrictionJob = viewModelScope.launch {
            mutableRestrictionState.value = MainlandRestrictionCoordinator.checkRestriction(context)
        }
    }

    /**
     * Clears only position status and crypto sellable; the restriction state itself is left as it
     * is.
     */
    fun clearRestrictionValues() {
        mutablePositionStatus.value = null
        mutableCryptoSellable.value = null
    }

    /**
     * True when a non-blank code was brought in or an entrust order exists; bringInNewOrderParams
     * is lateinit, so parseArguments must have run before this.
     */
    fun hasOrderTarget(): Boolean = bringInNewOrderParams.stockCode.isNullOrBlank().not() || entrustOrder != null

    fun mapMainlandRestrictionButtons(
        originalBuyEnabled: Boolean,
        originalSellEnabled: Boolean,
        originalBuyAlpha: Float,
        originalSellAlpha: Float
    ): PlaceOrderButtonUiState {
        // A null state counts as not restricted.
        val restricted = mutableRestrictionState.value?.isRestricted == true
        return MainlandRestrictionUiStateMapper.mapPlaceOrderButtons(
            restricted = restricted,
            positionStatus = mutablePositionStatus.value,
            fromCoveredStrategy = isFromPositionPage(),
            isCrypto = MarketTypeChecker.isCrypto(logic.dataType),
            cryptoLongCloseAvailable = mutableCryptoSellable.value,
            originalBuyEnabled = originalBuyEnabled,
            originalSellEnabled = originalSellEnabled,
            originalBuyAlpha = originalBuyAlpha,
            originalSellAlpha = originalSellAlpha
        )
    }

    companion object
}
