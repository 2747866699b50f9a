/*
 * Opens the option anomaly detail screen through CommonActivity's builder, which hosts
 * OptionAnomalyDetailFragment with a title bar and a bundle built by
 * OptionAnomalyDetailArgs.toBundle. The OptionChangeMainBean overloads convert their source with
 * fromKmp and then call the matching data overload. The overloads that take from also store a
 * tracking source in the bundle, and getTrackingFrom reads that value back on the detail side.
 */
package com.draledor.stock.ui.market.optionanomaly.detail

import android.content.Context
import android.os.Bundle
import com.hs.kmp.biz.quote.options.bean.OptionChangeMainBean
import com.draledor.activity.CommonActivity
import com.draledor.stock.ui.market.optionanomaly.model.OptionAnomalyDetailArgs
import com.draledor.stock.ui.market.optionanomaly.model.OptionAnomalyDetailData

object OptionAnomalyDetailLauncher {

    @JvmStatic
    fun start(context: Context?, data: OptionAnomalyDetailData) {
        // A null context, or data with no legs, opens nothing and gives no error.
        if (context == null || data.legs.isEmpty()) return
        CommonActivity.ActivityBuilder()
            .setTargetClass(OptionAnomalyDetailFragment::class.java)
            .setTitleBar(true)
            .setBundle(OptionAnomalyDetailArgs.toBundle(data))
            .start3(context)
    }

    /**
     * 读取详情页参数中的埋点来源，缺省为 0。
     */
    fun getTrackingFrom(args: Bundle?): Int {
        // A null bundle and a missing key both give 0.
        return args?.getInt("option_anomaly_detail_tracking_from", 0) ?: 0
    }

    @JvmStatic
    fun start(context: Context?, data: OptionAnomalyDetailData, from: Int) {
        if (context == null || data.legs.isEmpty()) return
        val bundle = OptionAnomalyDetailArgs.toBundle(data)
        // This key must match the one getTrackingFrom reads, or the detail page sees 0.
        bundle.putInt("option_anomaly_detail_tracking_from", from)
        CommonActivity.ActivityBuilder()
            .setTargetClass(OptionAnomalyDetailFragment::class.java)
            .setTitleBar(true)
            .setBundle(bundle)
            .start3(context)
    }

    /**
     * 通过 [OptionAnomalyDetailArgs] 把 [OptionChangeMainBean] 转成详情页数据。
     */
    @JvmStatic
    fun start(
        context: Context?,
        source: OptionChangeMainBean,
    ) {
        start(context, OptionAnomalyDetailArgs.fromKmp(source))
    }

    @JvmStatic
    fun start(
        context: Context?,
        source: OptionChangeMainBean,
        from: Int,
    ) {
        start(context, OptionAnomalyDetailArgs.fromKmp(source), from)
    }
}
