/*
 * Helpers for a license URL and key pair: one checks that both are non-blank, the other shortens a
 * value to a trimmed prefix.
 */
package com.draledor.stock.global

object LiteAvLicenseConfig {

    @JvmStatic
    fun isLicenseConfigured(licenseUrl: String?, licenseKey: String?): Boolean {
        return !licenseUrl.isNullOrBlank() && !licenseKey.isNullOrBlank()
    }

    @JvmStatic
    fun summary(value: String?): String {
        if (value.isNullOrBlank()) {
            return ""
        }
        val trimmed = value.trim()
        // Example: "  abcdefghij " trims to 10 characters and returns "abcdefgh..."; values of 8
        // characters or fewer come back trimmed but whole.
        return if (trimmed.length <= 8) trimmed else trimmed.substring(0, 8) + "..."
    }
}
