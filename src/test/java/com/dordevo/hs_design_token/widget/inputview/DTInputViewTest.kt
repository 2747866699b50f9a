/*
 * Checks that a DTInputView limited to 3 characters keeps only "123" of "12345" and leaves the
 * inner DTEditText's selection end at 3, just after the kept text.
 */
package com.dordevo.hs_design_token.widget.inputview

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.widget.edittext.DTEditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DTInputViewTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat_Light)

    /**
     * Depth-first search for the first DTEditText inside the view, or null.
     */
    private fun View.findEdit(): DTEditText? = when (this) {
        is DTEditText -> this
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findEdit() }
        else -> null
    }

    @Test
    fun textLongerThanTheMaxLengthIsCutAndTheCursorEndsAfterIt() {
        val view = DTInputView(context)
        // The limit is set before the text, so it applies to this setText call.
        view.setMaxLength(3)
        view.setText("12345")
        val edit = view.findEdit()!!
        assertEquals("123", edit.text.toString())
        assertEquals(3, edit.selectionEnd)
    }
}
