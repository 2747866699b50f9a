/*
 * Holds the futures account screen's current currency, tab index and order-status filter, and
 * turns them, together with contract codes, into FutureTrack reporting calls. setCurrency and
 * setTabIndex each report a tab view immediately. setOrderStatus only stores the value for the
 * next trackOrderStatus call. Currency codes are mapped to USD, CNH or HKD, and contract codes are
 * split into two parts before every order or position report.
 */
package com.dordevo.trade.futures.vm

import android.app.Application

import com.draledor.viewmodel.BaseVM

import app.future.FutureTrack

/**
 * 期货账户埋点统计 VM
 */
class FuturesStatisticsVM(application: Application) : BaseVM(application) {

    /**
     * Seeded from ParamsChangedVM when the view model is created; later changes there are not seen
     * here unless setCurrency is called.
     */
    private var currency: String? = ParamsChangedVM.getCurrency()
    private var tabIndex = 0
    private var orderStatus: String? = "1"

    private fun currencyName(moneyType: String?): String {
        // Anything other than "4" or "1", including null, is reported as HKD.
        return when (moneyType) {
            "4" -> "USD"
            "1" -> "CNH"
            else -> "HKD"
        }
    }

    /** 将合约代码拆分为 (tool1, tool2)，长度不超过 4 时两者均为原代码 */
    private fun splitCode(code: String?): Pair<String, String> {
        // Example: "XYZ1234.AB" loses the text from the first dot, giving "XYZ1234"; its length 7
        // exceeds 4, so the result is ("XYZ", "1234"). A dot at index 0 is kept, and null becomes
        // ("", "").
        var bareCode = code ?: ""
        val idx = bareCode.indexOf(".")
        if (idx > 0) {
            bareCode = bareCode.substring(0, idx)
        }
        return if (bareCode.length > 4) {
            Pair(bareCode.substring(0, bareCode.length - 4), bareCode.substring(bareCode.length - 4))
        } else {
            Pair(bareCode, bareCode)
        }
    }

    fun setCurrency(moneyType: String?) {
        this.currency = moneyType
        trackTabClick()
    }

    fun setOrderStatus(status: String?) {
        this.orderStatus = status
    }

    fun setTabIndex(index: Int) {
        this.tabIndex = index
        trackTabClick()
    }

    /**
     * Null and unknown status values fall back to the all-orders name, the same as "1".
     */
    fun getOrderStatusName(status: String?): String {
        return when (status) {
            "1" -> "全部订单"
            "2" -> "待成交"
            "3" -> "已成交"
            "4" -> "已撤销"
            else -> "全部订单"
        }
    }

    /** 埋点：菜单点击 */
    fun trackMenuClick(menuId: Int) {
        // ID_SWAP, ID_MORE and any unknown id all fall to the else branch and are reported under
        // the "更多" name.
        val menuName = when (menuId) {
            FuturesMenuVM.MenuItem.ID_TRANS_ORDER -> "下单"
            FuturesMenuVM.MenuItem.ID_CONDITION -> "条件单中心"
            FuturesMenuVM.MenuItem.ID_ZQ_EXCHANGE -> "证期互转"
            FuturesMenuVM.MenuItem.ID_CAPITAL_RECORD -> "资金记录"
            FuturesMenuVM.MenuItem.ID_FUTURES_MARKET -> "期货市场"
            else -> "更多"
        }
        FutureTrack.reportTradeAccountClick(currencyName(currency), menuName)
    }

    /** 埋点：tab 切换 */
    fun trackTabClick() {
        // Any index other than 0 to 2, negatives included, reports the condition-order tab name.
        val tabName = when (tabIndex) {
            0 -> "持仓"
            1 -> "撤单"
            2 -> "订单"
            else -> "条件单"
        }
        FutureTrack.reportTradeAccountView(currencyName(currency), tabName)
    }

    /** 埋点：订单操作点击 */
    fun trackOrderDetail(code: String?, viewPara: String?, isCancel: Boolean) {
        val (tool1, tool2) = splitCode(code)
        FutureTrack.reportOrderCancelClick(tool1, tool2, viewPara, isCancel)
    }

    /** 埋点：订单列表点击，附带当前订单状态 */
    fun trackOrderStatus(code: String?, toolName: String?) {
        val (tool1, tool2) = splitCode(code)
        val statusName = getOrderStatusName(orderStatus)
        FutureTrack.reportOrderClick(tool1, tool2, statusName, toolName)
    }

    /** 埋点：合约点击 */
    fun trackTool(code: String?, toolName: String?) {
        val (tool1, tool2) = splitCode(code)
        FutureTrack.reportPositionClick(tool1, tool2, toolName)
    }
}
