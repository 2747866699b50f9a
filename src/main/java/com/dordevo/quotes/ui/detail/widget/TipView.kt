/*
 * A tip strip that shows the first tip's text and one icon for each of up to five tips, and opens
 * a list dialog when tapped. `initViews` inflates the layout and caches the views. `setData`
 * stores the list in `tipBeans` and renders the text and icons. The click handler set in `init`
 * reads that same list, so a tap does nothing until `setData` has received a non-empty list. The
 * handler passes the whole list to `TipDialog` and logs tracking events.
 */
package com.dordevo.quotes.ui.detail.widget

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.lib.basekit.utils.ResUtils
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.util.StockDetailTracker
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.bean.market.hq.TipBean
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.market.dialog.TipDialog
import router.ProviderHub
import kotlin.math.min

/**
 * 个股提示条：展示第一条提示内容及最多五个提示类型图标，点击弹出提示列表
 */
class TipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    private lateinit var titleView: TextView
    private lateinit var valueView: TextView
    private lateinit var firstImage: ImageView
    private lateinit var secondImage: ImageView
    private lateinit var thirdImage: ImageView
    private lateinit var fourthImage: ImageView
    private lateinit var fifthImage: ImageView
    /**
     * The five icon slots in display order, so `setData` can put tip i into slot i.
     */
    private lateinit var imageViews: ArrayList<ImageView>
    /**
     * The layout's original value text colours. `setData` restores them because a code-change tip
     * tints the value text with the link colour.
     */
    private lateinit var valueColors: ColorStateList
    var dataType: Int = 0
    var name: String? = null
    var code: String? = null

    /**
     * Starts empty, so a tap before `setData` shows no dialog and logs nothing.
     */
    private var tipBeans: List<TipBean> = ArrayList()

    init {
        initViews()
        onMultiClickWithDefaults {
            if (tipBeans.isNotEmpty()){
                val dialog = TipDialog()
                val bundle = Bundle()
                // The list is copied into a new `ArrayList` because `putParcelableArrayList` only
                // accepts that type.
                bundle.putParcelableArrayList("list",ArrayList(tipBeans))
                bundle.putString("NAME", name)
                bundle.putInt("DATATYPE", dataType)
                dialog.arguments = bundle
                // The host context must be a `FragmentActivity`, or this cast throws on tap.
                dialog.show((context as FragmentActivity).supportFragmentManager.beginTransaction(), "TipDialog")
                // Only the first tip's type is reported, matching the tip whose text the strip
                // shows.
                val tipBean = tipBeans[0]
                if (!tipBean.tipType.isNullOrBlank()) {
                    // Types with no case here, such as "10", give an empty label, and the event is
                    // still logged with it.
                    val tip: String = when (tipBean.tipType) {
                        "1" -> ResUtils.getString(R.string.consult_Dividend)
                        "2" -> ResUtils.getString(R.string.qt_stock_split)//拆股
                        "3" -> ResUtils.getString(R.string.qt_joint_stock)//合股
                        "4" -> ResUtils.getString(R.string.qt_earnings)//业绩
                        "5" -> ResUtils.getString(R.string.qt_ipo_initial_price)//新股初价
                        "6" -> ResUtils.getString(R.string.qt_position_change)//持仓变动
                        "7" -> ResUtils.getString(R.string.qt_stock_news)//个股快讯
                        "8" -> ResUtils.getString(R.string.qt_stock_community)//股吧
                        "9" -> ResUtils.getString(R.string.qt_company_action)//公司行动
                        "11" -> ResUtils.getString(R.string.qt_Start_agency)
                        else -> ""
                    }
                    EventTracker2.logEventArgs(
                        "HQDetails_info_Clicks",
                        "个股详情页-示例速递点击",
                        arrayOf("type", tip)
                    )
                }
                StockDetailTracker.reportStockModuleClick(code,name,dataType,"分时图位","分时图设置")
                EventTracker2.logStart("Tradeelement_evar", "个股动态")
                EventTracker2.logStart("Collectelement_evar", "个股动态")
            }
        }
    }

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.qt_view_tip, this)
        titleView =findViewById(R.id.tittle)
        valueView =findViewById(R.id.tv)
        valueColors = valueView.textColors
        firstImage =findViewById(R.id.image1)
        secondImage = findViewById(R.id.image2)
        thirdImage =  findViewById(R.id.image3)
        fourthImage =  findViewById(R.id.image4)
        fifthImage =findViewById(R.id.image5)
        imageViews = ArrayList<ImageView>().apply {
            this.add(firstImage)
            this.add(secondImage)
            this.add(thirdImage)
            this.add(fourthImage)
            this.add(fifthImage)
        }
    }

    /**
     * `data` must hold at least one tip because index 0 is read directly. Each call resets the
     * value view first, so one instance can be reused for another list.
     */
    fun setData(data: List<TipBean>) {
        tipBeans = data

        //展示第一条
        var desc: String? = data[0].showTipDesc
        val tipBean = data[0]
        // Clearing the text, colour and listener stops a previous code-change tip's link from
        // staying on a tip of another type.
        valueView.text = ""
        valueView.setTextColor(valueColors)
        valueView.setOnClickListener(null)
        //持仓变动
        if ("6" == tipBean.tipType) {
            //拼接展示内容
            val percent = TextFormatUtils.appendPercentOrFallback(tipBean.changeRatio, "--")
            // Any warnType other than D1, T1 or D3 leaves `desc` as the tip's own `showTipDesc`.
            when (tipBean.warnType) {
                "D1" -> {
                    //存款利率
                    desc = String.format(ResUtils.getString(R.string.deposit_rate), percent)
                }
                "T1" -> {
                    //转存利率
                    desc = String.format(ResUtils.getString(R.string.transfer_rate), percent)
                }
                "D3" -> {
                    //3日累计转存
                    desc = String.format(ResUtils.getString(R.string.three_days_total_transfer), percent)
                }
            }
            // Only the L1 level is prefixed. With an important label "Important" and a desc "X",
            // the title becomes "(Important)X".
            if (TextFormatUtils.isEqualNonBlank(tipBean.warnLevel, "L1")) {
                desc = "(" + ResUtils.getString(R.string.class_important) + ")" + desc
            }
            titleView.text = desc
        } else if ("10" == tipBean.tipType) {
            //代码变更
            titleView.text = desc
            // For tip type "10" the value view shows the new code in the link colour, and tapping
            // it calls `jumpToRedirect` with this tip.
            valueView.text = tipBean.stockChangeCode
            valueView.setTextColor(ResUtils.getColor(R.color.hs_link))
            valueView.onMultiClickWithDefaults {
                jumpToRedirect(tipBean)
            }
        }else{
            titleView.text = desc
        }

        val size = data.size
        // All slots are hidden first so a shorter list leaves no stale icons. With 3 tips, slots
        // 0–2 show and slots 3–4 stay hidden. With 7 tips, only the first five get icons.
        imageViews.forEach { it.isVisible = false }
        for (i in 0 until min(size, 5)) {
            val tipBean = data[i]
            val drawable = when (tipBean.tipType) {
                "1" -> R.drawable.qt_tip_fhpx // 分红
                "2" -> R.drawable.qt_tip_cg // 拆股
                "3" -> R.drawable.qt_tip_hg // 合股
                "5" -> R.drawable.qt_tip_ipo // 新股上市
                "6" -> R.drawable.qt_tip_cwyd // 持仓变动
                "7" -> R.drawable.qt_tip_news // 快讯
                "8" -> if (TextFormatUtils.isEqualNonBlank(tipBean.redirectType, "63")){ // 股吧
                    // A type 8 tip whose `redirectType` is "63" gets the live icon instead of the
                    // community icon.
                    R.drawable.qt_tip_zb  // 直播图标
                }else{
                    R.drawable.qt_tip_community
                }
                "9" -> R.drawable.qt_tip_stock_tips // 公司行动
                "10" -> R.drawable.qt_tip_change_code
                "11" -> R.drawable.icon_ad_star_agency
                else -> R.drawable.qt_tip_cb
            }
            val imageView = imageViews[i]
            // The icon is set as the view's background, not its image source.
            imageView.setBackgroundResource(drawable)
            imageView.isVisible = true
        }

    }


    private fun jumpToRedirect(data: TipBean) {
        // The redirect type and value come straight from the tip, and the dispatch is left to
        // `ProviderHub`.
        ProviderHub.dispatchRedirect(context, data.redirectType, data.redirectValue)
    }
}
