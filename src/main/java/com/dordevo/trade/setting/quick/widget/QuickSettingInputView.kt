/*
 * Provides an amount-entry row for quick settings: a title, description, coin label and a numeric
 * field that switches between an editing state and a display state. Tapping the unfocused field
 * strips comma grouping and focuses it. Gaining focus marks the row checked and notifies the
 * checked listener. Losing focus reports the comma-free text to the input-change callback,
 * regroups thousands and either clears the row or colours the amount. AmountInputFilter caps the
 * field at MAX_LENGTH digits and rejects a lone leading zero, while the text watcher runs only
 * during editing; clearChecked resets the checked flag, title colour and text together.
 */
package com.dordevo.trade.setting.quick.widget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import callback.ResultCallback
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.trade.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import trade.binding.QuickSettingInputItemBinding
import skin.support.widget.SkinConstraintLayout
import app.quotes.ThemeMode

@Instrumented
class QuickSettingInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int? = 0,
    defStyleRes: Int? = 0
) : SkinConstraintLayout(context, attrs),
    IQuickSetting {
    val binding = QuickSettingInputItemBinding.inflate(LayoutInflater.from(context), this)

    /**
     * True from the moment the field gains focus until clearChecked runs; losing focus with
     * non-blank text keeps it true.
     */
    private var checked = false
    private var onCheckedListener: ResultCallback<Boolean>? = null
    /**
     * Placeholder restored on focus loss and removed on focus gain, so it shows only while the
     * field is not being edited.
     */
    private val hint: String

    init {
        hint = ResourceUtils.getStringById(R.string.ts_input_amount)
        // 设置属性
        val ta = context.obtainStyledAttributes(attrs, R.styleable.QuickSettingView, 0, 0)
        try {
            for (i in 0 until ta.indexCount) {
                val attr = ta.getIndex(i)
                // Each recognised attribute is read as a string and copied to the matching label;
                // other indices are ignored.
                val name = ta.getString(attr)

                if (attr == R.styleable.QuickSettingView_qsv_label_name) {
                    binding.title.text = name
                } else if (attr == R.styleable.QuickSettingView_qsv_label_desc) {
                    binding.desc.text = name
                } else if (attr == R.styleable.QuickSettingView_qsv_market_coin) {
                    binding.coin.text = name
                }
            }
        } finally {
            // 调用这个方法来回收它
            ta.recycle()
        }
        // Assigning the array replaces any filters already on the field, so the length limit comes
        // from AmountInputFilter.
        binding.amountInput.filters = arrayOf<InputFilter>(AmountInputFilter())
        binding.amountInput.setOnClickListener { _ ->
            if (binding.amountInput.isFocused) return@setOnClickListener
            val input = binding.amountInput.text.toString()
            // Grouping commas are removed before editing so the user works on plain digits.
            val newInput = StringUtils2.stripCommas(input)
            binding.amountInput.setText(newInput)
            // Touch focus is switched on here and off again on focus loss, so each edit session
            // starts through this click path.
            binding.amountInput.isFocusableInTouchMode = true
            binding.amountInput.requestFocus()
            if (!input.isBlank()) {
                // Cursor goes to the end of the stripped text so typing appends.
                binding.amountInput.setSelection(newInput.length)
            }
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(binding.amountInput, 200)
        }
        binding.amountInput.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // Editing state: highlighted background, plain amount colour, accent title and no
                // hint. The checked listener fires before checked is set, so a listener reading
                // isChecked() still sees the old value.
                binding.amountInput.setBackgroundResource(R.drawable.trans_quick_setting_light)
                setTextColor(false)
                updateTitleColor()
                binding.amountInput.hint = null
                onCheckedListener?.onResult(true)
                checked = true
                // The watcher is attached only while focused, so setText from setContent or
                // clearChecked outside editing is not seen by it.
                binding.amountInput.addTextChangedListener(textWatcher)
            } else {
                binding.amountInput.hint = hint
                // Turning off touch focus makes the next tap go through the click listener again,
                // which strips the commas.
                binding.amountInput.isFocusableInTouchMode = false
                binding.amountInput.setBackgroundResource(R.drawable.weibo_open_dialog_bg)
                binding.amountInput.removeTextChangedListener(textWatcher)
                val text = binding.amountInput.text.toString()
                // The callback gets comma-free text before regrouping and before a blank field
                // clears the row, so blank input reaches it as blank.
                inputChangeCallback?.onResult(StringUtils2.stripCommas(text))
                // Grouping is applied only to text without commas, so an already grouped value is
                // not grouped twice.
                if (!text.contains(",")) {
                    val grouped = StringUtils2.groupThousands(text)
                    binding.amountInput.setText(grouped)
                }
                // Blank text ends the checked state; otherwise the row stays checked and the
                // amount is shown in the accent colour.
                if (text.isBlank()) {
                    clearChecked()
                } else {
                    setTextColor(true)
                }
            }
        }
    }

    /**
     * Title colour for the unchecked state, chosen per theme.
     */
    private fun resetTitleColor() {
        binding.title.setTextColor(
            ResourceUtils.getColor(
                if (ThemeMode.isLightTheme()) {
                    R.color.hs_text_primary
                } else {
                    R.color.hs_text_primary_night
                }
            )
        )
    }

    /**
     * Accent title colour marking the row as active, chosen per theme.
     */
    private fun updateTitleColor() {
        binding.title.setTextColor(
            ResourceUtils.getColor(
                if (ThemeMode.isLightTheme()) {
                    R.color.hs_accent
                } else {
                    R.color.hs_accent_night
                }
            )
        )
    }

    /**
     * Amount colour: accent when true, primary text otherwise; unlike the title colours it does
     * not switch by theme.
     */
    private fun setTextColor(green: Boolean) {
        binding.amountInput.setTextColor(
            ResourceUtils.getColor(
                if (green) {
                    R.color.hs_accent
                } else {
                    R.color.hs_text_primary
                }
            )
        )
    }

    /**
     * Called by the paired view to uncheck this row when the other option is chosen.
     */
    fun clearChecked() {
        resetTitleColor()
        binding.amountInput.setText(null)
        checked = false
    }

    fun getCheckedTypeName(): String {
        return binding.title.text.toString()
    }

    fun getCheckedValue(): String {
        // Display text joining the field content, commas included, with the coin label; e.g. text
        // 1,000 and coin X give "1,000 X".
        return "${binding.amountInput.text} ${binding.coin.text}"
    }

    fun getRealValue(): String {
        // Raw field text, which may carry grouping commas once the field has lost focus.
        return binding.amountInput.text.toString()
    }

    fun isChecked(): Boolean {
        return checked
    }

    override fun setOnCheckedListener(callback: ResultCallback<Boolean>) {
        this.onCheckedListener = callback
    }

    /**
     * Initialised after the init block; the focus listener reads it only when focus changes, after
     * construction.
     */
    private var inputChangeCallback: ResultCallback<String>? = null

    fun setInputChangeCallback(callback: ResultCallback<String>) {
        this.inputChangeCallback = callback
    }

    /**
     * Fills the field for display without marking the row checked; blank content resets the title,
     * non-blank content uses accent title and amount colours.
     */
    fun setContent(content: String) {
        binding.amountInput.setText(StringUtils2.groupThousands(content))
        if (content.isBlank()) {
            resetTitleColor()
        } else {
            updateTitleColor()
            setTextColor(true)
        }
    }

    fun setCoin(coin: String) {
        binding.coin.text = coin
    }

    fun setTitle(title: String) {
        binding.title.text = title
    }

    fun setDesc(desc: String) {
        binding.desc.text = desc
    }

    /**
     * Also declared after init; the focus listener reaches it only when focus changes, by which
     * point it is initialised.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val input = s?.toString() ?: ""
            // Non-blank text for which parseIntOrZero gives 0 empties the field; the nested change
            // then sees blank input and stops.
            if (input.isNotBlank() && StringUtils2.parseIntOrZero(input) == 0) {
                binding.amountInput.setText("")
            }
        }

        override fun afterTextChanged(s: Editable?) {
        }

    }

    // 禁止首位输入0，并限制最大长度
    private class AmountInputFilter : InputFilter {
        /**
         * Returns the accepted part of the incoming text: empty to reject, a shorter prefix to
         * truncate, or source unchanged.
         */
        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            val input = source?.toString() ?: ""
            // A lone 0 entered at the start is rejected, so the amount cannot begin with that
            // digit.
            if (dstart == 0 && "0" == input) {
                return ""
            }
            if (dest != null && source != null) {
                // Room counts digits kept outside the replaced range dstart..dend, ignoring
                // commas; e.g. dest 1,234,567 with the cursor at its end leaves 9 - 7 = 2.
                val room = MAX_LENGTH - digitCount(dest, 0, dstart) - digitCount(dest, dend, dest.length)
                if (room <= 0) {
                    return ""
                }
                // Oversized input is cut to its first room non-comma characters, keeping commas
                // between them; with room 2, inserting 3456 keeps 34.
                if (digitCount(source, start, end) > room) {
                    var cut = start
                    var n = 0
                    while (cut < end && n < room) {
                        if (source[cut] != ',') n++
                        cut++
                    }
                    return source.subSequence(start, cut)
                }
            }
            return source
        }

        /**
         * Counts the characters in [from, to) that are not commas.
         */
        private fun digitCount(s: CharSequence, from: Int, to: Int): Int =
            (from until to).count { s[it] != ',' }
    }

    companion object {
        /**
         * Maximum number of digits in the field; commas are not counted.
         */
        const val MAX_LENGTH = 9
    }
}
