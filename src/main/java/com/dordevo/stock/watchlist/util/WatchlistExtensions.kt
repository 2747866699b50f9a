/*
 * Decides how off-hours quote status appears in watchlist rows: as a badge background on a
 * TextView, and as overnight or pre-market values passed to the caller's show/hide callbacks. Both
 * paths give overnight state priority over pre/post, and overnight display requires
 * QuotesPermissionUtil.hasPermissionR. Snapshots with dataType 20003 or 20005 follow extra rules:
 * pre-market needs the pre-market option permission and post-market is never shown.
 */
package com.dordevo.stock.watchlist.util

import android.widget.TextView
import com.hs.kmp.biz.quote.util.QuotesPermissionUtil
import com.hs.quotes.common.util.KmpQuotesPermissionUtil
import com.dordevo.stock.bean.QuotesSnapshot
import com.dordevo.stock.watchlist.R
import com.draledor.common.config.SettingSwitch
import com.draledor.common.tools.LanguageUtils

/**
 * @description 按当前语言返回盘前/盘后标识图标，无则返回 0
 */
private fun QuotesSnapshot.getOverNightIconRes(): Int {
    val isSecondQuotes = this.dataType == 20003 || this.dataType == 20005
    val showPre =
        this.isMarketPre && (!isSecondQuotes || KmpQuotesPermissionUtil.hasPreMarketOptionPermission())
    val showPost = isMarketPost && !isSecondQuotes
    // Language picks the icon set, and any language other than English or Traditional Chinese gets
    // the _zh icons.
    return when {
        LanguageUtils.isEnglishSelected() -> when {
            showPre -> R.drawable.icon_overnight_pre
            showPost -> R.drawable.icon_overnight_post
            else -> 0
        }

        LanguageUtils.isTraditionalChineseSelected() -> when {
            showPre -> R.drawable.icon_overnight_pre_tw
            showPost -> R.drawable.icon_overnight_post_tw
            else -> 0
        }

        else -> when {
            showPre -> R.drawable.icon_overnight_pre_zh
            showPost -> R.drawable.icon_overnight_post_zh
            else -> 0
        }
    }

}


fun QuotesSnapshot.canShowOverNight(): Boolean {
    return this.isOverNight && QuotesPermissionUtil.hasPermissionR()
}

/**
 * @description 按隔夜/盘前/盘后状态设置背景标识
 */
fun TextView.showOffPriceAndHighLow(item: QuotesSnapshot) {
    // Without permission an overnight quote clears the badge instead of falling back to a pre/post
    // icon.
    if (item.isOverNight) {
        if (QuotesPermissionUtil.hasPermissionR()) {
            setBackgroundResource(R.drawable.icon_overnight_24h)
        } else {
            setBackgroundResource(0)
        }
    } else {
        setBackgroundResource(item.getOverNightIconRes())
    }
}



/**
 * @description 判断当前是盘后报价还是隔夜报价，展示
 */
fun QuotesSnapshot.showOffPriceAndHighLow(
    show: (String?, String?, String?) -> Unit, //价格，高低，高低限
    hide: () -> Unit
) {
    val isSecondQuotes = dataType == 20003 || dataType == 20005
    if (isSecondQuotes) {
        securityCode
        SettingSwitch.isNeedShowPreTrade()
        hasPre()
        isOverNight
        isMarketPost
        pHqData?.pLast
    }
    //如是他不需要显示盘前则直接隐藏
    if (!SettingSwitch.isNeedShowPreTrade()) {
        hide()
        return
    }
    if (isOverNight) {
        if (QuotesPermissionUtil.hasPermissionR()) {
            show(overnightData?.lastPrice, overnightData?.highAndLow, overnightData?.highAndLowLimited)
        } else {
            hide()
        }
        return
    }
    // Hides when there is no pre data, or when a post-market quote has dataType 20003 or 20005.
    if (!hasPre() || (isMarketPost && isSecondQuotes)) {
        hide()
        return
    }

    if (isSecondQuotes) {
       // These dataTypes also need non-null pHqData before the last price is shown.
       if (  (KmpQuotesPermissionUtil.hasPreMarketOptionPermission()&&pHqData!=null)) {
           show(pHqData?.pLast,preZd,preZdf)
       }else{
           hide()
       }
        return
    }
    // Other quotes show the last price with preZd and preZdf.
    show(pHqData?.pLast,preZd,preZdf)
}
