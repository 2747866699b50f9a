/*
 * Hands a search feature bean to an optional success callback and does nothing when the callback
 * is null.
 */
package com.hs.kmp.bizsearch.repository

import com.hs.kmp.bizsearch.bean.SearchFeatureBean

internal suspend fun notifySearchSuccess(
    success: ((SearchFeatureBean) -> Unit)?,
    data: SearchFeatureBean,
) {
    success?.invoke(data)
}
