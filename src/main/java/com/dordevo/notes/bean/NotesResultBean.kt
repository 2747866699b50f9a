/*
 * Carries a note request's outcome: an operation type code and success flag.
 */
package com.dordevo.notes.bean

import com.draledor.common.domain.IBean

data class NotesResultBean(
    var type: Int,
    var isOk: Boolean     // 是否请求成功
) : IBean
