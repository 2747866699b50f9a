/*
 * Module hook that HsConfiguration.onPrivacyGranted calls on each module that implements it.
 */
package com.dordevo.config

import android.content.Context

interface PrivacyAction {
    fun onPrivacyGranted(context: Context)
}
