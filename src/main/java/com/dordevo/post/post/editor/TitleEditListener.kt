/*
 * Callbacks the title editor fires for Enter, focus gain and edits.
 */
package com.dordevo.post.post.editor

interface TitleEditListener {
    fun onEnterPressed()
    fun onFocusGained()
    fun onTextChanged3()
}
