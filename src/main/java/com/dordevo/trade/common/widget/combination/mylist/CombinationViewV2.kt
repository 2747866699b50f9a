/*
 * Builds a row of stage headers above columns of sub-condition rows, one header and one column per
 * group entity. generate empties both containers first, so each call replaces the previous
 * content. An empty collection leaves both containers empty.
 */
package com.dordevo.trade.common.widget.combination.mylist

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.trade.R
import java.util.Objects

@Instrumented
class CombinationViewV2 @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {
    private val stageHeaders: LinearLayout
    private val conditionList: LinearLayout

    init {
        val inflater = LayoutInflater.from(context)
        val layoutId = R.layout.ts_view_cond_combination_v2
        // Inflation goes through the monitoring SDK when an inflater is available
        if (!Objects.nonNull(inflater)) {
            inflater.inflate(layoutId, this, true)
        } else {
            XMLParseInstrumentation.inflate(inflater, layoutId, this, true)
        }
        stageHeaders = findViewById(R.id.llStageHeaders)
        conditionList = findViewById(R.id.llConditionList)
    }

    fun generate(items: Collection<CombinationItemGroupEntity>, width: Int) {
        stageHeaders.removeAllViews()
        conditionList.removeAllViews()

        val collection = items.takeIf { it.isNotEmpty() } ?: return
        conditionList.orientation = LinearLayout.HORIZONTAL
        collection.forEach {
            val item = CombinationStageHeaderView(context)
            item.setInfo(it.title, it.state)
            // With zero width and weight 1, every header gets an equal share of the row, e.g. four
            // groups each take a quarter.
            val headerParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
            stageHeaders.addView(item, headerParams)
        }

        collection.forEach {
            val verticalLayout = LinearLayout(context)
            verticalLayout.orientation = LinearLayout.VERTICAL
            val subConditions = it.array
            subConditions.forEachIndexed { index, _ ->
                val subCondItem = CombinationItemViewV2(context)
                // Each row receives its own index together with the whole sub-condition list and
                // the group's isOr flag, not a single element.
                subCondItem.setViewInfo(index, subConditions, it.isOr)
                verticalLayout.addView(subCondItem)
            }
            // Columns use the same zero width and weight as the headers. With equally wide
            // containers, each column therefore lines up under its header.
            val params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
            conditionList.addView(verticalLayout, params)
        }
    }
}
