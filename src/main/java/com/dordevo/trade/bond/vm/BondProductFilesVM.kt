/*
 * Loads a bond product's file list on the IO dispatcher and publishes the converted result through
 * LiveData; it can also build a sample file-detail bean with fixed fields.
 */
package com.dordevo.trade.bond.vm

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.dordevo.trade.bond.bean.BondProductFileBean
import com.dordevo.trade.bond.bean.BondProductFileDetailBean

import com.draledor.stock.coroutine.convertOf

import api2.TradeApiFactory

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 债券产品文件列表
 */

class BondProductFilesVM(application: Application) : AndroidViewModel(application) {
    val list: MutableLiveData<BondProductFileBean?> = MutableLiveData()

     fun loadData(id: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            // A null id is passed through to the query unchanged.
            val valueOnIO = TradeApiFactory.tradeConfigApi().queryProductFiles(id).convertOf()
            // postValue is required because this runs on an IO thread; setting the value directly
            // off the main thread would throw.
            list.postValue(valueOnIO)
        }
    }

    fun getTestBean():BondProductFileDetailBean{
        return BondProductFileDetailBean().apply {
            fileUrl = "https://files.example/bond/market/productFileDownLoad/20231221000002"
            fileName = "测试文件"
            uploadTime = "2023-12-21"
        }
    }

}
