/*
 * Refreshes the minute chart on a timer tick, using the first trade of the last day's list in
 * entity as the start time. Missing or empty input ends the call, and an empty last list falls
 * back to getFirstMin5Entity. Extended data types use the bond five-day API, and crypto uses
 * KChartNet.getMin5 with a callback. Other markets use either TimerMin5Callback or, when allDay is
 * set, a suspended full-day request. Each path posts the tagged result to timerMin5Entity.
 */
package com.dordevo.kchart.biz.vm

import com.hs.kmp.biz.quote.biz.kchart.net.KChartNet
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.kchart.biz.bean.BondFiveMinsLineBean
import com.dordevo.kchart.biz.bean.Min5DataBean
import com.dordevo.kchart.biz.bean.MinuteResponseStatus
import com.dordevo.kchart.biz.ext.convertUpdateFiveMinsEntity
import com.dordevo.kchart.biz.ext.updateMin5Entity
import com.dordevo.kchart.biz.net.API
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.ext.formatDate
import com.draledor.stock.ext.parseDate
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData
import app.entrust.KLineApi
import app.kchart.usmin.appendMin5Data

/**
 * 定时5分钟数据（suspend 版本）
 *
 * 处理定时分时数据更新，支持债券等扩展市场。
 */
internal suspend fun KChartVM.timerMin5Coroutine(entity: MinsChartData?, tag: Int, dataType: Int, code: String, allDay: Boolean) {
    val minsEntity = entity ?: return
    if (minsEntity.minsTradeEntitysList == null || minsEntity.minsTradeEntitysList.isEmpty()) {
        return
    }
    // The last list in minsEntity.minsTradeEntitysList is treated as the current day, and its
    // first non-null trade gives the request start time.
    val lastList = minsEntity.minsTradeEntitysList[minsEntity.minsTradeEntitysList.size - 1]
    if (lastList == null || lastList.isEmpty()) {
        // When the latest day has no trades, this falls back to getFirstMin5Entity instead of
        // making an incremental request.
        getFirstMin5Entity(tag, dataType, code, allDay)
        return
    }
    val firstTrade = lastList.firstOrNull { it != null } ?: run {
        getFirstMin5Entity(tag, dataType, code, allDay)
        return
    }
    val time = firstTrade.name
    // A blank time gives no start time, so nothing is requested or posted.
    if (TextFormatUtils.isBlank(time)) {
        return
    }
    // Crypto times are 17 digits ending in seconds and milliseconds (yyyyMMddHHmmssSSS). They are
    // cut to 12 digits at minute precision. Other markets only have "&nbsp;", "-" and ":"
    // stripped, so "09:30" becomes "0930".
    val startTime: String = if (MarketTypeChecker.isCrypto(dataType.toString())) {
        val parsedTime = time.parseDate("yyyyMMddHHmmssSSS")
        parsedTime.formatDate("yyyyMMddHHmm")
    } else {
        time.replace("&nbsp;", "").replace("-", "").replace(":", "")
    }

    // This path does not use startTime; it fetches five days from the bond API with an empty third
    // argument.
    if (isExtendedDataTypeOf(dataType)) {
        // 通过协程等待响应
        val response = API.bondKApi().getFiveDayMins(code, dataType, "")
        val bean = response.convertOf<BondFiveMinsLineBean>()
        // handleFirst is posted only on this path, once the response is converted, whether or not
        // the bean is usable.
        handleFirst.postValue(tag)
        if (bean != null && bean.tradeData != null) {
            val newIndexEntity = bean.convertUpdateFiveMinsEntity(minsEntity)
            newIndexEntity?.let {
                it.tag = tag
                timerMin5Entity.postValue(it)
            }
        }
    } else {
        if (MarketTypeChecker.isCrypto(dataType.toString())) {
            // getMin5 answers through a callback, so this function can return before
            // timerMin5Entity is posted, and a null minuteBean posts nothing.
            KChartNet.getMin5(code, dataType.toString(), startTime) { minuteBean, status, _ ->
                if (minuteBean != null) {
                    val newIndexEntity = minuteBean.appendMin5Data(minsEntity) ?: minsEntity
                    MinuteResponseStatus(minuteBean.securityStatus, minuteBean.mktType).applyTo(newIndexEntity, status)
                    newIndexEntity.tag = tag
                    timerMin5Entity.postValue(newIndexEntity)
                }
            }
        } else {
            // With allDay false the request goes through the callback-based KLineApi with period
            // 5, and TimerMin5Callback posts the result.
            if (!allDay) {
                // 回调结果合并到当前实体并触发刷新
                KLineApi.requestMinuteData(
                    5,
                    code,
                    startTime,
                    dataType,
                    "1",
                    TimerMin5Callback(minsEntity, tag, this)
                )
            } else {
                val response = API.kChartApi().getFiveAllDayMinute(code, startTime, dataType)
                val bean = response.convertOf<Min5DataBean>()
                if (bean != null) {
                    // If tradeData is null or empty, or the update returns null, minsEntity is
                    // kept, so its status and tag are still reapplied and it is posted.
                    val newIndexEntity = if (bean.tradeData != null && !bean.tradeData!!.isEmpty()) {
                        bean.updateMin5Entity(minsEntity, allDay) ?: minsEntity
                    } else {
                        minsEntity
                    }
                    // Unlike the crypto path, this passes false in place of a response status,
                    // together with adjustTypesOf(dataType).
                    MinuteResponseStatus(bean.securityStatus, bean.mktType).applyTo(newIndexEntity, false, adjustTypesOf(dataType))
                    newIndexEntity?.tag = tag
                    timerMin5Entity.postValue(newIndexEntity)
                }
            }
        }
    }
}
