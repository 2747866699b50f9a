/*
 * Combines a fraction option view and an amount input row into one collapsible group that holds a
 * single choice and shows it in a summary line. Tapping the content area toggles expansion unless
 * the content check returns false. Checking either child clears the other, and each change passes
 * through updateSummary, which fills the summary texts and reports a SettingItem to the
 * check-change callback. setCheckedInfo pushes a saved SettingItem back into the children, and
 * getCheckedInfo reads the current choice from them, fraction view first.
 */
package com.dordevo.trade.setting.quick.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import callback.ResultCallback
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.trade.R
import com.dordevo.trade.setting.quick.SettingItem
import com.dordevo.trade.setting.quick.SettingType
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import trade.binding.QuickSettingPairViewBinding
import skin.support.widget.SkinConstraintLayout

@Instrumented
class QuickSettingPairView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet, defStyleAttr: Int? = 0, defStyleRes: Int? = 0
) : SkinConstraintLayout(context, attributeSet), IQuickSettingGroup {
    val binding = QuickSettingPairViewBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Written only by expand; the content click reads it to toggle.
     */
    var isExpand = false
    private var contentCheckListener: CheckIntercept? = null
    /**
     * Stored and also forwarded to the fraction view by setOnClickMarginCheckListener.
     */
    private var marginCheckListener: CheckIntercept? = null
    private var checkChangeCallback: ResultCallback<SettingItem>? = null
    /**
     * Label text treated as the custom option; updateSummary shows it as empty for non-fraction
     * types.
     */
    val defaultCustom = ResourceUtils.getStringById(R.string.cm_custom)
    /**
     * Set only when qspv_input_market_coin is given in XML. Without it, updateSummary shows no
     * coin for fraction types.
     */
    private var coinName: String = ""

    init {
        // Copies XML labels into the two child rows, the group title and the tvBs badge; a missing
        // string becomes empty.
        val ta = context.obtainStyledAttributes(attributeSet, R.styleable.QuickSettingViewGroup, 0, 0)
        try {
            for (i in 0 until ta.indexCount) {
                val attr = ta.getIndex(i)
                if (attr == R.styleable.QuickSettingViewGroup_qspv_percent_label_name_1) {
                    binding.quickvFraction.setTitle(ta.getString(attr) ?: "")
                } else if (attr == R.styleable.QuickSettingViewGroup_qspv_percent_label_desc_1) {
                    binding.quickvFraction.setDesc(ta.getString(attr) ?: "")
                } else if (attr == R.styleable.QuickSettingViewGroup_qspv_input_label_name) {
                    binding.quickvInput.setTitle(ta.getString(attr) ?: "")
                } else if (attr == R.styleable.QuickSettingViewGroup_qspv_input_label_desc) {
                    binding.quickvInput.setDesc(ta.getString(attr) ?: "")
                } else if (attr == R.styleable.QuickSettingViewGroup_qspv_input_market_coin) {
                    coinName = ta.getString(attr) ?: ""
                    binding.quickvInput.setCoin(coinName)
                } else if (attr == R.styleable.QuickSettingViewGroup_qspv_title_name) {
                    binding.tvTypeLabel.text = ta.getString(attr) ?: ""
                } else if (attr == R.styleable.QuickSettingViewGroup_qspv_bs_text) {
                    binding.tvBs.text = ta.getString(attr) ?: ""
                } else if (attr == R.styleable.QuickSettingViewGroup_qspv_bs_bg) {
                    // A missing resource id falls back to 0.
                    binding.tvBs.setBackgroundResource(ta.getResourceId(attr, 0))
                }
            }
        } finally {
            ta.recycle()
        }
        binding.vClickContent.setOnClickListener {
            // "!= false" treats a null listener like true, so without a listener every tap
            // toggles; only an explicit false blocks it.
            if (contentCheckListener?.intercept() != false) {
                expand(!isExpand)
            }
        }

        binding.quickvFraction.setOnCheckedListener { isChecked ->
            if (isChecked) {
                // Fraction choice wins: the input row is emptied and unchecked, and the fraction's
                // type name and value go to the summary.
                binding.quickvInput.clearChecked()
                updateSummary(
                        binding.quickvFraction.checkedTypeName,
                        binding.quickvFraction.checkedValue
                )
            } else {
                // Unchecking the fraction view clears the summary and still reports a SettingItem
                // built from null.
                updateSummary(null, null)
            }
        }
        binding.quickvInput.setOnCheckedListener { isChecked ->
            if (isChecked) {
                // Focusing the input row unchecks the fraction view; the summary value stays empty
                // until the row loses focus and reports its text.
                binding.quickvFraction.clearChecked()
                updateSummary(
                        binding.quickvInput.getCheckedTypeName(),
                        ""
                )
            }
        }
        // Runs when the input row loses focus, with comma-free text; blank text clears the
        // summary.
        binding.quickvInput.setInputChangeCallback { input ->
            if (input.isNullOrBlank().not()) {
                updateSummary(
                        binding.quickvInput.getCheckedTypeName(),
                        input
                )
            } else {
                updateSummary(
                        null,
                    null
                )
            }
        }
    }

    /**
     * Looks the type up by name for both the display and the callback, and always fires the
     * callback, even for null arguments, with the value passed through convertRealValue.
     */
    private fun updateSummary(typeName: String?, value: String?) {
        binding.tvTypeName.text = typeName
        // Fraction types show a blank value as nothing and any other value in grouped form
        // followed by coinName; other types show the value, with the custom label blanked.
        if (SettingItem.isFractionType(SettingType.getTypeByName(typeName))) {
            binding.tvValue.text = if (value.isNullOrBlank()) {
                null
            } else {
                val groupingValue = StringUtils2.groupThousands(value)
                "$groupingValue $coinName"
            }
        } else {
            binding.tvValue.text = if (value == defaultCustom) "" else value
        }
        checkChangeCallback?.onResult(
                SettingItem(
                        SettingType.getTypeByName(typeName), SettingType.convertRealValue(value)
                )
        )
    }

    /**
     * Shows or hides the background, spacer, both child rows and the bottom background together
     * and swaps the arrow; isExpand is set first so the next tap toggles from the new state.
     */
    override fun expand(expand: Boolean) {
        isExpand = expand
        val visibility = if (expand) View.VISIBLE else View.GONE
        binding.vBg.visibility = visibility
        binding.space.visibility = visibility
        binding.quickvFraction.visibility = visibility
        binding.quickvInput.visibility = visibility
        binding.space.visibility = visibility
        binding.space.visibility = visibility
        binding.vHkBottonBg.visibility = visibility
        binding.ivExpand.setImageResource(if (expand) R.drawable.cm_up_arrow_black else R.drawable.cm_down_arrow_black)
    }

    /**
     * Fraction view is checked first, so its choice is returned if both report checked; with
     * neither, the type comes from a null name and the value is null. The value is not passed
     * through convertRealValue here, and for the input row it is the "amount coin" display text.
     */
    override fun getCheckedInfo(): SettingItem {
        var typeName: String? = null
        var value: String? = null
        if (binding.quickvFraction.isChecked) {
            typeName = binding.quickvFraction.checkedTypeName
            value = binding.quickvFraction.checkedValue
        } else if (binding.quickvInput.isChecked()) {
            typeName = binding.quickvInput.getCheckedTypeName()
            value = binding.quickvInput.getCheckedValue()

        }
        return SettingItem(SettingType.getTypeByName(typeName), value)
    }

    /**
     * Restores a saved choice; null is ignored. The summary is filled first, then the matching
     * child is set.
     */
    fun setCheckedInfo(info: SettingItem?) {
        info?.let {
            binding.tvTypeName.text = SettingType.getName(it.settingType)
            binding.tvValue.text = SettingType.convertValue(it.settingValue)
            val value = it.settingValue ?: ""
            if (SettingItem.isFractionType(it.settingType)) {
                // Fraction types belong to the input row: its content is set and the summary value
                // is replaced by the row's "amount coin" text.
                binding.quickvInput.setContent(value)
                binding.tvValue.text = binding.quickvInput.getCheckedValue()
            } else if (SettingItem.isDefault(value)) {
                // A preset value selects the fraction view's option at its index among the
                // defaults.
                val index = SettingItem.getIndexInDefault(value)
                binding.quickvFraction.setCheckedIndex(index)
            } else {
                // Any other value becomes the fraction view's custom value.
                binding.quickvFraction.setCustomValue(value)
            }
        }
    }

    fun setOnCheckChangeCallback(callback: ResultCallback<SettingItem>?) {
        this.checkChangeCallback = callback
    }

    override fun setOnClickContentCheckListener(listener: CheckIntercept) {
        this.contentCheckListener = listener
    }

    fun setOnClickMarginCheckListener(listener: CheckIntercept) {
        this.marginCheckListener = listener
        binding.quickvFraction.setCheckIntercept(listener)
    }
}
