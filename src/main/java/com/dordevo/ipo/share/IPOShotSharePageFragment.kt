/*
 * Builds a share card for an IPO allotment or placement result on top of
 * ShareTemplateThreeFragment. The companion start bundles a share type, the result bean and a
 * statistics label, then opens SharePageActivity. parseArgs restores these, derives hkMarket from
 * the bean and starts an asynchronous keyword request. KeywordCallback appends the returned
 * keywords into a shared list. bindShotView and getShareText both take the quantity from
 * getShareQuantity. getShareText includes only the keywords that have arrived by the time it runs.
 */
package com.dordevo.ipo.share

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import com.dordevo.ipos.R
import com.dordevo.share_business.helper.ShareColorHelper
import com.dordevo.share_business.template.bean.AppShareClickStatisticsBean
import com.dordevo.share_business.template.three.SharePageHelper
import com.dordevo.share_business.template.three.ShareTemplateThreeFragment
import com.dordevo.share_business.widget.CommonAccountShareView
import com.draledor.activity.BaseActivity
import com.draledor.common.domain.Rs
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.fragment.BaseFragment
import com.draledor.stock.bean.trans.IPOShotBean
import com.draledor.stock.ui.share.base.SharePageActivity
import com.draledor.stock.weibo.api.bean.StockKeyword
import com.draledor.stock.weibo.bean.SharePageData
import app.api2.ApiProvider
import ui.binding.IpoShotContentBinding
import io.reactivex.Observer

class IPOShotSharePageFragment : ShareTemplateThreeFragment() {
    private var shotBean: IPOShotBean? = null
    private var hkMarket = true
    private var shareType: String = ""
    private var shareSensor: String = ""

    /**
     * Starts empty and is filled only by KeywordCallback; getShareText reads it to build the share
     * text.
     */
    private val keywords: MutableList<StockKeyword> = mutableListOf()

    /**
     * Empty results are ignored; non-empty results are appended rather than replacing earlier
     * entries.
     */
    inner class KeywordCallback : BaseFragment.ValueObserver<List<StockKeyword>>() {
        public override fun onResult(data: List<StockKeyword>) {
            if (CollectionUtils2.isEmptyCollection(data)) {
                return
            }
            keywords.addAll(data)
        }
    }

    companion object {
        fun start(
            context: Context?,
            shareType: String?,
            shotBean: IPOShotBean?,
            appShareClickContent: String
        ) {
            val data = Bundle()
            // The value "share_type_placement" switches both the quantity source and the layout
            // choice below.
            data.putString("extra_share_type", shareType)
            data.putParcelable("extra_share_data", shotBean)
            data.putString("extra_share_sensor", appShareClickContent)
            if (context == null) {
                return
            }
            SharePageActivity.Builder().setBundle(data)
                .setTitleBar(false)
                .setTargetClass(IPOShotSharePageFragment::class.java)
                .start(context)
            (context as BaseActivity).overridePendingTransition(
                com.dordevo.share.R.anim.share_anim_enter_from_scale,
                com.dordevo.share.R.anim.share_anim_exit_from_scale
            )
        }
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        shareSensor = args.getString("extra_share_sensor", "")
        shareType = args.getString("extra_share_type", "")
        // An empty bean stands in for a missing argument, so the !! dereferences that follow do
        // not throw on null; hkMarket comes from isHkSymbol applied to dataType.
        shotBean = args.getParcelable("extra_share_data") ?: IPOShotBean()
        hkMarket = StockCodeUtils.isHkSymbol(shotBean!!.dataType)
        loadKeywords(shotBean!!.securityCode, shotBean!!.securityName)
        return true
    }

    override fun getStatisticsBean(): AppShareClickStatisticsBean? {
        return AppShareClickStatisticsBean(shareSensor)
    }

    /**
     * A placement always uses placingQuantity. Otherwise an HK stock uses hitAmount and a non-HK
     * stock uses placingQuantity, so an HK allotment reports the shares actually hit.
     */
    private fun getShareQuantity(): String? {
        if (shareType == "share_type_placement") {
            return shotBean?.placingQuantity
        }
        if (hkMarket) {
            return shotBean?.hitAmount
        } else {
            return shotBean?.placingQuantity
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindShotView(): IpoShotContentBinding {
        val binding = IpoShotContentBinding.inflate(layoutInflater)
        val shareQuantity = getShareQuantity()
        val shareColor = ShareColorHelper.getTrendColor()
        binding.stockType.setBackgroundResource(if (hkMarket) R.drawable.icon_hk else R.drawable.icon_us)
        binding.stockName.text = shotBean!!.securityName
        binding.stockCode.text = String.format("(%s)", shotBean!!.securityCode)
        binding.shotNumber.text = StringUtils2.formatDisplayNumber(shareQuantity)
        binding.shotNumber.setTextColor(shareColor)

        // The plural form is picked from the quantity parsed as an Int, and a null quantity counts
        // as 0.
        binding.unit.text = resources.getQuantityText(R.plurals.qt_stock_unit_share, shareQuantity?.toInt() ?: 0)
        binding.unit.setTextColor(shareColor)

        // Non-HK results and placements use the US layout, which shows applyAmount with a currency
        // label. Only an HK allotment uses the HK layout, which shows stock value and applied
        // versus hit lots.
        if (!hkMarket || shareType == "share_type_placement") {
            binding.hkShotLayout.visibility = View.GONE
            binding.usShotLayout.visibility = View.VISIBLE

            binding.ipoType.text = ResourceUtils.getStringById(R.string.ipo_placing)
            binding.txtIpoValue.text = StringUtils2.formatGroupedTwoDecimalsString(shotBean?.applyAmount)
            // A placement in the HK market still reaches this branch, so the label follows
            // hkMarket rather than assuming USD.
            binding.txtIpoType.text = if (hkMarket) "HKD" else "USD"
            binding.txtIpoValue.setTextColor(shareColor)
            binding.txtIpoType.setTextColor(shareColor)
        } else {
            binding.hkShotLayout.visibility = View.VISIBLE
            binding.usShotLayout.visibility = View.GONE

            binding.ipoType.text = ResourceUtils.getStringById(R.string.hit_count)
            binding.value.text = StringUtils2.formatGroupedTwoDecimalsString(shotBean!!.stockMoney)
            binding.apply.text = String.format(ResourceUtils.getStringById(R.string.apply_lot_hit_lot), shotBean!!.applyLot, shotBean!!.hitLot)
            // The HKD suffix is fixed because only HK allotments reach this branch.
            binding.valueTitle.text = ResourceUtils.getStringById(R.string.txt_value) + "（HKD）"
        }
        return binding
    }

    override fun getContentView(currentShareType: Int): CommonAccountShareView {
        val binding = bindShotView()
        val mainView = CommonAccountShareView(activity)
        mainView.setShareData(getCopyWriter(currentShareType), inviteChannelID)
        mainView.setContentView(binding.root)
        return mainView
    }

    /**
     * Returned to the template as the copywriter category for this card.
     */
    override fun getCopyWriterType(): String = "ipo_shot"

    protected val inviteChannelID: String
        get() = "SUBSCRIPTION_WIN"

    /**
     * Returns a single page, the balance page built by SharePageHelper.
     */
    override fun getPageData(): List<SharePageData> {
            val pageList: MutableList<SharePageData> = ArrayList()
            pageList.add(SharePageHelper.shareBalance())
            return pageList
        }

    /**
     * The ipo_label text is wrapped as a "#...#" hashtag. A full-width period is added when the
     * copywriter lacks ending punctuation. Keywords are joined with no separator. The quantity is
     * formatted into servaral_options. These four parts fill ipo_shot_txt in that order.
     */
    override fun getShareText(): String {
            val stockCode = "#" + ResourceUtils.getStringById(R.string.ipo_label) + "#"
            var copyWriter = getCurrentCopyWriter()
            if (!StringUtils2.endsWithPunctuation(copyWriter)) {
                copyWriter = copyWriter + "。"
            }
            val sbShareText = StringBuilder()
            for (keyword in keywords) {
                sbShareText.append(keyword.keyword)
            }

            return String.format(
                ResourceUtils.getStringById(R.string.ipo_shot_txt),
                stockCode,
                copyWriter,
                sbShareText.toString(),
                String.format(ResourceUtils.getStringById(R.string.servaral_options), getShareQuantity())
            )
        }

    /**
     * The third argument passes 10000 as a string. The subscription is not stored, so the callback
     * may fire after the share text was already built.
     */
    private fun loadKeywords(stockCode: String, stockName: String) {
        ApiProvider.getHomeApi()
            .fetchStockKeywords(stockCode, stockName, StringUtils2.toStringOrEmpty(10000))
            .subscribe(KeywordCallback() as Observer<Rs<List<StockKeyword>>>)
    }
}
