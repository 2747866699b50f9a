package com.dordevo.widget.manager

import android.util.AttributeSet
import android.widget.TextView
import androidx.core.widget.TextViewCompat

/**
 * Keeps a text view's own size settings (text size and auto-size range) so that the font-size
 * setting is always applied to them, not to an already scaled size, and the view's switches:
 * whether it follows the module's font setting, and whether font changes are forbidden.
 */
class FontSizeRecord {
    var fontSize = 0f
        private set
    var autoSizeType = TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE
        private set
    var minSize = -1
        private set
    var maxSize = -1
        private set
    var stepGranularity = -1
        private set

    private var changeWithSetting = true
    private var forbidFontChange = false
    private var recorded = false

    /** False while font changes are forbidden for the view. */
    val isEnabled: Boolean
        get() = !forbidFontChange

    fun init(
        textView: TextView,
        attrs: AttributeSet?,
        styleable: IntArray,
        changeWithSettingIndex: Int,
        forbidFontChangeIndex: Int,
        defStyleAttr: Int
    ) {
        val ta = textView.context.obtainStyledAttributes(attrs, styleable, defStyleAttr, 0)
        changeWithSetting = ta.getBoolean(changeWithSettingIndex, true)
        forbidFontChange = ta.getBoolean(forbidFontChangeIndex, false)
        ta.recycle()
        record(textView)
    }

    /** Whether the view follows its module's font setting too, not only the app-wide one. */
    fun isBigMode(): Boolean = changeWithSetting

    fun setForbidFontChange(forbid: Boolean) {
        forbidFontChange = forbid
    }

    /** Forgets the recorded sizes; the next change records the view's current ones. */
    fun reset() {
        recorded = false
    }

    /** Applies the font setting's scale to the recorded sizes, unless forbidden. */
    fun changeFontSize(textView: TextView) {
        if (forbidFontChange) {
            return
        }
        if (!recorded) {
            record(textView)
        }
        FontManager.changeFont(textView, isBigMode(), autoSizeType, minSize, maxSize, stepGranularity, fontSize)
    }

    private fun record(textView: TextView) {
        fontSize = textView.textSize
        autoSizeType = TextViewCompat.getAutoSizeTextType(textView)
        minSize = TextViewCompat.getAutoSizeMinTextSize(textView)
        maxSize = TextViewCompat.getAutoSizeMaxTextSize(textView)
        stepGranularity = TextViewCompat.getAutoSizeStepGranularity(textView)
        recorded = true
    }
}
