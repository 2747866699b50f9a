/*
 * Builds the account-analysis profit and loss share card on top of the share template base class,
 * filling a bound detail layout from a ProfitLoss passed in the fragment arguments. The companion
 * start packs the ProfitLoss, the date range type and an optional image path into a Bundle and
 * opens SharePageActivity with this fragment as its target. When the base class asks for a content
 * view, inflateAndBind copies those arguments into the view model. bindShareData then writes the
 * amount or ratio, currency, index comparison, rank, title and image into the layout. getShareText
 * later reads the title and value back from the current view, so it relies on that binding having
 * run.
 */
package com.dordevo.analysis.assetanalysis.myprofit.ui

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.welvilio.sdk.agent.engine.external.BitmapFactoryInstrumentation
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.analysis.R
import com.dordevo.analysis.assetanalysis.myprofit.bean.ProfitLoss
import com.dordevo.analysis.assetanalysis.myprofit.vm.AssetProfitLossShareVM
import com.dordevo.analysis.home.vm.ParamsChangedVM
import com.dordevo.share_business.helper.ShareColorHelper
import com.dordevo.share_business.template.bean.AppShareClickStatisticsBean
import com.dordevo.share_business.template.three.ShareTemplateThreeFragment
import com.dordevo.share_business.widget.CommonAccountShareView
import com.dordevo.trade.common.ext.formatAmount
import com.dordevo.trade.common.ext.formatRank
import com.dordevo.trade.common.ext.formatRatio
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.common.ext.two.toDouble
import com.draledor.activity.BaseActivity
import com.draledor.stock.ext.setViewSize
import com.draledor.stock.ext.setVisible
import com.draledor.stock.ui.share.base.SharePageActivity
import app.ui.binding.AssetPlShareDetailBinding

@Instrumented
class AssetPLShareFragment : ShareTemplateThreeFragment() {
    /**
     * This fragment-scoped view model holds the parsed arguments, so getShareValue and
     * getShareText can read what inflateAndBind stored.
     */
    private val viewModel: AssetProfitLossShareVM by viewModels()
    override fun getStatisticsBean(): AppShareClickStatisticsBean? {
        return AppShareClickStatisticsBean("账户分析")
    }

    /**
     * Share type 0 yields the profit amount; any other type yields the ratio scaled by 100, so
     * 0.125 becomes 12.5.
     */
    override fun getShareValue(shareType: Int): Double {
        return if (shareType == 0) viewModel.profitAmount() else viewModel.profitRatio() * 100
    }

    /**
     * Wraps the bound layout in CommonAccountShareView, together with the copywriting for this
     * share type and the fixed invite channel.
     */
    override fun getContentView(currentShareType: Int): CommonAccountShareView {
        val binding = inflateAndBind(currentShareType)
        return CommonAccountShareView(activity).apply {
            setShareData(getCopyWriter(currentShareType), getInviteChannelID())
            setContentView(binding.root)
        }
    }

    private fun inflateAndBind(currentShareType: Int): AssetPlShareDetailBinding {
        val binding = AssetPlShareDetailBinding.inflate(layoutInflater)
        // The arguments are read again on each call, so every view build overwrites the view model
        // fields with the same values.
        viewModel.profitLoss = arguments?.getSerializable("PROFIT_LOSS") as? ProfitLoss
        viewModel.moneyType = viewModel.profitLoss?.moneyType
        // The fallback of 1 applies only when arguments are null; a Bundle without the key returns
        // 0 from getInt, which selects the until-now title.
        viewModel.dateDataType = arguments?.getInt("DATE_DATA_TYPE") ?: 1
        viewModel.imagePath = arguments?.getString("IMAGE_PATH")
        bindShareData(currentShareType, binding)
        return binding
    }

    private fun bindShareData(
        currentShareType: Int,
        binding: AssetPlShareDetailBinding
    ) {
        val profitLoss: ProfitLoss? = viewModel.profitLoss


        // The default type shows the all-day profit amount and colours both the value and the
        // currency label. The other type shows the day profit ratio and colours only the value.
        if (isDefaultShareType(currentShareType)) {
            binding.tvProfitLoss.text = formatAmount(profitLoss?.allDayProfit)
            val color = ShareColorHelper.getRedTextColor(getCopyWriter(currentShareType))
            binding.tvProfitLoss.setTextColor(color)
            binding.tvMoneyType.setTextColor(color)
        } else {
            binding.tvProfitLoss.text = formatRatio(profitLoss?.dayProfitRatio)
            binding.tvProfitLoss.setTextColor(
                ShareColorHelper.getRedTextColor(
                    getCopyWriter(
                        currentShareType
                    )
                )
            )
        }
        // The currency label is visible only for the default type.
        binding.tvMoneyType.setVisible(isDefaultShareType(currentShareType))

        // A missing moneyType is treated as "1", which falls to the else branch and shows CNH; "2"
        // shows HKD and "4" shows USD.
        val moneyType = profitLoss?.moneyType ?: "1"
        val moneyTypeName = when (moneyType) {
            "2" -> {
                "HKD"
            }

            "4" -> {
                "USD"
            }

            else -> {
                "CNH"
            }
        }

        // Codes 2, 3 and 4 select the ts_nasid_index, ts_sp_500 and ts_csi_300 strings; any other
        // code selects txt_index_hk.
        val indexChangedType = ParamsChangedVM.getAssetIndexCompare()
        val indexName = when (indexChangedType) {
            2 -> R.string.ts_nasid_index.toResStr()
            3 -> R.string.ts_sp_500.toResStr()
            4 -> R.string.ts_csi_300.toResStr()
            else -> R.string.txt_index_hk.toResStr()
        }

        // Uses the same code mapping as the index name, so the label and its value always refer to
        // one benchmark.
        val winIndex: String? = when (indexChangedType) {
            2 -> profitLoss?.winNASDAQ
            3 -> profitLoss?.winSP500
            4 -> profitLoss?.winCSI
            else -> profitLoss?.winHSI
        }

        // A value that converts to 0.0 counts as a win and picks ts_run_win_s; only a negative
        // value picks ts_run_fail_s. Both texts embed the index name.
        val compareText = if (winIndex.toDouble() >= 0.0) {
            R.string.ts_run_win_s.toResStr(indexName)
        } else {
            R.string.ts_run_fail_s.toResStr(indexName)
        }

        binding.tvIndexCompare.text = compareText
        binding.tvIndexCompareValue.text = formatRatio(winIndex)
        binding.tvDefeatUserValue.text = formatRank(profitLoss?.profitRank)

        // The image is shown only when the path is non-empty and the decoded bitmap has non-zero
        // width and height, which also keeps the aspect division below from dividing by zero.
        viewModel.imagePath?.takeIf { it.isNotEmpty() }?.let { path ->
            BitmapFactoryInstrumentation.decodeFile(path)?.takeIf { it.width != 0 && it.height != 0 }
                ?.let { bitmap ->
                    val maxWidth = binding.ivShareImage.width
                    binding.ivShareImage.setImageBitmap(bitmap)
                    if (maxWidth > 0) {
                        // The height keeps the bitmap's aspect ratio: a width of 1000 with an
                        // 800x400 bitmap gives 1000 × 0.5 = 500, and that height is applied to
                        // both the image and the card.
                        val image = maxWidth * (bitmap.height.toFloat() / bitmap.width)
                        binding.ivShareImage.setViewSize(newHeight = image.toInt())
                        binding.cardView.setViewSize(newHeight = image.toInt())
                    } else {
                        // Width is not known before layout, so size the image once the view is measured
                        binding.ivShareImage.post {
                            fitShareImage(bitmap, binding)
                        }
                    }
                }
        }

        // dateDataType values 0 to 4 map to their titles; any other value leaves the title empty.
        val timeRange =
            when (viewModel.dateDataType) {
                0 -> getString(R.string.until_now_profit)
                1 -> getString(R.string.recent_one_month_profit)
                2 -> getString(R.string.recent_three_month_profit)
                3 -> getString(R.string.recent_six_month_profit)
                4 -> getString(R.string.ts_ytd_profit)
                else -> ""
            }
        binding.tvPLTitle.text = timeRange
        binding.tvMoneyType.text = moneyTypeName
    }

    /**
     * Repeats the inline aspect calculation, but runs from the post callback once the view has a
     * measured width.
     */
    private fun fitShareImage(
        bitmap: Bitmap,
        binding: AssetPlShareDetailBinding
    ) {
        val image = binding.ivShareImage.width * (bitmap.height.toFloat() / bitmap.width)
        binding.ivShareImage.setViewSize(newHeight = image.toInt())
        binding.cardView.setViewSize(newHeight = image.toInt())
    }

    fun getInviteChannelID(): String? {
        return "ACCOUNT_ANALYSIS"
    }

    /**
     * Reads the title and value from the currently shown view, so getContentView must already have
     * bound it. For the default type it appends a currency unit after a space, then formats
     * ts_account_analysis_share_tips with the invite text, title and value.
     */
    override fun getShareText(): String {
        val inviteGet = getString(R.string.share_order_get_point_together)
        val currentView = getCurrentView()
        val tvTitle = currentView.findViewById<TextView>(R.id.tvPLTitle).text
        var tvValue = currentView.findViewById<TextView>(R.id.tvProfitLoss).text

        if (isDefaultShareType(currentShareType)) {
            // Uses the same code mapping as bindShareData, but with unit string resources and a
            // unit_CNY fallback in place of the CNH label.
            val moneyType = viewModel.moneyType ?: "1"
            val moneyTypeName = when (moneyType) {
                "2" -> getString(R.string.unit_HKD)
                "4" -> getString(R.string.unit_USD)
                else -> getString(R.string.unit_CNY)
            }

            tvValue = "$tvValue $moneyTypeName"
        }

        return R.string.ts_account_analysis_share_tips.toResStr(
            inviteGet,
            tvTitle,
            tvValue
        )
    }

    companion object {
        @JvmStatic
        fun start(
            context: Context?,
            profitBean: ProfitLoss?,
            dateDataType: Int,
            imagePath: String?
        ) {
            // These keys must match the ones read back in inflateAndBind.
            val data = Bundle().apply {
                putSerializable("PROFIT_LOSS", profitBean)
                putString("IMAGE_PATH", imagePath)
                putInt("DATE_DATA_TYPE", dateDataType)
            }

            // A null context returns without opening anything.
            if (context == null) {
                return
            }
            // After the launch, the scale enter and exit animations replace the default transition
            // of the calling activity.
            SharePageActivity.Builder()
                .setBundle(data)
                .setTitleBar(false)
                .setTargetClass(AssetPLShareFragment::class.java)
                .start(context)
            (context as BaseActivity).overridePendingTransition(
                com.dordevo.share.R.anim.share_anim_enter_from_scale,
                com.dordevo.share.R.anim.share_anim_exit_from_scale
            )
        }
    }
}
