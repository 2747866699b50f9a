/*
 * Describes one news channel tab with its localized names, type and lock flag, and fixes the codes
 * of the default channels. Identity rests on id alone: equals and hashCode ignore every other
 * field, so two channels with the same id but different names count as the same entry in sets and
 * maps. channelName is worked out again from the current app language on each read.
 */
package com.dordevo.platformcomm.chn

import app.quotes.AppConfig
import com.draledor.common.domain.IBean

data class NewsChannel(
    val id: Int?,
    val code: String?,
    val name: String?,
    val nameTc: String?,
    val nameEn: String?,
    val type: Int?,
    val fresh: Boolean?,
    val locked: Boolean?,
    val orderNo: Int?
) : IBean {
    val channelName: String?
        get() {
            val language = AppConfig.language
            // "zh_CN" gives name and "en_US" gives nameEn; every other language value falls
            // through to nameTc.
            return if (language == "zh_CN"){
                name
            }else if (language == "en_US"){
                nameEn
            } else{
                nameTc
            }
        }

    val isLocked: Boolean
        get() =  (locked?:false)

    val isSpecialType: Boolean
        get() = type == 0

    override fun equals(other: Any?): Boolean {
        if (other is NewsChannel){
            return other.id == id
        }
        return false
    }

    override fun hashCode(): Int {
        // A null id hashes to 0, the same as an id of 0.
        return id?:0
    }

    override fun toString(): String {
        // If the chosen localized name is null, this returns the text "null".
        return channelName.toString()
    }

    companion object {
        const val TAB_NEWS = "T1001"
        const val TAB_EXPRESS = "T1002"
        const val TAB_COLUMNS = "T1003"//专栏
        const val TAB_CALENDAR = "T1004"//日历
        const val TAB_WATCHLIST = "T1005"//自选
        const val TAB_IPO = "T1006"//新股
        const val TAB_HK = "T1007"//港股
        const val TAB_US = "T1008"//美股
        const val TAB_RECOMMENDED = "T1009"//推荐
        const val TAB_FINANCIAL_REPORT = "T1011"//财报
        const val TAB_CRYPTO = "T1012"//加密货币
        /**
         * Exact string check against the list below; for example "T1010" returns false because no
         * constant holds that code.
         */
        fun channelIsContains(channelCode: String): Boolean{
            return defaultChannels.contains(channelCode)
        }

        /**
         * A custom getter, so a new list is built on every access.
         */
        val defaultChannels : List<String>
            get()= listOf(
                TAB_NEWS, TAB_EXPRESS, TAB_COLUMNS, TAB_CALENDAR, TAB_WATCHLIST, TAB_IPO,
                TAB_HK, TAB_US, TAB_RECOMMENDED, TAB_FINANCIAL_REPORT, TAB_CRYPTO
            )
    }
}
