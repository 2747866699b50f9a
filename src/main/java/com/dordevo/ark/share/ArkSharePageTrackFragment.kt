/*
 * Builds a shareable card that lists fund trade changes. parseArgs reads an ArkShareBean from the
 * arguments, and onCreateView inflates and binds the card. onViewCreated then fills in a header, a
 * title, the trade date, and one inflated block per fund, with one row for each stock change.
 * getScreenShot and getContentView expose only the card view to the share template. If shareBean
 * is still null when onViewCreated runs, fillTrackPage returns early and the card stays unfilled.
 */
package com.dordevo.ark.share

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.ark.R
import com.dordevo.share_business.common.ShareBitmapUtils
import com.dordevo.share_business.helper.ShareQRCodeHelper
import com.dordevo.share_business.template.one.IShareTemplateOnePage
import base.presenter.Presenter
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.NumberFormatter
import com.draledor.common.tools.TextFormatUtils
import com.draledor.fragment.LazyFragment
import app.binding9.ArkTrackItemBinding
import app.binding9.ShareCardBinding
import app.binding9.StockRowBinding

@Instrumented
class ArkSharePageTrackFragment : LazyFragment<Presenter<IView>>(), IShareTemplateOnePage {

    private var shareBean: ArkShareBean? = null

    private var binding: ShareCardBinding? = null

    /**
     * Icons go to fund blocks in turn, by index modulo the list size, so a ninth fund reuses the
     * first icon.
     */
    private val trackIcons = mutableListOf(
        R.drawable.icon_ark_track01, R.drawable.icon_ark_track02, R.drawable.icon_ark_track03,
        R.drawable.icon_ark_track04, R.drawable.icon_ark_track05, R.drawable.icon_ark_track06,
        R.drawable.icon_ark_track07, R.drawable.icon_ark_track08,
    )


    /**
     * Captures only the card view, not the whole fragment root, as the shared image.
     */
    override fun getScreenShot(): Bitmap {
        return ShareBitmapUtils.getBitmapFromView(binding?.cardView)
    }

    override fun getContentView(): View? {
        return binding?.cardView
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.qt_ark_share_page, container, false)
        // Kept as a nullable field so the screenshot and content getters can be called without a
        // bound view.
        binding = ShareCardBinding.bind(root)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { fillTrackPage(it) }
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // A missing key yields null, which the nullable cast lets through, so the page later
        // renders nothing; a value of another type throws here.
        shareBean = args.getSerializable("ARK_SHARE_BEAN") as ArkShareBean?
        return super.parseArgs(context, args)
    }

    private fun fillTrackPage(binding: ShareCardBinding) {
        // Without a bean nothing is filled, not even the header or title.
        val shareBean = this.shareBean ?: return
        binding.headView.setData(ShareQRCodeHelper.createQRCodeData("COMMON"));
        binding.tvTitle.text = ResourceUtils.getStringById(R.string.qt_ark_follow_trade)
        // A missing trade date is formatted with an empty string.
        binding.tvTime.text = ResourceUtils.getFormattedString(R.string.qt_trading_date, shareBean.trackBean?.tradeDate ?: "")
        // A null trackBean or data list adds no fund blocks.
        shareBean.trackBean?.data?.forEachIndexed { index, arkTrack ->
            val trackView = XMLParseInstrumentation.inflate(context, R.layout.item_ark_track_view, null)
            val trackItemBinding = ArkTrackItemBinding.bind(trackView)
            trackItemBinding.tvGroupName.text = arkTrack.fund
            // For example, index 9 gives 9 % 8 = 1, which selects icon_ark_track02.
            trackItemBinding.imgArkTrack.setImageDrawable(ResourceUtils.getDrawable(context, trackIcons[index % trackIcons.size]))
            arkTrack.stockList?.forEach { content ->
                val view = XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.item_ark_track_view_content, trackItemBinding.layoutContent, false)
                val contentBinding = StockRowBinding.bind(view)
                contentBinding.let {
                    // A null changeType, or any value above 2, takes the else branch.
                    it.tvStatus.let { status ->
                        when(content.changeType) {
                            0 -> {
                                status.text = ResourceUtils.getStringById(R.string.qt_ark_create_cabin)
                                status.setTextColor(ResourceUtils.getColor(R.color.hs_red))
                                status.background = ResourceUtils.getDrawable(context, R.drawable.item_ark_track_icon_add)
                            }

                            1 -> {
                                status.text = ResourceUtils.getStringById(R.string.qt_ark_insert_cabin)
                                status.setTextColor(ResourceUtils.getColor(R.color.hs_red))
                                status.background = ResourceUtils.getDrawable(context, R.drawable.item_ark_track_icon_add)
                            }

                            2 -> {
                                status.text = ResourceUtils.getStringById(R.string.qt_ark_delete_cabin)
                                status.setTextColor(Color.parseColor("#37BA7D"))
                                status.background = ResourceUtils.getDrawable(context, R.drawable.item_ark_track_icon_delete)
                            }

                            else -> {
                                status.text = ResourceUtils.getStringById(R.string.qt_ark_clean_cabin)
                                status.setTextColor(Color.parseColor("#37BA7D"))
                                status.background = ResourceUtils.getDrawable(context, R.drawable.item_ark_track_icon_delete)
                            }
                        }
                    }
                    it.tvName.text = content.tickerName
                    it.tvNumber.text = NumberFormatter.formatWithSign(content.changeNumber, 2)
                    it.tvPercent.text = TextFormatUtils.appendPercentOrDash(content.changeRatio)
                }
                trackItemBinding.layoutContent.addView(view);
            }
            // Inserting at childCount - 1 keeps llContent's last existing child at the bottom
            // while fund blocks keep their order. For example, with 2 children the first block
            // goes to index 1, and the next goes to index 2. With an empty llContent the index is
            // -1, which ViewGroup treats as append.
            binding.llContent.addView(trackView, binding.llContent.childCount - 1)
        }
    }
}
