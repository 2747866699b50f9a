/*
 * Serializable request pairing a position code with function ids held in one String rather than a
 * list.
 */
package com.hs.kmp.biz.functionConfig.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class SaveFavoriteFunctionsRequest(
    val positionCode: String,
    val functionIds: String
)
