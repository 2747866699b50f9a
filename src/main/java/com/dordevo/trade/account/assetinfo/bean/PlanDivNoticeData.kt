/*
 * Holds a dividend notice for one security: its names, a settle date and a trade-expiry date
 * stored as yyyyMMdd strings. Both date getters reformat through the private formatDate, and
 * getName picks a name by the selected language.
 */
package com.dordevo.trade.account.assetinfo.bean

import com.draledor.common.domain.IBean
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.LanguageUtils

/**
 *分红提示
 */
data class PlanDivNoticeData (
        val securityCode : String?,
        val securityName : String?,
        val settleDate : String?,
        val tradeExpiredDate : String?,
        val securityNameGccs : String?,
        val securityNameGb : String?,
        val securityEnglishName : String?
):IBean{
        /**
         * Parses src with the yyyyMMdd pattern and prints it as yyyy-MM-dd. If anything throws, it
         * returns src unchanged, so defVal is returned only when an exception occurs and src is
         * null.
         */
        private fun formatDate(src : String?, defVal: String = "--") : String {
                try
                {
                        return DateUtil2.formatDate(
                                DateUtil2.parseDateSafe(
                                        src,
                                        "yyyyMMdd"
                                ),
                                "yyyy-MM-dd"
                        )
                } catch (e : Throwable){
                        return src ?: defVal
                }
        }

        /**
         * Same fallback order as in PlanCVNoticeData: English, then Traditional Chinese, each only
         * if non-empty, else securityNameGb.
         */
        fun getName(): String? {
                if(LanguageUtils.isEnglishSelected() && securityEnglishName.isNullOrEmpty().not()){
                        return securityEnglishName
                } else if(LanguageUtils.isTraditionalChineseSelected() && securityNameGccs.isNullOrEmpty().not()){
                        return securityNameGccs
                } else {
                        return securityNameGb
                }
        }

        @JvmOverloads
        fun getFormatSettleDate(defVal : String = "--") : String{
                return formatDate(settleDate, defVal)
        }

        @JvmOverloads
        fun getFormatTradeExpiredDate(defVal : String = "--") : String{
                return formatDate(tradeExpiredDate, defVal)
        }
}
