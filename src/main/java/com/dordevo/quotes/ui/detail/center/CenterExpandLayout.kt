/*
 * Hosts an expandable inner layout and keeps its controls in step with how many children it holds.
 * addItem and removeItem show the expand control only while there are more than DEFAULT_COUNT
 * children and rewrite the "(n)" label; views added through getContainerView bypass both updates.
 * A click on the control runs toggle, which flips the inner layout and sets the arrow and label
 * from its new state, then calls studyListener.
 */
package com.dordevo.quotes.ui.detail.center

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.binding8.CenterExpandBinding
import com.dordevo.common.utils.onMultiClick
import com.dordevo.lib.basekit.utils.ResUtils
import com.dordevo.quotes.R
import com.draledor.stock.ext.setVisible

class CenterExpandLayout @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defaultStyle: Int = 0,
) : LinearLayout(context, attributeSet, defaultStyle) {
    private val binding = CenterExpandBinding.inflate(LayoutInflater.from(context), this, true)
    var studyListener: (() -> Unit)? = null

    companion object {
        /**
         * 默认展示数量
         */
        const val DEFAULT_COUNT = 1
    }

    init {
        // With DEFAULT_COUNT of 1, the control stays hidden here and in addItem until a second
        // child arrives.
        binding.layout.setDefaultItemCount(DEFAULT_COUNT)
        binding.layout.setUseDefaultBottom(false)
        binding.ivContainer.onMultiClick(1000L) { onIconClick(it) }
        binding.ivContainer.setVisible(false)
    }

    private fun onIconClick(view: View) {
        toggle()
        studyListener?.invoke()
    }

    /**
     * 更新数字
     */
    private fun updateCount() {
        // Shows the inner layout's child count, so three children read "(3)".
        binding.numberText.text = "(${binding.layout.childCount})"
    }

    fun addItem(view: View, position: Int) {
        binding.layout.addItem(view, position)
        if (binding.layout.childCount > DEFAULT_COUNT) {
            binding.ivContainer.setVisible(true)
        }
        updateCount()
    }

    fun getContainerView(): ViewGroup {
        return binding.layout
    }

    fun removeItem(view: View) {
        binding.layout.removeView(view)
        // Removing the second of two children leaves 1, which hides the control again; addItem
        // never hides it and this never shows it.
        if (binding.layout.childCount <= DEFAULT_COUNT) {
            binding.ivContainer.setVisible(false)
        }
        updateCount()
    }

    fun setExpand(expand: Boolean) {
        binding.layout.setExpand(expand)
    }

    fun setStudyClickListener(listener: () -> Unit){
        this.studyListener = listener
    }

    fun toggle() {
        binding.layout.toggle()
        // Reads the state after the toggle, so the expanded state shows the down icon with the
        // count, the collapsed one the up icon without it.
        if (binding.layout.isExpand()) {
            binding.ivArrow.setImageDrawable(ResUtils.getDrawable(context, R.drawable.qt_icon_solid_down))
            binding.numberText.setVisible(true)
        } else {
            binding.ivArrow.setImageDrawable(ResUtils.getDrawable(context, R.drawable.qt_icon_solid_up))
            binding.numberText.setVisible(false)
        }
    }
}
