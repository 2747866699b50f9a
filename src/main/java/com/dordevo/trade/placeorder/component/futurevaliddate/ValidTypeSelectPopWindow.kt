/*
 * Shows a popup list of validity types from the ts_futures_tif string array, reduced to those
 * allowed for the given exchange and order type. The chosen type is reported by its array index
 * through onClickFun, and the popup is then dismissed. The companion's getSupportValidTypeList
 * does the filtering against the forwardterm entry of the common config, and isSupportedValidType
 * reuses that filtering to check a single stored choice. The row equal to selectTermType is
 * highlighted, the popup's height is capped and its position is shifted by fixed offsets.
 */
package com.dordevo.trade.placeorder.component.futurevaliddate

import android.content.Context
import android.view.View
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.R
import com.dordevo.trade.common.enums.TradeOrderType
import com.dordevo.trade.common.widget.TradeRecyclerPopWindow
import com.dordevo.trade.condorder.createcond.bracketcond.adapter.SectionInfoBean
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.config.getCommonConfigs
import com.draledor.stock.ext.dpToPxInt
import app.quotes.ThemeMode
import com.draledor.common.tools.UiUtil

class ValidTypeSelectPopWindow(context: Context, selectTermType: Int, entrustType: TradeOrderType?, exchangeNo: String?, onClickFun: (Int) -> Unit) :
    TradeRecyclerPopWindow<SectionInfoBean>(context, dpToPxInt(124) + 56) {

    private val termType = selectTermType
    private val entrustType = entrustType
    private val exchangeNo = exchangeNo

    companion object {
        /**
         * Takes a validity type id, which is its index in the string array. Any missing argument
         * counts as supported; otherwise the result is true only when that id survives the same
         * filtering as the shown list.
         */
        fun isSupportedValidType(exchangeNo: String?, entrustType: TradeOrderType?, validType: Int?): Boolean {
            //接口出参没有 market 默认支持
            if (exchangeNo == null) {
                return true
            }

            //未获取到当前委托类型，默认支持
            if (entrustType == null) {
                return true
            }

            //未获取到当前选择的有效期类型，默认支持
            if (validType == null) {
                return true
            }

            //按照逻辑判断是否支持当前有效期类型
            return getSupportValidTypeList(exchangeNo, entrustType).any { it.first == validType }
        }

        fun getSupportValidTypeList(exchangeNo: String?, entrustType: TradeOrderType?): List<Pair<Int, String>> {
            // Each option's id is its position in the string array, so reordering the array
            // changes the meaning of ids stored by callers and of those listed in the config.
            val allList = ResourceUtils.getStringArray2(R.array.ts_futures_tif).mapIndexed { index, s -> Pair(index, s) }

            // Without an exchange or an order type, nothing is filtered.
            if (exchangeNo == null || entrustType == null) {
                return allList
            }

            return try {
                // The config value is JSON that maps an exchange number to a map from order type
                // int to a comma-separated list of disabled ids.
                val forwardtermStr = getCommonConfigs()["forwardterm"] as String?
                val forwardtermMap = JSON.parseObject(forwardtermStr, object : TypeReference<HashMap<String, HashMap<Int, String>>>() {})

                //获取交易所的禁用项后返回剩下的选项
                allList.filter {
                    // This lookup runs again for every item. A missing exchange or type leaves
                    // terms null, which keeps the item.
                    val terms = forwardtermMap?.get(exchangeNo)?.get(entrustType.getTypeInt())
                    val typeIntSet = terms?.split(",")
                    // Elvis binds tighter than ==, so this keeps ids that are not listed. With
                    // terms "1,3", ids 1 and 3 are dropped and the rest are kept.
                    typeIntSet?.contains(it.first.toString()) ?: false == false
                }
            } catch (e: Exception) {
                // Any parse or cast failure falls back to the unfiltered list.
                e.printStackTrace()
                allList
            }
        }
    }

    init {
        isFocusable = true
        // Outside touches are set not to dismiss, so the row click handler below is what closes
        // the popup.
        setOutsideDismissEnabled(false)

        val allList = getSupportValidTypeList(exchangeNo, entrustType)

        recyclerView.adapter = object : BaseQuickAdapter<Pair<Int, String>,
            BaseViewHolder>(R.layout.ts_valid_type_pop_window_item, allList) {
            override fun convert(helper: BaseViewHolder, item: Pair<Int, String>) {
                helper.setText(R.id.textView, item.second)
                // The row whose id equals the current selection is drawn in the accent color.
                helper.setTextColor(
                    R.id.textView,
                    if (item.first == termType) ResourceUtils.getColor(R.color.accent) else ResourceUtils.getColor(R.color.hs_text_second)
                )
                helper.itemView.onMultiClickWithDefaults {
                    // The id is passed on before the popup is dismissed.
                    onClickFun(item.first)
                    this@ValidTypeSelectPopWindow.dismiss()
                }
            }
        }

        // This 10dp bottom padding is matched by the 10dp that adjustHeight adds to the height.
        recyclerView.setPadding(0, 0, 0, dpToPxInt(10))
    }

    override fun initBackground(context: Context?) {
        setBackgroundDrawable(
            ResourceUtils.getDrawable(
                context,
                if (ThemeMode.isLightTheme()) R.drawable.trans_pop_window_bg else R.drawable.trans_pop_window_bg_night
            )
        )
    }

    override fun adjustHeight() {
        super.adjustHeight()
        //加上底部padding
        height += dpToPxInt(10)
        // Caps the height at 40% of the screen minus 25dp. For example, a 2000px screen at density
        // 3 gives 800 - 75 = 725px.
        val maxHeight = UiUtil.getScreenHeight(context) * 0.8 / 2 - dpToPxInt(25)
        if (height > maxHeight) {
            height = maxHeight.toInt()
        }
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int) {
        //offset
        super.showAsDropDown(anchor, xoff - 26, yoff - 20)
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        // Like showAsDropDown, this shifts the popup 26px left and 20px up from the requested
        // position.
        super.showAtLocation(parent, gravity, x - 26, y - 20)
    }
}
