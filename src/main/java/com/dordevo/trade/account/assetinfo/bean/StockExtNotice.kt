/*
 * Models a stock notice identified by a string type code and turns it into display text. The is*
 * checks compare that type code against the companion constants. getDetailsInfo picks a resource
 * string based on the runtime class of infoData, which callers assign separately after
 * construction. getMoneyUnit maps the market code to a currency label, and getResourceStr returns
 * an empty string when a lookup yields null.
 */
package com.dordevo.trade.account.assetinfo.bean

import com.dordevo.trade.R
import com.dordevo.trade.garlalin.bean.CapitalRecordBean
import com.draledor.common.domain.IBean
import com.draledor.common.tools.ResourceUtils

data class StockExtNotice(
    val uid: String?,
    val market: String?,
    val securityCode: String?,
    val type: String?,
    val data: String?,
    val createTimeStamp: String?
) : IBean {

    /**
     * Stays null until a caller assigns it. getDetailsInfo returns an empty string until it holds
     * one of the three expected types.
     */
    var infoData: Any? = null

    fun isDiv(): Boolean {
        return type == DIV_NOTICE
    }

    fun isCCExpire(): Boolean {
        return type == CC_EXPIRE_NOTICE
    }

    fun isCV(): Boolean {
        // Six separate type codes all count as this kind of notice.
        return type == C_NOTICE || type == SD_NOTICE || type == CV_NOTICE || type == S_C_NOTICE || type == S_SD_NOTICE || type == S_CV_NOTICE
    }

    fun isADR(): Boolean {
        return type == ADR_NOTICE
    }

    fun isSO(): Boolean {
        // Two type codes match here.
        return type == SO_NOTICE || type == S_SO_NOTICE
    }

    fun getDetailsInfo(): String {
        // Binding infoData to a local val lets the smart casts below work even though infoData is
        // a mutable var.
        return when (val data = infoData) {
            is PlanDivNoticeData -> {
                getResourceStr(R.string.dividend_changed_tips, data.getName(), data.getFormatSettleDate())
            }

            is PlanCCExpireNoticeData -> {
                // For example, with market "2" the last argument comes from R.string.dollar.
                getResourceStr(
                    R.string.ts_cc_expire_notice_details,
                    data.name,
                    data.getFormatRemainingAmount(),
                    getMoneyUnit()
                )
            }

            is CapitalRecordBean.RecordBean -> {
                getResourceStr(R.string.adr_tips_us, data.formatBusinessBalance)
            }

            else -> ""
        }
    }

    fun getMoneyUnit(): String {
        // Any market other than "1", "2" or "4" gives an empty unit, and so does null.
        return when (market) {
            "1" -> getResourceStr(R.string.hkmoney)
            "2" -> getResourceStr(R.string.dollar)
            "4" -> getResourceStr(R.string.yuan)
            else -> ""
        }
    }

    companion object {
        const val S_SD_NOTICE = "19"
        const val S_CV_NOTICE = "20"
        const val S_C_NOTICE = "18"
        const val S_SO_NOTICE = "23"

        const val SD_NOTICE = "6"
        const val CV_NOTICE = "7"
        const val C_NOTICE = "5"
        const val SO_NOTICE = "22"

        //现金分红变动通知
        const val DIV_NOTICE: String = "1"
        const val CC_EXPIRE_NOTICE: String = "2"

        //ADR通知
        const val ADR_NOTICE = "14"
    }

    private fun getResourceStr(resourceId: Int, vararg params: String?): String {
        // With no params the string is read without formatting. Null entries in params are still
        // passed on to the formatter.
        return if (params.isNotEmpty()) {
            ResourceUtils.getFormattedString(resourceId, *params) ?: ""
        } else {
            ResourceUtils.getStringById(resourceId) ?: ""
        }
    }

}
