/*
 * Shows one corporate schedule entry for a stock: an icon chosen by event category, the entry's
 * text, and a tap target that opens the full schedule list for that stock. setData decides
 * visibility first, and hides the whole view unless the bean has non-blank content and at least
 * one event code. For sub-event code "502", the text also carries a clickable span that opens the
 * quote screen of the changed stock. ClickParentLinkMovement lets taps off that span still reach
 * the parent's click handling. The three child views are looked up once after inflation and reused
 * on every setData call.
 */
package com.dordevo.quotes.ui.detail.center

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.center.bean.ScheduleBean
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.setSpannable
import com.draledor.stock.ext.setVisible
import com.draledor.stock.ui.market.ScrollStockUI
import com.draledor.stock.ui.market.fragment.consult.schedule.CorporateScheduleListFragment
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import java.util.Objects

@Instrumented
class CorporateScheduleView constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : ConstraintLayout(context, attrs, defStyleAttr) {

        /**
         * Child views resolved in init after the layout is inflated; every later use goes through
         * safe calls.
         */
        private var itemRoot: View? = null
        private var typeImage: ImageView? = null
        private var contentText: TextView? = null

        init {
            // inflation goes through the APM instrumentation
            val inflater = LayoutInflater.from(context)
            val layoutId = R.layout.qt_item_detail_center_corporate_schedule
            if (!Objects.nonNull(inflater)) {
                inflater.inflate(layoutId, this)
            } else {
                XMLParseInstrumentation.inflate(inflater, layoutId, this)
            }
            itemRoot=findViewById(R.id.item_root)
            typeImage=findViewById(R.id.iv_type_img)
            contentText=findViewById(R.id.tv_content)
        }

        /**
         * True when the bean exists and carries a parent or a sub event code; setData hides a bean
         * that has neither.
         */
        private fun hasEventCode(data: ScheduleBean?): Boolean {
            data ?: return false
            return data.parentsEventCode != null || data.subEventCode != null
        }

        /**
         * Maps parentsEventCode to an icon, e.g. "300" gives qt_icon_equties; null or any unlisted
         * code, such as a bean with only a sub code, yields 0.
         */
        private fun iconResource(data: ScheduleBean?): Int {
                return when (data?.parentsEventCode) {
                    "100" -> R.drawable.qt_icon_earnings //财报
                    "200" -> R.drawable.qt_icon_diviends //红利
                    "300" -> R.drawable.qt_icon_equties
                    "400" -> R.drawable.qt_icon_actions
                    "500" -> R.drawable.qt_icon_trabsactions //交易
                    else -> 0
                }
            }

        fun setData(data: ScheduleBean?) {
            if (data?.content?.isNotBlank() == true && hasEventCode(data)) {
                setVisible(true)
                // The whole row opens the schedule list for the bean's stock, using its name, code
                // and dataType_2.
                itemRoot?.onMultiClickWithDefaults{
                    CorporateScheduleListFragment.start(context, StockBaseInfo(data.stockName, data.stockCode, data.dataType_2))
                }
                typeImage?.setImageResource(iconResource(data))

                if (TextUtils.equals(data.subEventCode, "502")) {
                    val span = object : ClickableSpan() {
                        @SensorsDataInstrumented
                        override fun onClick(widget: View) {
                            ScrollStockUI.start(context, StockBaseInfo(data.changeStockName, data.changeStockCode, data.changeDataType_2))
                            SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = ResourceUtils.getColor(R.color.hs_link)
                            ds.isUnderlineText = false
                        }
                    }
                    // A zero-width space is appended after the content, which adds a character to
                    // the text without a visible glyph.
                    val ss = SpannableString("${data.content}\u200B")
                    // EXCLUSIVE_EXCLUSIVE keeps the span from growing if text is inserted at its
                    // edges.
                    ss.setSpannable(span, data.changeStockCode, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    contentText?.text = ss
                    contentText?.movementMethod = ClickParentLinkMovement()
                } else {
                    contentText?.text = data.content
                }
            } else {
                setVisible(false)
            }
        }
    }
