/*
 * Keeps the code, name and data type of one security and fetches its basic quote in the
 * background, posting the first match to basicBean. Call init before loadBasic: otherwise the
 * query uses an empty code and type 0.
 */
package com.dordevo.quotes.ui.detail.k.vm

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.hs.kmp.biz.quote.provider.QuoteDC
import com.hs.kmp.biz.quote.stockCenter.bean.StockBasicQuoteBean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TransKVM(application: Application) : AndroidViewModel(application) {
    var securityCode: String = ""
    var name: String = ""
    private var dataType: Int = 0

    val basicBean = MutableLiveData<StockBasicQuoteBean>()

    fun init(securityCode: String?, name: String?, dataType: Int) {
        this.securityCode = securityCode ?: ""
        this.name = name ?: ""
        this.dataType = dataType
    }

    fun getDataType(): Int = dataType

    /**
     * 在 IO 线程查询基础行情，取第一条发布到 [basicBean]。
     */
    fun loadBasic() {
        // The query runs in viewModelScope, so it is cancelled when the ViewModel is cleared. A
        // null or empty result posts nothing, so basicBean keeps its last value.
        viewModelScope.launch(Dispatchers.IO) {
            QuoteDC.get()
                .queryBasic(securityCode, getDataType().toString())
                .requestSuspend()
                ?.firstOrNull()
                ?.let { basicBean.postValue(it) }
        }
    }
}
