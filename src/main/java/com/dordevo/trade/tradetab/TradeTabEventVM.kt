/*
 * Carries trade-tab events and remembers the tab's selection. Callers post jump targets and
 * statistics flags through the instance methods, and observers read them from the two read-only
 * LiveData. The companion reads and writes the chosen currency page, function page and trade page
 * key in the default PreferenceStore. The page is stored as a string key from TransIndexEnum and
 * turned back into a tag on read, so a stored value does not depend on the tag numbers.
 */
package com.dordevo.trade.tradetab

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.trade.common.createGlobalVM
import com.dordevo.trade.common.releaseGlobalVM
import com.draledor.stock.ext.asLiveData
import com.draledor.stock.ext.setValueAnyway
import com.draledor.viewmodel.BaseVM

/**
 * 交易 tab 页的跳转与统计事件
 */
class TradeTabEventVM(application: Application) : BaseVM(application) {
    /**
     * Written only by postJump; outside code observes it through jumpLiveData.
     */
    private val jumpData = MutableLiveData<TabIndexPair>()
    val jumpLiveData: LiveData<TabIndexPair> = jumpData.asLiveData()
    private val statisticsData = MutableLiveData<StatisticsFlag>()// 触发统计

    companion object {
        @JvmStatic
        fun getGlobal(): TradeTabEventVM = createGlobalVM(TradeTabEventVM::class.java)

        @JvmStatic
        fun releaseGlobal() = releaseGlobalVM(TradeTabEventVM::class.java)

        @JvmStatic
        @JvmOverloads
        fun getPageCurrencyIndex(defIndex: Int = 0): Int {
            return PreferenceStore.getDefault().getInt("pageCurrencyIndex", defIndex)
        }

        @JvmStatic
        fun setPageCurrencyIndex(index: Int) {
            PreferenceStore.getDefault().putInt2("pageCurrencyIndex", index)
        }

        @JvmStatic
        @JvmOverloads
        fun getPageFunctionIndex(defIndex: Int = -1): Int {
            return PreferenceStore.getDefault().getInt("pageFunctionIndex", defIndex)
        }

        @JvmStatic
        fun setPageFunctionIndex(index: Int) {
            PreferenceStore.getDefault().putInt2("pageFunctionIndex", index)
        }

        @JvmStatic
        fun getTransTag(): Int {
            // With no stored key the default is "TAG_STOCK", which gives tag 3; a key that is not
            // in the list maps to TAG_ACCOUNT (1) in keyToTag.
            val key = PreferenceStore.getDefault().getString("transPageTag", TransIndexEnum.tagToKey(TransIndexEnum.TAG_STOCK))
            return TransIndexEnum.keyToTag(key!!)
        }

        @JvmStatic
        fun setTransTag(key: String?){
            // An empty key is never stored. If a key already exists it is reset to the stock page;
            // otherwise nothing is written, and getTransTag still falls back to the stock page.
            if(key.isNullOrEmpty()){
                // 不能直接当null存入
                if(PreferenceStore.getDefault().contains("transPageTag")){
                    PreferenceStore.getDefault().putString2("transPageTag", TransIndexEnum.tagToKey(TransIndexEnum.TAG_STOCK)) // 默认为股票
                }
            }else{
                PreferenceStore.getDefault().putString2("transPageTag", key)
            }
        }

        @JvmStatic
        fun selectTag(tag: Int){
            // Tags 0, 2 and 10 (login, account opening and maintenance) fail isSupportedTag and
            // are dropped, so they are never remembered as the last page.
            if(TransIndexEnum.isSupportedTag(tag)){
                setTransTag(TransIndexEnum.tagToKey(tag))
            }
        }
    }

    fun postJump(marketTabIndex: Int, listTabIndex: Int) {
        jumpData.setValueAnyway(TabIndexPair(marketTabIndex, listTabIndex))
    }

    class TabIndexPair @JvmOverloads constructor(var marketTabIndex: Int = 0, var listTabIndex: Int = -1)


    val statisticsLiveData : LiveData<StatisticsFlag> = statisticsData.asLiveData()

    fun postStatistics(flag : Int) {
        statisticsData.setValueAnyway(StatisticsFlag(flag))
    }

    class StatisticsFlag @JvmOverloads constructor(var flag : Int = 0)

}
