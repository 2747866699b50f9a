/*
 * Loads the reminder list for one stock and market from the trade API and publishes it through
 * remindListData. A UI observes that LiveData and calls queryStockRemind to trigger a refresh.
 */
package com.dordevo.quotes.ui.detail.basic.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.market.ApiLocator
import com.draledor.stock.bean.remind.RemindInfoBean
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.viewmodel.BaseVM
import com.draledor.stock.coroutine.convertOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StockRemindVM(application: Application) : BaseVM(application) {

    val remindListData = MutableLiveData<List<RemindInfoBean>>()

    /**
     * 查询提醒列表
     * @param stockCode 股票代码
     * @param dataType  市场
     */
    fun queryStockRemind(stockCode: String?, dataType: String?) {
        // Without a login token no request is made, and observers receive no update at all.
        if(LoginStateUtil.isTokenEmpty()){
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            val res = ApiLocator.getTradeDataApi().queryStockRemind(stockCode, dataType)
            val data: List<RemindInfoBean>? = res.convertOf()
            // postValue is used because this runs on the IO dispatcher. If the conversion yields
            // null, null is posted.
            remindListData.postValue(data)
        }
    }

}
