package com.draledor.controls.picker

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.picker.LinkagePicker
import com.draledor.common.tools.UiUtil
import com.draledor.controls.picker.lib.WheelView
import com.wq.controls.R

/**
 * A bottom picker of up to four linked wheels ([LinkagePicker]) over a dimmed overlay, shown in
 * the given parent or else the activity's content view. Confirming hands the four picked items to
 * the listener; a tap outside, when allowed, closes it and calls the listener's cancel.
 */
class OptionsSinglePickerView<T> @JvmOverloads constructor(
    context: Context?,
    parent: ViewGroup? = null,
) {
    interface OnOptionsSelectListener<T> {
        fun onOptionsSelect(options1: T, option2: T, options3: T, options4: T)

        fun cancel() {}
    }

    private val decorView: ViewGroup = parent ?: (context as Activity).findViewById(android.R.id.content)

    /** The overlay; its name and contentContainer's are what ViewInsetsHelper pads. */
    private val rootView = FrameLayout(decorView.context)
    private val contentContainer = LinearLayout(decorView.context)
    private val submitView = TextView(decorView.context)
    private val picker: LinkagePicker<T>
    private var listener: OnOptionsSelectListener<T>? = null
    private var outSideCancelable = false
    private var linkage = true

    init {
        val ctx = decorView.context
        rootView.setBackgroundColor(0x66000000)
        rootView.setOnClickListener {
            if (outSideCancelable) {
                dismiss()
                listener?.cancel()
            }
        }
        contentContainer.orientation = LinearLayout.VERTICAL
        contentContainer.setBackgroundColor(Color.WHITE)
        contentContainer.isClickable = true
        val pad = UiUtil.dipToPxInt(15)
        submitView.id = R.id.btnSubmit
        submitView.gravity = Gravity.END
        submitView.setPadding(pad, pad, pad, pad)
        submitView.setOnClickListener { submit() }
        contentContainer.addView(submitView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val wheels = LinearLayout(ctx)
        for (wheelId in intArrayOf(R.id.options1, R.id.options2, R.id.options3, R.id.options4)) {
            wheels.addView(WheelView(ctx).apply { id = wheelId }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        contentContainer.addView(wheels)
        rootView.addView(contentContainer, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        picker = LinkagePicker(contentContainer)
    }

    fun setPicker(options1: ArrayList<T>, options2: ArrayList<T>?, options3: ArrayList<T>?, options4: ArrayList<T>?) {
        picker.setData(options1, options2, options3, options4)
    }

    /** Whether the resolvers below are applied; on unless turned off before they are set. */
    fun setLinkage(linkage: Boolean) {
        this.linkage = linkage
    }

    /** Refills the second wheel from the first wheel's pick. */
    fun setFirstResolver(resolver: LinkagePicker.LinkageResolver<T>) {
        if (linkage) picker.setFirstResolver(resolver)
    }

    /** Refills the third wheel from the second wheel's pick. */
    fun setSecondResolver(resolver: LinkagePicker.LinkageResolver<T>) {
        if (linkage) picker.setSecondResolver(resolver)
    }

    fun setCyclic(cyclic1: Boolean, cyclic2: Boolean, cyclic3: Boolean, cyclic4: Boolean) {
        picker.setCyclic(cyclic1, cyclic2, cyclic3, cyclic4)
    }

    fun setOutSideCancelable(cancelable: Boolean) {
        outSideCancelable = cancelable
    }

    fun setSubmitText(text: CharSequence?) {
        submitView.text = text
    }

    fun setOnOptionsSelectListener(listener: OnOptionsSelectListener<T>?) {
        this.listener = listener
    }

    fun setSelectOptions(option1: Int, option2: Int, option3: Int, option4: Int) {
        picker.setCurrentPositions(option1, option2, option3, option4)
    }

    fun isShowing() = rootView.parent != null

    fun show() {
        if (!isShowing()) {
            decorView.addView(rootView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    fun dismiss() {
        decorView.removeView(rootView)
    }

    @Suppress("UNCHECKED_CAST")
    private fun submit() {
        listener?.onOptionsSelect(
            picker.getSelectedItem(1) as T,
            picker.getSelectedItem(2) as T,
            picker.getSelectedItem(3) as T,
            picker.getSelectedItem(4) as T
        )
        dismiss()
    }
}
