/*
 * Shows one related security as a row with its name, last price, change and change percent.
 * Tapping the row opens that security's quotes detail and logs a tracking event. setData stores
 * the code, name and dataType the tap uses before it checks status. Status "1" or "4" shows dashes
 * in a fixed color; any other status shows formatted values colored from highAndLow.
 */
package com.dordevo.quotes.ui.detail.center

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.lib.basekit.utils.ResUtils
import com.dordevo.lib.basekit.utils.onMultiClick
import com.dordevo.quotes.R
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.bean.StockEntity
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.tool.EventTracker2
import router.ProviderHub
import com.draledor.common.tools.TextFormatUtils

@Instrumented
class RelativeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var nameView: TextView
    private var lastPriceView: TextView
    private var changeView: TextView
    private var changePercentView: TextView
    /**
     * Copied from the last accepted bean and read only by the tap handler; they stay null, null
     * and 0 until then.
     */
    private var stockName: String? = null
    private var stockCode: String? = null
    private var dataType = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.single_relative_item, this)
        nameView = findViewById(R.id.name)
        lastPriceView = findViewById(R.id.last)
        changeView = findViewById(R.id.zd)
        changePercentView = findViewById(R.id.zdf)

        // A tap before any accepted setData still opens detail, with a null code and name and
        // dataType 0.
        this.onMultiClick()
        {
            val stockEntity = StockBaseInfo().apply {
                stockCode = this@RelativeView.stockCode
                stockName = this@RelativeView.stockName
                this.dataType = this@RelativeView.dataType
            }
            ProviderHub.openQuotesDetail(context, stockEntity)
            // The code argument falls back to an empty string when stockCode is null.
            EventTracker2.logEventArgs(
                " HQ_Details_jumpto", "跳转相关标的",
                arrayOf("datatype", "" + this@RelativeView.dataType),
                arrayOf("code", this@RelativeView.stockCode?:""),
                arrayOf("para", "stock")
            )
        }
    }

    fun setData(bean: StockEntity?) {

        bean ?: return

        // A null bean or a blank name returns before any field changes, so the previous row
        // content stays.
        if (bean.name.isNullOrBlank()) return

        // These are stored before the status checks, so the tap still works when the row shows
        // dashes.
        stockName = bean.getName();
        stockCode = bean.getSecurityCode();
        dataType = bean.getDataType();

        nameView.text = stockName;

        // A blank status is written back as "0" on the caller's bean, which routes it to the
        // normal value path.
        if (StringUtils2.isBlank(bean.status)) {
            bean.status = "0";
        }
        // Statuses "1" and "4" both show dashes and differ only in color; the return skips the
        // value binding below.
        if (bean.status == "1") {
            lastPriceView.text = "-";
            changeView.text = "-";
            changePercentView.text = "-";
            lastPriceView.setTextColor(ResUtils.getColor(R.color.hszq_text_tp));
            changeView.setTextColor(ResUtils.getColor(R.color.hszq_text_tp));
            changePercentView.setTextColor(ResUtils.getColor(R.color.hszq_text_tp));
            return;
        } else if (bean.status == "4") {
            lastPriceView.text = "-";
            changeView.text = "-";
            changePercentView.text = "-";
            lastPriceView.setTextColor(ResUtils.getColor(R.color.hszq_text_ts));
            changeView.setTextColor(ResUtils.getColor(R.color.hszq_text_ts));
            changePercentView.setTextColor(ResUtils.getColor(R.color.hszq_text_ts));
            return;
        }
        lastPriceView.text = bean.getLastPrice();
        // An empty fallback is passed, so a missing change value does not fall back to a dash.
        changeView.text = TextFormatUtils.signedOrFallback(bean.highAndLow, "");
        // The percent is formatted to two decimals first; signedIfPositive then adds the sign,
        // with an empty fallback.
        changePercentView.text =
            TextFormatUtils.signedIfPositive(
                StringUtils2.formatPercentFixed(
                    bean.highAndLowLimited,
                    2
                ), "")

        // All three values take the color ColorUtils2 derives from highAndLow, so the percent
        // color always matches the change color.
        lastPriceView.setTextColor(
            ColorUtils2.getTextColor(
                getContext(),
                bean.highAndLow
            )
        );
        changeView.setTextColor(
            ColorUtils2.getTextColor(
                getContext(),
                bean.highAndLow
            )
        );
        changePercentView.setTextColor(
            ColorUtils2.getTextColor(
                getContext(),
                bean.highAndLow
            )
        );
    }
}
