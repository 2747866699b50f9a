/*
 * Builds a search field from a DTInputView and a trailing text button inside a ConstraintLayout.
 * Every constructor funnels into the three-argument one, which calls init to read the hint and
 * button text from the DTInputView styleable, inflate the layout into this view and apply shape
 * attributes to the input. inputView and rightView expose the inflated children and are usable
 * only once init has run.
 */
package com.dordevo.hs_design_token.widget.inputview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.widget.DTMarker
import com.dordevo.hs_design_token.widget.textview.HSDTTextView
import com.dordevo.hs_design_token.widget.uibase.style.DynamicShapeSupportable
import viewbinding.InputSearchViewBinding

class DTSearchInputView : ConstraintLayout, DynamicShapeSupportable, DTMarker {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs, defStyleAttr)
    }

    private lateinit var mBinding:InputSearchViewBinding

    val inputView: DTInputView
        get() = mBinding.etInputView

    val rightView: HSDTTextView
        get() = mBinding.tvCancel

    @SuppressLint("CustomViewStyleable")
    fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.DTInputView)
        val hint = typedArray.getString(R.styleable.DTInputView_dt_hint_text)
        val cancelBtnText = typedArray.getString(R.styleable.DTInputView_dt_right_btn_text)
        // Both strings are copied out before recycling, so the TypedArray is not used afterwards.
        typedArray.recycle()
        mBinding = InputSearchViewBinding.inflate(LayoutInflater.from(context),this)

        // 输入框
        mBinding.etInputView.apply {
            setInputType(InputType.INPUT_SEARCH_1)
            hint?.let { setHintText(it) }
        }
        // A null or empty attribute leaves the button text from the layout.
        if (cancelBtnText != null && cancelBtnText.isNotEmpty()) {
            mBinding.tvCancel.text = cancelBtnText
        }

        handleShapeAttributes(context, mBinding.etInputView, attrs, defStyleAttr)
        // Captured after handleShapeAttributes so the stored normal background is the one the
        // shape attributes produced.
        mBinding.etInputView.mNormalBackgroundDrawable = mBinding.etInputView.background

    }
    fun showRightBtn(vis: Boolean) {
        mBinding.tvCancel.visibility = if (vis) View.VISIBLE else View.GONE
    }


}
