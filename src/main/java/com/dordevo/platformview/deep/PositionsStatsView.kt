/*
 * Renders a card that summarises a list of positions: a header with account logo, name and time, a
 * count of rising, falling and flat positions, and one row per position with its name, ratio text
 * and a horizontal bar scaled against the largest ratio. setItemData is the entry point; it fills
 * the header, then either the summary and rows or an empty placeholder. Before the rows are built,
 * the list is sorted and shared widths are measured once, so every row lines up. At construction
 * only one of the two summary bindings is created, chosen by the selected language. Each call
 * appends new children to itemRoot; existing ones are not removed.
 */
package com.dordevo.platformview.deep

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ui.history.DeepSharePositionsStatsBinding
import app.ui.history.StatsEmptyBinding
import app.ui.history.StatsItemBinding
import app.ui.history.StatsTitleBarBinding
import app.ui.history.StatsTitleBarEnBinding
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.platformview.R
import com.dordevo.platformview.deep.bean.DsPositionCountBean
import com.dordevo.platformview.deep.bean.PositionCountBean
import com.dordevo.platformview.deep.utils.DsShareUtils
import com.draledor.common.tools.ColorUtil2
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.expand.setBackgroundDrawableByTheme
import com.draledor.stock.tool.DrawableUtils2
import com.draledor.stock.tool.StockDisplayUtil
import java.util.Collections
import java.util.Comparator
import kotlin.math.abs
import skin.support.widget.SkinCompatFrameLayout

class PositionsStatsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SkinCompatFrameLayout(context, attrs) {

    /**
     * Inflated in initView, which runs from init and attaches it to this view, so every other
     * method can use it.
     */
    private lateinit var bind: DeepSharePositionsStatsBinding

    /**
     * Non-null only when English is selected; showStockSummary fills it and returns before the
     * legacy branch.
     */
    private var summaryView: StatsTitleBarEnBinding? = null

    /**
     * Non-null only when English is not selected.
     */
    private var legacySummaryView: StatsTitleBarBinding? = null

    init {
        initView()
    }

    /**
     * Only an exact zero hides the bar; a negative progress still shows it, because row widths use
     * the absolute value.
     */
    private fun setBarVisibility(bar: StatsItemBinding, progress: Int) {
        if (progress == 0) {
            bar.progressView.visibility = GONE
        } else {
            bar.progressView.visibility = VISIBLE
        }
    }

    /**
     * A 120dp-tall placeholder whose text size depends on the language, 24 for English and 36
     * otherwise.
     */
    private fun addEmptyView() {
        val emptyBinding = StatsEmptyBinding.inflate(LayoutInflater.from(context))
        if (LanguageUtils.isEnglishSelected()) {
            emptyBinding.emptyText.setTextSize(24f)
        } else {
            emptyBinding.emptyText.setTextSize(36f)
        }
        val paramsEmpty = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dipToPxInt(120))
        bind.itemRoot.addView(emptyBinding.root, paramsEmpty)
    }

    @SuppressLint("SetTextI18n")
    private fun addItemView(list: List<PositionCountBean>?, isAllShow: Boolean) {
        // A null or empty list returns before any row is added.
        var size = list?.size

        if (size == null || size == 0) {
            return
        }
        // Only the first three positions are shown unless everything is requested
        if (!isAllShow && size > 3) {
            // The label carries the full count while only three rows are built; for example, 7
            // positions give a label with 7 and 3 rows. This branch never hides the label again.
            bind.showMore.visibility = VISIBLE
            bind.showMore.setText("共" + size + "只股票")
            size = 3
        }
        val stockList = list!!
        // Sorting happens before rows are taken, so a capped card shows the first three by ratio;
        // the caller's list is reordered in place.
        sort(stockList)
        // These three values cover the whole list, not just the shown rows, so bars scale against
        // the largest ratio even when that row is hidden.
        val maxPFloat = getMaxAmplitude(stockList)
        val maxAmpWidth = getMaxAmpWidth(stockList)
        val maxProgressWidth = getMaxProgressWidth(maxAmpWidth)
        for (i in 0 until size) {
            val t = stockList[i]
            val itemBinding = StatsItemBinding.inflate(LayoutInflater.from(context))
            var stockName: String? = t.stockName
            // For US options, the name becomes the first entry of the display pair when that pair
            // is non-empty; otherwise the plain stock name stays.
            if (MarketTypeChecker.isUsOption(t.dataType)) {
                stockName = StockDisplayUtil.getDisplayPair(
                    t.stockName,
                    t.stockCode,
                    t.dataType?.toInt() ?: 0
                )?.takeIf { it.isNotEmpty() }?.get(0) ?: stockName
            }
            itemBinding.stockName.text = stockName
            // A missing ratio shows a fixed zero text with the bar hidden, and its text width is
            // not pinned to maxAmpWidth.
            if (TextUtils.isEmpty(t.incomeRatio)) {
                itemBinding.amplitudeText.text = "0.00%"
                itemBinding.amplitudeText.setTextColor(getTextColor(t.incomeRatio))
                setBarVisibility(itemBinding, 0)
            } else {
                val pFloat = DsShareUtils.formatPercentageNum(t.incomeRatio!!)
                // With ratio 5, max 10 and a bar width of 600px, progress is 300. If every ratio
                // is 0, then 0/0 gives NaN, and toInt turns that into 0, so the bar stays hidden.
                var progress = (pFloat / maxPFloat * maxProgressWidth).toInt()
                // Non-zero ratios get at least a minimal visible bar
                val min = (UiUtil.getScreenWidth(context) / 200)
                // On a 1080px-wide screen min is 5, so a non-zero ratio that works out to 2px is
                // drawn 5px wide.
                if (abs(progress) < min && pFloat != 0f && !TextUtils.isEmpty(t.incomeRatio)) {
                    progress = min
                }
                // Negative ratios give a negative progress, so the width uses the absolute value
                // and the sign is shown by the colour from getDrawable.
                itemBinding.progressView.layoutParams.width = abs(progress)
                itemBinding.progressView.setBackground(getDrawable(pFloat))
                itemBinding.amplitudeText.text = DsShareUtils.formatPositiveNumber(t.incomeRatio)
                itemBinding.amplitudeText.setTextColor(getTextColor(t.incomeRatio))
                // A shared fixed width keeps the ratio column aligned across rows.
                itemBinding.amplitudeText.layoutParams.width = maxAmpWidth
                setBarVisibility(itemBinding, progress)
            }
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dipToPxInt(40))
            bind.itemRoot.addView(itemBinding.root, params)
        }
    }

    /**
     * A positive ratio takes the fall colour, and zero or negative takes the rise colour, both
     * with a 2dp corner radius. This matches the colours showStockSummary gives its profit and
     * loss counts.
     */
    private fun getDrawable(changeRatio: Float): GradientDrawable {
        return if (changeRatio > 0)
            DrawableUtils2.solidRoundRect(
                ColorUtil2.getFallColor(),
                UiUtil.dipToPxFloat(2f)
            )!!
        else
            DrawableUtils2.solidRoundRect(
                ColorUtil2.getRiseColor(),
                UiUtil.dipToPxFloat(2f)
            )!!
    }

    /**
     * A throwaway row is inflated only to borrow its paint, and text is measured at 14sp. A widest
     * text of 52.7px yields 53. Null ratios are skipped, and if all are null the result is 0.
     */
    private fun getMaxAmpWidth(list: List<PositionCountBean>): Int {
        val size = list.size
        val itemBinding =
            StatsItemBinding.inflate(LayoutInflater.from(context));
        val textPaint = itemBinding.amplitudeText.getPaint()
        textPaint.setTextSize(UiUtil.spToPx(context, 14f))
        var width = 0
        for (i in 0 until size) {
            val incomeRatio = list[i].incomeRatio
            if (incomeRatio != null) {
                val textWidth = textPaint
                    .measureText(DsShareUtils.formatPositiveNumber(incomeRatio))
                if (textWidth > width) {
                    width = textWidth.toInt() + 1
                }
            }
        }
        return width
    }

    /**
     * Null ratios are skipped, and the result starts from 0.
     */
    private fun getMaxAmplitude(list: List<PositionCountBean>): Float {
        var maxFloat = 0f
        val size = list.size
        for (i in 0 until size) {
            val incomeRatio = list[i].incomeRatio
            if (incomeRatio != null) {
                val f =
                    DsShareUtils.formatPercentageNum(incomeRatio)
                if (abs(f) > maxFloat) {
                    maxFloat = f
                }
            }
        }
        return maxFloat
    }

    // Width left for the bar once paddings, margins, name and ratio text are taken away
    private fun getMaxProgressWidth(amplitudeWidth: Int): Int {
        // The fixed deductions add up to 140dp. At 3x density that is 420px, so a 1080px screen
        // leaves 660px minus the ratio text width.
        val screenWidth = UiUtil.getScreenWidth(context)
        val paddingParentLeft = UiUtil.dipToPxInt(15)
        val paddingParentRight = UiUtil.dipToPxInt(15)
        val paddingLeft = UiUtil.dipToPxInt(10)
        val paddingRight = UiUtil.dipToPxInt(10)
        val stockNameWidth = UiUtil.dipToPxInt(70)
        val startMargin = UiUtil.dipToPxInt(10)
        val endMargin = UiUtil.dipToPxInt(10)

        return screenWidth - paddingParentLeft - paddingParentRight - stockNameWidth - startMargin - endMargin - paddingLeft - paddingRight - amplitudeWidth
    }

    private fun getTextColor(incomeRatio: String?): Int {
        // The colour is chosen from the ratio string, falling back to hs_text_second.
        return ColorUtil2.getTextColorOr(context, incomeRatio, R.color.hs_text_second)
    }

    private fun hideStockSummary() {
        // Called only when there are no positions, together with addEmptyView.
        bind.statsTitleBar.visibility = GONE
    }

    private fun initView() {
        // attachToRoot is true, so the card's layout becomes this view's child.
        bind = DeepSharePositionsStatsBinding.inflate(LayoutInflater.from(context), this, true)
        if (LanguageUtils.isEnglishSelected()) {
            summaryView = StatsTitleBarEnBinding.inflate(LayoutInflater.from(context))
            bind.statsTitleBar.addView(summaryView?.getRoot())
        } else {
            legacySummaryView = StatsTitleBarBinding.inflate(LayoutInflater.from(context))
            bind.statsTitleBar.addView(legacySummaryView?.root)
        }

    }

    /**
     * An empty ratio counts as flat. For ratios 1.2, -0.5, 0 and empty, the counts are 1 rise, 1
     * fall and 2 flat.
     */
    private fun showStockSummary(data: List<PositionCountBean>) {
        var riseNum = 0
        var fallNum = 0
        var flatNum = 0
        for (item in data) {
            if (!TextUtils.isEmpty(item.incomeRatio)) {
                val pFloat =
                    DsShareUtils.formatPercentageNum(item.incomeRatio!!)
                if (pFloat > 0) {
                    riseNum++
                } else if (pFloat < 0) {
                    fallNum++
                } else flatNum++
            } else flatNum++
        }
        // The return inside run exits the whole function, so the legacy binding is not touched
        // when the English one exists.
        summaryView?.run {
            profitText.setText(riseNum.toString())
            lossText.setText(fallNum.toString())
            flatText.setText(flatNum.toString())
            profitText.setTextColor(ColorUtil2.getFallColor())
            lossText.setTextColor(ColorUtil2.getRiseColor())
            return
        }
        legacySummaryView?.run {
            profitText.setText(riseNum.toString())
            lossText.setText(fallNum.toString())
            flatText.setText(flatNum.toString())
            profitText.setTextColor(ColorUtil2.getFallColor())
            lossText.setTextColor(ColorUtil2.getRiseColor())
        }

    }

    /**
     * The list must be mutable at runtime, because Collections.sort reorders it in place.
     */
    private fun sort(list: List<PositionCountBean>) {
        Collections.sort(list, PositionComparator())
    }

    fun setCardBackground(isRetweet: Boolean) {
        // Picks between two day/night background pairs depending on isRetweet.
        if (isRetweet) {
            bind.rootLayout.setBackgroundDrawableByTheme(
                R.drawable.cm_ffffff_radius_bg,
                R.drawable.cm_ffffff_radius_bg_night
            )
        } else {
            bind.rootLayout.setBackgroundDrawableByTheme(
                R.drawable.cm_f2f2f2_radius_bg,
                R.drawable.cm_f2f2f2_radius_bg_night
            )
        }
    }

    /**
     * isAllShow defaults to true, which shows every row. The header is always set first; positions
     * that are null or empty lead to the hidden summary and the placeholder instead of rows.
     */
    fun setItemData(data: DsPositionCountBean, isAllShow: Boolean = true) {
        setStockInfo(data)
        data.positions?.takeIf { it.isNotEmpty() }?.let {
            showStockSummary(it)
            addItemView(it, isAllShow)
            return
        } ?: run {
            hideStockSummary()
            addEmptyView()
        }
    }

    @SuppressLint("SetTextI18n")
    fun setStockInfo(data: DsPositionCountBean) {
        // If the date fails to parse, the time text is left as it was, and only the logo and name
        // change.
        val date = DateUtil2.parseDateOrNull(data.dateTime, "yyyy-MM-dd HH:mm:ss")
        // An exchangeType matching no branch leaves the whole header untouched.
        when (data.exchangeType) {
            "v,t" -> {
                bind.stockLogo.setImageResource(R.drawable.sc_icon_account_cn)
                bind.stockName.setText(ResourceUtils.getStringById(R.string.sc_text_account_cn))
                date?.let {
                    bind.stockTime.setText(DsShareUtils.getDate(it.time, false))
                }
            }

            "P" -> {
                bind.stockLogo.setImageResource(R.drawable.sc_icon_account_us)
                bind.stockName.setText(ResourceUtils.getStringById(R.string.sc_text_account_us))
                date?.let {
                    // Only this branch passes true to getDate and appends an extra time-zone
                    // string.
                    bind.stockTime.setText(
                        DsShareUtils.getDate(it.time, true) + " " + ResourceUtils.getStringById(
                            R.string.sc_text_date_us_east
                        )
                    )
                }
            }

            "K" -> {
                bind.stockLogo.setImageResource(R.drawable.sc_icon_account_hk)
                bind.stockName.setText(ResourceUtils.getStringById(R.string.sc_text_account_hk))
                date?.let {
                    bind.stockTime.setText(DsShareUtils.getDate(it.time, false))
                }
            }

        }
    }

    // Orders positions by income ratio, highest first
    private class PositionComparator : Comparator<PositionCountBean?> {

        /**
         * Larger formatted values sort first. Equal values return 1, and a null bean or ratio on
         * either side returns 0.
         */
        override fun compare(o1: PositionCountBean?, o2: PositionCountBean?): Int {
            val incomeRatio1 = o1?.incomeRatio
            val incomeRatio2 = o2?.incomeRatio
            if (incomeRatio1 == null || incomeRatio2 == null) {
                return 0
            }
            return if (DsShareUtils.formatPercentageNum(incomeRatio1)
                > DsShareUtils.formatPercentageNum(incomeRatio2)
            ) {
                -1
            } else {
                1
            }
        }
    }

}
