package com.dordevo.post.post.editor

import android.view.KeyEvent
import android.view.View
import android.widget.EditText

/**
 * An image's one-line description: Enter ends it and puts the cursor back in the editor's
 * current text box.
 */
class DescKeyListener(
    private val descEditText: EditText,
    private val editor: RichTextEditorView
) : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode != KeyEvent.KEYCODE_ENTER) return false
        if (event?.action == KeyEvent.ACTION_DOWN) {
            descEditText.clearFocus()
            editor.curRequestFocus()
        }
        return true
    }
}
