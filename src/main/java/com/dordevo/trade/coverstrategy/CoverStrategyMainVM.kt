/*
 * A ViewModel that builds a cover-strategy logic object from position values in the
 * SavedStateHandle and forwards screen events to it. Each public method launches a new coroutine
 * on Dispatchers.IO in viewModelScope, so pending work is cancelled when the ViewModel is cleared.
 */
package com.dordevo.trade.coverstrategy

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.hs.kmp.biz.trade.coverstrategy.presentation.CoverStrategPosition
import com.hs.kmp.biz.trade.coverstrategy.presentation.CoverStrategyMainLogic
import com.hs.kmp.biz.trade.coverstrategy.presentation.createCoverStrategyMainLogic
import com.hs.kmp.biz.util.toExchangeCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CoverStrategyMainVM(
    application: Application,
    stateHandle: SavedStateHandle,
) : AndroidViewModel(application) {
    /**
     * Read once because it is passed both as is and converted through toExchangeCode; a missing
     * key gives null.
     */
    private val dataType: String? = stateHandle["data_type"]

    /**
     * A missing handle key supplies null for that constructor argument. The logic shares
     * viewModelScope with the calls below.
     */
    val logic: CoverStrategyMainLogic = createCoverStrategyMainLogic(
        viewModelScope,
        CoverStrategPosition(
            stateHandle["name"],
            stateHandle["code"],
            dataType,
            dataType.toExchangeCode(),
            stateHandle["position_quantity"],
            stateHandle["stock_last_price"],
            stateHandle["cost_price"],
        ),
    )

    fun getData() {
        viewModelScope.launch(Dispatchers.IO) {
            logic.getData()
        }
    }

    fun onTradeFeedbackOrAssetChange() {
        viewModelScope.launch(Dispatchers.IO) {
            logic.onTradeFeedbackOrAssetChange()
        }
    }

    /**
     * This differs from updateData only in the second argument, which is true here and false
     * there.
     */
    fun retryData() {
        viewModelScope.launch(Dispatchers.IO) {
            logic.updateNetData(true, true, true)
        }
    }

    fun updateData() {
        viewModelScope.launch(Dispatchers.IO) {
            logic.updateNetData(true, false, true)
        }
    }
}
