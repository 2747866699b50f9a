/*
 * Holds the filters and paging for a list of capital-flow records on the crypto side, plus the
 * list of parent-type filter options. The public filter fields are read at the moment
 * requestListData runs, so a caller sets them before it starts a load or a refresh. Each page
 * request goes through the request helper. On success, onDataLoaded publishes the page. hasData
 * feeds addPage's answer back as the last-page decision, and isEmptyResult judges the empty state
 * on the first page only. Parent types are fetched separately on the IO dispatcher.
 */
package com.dordevo.trade.garlalin.cryptolist

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.hs.kmp.biz.trade.TradeApi
import com.hs.kmp.biz.trade.garlalin.bean.ParentTypeBean
import com.dordevo.trade.garlalin.bean.GarlaLinDataBean
import com.dordevo.trade.garlalin.bean.CapitalRecordBean
import com.dordevo.trade.garlalin.securitylist.vm.GarlaLinListVM
import com.dordevo.trade.common.ext.two.toInt
import com.draledor.fragment.mvvmloaddata.paging.BasePageVM
import com.draledor.fragment.mvvmloaddata.request
import com.draledor.stock.ext.asLiveData
import com.draledor.stock.ext.formatDate
import com.draledor.stock.ext.setValueAnyway
import io.reactivex.disposables.Disposable
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import api2.TradeApiFactory

class GarlaLinListCryptoVM(application: Application) : BasePageVM(application) {
    var exchangeType: String = "K"
    var moneyType: String? = null
    /**
     * The date range defaults to the earliest allowed date through today, both in yyyy-MM-dd form.
     */
    var startDate: String = (MIN_DATE).formatDate("yyyy-MM-dd")
    var endDate: String? = Date().formatDate("yyyy-MM-dd")
    var fundJourParentTypes: String? = null

    companion object {
        /**
         * Exposes the private lower date bound to other classes without letting them replace it.
         */
        val defMinDate
            get() = MIN_DATE

        private val MIN_DATE = GarlaLinListVM.getTime(2025, 5, 30)
    }

    private val parentTypeData = MutableLiveData<List<ParentTypeBean>>()
    val parentTypeLD = parentTypeData.asLiveData()

    private val garlaLinRecordData = MutableLiveData<List<CapitalRecordBean.RecordBean>>()
    private val garlaLinRecordLD = garlaLinRecordData.asLiveData()

    /**
     * Callers only see read-only LiveData; records are written solely through onDataLoaded.
     */
    val garlaLinListLD: LiveData<List<CapitalRecordBean.RecordBean>>
        get() = garlaLinRecordLD


    override fun loadInitData() {
        super.loadInitData()
    }

    fun requestGarlaLinParentType() {
        // Runs off the main thread, so results must go through postValue rather than setValue.
        viewModelScope.launch(Dispatchers.IO) {
            val result =
                TradeApi.instance.requestGarlaLinParentType(exchangeType)
            // A null or empty answer posts nothing, so observers keep the options they already
            // have.
            result?.takeIf {
                it.isNotEmpty()
            }?.let {
                parentTypeData.postValue(it)
            }
        }
    }

    /**
     * Registers the running query under the fixed key "queryFundJourList".
     */
    private fun onQueryStarted(it: Disposable) {
        addSingleDisposable(it, "queryFundJourList")
    }

    private fun onDataLoaded(it: GarlaLinDataBean) {
        // The LiveData carries only the page just loaded, not the pages loaded before it.
        garlaLinRecordData.setValueAnyway(it.fundJourList)
    }

    private fun hasData(it: GarlaLinDataBean): Boolean {
        // The page is copied to a mutable list for addPage, and addPage's Boolean is inverted
        // before it becomes the lastDecide answer.
        return !addPage(it.fundJourList?.toMutableList())
    }

    private fun isEmptyResult(it: GarlaLinDataBean): Boolean{
        // Only the first page can report an empty result; an empty later page returns false, so
        // rows already shown are not replaced by an empty state.
        val r = if(isFirstPage()){
            it.fundJourList.isNullOrEmpty() ?: true
        }else{
            false
        }
        return r
    }

    override fun requestListData(pageNo: String, pageSize: Int) {
        // pageNo arrives as a String and is converted to Int for the API; the exchange type,
        // currency, dates and parent types come from the fields at call time.
        request(
                TradeApiFactory.tradeFinanceApi().queryFundJourList(
                        exchangeType,
                        moneyType,
                        startDate,
                        endDate,
                        0,
                        fundJourParentTypes,
                        pageNo.toInt(),
                        pageSize,
                        "1",
                        null,
                        null
                ),
                onStart = ::onQueryStarted,
                onSuccess = ::onDataLoaded,
                loadType = refreshState,
                lastDecide = ::hasData,
                noDataDecide = ::isEmptyResult,
        )
    }
}
