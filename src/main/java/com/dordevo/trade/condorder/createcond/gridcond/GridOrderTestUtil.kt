/*
 * Checks a grid order form against a backtest result before the backtest's parameters are applied,
 * and asks the user to confirm a stock replacement. compareResult compares each filled field with
 * the result. On any mismatch it shows a dialog with the current values beside the backtest
 * values; otherwise it runs okBlock at once. In both dialogs okBlock runs only from the OK button,
 * after dismissing, and every path ends by logging an event through trackCoverEvent with the
 * dialog type and the button chosen.
 */
package com.dordevo.trade.condorder.createcond.gridcond

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.fragment.app.FragmentActivity
import trade.binding.DialogGridexBaceTestOverwriteBinding
import com.dordevo.trade.R
import com.dordevo.trade.condorder.girdextension.bean.BackTestResultBean
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.dialog.DialogWidget
import com.draledor.stock.ext.toDouble
import com.draledor.stock.tool.EventTracker2
import app.model6.StringEntry

class GridOrderTestUtil {

    companion object{

        @JvmStatic
        fun compareResult(
            activity: FragmentActivity,
            mBackTestResultBean: BackTestResultBean,
            stepType: Int, cyclicalHigh: String, cyclicalLow: String, triggerRise: String, triggerFall: String,
            multiEntrust: Boolean,
            okBlock: () -> Unit
        ) {
            // A step type mismatch alone never opens the dialog, because errorStep is not in the
            // final check. It only feeds errorRise and errorDrop, so a changed step type with both
            // trigger fields blank still applies directly.
            val errorStep = !(mBackTestResultBean.stepType == stepType)

            // A blank form field means nothing was set, so it cannot conflict; filled values are
            // compared as doubles, so "10" and "10.00" match.
            val errorLower = !(cyclicalLow.isBlank() || mBackTestResultBean.gridMinLimit.toDouble() == cyclicalLow.toDouble())
            val errorHigher = !(cyclicalHigh.isBlank() || mBackTestResultBean.gridMaxLimit.toDouble() == cyclicalHigh.toDouble())

            // A filled trigger step conflicts whenever the step types differ, even if the numbers
            // agree: form stepType 1 with triggerRise "1.5", against a result with stepType 2 and
            // upStep "1.5", gives errorRise true.
            val errorRise = !(triggerRise.isBlank() || (!errorStep && mBackTestResultBean.upStep.toDouble() == triggerRise.toDouble()))
            val errorDrop = !(triggerFall.isBlank() || (!errorStep && mBackTestResultBean.downStep.toDouble() == triggerFall.toDouble()))
            // The result stores multiEntrust as an int, and only 1 counts as enabled.
            val errorMulti = !(multiEntrust == (mBackTestResultBean.multiEntrust == 1))
            if (errorHigher || errorLower || errorRise || errorDrop || errorMulti) {
                // B views show the form's values and A views show the backtest's. Limits get no
                // suffix, while step values get "%" when their own side's stepType is 1, so each
                // column follows its own unit.
                val bind = DialogGridexBaceTestOverwriteBinding.inflate(activity.layoutInflater)
                bind.lowerLimitBTextView.text = cyclicalLow.withSuffixOrEmpty("")
                bind.lowerLimitATextView.text = mBackTestResultBean.gridMinLimit
                bind.upperLimitBTextView.text = cyclicalHigh.withSuffixOrEmpty("")
                bind.upperLimitATextView.text = mBackTestResultBean.gridMaxLimit

                bind.riseSellBTextView.text = triggerRise.withSuffixOrEmpty(if (stepType == 1) "%" else "")
                bind.riseSellATextView.text = mBackTestResultBean.upStep.withSuffixOrEmpty(if (mBackTestResultBean.stepType == 1) "%" else "")
                bind.fallBuyBTextView.text = triggerFall.withSuffixOrEmpty(if (stepType == 1) "%" else "")
                bind.fallBuyATextView.text = mBackTestResultBean.downStep.withSuffixOrEmpty(if (mBackTestResultBean.stepType == 1) "%" else "")
                //多次比對
                bind.multiEntrustGroup.visibility = View.VISIBLE
                // The multi-entrust row is shown on every mismatch, not only when errorMulti is
                // set.
                bind.multiEntrustBTextView.text =
                    if (multiEntrust) ResourceUtils.getStringById(R.string.cm_yes) else ResourceUtils.getStringById(R.string.cm_no)
                bind.multiEntrustATextView.text =
                    if (mBackTestResultBean.multiEntrust == 1) ResourceUtils.getStringById(R.string.cm_yes) else ResourceUtils.getStringById(R.string.cm_no)

                val dialog = DialogWidget(activity)

                dialog.showCustomView("", true, true, bind.root)
                dialog.setLeftButton(ResourceUtils.getStringById(R.string.btn_cancel)) {
                    dialog.dismiss()
                    trackCoverEvent("询问覆盖", "参数覆盖弹窗", "取消")
                }
                dialog.setRightButton(ResourceUtils.getStringById(R.string.btn_ok)) {
                    dialog.dismiss()
                    okBlock.invoke()
                    trackCoverEvent("询问覆盖", "参数覆盖弹窗", "确认")
                }
                dialog.show()
            } else {
                // No field conflicts, so the parameters apply without a dialog, and the event is
                // logged with empty type and button values.
                okBlock.invoke()
                trackCoverEvent("直接覆盖", "", "")
            }
        }


        @JvmStatic
        fun showStockDifferent(
            context: Context,
            originalStockName: String,
            stockName: String, okBlock: () -> Unit
        ) {

            val dialog = DialogWidget(context)
            val referenceText = ResourceUtils.getFormattedString(R.string.ts_replace_stock, originalStockName, stockName)
            val styledText = SpannableString(referenceText)

            // 查找 originalStockName 和 stockName 并为它们应用强调色
            val stockOldIndexStart = referenceText.indexOf(originalStockName)
            val stockOldIndexEnd = stockOldIndexStart + originalStockName.length

            // The new name is searched only after the old name's end, so for equal names such as
            // "ABC" and "ABC" each occurrence gets its own span; if none follows, the first
            // occurrence anywhere is used.
            val stockIndexStart = referenceText.indexOf(stockName, stockOldIndexEnd).takeIf { it >= 0 }
                ?: referenceText.indexOf(stockName)
            val stockIndexEnd = stockIndexStart + stockName.length
            styledText.setSpan(
                ForegroundColorSpan(ResourceUtils.getColor(R.color.accent)),
                stockOldIndexStart,
                stockOldIndexEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // 设置 stockName 的颜色
            styledText.setSpan(
                ForegroundColorSpan(ResourceUtils.getColor(R.color.accent)),
                stockIndexStart,
                stockIndexEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // 设置给 dialog
            dialog.addNoTitleView(styledText, true)
            dialog.setLeftButton(ResourceUtils.getStringById(R.string.btn_cancel)) {
                dialog.dismiss()
                trackCoverEvent("询问覆盖", "股票覆盖弹窗", "取消")
            }
            dialog.setRightButton(ResourceUtils.getStringById(R.string.btn_ok)) {
                dialog.dismiss()
                okBlock()
                trackCoverEvent("询问覆盖", "股票覆盖弹窗", "确认")
            }
            dialog.show()

        }

        /**
         * 网格回测参数覆盖埋点
         */
        private fun trackCoverEvent(
            coverActionStr: String,
            coverTypeStr: String,
            actionBtn: String
        ) {
            EventTracker2.logWithSpans(
                "condgirdparacover", "网格回测参数覆盖",
                StringEntry("positionPara_var", coverActionStr),
                StringEntry("module_var", coverTypeStr),
                StringEntry("positionName_var", actionBtn)
            )
        }

        /**
         * Null or blank gives the placeholder string resource with no suffix; otherwise the suffix
         * is appended, so "2" with "%" gives "2%".
         */
        private fun String?.withSuffixOrEmpty(suffix: String): String {
            return if (this.isNullOrBlank()) {
                ResourceUtils.getStringById(R.string.ts_empty)
            } else {
                "$this$suffix"
            }
        }

    }


}
