/*
 * Splits an option name into underlying, expiry, type and strike, and builds display strings from
 * those parts. The constructor turns the given separator into a space before splitting, and the
 * getters read the parsed fields.
 */
package com.dordevo.trade.common.utils

class OptionFourElement(optionName: String?, separator: String = S_SEPARATOR_TRANS) {

    private var underlying: String? = null//品种
    private var expiry: String? = null//到期日
    private var optionType: String? = null//看涨或者看跌,C,P
    private var strike: String? = null//行权价

    init {
        optionName?.let {
            if (optionName.isNotBlank()) {
                // Converting the caller's separator to a space first lets "_"-joined names split
                // the same way as space-joined ones.
                val realKey = optionName.replace(separator, S_SEPARATOR_TRANS)
                val arrayKey = realKey.split(S_SEPARATOR_TRANS)
                // Any other count, for example the three parts of "A B C", leaves all four fields
                // null.
                if (arrayKey.size == 4) {
                    underlying = arrayKey[0]
                    expiry = arrayKey[1]
                    optionType = arrayKey[2]
                    strike = arrayKey[3]
                }
            }
        }
    }

    fun getStrike() = strike
    /**
     * If parsing failed, the template renders "null null".
     */
    fun getExpiryStrike(): String? = "$expiry $strike"

    fun getUnderlyingWithType(): String? = "$underlying ${getTypeName()}"

    /**
     * Returns an empty string unless the type is exactly "C" or "P".
     */
    fun getTypeName(): String? = when {
        isCall() -> {
            "CALL"
        }
        isPut() -> {
            "PUT"
        }
        else -> {
            ""
        }
    }

    fun isCall() = "C" == optionType
    fun isPut() = "P" == optionType

}
