/*
 * Decides whether a stock-page marquee returned by the home API should be shown, and keeps
 * per-position display records in UserSettings. queryStockMarquee requests the marquee, runs the
 * result through checkShowCondition, and calls back only when that check passes. Each position
 * stores two keys: the last seen update time, and the date it was last shown as a yyyyMMdd number,
 * where 0 means not recorded. The daily and one-time rules depend on recordShown writing that date
 * after a display.
 */
package com.draledor.stock.ui.market.detail.ads

import android.text.TextUtils
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.bean.PdpStockMarqueeBean
import callback.BaseBeanObserver
import app.api2.ApiProvider
import user.settings.UserSettings
import util.ResultCallback

object StockMarqueeHelper {
    /**
     * Builds keys such as "12_0" for position 12's update time and "12_1" for its shown date.
     */
    private fun identifyKey(aPositionID: Int, aKeyType: Int): String {
        return TextFormatUtils.formatChinese("%d_%d", aPositionID, aKeyType)
    }

    @JvmStatic
    fun recordShown(aPositionID: Int) {
        // 记录当天日期
        val identifyDateKey = identifyKey(aPositionID, 1)
        // The date is stored as a long, so a later day compares as a larger number in
        // checkShowCondition.
        val todayDateString = DateUtil2.formatNow("yyyyMMdd")
        UserSettings.getInstance().putValue(
            identifyDateKey,
            TextFormatUtils.parseLongOrZero(todayDateString)
        )
    }

    /**
     * 标准化时间字符串，剔除无关噪音信息。
     *
     * @param aTime  待优化的时间字符串。
     * @return  标准化之后的时间字符串。
     */
    private fun regularizeTime(aTime: String): String {
        // Dashes, colons and spaces are removed so a timestamp becomes a plain digit string that
        // parseLongOrZero can compare.
        var fRegularTime = aTime
        //去除时间中的分隔符
        fRegularTime = fRegularTime.replace("-", "")
        fRegularTime = fRegularTime.replace(":", "")
        fRegularTime = fRegularTime.replace(" ", "")
        return fRegularTime.trim()
    }

    /**
     * 决策显示的时机。
     *
     * 如果Bean对象中的最近更新时间较大则标识对用户是新信息需要再次显示；
     * 否则按显示类型及已记录的日期进一步决策。
     */
    private fun checkShowCondition(aBean: PdpStockMarqueeBean, aPositionID: Int): Boolean {
        val fSettings = UserSettings.getInstance()
        // 存储显示记录的key
        val fTimeKey = identifyKey(aPositionID, 0)
        val fDateKey = identifyKey(aPositionID, 1)

        // 接口返回的最近更新时间
        var fNewerTime = aBean.updatedTime ?: ""
        // 已进行提示的最近更新时间
        var fOlderTime = fSettings.getStringValue(fTimeKey)
        fOlderTime = fOlderTime ?: ""
        //过滤时间进行比较
        fOlderTime = regularizeTime(fOlderTime)

        fNewerTime = regularizeTime(fNewerTime)

        // An update time newer than the recorded one wins regardless of showCloseType. Empty or
        // unparseable times count as 0, so an empty updatedTime never passes this test.
        if (TextFormatUtils.parseLongOrZero(fNewerTime) >
            TextFormatUtils.parseLongOrZero(fOlderTime)) {
            // Resetting the shown date to 0 lets types 2 and 3 show again once the content has
            // changed.
            fSettings.putValue(fDateKey, 0L)
            if (!android.text.TextUtils.isEmpty(fNewerTime)) {
                fSettings.putValue(fTimeKey, fNewerTime)
            }
            return true
        }
        //类型1：一直显示
        if (aBean.showCloseType == 1) {
            return true
        }
        // A value of 0 means the marquee has not been shown since the last reset.
        val fLastShowDate: Long? = fSettings.getValue(fDateKey, 0L)
        // Type 2 shows at most once a day: a date recorded yesterday is smaller than today's
        // number, so the marquee shows again.
        if (aBean.showCloseType == 2) {
            return if (fLastShowDate == 0L) {
                true
            } else                 //每天最多只能显示1次
                TextFormatUtils.parseLongOrZero(
                    DateUtil2.formatNow("yyyyMMdd")
                ) > fLastShowDate!!
        }
        //类型3：仅在未记录日期时显示
        return aBean.showCloseType == 3 && fLastShowDate == 0L
    }


     /**
     * 查询个股营销标签。
     *
     * @param positionID  运营位ID。
     * @param stockCode  股票代码。
     * @param dataType  数据类型。
     * @param isGreyMarket  是否暗盘。
     * @param callback  个股运营位查询结果回调对象。
     */
    @JvmStatic
    fun queryStockMarquee(
        positionID: Int, stockCode: String, dataType: Int,
        isGreyMarket: Int, callback: ResultCallback<PdpStockMarqueeBean?>) {
        // The argument order differs from this method's parameters, because positionID is passed
        // last.
        val fRequest = ApiProvider.getHomeApi().fetchStockMarquee(stockCode, dataType, isGreyMarket, positionID)
        fRequest.subscribe(object : BaseBeanObserver<PdpStockMarqueeBean>() {
            override fun onResult(data: PdpStockMarqueeBean) {
                // When the check fails, the callback is never invoked, so callers get no signal
                // that the marquee was hidden.
                if (checkShowCondition(data, positionID)) {
                    callback.onResult(data)
                }
            }
        })
    }
}
