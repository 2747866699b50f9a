/*
 * Drives the price-type picker: a popup list of the ask, bid, latest and mid labels. initView
 * supplies the views and fills the list, and a click on the background view opens the popup. A row
 * click runs selectPosition, which writes curType into plaParam and the price into the shared
 * calculator parameters, updates the shown price and label, and notifies clickPriceListener.
 * updateParam goes the other way, showing the price that matches an incoming curType. Positions
 * map 0 to ASK, 1 to BID, 2 to LAST and 3 to MID throughout.
 */
package com.dordevo.pla.helper

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import com.dordevo.pla.PLAFragment
import com.dordevo.pla.R
import com.dordevo.pla.bean.SinglePLAData
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.IndicatorDialog.IndicatorBuilder
import com.draledor.controls.IndicatorDialog.IndicatorPopup
import com.draledor.controls.text.CustomTextView
import com.draledor.stock.ext.dpToPxInt

class PLAPopOperator : PLABaseOperator(), View.OnClickListener {

    private var fragment: PLAFragment? = null

    private var activity: Activity? = null

    private var dateView: CustomTextView? = null

    private var tvParam: CustomTextView? = null

    private var indicatorDialog: IndicatorPopup? = null

    /**
     * Last chosen price text, shown in dateView and passed to clickPriceListener.
     */
    private var price: String = ""

    /**
     * Index into options of the current choice, used to color the selected row.
     */
    private var selectedIndex = 0
    private var options = ArrayList<String>()

    private val ask = ResourceUtils.getStringById(R.string.qt_pla_ask)
    private val bid = ResourceUtils.getStringById(R.string.qt_pla_bid)
    private val latest = ResourceUtils.getStringById(R.string.qt_pla_latest_price)
    private val mid = ResourceUtils.getStringById(R.string.qt_pla_center_price)

    private val deepDarkColor = ResourceUtils.getColor(R.color.c_qt_pla_deep_dark)
    private val selectedColor = ResourceUtils.getColor(R.color.c_qt_pla_selected)

    /**
     * Label shown in tvParam, starting with the ask label.
     */
    private var param = ask
    /**
     * Called after every selectPosition with the new price and the constant 1.
     */
    private var clickPriceListener: ((String, Int) -> Unit)? = null

    private var tvDateBg: View? = null

    private fun initOptions() {
        options.add(ask)
        options.add(bid)
        options.add(latest)
        options.add(mid)
        // tvDateBg is null until initView sets it, so initOptions must run after that assignment
        // for clicks to open the popup.
        tvDateBg?.setOnClickListener (this)
    }

    /**
     * An unknown or null type returns early, leaving selectedIndex and the label as they were.
     */
    fun setPriceType(priceType: String?) {
        when (priceType) {
            "ASK" -> {
                selectedIndex = 0
                param = ask
            }

            "BID" -> {
                selectedIndex = 1
                param = bid
            }

            "MID" -> {
                selectedIndex = 3
                param = mid
            }

            "LAST" -> {
                selectedIndex = 2
                param = latest
            }

            else -> {
                return
            }
        }
        tvParam?.text = param
    }

    fun getSelectedIndex():Int{
        return selectedIndex
    }

    fun getFragment(): PLAFragment?{
        return fragment
    }

    fun getSelection(): ClickListener? {
        return null
    }

    fun dismissIndicator() {
        if (indicatorDialog != null) {
            indicatorDialog!!.dismiss()
        }
    }

    /**
     * A position outside 0..3 still dismisses the popup and rewrites optionPrice from the previous
     * price, since no branch changes it.
     */
    fun selectPosition(position: Int) {
        selectedIndex = position
        dismissIndicator()
        when (position) {
            0 -> {
                price = plaParam.askPrice
                param = ask

                plaParam.curType = "ASK"
            }

            1 -> {
                price = plaParam.bidPrice
                param = bid
                plaParam.curType = "BID"
            }

            2 -> {
                price = plaParam.optionPrice
                param = latest
                plaParam.curType = "LAST"
            }

            3 -> {
                price = plaParam.midPrice
                param = mid
                plaParam.curType = "MID"
            }
        }
        // The chosen price becomes the calculator's optionPrice, and optionPrice2 is reset to 0.0
        // on every pick.
        PLAFragment.getCalParam().optionPrice = TextFormatUtils.parseDoubleOrZero(price)
        PLAFragment.getCalParam().optionPrice2 = 0.0
        dateView?.setText(TextFormatUtils.orDoubleDash(price))
        tvParam?.setText(param)
        clickPriceListener?.invoke(price, 1)
    }

    fun initView(
        tvDateBg: View,
        tvPrice: CustomTextView,
        tvParam: CustomTextView,
        activity: Activity?
    ) {
        this.tvDateBg = tvDateBg
        this.activity = activity
        this.dateView = tvPrice
        this.tvParam = tvParam
        initOptions()
    }

    fun setFragment(fragment: PLAFragment?) {
        this.fragment = fragment
    }


    /**
     * Without an activity nothing is shown. Otherwise a new 120x260 dp popup is built on every
     * call, stored in indicatorDialog, and dropped below tvDateBg at a 7, 8 dp offset.
     */
    fun showIndicator() {
        if (activity == null) {
            return
        }

        indicatorDialog = IndicatorBuilder(activity!!)
            .width(dpToPxInt(120))
            .height(dpToPxInt(260))
            .radius(12)
            .arrowDirection(0)
            .dimEnabled(true)
            .gravity(IndicatorBuilder.GRAVITY_RIGHT)
            .arrowRatio(0f).dimAmount(0.7f)
            .layoutManager(LinearLayoutManager(activity!!))
            .adapter(object :
                HeaderFooterAdapter<String>(
                    activity!!,
                    options,
                    R.layout.single_pla_pop
                ) {

                override fun convert(helper: ItemViewHolder, item: String) {
                    val tv = helper.findView<TextView>(R.ViewIds.tv)
                    val position = helper.position
                    tv.text = item
                    // Rows are colored by comparing their adapter position with selectedIndex, so
                    // the current choice stands out each time the popup is built.
                    if (selectedIndex == position) {
                        tv.setTextColor(selectedColor)
                    } else {
                        tv.setTextColor(deepDarkColor)
                    }
                    tv.setOnClickListener { view ->
                        fun onPriceClicked() {
                            getSelection()
                            val fragment = getFragment()
                            // Refresh is paused before selectPosition and resumed after it. With
                            // no fragment both steps are skipped and the selection still runs.
                            fragment?.setRefreshPaused(true)
                            selectPosition(position)
                            getSelection()
                            val resumedFragment = getFragment()
                            resumedFragment?.setRefreshPaused(false)
                        }

                        onPriceClicked()
                    }
                }
            })
            .create()
        indicatorDialog?.setOutsideTouchable(true)
        indicatorDialog?.showAsDropDown(tvDateBg, dpToPxInt(7), dpToPxInt(8))
    }

    /**
     * tvDateBg is the only view given this listener, and the popup opens only if the view's id is
     * R.ViewIds.v_pla_price_bg.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.ViewIds.v_pla_price_bg) {
            showIndicator()
        }
    }

    fun setClickPriceListener(listener: (String, Int) -> Unit) {
        clickPriceListener = listener
    }

    override fun updateParam(param: SinglePLAData) {
        super.updateParam(param)
        // setPriceType syncs the index and label first. An unknown curType keeps both as they
        // were, while the price below falls back to askPrice.
        setPriceType(param.curType)
        val selectedPrice = when (param?.curType) {
            "ASK" -> {
                param?.askPrice
            }
            "BID" -> {
                param?.bidPrice
            }
            "LAST" -> {
                param?.optionPrice
            }
            "MID" -> {
                param?.midPrice
            }
            else -> {
                // default is ask
                param?.askPrice
            }
        }
        price = TextFormatUtils.orDoubleDash(selectedPrice)
        dateView?.text = price
    }

    companion object {
        interface ClickListener
    }
}
