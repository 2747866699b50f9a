/*
 * Combines the margin, cash and custom-input children into one buy-setting picker, with a
 * collapsible panel and a summary line showing the chosen type and value. Checking any child
 * clears the other two, refreshes the summary, and sends the selected type code and stored value
 * to the registered callback. getCheckedInfo reads the current selection back, while
 * setCheckedInfo pushes a saved SettingItem into the summary and the matching child. A tap on the
 * content area toggles the panel unless the content check listener blocks it.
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
import com.draledor.common.tools.TextFormatUtils
import trade.binding.QuickSettingBuyItemBinding
import skin.support.widget.SkinConstraintLayout

/**
 * 闪电下单买入Widget，包含买入组件所有逻辑，包含融资、现金、自定义三个子组件，使用时直接作为一个组件。
 */
@Instrumented
class QuickSettingBuyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int? = 0,
    defStyleRes: Int? = 0
) : SkinConstraintLayout(context, attrs), IQuickSettingGroup {

    private var expanded = false

    /**
     * Consulted on each tap of the content area; returning false blocks expanding or collapsing.
     */
    private var contentCheckListener: CheckIntercept? = null

    private var marginCheckListener: CheckIntercept? = null

    val binding =
        QuickSettingBuyItemBinding.inflate(LayoutInflater.from(context), this)

    private var checkChangeCallback: ResultCallback<SettingItem>? = null

    /**
     * Set only when the qsv_market_coin attribute is present. updateDisplay reads it for fraction
     * types, so a layout without the attribute shows no coin there.
     */
    private var coinName: String = ""

    /**
     * The localized custom label, which updateDisplay shows as an empty value for non-fraction
     * types.
     */
    val defaultCustom =
        ResourceUtils.getStringById(R.string.cm_custom)

    private fun onClick(v: View) {
        // A missing listener yields null, which is not false, so the panel still toggles.
        if (contentCheckListener?.intercept() != false) {
            expand(!expanded)
        }
    }

    override fun setOnClickContentCheckListener(listener: CheckIntercept) {
        this.contentCheckListener = listener
    }

    fun setOnClickMarginCheckListener(listener: CheckIntercept) {
        this.marginCheckListener = listener
        // Also forwarded to the financing child's setCheckIntercept.
        this.binding.quickFinancing.setCheckIntercept(listener)
    }

    fun isExpand(): Boolean {
        return expanded
    }

    fun setExpand(expand: Boolean) {
        // Only sets the flag; unlike expand, it changes no visibility and no arrow.
        expanded = expand
    }

    /**
     * 展开（i=0）或者收起（i=8）
     */
    override fun expand(isExpand: Boolean) {
        expanded = isExpand
        // VISIBLE shows the option rows and backgrounds, GONE removes them from the layout, and
        // the arrow icon is switched to match.
        val i = if (isExpand) View.VISIBLE else View.GONE
        binding.vBg.visibility = i
        binding.space.visibility = i
        binding.quickCash.visibility = i
        binding.quickFinancing.visibility = i
        binding.quickInput.visibility = i
        binding.space.visibility = i
        binding.space.visibility = i
        binding.vHkBottomBg.visibility = i

        val resId =
            if (isExpand) R.drawable.cm_up_arrow_black else R.drawable.cm_down_arrow_black
        binding.ivExpand.setImageResource(resId)
    }

    override fun getCheckedInfo(): SettingItem {
        val name: String?
        val value: String?
        when {
            // Financing is tested first, then cash, then the custom input. With none checked, the
            // type code comes out as "" and the value as null.
            binding.quickFinancing.isChecked() -> {
                name = binding.quickFinancing.checkedTypeName
                value = binding.quickFinancing.getCheckedValue()
            }
            binding.quickCash.isChecked() -> {
                name = binding.quickCash.checkedTypeName
                value = binding.quickCash.getCheckedValue()
            }
            binding.quickInput.isChecked() -> {
                name = binding.quickInput.getCheckedTypeName()
                value = binding.quickInput.getCheckedValue()
            }
            else -> {
                name = null
                value = null
            }
        }
        // The child's type name is mapped back to a code, so the children's names have to match
        // the names in SettingType.
        return SettingItem(SettingType.getTypeByName(name), value)
    }

    fun setCheckedInfo(settingItem: SettingItem?) {
        if (settingItem == null) {
            return
        }
        binding.tvTypeName.text = SettingType.getName(settingItem.settingType)
        binding.tvValue.text = SettingType.convertValue(settingItem.settingValue)

        val settingValue: String = settingItem.settingValue ?: ""

        //金额和自定义需要特殊处理
        if (SettingItem.isFractionType(settingItem.settingType)) {
            // Fraction types go only to the custom input, and the summary shows that input's
            // value, which overrides the convertValue text set above.
            binding.quickInput.setContent(settingValue)
            //直接显示自定义输入即可，不用转换
            binding.tvValue.text = binding.quickInput.getCheckedValue()
            return
        }

        // A default value selects the matching preset index in the financing or cash child; any
        // other value is set there as a custom value. Codes other than 1 and 2 have no child, so
        // only the summary changes.
        if (SettingItem.isDefault(settingValue)) {
            getFractionView(settingItem.settingType)?.let {
                it.setCheckedIndex(SettingItem.getIndexInDefault(settingValue))
            }
        } else {
            getFractionView(settingItem.settingType)?.let {
                it.setCustomValue(settingValue)
            }
        }
    }

    private fun getFractionView(settingType: String?): QuickSettingFractionView? {
        when (settingType) {
            "1" -> {
                //融资额
                return binding.quickFinancing
            }
            "2" -> {
                return binding.quickCash
            }
            else -> {
                return null
            }
        }
    }

    /**
     * 外部只需要监听即可，内部逻辑都封装在本类
     */
    fun setOnCheckChangeCallback(callback: ResultCallback<SettingItem>?) {
        checkChangeCallback = callback
    }

    /**
     * After the summary is updated, the listener receives the type code and the stored form of the
     * value: the localized all label is sent as "1/1", and a null name and value give an empty
     * code and value.
     */
    private fun updateDisplay(name: String?, value: String?) {
        binding.tvTypeName.text = name
        // For fraction types the value is shown with thousands grouping, then a space and
        // coinName; a blank value clears the text.
        if (SettingItem.isFractionType(SettingType.getTypeByName(name))) {
            binding.tvValue.text =
                if (value.isNullOrBlank()) null else "${
                    TextFormatUtils.groupThousands(value)
                } " + coinName
        } else {
            // For other types, the custom label is shown as empty text.
            binding.tvValue.text = if (value == defaultCustom) "" else value
        }

        //将输入转为实际值
        checkChangeCallback?.onResult(SettingItem(SettingType.getTypeByName(name), SettingType.convertRealValue(value)))
    }

    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.QuickSettingView, 0, 0)
        // The typed array is recycled in the finally block even if reading fails.
        try {
            val n = typedArray.indexCount
            for (i in 0 until n) {
                val index = typedArray.getIndex(i)
                // Only qsv_market_coin is read, and it also sets the coin on the custom input.
                if (index == R.styleable.QuickSettingView_qsv_market_coin) {
                    coinName = typedArray.getString(index) ?: ""
                    binding.quickInput.setCoin(coinName)
                }
            }
        } finally {
            typedArray.recycle()
        }
        binding.vClickContent.setOnClickListener {
            onClick(it)
        }

        binding.quickFinancing.setOnCheckedListener {
            onMarginChecked(it)
        }
        binding.quickCash.setOnCheckedListener {
            onCashChecked(it)
        }
        binding.quickInput.setOnCheckedListener {
            onCustomChecked(it)
        }
        binding.quickInput.setInputChangeCallback {
            onCustomInput(it)
        }

    }

    private fun onMarginChecked(checked: Boolean) {
        if (checked) {
            binding.quickCash.clearChecked()
            binding.quickInput.clearChecked()
            // Clearing the siblings first leaves a single checked child, which getCheckedInfo
            // relies on.
            updateDisplay(
                binding.quickFinancing.checkedTypeName,
                binding.quickFinancing.getCheckedValue()
            )
        } else {
            updateDisplay(null, null)
        }
    }

    private fun onCashChecked(checked: Boolean) {
        if (checked) {
            binding.quickFinancing.clearChecked()
            binding.quickInput.clearChecked()
            updateDisplay(
                binding.quickCash.checkedTypeName,
                binding.quickCash.getCheckedValue()
            )
        } else {
            updateDisplay(null, null)
        }
    }

    private fun onCustomChecked(checked: Boolean) {
        if (checked) {
            binding.quickFinancing.clearChecked()
            binding.quickCash.clearChecked()
            // Checking the custom input sends an empty value until text is typed through
            // onCustomInput.
            updateDisplay(binding.quickInput.getCheckedTypeName(), "")
        }
    }

    private fun onCustomInput(input: String) {
        // Blank input resets the summary and reports an item with an empty code and value.
        if (!input.isBlank()) {
            updateDisplay(binding.quickInput.getCheckedTypeName(), input)
        } else {
            updateDisplay(null, null)
        }
    }
}
