/*
 * Holds one equity or dividend entitlement record as raw strings and adds derived views on it.
 * Flag getters treat "1", in any case, as true; date getters turn yyyyMMdd into yyyy-MM-dd through
 * DateUtil2.
 */
package com.dordevo.trade.account.assetinfo.bean

import com.draledor.common.domain.IBean
import com.draledor.common.tools.DateUtil2
import java.io.Serializable
import java.util.Date

data class CustomerEquityInfo(

    val registerDate: String?,
    val id: String?,
    val status: String?,
    val registerShare: String?,
    val settleDate: String?,
    val tradeExpiredDate: String?,
    val dividendPerShare: String?,
    val bonusPerShare: String?,
    val dividendShare: String?,
    val dividendMoney: String?,
    val dividendMoneyType: String?,
    val isCrmChoice: String?,
    val canSelectOption: String?,
    val paymentDate: String?,
    val alreadyPaid: String?,
    val securityCode: String?,
    val securityName: String?,
    val securityNameGccs: String?,
    val securityNameGb: String?,
    val englishName: String?,
    val market: String?,
    val equityType: String?
) : Serializable, IBean {

    /**
     * A null isCrmChoice gives false, since equals on a null receiver is true only for a null
     * argument.
     */
    fun isCrmChoice() = isCrmChoice.equals("1", true)

    // Converts yyyyMMdd to yyyy-MM-dd; on failure returns the raw value, or defVal if it is null
    private fun formatDate(src: String?, defVal: String = "--"): String {
        return try {
            DateUtil2.formatDate(DateUtil2.parseDateSafe(src, "yyyyMMdd"), "yyyy-MM-dd")
        } catch (ex: Throwable) {
            src ?: defVal
        }
    }

    @JvmOverloads
    fun getFormatRegisterDate(defVal: String = "--") = formatDate(registerDate, defVal)

    @JvmOverloads
    fun getFormatSettleDate(defVal: String = "--") = formatDate(settleDate, defVal)

    @JvmOverloads
    fun getFormatTradeExpiredDate(defVal: String = "--") = formatDate(tradeExpiredDate, defVal)

    fun isCanSelectOption() = canSelectOption.equals("1", ignoreCase = true)

    fun isPaid() = alreadyPaid.equals("1", ignoreCase = true)

    fun getKeyId(): String {
        // Null parts appear as the text "null", e.g. code 00700 with a null date gives
        // "00700_null".
        return "${securityCode}_$tradeExpiredDate"
    }

    fun getMoneyTypeStr(): String {
        // Null or unlisted codes, such as "3", yield an empty string.
        return when (dividendMoneyType) {
            "1" -> "CNH"
            "2" -> "HKD"
            "4" -> "USD"
            else -> ""
        }
    }

    /**
     * True only when the yyyyMMdd expiry lies before the current moment; blank, unparseable or
     * failing input gives false.
     */
    fun isExRight(): Boolean {
        if (tradeExpiredDate.isNullOrBlank()) {
            return false
        }
        return try {
            DateUtil2.parseDateSafe(tradeExpiredDate, "yyyyMMdd")?.before(Date()) ?: false
        } catch (ex: Throwable) {
            false
        }
    }
}
