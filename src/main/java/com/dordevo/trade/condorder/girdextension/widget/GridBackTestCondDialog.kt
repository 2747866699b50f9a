/*
 * Shows a grid back test's price band, base price and step rule, and its confirm button dismisses
 * the dialog and opens the grid condition creation page with those same values. All the text is
 * set once in init from the result passed in, and any missing value is shown through orDoubleDash.
 * showDialog is the JSON entry point: it parses the string, copies only the fields the dialog and
 * the creation page use, and shows the dialog. A string that does not parse shows nothing.
 */
package com.dordevo.trade.condorder.girdextension.widget

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.draledor.base.dialog.BaseDialog
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.dordevo.trade.R
import com.dordevo.trade.condorder.ConditionManager
import com.dordevo.trade.condorder.girdextension.bean.BackTestResultBean
import common.json.JsonParser
import trade.binding.DialogGridBackTestCondBinding

/**
 * Shows a grid back test's parameters (redirect type 128 hands them in as JSON: the back test result's fields plus
 * stockName and dataType) and creates the grid condition order from them, as the back test result page does.
 */
class GridBackTestCondDialog(
    private val activity: FragmentActivity,
    private val result: BackTestResultBean,
    private val stockName: String?,
    private val dataType: String?
) : BaseDialog(activity, com.wq.controls.R.style.widget_custom_dialog) {

    private val binding = DialogGridBackTestCondBinding.inflate(LayoutInflater.from(activity))

    init {
        binding.tvStockName.text = TextFormatUtils.orDoubleDash(stockName)
        // The minimum fills the first slot of ts_xx_to_xx and the maximum the second; for example,
        // gridMinLimit 9.5 and gridMaxLimit 11 fill the two slots in that order.
        binding.tvTestPriceSection.text = ResourceUtils.getFormattedString(R.string.ts_xx_to_xx,
            TextFormatUtils.orDoubleDash(result.gridMinLimit), TextFormatUtils.orDoubleDash(result.gridMaxLimit))
        binding.tvTestStandardPrice.text = TextFormatUtils.orDoubleDash(result.basePrice)
        // stepType 1 gives the steps as percentages, as on the result page
        val up = if (result.stepType == 1) TextFormatUtils.percentFixed(result.upStep, 2) else result.upStep
        // Any stepType other than 1, including null, shows the step strings as they come.
        val down = if (result.stepType == 1) TextFormatUtils.percentFixed(result.downStep, 2) else result.downStep
        // The up step fills the first placeholder and the down step the second.
        binding.tvTestTriggerRule.text = ResourceUtils.getStringById(R.string.ts_up_xx_sell_down_xx_buy)
            .format(TextFormatUtils.orDoubleDash(up), TextFormatUtils.orDoubleDash(down))
        binding.tvCancel.setOnClickListener { dismiss() }
        binding.tvCreateCond.setOnClickListener {
            // The dialog closes before the creation page is started.
            dismiss()
            // stepType and multiEntrust are handed on as strings, and `?.toString()` keeps a null
            // as null rather than turning it into "null".
            ConditionManager.startGridCreatePage(activity, result.stockCode, stockName, dataType, result.gridMaxLimit,
                result.gridMinLimit, result.stepType?.toString(), result.upStep, result.downStep,
                result.multiEntrust?.toString(), 11)
        }
        // The width is 80% of the screen, so a 1080px screen gives 864px, cut down to a whole
        // number; the height follows the content.
        setContentView(binding.root,
            ViewGroup.LayoutParams((UiUtil.getScreenWidth(activity) * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    companion object {
        fun showDialog(activity: FragmentActivity, json: String) {
            // When parsing gives null, the method returns and no dialog appears.
            val o = JsonParser.parseObject(json) ?: return
            // Only these eight fields are filled; every other field of the bean stays null.
            val result = BackTestResultBean(stockCode = o.getString("stockCode"), basePrice = o.getString("basePrice"),
                gridMaxLimit = o.getString("gridMaxLimit"), gridMinLimit = o.getString("gridMinLimit"),
                stepType = o.getInteger("stepType"), upStep = o.getString("upStep"), downStep = o.getString("downStep"),
                multiEntrust = o.getInteger("multiEntrust"))
            GridBackTestCondDialog(activity, result, o.getString("stockName"), o.getString("dataType")).show()
        }
    }
}
