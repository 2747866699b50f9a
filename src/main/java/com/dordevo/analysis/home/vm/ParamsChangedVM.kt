/*
 * Keeps the asset-analysis screen's filter and display settings and signals their changes to
 * observers through LiveData. Persistent settings (currency, yield weighting, asset eye) are first
 * written to a per-user preferences store in the companion, then pushed to observers. Date options
 * work out a start date from ParamsVM.endDateFilter and emit it as a triple of start date, empty
 * end date and option code. The account open date comes from a trade API call on the IO
 * dispatcher, is cached across instances and is handed back on the main thread.
 */
package com.dordevo.analysis.home.vm

import android.app.Application
import java.util.concurrent.ConcurrentHashMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api2.TradeApiFactory
import com.dordevo.lib.basekit.utils.SpUtils
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.ext.formatDate
import com.draledor.stock.ext.getTimeZoneBeijing
import com.draledor.stock.ext.isSameDay
import com.draledor.stock.ext.parseDate
import com.draledor.stock.ext.setValueAnyway
import com.draledor.stock.ext.toDate
import com.draledor.stock.tool.DateConstant
import com.draledor.viewmodel.BaseVM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import router.ProviderHub
import java.util.Locale

class ParamsChangedVM(application: Application) : BaseVM(application) {

    /**
     * Fixed exchange type; it is the only key used for the open-date cache and for the API query.
     */
    val exchangeType: String = "K"

    private val mutableOnRefresh: MutableLiveData<Boolean> = MutableLiveData()
    val onRefreshLD: LiveData<Boolean> = mutableOnRefresh

    private val mutableOnRefreshFinished: MutableLiveData<Boolean> = MutableLiveData()
    val onRefreshFinishedLD: LiveData<Boolean> = mutableOnRefreshFinished

    private val mutableAssetAnalysisEye = MutableLiveData<Boolean>()
    val assetAnalysisEyeLD = mutableAssetAnalysisEye as LiveData<Boolean>

    private val mutableCurrencyChanged: MutableLiveData<String> = MutableLiveData()
    val currencyChangedLD: LiveData<String> = mutableCurrencyChanged

    /**
     * Carries the start date (yyyyMMdd or empty), the end date (every emit here sends it empty)
     * and an option code: 0 from the open date, 1 to 3 for the month ranges, 4 for the year start.
     */
    private val mutableDateChanged = MutableLiveData<Triple<String,String,Int>>()
    val dateChangedLD: LiveData<Triple<String, String, Int>> = mutableDateChanged

    private val mutableWeightedType = MutableLiveData<Int>()
    val weightedTypeChangedLD: LiveData<Int> = mutableWeightedType

    /**
     * Starts as true, while the other streams hold no value until first set.
     */
    private val mutableStockPLEye = MutableLiveData(true)
    val stockPLEyeLD: LiveData<Boolean> = mutableStockPLEye

    private val mutableScrollToBottom = MutableLiveData<Boolean>()
    val scrollToBottomLD: LiveData<Boolean> = mutableScrollToBottom

    private val mutableOnCloseAdvertisement: MutableLiveData<Int> = MutableLiveData()
    val onCloseAdvertisementLD: LiveData<Int> = mutableOnCloseAdvertisement

    companion object {

        // Account open dates (yyyyMMdd) cached per exchange type
        private val openDateCache = ConcurrentHashMap<String,String>()

        /**
         * The prefs file name includes the user's hsNo, so every setting below is kept per user;
         * each call looks the store up again.
         */
        private fun getPreferences(): SpUtils {
            return SpUtils.getByName("AccountAnalysisAsset_${ProviderHub.getUserinfoProvider().hsNo}")
        }

        fun saveCurrency(moneyType: String) {
            getPreferences().putString("moneyType", moneyType)
        }

        /**
         * Defaults when nothing is saved: currency "2", asset eye true, index compare 1, weighting
         * 2.
         */
        fun getCurrency(): String {
            return getPreferences().getString("moneyType", "2")
        }

        fun getAssetEyeStatus(): Boolean {
            return getPreferences().getBoolean("assetEyeStatus", true)
        }

        fun getAssetIndexCompare(): Int {
            return getPreferences().getInt("assetIndexCompare", 1)
        }

        fun getYieldWeighted(): Int {
            return getPreferences().getInt("yieldWeighted", 2)
        }

        fun setAssetIndexCompare(index: Int) {
            getPreferences().putInt("assetIndexCompare", index)
        }

        private fun setYieldWeighted(type: Int) {
            getPreferences().putInt("yieldWeighted", type)
        }

        private fun setAssetEyeStatus(status: Boolean) {
            getPreferences().putBoolean("assetEyeStatus", status)
        }

        fun getStocksPLMarketTabIndex(defIndex: Int = -1): Int {
            return getPreferences().getInt("stocksPLMarketTabIndex", defIndex)
        }

        /** The tab a currency jump asks for (AssetAnalysisVM.syncCurrencyWithTab); -1 until one is asked. */
        var selectedTab: Int = -1
            private set

        fun selectTab(index: Int) {
            selectedTab = index
        }

        fun setStocksPLMarketTabIndex(type: Int) {
            getPreferences().putInt("stocksPLMarketTabIndex", type)
        }

        /**
         * Strips '-' and '/', so "1-2/3" becomes "123"; null gives an empty string.
         */
        fun String?.formatDateDivider():String { return this?.replace("-","")?.replace("/","") ?: "" }
    }

    fun selectDateOption1() {
        // The start date comes from DateConstant counting back from the end date and is formatted
        // as yyyyMMdd in Beijing time; options 2 and 3 differ only in the helper and the code.
        val date = DateConstant.getPreviousMonthOr29DaysAgo(ParamsVM.endDateFilter, true)
        val startDate = formatDate(date, "yyyyMMdd", getTimeZoneBeijing())
        mutableDateChanged.setValueAnyway(Triple(startDate,"",1))
    }

     fun selectDateOption2() {
        val date = DateConstant.getPreviousThreeMonthsOr89Days(ParamsVM.endDateFilter, true)
        val startDate = formatDate(date, "yyyyMMdd", getTimeZoneBeijing())
        mutableDateChanged.setValueAnyway(Triple(startDate,"",2))
    }

     fun selectDateOption3() {
        val date = DateConstant.getPreviousSixMonthsOr179DaysAgo(ParamsVM.endDateFilter, true)
        val startDate = formatDate(date, "yyyyMMdd", getTimeZoneBeijing())
        mutableDateChanged.setValueAnyway(Triple(startDate,"",3))
    }

     fun selectYearStartDate() {
         // Takes only the year of the end date and appends 0101, giving January 1 of that year in
         // Beijing time.
         val startDate = formatDate(ParamsVM.endDateFilter, "yyyy", getTimeZoneBeijing())+"0101"
         mutableDateChanged.setValueAnyway(Triple(startDate,"",4))
    }



     fun isAssetEyeOpen(): Boolean {
        return getAssetEyeStatus()
    }

     fun triggerRefresh() {
        mutableOnRefresh.setValueAnyway(true)
    }

    fun postScrollToBottom(smoothScroll:Boolean){
        mutableScrollToBottom.setValueAnyway(smoothScroll)
    }

    fun postRefreshFinished(finished: Boolean) {
        mutableOnRefreshFinished.setValueAnyway(finished)
    }

    fun changeWeightedType(type: Int) {
        // Saves before emitting, so an observer that reads the preference on the update sees the
        // new type; currencyChanged uses the same order.
        setYieldWeighted(type)
        mutableWeightedType.setValueAnyway(type)
    }

     fun currencyChanged(moneyType: String) {
        saveCurrency(moneyType)
        mutableCurrencyChanged.setValueAnyway(moneyType)
    }

    fun getAccountOpenDate(onResult:(openDate:String)->Unit){

        val exchange = exchangeType
        // An empty string marks a miss; it is also the fallback result when the API gives no
        // usable time.
        val date = openDateCache[exchange]?:""
        if (date.isNotEmpty()){
            onResult(date)
            return
        }
        // On a hit the callback has already run synchronously on the caller's thread; on a miss it
        // runs later on the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            val dto = TradeApiFactory.financeApi().queryAccountOpenDate(exchangeType).convertOf()
            // Parses the "yyyy-MM-dd HH:mm:ss" text as Beijing time and reformats it to yyyyMMdd;
            // a null reply or a null or empty time yields the empty fallback.
            val openDate = dto?.openedAccountTime?.takeIf { it.isNotEmpty() }?.let {
                formatDate(parseDate(it,"yyyy-MM-dd HH:mm:ss", getTimeZoneBeijing()),"yyyyMMdd",getTimeZoneBeijing())
            }?.also {
                // Only non-empty results are cached, so an empty result leads to a fresh query on
                // the next call.
                if (it.isNotEmpty()) {
                    openDateCache[exchange] = it
                }
            }?:date

            // Switches back to Main so that callbacks such as the one in
            // requestStartDateFromOpenDate run on the main thread.
            withContext(Dispatchers.Main){
                onResult(openDate)
            }
        }
    }

    fun requestStartDateFromOpenDate() {
        getAccountOpenDate {
            // When the account opened on the same day as the end date, the start date is sent
            // empty; otherwise the open date itself is sent, under option code 0.
            val startDate = if(isSameDay(toDate(it,"yyyyMMdd",getTimeZoneBeijing(),Locale.getDefault()), ParamsVM.endDateFilter)) "" else it
            mutableDateChanged.setValueAnyway(Triple(startDate,"",0))
        }
    }

    fun toggleAssetEye() {
        // An unset value falls back to the saved status, so the first toggle inverts what was
        // saved before.
        val status = mutableAssetAnalysisEye.value ?: getAssetEyeStatus()
        setAssetEyeStatus(!status)
        mutableAssetAnalysisEye.setValueAnyway(!status)
    }

    fun postCloseAdvertisement(id: Int) {
        mutableOnCloseAdvertisement.setValueAnyway(id)
    }
}
