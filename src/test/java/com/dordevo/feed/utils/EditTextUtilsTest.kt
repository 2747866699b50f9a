/*
 * Lays out an EditText 300 px wide whose second paragraph wraps over many lines, then checks that
 * `EditTextUtils.getLineStart` for the last visual line returns the offset where that paragraph
 * begins.
 */
package com.dordevo.feed.utils

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The editor's line start: a wrapped line belongs to the paragraph it continues, whose first
 * character is the one after the newline.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditTextUtilsTest {

    @Test
    fun wrappedLineStartsAtItsParagraphsFirstCharacter() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val edit = EditText(activity)
        // "ab\n" is three characters, so the second paragraph starts at offset 3; 200 copies of "x
        // " are far too wide for one line.
        edit.setText("ab\n" + "x ".repeat(200))
        // The exact 300 px width forces wrapping, and the unspecified height lets every line fit.
        edit.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        // Layout must run so that `edit.layout` exists with its line breaks.
        edit.layout(0, 0, 300, edit.measuredHeight)
        val lastLine = edit.layout.lineCount - 1
        assertTrue(lastLine >= 2)

        // Expected value 3 is the length of "ab\n".
        assertEquals(3, EditTextUtils.getLineStart(edit, lastLine))
    }
}
