/*
 * Implements RichEditText.EditorListener and holds the LongRichTextEditor it was built with in a
 * public final field.
 */
package com.dordevo.post.post.editor;

import com.dordevo.post.widget.RichEditText;

public final class LongRichTextEditorListener implements RichEditText.EditorListener {
    public final LongRichTextEditor editor;

    public LongRichTextEditorListener(LongRichTextEditor longRichTextEditor) {
        editor = longRichTextEditor;
    }
}
