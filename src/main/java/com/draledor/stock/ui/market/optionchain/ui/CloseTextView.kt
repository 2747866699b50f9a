/*
 * A compound row that shows a text, with an optional leading icon and a close image, and reports
 * taps on the whole row to a CloseCallback. The init block inflates the layout, finds both
 * children and applies a 12 sp size and the primary text colour. showClose and hideClose set the
 * image's visibility and the closeShown flag together, so that flag always matches what the user
 * sees, and onClick reads it to choose the callback.
 */
package com.draledor.stock.ui.market.optionchain.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils

class CloseTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {
    private var textView: TextView? = null
    private var closeImage: ImageView? = null
    var closeCallBack: CloseCallback? = null
    private var closeShown = false

    init {
        LayoutInflater.from(getContext()).inflate(R.layout.ui_close_text_view, this, true)
        // Replaces any id given in XML with a newly generated unique one.
        id = generateViewId()
        textView = findViewById(R.id.tv_close_text)
        closeImage = findViewById(R.id.iv_close_img)
        setTextSize(12F)
        setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
        setOnClickListener(this)
    }

    fun setText(text: CharSequence) {
        textView?.text = text
    }

    fun showText(): CharSequence? {
        return textView?.text
    }

    /**
     * Places the drawable at the start side, which is the right in right-to-left layouts; passing
     * 0 removes the start drawable.
     */
    fun startIcon(resId: Int) {
        textView?.setCompoundDrawablesRelativeWithIntrinsicBounds(resId, 0, 0, 0)
    }

    fun setTextColor(color: Int) {
        textView?.setTextColor(color)
    }

    fun setTextSize(size: Float) {
        textView?.textSize = size
    }

    fun showClose() {
        closeImage?.visibility = View.VISIBLE
        closeShown = true
    }

    fun hideClose() {
        closeImage?.visibility = View.GONE
        closeShown = false
    }

    /**
     * Nothing is called when the text is null; otherwise onClose fires while the close image is
     * shown, and onClick, with the tapped view, fires in every other case.
     */
    override fun onClick(v: View?) {
        showText()?.let {
            if (closeShown) {
                closeCallBack?.onClose(it.toString())
            } else {
                closeCallBack?.onClick(it.toString(), v)
            }
        }
    }

    interface CloseCallback {
        fun onClose(price: String)
        fun onClick(price: String, view: View?)
    }
}
