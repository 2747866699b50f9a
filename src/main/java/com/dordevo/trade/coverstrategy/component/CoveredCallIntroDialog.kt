/*
 * Shows a bottom-sheet intro to selling covered calls, whose confirm button either just closes it
 * or, when built with fromHelp false, first opens the covered strategy page with the stock details
 * given to the constructor. While the views are set up, four string resources inside the
 * description are colored and padded with spaces. Every dismissal stores a flag in UserCache, and
 * start() builds the dialog with all defaults, so that path always behaves as the help variant.
 */
package com.dordevo.trade.coverstrategy.component

import android.content.DialogInterface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.hs.kmp.biz.login_vb.cache.UserCache
import com.dordevo.trade.R
import com.dordevo.trade.coverstrategy.CoverStrategyMainFragment
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ui.widget.dialogpop.BottomDialogFragment

/**
 * Function:出售备兑期权弹窗
 * @param stockCode   股票代码
 * @param stockName   股票名称
 * @param lastPrice   股票最新价
 * @param positionQuantityRaw 持仓数量
 * @param costPriceRaw 成本价
 * @param fromHelp     是否为帮助弹窗
 **/
class CoveredCallIntroDialog(
    private val stockCode: String? = null,
    private val stockName:String? = null,
    private val dataType: String? = null,
    private val lastPrice: String? = null,
    private val positionQuantityRaw: String? = null,
    private val costPriceRaw:String? = null,
    private val fromHelp:Boolean = true
) : BottomDialogFragment() {

    override fun getContainerLayoutId() = R.layout.dialog_covered_call_intro_root

    /**
     * Returns 0 for the top layout, and initTitle below leaves the top view untouched.
     */
    override fun getTopLayoutId() = 0

    override fun getContentLayoutId() = R.layout.dialog_covered_call_intro

    override fun initTitle(topView: View) {}

    override fun initViews(viewGroup: View) {
        // The constructor values are forwarded unchanged, and dismiss() runs in both branches.
        viewGroup.findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            // Outside the help entry, confirming opens the covered strategy page
            if (!fromHelp){
                CoverStrategyMainFragment.start(
                    stockCode,
                    stockName,
                    dataType,
                    lastPrice,
                    positionQuantityRaw,
                    costPriceRaw,
                    requireActivity()
                )
            }
            dismiss()
        }
        val description = viewGroup.findViewById<TextView>(R.id.tv_description)
        // Colors each occurrence of these four strings in the layout's description, using the
        // default withSpace padding.
        highlightText(
            textView = description,
            highlights = listOf(
                ResourceUtils.getStringById(R.string.trade_app_5_27),
                ResourceUtils.getStringById(R.string.trade_app_5_28),
                ResourceUtils.getStringById(R.string.trade_app_5_29),
                ResourceUtils.getStringById(R.string.trade_app_5_30)
            )
        )
    }

    /**
     * Colors every occurrence of [highlights] in the text; with [withSpace] each match is
     * padded with a space on both sides where one is missing.
     */
    fun highlightText(textView: TextView, highlights: List<String>, withSpace: Boolean = true) {
        val fullText = textView.text.toString()
        // Matches are searched in the builder, not in fullText, because inserted spaces shift
        // every later index.
        val spannable = SpannableStringBuilder(fullText)

        for (highlight in highlights) {
            var startIndex = spannable.indexOf(highlight)
            while (startIndex != -1) {
                var endIndex = startIndex + highlight.length

                if (withSpace) {
                    // Pads a missing left space, which moves the match one place right, so both
                    // bounds shift; e.g. "abcXYZdef" with "XYZ" finds 3..6, then becomes "abc
                    // XYZdef" with bounds 4..7.
                    if (startIndex == 0 || spannable[startIndex - 1] != ' ') {
                        spannable.insert(startIndex, " ")
                        startIndex++
                        endIndex++
                    }
                    // Continuing the example, index 7 holds 'd', so a space goes in at 7, giving
                    // "abc XYZ def"; the bounds stay put because the insert lands at endIndex,
                    // after the match.
                    if (endIndex >= spannable.length || spannable[endIndex] != ' ') {
                        spannable.insert(endIndex, " ")
                    }
                }

                val color = ForegroundColorSpan(ResourceUtils.getColor(R.color.hs_accent))
                // Exclusive bounds keep spaces that later highlights insert at this span's edges
                // out of the colored range.
                spannable.setSpan(color, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // Searching resumes after the match, so overlapping repeats of the same string are
                // not colored twice.
                startIndex = spannable.indexOf(highlight, endIndex)
            }
        }

        textView.text = spannable
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Makes the window background transparent so only the content layout's own drawing shows.
        dialog?.window?.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))
    }

    override fun handleBundle(arguments: Bundle) {}

    override fun onDismiss(dialog: DialogInterface) {
        // Runs on every dismissal, not only after confirm, so the flag is stored whether or not
        // the strategy page was opened.
        super.onDismiss(dialog)
        // Remember that the intro has been shown
        UserCache.putBoolean("covered_call_intro_show",true)
    }

    companion object {
        fun start(fragmentManager: FragmentManager) {
            // All constructor arguments take their defaults here, so fromHelp is true and confirm
            // only closes the dialog.
            CoveredCallIntroDialog().show(fragmentManager)
        }
    }
}
