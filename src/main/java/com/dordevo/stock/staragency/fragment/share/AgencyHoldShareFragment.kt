/*
 * Builds a shareable card that lists held-stock rows, so the share flow can screenshot it.
 * parseArgs copies the row list and ShareParams out of the argument Bundle and derives the
 * subtitle. onCreateView inflates the layout and keeps its binding, and onViewCreated posts
 * populateViews onto headView. populateViews then fills the list adapter, QR header, title and
 * update time, and posts a scroll reset. getContentView and getScreenShot both expose the
 * binding's cardView, which is the image that gets shared.
 */
package com.dordevo.stock.staragency.fragment.share

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import app.agency.binding.AgencyTradeBinding
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import base.presenter.Presenter
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.share_business.common.ShareBitmapUtils
import com.dordevo.share_business.helper.ShareQRCodeHelper
import com.dordevo.share_business.template.one.IShareTemplateOnePage
import com.dordevo.stock.staragency.R
import com.dordevo.stock.staragency.bean.AgencyHoldShareBean
import com.dordevo.stock.staragency.util.ShareParams
import com.draledor.base.view.IView
import com.draledor.common.tools.NumberFormatter
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ui.widget.StockBaseInfoView

@Instrumented
class AgencyHoldShareFragment : LazyFragment<Presenter<IView>>(), IShareTemplateOnePage {
    private var shareParams: ShareParams? = null
    /**
     * Handed to the list adapter as it is, so a null list reaches the adapter unchanged.
     */
    private var agencyHoldList: List<AgencyHoldShareBean>? = null
    /**
     * Set only when share_params is present: title joined with imageUrl when showWatermark is
     * false, otherwise title joined with linkUrl.
     */
    private var subtitle: String? = null
    private var typeName: String? = null
    /**
     * Null until onCreateView runs, so getContentView returns null before then.
     */
    private var binding: AgencyTradeBinding? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Not attached to the parent here; the returned view is attached by the fragment
        // machinery.
        val view = XMLParseInstrumentation.inflate(inflater, R.layout.share_agency_hold, container, false)
        binding = AgencyTradeBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { bindAfterLayout(it) }
    }

    private fun bindAfterLayout(binding: AgencyTradeBinding) {
        // Posting to headView delays filling the views until the queued message runs, after the
        // view has been attached.
        binding.headView.post {
            populateViews(binding)
        }
    }

    private fun populateViews(binding: AgencyTradeBinding) {
        binding.run {
            recyclerView.run {
                layoutManager = LinearLayoutManager(activity)
                adapter = object : HeaderFooterAdapter<AgencyHoldShareBean>(
                    activity,
                    agencyHoldList,
                    R.layout.item_agency_share
                ) {
                    override fun convert(helper: ItemViewHolder, item: AgencyHoldShareBean?) {
                        val stockBaseInfo = helper.findView(R.id.stock_base) as StockBaseInfoView
                        stockBaseInfo.apply {
                            setAuto(false)
                            setNameSize(12)
                            setCodeSize(8)
                            // A null item or field falls back to 0 held quantity.
                            setSockInfoOnlyHold(item?.name, item?.code, item?.quantity ?: 0)
                        }

                        // shareType 0 picks the item's date; any other value, or null shareParams,
                        // picks remark.
                        val emptyData = if (shareParams?.shareType == 0) item?.date else item?.remark

                        val tvAmount = helper.findView(R.id.tv_amount) as TextView
                        // The chosen date or remark text and the quantity are both passed to
                        // formatByType to produce the amount cell.
                        tvAmount.text = NumberFormatter.formatByType(emptyData, item?.quantity ?: 0, 2)

                        val tvRate = helper.findView(R.id.tv_rate) as TextView
                        tvRate.text = TextFormatUtils.formatPercentFixed(item?.changeRate, 2)
                    }
                }
            }

            // Left null when no share_params was supplied.
            tvChangeAmount.text = shareParams?.content

            // Uses the same "STAR_INSTITUTIONAL" key as DistributionShareFragment, so both pages
            // carry the same header.
            val stockInfo = ShareQRCodeHelper.createQRCodeData("STAR_INSTITUTIONAL")
            headView.setData(stockInfo)

            // miniProgramPath is the value filled into the last-update string.
            time.text =
                ResourceUtils.getFormattedString(R.string.ipo_margin_last_update, shareParams?.miniProgramPath)

            tvTitle.text = subtitle
            footView.isVisible = false
            // Posted so the reset runs after the content just set has been handled, leaving the
            // card scrolled to its top for the screenshot.
            scrollView.post {
                resetScroll(binding)
            }
        }
    }

    private fun resetScroll(binding: AgencyTradeBinding) {
        binding.run {
            scrollView.scrollTo(0, 0)
        }
    }

    override fun parseArgs(mContext: Context?, arguments: Bundle): Boolean {
        agencyHoldList = arguments.getParcelableArrayList("agency_hold_list")
        typeName = arguments.getString("type_name")
        shareParams = arguments.getParcelable("share_params")
        shareParams?.let {
            // Example: title "T", showWatermark false and imageUrl "X" give the subtitle "TX".
            subtitle = if (!it.showWatermark) {
                it.title + it.imageUrl
            } else {
                it.title + it.linkUrl
            }
        }
        // The result of the base class's parseArgs is returned unchanged.
        return super.parseArgs(mContext, arguments)
    }

    override fun getContentView(): CardView? {
        return binding?.cardView
    }

    override fun getScreenShot(): Bitmap {
        // Captures only the card view; if binding is still null, null is passed on.
        return ShareBitmapUtils.getBitmapFromView(binding?.cardView)
    }

    companion object {
    }
}
