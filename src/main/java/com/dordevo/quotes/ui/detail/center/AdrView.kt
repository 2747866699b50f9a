/*
 * Shows an ADR's price converted to Hong Kong terms, using the figures for the current trading
 * session. It offers two taps: the image opens a dialog with the US-to-HK rate, and the whole view
 * opens the related listing's detail page. The host sets dataType and stockCode and calls setData
 * on each refresh. setData paints the three price texts and re-binds both click handlers. The
 * detail jump reads dataType to choose the US or HK listing and logs the jump with stockCode.
 */
package com.dordevo.quotes.ui.detail.center

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.util.Detail
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.controls.dialog.DialogWidget
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.bean.market.ADRDetailBean
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.utils.TextSizeCache
import com.draledor.common.tools.TextFormatUtils

class AdrView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var adrImage: ImageView
    private var convertPriceView: RiseFallTextView
    private var zdView: RiseFallTextView
    private var zdRateView: RiseFallTextView
    var dataType = 0
    /**
     * Used only in the jump event log.
     */
    var stockCode: String? = null

    val textHelper = TextSizeCache()

    init {
        LayoutInflater.from(context).inflate(R.layout.qt_item_detail_center_adr, this)
        adrImage = findViewById<ImageView>(R.id.adr_image)
        convertPriceView = findViewById<RiseFallTextView>(R.id.adr_convert_price)
        zdView = findViewById<RiseFallTextView>(R.id.adr_zd)
        zdRateView = findViewById<RiseFallTextView>(R.id.adr_zd_rate)
    }

    fun setData(isFromTimer: Boolean, bean: ADRDetailBean) {
        val adrData = bean.adrData
        // The values start from the regular-session adrData, and the converted price shown is
        // exchangePrice, held under the name highAndLowToHkRate. The when below swaps in all three
        // values from a session bean only if that bean is non-null; any mktTmType other than -3,
        // -2, -1 or 9 keeps these.
        var highAndLowToHkRate = adrData.exchangePrice
        var highAndLowToHk = adrData.highAndLowToHk
        var highAndLowLimitedToHk = adrData.highAndLowLimitedToHk
        when (bean.mktTmType) {
            -3 -> {
                //夜盘期
                val overnightAdrData = bean.overnightAdrData
                if (overnightAdrData != null) {
                    highAndLowToHkRate = overnightAdrData!!.exchangePrice
                    highAndLowToHk = overnightAdrData!!.highAndLowToHk
                    highAndLowLimitedToHk = overnightAdrData!!.highAndLowLimitedToHk
                }
            }

            -2 -> {
                //盘后
                val afAdrData = bean.afAdrData
                if (afAdrData != null) {
                    highAndLowToHkRate = afAdrData!!.exchangePrice
                    highAndLowToHk = afAdrData!!.highAndLowToHk
                    highAndLowLimitedToHk = afAdrData!!.highAndLowLimitedToHk
                }
            }

            -1 -> {
                //盘前
                val bfAdrData = bean.bfAdrData
                if (bfAdrData != null) {
                    highAndLowToHkRate = bfAdrData!!.exchangePrice
                    highAndLowToHk = bfAdrData!!.highAndLowToHk
                    highAndLowLimitedToHk = bfAdrData!!.highAndLowLimitedToHk
                }
            }

            // Type 9 reads afAdrData, the same source as -2. So mktTmType 9 with afAdrData null
            // keeps the adrData values.
            9 -> {
                val afAdrData = bean.afAdrData
                if (afAdrData != null) {
                    highAndLowToHkRate = afAdrData!!.exchangePrice
                    highAndLowToHk = afAdrData!!.highAndLowToHk
                    highAndLowLimitedToHk = afAdrData!!.highAndLowLimitedToHk
                }
            }
        }
        // All three views are colored from highAndLowToHk, so the rate view uses the same
        // reference as the change view.
        convertPriceView.text = StringUtils2.orDoubleDash(highAndLowToHkRate)
        convertPriceView.setTextColorByRefer(highAndLowToHk)
        zdView.text = TextFormatUtils.signedOrFallback(highAndLowToHk, null)
        zdView.setTextColorByRefer(highAndLowToHk)
        zdRateView.text = TextFormatUtils.signedIfPositive(StringUtils2.formatPercentFixed(highAndLowLimitedToHk, 2), null)
        zdRateView.setTextColorByRefer(highAndLowToHk)
        // Both handlers are replaced on each setData and capture the regular-session adrData, so
        // the dialog rate and the jump target do not follow mktTmType.
        adrImage.setOnClickListener { showRateDialog(adrData) }
        onMultiClickWithDefaults { jumpToDetail(adrData) }

    }

    private fun showRateDialog(bean: ADRDetailBean.AdrDataBean) {
        // A new dialog is built on each tap, with usTohkRate formatted into its body string.
        val dialogText = ResourceUtils.getFormattedString(R.string.center_advertise_dialog_text, bean.usTohkRate)
        val dialog = DialogWidget(context)
        dialog.addTitledView(
            ResourceUtils.getStringById(R.string.ADR_price), dialogText, false
        )
        // The confirm button only closes this dialog, through dismissDialog.
        dialog.setRightButton(ResourceUtils.getStringById(R.string.confirm)) {
            dismissDialog(
                dialog, it
            )
        }
        dialog.show()
    }

    private fun dismissDialog(dialog: DialogWidget, view: View) {
        dialog.dismiss()
    }

    private fun jumpToDetail(bean: ADRDetailBean.AdrDataBean) {
        val info = StockBaseInfo()
        // On a 10000 page open the US listing, otherwise the 10000 (HK) listing
        val code = if (dataType == 10000) {
            bean.usSecurityCode
        } else {
            bean.hkSecurityCode
        }
        info.stockCode = StringUtils2.orDoubleDash(code)
        info.dataType = if (dataType == 10000) {
            StringUtils2.parseIntOrZero(bean.usDataType)
        } else {
            10000
        }
        // The cast requires a FragmentActivity host; any other context throws ClassCastException
        // before any event is logged.
        Detail.detail2detail(context as FragmentActivity, info, null)

        EventTracker2.logEventArgs(
            " HQ_Details_jumpto",
            "跳转相关标的",
            arrayOf("datatype", "" + dataType),
            arrayOf("code", stockCode),
            arrayOf("para", "ADR")
        )
        EventTracker2.logStart("Tradeelement_evar", "ADR入口")
        EventTracker2.logStart("Collectelement_evar", "ADR入口")
    }

    companion object {
        /**
         * These values equal the names of the adr_zd and adr_zd_rate view ids inflated above.
         */
        const val ADR_ZD = "adr_zd"
        const val ADR_ZDF = "adr_zd_rate"
    }
}
