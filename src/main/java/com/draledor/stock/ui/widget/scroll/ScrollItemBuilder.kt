/*
 * Turns a subclass's column tables into a list of ScrollConfig entries, one per entry of
 * getAllItems, in that map's insertion order. Subclasses override the protected getters to supply
 * titles with string resources, rise-fall subtitles, widths, formatters, line limits, custom specs
 * and columns excluded from ordering. createScrollItemMessage reads them all in one pass and fills
 * each config. The result is cached in items and returned unchanged on later calls until clear
 * empties it, so getters whose answers change later have no effect without clear. Widths are in
 * pixels; text sizes are in dp.
 */
package com.draledor.stock.ui.widget.scroll

import android.graphics.Paint
import android.util.TypedValue
import android.view.Gravity
import androidx.annotation.ColorRes
import com.draledor.base.app.BaseApp
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.wq.controls.R
import java.util.Locale

abstract class ScrollItemBuilder {
    /**
     * infos returns this same mutable list, so callers that add or remove through it change what
     * createScrollItemMessage returns.
     */
    private val items: MutableList<ScrollConfig> = ArrayList()
    val infos: MutableList<ScrollConfig>
        get() = items

    open var orderKey: String? = null
    open var visible: Boolean? = true

    fun clear() {
        items.clear()
    }

    /**
     * The value becomes maxSize, which the adapter uses as the minimum auto-size text size in dp;
     * against the default getTextSize of 14, 9 is smaller, so cells may shrink down to 9dp.
     */
    open fun getItemPadding(): Int = 9

    @ColorRes protected open fun getPrimaryTextColor(): Int = R.color.hs_text_primary

    fun createScrollItemMessage(): List<ScrollConfig> {
        // A non-empty cache returns at once; an empty list, whether from a first call, after
        // clear, or because getAllItems is empty, rebuilds on every call.
        if (!CollectionUtils2.isEmptyCollection(items)) return items

        val riseFall = getRiseFallItems()
        val specialWidths = getSpecialWidthItems()
        val formats = getFormatItems()
        val maxLinesItems = getMaxLinesItems()
        val headLines = getHeadMaxLinesItems()
        val customMap = getCustomItems()
        val needNotOrder = getNeedNotOrderItems()

        // Titles are both measured and stored from Simplified Chinese resources, whatever the
        // current app locale.
        val context = BaseApp.context
        val targetLocale = Locale.SIMPLIFIED_CHINESE
        val localeCtx = ResourceUtils.createLocalizedResources(context, targetLocale)

        val isNeedMeasure = needMeasureText()
        // The Paint exists only when needMeasureText is true; the !! further down is reached only
        // under the same flag.
        val textPaint = if (isNeedMeasure) {
            Paint().apply {
                textSize = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    getMeasureTextSize().toFloat(),
                    BaseApp.context.resources.displayMetrics
                )
            }
        } else null

        val padding = getItemPadding()

        getAllItems().forEach { (title, textRes) ->
            val scrollConfig = ScrollConfig().apply {
                // 文本资源
                this.textRes = textRes

                // 列的标题，用来绑定实体类的属性值
                this.title = title

                // 涨跌字段：设置子标题，并使用上下涨跌布局
                if (riseFall.containsKey(title)) {
                    subtitle = riseFall[title]
                    // lines = 0 is what makes the adapter pick the rise-fall cell layout for this
                    // column.
                    lines = 0
                }

                // 默认的宽度
                offset = getItemWidth()

                // 个别字段指定特殊宽度
                if (specialWidths.containsKey(title)) {
                    // A missing or non-positive entry keeps the width from getItemWidth.
                    val specialWidth = specialWidths[title] ?: 0
                    if (specialWidth > 0) {
                        offset = specialWidth
                    }
                }

                // 开启（needMeasureText）后按标题文字宽度加16dp撑开列宽，字号取getMeasureTextSize
                if (isNeedMeasure && textRes != 0) {
                    val text = localeCtx.getString(textRes)
                    val textLength = textPaint!!.measureText(text).toInt()
                    val space = UiUtil.dipToPxInt(16)
                    // Runs after the special width, and can only widen: at density 3 the default
                    // 90dp is 270px and 16dp is 48px, so a title measuring 240px gives 288 and
                    // replaces 270, while one of 200px gives 248 and keeps 270.
                    if (textLength + space > offset) {
                        offset = textLength + space
                    }
                }

                // 单元格自动缩放的最小字号
                maxSize = padding

                // 单元格格式化
                if (formats.containsKey(title)) formatter = formats[title]

                // 单元格内容的最大行数
                if (maxLinesItems.containsKey(title)) {
                    // A null map value falls back to 1; the adapter feeds columns to the cell
                    // TextView's maxLines.
                    columns = maxLinesItems[title] ?: 1
                }

                // 表头的最大行数
                if (headLines.containsKey(title)) {
                    // rows feeds the header view's maxLines; a null map value falls back to 1.
                    rows = headLines[title] ?: 1
                }

                // 禁止排序
                if (needNotOrder.contains(title)) visible = false

                // 自定义配置
                if (customMap.containsKey(title)) {
                    // A spec whose headType or cellType is non-zero makes the adapter skip its own
                    // binding and width for that side.
                    listener = customMap[title]
                }

                // 表头字号
                spacing = getMeasureTextSize()

                // 表头颜色
                startColor = getSecondaryTextColor()

                // 单元格字号
                height = getTextSize()

                // 主文字颜色
                endColor = getPrimaryTextColor()

                // 对齐方式
                width = getGravity()

                // 列的左边距
                radius = getTextStyle()

                // A textRes of 0 skips this lookup, just as it skips title measurement above.
                if (textRes != 0) {
                    this.message = localeCtx.getString(textRes)
                }
            }
            // Appended in getAllItems order, which is the order of the returned list.
            items.add(scrollConfig)
        }

        return items
    }

    /**
     * Cell text size in dp, stored in height; it is also the upper bound for cell auto-size.
     */
    protected open fun getTextSize(): Int = 14

    var orderListener: OrderListener? = null

    var title: String? = null
    var sortable: Boolean? = null

    /**
     * Header text color resource, stored in startColor and applied by the adapter to header views.
     */
    @ColorRes protected open fun getSecondaryTextColor(): Int = R.color.hs_text_second

    /** The column the list is first sorted by; null when the builder names none. */
    open fun getOrderKey2(): String? = null

    /**
     * Insertion order of this map fixes column order; each key is the title the formatters use as
     * a field name for reflection on the row object.
     */
    protected open fun getAllItems(): LinkedHashMap<String, Int> = LinkedHashMap()

    protected open fun getCustomItems(): Map<String, ScrollItemSpec> = hashMapOf()

    protected open fun getFormatItems(): Map<String, IFormat> = hashMapOf()

    protected open fun getHeadMaxLinesItems(): Map<String, Int> = hashMapOf()

    protected open fun getMaxLinesItems(): Map<String, Int> = hashMapOf()

    /**
     * Titles listed here get visible = false, so the adapter gives them the plain header instead
     * of the order-icon header.
     */
    protected open fun getNeedNotOrderItems(): ArrayList<String> = arrayListOf()

    protected open fun getRiseFallItems(): Map<String, String> = hashMapOf()

    protected open fun getSpecialWidthItems(): Map<String, Int> = hashMapOf()

    open fun needMeasureText(): Boolean = false

    /**
     * Used both as the header text size in dp and as the text size for title measurement.
     */
    protected open fun getMeasureTextSize(): Int = 12

    /**
     * Default column width in pixels, converted from 90dp.
     */
    open fun getItemWidth(): Int = UiUtil.dipToPxInt(90)

    /**
     * Stored in width, which the adapter applies as gravity to header and cell text.
     */
    protected open fun getGravity(): Int = Gravity.END or Gravity.CENTER_VERTICAL

    /**
     * Stored in radius, which the adapter applies as the left margin of every column but the
     * first.
     */
    protected open fun getTextStyle(): Int = 0
}
