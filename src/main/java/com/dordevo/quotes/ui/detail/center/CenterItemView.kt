/*
 * Renders one tip row from a TipBean and routes clicks on it. setData picks the icon and title by
 * tipType, and for news and community tips also wires a close button that removes the row and
 * stores a close time through PageUtil. A tap goes to onTipClick, which opens a position-change
 * screen for redirect type 67 or else records statistics and hands the redirect to ProviderHub;
 * stockBaseInfo is passed to those statistics as set, possibly null.
 */
package com.dordevo.quotes.ui.detail.center

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dordevo.common.utils.onMultiClick
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.util.DetailEventStatistics
import com.dordevo.quotes.ui.set.page.PageUtil
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.bean.market.hq.TipBean
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.db.StockDao
import app.model6.StringEntry
import common.json.JsonParser
import org.json.JSONObject
import router.ProviderHub

class CenterItemView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defaultStyle: Int = 0,
) : ConstraintLayout(context, attributeSet, defaultStyle) {
    private lateinit var titleView: TextView
    private lateinit var imageView: ImageView
    private  lateinit var rightImageView:ImageView
    private var stockBaseInfo: StockBaseInfo? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.qt_item_detail_center, this)
        titleView = findViewById(R.id.tittle)
        imageView = findViewById(R.id.image)
        rightImageView = findViewById(R.id.right_image)
    }

    fun getStockBaseInfo(): StockBaseInfo? {
        return stockBaseInfo
    }

    fun setStockBaseInfo(stockBaseInfo: StockBaseInfo?) {
        this.stockBaseInfo = stockBaseInfo
    }

    fun setData(bean: TipBean, queryCode: String?) {
        // Starts from the tip's own description; only type 6 with a known warnType replaces it,
        // and any tipType not listed keeps it with no icon set.
        var title: String? = bean.showTipDesc
        when (bean.tipType) {
            "6" -> {
                imageView.setBackgroundResource(R.drawable.qt_tip_cwyd)
                // The change ratio is turned into text with "--" as fallback and fills the
                // placeholder of the resource chosen by warnType; other warnTypes keep the
                // description.
                val value = StringUtils2.appendPercentOrFallback(bean.changeRatio, "--")
                title = when (bean.warnType) {
                    "T1" -> {
                        String.format(ResourceUtils.getStringById(R.string.transfer_rate), value)
                    }

                    "D1" -> {
                        String.format(ResourceUtils.getStringById(R.string.deposit_rate), value)
                    }

                    "D3" -> {
                        String.format(ResourceUtils.getStringById(R.string.three_days_total_transfer), value)
                    }

                    else -> title
                }
            }

            "7" -> {
                imageView.setBackgroundResource(R.drawable.qt_tip_news)
                rightImageView.setBackgroundResource(R.drawable.qt_right_close)
                // Only types 7 and 8 set the close icon and its click; the news close time is
                // keyed by queryCode, the community one by the tip's stockCode.
                rightImageView.onMultiClick { onNewsCloseClick(queryCode, it) }
            }
            //社区
            "8" -> {
                // Within community tips, redirect type 63, the same type whose liveId is tracked
                // in onTipClick, gets a different icon.
                if(bean.redirectType == "63"){
                    imageView.setBackgroundResource(R.drawable.qt_tip_zb)
                }else{
                    imageView.setBackgroundResource(R.drawable.qt_tip_community)
                }
                rightImageView.setBackgroundResource(R.drawable.qt_right_close)
                rightImageView.onMultiClick { onCommunityCloseClick(bean, it) }
            }

            "11" -> {
                imageView.setBackgroundResource(R.drawable.icon_ad_star_agency )
            }
        }
        titleView.text = title
        this.onMultiClick { onTipClick(bean, it) }
    }

    private fun onNewsCloseClick(queryCode:String?,it:View){
        // The row detaches itself only when its parent is a ViewGroup, and the close time is
        // stored either way.
        if (parent is ViewGroup) {
            (parent as ViewGroup).removeView(this)
        }
        PageUtil.putCloseTime("qt_key_news_close_time", queryCode)
    }

    private fun onCommunityCloseClick(bean: TipBean,it:View){
        if (parent is ViewGroup) {
            (parent as ViewGroup).removeView(this)
        }
        PageUtil.putCloseTime("qt_key_community_close_time", bean.stockCode)
    }

    private fun onTipClick(bean: TipBean,it:View) {
        val value = bean.redirectValue
        if (bean.redirectType == "67") {
            val bundle = Bundle()
            val json = JsonParser.parseObject(value)
            // A non-blank tab opens the broker stock screen with a prepared bundle; otherwise,
            // including a missing tab, the position change home opens.
            if (StringUtils2.isNonBlank(json.getString("tab"))) {
                val dataType = json.getString("dataType")
                val stockCode = json.getString("stockCode")
                val info = StockBaseInfo()
                // The JSON dataType is a string and is parsed to an Int before going into the
                // StockBaseInfo passed under stock_base_info.
                info.dataType = StringUtils2.parseIntOrZero(dataType)
                info.stockCode = stockCode
                bundle.putParcelable("stock_base_info", info)
                val showDate = bean.showDateStr
                // The start date is computed by DateUtil2 from showDateStr in yyyy-MM-dd form,
                // while the end date is showDateStr itself, so both bundle dates share that
                // format.
                val startDate = DateUtil2.formatYesterdayOf(
                    DateUtil2.parseDateSafe(
                        showDate, "yyyy-MM-dd"
                    ), "yyyy-MM-dd"
                )
                bundle.putString("start_date", startDate)
                bundle.putString("end_date", showDate)
                bundle.putInt("tab_position", 4)
                val code = bean.brokerCode
                bundle.putString("broker_code_list", code ?: "")
                bundle.putString("path_from", "3")
                ProviderHub.getPositionChangeProvider().startBrokerStock(context, bundle)
            } else {
                ProviderHub.getPositionChangeProvider().openPositionChangeHome(context)
            }
        } else {
            if (bean.tipType == "8") {
                // The community click event needs the stock name, so it is sent only when StockDao
                // finds the code; the other two events go out regardless.
                StockDao.findByCode(bean.stockCode)?.run {
                    DetailEventStatistics.trackQuotationCommunityClick(this.stockName,bean.stockCode)
                }
                DetailEventStatistics.trackRelatedNewsClick(stockBaseInfo, "社区")
                DetailEventStatistics.trackStockNewsExpressClick(bean.id, "")
            } else if(bean.tipType == "7"){
                DetailEventStatistics.trackRelatedNewsClick(stockBaseInfo, "资讯")
                DetailEventStatistics.trackStockNewsExpressClick(bean.id, "")
            }
            // Every tip not of redirect type 67, including types with no statistics, reaches this
            // dispatch with fixed source extras for the news module.
            ProviderHub.dispatchRedirect(
                context,
                bean.redirectType,
                value,
                StringEntry("web_extra_source_type_module", "news"),
                StringEntry("web_extra_source_value_module", "要闻速递")
            )
           if(StringUtils2.isEqualNonBlank(bean.redirectType,"63")){
                // 使用 org.json 解析 redirectValue
               val liveId = try {
                   val jsonObject = JSONObject(bean.redirectValue)
                   jsonObject.getString("liveId")
               } catch (e: Exception) {
                   ""
               }
               DetailEventStatistics.trackLiveDynamicClick(liveId,
                    bean.showTipDesc,
                    "", bean.stockCode,bean.stockName)
            }

        }
    }
}
