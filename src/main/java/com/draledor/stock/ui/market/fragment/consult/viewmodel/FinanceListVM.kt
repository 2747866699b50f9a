/*
 * Holds a stock's code, name and data type, then loads its financial sheet rows on the IO
 * dispatcher. The rows are posted to listData as lists of items.
 */
package com.draledor.stock.ui.market.fragment.consult.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.hs.kmp.biz.quote.biz.financial.bean.FinancialSheetItemBean
import com.hs.kmp.biz.quote.biz.financial.util.FinancialUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FinanceListVM(application: Application) : AndroidViewModel(application) {
	
	/**
	 * Each inner list is one group of sheet items as returned by queryFinanceInfo.
	 */
	val listData = MutableLiveData<List<List<FinancialSheetItemBean>>>()
	
	var code: String = ""
	
	var name: String = ""
	
	
	private var dataType = 0
	fun getDataType(): Int{
		return dataType
	}
	
	/**
	 * Call this before loadFinanceData. A null code or name becomes an empty string.
	 */
	fun init(code: String?, name: String?, dataType: Int) {
		this.code = code ?: ""
		this.name = name ?: ""
		this.dataType = dataType
	}
	
	fun loadFinanceData(){
		viewModelScope.launch(Dispatchers.IO) {
			// dataType is passed as its decimal string, so for example 2 becomes "2".
			val list = FinancialUtil.queryFinanceInfo(code, getDataType().toString())
			listData.postValue(list)
		}
	}
}
