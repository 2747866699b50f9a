/*
 * Maps a view class name to a font-aware widget built from the same context and attributes. Plain
 * framework names, their AppCompat equivalents and skin.support variants resolve to one Font class
 * per widget kind, and four draledor control classes map one-to-one. Any other name, including
 * null, yields null.
 */
package com.dordevo.widget.inflater

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dordevo.widget.FontButton
import com.dordevo.widget.FontCheckBox
import com.dordevo.widget.FontCheckedTextView
import com.dordevo.widget.FontCustomTextView
import com.dordevo.widget.FontEditText
import com.dordevo.widget.FontOrderIconTextView
import com.dordevo.widget.FontRadioButton
import com.dordevo.widget.FontRiseFallTextView
import com.dordevo.widget.FontTabTextView
import com.dordevo.widget.FontTextView
import ly.ActivityDelegate

/**
 * Implements the ActivityDelegate view-creation hook; it holds no state, so one instance can serve
 * every call.
 */
class FontViewInflater : ActivityDelegate {
    override fun createView(
        context: Context,
        name: String?,
        attrs: AttributeSet
    ): View? {
        // Matching is exact string equality: a fully qualified name such as
        // android.widget.TextView is not listed and so falls to the null branch.
        return when (name) {
            "androidx.appcompat.widget.AppCompatEditText",
            "skin.support.widget.SkinCompatEditText",
            "EditText" -> {
                // The original context and attrs are passed unchanged to the replacement widget's
                // constructor.
                FontEditText(
                    context,
                    attrs
                )
            }
            "TextView",
            "androidx.appcompat.widget.AppCompatTextView" -> {
                FontTextView(
                    context,
                    attrs
                )
            }
            "androidx.appcompat.widget.AppCompatButton",
            "Button" -> {
                FontButton(
                    context,
                    attrs
                )
            }
            "CheckedTextView",
            "androidx.appcompat.widget.AppCompatCheckedTextView",
            "skin.support.widget.SkinCompatCheckedTextView" -> {
                FontCheckedTextView(
                    context,
                    attrs
                )
            }
            "androidx.appcompat.widget.AppCompatCheckBox",
            "skin.support.widget.SkinCompatCheckBox",
            "CheckBox" -> {
                FontCheckBox(
                    context,
                    attrs
                )
            }
            "skin.support.widget.SkinCompatRadioButton",
            "RadioButton",
            "androidx.appcompat.widget.AppCompatRadioButton" -> {
                // The three radio button spellings map to the same class, so the order of names
                // within a branch does not matter.
                FontRadioButton(
                    context,
                    attrs
                )
            }
            "com.draledor.controls.text.RiseFallTextView" -> FontRiseFallTextView(
                context,
                attrs
            )
            "com.draledor.controls.text.OrderIconTextView" -> FontOrderIconTextView(
                context,
                attrs
            )
            "com.draledor.controls.text.CustomTextView" -> FontCustomTextView(
                context,
                attrs
            )
            "com.draledor.controls.tab.TabTextView" -> FontTabTextView(
                context,
                attrs
            )
            else -> null
        }
    }
}
