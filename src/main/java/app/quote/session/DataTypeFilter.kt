/*
 * Rejects data type 20005 and any type that MarketTypeChecker reports as crypto.
 */
package app.quote.session

import com.hs.kmp.biz.util.MarketTypeChecker

object DataTypeFilter {
    fun isValidDataType(dataType: Int): Boolean {
        return dataType != 20005 && !MarketTypeChecker.isCrypto(dataType.toString())
    }
}
