/*
 * Shows one security as a name line and a code line, with a market type label and a row of small
 * status icons, inside a ConstraintLayout inflated from a shared layout. Every public setter first
 * fills the texts and label through setSockInfo2 (or, for search results, setBaseWithKeywords),
 * then most load one shared IconBuilder through obtain and pass it to setIcons. setIcons picks the
 * icon order, writes the icons into iconContainer and resets the builder. Two constraint
 * snapshots, normalSet and the lazily built switchSet, decide whether the two text views are shown
 * in normal or swapped order, following SettingSwitch.isNeedNameCodeSwitch().
 */
package com.draledor.stock.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.widget.TextViewCompat

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.biz.cryptocurrency.CryptoCurrencyInfo
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.common.R
import com.draledor.common.config.SettingSwitch
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.SpanTextUtils
import com.draledor.controls.text.CustomTextView
import com.draledor.stock.db.StockBase
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.tool.MarketIconMapper
import com.draledor.stock.tool.StockDisplayUtil

import router.ProviderHub

@Instrumented
class StockBaseInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {

    /**
     * Built once on first use by checkSwitchConstraintSet and reused afterwards; it stays null
     * until the swap setting is first seen as on.
     */
    var switchSet: ConstraintSet? = null
    /**
     * Holds constraints only after onFinishInflate has cloned them from this layout; switchSet is
     * cloned from it, so both depend on that snapshot.
     */
    val normalSet = ConstraintSet()
    var stockNameTV: TextView
    var label: ImageView
    var space: Space
    var stockCodeTV: CustomTextView
    private var iconContainer: ViewGroup

    /**
     * Read-only alias for stockCodeTV; in swapped mode this view shows the name or remark rather
     * than the code.
     */
    val stockCodeView: TextView
        get() = stockCodeTV

    init {
        // The layout is attached to this view itself, so the findViewById calls below search the
        // children it just added.
        LayoutInflater.from(context).inflate(R.layout.item_stock_name_and_code, this)
        stockNameTV = findViewById(R.id.tv_name)
        label = findViewById(R.id.label)
        space = findViewById(R.id.space)
        stockCodeTV = findViewById(R.id.tv_code)
        iconContainer = findViewById(R.id.icon_container)
    }

    /**
     * Asks the trade provider from ProviderHub whether there is a holding in this code; every hold
     * icon in this class goes through here or through a caller's flag.
     */
    private fun hasHoldPosition(stockCode: String?, dataType: Int?): Boolean {
        return ProviderHub.getTradeProvider().hasHoldPosition(stockCode, dataType)
    }

    /**
     * Trade provider check used to decide the option icon where a caller does not pass the flag
     * directly.
     */
    private fun hasOptionPermission(stockCode: String?, dataType: Int?): Boolean {
        return ProviderHub.getTradeProvider().hasOptionPermission(stockCode, dataType)
    }

    /**
     * Maps a status code to a drawable; only "1", "2", "4", "5" and "8" have icons, and any other
     * value returns 0, which setIcons treats as no icon.
     */
    private fun getStatusIconRes(status: String?): Int {
        return when (status) {
            "1" -> R.drawable.tingpai
            "2" -> R.drawable.stop_trade
            "4" -> R.drawable.tuishi
            "5" -> R.drawable.shoushi
            "8" -> R.drawable.out_of_date
            else -> 0
        }
    }

    /**
     * Reuses the existing ImageViews and only adds or removes children to match the list length.
     * For example, 3 children and 2 ids remove the first child, then set both remaining children's
     * images. setIcons never calls this with an empty list, because it hides the container
     * instead.
     */
    private fun updateIconViews(ids: List<Int>) {
        val size = ids.size
        // 动态增减子视图
        while (iconContainer.childCount != size) {
            if (iconContainer.childCount > size) {
                // Removes from the front; every survivor gets its image overwritten below, so
                // which child is removed makes no difference.
                iconContainer.removeViewAt(0)
            } else {
                val imageView = createIconImageView()
                iconContainer.addView(imageView)
            }
        }
        // The range is empty when size is 0, so nothing is updated in that case.
        for (i in 0..size - 1) {
            val childAt = iconContainer.getChildAt(i)
            val imageView = childAt as ImageView
            imageView.setImageResource(ids[i]) // 动态更新资源
        }
    }

    private fun createIconImageView(): ImageView {
        // Inflating against this, without attaching, gives the view layout params, so the cast to
        // MarginLayoutParams below has params to work on; the view is later added to
        // iconContainer, not to this.
        val imageView = LayoutInflater.from(context)
            .inflate(R.layout.common_image_view, this, false) as ImageView
        val params = imageView.layoutParams as MarginLayoutParams
        // The 4dp left margin spaces each icon from the one before it and, for the first, from the
        // text.
        params.leftMargin = (4.dpToPxInt())
        imageView.layoutParams = params
        return imageView
    }

    /**
     * Most general setter. A remark replaces the displayed name only when hasRemark is true. A
     * null isDelayTime falls back to asking the quotes provider whether the quote is real time.
     * The option icon requires both the caller's flag and the trade permission check.
     */
    fun setStockBaseInfo(
        stockName: String?,
        stockCode: String?,
        dataType: Int,
        status: String? = null,
        remarkName: String? = null,
        hasRemark: Boolean = false,
        isDelayTime: Boolean? = null,
        isPreIpo: Boolean = false,
        needShowHold: Boolean = true,
        hasFinanceReport: Boolean = false,
        needShowOptionIcon: Boolean = true,
    ) {
        if (hasRemark) {
            setSockInfo2(stockName, stockCode, dataType, remarkName = remarkName)
        } else {
            setSockInfo2(stockName, stockCode, dataType)
        }
        // A passed isDelayTime wins; null becomes the negation of isRealTimeQuote, so a
        // non-real-time quote shows the delay icon.
        val delayIfCons = isDelayTime ?: !ProviderHub.getQuotesCommonProvider().isRealTimeQuote(
            dataType.toString(),
            stockCode, null
        )
        // Stays false when the caller passes false, so the permission lookup is skipped; when true
        // it becomes the permission result.
        var mNeedShowOptionIcon = needShowOptionIcon
        if (needShowOptionIcon) {
            mNeedShowOptionIcon = hasOptionPermission(stockCode, dataType)
        }
        // Arguments are positional in obtain's order: hold, option, finance report, status,
        // pre-IPO, delay, remark; compose priority stays false.
        sharedIconBuilder
            .obtain(
                if (needShowHold) hasHoldPosition(stockCode, dataType) else false,
                mNeedShowOptionIcon,
                hasFinanceReport,
                status,
                isPreIpo,
                delayIfCons,
                hasRemark
            )
            .run { setIcons(this) }
    }

    /**
     * Watchlist variant where the displayed texts and label use displayDataType but the hold
     * lookup still uses dataType. The option icon is always off.
     */
    @JvmOverloads
    fun setWatchlistStockBaseInfoWithRemark(
        remarkName: String?,
        stockName: String?,
        stockCode: String?,
        dataType: Int,
        status: String?,
        isDelayTime: Boolean,
        isPreIpo: Boolean,
        hasFinanceReport: Boolean,
        hasHoldPosition: Boolean,
        hasRemark: Boolean = false,
        isEmptyQuote: Boolean = false,
        displayDataType: Int = dataType
    ) {
        setSockInfo2(stockName, stockCode, displayDataType, isEmptyQuote, remarkName)

        // The caller's hasHoldPosition flag only allows the icon; the trade provider must also
        // confirm a holding.
        val isShowHold = if (hasHoldPosition) {
            this.hasHoldPosition(stockCode, dataType)
        } else {
            false
        }
        // The eighth positional argument of obtain is useComposeIconPriority, so only
        // displayDataType 20005 switches setIcons to the shorter status, hold, remark, delay
        // order.
        val isOutDateStock = displayDataType == 20005
        sharedIconBuilder
            .obtain(
                isShowHold,
                false,
                hasFinanceReport,
                status,
                isPreIpo,
                isDelayTime,
                hasRemark,
                isOutDateStock
            )
            .run { setIcons(this) }
    }

    /**
     * Same as the remark variant without a remark name, display type or empty-quote flag, so
     * dataType drives both texts and icons and compose priority stays off.
     */
    fun setWatchlistStockBaseInfo(
        stockName: String?,
        stockCode: String?,
        dataType: Int,
        status: String?,
        isDelayTime: Boolean,
        isPreIpo: Boolean,
        hasFinanceReport: Boolean,
        hasHoldPosition: Boolean,
        hasRemark: Boolean = false,
    ) {
        setSockInfo2(stockName, stockCode, dataType)

        val isShowHold = if (hasHoldPosition) {
            this.hasHoldPosition(stockCode, dataType)
        } else {
            false
        }
        sharedIconBuilder
            .obtain(
                isShowHold,
                false,
                hasFinanceReport,
                status,
                isPreIpo,
                isDelayTime,
                hasRemark
            )
            .run { setIcons(this) }
    }

    /**
     * Only the hold icon can appear; every other flag is off and status is null.
     */
    fun setSockInfoOnlyHold(stockName: String?, stockCode: String?, dataType: Int) {
        setSockInfo2(stockName, stockCode, dataType)
        sharedIconBuilder
            .obtain(
                showHoldIcon = hasHoldPosition(stockCode, dataType),
                showOptionIcon = false,
                showFinanceReportIcon = false,
                status = null,
                showPreIpoIcon = false,
                showDelayIcon = false
            )
            .run { setIcons(this) }
    }

    /**
     * Updates only the texts and type label; the icon row keeps whatever an earlier call left in
     * it.
     */
    @JvmOverloads
    fun setSockInfoOnlyBase(
        stockName: String?,
        stockCode: String?,
        dataType: Int,
        isEmptyQuote: Boolean = false
    ) {
        setSockInfo2(stockName, stockCode, dataType, isEmptyQuote)
    }

    /**
     * Only the option icon can appear, gated by the trade permission check alone.
     */
    fun setSockInfoOnlyOption(stockName: String?, stockCode: String?, dataType: Int) {
        setSockInfo2(stockName, stockCode, dataType)
        sharedIconBuilder
            .obtain(
                showHoldIcon = false,
                showOptionIcon = hasOptionPermission(stockCode, dataType),
                showFinanceReportIcon = false,
                status = null,
                showPreIpoIcon = false,
                showDelayIcon = false
            )
            .run { setIcons(this) }
    }

    /**
     * The delay icon comes from the quotes provider here, while finance report, pre-IPO and remark
     * icons stay off.
     */
    fun setStockBaseInfo(
        stockName: String?,
        stockCode: String?,
        dataType: Int,
        status: String? = null,
    ) {
        setSockInfo2(stockName, stockCode, dataType)
        sharedIconBuilder
            .obtain(
                showHoldIcon = hasHoldPosition(stockCode, dataType),
                showOptionIcon = hasOptionPermission(stockCode, dataType),
                status = status,
                showDelayIcon = !ProviderHub.getQuotesCommonProvider().isRealTimeQuote(
                    dataType.toString(),
                    stockCode, null
                )
            )
            .run { setIcons(this) }
    }

    /**
     * Like the overload above, but the caller supplies the delay flag instead of the provider
     * lookup.
     */
    fun setStockBaseInfo(
        stockName: String?,
        stockCode: String?,
        dataType: Int,
        status: String? = null,
        delayTime: Boolean = false,
    ) {
        setSockInfo2(stockName, stockCode, dataType)
        sharedIconBuilder
            .obtain(
                showHoldIcon = hasHoldPosition(stockCode, dataType),
                showOptionIcon = hasOptionPermission(stockCode, dataType),
                status = status,
                showDelayIcon = delayTime
            )
            .run { setIcons(this) }
    }

    /**
     * No option icon in this overload, since showOptionIcon keeps its false default.
     */
    fun setStockBaseInfo(
        stockName: String?,
        stockCode: String?,
        dataType: Int,
        status: String?,
        isDelayTime: Boolean,
        isPreIpo: Boolean,
        hasFinanceReport: Boolean
    ) {
        setSockInfo2(stockName, stockCode, dataType)
        sharedIconBuilder
            .obtain(
                showHoldIcon = hasHoldPosition(stockCode, dataType),
                showFinanceReportIcon = hasFinanceReport,
                status = status,
                showPreIpoIcon = isPreIpo,
                showDelayIcon = isDelayTime
            )
            .run { setIcons(this) }
    }

    /**
     * The option flag is taken as given, with no permission check.
     */
    fun setStockBaseInfo(
        stockName: String?,
        stockCode: String?,
        dataType: Int,
        status: String?,
        isDelayTime: Boolean,
        isPreIpo: Boolean,
        hasFinanceReport: Boolean,
        needShowOptionIcon: Boolean
    ) {
        setSockInfo2(stockName, stockCode, dataType)
        sharedIconBuilder
            .obtain(
                showHoldIcon = hasHoldPosition(stockCode, dataType),
                showOptionIcon = needShowOptionIcon,
                showFinanceReportIcon = hasFinanceReport,
                status = status,
                showPreIpoIcon = isPreIpo,
                showDelayIcon = isDelayTime
            )
            .run { setIcons(this) }
    }

    /**
     * Adds the remark icon, but the name text is not replaced by a remark name here.
     */
    fun setStockBaseInfo(
        stockName: String?,
        stockCode: String?,
        dataType: Int,
        status: String?,
        isDelayTime: Boolean,
        isPreIpo: Boolean,
        hasFinanceReport: Boolean,
        needShowOptionIcon: Boolean,
        hasRemark: Boolean
    ) {
        setSockInfo2(stockName, stockCode, dataType)
        sharedIconBuilder
            .obtain(
                showHoldIcon = hasHoldPosition(stockCode, dataType),
                showOptionIcon = needShowOptionIcon,
                showFinanceReportIcon = hasFinanceReport,
                status = status,
                showPreIpoIcon = isPreIpo,
                showDelayIcon = isDelayTime,
                showRemark = hasRemark
            )
            .run { setIcons(this) }
    }

    /**
     * A null stockBase gives null name, code and status with dataType 0. The hold icon is never
     * shown here because showHoldIcon keeps its default.
     */
    fun setStockBaseInfo(
        stockBase: StockBase?,
        isDelayTime: Boolean,
        isPreIpo: Boolean,
        hasFinanceReport: Boolean,
        needShowOptionIcon: Boolean
    ) {
        setSockInfo2(stockBase?.stockName, stockBase?.stockCode, stockBase?.dataType ?: 0)
        sharedIconBuilder
            .obtain(
                showOptionIcon = needShowOptionIcon,
                showFinanceReportIcon = hasFinanceReport,
                status = stockBase?.stockStatus,
                showPreIpoIcon = isPreIpo,
                showDelayIcon = isDelayTime
            )
            .run { setIcons(this) }
    }

    /**
     * Shows remarkName in place of the name when it is non-empty, unlike the overload above. The
     * explicit useComposeIconPriority = false equals the default.
     */
    fun setStockBaseInfoWithRemark(
        remarkName: String?,
        stockName: String?,
        stockCode: String?,
        dataType: Int,
        status: String?,
        isDelayTime: Boolean,
        isPreIpo: Boolean,
        hasFinanceReport: Boolean,
        needShowOptionIcon: Boolean,
        hasRemark: Boolean
    ) {
        setSockInfo2(stockName, stockCode, dataType, remarkName = remarkName)
        sharedIconBuilder
            .obtain(
                showHoldIcon = hasHoldPosition(stockCode, dataType),
                showOptionIcon = needShowOptionIcon,
                showFinanceReportIcon = hasFinanceReport,
                status = status,
                showPreIpoIcon = isPreIpo,
                showDelayIcon = isDelayTime,
                showRemark = hasRemark,
                useComposeIconPriority = false
            )
            .run {
                setIcons(this)
            }
    }

    /**
     * Hold and option come from the trade provider; delay, finance report and pre-IPO are forced
     * off.
     */
    fun setSockInfoWithOutDelayIcon(
        stockName: String?,
        stockCode: String?,
        dataType: Int,
        status: String?,
    ) {
        setSockInfo2(stockName, stockCode, dataType)
        sharedIconBuilder
            .obtain(
                showHoldIcon = hasHoldPosition(stockCode, dataType),
                showOptionIcon = hasOptionPermission(stockCode, dataType),
                showFinanceReportIcon = false,
                status = status,
                showPreIpoIcon = false,
                showDelayIcon = false
            )
            .run {
                setIcons(this)
            }
    }

    /**
     * Appends icons to the builder in an order fixed by the compose-priority flag, then shows or
     * hides iconContainer. Example: in normal order, a holding with option permission, status "1"
     * and a delay flag gives hold, option, status, delay.
     */
    private fun setIcons(iconBuilder: IconBuilder) {
        // In compose order the option, finance report and pre-IPO flags are ignored even if set.
        if (iconBuilder.isComposeIconPriority) {
            // 组合优先级：只显示状态、持仓、备注和延时图标
            iconBuilder
                .status
                ?.let {
                    val iconRes = getStatusIconRes(it)
                    if (iconRes != 0) iconRes else null
                }
                ?.let {
                    iconBuilder.addIcon(it)
                }

            // The hold icon also needs SettingSwitch.isHelperEnabled(); a confirmed holding alone
            // does not show it.
            if (iconBuilder.isHoldIcon && SettingSwitch.isHelperEnabled()) {
                iconBuilder.addIcon(R.drawable.icon_hold_position)
            }
            if (iconBuilder.isRemarkIcon) {
                iconBuilder.addIcon(R.drawable.icon_qt_stock_notes)
            }
            if (iconBuilder.isDelayIcon) {
                iconBuilder.addIcon(com.wq.controls.R.drawable.icon_delay)
            }
        } else {
            if (iconBuilder.isHoldIcon && SettingSwitch.isHelperEnabled()) {
                iconBuilder.addIcon(R.drawable.icon_hold_position)
            }
            if (iconBuilder.isOptionIcon) {
                iconBuilder.addIcon(R.drawable.icon_option_checked)
            }
            if (iconBuilder.isRemarkIcon) {
                iconBuilder.addIcon(R.drawable.icon_qt_stock_notes)
            }
            if (iconBuilder.isFinanceReportIcon) {
                iconBuilder.addIcon(R.drawable.icon_fin_report)
            }
            iconBuilder
                .status
                ?.let {
                    val iconRes = getStatusIconRes(it)
                    if (iconRes != 0) iconRes else null
                }
                ?.let {
                    iconBuilder.addIcon(it)
                }

            if (iconBuilder.isPreIpoIcon) {
                iconBuilder.addIcon(R.drawable.an)
            }

            if (iconBuilder.isDelayIcon) {
                iconBuilder.addIcon(com.wq.controls.R.drawable.icon_delay)
            }
        }

        // Hiding the whole container when nothing was added keeps old ImageViews from showing
        // stale icons.
        if (iconBuilder.iconIds.isEmpty()) {
            iconContainer.visibility = View.GONE
        } else {
            iconContainer.visibility = View.VISIBLE
            updateIconViews(iconBuilder.iconIds)
        }
        // The builder is a single shared object, so its flags and icon list must be cleared before
        // the next obtain. obtain overwrites the flags but never clears iconIds, so skipping this
        // would add the next view's icons to this list.
        sharedIconBuilder.reset()
    }

    /**
     * Index 0 of the pair fills the name slot, and a non-empty remarkName replaces it. Index 1
     * fills the code slot. When the swap setting is on, the two texts trade views and the switched
     * constraints are applied first.
     */
    private fun setSockInfo2(
        stockName: String?,
        stockCode: String?,
        dataType: Int,
        isEmptyQuote: Boolean = false,
        remarkName: String? = null,
    ) {
        val stockShowPair = StockDisplayUtil.buildDisplayPair(stockName, stockCode, dataType, isEmptyQuote)
        // An empty remark string is treated like null, so the name from the pair is shown instead
        // of a blank.
        val mRemarkName = remarkName?.takeIf { it.isNotEmpty() } ?: stockShowPair[0]
        if (SettingSwitch.isNeedNameCodeSwitch()) {
            checkSwitchConstraintSet()
            // Applied on every call because the setting can change between binds; the other branch
            // likewise reapplies normalSet.
            switchSet?.applyTo(this)
            stockNameTV.text = stockShowPair[1]
            stockCodeTV.text = mRemarkName
        } else {
            normalSet.applyTo(this)
            stockNameTV.text = mRemarkName
            stockCodeTV.text = stockShowPair[1]
        }

        // A result of 0 means no label for this code and type, so both the label and its spacer
        // are removed from layout.
        val typeLabelRes = MarketIconMapper.getIconByCode(stockCode, dataType)
        if (typeLabelRes != 0) {
            label.setImageResource(typeLabelRes)
            label.visibility = View.VISIBLE
            space.visibility = View.VISIBLE
        } else {
            label.visibility = View.GONE
            space.visibility = View.GONE
        }
    }

    /**
     * Builds the swapped layout only once, from a copy of normalSet. It makes the name and the
     * icon row a packed horizontal chain ending at the parent's end, with the name width
     * constrained so a long name cannot push the icons out. The code view and the icon row are
     * biased to the start.
     */
    fun checkSwitchConstraintSet() {
        val constraintSet = switchSet ?: ConstraintSet().apply {
            val nameTVId = stockNameTV.id
            val codeTVId = stockCodeTV.id
            val iconRowId = iconContainer.id
            clone(normalSet)
            // 移除现有的约束
            clear(nameTVId, ConstraintSet.END)
            clear(codeTVId, ConstraintSet.END)
            // Clearing every constraint of the icon row lets the connections below fully define
            // where it sits.
            clear(iconRowId)

            // 设置新的链条布局
            connect(nameTVId, ConstraintSet.END, iconRowId, ConstraintSet.START)
            connect(iconRowId, ConstraintSet.START, nameTVId, ConstraintSet.END)
            connect(iconRowId, ConstraintSet.TOP, nameTVId, ConstraintSet.TOP)
            connect(iconRowId, ConstraintSet.BOTTOM, nameTVId, ConstraintSet.BOTTOM)
            connect(iconRowId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            connect(codeTVId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            setHorizontalBias(codeTVId, 0.0f)
            setHorizontalBias(iconRowId, 0.0f)
            setHorizontalChainStyle(nameTVId, ConstraintSet.CHAIN_PACKED)
            constrainedWidth(nameTVId, true)
        }
        switchSet = constraintSet
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // This is where normalSet gets its constraints; onFinishInflate runs when this view is
        // itself inflated from XML.
        normalSet.clone(this)
    }

    /**
     * Only false has an effect, turning auto-size off for the name; true leaves the current
     * setting unchanged.
     */
    fun setAuto(auto: Boolean) {
        if (!auto) {
            TextViewCompat.setAutoSizeTextTypeWithDefaults(
                stockNameTV,
                TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE
            )
        }
    }

    /**
     * Search-result binding: crypto types take name and code from CryptoCurrencyInfo, others from
     * StockDisplayUtil. Both texts are highlighted against keywords. No remark or icon row is
     * touched here.
     */
    fun setBaseWithKeywords(
        keywords: String?,
        stockName: String?,
        stockCode: String?,
        dataType: Int
    ) {
        val stockShowPair = if (MarketTypeChecker.isCrypto(dataType.toString())) {
            val currencyInfo =
                CryptoCurrencyInfo.from(dataType.toString(), stockCode, stockName)
            arrayOf(currencyInfo.displayName, currencyInfo.displayCode)
        } else {
            StockDisplayUtil.getDisplayPair(stockName, stockCode, dataType)
        }
        if (SettingSwitch.isNeedNameCodeSwitch()) {
            checkSwitchConstraintSet()
            switchSet?.applyTo(this)
            // In swapped mode index 1 goes to the name view and index 0 to the code view, as in
            // setSockInfo2.
            stockNameTV.text = applyKeywordHighlight(stockShowPair[1], keywords)
            stockCodeTV.text = applyKeywordHighlight(stockShowPair[0], keywords)
        } else {
            normalSet.applyTo(this)
            stockNameTV.text = applyKeywordHighlight(stockShowPair[0], keywords)
            stockCodeTV.text = applyKeywordHighlight(stockShowPair[1], keywords)
        }
        val typeLabelRes = MarketIconMapper.getIconByCode(stockCode, dataType)
        if (typeLabelRes != 0) {
            label.setImageResource(typeLabelRes)
            label.visibility = View.VISIBLE
            space.visibility = View.VISIBLE
        } else {
            label.visibility = View.GONE
            space.visibility = View.GONE
        }
    }

    /**
     * Returns the text unchanged, or "" for null, when either input is null or empty; otherwise it
     * passes both to SpanTextUtils.highlightFirst with the accent colour.
     */
    fun applyKeywordHighlight(text: String?, keywords: String?): CharSequence {
        if (text.isNullOrEmpty() || keywords.isNullOrEmpty()) return text ?: ""
        return SpanTextUtils.highlightFirst(
            ResourceUtils.getColor(com.wq.controls.R.color.hs_accent),
            text,
            keywords
        )
    }

    /**
     * Takes a View visibility constant for both the label and its spacer. The next setSockInfo2 or
     * setBaseWithKeywords call overwrites it.
     */
    fun setTypeLabelVisible(visible: Int) {
        label.visibility = visible
        space.visibility = visible
    }

    fun setNameSize(size: Int) {
        // Uses dip units, so the size scales with screen density but not with the user's font
        // scale.
        stockNameTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size.toFloat())
    }

    fun setCodeSize(size: Int) {
        stockCodeTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size.toFloat())
    }

    /**
     * Mutable holder of icon flags plus the list of chosen drawable ids. It is filled by obtain,
     * appended to by setIcons and cleared by reset; its constructor defaults are all off.
     */
    private class IconBuilder(
        private var showHoldIcon: Boolean = false,
        private var showOptionIcon: Boolean = false,
        private var showFinanceReportIcon: Boolean = false,
        status: String? = null,
        private var showPreIpoIcon: Boolean = false,
        private var showDelayIcon: Boolean = false,
        private var showRemark: Boolean = false,
        private var useComposeIconPriority: Boolean = false,
        val iconIds: MutableList<Int> = mutableListOf()
    ) {

        /**
         * Only obtain and reset may change the status.
         */
        var status: String? = status
            private set

        val isDelayIcon: Boolean
            get() = this.showDelayIcon

        val isFinanceReportIcon: Boolean
            get() = this.showFinanceReportIcon

        val isHoldIcon: Boolean
            get() = this.showHoldIcon

        val isOptionIcon: Boolean
            get() = this.showOptionIcon

        val isPreIpoIcon: Boolean
            get() = this.showPreIpoIcon

        val isRemarkIcon: Boolean
            get() = this.showRemark

        val isComposeIconPriority: Boolean
            get() = this.useComposeIconPriority

        /**
         * Overwrites every flag, so omitted parameters become false or null rather than keeping
         * older values. It leaves iconIds as it is and returns the same instance.
         */
        fun obtain(
            showHoldIcon: Boolean = false,
            showOptionIcon: Boolean = false,
            showFinanceReportIcon: Boolean = false,
            status: String? = null,
            showPreIpoIcon: Boolean = false,
            showDelayIcon: Boolean = false,
            showRemark: Boolean = false,
            useComposeIconPriority: Boolean = false
        ) = apply {
            this.showHoldIcon = showHoldIcon
            this.showOptionIcon = showOptionIcon
            this.showFinanceReportIcon = showFinanceReportIcon
            this.status = status
            this.showPreIpoIcon = showPreIpoIcon
            this.showDelayIcon = showDelayIcon
            this.showRemark = showRemark
            this.useComposeIconPriority = useComposeIconPriority
        }

        fun addIcon(iconRes: Int) {
            iconIds.add(iconRes)
        }

        fun reset() {
            showHoldIcon = false
            showOptionIcon = false
            showFinanceReportIcon = false
            status = null
            showPreIpoIcon = false
            showDelayIcon = false
            showRemark = false
            useComposeIconPriority = false
            iconIds.clear()
        }
    }

    companion object {
        /**
         * One builder for every StockBaseInfoView, so each obtain must be followed by setIcons,
         * which resets it, before another view calls obtain.
         */
        private val sharedIconBuilder = IconBuilder()
    }
}
