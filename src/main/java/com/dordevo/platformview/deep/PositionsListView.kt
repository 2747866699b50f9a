/*
 * Renders a skinnable positions card: a header with a market logo, an account label and a
 * formatted time, followed by one fixed-height row for each listed stock. Callers use setItemData,
 * which clears old rows, fills the header through setStockInfo, then inflates rows into itemRoot.
 * setCardBackground works on its own and only swaps the themed background. The binding is inflated
 * once in init and shared by every method.
 */
package com.dordevo.platformview.deep

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.platformview.R
import com.dordevo.platformview.deep.bean.DsPositionListBean
import com.dordevo.platformview.deep.utils.DsShareUtils
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.expand.setBackgroundDrawableByTheme
import com.draledor.stock.tool.StockDisplayUtil
import app.ui.history.StockPositionItemBinding
import app.ui.history.StockPositionsListBinding
import skin.support.widget.SkinCompatFrameLayout

class PositionsListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SkinCompatFrameLayout(context, attrs) {

    private lateinit var binding: StockPositionsListBinding

    companion object{
         /**
          * Row cap that applies only when isAllShow is false; for example, 5 positions show 3 rows
          * and tvShowMore reads "共5只股票".
          */
         const val SHOW_NUM = 3
    }

    init {
        initView()
    }

    private fun initView() {
        binding = StockPositionsListBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Each branch passes a day drawable and a night drawable, and setBackgroundDrawableByTheme
     * applies the one that fits the theme; isRetweet picks the white pair, otherwise the f2f2f2
     * pair is used.
     */
    fun setCardBackground(isRetweet: Boolean) {
        if (isRetweet) {
            binding.rootContainer.setBackgroundDrawableByTheme(
                R.drawable.cm_ffffff_radius_bg,
                R.drawable.cm_ffffff_radius_bg_night
            )
        } else {
            binding.rootContainer.setBackgroundDrawableByTheme(
                R.drawable.cm_f2f2f2_radius_bg,
                R.drawable.cm_f2f2f2_radius_bg_night
            )
        }
    }

    @SuppressLint("SetTextI18n")
    fun setItemData(list: DsPositionListBean, isAllShow : Boolean  = true) {
        // Rows are cleared first so that calling this again rebuilds the list instead of adding to
        // it.
        binding.itemRoot?.let {it.removeAllViews()}
        // The header is filled before the empty check, so an empty positions list still updates
        // the logo, name and time.
        setStockInfo(list)
        var showNum = list.positions.size
        if (showNum == 0) return
        if (!isAllShow && showNum > SHOW_NUM) {
            binding.tvShowMore.visibility = VISIBLE
            binding.tvShowMore.text = "共${showNum}只股票"
            showNum = SHOW_NUM
        }
        for (i in 0 until showNum) {
            val bean = list.positions[i]
            val positionsItemBinding = StockPositionItemBinding.inflate(LayoutInflater.from(context))
            // 期权
            var nameShow = bean.stockName
            var codeShow = bean.stockCode
            // For US options, the display pair replaces the name and code only when it has at
            // least two entries; a null dataType is passed as 0.
            if (MarketTypeChecker.isUsOption(bean.dataType)) {
                val result = StockDisplayUtil.getDisplayPair(bean.stockName, bean.stockCode, bean.dataType?.toInt() ?:0)
                if (result != null && result.size > 1) {
                    nameShow = result[0]
                    codeShow = result[1]
                }
            }
            positionsItemBinding.tvStockName.text = nameShow
            positionsItemBinding.tvStockCode.text = codeShow
            // The plus sign is stripped so that prices show without a leading "+", while
            // incomeRatio keeps its own formatting and gets a color from its value.
            positionsItemBinding.tvStockCost.text =  TextFormatUtils.formatSignedOrDefault(bean.costPrice).replace("+", "")
            positionsItemBinding.tvStockPresentPrice.text =  TextFormatUtils.formatSignedOrDefault(bean.lastPrice).replace("+", "")
            positionsItemBinding.tvStockAmplitude.text = DsShareUtils.formatPositiveNumber(bean.incomeRatio)
            positionsItemBinding.tvStockAmplitude.setTextColor(
                ColorUtils2.getTextColor(
                    context,
                    bean.incomeRatio
                )
            )
            // Every row is full width and 54dp tall, whatever its content.
            val lp=  LayoutParams(
                LayoutParams.MATCH_PARENT,
                UiUtil.dipToPxInt(54)
            )
            binding.itemRoot.addView(positionsItemBinding.root, lp)
        }
    }

    // 目前只从交易所类型区分展示来源
    @SuppressLint("SetTextI18n")
    fun setStockInfo(data: DsPositionListBean){
        // This is null when dateTime does not match the pattern, and then tvStockTime keeps its
        // previous text.
        val date= DateUtil2.parseDateOrNull(data.dateTime, "yyyy-MM-dd HH:mm:ss")
        // Matching is exact on the whole string, so "v,t" matches only that literal. Any other
        // value leaves the header untouched.
        when (data.exchangeType) {
            "K" -> {
                binding.ivStockLogo.setImageResource(R.drawable.sc_icon_account_hk)
                binding.tvStockName.text = ResourceUtils.getStringById(R.string.sc_text_account_hk)
                date?.let {   binding.tvStockTime.text = DsShareUtils.getDate(it.time, false)}
            }
            "P" -> {
                binding.ivStockLogo.setImageResource(R.drawable.sc_icon_account_us)
                binding.tvStockName.text = ResourceUtils.getStringById(R.string.sc_text_account_us)
                // This branch passes true to getDate and appends the sc_text_date_us_east string
                // after a space.
                date?.let {binding.tvStockTime.text = DsShareUtils.getDate(it.time, true) +" "+ ResourceUtils.getStringById(
                    R.string.sc_text_date_us_east
                )}
            }
            "v,t" -> {
                binding.ivStockLogo.setImageResource(R.drawable.sc_icon_account_cn)
                binding.tvStockName.text = ResourceUtils.getStringById(R.string.sc_text_account_cn)
                date?.let {binding.tvStockTime.text = DsShareUtils.getDate(it.time, false)}
            }
        }
    }
}
