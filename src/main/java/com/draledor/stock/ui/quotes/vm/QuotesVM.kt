/*
 * Fetches quotes for the codes in codeString on a background thread and publishes only the first
 * result to entity. codeString must be set before queryQuote is called.
 */
package com.draledor.stock.ui.quotes.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api2.ApiProvider
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.draledor.stock.bean.StockEntity
import com.draledor.stock.coroutine.convertOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Instrumented
open class QuotesVM(application: Application) : AndroidViewModel(application) {

    val entity: MutableLiveData<StockEntity> = MutableLiveData()
    var code = ""
    var name = ""
    var codeString = ""//字符串存储的codes

    fun queryQuote() {
        viewModelScope.launch {
            // The API call and conversion run on IO, then the coroutine resumes on
            // viewModelScope's main dispatcher, so showFirstEntity can assign entity.value
            // directly.
            val list = withContext(Dispatchers.IO) {
                ApiProvider.getStockQuoteApi()
                    .querySimpleBySecurityCodes(codeString).convertOf()
            }
            showFirstEntity(list)
        }
    }

    /**
     * A null or empty list leaves entity unchanged, so observers keep the last quote they
     * received.
     */
    open fun showFirstEntity(stockEntity: List<StockEntity>?) {
        stockEntity?.let { list ->
            if (list.isNotEmpty()) {
                entity.value = list[0]
            }
        }
    }
}
