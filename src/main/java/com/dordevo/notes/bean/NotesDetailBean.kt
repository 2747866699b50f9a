/*
 * Holds one stock note record: code, type, remark and description, all nullable.
 */
package com.dordevo.notes.bean

import com.draledor.common.domain.IBean

data class NotesDetailBean(
    var stockCode: String?,
    var dataType: String?,
    var remark: String?,
    var stockDesc: String?
) : IBean
