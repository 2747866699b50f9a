/*
 * Shows one option-chain event in a themed dialog. setEvent stores the event, and initView colors
 * the texts for the light or night theme and then fills the icon, title and two label/value pairs
 * from that event. The event is read only in initView, so setEvent must run before the view is
 * built for its contents to appear. initLayoutParams pins the dialog to the bottom at full width
 * in portrait and centers it in landscape.
 */
package com.draledor.stock.ui.market.optionchain.dialog

import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import app.quotes.ThemeMode
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ui.market.optionchain.OptionChainEvent
import com.draledor.stock.ui.market.optionchain.OptionChainEventType
import com.draledor.stock.ui.widget.BaseCenterDialog

@Instrumented
class OptionCorporateActionDialogFragment : BaseCenterDialog() {
    /**
     * Holds the event until initView reads it; while null, the dialog shows only what the layout
     * itself contains.
     */
    private var event: OptionChainEvent? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_option_chain_event_dialog
    }

    override fun initView(mainView: View) {
        super.initView(mainView)
        mainView.setBackgroundResource(
            if (ThemeMode.isLightTheme()) R.drawable.option_chain_event_dialog_bg
            else R.drawable.option_chain_event_dialog_bg_night
        )
        mainView.findViewById<View>(R.id.eventClose).setOnClickListener {
            dismiss()
        }
        val textColor = ResourceUtils.getColor(
            if (ThemeMode.isLightTheme()) R.color.hs_text_primary else R.color.hs_text_primary_night
        )
        listOf(
            R.id.eventTitle,
            R.id.eventFirstLabel,
            R.id.eventFirstValue,
            R.id.eventSecondLabel,
            R.id.eventSecondValue
        ).forEach { id ->
            mainView.findViewById<TextView>(id).setTextColor(textColor)
        }
        // Skipped when no event was set, so the icon and texts keep their layout defaults while
        // still getting the theme color above.
        event?.let { value ->
            mainView.findViewById<ImageView>(R.id.eventIcon).setImageResource(getEventIcon(value.type))
            mainView.findViewById<TextView>(R.id.eventTitle).text = value.title
            mainView.findViewById<TextView>(R.id.eventFirstLabel).text = value.firstLabel
            mainView.findViewById<TextView>(R.id.eventFirstValue).text = value.firstValue
            mainView.findViewById<TextView>(R.id.eventSecondLabel).text = value.secondLabel
            mainView.findViewById<TextView>(R.id.eventSecondValue).text = value.secondValue
        }
    }

    override fun initLayoutParams(lp: WindowManager.LayoutParams, widthPixels: Int, heightPixels: Int) {
        resources.displayMetrics
        // Portrait test is strictly width below height, so a square window takes the centered
        // landscape branch.
        if (widthPixels < heightPixels) {
            lp.gravity = Gravity.BOTTOM
            lp.width = widthPixels
        } else {
            // Landscape: centered, as wide as the screen is tall
            lp.gravity = Gravity.CENTER
            lp.width = heightPixels
        }
    }

    fun setEvent(value: OptionChainEvent?) {
        event = value
    }

    /**
     * The when is used as an expression over the event types, so adding an OptionChainEventType
     * value will not compile until it is mapped to an icon here.
     */
    private fun getEventIcon(type: OptionChainEventType): Int {
        return when (type) {
            OptionChainEventType.DIVIDEND -> R.drawable.option_chain_event_dividend_large
            OptionChainEventType.MERGE_SPLIT -> R.drawable.option_chain_event_merge_split_large
            OptionChainEventType.EARNINGS -> R.drawable.option_chain_event_earn
        }
    }
}
