/*
 * A Serializable pair of one leg's stock code and entrust side, used as the elements of
 * OrderPreviewLaunchParams.orderLegs.
 */
package com.dordevo.trade.placeorder.preview

import java.io.Serializable

data class OrderPreviewLegSnapshot(
    val stockCode: String,
    val entrustBs: String
) : Serializable
