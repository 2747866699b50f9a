/*
 * Shows the market value cells as a horizontal list inside a FrameLayout. setData, setMarketType
 * and setDesensitized each store their input and call updateList, which rebuilds the cells through
 * MVItemUIModel.createList, recomputes the shared itemWidth and hands the list to the adapter,
 * which reads itemWidth and desensitized while binding. setOnAccruedInterestClickListener only
 * stores the callback, so it reaches the cells at the next rebuild and should be set before the
 * other setters.
 */
package com.dordevo.trade.account.security.asset.positions

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.JustifyContent
import com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel.MarketValueUiModel
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.core.uikit.recyclerview.setupHorizontalTouchGuard
import com.dordevo.trade.account.R
import com.dordevo.trade.account.common.setTextWithRedGreen as setFollowQuoteText
import com.dordevo.trade.account.common.setTextWithDesensitize as setPlainText
import com.dordevo.trade.common.ext.ResourceToolExt
import com.dordevo.widget.manager.FontManager
import com.dordevo.widget.manager.FontType
import com.draledor.stock.ext.dpToPxInt
import app.ui.ScreenUtils
import binding2.LabelValueItemBinding
import binding2.MarketValueHeaderBinding

/**
 * 市值头部视图控件
 *
 */
class MarketValueHeaderView: FrameLayout {

    /**
     * Inflated and attached to this view; its root is the RecyclerView set up in init.
     */
    private val binding = MarketValueHeaderBinding.inflate(LayoutInflater.from(context), this, true)
    private var desensitized = false
    private var marketType:String = MARKET_STOCK
    /**
     * Starts as an empty model so a setter called before setData still has something to build
     * from.
     */
    private var uiModel = MarketValueUiModel()
    private var accruedInterestClickListener :(() -> Unit)? = null
    /**
     * Overwritten in every updateList before new data reaches the adapter, so convert sees the
     * width for the current cell count.
     */
    private var itemWidth : Int = 110.dpToPxInt()
    private val rvAdapter = object :BaseQuickAdapter<MVItemUIModel, BaseViewHolder>(R.layout.trade_view_market_value_header_item) {
        override fun convert(holder: BaseViewHolder, item: MVItemUIModel) {
            val binding = LabelValueItemBinding.bind(holder.itemView)
            binding.root.run {
                val params = layoutParams as ViewGroup.MarginLayoutParams
                params.width = itemWidth
                // Position comes from data.indexOf(item), which uses data-class equality; with
                // three cells the first gets a 15dp start margin, the others 8dp, and only the
                // last gets a 15dp end margin.
                params.marginStart = if (data.indexOf(item) == 0) 15.dpToPxInt() else 8.dpToPxInt()
                params.marginEnd =
                    if (data.indexOf(item) == itemCount - 1) 15.dpToPxInt() else 0.dpToPxInt()
                layoutParams = params
            }
            binding.tvValue.gravity = item.gravity
            // Label justification follows the value gravity so label and value line up within the
            // cell.
            binding.labelLayout.justifyContent = when(item.gravity) {
                Gravity.CENTER -> JustifyContent.CENTER
                Gravity.END -> JustifyContent.FLEX_END
                else -> JustifyContent.FLEX_START
            }
            binding.tvLabel.text = item.label
            binding.arrowIcon.isVisible = item.labelIcon != null
            item.labelIcon?.let { id ->
                binding.arrowIcon.setImageResource(id)
            }
            // Cells that don't follow quote colouring are forced to the primary text colour after
            // setPlainText.
            if(item.followQuoteColor){
                binding.tvValue.setFollowQuoteText(desensitized,item.value)
            } else {
                binding.tvValue.setPlainText(desensitized,item.value)
                binding.tvValue.setTextColor(ResourceToolExt.toResColor(R.color.hs_text_primary))
            }
            // Every label is clickable; onLabelClick invokes labelClick, so cells without a
            // callback ignore the tap.
            binding.labelLayout.onMultiClickWithDefaults {
                onLabelClick(item,it)
            }
        }

        /**
         * 点击标签
         */
        private fun onLabelClick(item: MVItemUIModel, view: View) {
            item.labelClick?.invoke()
        }

    }

    init {
        binding.root.setLayoutManager(LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL, false))
        // No item animator, so the full rebuild on each setter call replaces cells without change
        // animations.
        binding.root.setItemAnimator(null)
        binding.root.adapter = rvAdapter
        binding.root.setupHorizontalTouchGuard()
    }

    @JvmOverloads
    constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attributeSet, defStyleAttr)

    private fun updateList() {
        val items: MutableList<MVItemUIModel> = MVItemUIModel.createList(marketType,uiModel,accruedInterestClickListener)
        val size = items.size
        // Font scale is clamped to at least 1, so smaller fonts never shrink the scrolling cell
        // width.
        val scaleSize =  FontManager.getScaleFromSp(FontType.TRADE).takeIf { it > 1f } ?:1f
        // With more than three cells each is 110dp times the scale and the list scrolls; otherwise
        // the screen is split into thirds after 46dp of margins (15+8+8+15). Example: a 1080px
        // screen at density 3 gives (1080-138)/3 = 314px per cell.
        itemWidth = if (size > 3) (110.dpToPxInt() * scaleSize).toInt() else ((ScreenUtils.getScreenWidth(context) - 46.dpToPxInt()) / 3)
        rvAdapter.setNewData(items)
    }

    /**
     * 设置市场数据
     */
    fun setData(model: MarketValueUiModel) {
        this.uiModel = model
        updateList()
    }

    /**
     * 设置脱敏
     */
    fun setDesensitized(masked: Boolean) {
        this.desensitized = masked
        updateList()
    }

    /**
     * 设置市场类型
     * [MARKET_STOCK] [MARKET_BOND] [MARKET_FUND]
     */
    fun setMarketType(type: String) {
        this.marketType = type
        updateList()
    }

    /**
     * 设置累计利息点击
     */
    fun setOnAccruedInterestClickListener(listener:() -> Unit) {
        this.accruedInterestClickListener = listener
    }

    companion object{
        const val MARKET_STOCK = "STOCK"
        const val MARKET_BOND = "BOND"
        const val MARKET_FUND = "FUND"
    }
}
