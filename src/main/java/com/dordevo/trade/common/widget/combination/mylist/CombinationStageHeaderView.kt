/*
 * Shows one stage header, made of a text label and a status icon. The layout resource is inflated
 * into this LinearLayout, and setInfo fills in the label and icon.
 */
package com.dordevo.trade.common.widget.combination.mylist

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.trade.R
import java.util.Objects

@Instrumented
class CombinationStageHeaderView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr) {
    private val stateIcon: ImageView
    private val stateText: TextView

    init {
        val inflater = LayoutInflater.from(context)
        val layoutId = R.layout.ts_view_cond_combination_stage_header
        // Inflation goes through the monitoring SDK when an inflater is available
        if (!Objects.nonNull(inflater)) {
            inflater.inflate(layoutId, this, true)
        } else {
            XMLParseInstrumentation.inflate(inflater, layoutId, this, true)
        }
        // Both ids must exist in the inflated layout. The results are assigned to non-null
        // properties, so a missing view fails here at construction.
        stateIcon = findViewById(R.id.ivState)
        stateText = findViewById(R.id.tvState)
    }

    fun setInfo(title: String, state: Int) {
        stateText.text = title
        // Only 0, 1, 2 and -1 select a drawable. Any other state leaves the icon's current image
        // in place, so a reused view would keep the icon it showed before.
        when (state) {
            0 -> stateIcon.setImageResource(R.drawable.ts_ic_combination_cond_stage_status_already_trigger_biz)
            1 -> stateIcon.setImageResource(R.drawable.ts_ic_combination_cond_stage_status_waiting_biz)
            2 -> stateIcon.setImageResource(R.drawable.ts_ic_combination_cond_stage_status_inactive_biz)
            -1 -> stateIcon.setImageResource(R.drawable.ts_ic_combination_cond_stage_status_invalid_biz)
        }
    }
}
