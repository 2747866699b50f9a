/*
 * Shows one US warrant quote row whose real layout sits in a ViewStub, inflated on the first
 * setData call that has data. setData picks one of two layouts from the warrant flag, looks up the
 * text views, attaches a click listener, and then calls setUsWarrantView to fill the row from the
 * first HqBean. The lateinit view fields exist only after that inflation, so setUsWarrantView
 * depends on setData having run its inflation step first. A click either opens the quote detail
 * page or, in the relative layout with several beans, opens a dialog listing them.
 */
package com.dordevo.quotes.ui.detail.center

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.hs.kmp.biz.quote.util.TradeSessionType
import com.dordevo.quotes.R
import com.dordevo.quotes.R.ViewIds
import com.draledor.common.tools.ColorUtil2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.parseIntValue
import com.draledor.controls.dialog.DialogWidget
import com.draledor.stock.bean.market.HqBean
import com.draledor.stock.bean.market.hq.UsWarrantBean
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.market.dialog.RelativeWarrantDialog
import router.ProviderHub
import app.ui.click.SingleClickListener
import com.draledor.common.tools.TextFormatUtils

class UsWarrantView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Found in init. Its parent becomes null once it has been inflated, which setData uses to tell
     * whether inflation already happened.
     */
    private val viewStub: ViewStub
    private lateinit var WarrantView: View
    /**
     * Set only when the relative layout is inflated and never reset, so the first call with data
     * fixes the layout for this view.
     */
    private var isRelativeWarrantLayout = false

    /**
     * These five fields are assigned in setData after inflation; reading them before a setData
     * call with a non-empty list throws UninitializedPropertyAccessException.
     */
    private lateinit var UsWarrant_name: TextView
    private lateinit var UsWarrant_last: TextView
    private lateinit var UsWarrant_zd: TextView
    private lateinit var UsWarrant_zdf: TextView
    private lateinit var night: TextView

    init {
       // Passing this as the root attaches the stub layout as a child, so findViewById on the next
       // line can find it.
       LayoutInflater.from(context).inflate(R.layout.qt_item_view_stub, this)
        viewStub = findViewById(ViewIds.view_stub)
    }

    private fun setUsWarrantView(bean: HqBean) {
        UsWarrant_name.text = bean.securityCode
        UsWarrant_last.text = bean.lastPrice

        // The "-" argument is the fallback text passed to the formatter for the change value.
        UsWarrant_zd.text = TextFormatUtils.signedOrFallback(bean.highAndLow, "-")
        UsWarrant_zdf.text = TextFormatUtils.signedPercentOrFallback(bean.highAndLowLimited, "-")
        // A single color derived from highAndLow is applied to the price, change and percent, so
        // all three always share the same up or down color.
        val color = ColorUtil2.getTextColor(context, bean.highAndLow)
        UsWarrant_last.setTextColor(color)
        UsWarrant_zd.setTextColor(color)
        UsWarrant_zdf.setTextColor(color)

        // If the value is not AFTER, BEFORE or NIGHT (for example a regular session or unparsable
        // text), the label is cleared.
        val type = bean.mktTmType.parseIntValue()
        if (type == TradeSessionType.AFTER.type) {
            night.text = ResourceUtils.getStringById(R.string.home_stock_aft_market)
        } else if (type == TradeSessionType.BEFORE.type) {
            night.text = ResourceUtils.getStringById(R.string.home_stock_pre_market)
        } else if (type == TradeSessionType.NIGHT.type) {
            night.text = ResourceUtils.getStringById(R.string.home_stock_night)
        } else {
            // Clearing matters because the same views are reused on later calls; without it an old
            // session label would stay.
            night.text = ""
        }
    }

    fun setData(data: UsWarrantBean) {
        val list = data.hqData
        // A null or empty list returns before inflation, so the row stays blank and the view
        // fields stay uninitialized.
        if (list == null || list.isEmpty()) {
            return
        }

        val bean = list[0]
        val warrantFlag = data.warrantFlag
        // The stub is inflated only once; later calls just refresh the values.
        if (viewStub.parent != null) {
            // A flag of "0" selects the plain layout; any other value, including null, selects the
            // relative layout.
            if (TextUtils.equals(warrantFlag, "0")) {
                viewStub.layoutResource = R.layout.qt_item_us_warrant_relative
                WarrantView = viewStub.inflate()
            } else {
                viewStub.layoutResource = R.layout.qt_item_us_relative_warrant
                WarrantView = viewStub.inflate()
                isRelativeWarrantLayout = true

                // Only the relative layout has the question icon, which shows an explanatory tip
                // dialog.
                val questionView = WarrantView.findViewById<View>(ViewIds.question)
                questionView.setOnClickListener(object : SingleClickListener() {
                    override fun onMultiClick(v: View) {
                        DialogWidget(context).showMessageWithButton(
                            ResourceUtils.getStringById(R.string.qt_relative_warrant_tip),
                            ResourceUtils.getStringById(R.string.dialog_tittle_know), null
                        )
                    }
                })
            }

            UsWarrant_name = WarrantView.findViewById(ViewIds.name)
            UsWarrant_last = WarrantView.findViewById(ViewIds.last)
            UsWarrant_zd = WarrantView.findViewById(ViewIds.zd)
            UsWarrant_zdf = WarrantView.findViewById(ViewIds.zdf)
            night = WarrantView.findViewById(ViewIds.night)
        }
        // The listener keeps the list and first bean of this call; later setData calls replace
        // them.
        if (isRelativeWarrantLayout) {
            val moreView = WarrantView.findViewById<View>(ViewIds.more)
            // This matches the listener: with three beans the arrow shows and a tap opens the list
            // dialog; with one bean it is hidden and a tap opens the detail page.
            if (list.size > 1) {
                moreView.visibility = View.VISIBLE
            } else {
                moreView.visibility = View.GONE
            }
            WarrantView.setOnClickListener(RelativeWarrantClickListener(list, this, bean))
        } else {
            WarrantView.setOnClickListener(WarrantStockClickListener(bean, this))
        }
        setUsWarrantView(bean)
    }


    /**
     * Opens the quote detail page for the given bean, then logs a click event.
     */
    class WarrantStockClickListener(private val bean: HqBean, private val usWarrantView: UsWarrantView) :
        SingleClickListener() {
        override fun onMultiClick(v: View) {
            val info = StockBaseInfo()
            info.dataType = bean.dataType
            info.stockName = bean.name
            info.stockCode = bean.securityCode
            ProviderHub.openQuotesDetail(usWarrantView.context, info)

            EventTracker2.logPair("hq_uswarrant_stock_click", "正股页面-相关涡轮点击")
        }
    }

    class RelativeWarrantClickListener(private val list: List<HqBean>, private val usWarrantView: UsWarrantView, private val bean: HqBean) :
        SingleClickListener() {

        override fun onMultiClick(v: View) {
            if (list.size > 1) {
                val dialog = RelativeWarrantDialog()
                val bundle = Bundle()
                // The list is copied because putParcelableArrayList takes an ArrayList.
                bundle.putParcelableArrayList("DATA", ArrayList(list))
                dialog.arguments = bundle
                // The view's context is cast to FragmentActivity to reach its fragment manager.
                dialog.show((usWarrantView.context as FragmentActivity).supportFragmentManager.beginTransaction(), "RelativeWarrantDialog")
                EventTracker2.logPair("hq_uswarrant_stock_click", "美股涡轮页面-正股点击")
            } else {
                // With a single bean this branch opens the detail page directly and logs no event.
                val info = StockBaseInfo()
                info.dataType = bean.dataType
                info.stockName = bean.name
                info.stockCode = bean.securityCode
                ProviderHub.openQuotesDetail(usWarrantView.context, info)
            }
        }
    }
}
