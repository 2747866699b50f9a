/*
 * Callback for a notes query: success delivers remark and des strings, and failed carries no
 * detail.
 */
package com.dordevo.router.impl

interface NotesCallback {
    fun success(remark: String, des: String)

    fun failed()
}
