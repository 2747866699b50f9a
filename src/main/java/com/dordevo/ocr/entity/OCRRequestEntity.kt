/*
 * Carries the fields ApiHelper sends as form parts; locale is held here but neither OCRApi call
 * sends it.
 */
package com.dordevo.ocr.entity

import com.draledor.common.domain.IBean

data class OCRRequestEntity(
    val idKind: String?,
    val idVersion: String?,
    val type: String?,
    val residentType: String?,
    var metaInfo: String?,
    var locale: String?,
    var serviceLevel: String?,
    var webParams: String?
) : IBean
