/*
 * Defines a compound input view that inflates its own layout and drives an inner DTEditText, a
 * counter label, a bottom line, delete, eye and plus/minus buttons according to one InputType.
 * Construction reads the styled attributes, inflates the binding, applies the type through
 * setInputType and then wires listeners. From then on, every text change and focus change runs
 * refreshInputStatus, which recomputes button visibility, typography, colours and the bottom line
 * from inputType, focus, text length and mIsWarning. Counter text, password masking and padding
 * are set per type once, in setInputType and setInputPadding.
 */
package com.dordevo.hs_design_token.widget.inputview

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.ext.dpToPxInt
import com.dordevo.hs_design_token.utils.isLayoutRTL
import com.dordevo.hs_design_token.utils.setTypography
import com.dordevo.hs_design_token.widget.DTMarker
import com.dordevo.hs_design_token.widget.edittext.DTEditText
import com.dordevo.hs_design_token.widget.uibase.DTImageView
import com.dordevo.hs_design_token.widget.uibase.style.DynamicShapeSupportable
import viewbinding.InputViewBinding

/**
 * Adapts a String callback to TextWatcher; only afterTextChanged forwards, and a null Editable is
 * passed on as an empty string.
 */
private class StringTextWatcher(
    private val watch: (String) -> Unit
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        val text = s?.toString().orEmpty()
        watch(text)
    }
}

class DTInputView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), DynamicShapeSupportable, DTMarker {

    /**
     * Assigned only after the layout is inflated in init, so no member that touches the binding
     * may run before that point.
     */
    private lateinit var mBinding: InputViewBinding
    /**
     * Starts as NORMAL. setInputType returns early when the type is unchanged, so an attribute
     * that resolves to NORMAL runs none of its per-type setup.
     */
    private var inputType: InputType = InputType.NORMAL

    /**
     * Text shown in tvCount instead of a length counter when the type is FORM_BIG_NUMBER.
     */
    var mBigNumberSuffix: String? = null
    /**
     * When true, a big-number input keeps tvCount visible regardless of focus.
     */
    var mBigNumberSuffixPin: Boolean = true
    /**
     * Last state applied by setInfoTypography: -1 before the first call, then 0 for empty text and
     * 1 for non-empty text.
     */
    var mNumberType: Int = -1
    /**
     * A value of 0 means no counter text is written and, during construction, no length filter is
     * installed.
     */
    private var maxLength: Int = 0
    /**
     * True goes with the masking transformation and the closed-eye icon; it is toggled by the eye
     * button and set to true when the type becomes FORM_PASSWORD.
     */
    var mPwdShow = false
    var mIsWarning = false
    /**
     * Background captured before inflation, after the shape attributes are handled;
     * refreshInputStatus restores it whenever the warning look no longer applies.
     */
    var mNormalBackgroundDrawable: Drawable? = null

    init {
        // Shape attributes are handled before init so that the background captured in init already
        // reflects them.
        handleShapeAttributes(context, this, attrs, defStyle)
        init(attrs)
    }

    @SuppressLint("CustomViewStyleable")
    private fun init(attrs: AttributeSet?) {
        // All attributes are read and the array is recycled before inflation. maxLength must be
        // known before setInputType writes the first counter text.
        val typedArray: TypedArray? =
            context?.obtainStyledAttributes(attrs, R.styleable.DTInputView)
        val inputTypeFlag = typedArray?.getInt(R.styleable.DTInputView_dt_input_type, 0) ?: 0
        val prefix = typedArray?.getString(R.styleable.DTInputView_dt_prefix)
        val hint = typedArray?.getString(R.styleable.DTInputView_dt_hint_text)
        mBigNumberSuffix = typedArray?.getString(R.styleable.DTInputView_dt_big_num_suffix)
        mBigNumberSuffixPin =
            typedArray?.getBoolean(R.styleable.DTInputView_dt_big_num_suffix_pin, true) ?: true
        maxLength = typedArray?.getInt(R.styleable.DTInputView_dt_form_length, 0) ?: 0
        typedArray?.recycle()
        mNormalBackgroundDrawable = background
        // Inflates with this view as parent, so the layout's children become children of this
        // ConstraintLayout.
        val binding = InputViewBinding.inflate(LayoutInflater.from(context), this)
        mBinding = binding
        // Must follow inflation because setInputType and refreshInputStatus use mBinding.
        setInputType(InputType.findType(inputTypeFlag))
        prefix?.let {
            setPrefix(it)
        }

        hint?.let {
            binding.etInfo.hint = it
        }

        // Runs on every edit, so delete buttons, typography and colours follow the text length as
        // the user types.
        binding.etInfo.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                refreshInputStatus()
            }
            override fun afterTextChanged(editable: Editable?) {}
        })

        // This is the inner field's only focus listener. setEdtOnFocusChangeListener replaces it,
        // and after that, focus changes no longer trigger a refresh.
        binding.etInfo.setOnFocusChangeListener { view, _ ->
            refreshInputStatus()
        }

        // refreshPwdType flips mPwdShow first, so the transformation below is chosen from the new
        // value: true masks the text and false shows it plainly.
        binding.passwordEyeButton.setOnClickListener {
            refreshPwdType(!mPwdShow)
            // 设置新的input方式
            binding.etInfo.transformationMethod = if (mPwdShow) {
                PasswordTransformationMethod.getInstance()
            } else {
                HideReturnsTransformationMethod.getInstance()
            }
            //保持光标位置
            binding.etInfo.setSelection(
                binding.etInfo.text?.length ?: 0
            )
        }

        // Both delete buttons clear the text, which fires the watcher above and hides the buttons
        // again.
        binding.deleteButton.setOnClickListener {
            binding.etInfo.setText("")
        }
        binding.passwordDeleteButton.setOnClickListener {
            binding.etInfo.setText("")
        }

        // The filter is installed only for a positive attribute value, so a missing attribute
        // leaves input unlimited.
        if (maxLength > 0) {
            setMaxLength(maxLength)
        }
    }

    /**
     * Recomputes all state-dependent visuals. Example: FORM_NORMAL, maxLength 20, focused, text
     * "abc", no warning gives a visible delete button, typography state 1, default counter colour,
     * visible counter, active bottom-line colour and a divider_medium line height.
     */
    fun refreshInputStatus() {
        val textLen = mBinding.etInfo.text?.length ?: 0
        // Empty text shows no delete button and restores the normal background even while
        // mIsWarning is set, so the warning look needs at least one character.
        if (textLen == 0) {
            mBinding.deleteButton.visibility = View.GONE
            mBinding.passwordDeleteButton.visibility = View.GONE
            mBinding.passwordEyeButton.visibility =
                if (inputType == InputType.FORM_PASSWORD) View.VISIBLE else View.GONE
            setInfoTypography(0)
            if (isBigNumber()) {
                mBinding.tvCount.setTextColor(context.getColor(R.color.color_input_text_active))
            } else {
                mBinding.tvCount.setTextColor(context.getColor(R.color.color_input_text_default))
            }
            mBinding.root.background = mNormalBackgroundDrawable
        } else {
            // The stepper and text-area types never show delete buttons. A password field shows
            // its delete button only while focused, and its eye button in both focus states.
            when (inputType) {
                InputType.INPUT_NUMBER_1 -> {
                    mBinding.deleteButton.visibility = View.GONE
                    mBinding.passwordDeleteButton.visibility = View.GONE
                    mBinding.passwordEyeButton.visibility = View.GONE
                }

                InputType.INPUT_NUMBER_2 -> {
                    mBinding.deleteButton.visibility = View.GONE
                    mBinding.passwordDeleteButton.visibility = View.GONE
                    mBinding.passwordEyeButton.visibility = View.GONE
                }

                InputType.INPUT_AREA -> {
                    // 多行输入框
                    mBinding.deleteButton.visibility = View.GONE
                    mBinding.passwordDeleteButton.visibility = View.GONE
                    mBinding.passwordEyeButton.visibility = View.GONE
                }

                InputType.FORM_PASSWORD -> {
                    mBinding.deleteButton.visibility = View.GONE
                    if (mBinding.etInfo.isFocused) {
                        mBinding.passwordDeleteButton.visibility = View.VISIBLE
                        mBinding.passwordEyeButton.visibility = View.VISIBLE
                    } else {
                        mBinding.passwordDeleteButton.visibility = View.GONE
                        mBinding.passwordEyeButton.visibility =
                            if (inputType == InputType.FORM_PASSWORD) View.VISIBLE else View.GONE
                    }
                }

                else -> {
                    if (mBinding.etInfo.isFocused) {
                        mBinding.deleteButton.visibility = View.VISIBLE
                    } else {
                        mBinding.deleteButton.visibility = View.GONE
                    }
                    mBinding.passwordDeleteButton.visibility = View.GONE
                    mBinding.passwordEyeButton.visibility =
                        if (inputType == InputType.FORM_PASSWORD) View.VISIBLE else View.GONE
                }
            }
            setInfoTypography(1)
            // In warning state the counter colour always changes, but the background colour
            // changes only for the form types and any other type not listed below.
            if (mIsWarning) {
                // warning样式
                mBinding.tvCount.setTextColor(context.getColor(R.color.color_input_form_border_wrong))
                when (inputType) {
                    InputType.NORMAL -> {

                    }

                    InputType.INPUT_NUMBER_1 -> {

                    }

                    InputType.INPUT_NUMBER_2 -> {

                    }

                    InputType.INPUT_AREA -> {

                    }

                    InputType.INPUT_SEARCH_1 -> {

                    }

                    else -> {
                        mBinding.root.setBackgroundColor(context.getColor(R.color.color_input_form_bg_wrong))
                    }
                }

            } else {
                if (isBigNumber()) {
                    mBinding.tvCount.setTextColor(context.getColor(R.color.color_input_text_active))
                } else {
                    mBinding.tvCount.setTextColor(context.getColor(R.color.color_input_text_default))
                }
                mBinding.root.background = mNormalBackgroundDrawable
            }
        }
        // Only FORM_NORMAL, FORM_PASSWORD and FORM_BIG_NUMBER get the counter visibility rules and
        // the coloured bottom line.
        if (isFormInput()) {
            // A password field without a pinned suffix, or any form field with maxLength 0, keeps
            // whatever counter visibility it already had.
            if (isBigNumber() && mBigNumberSuffixPin) {
                // 大数字固定显示
                mBinding.tvCount.visibility = View.VISIBLE
            } else if (inputType != InputType.FORM_PASSWORD && maxLength > 0) {
                // 密码输入不支持计数，其余根据焦点判断
                mBinding.tvCount.visibility =
                    if (mBinding.etInfo.isFocused) View.VISIBLE else View.GONE
            }
            mBinding.viewBLine.visibility = View.VISIBLE
            // Warning colour takes precedence over the focus-based colours.
            if (mIsWarning) {
                mBinding.viewBLine.setBackgroundColor(context.getColor(R.color.color_input_form_border_wrong))
            } else {
                if (mBinding.etInfo.isFocused) {
                    mBinding.viewBLine.setBackgroundColor(context.getColor(R.color.color_input_form_border_active))
                } else {
                    mBinding.viewBLine.setBackgroundColor(context.getColor(R.color.color_input_form_border_default))
                }
            }
            // The line is thicker while focused. The height change is applied by reassigning the
            // layout params.
            val lineLayoutParams = mBinding.viewBLine.layoutParams as LayoutParams
            lineLayoutParams.height = if (mBinding.etInfo.isFocused) {
                context.resources.getDimensionPixelSize(R.dimen.divider_medium)
            } else {
                context.resources.getDimensionPixelSize(R.dimen.divider_small)
            }
            mBinding.viewBLine.layoutParams = lineLayoutParams
        }
    }

    /**
     * Called from setInputType after inputType is updated, so the big-number check sees the new
     * type.
     */
    private fun updateCountTypography() {
        val typography = if (isBigNumber()) {
            R.string.en_single_f_d_s
        } else {
            R.string.en_single_f_b_r
        }
        mBinding.tvCount.setTypography(context.getString(typography))
    }

    /**
     * 计数文案，RTL布局时最大长度在前
     */
    private fun updateCountText(textView: TextView, length: Int) {
        // Example: 3 characters with maxLength 20 show "3/20" in a left-to-right layout and "20/3"
        // in a right-to-left one.
        val currentLen = length.toString()
        val maxLen = maxLength
        if (isLayoutRTL) {
            textView.text = String.format("%s/%s", maxLen, currentLen)
        } else {
            textView.text = String.format("%s/%s", currentLen, maxLen)
        }
    }

    /**
     * The three form types share the counter and bottom-line behaviour in refreshInputStatus and
     * the counter setup in setInputType.
     */
    fun isFormInput(): Boolean {
        return inputType == InputType.FORM_NORMAL || inputType == InputType.FORM_PASSWORD || inputType == InputType.FORM_BIG_NUMBER
    }

    /**
     * 切换密码显示类型
     */
    fun refreshPwdType(isShow: Boolean) {
        // Returns without changes when the state is already set, so the icon is swapped only on a
        // real change.
        if (mPwdShow == isShow) {
            return
        }
        val svg = if (isShow) {
            "icon_btn_eye_close"
        } else {
            "icon_btn_eye"
        }
        setNewSVG(svg)
        mPwdShow = isShow
    }

    /**
     * Applies per-type setup once. Because it returns early on an unchanged type, repeating the
     * same call does not add a second counter watcher.
     */
    fun setInputType(type: InputType) {
        if (inputType == type) {
            return
        }
        inputType = type
        // Refresh runs before the per-type setup below, so this pass sees the new type but the
        // counter text, transformation and padding it sets come later.
        refreshInputStatus()
        updateCountTypography()
        if (inputType == InputType.FORM_PASSWORD) {
            // Sets the flag directly without refreshPwdType, so the eye icon is not changed here.
            mPwdShow = true
            mBinding.etInfo.transformationMethod =
                PasswordTransformationMethod.getInstance()
            //保持光标位置
            mBinding.etInfo.setSelection(mBinding.etInfo.text?.length ?: 0)
            // Clears the field's start padding; top, end and bottom are taken from this
            // container's own padding, not from the inner field's.
            mBinding.etInfo.setPaddingRelative(
                0,
                paddingTop,
                paddingEnd,
                paddingBottom
            )
        } else if (inputType == InputType.INPUT_NUMBER_1) {
            // Both stepper types accept decimal numbers and show the add button. NUMBER_1 uses the
            // end-side minus button, and NUMBER_2 uses the start-side minus button with centred
            // text.
            mBinding.etInfo.inputType =
                android.text.InputType.TYPE_CLASS_NUMBER or android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL
            mBinding.etInfo.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            mBinding.addButton.visibility = View.VISIBLE
            mBinding.divNumber.visibility = View.VISIBLE
            mBinding.ivMinus.visibility = View.VISIBLE
        } else if (inputType == InputType.INPUT_NUMBER_2) {
            mBinding.etInfo.inputType =
                android.text.InputType.TYPE_CLASS_NUMBER or android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL
            mBinding.etInfo.textAlignment = View.TEXT_ALIGNMENT_CENTER
            mBinding.addButton.visibility = View.VISIBLE
            mBinding.divNumber.visibility = View.VISIBLE
            mBinding.ivMinusStart.visibility = View.VISIBLE
            mBinding.divNumberStart.visibility = View.VISIBLE
        } else if (isFormInput()) {
            // Writes the initial counter text, for example "0/20" when maxLength is 20, or the
            // suffix for a big number.
            if (isBigNumber()) {
                mBinding.tvCount.text = mBigNumberSuffix
            } else {
                if (maxLength > 0) {
                    updateCountText(mBinding.tvCount, 0)
                }
            }

            // Keeps the counter in step with the text length after each edit, reading maxLength at
            // that moment so a later setFormMaxLength is picked up.
            mBinding.etInfo.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(editable: Editable?) {
                    if (isBigNumber()) {
                        mBinding.tvCount.text = mBigNumberSuffix
                    } else {
                        if (maxLength > 0) {
                            updateCountText(mBinding.tvCount, editable?.length ?: 0)
                        }
                    }
                }
            })
            mBinding.etInfo.setPaddingRelative(
                0,
                paddingTop,
                paddingEnd,
                paddingBottom
            )
        } else if (inputType == InputType.INPUT_AREA) {
            // The text area counts in tvCountBottom instead of tvCount.
            if (maxLength > 0) {
                updateCountText(mBinding.tvCountBottom, 0)
            }
            mBinding.etInfo.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                // Example: with maxLength 100, a length of 100 turns the counter to the warning
                // colour, and 99 turns it back to the default colour.
                override fun afterTextChanged(editable: Editable?) {
                    if (maxLength > 0) {
                        updateCountText(mBinding.tvCountBottom, editable?.length ?: 0)
                        // 告警场景
                        if (maxLength <= (editable?.length ?: 0)) {
                            mBinding.tvCountBottom.setTextColor(context.getColor(R.color.tips_color_warning))
                        } else {
                            mBinding.tvCountBottom.setTextColor(context.getColor(R.color.color_input_text_default))
                        }
                    }
                }
            })
        } else if (inputType == InputType.INPUT_SEARCH_1) {
            // search tag
            mBinding.etInfo.setPaddingRelative(
                0,
                mBinding.etInfo.paddingTop,
                0,
                mBinding.etInfo.paddingBottom
            )
            mBinding.etInfo.gravity = Gravity.CENTER_VERTICAL
            mBinding.etInfo.setSingleLine(true)
        }
        // Runs last, so its top and bottom padding override the values set above for the types it
        // handles.
        setInputPadding(inputType)
    }

    fun getText(): String {
        // Returns a String copy of the current contents, built through the string template.
        return "${mBinding.etInfo.text}"
    }

    /**
     * warning
     */
    fun hintWarning(value: Boolean) {
        // Refreshes only when the flag actually changes.
        if (mIsWarning == value) {
            return
        }
        mIsWarning = value
        refreshInputStatus()
    }

    /**
     * 设置前缀
     */
    fun setPrefix(prefix: String) {
        // The empty branch hides the prefix but leaves the field's start padding as it was before.
        if (TextUtils.isEmpty(prefix)) {
            mBinding.prefixText.text = ""
            mBinding.prefixText.visibility = View.GONE
            mBinding.divPrefix.visibility = View.GONE
        } else {
            mBinding.prefixText.text = prefix
            mBinding.prefixText.visibility = View.VISIBLE
            mBinding.divPrefix.visibility = View.VISIBLE
            // Adds start space so the text clears the prefix and its divider.
            mBinding.etInfo.setPaddingRelative(
                context.resources.getDimensionPixelSize(R.dimen.spacing_input_form_divider_margin_y),
                mBinding.etInfo.paddingTop,
                mBinding.etInfo.paddingEnd,
                mBinding.etInfo.paddingBottom
            )
        }
    }

    fun setHintText(value: String) {
        mBinding.etInfo.hint = value
    }

    /**
     * Adds the given view to the prefix container; each call appends another child.
     */
    fun adapterPrefix(contentView: View) {
        mBinding.prefixLayout.visibility = View.VISIBLE
        mBinding.prefixLayout.addView(contentView)
        mBinding.divPrefix.visibility = View.VISIBLE
        mBinding.etInfo.setPaddingRelative(
            context.resources.getDimensionPixelSize(R.dimen.spacing_input_form_divider_margin_y),
            mBinding.etInfo.paddingTop,
            mBinding.etInfo.paddingEnd,
            mBinding.etInfo.paddingBottom
        )
    }

    fun adapterSuffix(contentView: View) {
        mBinding.suffixLayout.visibility = View.VISIBLE
        mBinding.suffixLayout.addView(contentView)
    }

    /**
     * Only stores the length: no input filter is installed, and the counter text changes on the
     * next edit.
     */
    fun setFormMaxLength(length: Int) {
        maxLength = length
    }

    /**
     * 格式化排版
     */
    fun setInputPadding(type: InputType) {
        // NORMAL and the unlisted types get 10dp top and bottom padding and keep their start and
        // end padding. They differ only in the minimum height resource.
        when (type) {
            InputType.NORMAL -> {
                mBinding.etInfo.setPadding(
                    mBinding.etInfo.paddingStart,
                    10.dpToPxInt(context),
                    mBinding.etInfo.paddingEnd,
                    10.dpToPxInt(context)
                )
                setMinHeight(context.resources.getDimensionPixelSize(R.dimen.height_input_bg))
            }

            InputType.INPUT_AREA -> {
                // Uses one dimension for both horizontal sides and another for both vertical
                // sides.
                mBinding.etInfo.setPadding(
                    context.resources.getDimensionPixelSize(R.dimen.spacing_input_textarea_padding_y),
                    getContext().resources.getDimensionPixelSize(R.dimen.spacing_input_textarea_padding_x),
                    context.resources.getDimensionPixelSize(R.dimen.spacing_input_textarea_padding_y),
                    context.resources.getDimensionPixelSize(R.dimen.spacing_input_textarea_padding_x)
                )
                setMinHeight(context.resources.getDimensionPixelSize(R.dimen.height_input_textarea))
                // The text area may grow to twice its minimum height.
                mBinding.etInfo.maxHeight =
                    context.resources.getDimensionPixelSize(R.dimen.height_input_textarea) * 2
                mBinding.etInfo.gravity = Gravity.NO_GRAVITY
                val params =
                    mBinding.etInfo.layoutParams as LayoutParams
                // Anchors the field to the parent's top and frees its bottom, so multi-line text
                // grows downward.
                params.topToTop = ConstraintSet.PARENT_ID
                params.bottomToBottom = ConstraintSet.UNSET
                mBinding.etInfo.layoutParams = params
                mBinding.tvCountBottom.visibility = View.VISIBLE
                requestLayout()
            }

            // The big-number type changes no padding. It switches to plain text input with end
            // ellipsizing.
            InputType.FORM_BIG_NUMBER -> {
                mBinding.etInfo.inputType = android.text.InputType.TYPE_CLASS_TEXT
                mBinding.etInfo.ellipsize = TextUtils.TruncateAt.END
                setMinHeight(context.resources.getDimensionPixelSize(R.dimen.height_input_form_number_text))
            }

            else -> {
                mBinding.etInfo.setPadding(
                    mBinding.etInfo.paddingStart,
                    10.dpToPxInt(context),
                    mBinding.etInfo.paddingEnd,
                    10.dpToPxInt(context)
                )
                setMinHeight(context.resources.getDimensionPixelSize(R.dimen.height_input_form_text))
            }
        }
    }

    /**
     * The icon is addressed by name through the button's setSVG.
     */
    fun setNewSVG(svgName: String) {
        mBinding.passwordEyeButton.setSVG(svgName)
    }

    fun isBigNumber(): Boolean {
        return inputType == InputType.FORM_BIG_NUMBER
    }

    /**
     * Both minus buttons are updated whichever one the current type shows. The icon name is built
     * from the colour token, for example "icon_btn_reduce-text.color_h2".
     */
    fun setMinusBtnEnabled(enable: Boolean) {
        val color = if (enable) {
            "text.color_h2"
        } else {
            "divider.color_default_2"
        }
        resetMinusBtnIcon(enable, color, mBinding.ivMinus)
        resetMinusBtnIcon(enable, color, mBinding.ivMinusStart)
    }

    private fun resetMinusBtnIcon(
        enable: Boolean,
        color: String,
        minusButton: DTImageView
    ) {
        minusButton.isEnabled = enable
        minusButton.setSVG("icon_btn_reduce-${color}")
    }

    /**
     * Same pattern as the minus buttons, building "icon_btn_add-" plus the colour token.
     */
    fun setAddBtnEnabled(enable: Boolean) {
        val addButton = mBinding.addButton
        addButton.isEnabled = enable
        val color = if (enable) {
            "text.color_h2"
        } else {
            "divider.color_default_2"
        }
        addButton.setSVG("icon_btn_add-${color}")
    }

    /**
     * Later refreshes of a form type overwrite this colour.
     */
    fun setBottomLineColor(color: Int) {
        mBinding.viewBLine.setBackgroundColor(color)
    }

    /**
     * Replaces the listener installed in init, so refreshes no longer follow focus changes.
     */
    fun setEdtOnFocusChangeListener(listener: OnFocusChangeListener) {
        mBinding.etInfo.onFocusChangeListener = listener
    }

    /**
     * A null index places the caret at position 0.
     */
    fun setSelection(index: Int?) {
        mBinding.etInfo.setSelection(index ?: 0)
    }

    /**
     * Moves the caret to the end after replacing the text.
     */
    fun setText(text: String) {
        mBinding.etInfo.setText(text)
        setSelection(mBinding.etInfo.text?.length ?: 0)
    }

    /**
     * In form types the counter watcher rewrites tvCount on the next edit, replacing this value.
     */
    fun setNumber(num: String) {
        mBinding.tvCount.text = num
    }

    /**
     * Caches on the 0/1 state. Example: the first call with 0 applies the empty style, typing "a"
     * calls with 1 and applies the filled style, and further typing calls with 1 again and returns
     * early.
     */
    fun setInfoTypography(type: Int) {
        if (mNumberType == type) {
            return
        }
        mNumberType = type
        // Picks the style from the actual text length, which matches the state refreshInputStatus
        // passes in.
        val typography = if (mBinding.etInfo.length() == 0) {
            R.string.en_single_f_d_r
        } else {
            if (isBigNumber()) {
                R.string.en_single_f_g_b
            } else {
                R.string.en_single_f_d_s
            }
        }
        mBinding.etInfo.setTypography(context.getString(typography))
    }

    fun setSingleLine(isSingleLine: Boolean) {
        mBinding.etInfo.setSingleLine(isSingleLine)
    }

    /**
     * The wrapper is not returned, so a watcher added this way cannot be removed through
     * removeTextChangedListener.
     */
    fun addTextChangedListener(watch: (String) -> Unit) {
        mBinding.etInfo.addTextChangedListener(StringTextWatcher(watch))
    }

    fun addTextChangedListener(watcher: TextWatcher) {
        mBinding.etInfo.addTextChangedListener(watcher)
    }

    fun removeTextChangedListener(watcher: TextWatcher) {
        mBinding.etInfo.removeTextChangedListener(watcher)
    }

    fun setMaxLength(maxLength: Int) {
        this.maxLength = maxLength
        // Replaces the whole filter array with a single length filter, dropping any filters set
        // earlier.
        mBinding.etInfo.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
    }

    fun setNumberVisible(isVisible: Boolean) {
        mBinding.tvCount.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Replaces earlier click listeners: both minus buttons report true and the add button reports
     * false.
     */
    fun setOnNumberInputListener(listener: OnNumberInputListener) {
        mBinding.ivMinus.setOnClickListener {
            listener.onStep(true)
        }
        mBinding.ivMinusStart.setOnClickListener {
            listener.onStep(true)
        }
        mBinding.addButton.setOnClickListener {
            listener.onStep(false)
        }
    }

    fun getEditText(): DTEditText {
        return mBinding.etInfo
    }

    interface OnNumberInputListener {
        fun onStep(isLeft: Boolean)
    }

    /** The click forms of the add button, the start minus button and the minus button (app.inputview.listeners). */
    companion object {
        /**
         * Static forwarders. A null listener is ignored, onAddClick reports false, and
         * onAddStartClick and onMinusClick report true.
         */
        @JvmStatic
        fun onAddClick(listener: OnNumberInputListener?, v: View?) {
            listener?.onStep(false)
        }

        @JvmStatic
        fun onAddStartClick(listener: OnNumberInputListener?, v: View?) {
            listener?.onStep(true)
        }

        @JvmStatic
        fun onMinusClick(listener: OnNumberInputListener?, v: View?) {
            listener?.onStep(true)
        }
    }
}
