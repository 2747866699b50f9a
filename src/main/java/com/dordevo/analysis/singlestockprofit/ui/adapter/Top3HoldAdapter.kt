/*
 * Renders the top-three profit or loss rows. Each row gets a rank icon and a background picked by
 * its adapter position from one of two drawable sets, win or loss. The set is chosen by
 * positiveStyle and ThemeUtils.isRedUp() together. privacyMode masks the name and profit and
 * returns early. The gray-scale flag read at construction both selects the layout and decides
 * whether name and code go into separate views or are joined into one. setPositiveStyle only
 * stores its flag, so its value is used when rows are next bound.
 */
package com.dordevo.analysis.singlestockprofit.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hs.kmp.biz.gray.GrayScaleManager
import com.dordevo.analysis.R
import com.dordevo.analysis.singlestockprofit.bean.ProfitListBean
import com.dordevo.option.OptionStrategyUtil
import com.dordevo.trade.common.utils.OptionUtils
import com.draledor.common.tools.ColorUtil2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import theme.ThemeUtils

class Top3HoldAdapter : BaseQuickAdapter<ProfitListBean, BaseViewHolder>(
    if (GrayScaleManager.instance.checkGrayScale("107")) {
        R.layout.account_analysis_stocks_profit_top3_gray
    } else {
        R.layout.account_analysis_stocks_profit_top3
    }
) {
    private var privacyMode = false
    private var positiveStyle = true
    private val grayScale = (GrayScaleManager.instance.checkGrayScale("107"))
    
    // The four arrays each hold three drawables for ranks one to three, in the same order. convert
    // indexes every one of them by position modulo size, so they must stay the same length.
    private val top3ImgId = intArrayOf(
        R.drawable.ic_account_analysis_stock_win_1,
        R.drawable.ic_account_analysis_stock_win_2,
        R.drawable.ic_account_analysis_stock_win_3
    )

    private val top3BgId = intArrayOf(
        R.drawable.bg_stock_profit_win_1,
        R.drawable.bg_stock_profit_win_2,
        R.drawable.bg_stock_profit_win_3
    )
    private val top3LossImgId = intArrayOf(
        R.drawable.ic_account_analysis_stock_loss_1,
        R.drawable.ic_account_analysis_stock_loss_2,
        R.drawable.ic_account_analysis_stock_loss_3
    )
    private val top3LossBgId = intArrayOf(
        R.drawable.bg_stock_profit_loss_1,
        R.drawable.bg_stock_profit_loss_2,
        R.drawable.bg_stock_profit_loss_3
    )

    fun setPrivacyMode(value: Boolean) {
        this.privacyMode = value
        this.notifyDataSetChanged()
    }

    fun setPositiveStyle(v: Boolean) {
        positiveStyle = v
    }

    override fun convert(helper: BaseViewHolder, item: ProfitListBean?) {
        if (item == null) return
        // The absolute position drives the rank art. Because of the modulo, a fourth row at
        // position 3 would wrap back to the first rank's drawables.
        val position = helper.absoluteAdapterPosition
        val imgResId: Int
        val bgImgResId: Int
        // positiveStyle swaps the win and loss sets, and ThemeUtils.isRedUp() swaps them again.
        // This way the ranking art follows both the list's direction and the theme's color
        // convention.
        if (positiveStyle) {
            // Example: with positiveStyle true and a red-up theme, position 1 gets the second win
            // icon and background; with a green-up theme it gets the second loss entries instead.
            imgResId = if (ThemeUtils.isRedUp()) {
                top3ImgId
            } else {
                top3LossImgId
            }[position % top3ImgId.size]
            bgImgResId = if (ThemeUtils.isRedUp()) {
                top3BgId
            } else {
                top3LossBgId
            }[position % top3BgId.size]
        } else {
            imgResId = if (ThemeUtils.isRedUp()) {
                top3LossImgId
            } else {
                top3ImgId
            }[position % top3LossImgId.size]
            bgImgResId = if (ThemeUtils.isRedUp()) {
                top3LossBgId
            } else {
                top3BgId
            }[position % top3LossBgId.size]
        }

        helper.itemView.setBackgroundResource(bgImgResId)
        helper.setImageResource(R.id.img_top_num, imgResId)
        helper.setGone(R.id.eyeOpenGroup, !privacyMode)
        val profitTV = helper.getView<TextView>(R.id.profit)
        // The literal "--" placeholder gets a fixed neutral color, and any other value is colored
        // by ColorUtil2. The color is set before the privacy check, so a masked profit keeps it.
        if (item.profit == "--") {
            profitTV.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_dark))
        } else {
            profitTV.setTextColor(
                ColorUtil2.getTextColor(
                    helper.itemView.context, item.profit
                )
            )
        }
        // stockCode is masked only on the gray layout; on the other layout the code is written
        // into stockName itself.
        if (privacyMode) {
            helper.setText(R.id.stockName, "***")
            if (grayScale) {
                helper.setText(R.id.stockCode, "***")
            }
            helper.setText(R.id.profit, "******")
            // In the 2.x BaseViewHolder imported here, the boolean means visible, so this hides
            // the holding icon while masked.
            helper.setGone(R.id.img_positionStatus, false)
            return
        }
        helper.setText(R.id.profit, StringUtils2.formatSignedTwoDecimalsString(item.profit))
        // 股票名称和代码的显示逻辑
        if (item.isOptionCombineType()) {
            helper.setText(R.id.stockName, OptionStrategyUtil.showCombineLegsCode(item.stockCode))
            helper.setText(R.id.stockCode,null)
        } else {
            if (OptionUtils.isValidStockCode(item.dataType)) {
                val optionCode = OptionUtils.normalizeOptionCode(item.stockName, "_")
                helper.setText(R.id.stockName, optionCode)
                helper.setText(R.id.stockCode,null)
            } else {
                if (grayScale) {
                    helper.setText(R.id.stockName, item.stockName.toString())
                    helper.setText(R.id.stockCode, item.stockCode.toString())
                } else {
                    helper.setText(R.id.stockName, item.stockName + " " + item.stockCode)
                    helper.setText(R.id.stockCode,null)
                }
            }
        }
        // With setGone's visible flag, the holding icon shows only for positionStatus 1, and the
        // strategy icon only for combinations.
        helper.setGone(R.id.img_positionStatus, item.positionStatus==1)
        helper.setGone(R.id.imgStrategy, item.isOptionCombineType())

        // A null or blank value falls back to the default text before being formatted into
        // txt_hold_days.
        val days = if (item.positionDays.isNullOrBlank()) {
            ResourceUtils.getStringById(R.string.default_value)
        } else {
            item.positionDays
        }
        helper.setText(R.id.positionDays, ResourceUtils.getFormattedString(R.string.txt_hold_days, days))
    }

}
