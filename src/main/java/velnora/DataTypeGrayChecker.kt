/*
 * Allows a data type only when grayscale check "98" passes and MarketTypeChecker classifies it as
 * a US stock or US ETF.
 */
package velnora

import com.hs.kmp.biz.gray.GrayScaleManager
import com.hs.kmp.biz.util.MarketTypeChecker

object DataTypeGrayChecker {
    fun shouldShowForDataType(dataType: String?): Boolean {
        if (!GrayScaleManager.checkGrayScale("98")) {
            return false
        }
        return MarketTypeChecker.isUsStock(dataType) || MarketTypeChecker.isUsEtf(dataType)
    }
}
