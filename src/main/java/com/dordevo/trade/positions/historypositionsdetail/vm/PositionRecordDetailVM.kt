/*
 * Reads the detail screen's arguments from SavedStateHandle once, at construction, and exposes
 * them as read-only properties to the child list view models. The position_data JSON becomes the
 * open position bean, which supplies the query start and end dates and the stock code. The
 * position_hold_stock JSON is parsed separately. The class also owns the showTabs flag: child view
 * models set it through setShowTabs, and showTabsLD exposes it for observing.
 */
package com.dordevo.trade.positions.historypositionsdetail.vm

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.dordevo.trade.positions.historypositionsdetail.bean.OpenPositionListBean
import com.draledor.common.tools.StringUtils2
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import com.draledor.stock.bean.HoldStockBean
import com.draledor.stock.ext.setValueAnyway
import common.json.JsonParser

class PositionRecordDetailVM(
    application: Application,
    private val savedStateHandle: SavedStateHandle
) : LoadDataVM(application) {
    var stockName: String? = null
        private set
    var dataType: String? = null
        private set
    var exchangeType: String? = null
        private set
    var otcCode:String? = null
        private set
    var isIpo: Boolean = false
        private set
    var openPositionBean: OpenPositionListBean.DataListBean? = null
        private set
    var holdStock: HoldStockBean? = null
        private set
    var startDate: String? = null
        private set
    var endDate: String? = null
        private set
    var stockCode: String? = null
        private set

    private val showTabs = MutableLiveData<Boolean>()

    val showTabsLD: LiveData<Boolean> get() = showTabs

    init {
        loadArguments()
    }

    private fun loadArguments() {
        stockName = savedStateHandle["position_stock_name"]
        dataType = savedStateHandle["position_stock_type"]
        exchangeType = savedStateHandle["position_exchange_type"]
        // A missing boolean argument becomes false rather than null.
        isIpo = savedStateHandle["position_is_ipo"] ?: false
        otcCode = savedStateHandle["position_otc_code"]

        val data = savedStateHandle.get<String>("position_data")
        // Blank or missing JSON leaves openPositionBean, the dates and stockCode null.
        // TradeRecordListVM then sends empty strings for them.
        if (StringUtils2.isNonBlank(data)) {
            openPositionBean = JsonParser.parseObjectWithDefaults(
                data,
                OpenPositionListBean.DataListBean::class.java
            )
            startDate = openPositionBean?.openPositionDate
            endDate = openPositionBean?.liquidationDate
            // Dates are normalised for the query. A blank value or the placeholder "--" becomes an
            // empty string, and otherwise every hyphen is removed, so a yyyy-MM-dd value becomes
            // yyyyMMdd.
            startDate =
                if (!StringUtils2.isBlank(startDate) && !TextUtils.equals("--", startDate)) startDate?.replace(
                    "-",
                    ""
                ) else ""
            endDate =
                if (!StringUtils2.isBlank(endDate) && !TextUtils.equals("--", endDate)) endDate?.replace(
                    "-",
                    ""
                ) else ""
            stockCode = openPositionBean?.stockCode
        }

        val stock = savedStateHandle.get<String>("position_hold_stock")
        if (StringUtils2.isNonBlank(stock)) {
            holdStock = JsonParser.parseObjectWithDefaults(
                stock,
                HoldStockBean::class.java
            )
        }
    }

    fun setShowTabs(showOptionExerciseRecordTab: Boolean) {
        // OptionExerciseRecordListVM calls this after each non-load-more success or failure.
        showTabs.setValueAnyway(showOptionExerciseRecordTab)
    }
}
