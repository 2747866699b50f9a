/*
 * Builds the chunk-upload and chunk-merge URLs on the configured base URL, using the activation
 * path when the flag is true and the apply path otherwise.
 */
package com.dordevo.detectlib.util

import app.quotes.AppConfig

object UrlConfigUtils {
    fun getMergeUrl(isActivation: Boolean): String {
        return if (isActivation) {
            AppConfig.quoteBaseUrl + "/kh/online/activation/action-video/chunk-merge"
        } else {
            AppConfig.quoteBaseUrl + "/kh/apply/online/action-video/chunk-merge"
        }
    }

    fun getUploadUrl(isActivation: Boolean): String {
        return if (isActivation) {
            AppConfig.quoteBaseUrl + "/kh/online/activation/action-video/chunk-upload"
        } else {
            AppConfig.quoteBaseUrl + "/kh/apply/online/action-video/chunk-upload"
        }
    }
}
