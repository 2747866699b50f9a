/*
 * Renders a shareable card for an IPO subscription record inside the share template, showing the
 * stock, its lot count and the amount with its currency. The companion launchers set
 * applyShareType on the bean, bundle it with a sensor type and open SharePageActivity. parseArgs
 * reads both values back before the template asks for the content view, which inflates the binding
 * and fills it according to applyShareType. The sensor type also decides which statistics bean is
 * reported for share clicks.
 */
package com.dordevo.ipo.share

import android.content.Context
import android.os.Bundle
import android.widget.TextView

import com.dordevo.ipos.R
import com.dordevo.share_business.template.bean.AppShareClickStatisticsBean
import com.dordevo.share_business.template.three.SharePageHelper
import com.dordevo.share_business.template.three.ShareTemplateThreeFragment
import com.dordevo.share_business.widget.CommonAccountShareView
import com.draledor.activity.BaseActivity
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.bean.trans.IPOApplyBean
import com.draledor.stock.tool.MarketIconMapper
import com.draledor.stock.ui.share.base.SharePageActivity
import com.draledor.stock.weibo.bean.SharePageData

import ui.binding.QtIpoApplayShareBinding

class IPOApplySharePageFragment : ShareTemplateThreeFragment() {
    /**
     * Derived in parseArgs from dataType. It decides whether the type is forced to 1 and whether
     * type 1 shows USD.
     */
    private var isHkdMarket: Boolean = true
    private lateinit var ipoApplyBean: IPOApplyBean
    /**
     * An empty value means no statistics bean is reported.
     */
    private var sensorType: String = ""


    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // A missing bean, including one the launchers put as null, falls back to a default
        // IPOApplyBean, so binding never sees a null bean.
        ipoApplyBean = args.getParcelable<IPOApplyBean>("IPO_APPLY_BEAN") ?: IPOApplyBean()
        isHkdMarket = StockCodeUtils.isHkSymbol(ipoApplyBean.dataType)
        sensorType = args.getString("IPO_SENSOR_TYPE") ?: ""

        // Outside Hong Kong the type is forced to 1 whatever the launcher set. A non-HK record
        // opened through startOpenSale therefore shows applyAmount in USD instead of the lot line.
        if (!isHkdMarket) {
            ipoApplyBean.applyShareType = 1
        }

        // The arguments are always accepted.
        return true
    }

    private fun createContentBinding(): QtIpoApplayShareBinding {
        // A fresh binding is inflated on every call, so each content view gets its own views.
        val binding = QtIpoApplayShareBinding.inflate(layoutInflater)

        bindContent(binding, ipoApplyBean.applyShareType)

        return binding
    }

    private fun bindContent(binding: QtIpoApplayShareBinding, applyShareType: Int) {
        binding.iconIv.setImageResource(
            MarketIconMapper.getIconByCode(
                ipoApplyBean.securityCode,
                TextFormatUtils.parseIntOrZero(ipoApplyBean.dataType)
            )
        )
        binding.nameTv.text = ipoApplyBean.securityName
        binding.codeTv.text = "(${ipoApplyBean.securityCode})"
        binding.ipoType.text = ResourceUtils.getStringById(R.string.ipo_label)

        val stockLot: TextView = binding.stockLot
        val applyMoney: TextView = binding.applyMoney
        val applyMoneyUnit: TextView = binding.applyMoneyUnit
        var fullRatioStr = ""
        var applyMoneyStr = ""
        var applyMoneyUnitStr = "HKD"

        // Type 0 fills the lot line and shows stockAmount. Type 1 and every other type show
        // applyAmount and leave stockLot as laid out. Only type 1 outside Hong Kong switches the
        // unit to USD; every other case keeps HKD.
        when (applyShareType) {
            0 -> {
                fullRatioStr = TextFormatUtils.formatGroupedNumber(ipoApplyBean.applyAmount)
                // The grouped applyAmount is joined through the unit_format pattern with the lots
                // word whose plural form fits applyLot. For example, applyLot 3 selects the plural
                // form used for three.
                fullRatioStr = String.format(
                    getString(R.string.unit_format),
                    fullRatioStr,
                    resources.getQuantityString(
                        R.plurals.lots,
                        ipoApplyBean.applyLot,
                        ipoApplyBean.applyLot
                    )
                )
                stockLot.text = fullRatioStr
                applyMoneyStr = TextFormatUtils.format2Amount(ipoApplyBean.stockAmount)
            }

            1 -> {
                applyMoneyStr = TextFormatUtils.format2Amount(ipoApplyBean.applyAmount)
                if (!isHkdMarket){
                    applyMoneyUnitStr = "USD"
                }
            }

            else -> {
                applyMoneyStr = TextFormatUtils.format2Amount(ipoApplyBean.applyAmount)
            }

        }

        applyMoney.text = applyMoneyStr
        applyMoneyUnit.text = applyMoneyUnitStr
    }

    override fun getCopyWriterType(): String {
        return "ipo_subscribe"
    }

    /**
     * The template calls this with the current share type. The copywriter text for that type and
     * the fixed invite channel go into the account share view, which wraps the freshly inflated
     * content.
     */
    override fun getContentView(currentShareType: Int): CommonAccountShareView {
        val contentExBinding = createContentBinding()

        return CommonAccountShareView(activity).also {
            it.setShareData(
                getCopyWriter(currentShareType), getInviteChannelID()
            )
            it.setContentView(contentExBinding.root)
        }
    }

    override fun getPageData(): List<SharePageData> {
        return mutableListOf(SharePageHelper.shareBalance())
    }

    override fun getStatisticsBean(): AppShareClickStatisticsBean? {
        // Maps the sensor type to a statistics label. ipo_apply and internal_apply share one
        // label, internal_hit has its own, and any other value gets an empty label.
        val eventCode = when (this.sensorType) {
            "ipo_apply" -> "认购记录-认购中"
            "internal_hit" -> "认购记录-中签"
            "internal_apply" -> "认购记录-认购中"
            else -> ""
        }

        // Only an empty sensor type suppresses the bean. An unknown non-empty type still reports a
        // bean, with an empty label.
        return if (this.sensorType.isEmpty()) {
            null
        } else {
            AppShareClickStatisticsBean(
                appShareContent = eventCode,
            )
        }
    }

    protected fun getInviteChannelID(): String {
        return "SUBSCRIPTION_UNDER"
    }

    companion object {

        fun start(context: Context?, ipoApplyBean: IPOApplyBean?, sensorType: String) {
            val bundle = Bundle().apply {
                putParcelable(
                    "IPO_APPLY_BEAN", ipoApplyBean
                )
                putString(
                    "IPO_SENSOR_TYPE", sensorType
                )
            }
            // A null context stops here, after the bundle is built, and nothing is launched.
            if (context == null) {
                return
            }
            // The transition is applied after start and casts the context to BaseActivity, so
            // callers must pass a BaseActivity or the cast throws.
            SharePageActivity.Builder()
                .setBundle(bundle)
                .setTitleBar(false)
                .setTargetClass(IPOApplySharePageFragment::class.java)
                .start(context)
            (context as BaseActivity).overridePendingTransition(
                com.dordevo.share.R.anim.share_anim_enter_from_scale,
                com.dordevo.share.R.anim.share_anim_exit_from_scale
            )
        }

        fun startOpenSale(context: Context?, ipoApplyBean: IPOApplyBean?, sensorType: String) {
            // apply mutates the caller's bean in place, so its applyShareType stays 0 after this
            // call. A null bean is passed on as null and later replaced by a default bean.
            start(context, ipoApplyBean?.apply {
                this.applyShareType = 0
            }, sensorType)
        }

        fun startInternalShare(context: Context?, ipoApplyBean: IPOApplyBean?, sensorType: String) {
            // Type 1 shows the applied amount, in USD outside Hong Kong.
            start(context, ipoApplyBean?.apply {
                this.applyShareType = 1
            }, sensorType)
        }

        fun startInternalShotShare(context: Context?, ipoApplyBean: IPOApplyBean?, sensorType: String) {
            // Type 2 falls to the else branch: the applied amount in HKD, with no lot line filled.
            start(context, ipoApplyBean?.apply {
                this.applyShareType = 2
            }, sensorType)
        }

    }
}
