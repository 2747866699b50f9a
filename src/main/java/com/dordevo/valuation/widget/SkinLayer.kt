/*
 * Wraps ConstraintLayout's Layer helper so it can be reskinned. It hands its attributes to a
 * SkinHelper at construction and forwards applySkin calls and background resource changes to that
 * helper.
 */
package com.dordevo.valuation.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.helper.widget.Layer
import skin.SkinHelper
import skin.Skinnable

class SkinLayer @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : Layer(
    context, attrs, defStyleAttr
), Skinnable{

    private var skinHelper: SkinHelper? = SkinHelper(this)

    init {
        skinHelper?.load(attrs, defStyleAttr)
    }

    override fun applySkin() {
        skinHelper?.applySkin()
    }

    override fun setBackgroundResource(resId: Int) {
        super.setBackgroundResource(resId)
        // Passes the new background id to the helper after the normal set.
        skinHelper?.setBackgroundResId(resId)
    }
}
