/*
 * One selectable report reason: display text, numeric id, selection flag and tracking label.
 */
package com.dordevo.platformcomm.report

import com.draledor.common.domain.IBean

data class ItemBean(
    val name: String,
    val reportId: Int,
    var selected: Boolean = false,
    var trackText: String = ""
): IBean
