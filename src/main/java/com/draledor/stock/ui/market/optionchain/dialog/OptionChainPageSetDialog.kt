/*
 * Shows a bottom dialog where the user picks one option in each of four groups (layout, expiry,
 * price order, price count), then saves the choices as a JSON string when the dialog closes.
 * initView fills each group through populateOptions, and each group's listener writes the tapped
 * index back into a public field. onDismiss reads those fields, so callers must set the lists and
 * starting indexes before the view is built. The saved string goes to local preferences when no
 * token exists, otherwise to the user preference store.
 */
package com.draledor.stock.ui.market.optionchain.dialog

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dordevo.common.utils.onMultiClick
import com.dordevo.quotes.R
import com.dordevo.quotes.persistent.SpKeys
import com.draledor.common.tools.UiUtil
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.dialog.BaseBottomDialog
import com.draledor.controls.layout.FlowLayout
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.tool.UserPrefStore
import com.draledor.stock.tool.DrawableUtils2
import com.draledor.stock.ui.market.optionchain.helper.OptionChainStrategyHelper
import java.util.ArrayList
import org.json.JSONObject

/**
 * 期权底部页面设置弹窗
 */
class OptionChainPageSetDialog : BaseBottomDialog() {
    private var layoutTypes: ArrayList<String> = ArrayList()
    private var expireDates: ArrayList<String> = ArrayList()
    private var priceOrders: ArrayList<String> = ArrayList()
    private var priceNumbers: List<String> = ArrayList()
    private lateinit var layoutTypeView: LinearLayout
    private lateinit var expireDateView: LinearLayout
    private lateinit var priceOrderView: LinearLayout
    private lateinit var priceNumberView: FlowLayout
    /**
     * Set by the caller; once the user taps a different expiry it becomes false, which turns off
     * the special expiry handling in onDismiss.
     */
    var defaultExpireDate = false
    var layoutIndex = 0
    var expireDateIndex = 0
    var priceOrder = 0
    /**
     * A value of -1 is shown with the first price-count option selected but is saved unchanged
     * unless the user taps an option.
     */
    var priceCount = 0
    override fun initView(view: View?) {
        // Without a view there is nothing to bind, so no options are built and the fields keep
        // their current values.
        if (view == null) return
        view.findViewById<View>(R.id.iv_close).setOnClickListener { v: View ->
           dismiss()
        }
        view.background = DrawableUtils2.solidRoundRectRadii(
            ResourceUtils.getColor(R.color.hs_foreground), 15f.dpToPx(), 15f.dpToPx(), 0f, 0f
        )
        layoutTypeView = view.findViewById(R.id.ll_layout_type)
        expireDateView = view.findViewById(R.id.ll_expire_date)
        priceOrderView = view.findViewById(R.id.ll_price_order)
        priceNumberView = view.findViewById(R.id.fl_price_number)
        // Each listener only writes its own field, and the highlighting is handled separately in
        // populateOptions, so every group keeps exactly one selected item.
        populateOptions(layoutTypeView, layoutTypes, layoutIndex, object : IndexSelectListener {
            override fun onIndexSelected(index: Int) {
                if (index != layoutIndex) {
                    layoutIndex = index
                }
            }
        })
        populateOptions(expireDateView, expireDates, expireDateIndex, object : IndexSelectListener {
            override fun onIndexSelected(index: Int) {
                if (index != expireDateIndex) {
                    defaultExpireDate = false
                    expireDateIndex = index
                }
            }
        })
        populateOptions(priceOrderView, priceOrders, priceOrder, object : IndexSelectListener {
            override fun onIndexSelected(index: Int) {
                if (index != priceOrder) {
                    priceOrder = index
                }
            }

        })
        populateOptions(priceNumberView,
            priceNumbers,
            if (priceCount == -1) 0 else priceCount,
            object : IndexSelectListener {
                override fun onIndexSelected(index: Int) {
                    if (index != priceCount) {
                        priceCount = index
                    }
                }

            })
    }

    /**
     * Rebuilds the group from scratch: one inflated item per string, tagged with its index, and
     * the item at selectPosition starts highlighted. A selectPosition outside the list leaves
     * nothing highlighted.
     */
    private fun populateOptions(cl: ViewGroup, list: List<String>, selectPosition: Int, listener: IndexSelectListener) {
        cl.removeAllViews()
        // For a 360dp-wide screen the width works out to (360 − 20 − 4 × 12) / 4 = 73dp per item.
        val itemMargin: Int = 12.dpToPxInt()
        // Four items per row in the flow layout
        val width: Int = (UiUtil.getScreenWidth(activity) - 20.dpToPxInt() - itemMargin * 4) / 4

        for (index in list.indices) {
            val v: View = layoutInflater.inflate(R.layout.qt_item_option_chain_page_set, cl, false)
            // Only the flow-layout group gets fixed widths and bottom margins, so its items wrap
            // in rows, while the linear groups keep their inflated sizes.
            if (cl is FlowLayout) {
                val layoutParams = v.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.width = width
                layoutParams.bottomMargin = itemMargin
                v.layoutParams = layoutParams
            }
            val textView = v as? TextView
            textView?.text = list[index]
            // The listener runs before the highlight moves, so the field is already updated when
            // the colours change.
            v.onMultiClick {
                listener.onIndexSelected(index)
                updateSelection(cl, v)
            }
            if (index == selectPosition) {
                v.isSelected = true
                updateTextColor(v as? TextView)
            }
            cl.addView(v)
        }
    }

    private fun updateSelection(cl: ViewGroup, target: View) {
        val count = cl.childCount
        for (i in 0..<count) {
            cl.getChildAt(i).apply {
                // Compares by identity, so only the tapped child stays selected and all others are
                // cleared and recoloured.
                isSelected = this == target
                updateTextColor(this as? TextView)
            }
        }
    }

    private fun updateTextColor(view: TextView?) {
        if (view == null) return
        if (view.isSelected) {
            view.setTextColor(ResourceUtils.getColor(R.color.accent))
        } else {
            view.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.qt_dialog_option_chain_page_set
    }

    override fun isFullHeight(): Boolean {
        return true
    }

    /**
     * Writes the same key used in the logged-out path, whatever value success has.
     */
    private fun saveLayoutSetting(setting: String, success: Boolean) {
        SpKeys.instance.put("key_option_chain_layout_setting", setting)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val jsonObject = JSONObject()
        jsonObject.put("priceCount", priceCount.toString())
        jsonObject.put("priceSort", priceOrder.toString())
        // When the expiry is still the default and the index is 1, the value from
        // OptionChainStrategyHelper.getExpireDate(0) is saved in place of the raw index.
        if (defaultExpireDate && expireDateIndex == 1){
            jsonObject.put("expireDate", OptionChainStrategyHelper.getExpireDate(0).toString())
        }else{
            jsonObject.put("expireDate", expireDateIndex.toString())
        }
        jsonObject.put("layout", layoutIndex.toString())
        val setting = jsonObject.toString()

        // With no token, the setting is only written locally. Otherwise it goes to the preference
        // store under key 128, and the callback then also writes it locally.
        if (LoginStateUtil.isTokenEmpty()){
            SpKeys.instance.put("key_option_chain_layout_setting", setting)
        }else{
            UserPrefStore.getInstance().setValue(
                128,
                setting
            ) { success -> saveLayoutSetting(setting, success) }
        }
    }

    /**
     * Reports the position of the tapped item within its group, counted in list order from 0.
     */
    interface IndexSelectListener {
        fun onIndexSelected(index: Int)
    }
}
