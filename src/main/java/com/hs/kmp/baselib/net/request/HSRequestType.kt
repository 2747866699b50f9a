/*
 * A closed set of request kinds; only FormWithBinaryData carries data, namely multipart parts plus
 * a buzzJson flag.
 */
package com.hs.kmp.baselib.net.request

import io.ktor.http.content.PartData

sealed interface HSRequestType {
	data object Form : HSRequestType

	data class FormWithBinaryData(val formData: List<PartData>, val buzzJson: Boolean) : HSRequestType

	data object FormJson : HSRequestType

	data object Json: HSRequestType
}
