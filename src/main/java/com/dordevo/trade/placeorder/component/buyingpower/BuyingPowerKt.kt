/*
 * Trims an order quantity for use. Crypto quantities are cut, not rounded, to the number of
 * decimals in stepSize, and other markets become a whole number.
 */
package com.dordevo.trade.placeorder.component.buyingpower

import com.hs.kmp.biz.util.MarketTypeChecker
import com.draledor.common.tools.parseAmount

object BuyingPowerKt {
    fun getEntrustQuantityForUse(
        dataType: String,
        entrustQuantity: String,
        stepSize: String?
    ): String {
        return if (MarketTypeChecker.isCrypto(dataType)) {
            val quantitySacle = if (entrustQuantity.contains(".")) {
                entrustQuantity.substringAfter(".").length
            } else 0
            val sizeScale = if (stepSize?.substringAfter(".", "")?.isEmpty() == true) {
                0
            } else stepSize?.substringAfter(".")?.length ?: 0

            // For example, "1.23456" with step "0.001" has scale 3 and gives "1.234". With step
            // "1" or null the scale is 0 and the result is "1". "1.2" with step "0.001" is
            // returned unchanged.
            if (quantitySacle > sizeScale) {
                if (sizeScale == 0) {
                    entrustQuantity.substringBefore(".")
                } else {
                    val pre = entrustQuantity.substringBefore(".")
                    val post = entrustQuantity.substringAfter(".")
                    val newPost = post.substring(0, sizeScale)
                    "$pre.$newPost"
                }
            } else {
                entrustQuantity
            }
        } else {
            // toLong drops any fraction of the parsed amount before it is turned back into text.
            val wholeQuantity = entrustQuantity.parseAmount()
            wholeQuantity.toLong().toString()
        }
    }
}
