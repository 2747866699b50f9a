/*
 * Callbacks that content editors fire for delete, focus, edits and quote-line Enter.
 */
package com.dordevo.post.post.editor

interface ContentEdittextListener {
    fun onBackspace(editText: HsEditText)
    fun onFocusGained(editText: HsEditText?)
    fun onTextChanged()
    fun onQuoteBackspace()
}
