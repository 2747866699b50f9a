/*
 * Exposes to Java, as FinanceAPIKt, the two buying-power paths used in FinanceAPI's @POST
 * annotations.
 */
@file:JvmName("FinanceAPIKt")

package com.dordevo.trade.net

val QUERY_BUYING_POWER_FOR_PLACE_ORDER = "/stock/queryMaxAvailableAsset"
val QUERY_BUYING_POWER_FOR_MODIFY_ORDER = "/stock/queryAmendMaxAvailableAsset"
