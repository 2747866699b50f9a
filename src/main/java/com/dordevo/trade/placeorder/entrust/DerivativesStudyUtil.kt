/*
 * Decides whether a stock needs a derivatives or virtual-currency questionnaire before trading,
 * and shows prompt dialogs whose evaluate button opens the matching web page. The stock-type lists
 * come from the trade finance API, are saved through SpUtils and are held in two in-memory fields.
 * preloadData fills both caches, and the checks read saved values when memory is empty. Tapping
 * evaluate sets a pending flag, which showPendingStudyTips later clears while refreshing the
 * matching customer info.
 */
package com.dordevo.trade.placeorder.entrust

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import api2.TradeApiFactory
import com.dordevo.lib.basekit.utils.SpUtils
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.common.utils.UserCustomerInfoUtil
import com.dordevo.trade.common.utils.isUSWarrant
import com.dordevo.trade.placeorder.entrust.bean.StockData
import com.draledor.controls.dialog.DialogWidget
import com.draledor.stock.config.getH5Url
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.db.StockBean
import common.json.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import router.ProviderHub

object DerivativesStudyUtil {
    /**
     * Set only from the evaluate buttons, and read and reset only by showPendingStudyTips.
     */
    private var pendingDerivativesStudy = false
    private var pendingVirtualCurrencyStudy = false

    // 缓存的衍生品dataType数据
    private var derivativesTypes: List<String>? = null

    // 缓存的虚拟币数据
    private var virtualCurrencyData: List<StockData>? = null

    private fun onDerivativesStudyClicked(context: Context, dialog: DialogWidget, view: View) {
        pendingDerivativesStudy = true
        ProviderHub.openLiveUrl(context, getH5Url("QN_DERIVATIVES_TEACHING"))
        dialog.dismiss()
    }

    private fun onVirtualCurrencyStudyClicked(context: Context, dialog: DialogWidget, view: View) {
        setPendingVirtualCurrencyStudy(true)
        ProviderHub.openLiveUrl(context, getH5Url("VirtualAssetEvaluation"))
        dialog.dismiss()
    }

    /**
     * Returns null when no set was saved; the list order follows the set's iteration order.
     */
    private suspend fun readDerivativesTypesFromSp(): List<String>? = withContext(Dispatchers.IO) {
        SpUtils.getDefault().getStringSet("DERIVATIVES_DATATYPE")?.toList()
    }

    private suspend fun readVirtualCurrencyDataFromSp(): List<StockData>? =
        withContext(Dispatchers.IO) {
            // An empty saved string is treated like a missing key and gives null.
            SpUtils.getDefault().getString("VIRTUAL_CURRENCY_TYPE")?.let {
                if (it.isNotEmpty()) {
                    JsonParser.parseArray(it, StockData::class.java)
                } else {
                    null
                }
            }
        }

    private suspend fun isDerivativesStock(stock: StockBean): Boolean {
        // 美股窝轮也需要填问卷
        if (stock.isUSWarrant()) return true
        // An empty cache counts as missing, so an empty list makes every call read storage again.
        if (derivativesTypes.isNullOrEmpty()) {
            derivativesTypes = readDerivativesTypesFromSp()
        }
        // Types are compared as strings: a stock whose dataType is 5 matches a saved "5".
        return derivativesTypes?.contains(stock.dataType.toString()) ?: false
    }

    private suspend fun isVirtualCurrencyStock(stock: StockBean): Boolean {
        if (virtualCurrencyData.isNullOrEmpty()) {
            virtualCurrencyData = readVirtualCurrencyDataFromSp()
        }
        return virtualCurrencyData?.find {
            // Both code and dataType must match, so the same code under another dataType is not
            // treated as virtual currency.
            it.stockCode == stock.windCode && it.dataType == stock.dataType.toString()
        } != null
    }

    private suspend fun requestDerivativesTypes(): List<String> =
        withContext(Dispatchers.IO) {
            val types = TradeApiFactory.tradeFinanceApi().queryDerivativesTypeList().convertOf()
            // Storage is overwritten only with a non-empty response, so an empty or null response
            // keeps and returns the previously saved list, or an empty list.
            if (types.isNullOrEmpty()) {
                readDerivativesTypesFromSp() ?: arrayListOf()
            } else {
                SpUtils.getDefault().putStringSet("DERIVATIVES_DATATYPE", types.toSet())
                types
            }
        }

    private suspend fun requestVirtualCurrencyData(): List<StockData> = withContext(Dispatchers.IO) {
        val data =
            TradeApiFactory.tradeFinanceApi().queryStockDataByType("virCurrencyQuestion").convertOf()?.virCurrencyQuestion
        if (data.isNullOrEmpty()) {
            readVirtualCurrencyDataFromSp() ?: emptyList()
        } else {
            // Saved as JSON so that readVirtualCurrencyDataFromSp can parse it back into
            // StockData.
            SpUtils.getDefault().putString("VIRTUAL_CURRENCY_TYPE", JsonParser.toJsonString(data))
            data
        }
    }

    fun createDialogAndShow(context: Context) {
        val dialog = DialogWidget(context)
        dialog.addNoTitleView(R.string.ts_sfc_derivatives_study_tip.toResStr(), true)
        dialog.setCancelButton()
        val evaluate = R.string.ts_evaluate
        dialog.setRightButton(evaluate.toResStr()
        ) { view -> onDerivativesStudyClicked(context, dialog, view) }
        dialog.show()
    }

    /**
     * 当需要做衍生品问卷的时候, 可以弹弹窗了
     */
    suspend fun isNeedStudy(stock: StockBean): Boolean {
        // Only derivatives stocks reach the experience check; any other stock returns false
        // without calling it.
        return if (isDerivativesStock(stock)) {
            UserCustomerInfoUtil.checkDerivativeExperience()
        } else {
            false
        }
    }

    /**
     * 当需要做虚拟币问卷的时候, 可以弹弹窗了
     */
    suspend fun isVirtualCurrencyNeedStudy(stock: StockBean): Boolean {
        // A stock outside the virtual-currency list returns false without checking the
        // questionnaire status.
        return if (isVirtualCurrencyStock(stock)) {
            UserCustomerInfoUtil.checkVirCurrencyQuestion()
        } else {
            false
        }
    }

    /**
     * Each flag is cleared before its refresh, so one evaluate tap leads to at most one refresh.
     */
    fun showPendingStudyTips() {
        if (pendingDerivativesStudy) {
            pendingDerivativesStudy = false
            UserCustomerInfoUtil.refreshDerivativeExperience()
        }
        if (pendingVirtualCurrencyStudy) {
            pendingVirtualCurrencyStudy = false
            UserCustomerInfoUtil.refreshVirtualCurrency()
        }
    }

    fun preloadData() {
        // Both requests run one after the other in a single coroutine, so the virtual-currency
        // cache is filled only after the derivatives request finishes.
        ScopeConfig.globalLaunch(Dispatchers.IO) {
            derivativesTypes = requestDerivativesTypes()
            virtualCurrencyData = requestVirtualCurrencyData()
        }
    }

    fun setPendingVirtualCurrencyStudy(pending: Boolean) {
        pendingVirtualCurrencyStudy = pending
    }

    /**
     * 虚拟币需要弹窗问卷提示
     */
    fun showDialogForVirtualCurrencyStudy(fragment: Fragment) {
        // If the fragment has no context when the coroutine runs, no dialog is shown.
        fragment.lifecycleScope.launch {
            fragment.context?.let { con -> showDialogForVirtualCurrencyStudy(con) }
                ?: return@launch
        }
    }

    suspend fun showDialogForVirtualCurrencyStudy(context: Context) {
        // Builds and shows the dialog on the main dispatcher, so this can be called from any
        // dispatcher.
        withContext(Dispatchers.Main) {
            val dialog = DialogWidget(context)
            dialog.addNoTitleView(R.string.ts_virtual_currency_study_tip.toResStr(), true)
            dialog.setCancelButton()
            dialog.setRightButton(R.string.ts_evaluate_for_vir_currency.toResStr()
            ) { view -> onVirtualCurrencyStudyClicked(context, dialog, view) }
            dialog.show()
        }
    }
}
