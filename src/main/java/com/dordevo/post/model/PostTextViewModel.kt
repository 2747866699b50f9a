/*
 * Holds a keyword, an attached video, a style type and a picked stock, along with a LiveData flag.
 * searchStock turns a chosen stock into a StockModel through the keyword API. It gives the result
 * to the callback if one is passed, and otherwise to stockLiveData. Errors go to the callback's
 * onError or to a short toast. moduleUpload sends typed data to the API through
 * ModuleUploadCallback.
 */
package com.dordevo.post.model

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import callback.ResultObserver
import com.dordevo.platformcomm.platform.bean.DsUploadBean
import com.dordevo.platformcomm.platform.bean.IVideoBean
import com.dordevo.post.net.API
import com.draledor.common.tools.ToastUtil
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.coroutine.launch
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.tool.StockTypeCatalog

class PostTextViewModel : ViewModel() {
    var keyword: String? = null
    var video: IVideoBean? = null
    val stockLiveData = MutableLiveData<StockModel>()
    var mPublishedTodayLiveData = MutableLiveData<Boolean>()
    private val styleTypeLiveData = MutableLiveData<Int>()

    /**
     * Reading it first sets a missing value to 0 with setValue, so the first read has to happen on
     * the main thread.
     */
    val styleType: MutableLiveData<Int>
        get() {
            if (styleTypeLiveData.value == null) {
                styleTypeLiveData.value = 0
            }
            return styleTypeLiveData
        }


    fun moduleUpload(type: Int, data: String) {
        API.get().moduleUpload(type,data).execute(ModuleUploadCallback())
    }

    fun searchStock(stockModel: StockBaseInfo?, callBack: StockModelCallBack? = null) {
        // These early returns call neither callBack nor stockLiveData, so a caller waiting on
        // callBack gets no answer.
        if (stockModel == null || TextUtils.isEmpty(stockModel.stockCode) || LoginStateUtil.isTokenEmpty()) {
            return
        }
        val dataType = stockModel.dataType
        // Checked against the chosen stock's own dataType. When true, the result gets a fixed
        // dataType and keeps the chosen name and code as the combined ones.
        val isCombined = StockTypeCatalog.isOtherIndex(dataType)
        val request = StockKeywordRequestConverter.createRequest(stockModel.stockCode, stockModel.stockName, stockModel.dataType)
        // A request that can't be built is reported only through callBack.onError; with no
        // callBack, nothing is shown.
        if(request == null){
            callBack?.onError()
            return
        }
        API.get().searchStockKeyword(request.stockCode, request.stockName, request.dataType).launch(
            this,
            {
                stockKeyword, _ ->
                val newData = stockKeyword.data
                val newStock = StockModel()
                newStock.code = newData.stockCode
                // Each percent sign is doubled, so "5%" becomes "5%%"; text without one is kept as
                // it is.
                if( newData.keywordStr.contains("%") ){
                    newData.keywordStr = newData.keywordStr.replace("%".toRegex(), "%%")
                }
                newStock.keyword = newData.keywordStr
                newStock.name = newData.keyword
                if (isCombined) {
                    //如果是组合的情况下 设置原组合code和type
                    newStock.dataType = 20005
                    newStock.combineStockName = stockModel.stockName
                    newStock.combineStockCode = stockModel.stockCode
                }
                // With a callBack, the result never reaches stockLiveData.
                if (callBack != null) {
                    callBack.onCallBack(newStock)
                } else {
                    this.stockLiveData.setValue(newStock)
                }
            }
        ) {
            err, _ ->
            if (callBack != null) {
                callBack.onError()
            } else {
                ToastUtil.showShortText(err.msg)
            }
        }

    }

    interface StockModelCallBack {
        fun onCallBack(stockModel: StockModel)
        fun onError()
    }

    companion object {

    }

    class ModuleUploadCallback : ResultObserver<DsUploadBean>(){
        override fun onResult(data: DsUploadBean) {

        }

        override fun onFailed(code: String?, msg: String?) {
            super.onFailed(code, msg)
        }


    }
}
