/*
 * Provides a filter dialog for choosing one of three price options from a radio group. The host
 * sets the starting index and the listener before the content page is built. createFilterContent
 * builds that page once, using the stored index. Confirm reads the checked button back as 0, 1 or
 * 2 and reports it, while reset only moves the check to the first option.
 */
package com.draledor.stock.ui.market.optionchain.dialog

import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ui.dialog.FilterDialogFragment
import com.draledor.stock.ui.dialog.filter.FilterPage

/**
 * 选择价格过滤dialog
 */
class OptionChangedFilterDialog : FilterDialogFragment() {
    private var content: OptionChangedContent? = null
    private var checkedListener: CheckedIndexListener? = null
    /**
     * Read only when the content page is first created, so setting it later does not affect a page
     * that already exists.
     */
    private var checkedPriceIndex = 0
    override fun createFilterContent(): FilterPage {
        // Built lazily and then reused, so the radio state survives repeated calls.
        if (content == null) {
            content = OptionChangedContent(checkedPriceIndex)
        }
        return content!!
    }

    override fun getTitle(): String? = ResourceUtils.getStringById(
            R.string.screen_out
        )


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onConfirm() {
        // content!! requires createFilterContent to have run. The listener is notified before the
        // base confirm handling.
        checkedListener?.onCheckedIndex(content!!.checkedIndex)
        super.onConfirm()
    }

    /**
     * Reset changes only the radio check; the listener hears nothing until confirm.
     */
    override fun onReset() {
        content?.resetChecked()
    }

    override fun onClose2() {
        content?.cancelChecked()
    }

    /*************************** checked data  */
    /**
     * 选择了第几个
     */
    fun setCheckedPriceIndex(index: Int) {
        checkedPriceIndex = index
    }

    /**
     *
     * 监听
     */
    fun setListener(listener: CheckedIndexListener?) {
        checkedListener = listener
    }

    interface CheckedIndexListener {
        fun onCheckedIndex(checkedIndex: Int)
    }

    private class OptionChangedContent(private val checkedPriceIndex: Int) : FilterPage() {
        private val priceSelections = ArrayList<Int>()
        private var radioGroup: RadioGroup? = null
        override fun getLayoutResId(): Int =
            R.layout.option_filter_dialog

        override fun cancelChecked() {
            priceSelections.clear()
        }

        override fun resetChecked() {
            radioGroup?.check(R.id.price_one)
        }

        override fun initContentView(contentContainer: View) {
            radioGroup = contentContainer.findViewById(R.id.price_group)
            // Index 0 maps to the first button and 1 to the second; any other value, such as 5 or
            // -1, checks the third.
            when (checkedPriceIndex) {
                0 -> radioGroup?.check(R.id.price_one)
                1 -> radioGroup?.check(R.id.price_two)
                else -> radioGroup?.check(R.id.price_three)
            }
        }

        val checkedIndex: Int
            get() {
                // A missing group, or a group with no checked button, falls through to 0.
                when (radioGroup?.checkedRadioButtonId) {
                    R.id.price_one -> return 0
                    R.id.price_two -> return 1
                    R.id.price_three -> return 2
                    else -> {}
                }
                return 0
            }
    }
}
