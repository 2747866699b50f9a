/*
 * Holds one security's notice record and picks a display name by the app's selected language.
 * getFormatEffectiveTime passes effectiveTime and a caller-chosen fallback to formatDate.
 */
package com.dordevo.trade.account.assetinfo.bean

import com.draledor.common.domain.IBean
import com.draledor.common.tools.LanguageUtils

data class PlanCVNoticeData (
        val securityCode : String?,
        val securityName : String?,
        val effectiveTime : String?,
        val securityNameGccs : String?,
        val securityNameGb : String?,
        val securityEnglishName : String?,
        val dividendSecurityCode : String?,
        val dividendShare : String?
):IBean{
        /**
         * Checks in order: the English name if English is selected and the name is non-empty, then
         * the Traditional Chinese name the same way, otherwise securityNameGb, which may be null.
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
        fun getFormatEffectiveTime(defVal : String = "--") : String{
                return formatDate(effectiveTime, defVal)
        }

}
