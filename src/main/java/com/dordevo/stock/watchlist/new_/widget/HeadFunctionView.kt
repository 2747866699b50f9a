/*
 * Header strip above a watchlist that lets the user pick the view mode, sort by the last-price
 * column or the configurable second column, and reset that column to its default key. It also
 * toggles currency display and asks for landscape or settings. Each sort or mode choice is written
 * to the shared GroupConfig.Config and then read back to redraw labels, arrows and icons.
 * Landscape, settings and popup-close events go out through the listener l. updateLayout redraws
 * the whole header, and the reset button resizes itself after layout through layoutListener.
 */
package com.dordevo.stock.watchlist.new_.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import app.watchlist.binding.QtHeadFunctionBinding
import app.watchlist.header.HeadFunctionClickHelper
import com.dordevo.common.utils.onMultiClick
import com.dordevo.stock.watchlist.R
import com.dordevo.stock.watchlist.new_.helper.GroupConfig
import com.dordevo.stock.watchlist.new_.helper.getCurrencyIcon
import com.dordevo.stock.watchlist.new_.helper.getViewModeIcon
import com.dordevo.stock.watchlist.util.QuotesViewTypeManager
import com.dordevo.stock.watchlist.widget.QuoteTransformPopupWindow
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.text.OrderIconTextView
import com.draledor.stock.ext.dpToPxInt
import skin.support.widget.SkinCompatFrameLayout

@SuppressLint("ViewConstructor")
class HeadFunctionView(context: Context,
    val config: GroupConfig.Config
) : SkinCompatFrameLayout(context) {

    interface OnFunctionClickListener {
        fun onPopupClosed()
        fun onLandscapeRequested()
        fun onSettingRequested()
        /**
         * The default body hands the call to HeadFunctionClickHelper, so implementers need not
         * override it.
         */
        fun onAiGuideVisibilityChanged(visible: Boolean) = HeadFunctionClickHelper.forwardFunctionClick(this, visible)
    }
    val settingGuideTarget: View get() =binding.setIv
    private val binding: QtHeadFunctionBinding = QtHeadFunctionBinding.inflate(
        LayoutInflater.from(context), this, false
    )
    /**
     * Saved once at construction so updateResetText can restore the original background after the
     * icon-only form has replaced it.
     */
    private val resetBackground = binding.tvReset.background
    private lateinit var layoutListener: ViewTreeObserver.OnGlobalLayoutListener
    init {
        addView(binding.root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        binding.typeChange.onMultiClick(500) {
            it.isSelected = false
            showQuotePopup(it)
        }

        binding.lastPrice.onMultiClick(500) {
            // Only one column carries a sort arrow. The other column is cleared first, then this
            // one advances its own cycle, and the new direction is stored using the tapped view's
            // tag as the key.
            binding.highAndLow.setOrderType(null)
            val newOrderType = toggleOrderType(binding.lastPrice)
            config.setOrderNoPoint(it.tag as String?,newOrderType)
            updateUsdIcon()
        }

        binding.highAndLow.onMultiClick(500) {
            binding.lastPrice.setOrderType(null)
            val newOrderType = toggleOrderType(binding.highAndLow)
            config.setOrderNoPoint(it.tag as String?,newOrderType)
            updateUsdIcon()
        }
        binding.tvReset.onMultiClick(500) {
            // INVISIBLE rather than GONE keeps the reset button's space in the row. The currency
            // icon is hidden and highAndLow is relabelled from the key that config restores.
            it.visibility = View.INVISIBLE
            binding.iconUsd.visibility = GONE
            val preferList = config.resetOrderKey()
            binding.highAndLow.text = preferList.getName()
            binding.highAndLow.tag = preferList.sortKey
        }

        binding.changeLand.onMultiClick(500) {
            l?.onLandscapeRequested()
        }
        binding.setIv.onMultiClick(500) {
            l?.onSettingRequested()
        }
        binding.iconUsd.onMultiClick(500) {
            config.toggleViewMode()
            updateUsdIcon()
        }
        // updateLayout runs before layoutListener is assigned. This works only because
        // updateResetButton reads layoutListener when tvReset is attached to a window, which it is
        // not during construction.
        updateLayout()
        layoutListener = object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // deltaX is how far leftView's right edge lies beyond tvReset's; a negative value
                // means the button overruns it. The listener removes itself, so sizing runs once
                // per registration.
                val deltaX = binding.leftView.right - binding.tvReset.right
                updateResetText(binding.tvReset, deltaX)
                binding.tvReset.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }
    }
    var l: OnFunctionClickListener? = null

    private fun updateUsdIcon() {
        // The icon shows only when config enables currency, and its image follows the compact
        // flag.
        val showCurrency = config.isCurrencyEnabled()
        binding.iconUsd.visibility = if (showCurrency) View.VISIBLE else GONE

        if (showCurrency) {
            binding.iconUsd.setImageResource(getCurrencyIcon(config.isCompact()))
        }
    }

    private fun updateResetButton() {
        val isDefault = config.isDefaultOrderKey()

        binding.tvReset.visibility = if (isDefault) View.GONE else View.VISIBLE

        // The one-shot listener is registered only for a shown, already attached button, so its
        // size is recomputed after the next layout pass.
        if (!isDefault && binding.tvReset.isAttachedToWindow) {
            binding.tvReset.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        }
    }

    private fun updateTypeState(binding: QtHeadFunctionBinding) {
        binding.typeChange.isSelected = true
        val modeIcon = getViewModeIcon()
        binding.typeChange.setImageResource(modeIcon)
        // Third mode shows the eye group, fourth mode the scrolling group (and also hides reset),
        // and any other mode the classic group. changeLand is unselected only in third mode.
        when {
            QuotesViewTypeManager.isThirdMode() -> {
                binding.groupClassic.visibility = GONE
                binding.groupScroll.visibility = GONE
                binding.groupEye.visibility = View.VISIBLE

                binding.highAndLowBg.visibility = View.VISIBLE
                binding.changeLand.isSelected =false
            }
            QuotesViewTypeManager.isFourthMode() -> {
                binding.groupClassic.visibility = GONE
                binding.groupEye.visibility = GONE
                binding.highAndLowBg.visibility = GONE
                binding.tvReset.visibility = GONE

                binding.groupScroll.visibility = View.VISIBLE

                binding.changeLand.isSelected =true
            }
            else -> {
                binding.groupScroll.visibility = GONE
                binding.groupEye.visibility = GONE

                binding.groupClassic.visibility = View.VISIBLE
                binding.highAndLowBg.visibility = View.VISIBLE
                binding.changeLand.isSelected =true
            }
        }
    }

    private fun showQuotePopup(target: View) {
        // The popup opens 12dp to the left of target and 5dp below it. Dismissing it reselects
        // typeChange, undoing the deselect made by the click, and notifies l.
        QuoteTransformPopupWindow(context).apply {
            setOnDismissListener {
                binding.typeChange.isSelected = true
                l?.onPopupClosed()
            }
        }.showAsDropDown(target, (-12).dpToPxInt(), 5.dpToPxInt(), Gravity.START or Gravity.TOP)
    }

    private fun updateOrderViews(binding: QtHeadFunctionBinding) {
        val orders = config.pair()
        // In fourth mode the scrolling header takes the key and direction itself, and the early
        // return skips the labels, the reset button and the currency icon.
        if (QuotesViewTypeManager.isFourthMode()) {
            binding.scrollRecycler.updateOrder(orders.first, orders.second)
            return
        }
        when(orders.first) {
            "lastPrice" -> {
                // With a "lastPrice" key, third mode draws the arrow on highAndLow rather than
                // lastPrice; any other key always draws it on highAndLow.
                if (QuotesViewTypeManager.isThirdMode()) {
                    binding.highAndLow.setOrderType(orders.second)
                    binding.lastPrice.setOrderType(null)
                } else {
                    binding.lastPrice.setOrderType(orders.second)
                    binding.highAndLow.setOrderType(null)
                }
            }
            else -> {
                binding.lastPrice.setOrderType(null)
                binding.highAndLow.setOrderType(orders.second)
            }
        }
        val preferList = config.getPrefBean()
        binding.highAndLow.text = preferList.getName()
        binding.highAndLow.tag = preferList.sortKey
        updateResetButton()
        updateUsdIcon()
    }

    /**
     * Advances config to its next order key and relabels highAndLow; the tag set here is what the
     * click handlers later pass to setOrderNoPoint.
     */
    fun switchOrderKey() {
        val preferList =  config.switchOrderKey()
        binding.highAndLow.tag = preferList.sortKey
        binding.highAndLow.text = preferList.getName()
        updateUsdIcon()
        updateResetButton()
    }
    private fun toggleOrderType(target: OrderIconTextView?): Boolean? {
        // 1. 获取当前状态
        val currentType = target?.isDescending()

        // 2. 计算新状态 (null -> true -> false -> null)
        val nextType = when (currentType) {
            null -> true
            // This branch covers false, which returns the column to unsorted.
            true -> false
            else -> null
        }

        target?.setOrderType(nextType)

        return nextType
    }

    private fun updateResetText(tvReset: TextView, deltaX: Int) {
        when {
            // Example: a deltaX of 10dp keeps the full reset text at 50dp wide; -10dp switches to
            // the restore-default text at 35dp; -20dp drops the text for a 20dp icon; -40dp hides
            // the button.
            deltaX > 0.dpToPxInt() -> {
                tvReset.text = ResourceUtils.getStringById(R.string.reset)
                tvReset.background = resetBackground
                tvReset.layoutParams.width = 50.dpToPxInt()  // 常规尺寸
                tvReset.setLayoutParams(tvReset.layoutParams)
            }
            deltaX > (-15).dpToPxInt() -> {
                tvReset.text = ResourceUtils.getStringById(R.string.qt_restore_default)
                tvReset.background = resetBackground
                tvReset.layoutParams.width = 35.dpToPxInt()  // 更窄
                tvReset.setLayoutParams(tvReset.layoutParams)
            }
            deltaX > (-30).dpToPxInt() -> {
                tvReset.text = ""
                tvReset.background = ResourceUtils.getDrawable(tvReset.context, R.drawable.qt_icon_reset)// 换背景
                tvReset.layoutParams.width = 20.dpToPxInt()  // 非常小
                tvReset.setLayoutParams(tvReset.layoutParams)
            }
            else -> {
                tvReset.visibility = View.GONE
            }
        }
    }

    /**
     * Order matters. In fourth mode updateOrderViews returns early and leaves tvReset hidden; in
     * other modes it then sets tvReset's visibility through updateResetButton.
     */
    fun updateLayout(){
        updateTypeState(binding)
        updateOrderViews(binding)
    }

    fun switchOrderKey(orderKey: String) {
        // Keeps the current order direction and changes only the key; if config returns null,
        // highAndLow's tag and text become null.
        val preferList = config.setOrderByKey(orderKey, config.getOrderType())

        binding.highAndLow.tag = preferList?.sortKey
        binding.highAndLow.text = preferList?.getName()
        updateUsdIcon()
        updateResetButton()
    }
}
