/*
 * Builds a shareable card that shows an account's per-stock profit and loss. setItemData drives
 * the flow: it fills the market header from the exchange type, then either hides the summary bar
 * and shows an empty placeholder, or counts profitable, losing and flat positions into the title
 * bar and appends one row per position. Rows are sorted by income ratio in descending order. Each
 * row's bar width is scaled against the largest absolute ratio and against the screen width left
 * after fixed margins and the widest ratio label. The title bar is inflated once, in English or
 * Chinese, and whichever binding is non-null receives the counts.
 */
package com.draledor.stock.weibo.widget.editor.share.weiget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.community.R
import com.dordevo.platformview.deep.utils.DsShareUtils
import com.draledor.common.tools.ColorUtil2
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.expand.setBackgroundDrawableByTheme
import com.draledor.stock.tool.DrawableUtils2
import com.draledor.stock.tool.StockDisplayUtil
import com.draledor.stock.weibo.common.post.deepShare.bean.DsPositionCountBean
import com.draledor.stock.weibo.common.post.deepShare.bean.PositionCountBean

import app.binding5.DeepSharePositionsStatsBinding
import app.binding5.DeepSharePositionsStatsItemEmptyBinding
import app.binding5.DeepSharePositionsTitleBarBinding
import app.binding5.DeepSharePositionsTitleBarEnBinding
import app.binding5.StockAmplitudeItemBinding

import java.util.Collections
import java.util.Date

import skin.support.widget.SkinCompatFrameLayout

/**
 * 个股盈亏分布卡片
 */
class PositionsStatsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : SkinCompatFrameLayout(context, attrs) {
    /**
     * Assigned in initView from the init block, so every later method can use it.
     */
    private lateinit var bind: DeepSharePositionsStatsBinding
    /**
     * After construction exactly one of titleBar and titleBarEn is non-null, chosen by the
     * language selected at that moment.
     */
    private var titleBar: DeepSharePositionsTitleBarBinding? = null
    private var titleBarEn: DeepSharePositionsTitleBarEnBinding? = null
    private fun initView() {
        // Passing true attaches the inflated root directly to this FrameLayout.
        bind = DeepSharePositionsStatsBinding.inflate(LayoutInflater.from(context), this, true)
        //根据系统语言切换标题
        val isEnglish = LanguageUtils.isEnglishSelected()
        if (isEnglish) {
            //引入英文布局
            titleBarEn = DeepSharePositionsTitleBarEnBinding.inflate(LayoutInflater.from(context))
            bind.titleBarFrame.addView(titleBarEn?.root)
        } else {
            //引入中文布局
            titleBar = DeepSharePositionsTitleBarBinding.inflate(LayoutInflater.from(context))
            bind.titleBarFrame.addView(titleBar?.root)
        }
    }

    /**
     * Kotlin runs initializers and init blocks in textual order. Because titleBar and titleBarEn
     * are set to null above this block, initView's assignments survive. If this block were moved
     * above those declarations, the bindings would be reset to null.
     */
    init {
        initView()
    }

    /**
     * 设置数据源
     */
    fun setItemData(data: DsPositionCountBean, isAllShow: Boolean = true) {
        // The header is filled even when there are no positions.
        setStockInfo(data)
        val positions = data.positions
        if (positions.isNullOrEmpty()) {
            hideStockSummary()
            this.addEmptyView()
        } else {
            showStockSummary(positions)
            // When isAllShow is false, at most SHOW_NUM rows are added. Rows are appended to
            // itemRoot and are not removed here, so each call adds to the rows already present.
            this.addItemView(positions, isAllShow)
        }
    }

    /**
     * 设置个股交易信息
     */
    @SuppressLint("SetTextI18n")
    fun setStockInfo(data: DsPositionCountBean) {
        var date: Date? = null
        // Null when parsing fails, in which case the time text is left as it was.
        date = DateUtil2.parseDateOrNull(data.dateTime, "yyyy-MM-dd HH:mm:ss")
        // Only the exact strings "K", "P" and "v,t" match. Any other value, including null, leaves
        // the logo, name and time unchanged.
        when (data.exchangeType) {
            "K" -> {//港股
                bind.stockLogo.setImageResource(R.drawable.sc_icon_account_hk)
                bind.stockNameText.text = ResourceUtils.getStringById(R.string.sc_text_account_hk)
                if(date != null)
                    bind.stockTimeText.text =
                        DsShareUtils.getDate(date.getTime(), false)

            }

            "P" -> {//美股
                bind.stockLogo.setImageResource(R.drawable.sc_icon_account_us)
                bind.stockNameText.text = ResourceUtils.getStringById(R.string.sc_text_account_us)
                // The US branch passes true to getDate and appends the eastern-time label, unlike
                // the other two markets.
                if(date != null) {
                    bind.stockTimeText.text =
                        DsShareUtils.getDate(date.getTime(), true) + " " +
                                ResourceUtils.getStringById(R.string.sc_text_date_us_east)
                }
            }

            "v,t" -> {//A股
                bind.stockLogo.setImageResource(R.drawable.sc_icon_account_cn)
                bind.stockNameText.text = ResourceUtils.getStringById(R.string.sc_text_account_cn)
                if(date != null)
                    bind.stockTimeText.text =
                        DsShareUtils.getDate(date.getTime(), false)
            }
        }
    }

    /**
     * 显示个股摘要
     */
    private fun showStockSummary(data: List<PositionCountBean>) {
        var flat = 0
        var profit = 0
        var loss = 0
        // Example: if the parsed ratios are 5, -2 and 0, plus one empty ratio, the result is
        // profit 1, loss 1, flat 2.
        for (bean in data) {
            // A null or empty ratio counts as flat rather than being skipped.
            if (!TextUtils.isEmpty(bean.incomeRatio)) {
                val formatRatio =
                    DsShareUtils.formatPercentageNum(bean.incomeRatio!!)
                if (formatRatio > 0) {
                    profit++
                } else if (formatRatio < 0) {
                    loss++
                } else {
                    flat++
                }
            } else {
                flat++
            }
        }
        // The English bar is checked first. Only one bar exists, so the else branch fills the
        // Chinese one.
        if (titleBarEn != null) {
            titleBarEn!!.profitText.text = profit.toString()
            titleBarEn!!.lossText.text = loss.toString()
            titleBarEn!!.flatText.text = flat.toString()
            // Profit uses the fall color and loss the rise color, the same pairing getDrawable
            // uses for bars with positive and non-positive ratios.
            titleBarEn!!.profitText.setTextColor(ColorUtil2.getFallColor());
            titleBarEn!!.lossText.setTextColor(ColorUtil2.getRiseColor());
        } else if (titleBar != null) {
            titleBar!!.profitText.text = profit.toString()
            titleBar!!.lossText.text = loss.toString()
            titleBar!!.flatText.text = flat.toString()
            titleBar!!.profitText.setTextColor(ColorUtil2.getFallColor());
            titleBar!!.lossText.setTextColor(ColorUtil2.getRiseColor());
        }

    }

    /**
     * 隐藏个股摘要
     */
    private fun hideStockSummary() {
        // Hides the whole title frame. Nothing in this class makes it visible again.
        bind.titleBarFrame.visibility = GONE
    }

    private fun addEmptyView() {
        val binding = DeepSharePositionsStatsItemEmptyBinding.inflate(LayoutInflater.from(context))
        // TextView.setTextSize(float) takes sp units, so the sizes here are 24sp and 36sp.
        if(LanguageUtils.isEnglishSelected()){
            //英文空态字更小
            binding.tvEmpty.setTextSize(24f)
        }else{
            binding.tvEmpty.setTextSize(36f)
        }

        //add view
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dipToPxInt(120)
        )
        // The placeholder row is 120dp tall and fills the width.
        bind.itemRoot.addView(binding.root, params)
    }

    /**
     * 排序，以股票收益率降序排序
     */
    private fun sort(list: List<PositionCountBean>) {
        // Sorts in place, so the list must be mutable at runtime. The highest ratio comes first.
        // Entries with a null ratio go last.
        Collections.sort(list, object : Comparator<PositionCountBean?> {
            override fun compare(o1: PositionCountBean?, o2: PositionCountBean?): Int {
                val amplitude1: String? = o1?.incomeRatio
                val amplitude2: String? = o2?.incomeRatio
                return if (amplitude1 != null && amplitude2 != null) {
                    val ds: DsShareUtils = DsShareUtils
                    val rate1 =
                        ds.formatPercentageNum(amplitude1)
                    val rate2: Float =
                        ds.formatPercentageNum(amplitude2)
                    // Reversed arguments give descending order. Example: comparing 3.5 with 1.2
                    // returns a negative value, so 3.5 comes first.
                    rate2.compareTo(rate1)
                } else if (amplitude1 != null) {
                    -1
                } else if (amplitude2 != null) {
                    1
                } else {
                    0
                }
            }
        })
    }

    /**
     * 获取股票收益率的最大值
     */
    private fun getMaxAmplitude(list: List<PositionCountBean>): Float {
        // Returns the largest absolute parsed ratio, starting from 0. Example: ratios -8 and 3
        // give 8. With no non-null ratios the result is 0.
        val size = list.size
        var amplitude = 0f

        for (i in 0 until size) {
            val itemAmplitudeStr = list[i].incomeRatio
            if (itemAmplitudeStr != null) {
                val itemAmplitude =
                    DsShareUtils.formatPercentageNum(itemAmplitudeStr)
                if (Math.abs(itemAmplitude) > amplitude) {
                    amplitude = Math.abs(itemAmplitude)
                }
            }
        }
        return amplitude
    }

    /**
     * 获取最大收益率文本的宽度
     */
    private fun getMaxAmpWidth(list: List<PositionCountBean>): Int {
        val size = list.size
        var maxWidth = 0
        // Inflates a throwaway row only to borrow its text paint, so the measurement uses the same
        // typeface as the real labels.
        val binding = StockAmplitudeItemBinding.inflate(LayoutInflater.from(context))
        val paint = binding.amplitudeText.getPaint()
        paint.setTextSize(UiUtil.spToPx(context, 14f).toFloat())
        for (i in 0 until size) {
            val itemAmplitudeStr = list[i].incomeRatio
            if (itemAmplitudeStr != null) {
                // Measures the same formatted text that addItemView puts in each label, so the
                // widest label fits.
                val textWidth = paint.measureText(
                    DsShareUtils.formatPositiveNumber(itemAmplitudeStr)
                )
                if (textWidth > maxWidth) {
                    // Keeps the truncated width plus one, rounding up. Example: 52.3px gives 53.
                    maxWidth = textWidth.toInt() + 1
                }
            }
        }
        return maxWidth
    }

    /**
     * 获取进度条的最大宽度
     */
    private fun getMaxProgressWidth(amplitudeWidth: Int): Int {
        val screenWidth = UiUtil.getScreenWidth(context)

        //15 + 15 + 10 + 10 + 70 + 10 + 10
        val cardPadding = UiUtil.dipToPxInt(15) + UiUtil.dipToPxInt(15)
        val amplitudePadding = UiUtil.dipToPxInt(10) + UiUtil.dipToPxInt(10)
        val margin = UiUtil.dipToPxInt(70) + UiUtil.dipToPxInt(10) + UiUtil.dipToPxInt(10)


        // Example: on a 1080px screen at density 3, the fixed paddings and margins come to 90 + 60
        // + 270 = 420px. With a 150px label this gives 1080 - 420 - 150 = 510px.
        return screenWidth - cardPadding - margin - amplitudePadding - amplitudeWidth
    }

    /**
     * The parameter is the parsed ratio. Values above 0 get the fall color, and 0 or below gets
     * the rise color, with 2dp corners.
     */
    private fun getDrawable(isPositive: Float): GradientDrawable {
        if (isPositive > 0) {
            return DrawableUtils2.solidRoundRect(ColorUtil2.getFallColor(), UiUtil.dipToPxInt(2).toFloat())!!
        } else {
            return DrawableUtils2.solidRoundRect(ColorUtil2.getRiseColor(), UiUtil.dipToPxInt(2).toFloat())!!
        }
    }

    /**
     * 添加cell视图
     */
    @SuppressLint("SetTextI18n")
    private fun addItemView(list: List<PositionCountBean>, isAllShow: Boolean) {
        var count = list.size
        // setItemData never passes an empty list, so this return only guards direct calls.
        if (count == 0) {
            return
        }
        // Example: 5 positions with isAllShow false show "共5只股票" and render only the first 3 rows.
        if (!isAllShow && count > SHOW_NUM) {
            bind.showMoreText.visibility = VISIBLE
            bind.showMoreText.text = "共" + count + "只股票"
            count = SHOW_NUM
        }

        // Sorting happens before truncation, so the rows shown are those with the highest ratios.
        // The sort mutates the caller's list, which must be mutable at runtime.
        sort(list)
        // These maxima cover the whole list, including rows cut off by SHOW_NUM, so bar scaling
        // does not depend on how many rows are shown.
        val maxAmp = getMaxAmplitude(list)//获取股票收益率的最大值
        val maxAmpWidth = getMaxAmpWidth(list)//获取最大收益率文本的宽度
        val maxProgressWidth = getMaxProgressWidth(maxAmpWidth)//进度条最大宽度
        for (i in 0 until count) {
            val positionBean = list[i]
            val binding = StockAmplitudeItemBinding.inflate(
                LayoutInflater.from(context)
            )
            //股票名称
            var stockName = positionBean.stockName

            if (MarketTypeChecker.isUsOption(positionBean.dataType)) {
                //美股期权转换名称
                val nameList = StockDisplayUtil.getDisplayPair(
                    positionBean.stockName,
                    positionBean.stockCode,
                    positionBean.dataType?.toInt() ?:0
                )
                // If no display pair is returned, the raw stockName is kept.
                if (nameList != null && nameList.isNotEmpty()) {

                    stockName = nameList[0]

                }
            }
            binding.stockName.text = stockName

            //收益率文本显示
            if (TextUtils.isEmpty(positionBean.incomeRatio)) {
                binding.amplitudeText.text = "0.00%"
                binding.amplitudeText.setTextColor(getTextColor(positionBean.incomeRatio))
                setBarVisibility(binding, 0)
            } else {
                val formatRatio =
                    DsShareUtils.formatPercentageNum(positionBean.incomeRatio!!)
                // Example: ratio 4, maxAmp 8 and maxProgressWidth 510 give 255px. A negative ratio
                // yields a negative width, which is made absolute below. When maxAmp is 0 the
                // ratio is also 0, so 0f/0f is NaN, and NaN.toInt() is 0.
                var progressWidth = (formatRatio / maxAmp * maxProgressWidth).toInt()
                // Example: a 1080px screen gives a 5px minimum, so a tiny non-zero ratio still
                // gets a visible bar.
                val minWidth = UiUtil.getScreenWidth(context) / 200
                if (Math.abs(progressWidth) < minWidth && formatRatio != 0f && !TextUtils.isEmpty(
                        positionBean.incomeRatio
                    )
                ) {
                    progressWidth = minWidth
                }
                binding.progressLayout.layoutParams.width = Math.abs(progressWidth)
                binding.progressLayout.background = getDrawable(formatRatio)
                val ds: DsShareUtils = DsShareUtils
                binding.amplitudeText.text = ds.formatPositiveNumber(positionBean.incomeRatio)
                binding.amplitudeText.setTextColor(getTextColor(positionBean.incomeRatio))
                // Giving every label the same width keeps all bars starting at the same x
                // position.
                binding.amplitudeText.layoutParams.width = maxAmpWidth
                // A width of 0, for example from a ratio of 0, hides the bar.
                setBarVisibility(binding, progressWidth)
            }
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                UiUtil.dipToPxInt(40)
            )
            // Each row is 40dp tall.
            bind.itemRoot.addView(binding.root, params)
        }
    }

    private fun setBarVisibility(binding: StockAmplitudeItemBinding, progress: Int) {
        if (progress == 0) {
            binding.progressLayout.visibility = GONE
        } else {
            binding.progressLayout.visibility = VISIBLE
        }
    }

    private fun getTextColor(incomeRatio: String?): Int {
        // Delegates the color choice to ColorUtil2.getTextColorOr, passing hs_text_second as the
        // alternative color.
        return ColorUtil2.getTextColorOr(context, incomeRatio, R.color.hs_text_second)
    }

    fun setCardBackground(isRetweet: Boolean) {
        // Retweeted cards use the ffffff drawable pair and others use the f2f2f2 pair. Each pair
        // supplies a day and a night variant chosen by the theme.
        if (isRetweet) {
            bind.contentView.setBackgroundDrawableByTheme(
                R.drawable.cm_ffffff_radius_bg,
                R.drawable.cm_ffffff_radius_bg_night
            )
        } else {
            bind.contentView.setBackgroundDrawableByTheme(
                R.drawable.cm_f2f2f2_radius_bg,
                R.drawable.cm_f2f2f2_radius_bg_night
            )
        }
    }

    companion object {
        /**
         * Number of rows shown when setItemData is called with isAllShow false.
         */
        const val SHOW_NUM: Int = 3
    }
}
