/*
 * Builds a FileConvertBean from a statement date, exchange type and access link, and hands it to
 * the temp provider to open as a detail screen. The daily and monthly entry points both funnel
 * into openFileConvert. Each passes the same date string as both date and resource, and they
 * differ only in the isMonth flag.
 */
package com.dordevo.trade.statement

import android.app.Activity
import android.content.Context
import com.dordevo.trade.statement.bean.FileConvertBean
import router.ProviderHub

object DownLoadStatementUtils {

    @JvmStatic
    fun openFileConvert(
        context: Context?,
        date: String?,
        resource: String?,
        exchangeType: String?,
        accessLink: String?,
        isMonth: Boolean
    ) {
        // A null context does nothing; a non-null one must be an Activity, because it is cast
        // before the detail screen is opened.
        if (context == null) {
            return
        }
        val fileConvertBean = FileConvertBean().apply {
            this.daily = date
            this.resource = resource
            this.accessLink = accessLink
            this.exchangeType = exchangeType
            this.isMonth = isMonth
        }
        ProviderHub.getTempProvider().openBeanDetail(context as Activity, fileConvertBean)
    }

    @JvmStatic
    fun getDailyStatement(context: Context?, month: String, day: String, exchangeType: String, accessLink: String?) {
        // daily date is written as month + two-digit day (yyyyMMdd)
        val date = String.format("%s%s", month, day.padStart(2, '0'))
        // For example, month "202403" with day "5" gives "20240305". A day of two or more
        // characters is kept as it is.
        openFileConvert(context, date, date, exchangeType, accessLink, false)
    }

    @JvmStatic
    @JvmOverloads
    fun getMonthlyStatement(context: Context?, month: String, exchangeType: String, accessLink: String?) {
        openFileConvert(context, month, month, exchangeType, accessLink, true)
    }
}
