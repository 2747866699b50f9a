/*
 * Runs the option trading permission step: when an H5 permission URL is configured, it opens that
 * page and emits nothing; otherwise it emits true so the check passes.
 */
package com.dordevo.trade.common.manager

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.dordevo.option.OptionStrategyUtil
import com.draledor.stock.bean.AppConfigBean
import kotlinx.coroutines.flow.FlowCollector
import app.log.Logger
import router.ProviderHub

// 打开期权交易权限开通页面，未配置地址时放行
internal suspend fun FlowCollector<Boolean>.checkOptionUSAndCombinedOptionPermission(
    param: TransOrderManager.Params,
    host: FragmentActivity
) {
    // Option strategy data types send OPPoliticType 2; all other types, including a null dataType,
    // send 1.
    val strategyType = if (param.dataType?.let { OptionStrategyUtil.isOptionDataType(it) } == true) {
        "2"
    } else {
        "1"
    }
    // A null config value becomes an empty string, which selects the emit branch below.
    val apiUrl = AppConfigBean.getH5Url().open_option_trading_permission ?: ""
    val urlUri = Uri.parse(apiUrl)
        .buildUpon()
        .appendQueryParameter("OPPoliticType", strategyType)
        .build()
    Logger.debug(
        "TransOrderManager",
        "股票：${param.dataType}不符合交易限制条件,是否配置url:$apiUrl"
    )

    if (apiUrl.isNotEmpty()) {
        ProviderHub.openLiveUrl(host, urlUri.toString())
    } else {
        emit(true)
    }
}
