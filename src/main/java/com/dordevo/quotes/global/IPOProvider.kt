/*
 * Exposes the count of newly available IPO stocks per market as LiveData and refreshes it through
 * notifyIpoClick. That call builds per-account preference keys, sends the current time for each
 * clicked market and the saved time for the others to queryNewAvailableCount, then hands the
 * outcome to one of two private handlers. Both handlers write times back under the same keys and
 * publish a bean. operateTimeSaved records which handler ran last.
 */
package com.dordevo.quotes.global

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.market.ApiLocator
import com.alibaba.android.arouter.facade.annotation.Route
import com.hs.kmp.biz.login_vb.HSAccountManager
import com.hs.kmp.biz.login_vb.HSUserManager
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.router.provider.IIPOProvider
import com.draledor.stock.bean.NewAvailableStockBean
import com.draledor.common.tools.DateUtil2
import com.draledor.stock.ext.request
import com.draledor.stock.ext.setValueAnyway

@Route(path = "/quotes/ipo_provider")
class IPOProvider : IIPOProvider {

    /**
     * Set true by onBackgroundSuccess and false by onDataResponseSuccess.
     */
    private var operateTimeSaved: Boolean = false
    /**
     * 当前可购买ipo的个数
     */
    private val newAvailableCountData = MutableLiveData<NewAvailableStockBean?>()
    /**
     * 初始化信息
     */
    override fun init(context: Context?) {}

    /**
     * 执行网络请求通知当前已操作Ipo
     */
    override fun notifyIpoClick(isClickEvent: Boolean, isClickHK: Boolean, isClickUS: Boolean) {
        // Accounts that are not open get no request and no LiveData update.
        if (!HSAccountManager.isOpenAccount()) return
        val preferenceStore = PreferenceStore.getDefault()
        val hsNo= HSUserManager.getHsNo()
        // Each key ends with the hs number so every account keeps its own times, e.g. hsNo "123"
        // gives "pre_operate_time_hk123".
        val hsKey = "pre_operate_time" + hsNo
        val hkKey = "pre_operate_time_hk" + hsNo
        val usKey = "pre_operate_time_us" + hsNo
        // A clicked market sends this formatted time; an unclicked one sends the value last saved
        // under its key.
        val currentTime = DateUtil2.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
        //沪深点击时间
        val hsOperateTime = if (isClickEvent) currentTime else {   preferenceStore.getString(hsKey)  }
        //港股点击时间
        val hkOperateTime = if (isClickHK) currentTime else preferenceStore.getString(hkKey)
        //美股点击时间
        val usOperateTime = if (isClickUS) currentTime else preferenceStore.getString(usKey)
        val observable = ApiLocator.getTradeDataApi().queryNewAvailableCount(hsOperateTime,
            hkOperateTime, usOperateTime)

        // A failed request saves the local click times and zeroes the clicked counts; a result saves
        // the server operateTime and replaces the whole bean.
        observable.request(onFailedCallback = { _, _ -> onDataResponseSuccess(isClickEvent,preferenceStore,
            hsKey,hsOperateTime,isClickHK,hkOperateTime,isClickUS,usOperateTime,hkKey,usKey)  },onResult = {onBackgroundSuccess(it,isClickEvent, preferenceStore,hsKey,isClickHK,hkKey,isClickUS,usKey)})
    }

    /**
     * Runs from the failure callback. It starts from the current bean, or from a zeroed one when
     * none has been published, then stores the locally formed time for each clicked market and
     * zeroes that market's count, leaving other counts unchanged.
     */
    private fun onDataResponseSuccess(isHSClick: Boolean, preferenceStore: PreferenceStore, hsKey: String, hsOperateTime: String?
                                      , isHKClick: Boolean, hkOperateTime: String?, isUSClick: Boolean, usOperateTime: String?, hkKey: String, usKey: String){
        //当前的数据
        val currentData = newAvailableCountData.value ?: NewAvailableStockBean(0, 0, 0,"")
        //已操作则重置数量
        if (isHSClick) {
            //保存时间
            preferenceStore.putString2(hsKey, hsOperateTime)
            currentData.newAvaliableCount = 0
        }
        if (isHKClick) {
            //保存时间
            preferenceStore.putString2(hkKey, hkOperateTime)
            currentData.newAvaliableCountHk = 0
        }
        if (isUSClick) {
            //保存时间
            preferenceStore.putString2(usKey, usOperateTime)
            currentData.newAvaliableCountUs = 0
        }
        //更新新股
        newAvailableCountData.setValueAnyway(currentData)
        operateTimeSaved = false
    }

    /**
     * Runs with the server result. The bean's single operateTime is stored under every clicked
     * market's key, and the bean replaces the LiveData value as a whole, so counts for unclicked
     * markets also come from the server.
     */
    private fun onBackgroundSuccess(newAvaliableStockBean: NewAvailableStockBean,isHSClick: Boolean,
                                    preferenceStore: PreferenceStore, hsKey: String, isHKClick: Boolean, hkKey: String, isUSClick: Boolean, usKey: String) {
        //保存已操作最新的时间
        if (isHSClick)
            preferenceStore.putString2(hsKey, newAvaliableStockBean.operateTime)
        if (isHKClick)
            preferenceStore.putString2(hkKey, newAvaliableStockBean.operateTime)
        if (isUSClick)
            preferenceStore.putString2(usKey, newAvaliableStockBean.operateTime)
        //更新新股
        newAvailableCountData.setValueAnyway(newAvaliableStockBean)
        operateTimeSaved = true
    }

    /**
     * 获取当前可购买的新股个数信息
     */
    override fun getNewAvailableCountLD(): LiveData<NewAvailableStockBean?> = newAvailableCountData
}
