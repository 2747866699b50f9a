/*
 * Exposes the library's Android string resources as moko-resources StringResource handles, each
 * wrapping an R.string id, grouped in one container so callers can look them up or list them.
 */
package com.hs.kmp.baselib.library

import com.hs.kmp.baselib.R
import dev.icerock.moko.resources.ResourceContainer
import dev.icerock.moko.resources.StringResource
import dev.icerock.moko.resources.ResourcePlatformDetails

/**
 * Keeps the nested object's lowercase name strings without a lint warning.
 */
@Suppress("ClassName")
object MR {
    object strings : ResourceContainer<StringResource> {
        override val __platformDetails: ResourcePlatformDetails = ResourcePlatformDetails()
        val utils_text_loss: StringResource = StringResource(R.string.utils_text_loss)
        val utils_text_wan: StringResource = StringResource(R.string.utils_text_wan)
        val utils_text_yi: StringResource = StringResource(R.string.utils_text_yi)
        val utils_text_wan_yi: StringResource = StringResource(R.string.utils_text_wan_yi)
        val utils_text_k: StringResource = StringResource(R.string.utils_text_k)
        val utils_text_m: StringResource = StringResource(R.string.utils_text_m)
        val utils_text_b: StringResource = StringResource(R.string.utils_text_b)
        val utils_text_t: StringResource = StringResource(R.string.utils_text_t)
        override fun values(): List<StringResource> {
            // Lists all eight entries in declaration order; a string added above also needs adding
            // here to be counted among the container's values.
            return listOf(utils_text_loss, utils_text_wan, utils_text_yi, utils_text_wan_yi, utils_text_k, utils_text_m, utils_text_b, utils_text_t)
        }
    }
}
