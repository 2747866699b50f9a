/*
 * Bundles the direction flags and optional entrust-side codes for an order preview as one
 * Serializable value; comboEntrustBs may be omitted and stays null.
 */
package com.dordevo.trade.placeorder.preview

import java.io.Serializable

data class OrderPreviewDirectionContext(
    val isFutures: Boolean,
    val isCombinedOption: Boolean,
    val modifyEntrustBs: Int?,
    val isSupportShort: Boolean,
    val positionStatus: Int?,
    val comboEntrustBs: Int? = null
) : Serializable
