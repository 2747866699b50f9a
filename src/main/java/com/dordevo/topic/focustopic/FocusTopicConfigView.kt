/*
 * Shows a topic's related content as a vertical stack of sections: up to three linked stocks, a
 * vote, a live-video banner fragment and up to three news items, each hidden when its data is
 * missing. initTopicBean drives the rendering. While building the stock and news rows, the view
 * collects their security codes into industryBlocks and serialises them to securityCodesJson. Each
 * onTimingTick call sends that JSON to the quote API and writes price and change values back into
 * the rows whose codes match. Set provider before initTopicBean, because the live banner needs its
 * FragmentManager.
 */
package com.dordevo.topic.focustopic

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.alibaba.fastjson.JSON
import com.dordevo.platformcomm.platform.bean.CmsContent
import com.dordevo.platformcomm.platform.bean.Status
import com.dordevo.platformcomm.platform.bean.TopicBean
import com.dordevo.router.constant.CommunityClass
import com.dordevo.topic.R
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.stock.bean.IndustryBlockVo
import com.draledor.stock.bean.StockEntity
import com.draledor.stock.bean.quotation.StockBaseInfo
import app.api2.ApiProvider
import app.topic.binding.LiveBannerBinding
import callback.ResultObserver
import router.ProviderHub
import skin.support.widget.SkinCompatLinearLayout

class FocusTopicConfigView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    deft: Int = 0
) : SkinCompatLinearLayout(context, attr, deft) {
    private val binding: LiveBannerBinding
    /**
     * Gets one (dataType, securityCode) entry per rendered stock row and one per news item's first
     * stock, stocks first. It is only appended to here, so the JSON holds every code added so far.
     */
    private val industryBlocks: ArrayList<IndustryBlockVo> = ArrayList()
    /**
     * Latest quote response, cleared and refilled on each result.
     */
    private val stockEntities: ArrayList<StockEntity> = ArrayList()
    /**
     * Stays null until a render with stocks or news sets it, and onTimingTick returns at once
     * while it is blank.
     */
    private var securityCodesJson: String? = null
    /**
     * newsList and stockList let onTimingTick pair the i-th rendered row with its source item by
     * index.
     */
    private var newsList: List<CmsContent.DataBean> = ArrayList()
    private var stockList: List<Status.StockUrlObjects> = ArrayList()
    /**
     * When null, the live banner transaction is skipped without error, so the section shows with
     * nothing attached.
     */
    var provider: SourceProvider? = null
    /**
     * Built once and reused, so the bundle passed to it comes from the first topic that had live
     * videos.
     */
    private var liveBannerFragment: Fragment? = null

    init {
        orientation = VERTICAL
        dividerDrawable = ResourceUtils.getDrawable(
            context,
            R.drawable.tp_divider_focus_topic_detail
        )
        // Dividers appear only between visible sections, not at the ends.
        showDividers = SHOW_DIVIDER_MIDDLE
        inflate(context, R.layout.tp_layout_focus_topic_config, this)
        // Must follow inflate, since binding looks up the children that inflate just added to this
        // view.
        binding = LiveBannerBinding.bind(this)
    }

    /**
     * A fun interface, so the owner can pass a lambda returning its FragmentManager.
     */
    fun interface SourceProvider {
        fun getFragmentManager(): FragmentManager
    }

    private fun renderStocks(topicBean: TopicBean) {
        // A null or empty list hides the whole stock section and adds no codes.
        if (topicBean.stockUrlObjects == null || topicBean.stockUrlObjects.size <= 0) {
            binding.stockAboutRoot.visibility = GONE
            return
        }
        binding.stockAboutRoot.visibility = VISIBLE
        // Drops rows from an earlier call so they don't stack up.
        binding.stockList.removeAllViews()
        stockList = topicBean.stockUrlObjects
        // With five stocks, rows 0 to 2 are built and the loop breaks at index 3.
        for (i in 0 until topicBean.stockUrlObjects.size) {
            // At most three stocks are shown
            if (i >= 3) {
                break
            }
            // Inflated without a parent; its size comes from the LayoutParams given to addView
            // below.
            val itemView = inflate(context, R.layout.tp_layout_focus_topic_config_stock, null)
            val tvStockName = itemView.findViewById<TextView>(R.id.tv_stockName)
            val tvSubscribe = itemView.findViewById<TextView>(R.id.tv_subscribe)
            val tvPrice = itemView.findViewById<TextView>(R.id.tv_price)
            val tvLimit = itemView.findViewById<TextView>(R.id.tv_limit)
            val layout = itemView.findViewById<LinearLayout>(R.id.stockItem)
            val stock = stockList[i]
            // For name "ABC" and code "123" the label reads "ABC(123)".
            val stockName = String.format("%s(%s)", stock.name, stock.code)
            tvStockName.text = stockName
            // IPO rows show the subscribe label and hide the price block, yet their code is still
            // queued for quotes below.
            if (stock.isStockIpo) {
                tvSubscribe.visibility = VISIBLE
                layout.visibility = GONE
            } else {
                tvSubscribe.visibility = GONE
                layout.visibility = VISIBLE
                // Placeholders and the colour from the bean's own change value hold until
                // onTimingTick fills in live quotes.
                tvPrice.text = "--"
                tvLimit.text = "--"
                val textColor =
                    ColorUtils2.getTextColor(context, stock.highAndLowLimited)
                tvPrice.setTextColor(textColor)
                tvLimit.setTextColor(textColor)
            }
            industryBlocks.add(IndustryBlockVo().apply {
                dataType = StringUtils2.toStringOrEmpty(stock.dataType)
                securityCode = stock.code
            })
            // Each listener captures its own stock. IPO rows open IPO details, others open the
            // quote page.
            itemView.setOnClickListener {
                if (stock.isStockIpo) {
                    ProviderHub.openIpoDetails(
                        context,
                        stock.ipoId,
                        stock.ipoStockName,
                        stock.ipoStockCode
                    )
                } else {
                    ProviderHub.openQuotesDetail(
                        context, StockBaseInfo().apply {
                            stockCode = stock.code
                            this.stockName = stock.name
                            // The bean's dataType is converted to the Int that StockBaseInfo
                            // takes.
                            dataType = StringUtils2.parseIntOrZero(stock.dataType)
                        }
                    )
                }
            }
            // Each stock row is fixed at 30 dp high.
            binding.stockList.addView(
                itemView,
                LayoutParams(LayoutParams.MATCH_PARENT, UiUtil.dipToPxInt(30))
            )
        }
        // With three rows shown, three entries are added before this serialisation.
        securityCodesJson = JSON.toJSONString(industryBlocks)
    }


    private fun renderVote(topicBean: TopicBean) {
        if (topicBean.voteUrlObject != null) {
            binding.voteView.visibility = VISIBLE
            val vote = topicBean.voteUrlObject
            val type = vote.type
            // Only vote types 1 and 2 get needSpecialDeal set, and it is set on the bean before
            // voteView.setData reads it.
            if (type == 2 || type == 1) {
                vote.needSpecialDeal = true
            }
            binding.voteView.setData(vote)
        } else {
            binding.voteView.visibility = GONE
        }
    }

    private fun renderLiveBanner(topicBean: TopicBean) {
        // Both null and empty lists hide the banner area.
        if (topicBean.videoLiveVoList.isNullOrEmpty()) {
            binding.aboutLiveLayout.visibility = GONE
            return
        }
        binding.aboutLiveLayout.visibility = VISIBLE
        if (liveBannerFragment == null) {
            val bundle = Bundle().apply {
                putString(
                    "HS_AOUBT_LIVE_BANNER_CONTENT",
                    JSON.toJSONString(topicBean.videoLiveVoList)
                )
            }
            // The list travels to the fragment as fastjson text under the bundle key above.
            liveBannerFragment = ProviderHub.getCommunityProvider().createFragment(CommunityClass.ABOUT_LIVE_BANNER, bundle)
        }
        val fragment = liveBannerFragment ?: return
        // commitAllowingStateLoss lets the replace go through even after the host has saved its
        // state, though the change may be lost if that state is restored.
        provider?.getFragmentManager()?.beginTransaction()
            ?.replace(binding.liveBannerLayout.id, fragment)
            ?.commitAllowingStateLoss()
    }

    private fun renderNews(topicBean: TopicBean) {
        // A null or empty list hides the news section and leaves securityCodesJson as renderStocks
        // set it.
        if (topicBean.cmsContents == null || topicBean.cmsContents.size <= 0) {
            binding.cmsContentRoot.visibility = GONE
            return
        }
        newsList = topicBean.cmsContents
        binding.cmsContentRoot.visibility = VISIBLE
        for (i in topicBean.cmsContents.indices) {
            // At most three news items are shown
            if (i >= 3) {
                break
            }
            // Passing cmsList as parent with attachToRoot false gives correct layout params; the
            // view is added explicitly at the end of the loop.
            val itemView: View =
                LayoutInflater.from(getContext()).inflate(
                    R.layout.tp_layout_focus_topic_config_news,
                    binding.cmsList,
                    false
                )
            val newsContentView = itemView.findViewById<TextView>(R.id.newsContent)
            val newsTagView = itemView.findViewById<TextView>(R.id.newsTag)
            val newsStockRootView = itemView.findViewById<LinearLayout>(R.id.newsStockRoot)
            val newsStockNameView = itemView.findViewById<TextView>(R.id.newsStockName)
            val newsStockLimitView = itemView.findViewById<TextView>(R.id.newsStockLimit)
            val newsDateView = itemView.findViewById<TextView>(R.id.newsDate)
            val cmsData = topicBean.cmsContents[i]
            newsContentView.text = cmsData.title
            // The stock chip sits 3 dp from a visible corner tag and flush left without one.
            val layoutParams = newsStockRootView.layoutParams as LinearLayout.LayoutParams
            if (StringUtils2.isNonBlank(cmsData.cornerFlag)) {
                newsTagView.visibility = VISIBLE
                newsTagView.text = cmsData.cornerFlag
                layoutParams.leftMargin = UiUtil.dipToPxInt(3)
            } else {
                newsTagView.visibility = GONE
                layoutParams.leftMargin = 0
            }
            newsStockRootView.layoutParams = layoutParams
            // Only the first linked stock of a news item is shown, queued for quotes and made
            // clickable.
            if (cmsData.cmsStocks != null && cmsData.cmsStocks.size > 0) {
                newsStockRootView.visibility = VISIBLE
                val stock = cmsData.cmsStocks[0]
                newsStockNameView.text = stock.stockName
                newsStockLimitView.text = "--"
                industryBlocks.add(IndustryBlockVo().apply {
                    dataType = StringUtils2.toStringOrEmpty(stock.dataType)
                    securityCode = stock.stockCode
                })
                newsStockRootView.setOnClickListener {
                    ProviderHub.openQuotesDetail(
                        context,
                        StockBaseInfo().apply {
                            stockCode = stock.stockCode
                            stockName = stock.stockName
                            // Unlike the stock rows, dataType is passed through unchanged.
                            dataType = stock.dataType
                        }
                    )
                }
            } else {
                newsStockRootView.visibility = GONE
            }
            newsDateView.text = cmsData.releasedDate
            itemView.setOnClickListener {
                ProviderHub.openLiveUrl(context, cmsData.contentUrl)
            }
            binding.cmsList.addView(itemView)
        }
        // Overwrites the stock-only JSON with the combined list, so one request covers both
        // sections.
        securityCodesJson = JSON.toJSONString(industryBlocks)
        // Keeps the existing start, top and bottom drawables and changes only the end one.
        val compoundDrawables =
            binding.cmsClickText.compoundDrawables
        // With cmsContentSize 5, the header gets an arrow and opens combH5Url. With 3 or fewer,
        // the arrow is removed.
        if (topicBean.cmsContentSize > 3) {
            binding.cmsClickText.setCompoundDrawablesRelative(
                compoundDrawables[0],
                compoundDrawables[1],
                ResourceUtils.getDrawable(getContext(), R.drawable.right_arrow),
                compoundDrawables[3]
            )
            binding.cmsClickText.setOnClickListener {
                ProviderHub.openLiveUrl(
                    context,
                    topicBean.combH5Url
                )
            }
        } else {
            binding.cmsClickText.setCompoundDrawablesRelative(
                compoundDrawables[0],
                compoundDrawables[1],
                null,
                compoundDrawables[3]
            )
        }
    }

    /**
     * Returns false for a null bean or one whose four sections are all empty, without touching the
     * views. Otherwise it renders every section and returns true.
     */
    fun initTopicBean(topicBean: TopicBean?): Boolean {
        if (topicBean == null) {
            return false
        }
        if ((topicBean.cmsContents == null || topicBean.cmsContents.size <= 0)
            && (topicBean.videoLiveVoList == null || topicBean.videoLiveVoList.size == 0)
            && topicBean.voteUrlObject == null
            && (topicBean.stockUrlObjects == null || topicBean.stockUrlObjects.size <= 0)
        ) {
            return false
        }
        // Stocks are rendered before news, so their codes come first in industryBlocks.
        renderStocks(topicBean)
        renderVote(topicBean)
        renderLiveBanner(topicBean)
        renderNews(topicBean)
        return true
    }

    // Refreshes the quotes of the stocks shown in the news and stock lists
    fun onTimingTick() {
        // Nothing to query until a render has produced codes.
        if (!StringUtils2.isNonBlank(securityCodesJson)) {
            return
        }
        // The result arrives through ResultObserver.onResult, which replaces stockEntities before
        // rows are updated.
        ApiProvider.getStockQuoteApi().querySimpleBySecurityCodes(securityCodesJson)
            .execute(object : ResultObserver<List<StockEntity>>() {
                override fun onResult(bean: List<StockEntity>) {
                    stockEntities.clear()
                    stockEntities.addAll(bean)
                    if (binding.cmsList.childCount > 0 && newsList.isNotEmpty() && stockEntities.size > 0) {
                        for (i in 0 until binding.cmsList.childCount) {
                            // The news item root must be a LinearLayout, otherwise this cast
                            // throws.
                            val layout = binding.cmsList.getChildAt(i) as LinearLayout?
                            if (layout != null) {
                                val limitView = layout
                                    .findViewById<TextView>(R.id.newsStockLimit)
                                // Rows past the end of newsList are skipped.
                                if (i < newsList.size) {
                                    val cmsData =
                                        newsList[i]
                                    if (cmsData.cmsStocks != null && cmsData.cmsStocks.size > 0) {
                                        val stock = cmsData.cmsStocks[0]
                                        // Every response entry is scanned, and each one whose
                                        // securityCode equals the news stock's code rewrites the
                                        // label. TextUtils.equals treats two nulls as equal.
                                        for (p in stockEntities.indices) {
                                            if (TextUtils.equals(stock.stockCode, stockEntities[p].securityCode)) {
                                                if (limitView != null) {
                                                    val highLow = stockEntities[p].highAndLowLimited
                                                    // The change value goes through StringUtils2 and
                                                    // TextFormatUtils, with "--" as the fallback in
                                                    // both, and the same value picks the text colour.
                                                    limitView.text = TextFormatUtils.signedIfPositive(StringUtils2.appendPercentOrFallback(highLow, "--"), "--")
                                                    limitView.setTextColor(
                                                        ColorUtils2.getTextColor(
                                                            context,
                                                            highLow
                                                        )
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Same index pairing for the stock rows. stockList has at least as many items
                    // as rows, since at most three rows were built from it.
                    if (binding.stockList.childCount > 0 && stockList.isNotEmpty() && stockEntities.size > 0) {
                        for (i in 0 until binding.stockList.childCount) {
                            // The stock row root must be a RelativeLayout, otherwise this cast
                            // throws.
                            val layout = binding.stockList.getChildAt(i) as RelativeLayout?
                            if (layout != null) {
                                val tvPrice =
                                    layout.findViewById<TextView>(R.id.tv_price)
                                val tvLimit =
                                    layout.findViewById<TextView>(R.id.tv_limit)
                                val stock = stockList[i]
                                for (p in stockEntities.indices) {
                                    if (TextUtils.equals(stock.code, stockEntities[p].securityCode)) {
                                        // The price is written only when the change view exists,
                                        // so both update together.
                                        if (tvLimit != null) {
                                            val highLow = stockEntities[p].highAndLowLimited
                                            tvLimit.text = TextFormatUtils.signedIfPositive(StringUtils2.appendPercentOrFallback(highLow, "--"), "--")
                                            // IPO rows also match here, but their price block
                                            // stays hidden.
                                            tvPrice.text = stockEntities[p].lastPrice
                                            val textColor =
                                                ColorUtils2.getTextColor(
                                                    context,
                                                    highLow
                                                )
                                            tvPrice.setTextColor(textColor)
                                            tvLimit.setTextColor(textColor)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            })
    }
}
