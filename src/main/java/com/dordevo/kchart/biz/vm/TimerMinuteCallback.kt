/*
 * Handles the HTTP reply for a minute technical-index update. It parses the reply into a
 * MinuteBean, merges the trade data into the held entity, sets tag and fqType, and posts the
 * result to vm.timerMinuteEntity. Failures are ignored, so nothing is posted then.
 */
package com.dordevo.kchart.biz.vm

import com.draledor.stock.ui.widget.kChart.entity.basebean.MinuteBean
import com.draledor.stock.ui.widget.kChart.entity.chartbean.TechnicalIndexEntity
import com.draledor.stock.ui.widget.kChart.utils.ChartDataUtils
import com.draledor.stock.ui.widget.kChart.utils.TempUtil
import common.json.JsonParser
import http.HttpCallback
import okhttp3.Call
import router.ProviderHub

internal class TimerMinuteCallback(
    private val code: String, private val entity: TechnicalIndexEntity?,
    private val tag: Int, private val fqType: Int, private val vm: KChartVM
) : HttpCallback() {
    override fun onFailure(call: Call, e: Exception) {
    }

    override fun onSuccess(response: String) {
        var entity: TechnicalIndexEntity? = null
        val bean: MinuteBean? = JsonParser.parseObjectWithDefaults<MinuteBean>(
            response,
            MinuteBean::class.java
        )
        // Replies with no data or with empty tradeData post nothing. Codes with quotes available
        // merge through TempUtil using only bean.data. Other codes pass the whole bean to
        // ChartDataUtils.
        if ((bean?.data != null) && !bean.data.tradeData.isNullOrEmpty()) {
            if (ProviderHub.isQuotesAvailable(code)) {
                entity = TempUtil.mergeMinuteEntity(this.entity, bean.data)
            } else {
                entity = ChartDataUtils.mergeMinuteKline(this.entity, bean)
            }
            if (entity != null) {
                entity.tag = tag
                entity.fqType = fqType
                vm.timerMinuteEntity.postValue(entity)
            }
        }
    }
}
