/*
 * Implements RichEditText.EditorCallback and holds the LongRichTextEditor it was built with in a
 * public final field.
 */
package com.dordevo.post.post.editor;

import com.dordevo.post.widget.RichEditText;

public final class LongRichTextEditorCallback implements RichEditText.EditorCallback {
    public final LongRichTextEditor editor;

    public LongRichTextEditorCallback(LongRichTextEditor longRichTextEditor) {
        editor = longRichTextEditor;
    }
}
