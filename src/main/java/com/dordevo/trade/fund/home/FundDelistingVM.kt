/*
 * Fetches the fund products planned for delisting and turns them into a reminder shown at most
 * once a day. loadUnShelveList skips the request when today's date is already stored for the user.
 * Otherwise it publishes the raw list and passes it to showUnShelveMessage. That method orders and
 * deduplicates the list with compareShelves, builds a bolded text block and records today's date.
 * It then publishes the message paired with a product id.
 */
package com.dordevo.trade.fund.home

import android.app.Application
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.StyleSpan
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api2.TradeApiFactory
import com.hs.kmp.biz.login_vb.HSUserManager
import com.dordevo.lib.basekit.utils.SpUtils
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.fund.account.bean.FundUnShelve
import com.dordevo.trade.fund.account.bean.PlanToUnShelveList
import com.draledor.stock.ext.setSpannable
import com.draledor.stock.ext.formatDate
import com.draledor.stock.ext.parseDate
import com.draledor.stock.ext.request
import com.draledor.stock.ext.setValueAnyway
import com.draledor.viewmodel.InitLoadVM
import java.util.TreeSet

class FundDelistingVM (application : Application) : InitLoadVM(application){

    private val _fundUnShelveListLD = MutableLiveData<List<FundUnShelve>>()
    val fundUnShelveListLD: LiveData<List<FundUnShelve>> = _fundUnShelveListLD

    private val _showMessageLD = MutableLiveData<Pair<CharSequence,String>>()
    val showMessageLD: LiveData<Pair<CharSequence,String>> = _showMessageLD

    /**
     * Keyed by the current hsNo, so the shown-today marker is kept separately per user.
     */
    private val showDateStore by lazy { SpUtils.getByName("FundDelistingRemind_" + HSUserManager.instance.getHsNo()) }

    /**
     * Evaluated once per ViewModel, so the day stays the one seen at first access.
     */
    private val todayKey by lazy {
        System.currentTimeMillis().formatDate("yyyyMMdd")
    }

    override fun loadData() {
    }

    /**
     * 加载计划下架数据
     */
    fun loadUnShelveList() {
        // 当日不在显示
        if (showDateStore.getString("UnShelveListShowDate") == todayKey) return

        request(
            api = TradeApiFactory.tradeConfigApi().queryPlanToUnShelveList() ,
            onStart = { addSingleDisposable(it ,"queryPlanToUnShelveList") } ,
            onResultCallback = { data: PlanToUnShelveList ->
                _fundUnShelveListLD.setValueAnyway(data.unShelveList ?: emptyList())
                // 设置页面上显示的数据
                showUnShelveMessage(data.unShelveList)
            }
        )
    }


    private fun showUnShelveMessage(unShelveList: List<FundUnShelve>?) {
        if (unShelveList.isNullOrEmpty()) return
        val sb = StringBuilder("\n\n")
        // Entries with the same productId collapse to one; the rest are ordered by delisting date.
        val resortList = TreeSet<FundUnShelve>(::compareShelves)
        resortList.addAll(unShelveList)
        val iterator = resortList.iterator()
        while (iterator.hasNext()) {
            val unShelve = iterator.next()
            sb.append(unShelve.productName).append("\n(").append(unShelve.unShelveDate).append(")\n")
        }
        sb.append("\n")

        // 写入message展示标记
        showDateStore.putString("UnShelveListShowDate" ,todayKey)
        val tips = toResStr(R.string.ts_expire_redemption_tips ,sb.toString())
        val spannable = SpannableString(tips).setSpannable(StyleSpan(Typeface.BOLD), sb.toString())
        // The id comes from the earliest-sorted product; a null id becomes an empty string.
        _showMessageLD.setValueAnyway(Pair(spannable,resortList.first().productId.orEmpty()))
    }


    companion object {

        /**
         * Orders by dd/MM/yy dates ascending; when either fails to parse but both strings exist,
         * compares the raw strings instead.
         */
        private fun compareShelves(o1: FundUnShelve, o2: FundUnShelve): Int {
            if (o1 == o2 || o1.productId == o2.productId) {
                return 0
            }
            val date1Str = o1.unShelveDate
            val date2Str = o2.unShelveDate
            val date1 = date1Str.parseDate("dd/MM/yy")
            val date2 = date2Str.parseDate("dd/MM/yy")
            if (date1 != null && date2 != null) {
                val rst = date1.compareTo(date2)
                // Equal dates never yield 0, so distinct products sharing a date are all kept in
                // the TreeSet.
                return if (rst == 0) -1 else rst
            }
            if (date1Str != null && date2Str != null) {
                val rst = date1Str.compareTo(date2Str)
                return if (rst == 0) -1 else rst
            }
            return -1
        }
    }
}
