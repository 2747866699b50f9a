/*
 * Controls whether a stock header is expanded or collapsed. Clicking an arrow ImageView shows or
 * hides a label and a scrolling row list. setup stores the views and works out the starting state;
 * each click then flips that state. Both paths redraw the views and notify the ExpandCallback, and
 * clicks also save and report the new state. The listener hears the state that setup sets only if
 * setStateListener was called before setup.
 */
package ui.expandable

import android.view.View
import android.widget.ImageView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.hs.quotes.detail.R
import com.dordevo.common.utils.PreferenceStore
import com.draledor.controls.text.CustomTextView
import com.draledor.stock.ui.widget.scroll.ScrollItemRecyclerView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import expansion.ExpandCallback

@Instrumented
class ExpandableStockHeader : View.OnClickListener {

    private var ivExpand: ImageView? = null
    private var tvLeft: CustomTextView? = null
    private var itemHeader: ScrollItemRecyclerView? = null
    private var stateListener: ExpandCallback? = null
    private var isShownInTrade: Boolean = false
    private var eventTracer: ((Boolean) -> Unit)? = null
    /**
     * This is the only source for the arrow icon and for view visibility; setup always overwrites
     * this initial true.
     */
    private var expanded: Boolean = true

    private fun bindExpandClick() {
        ivExpand?.setOnClickListener(this)
    }

    /**
     * Picks one of four arrows from the state and trade mode; for example, collapsed in trade mode
     * gives icon_arrow_down_bg. GONE, not INVISIBLE, is used so the hidden views also give up
     * their layout space.
     */
    private fun updateExpandViews() {
        ivExpand?.setImageResource(
            if (expanded) {
                if (isShownInTrade) R.drawable.icon_arrow_up_bg
                else R.drawable.icon_arrow_up
            } else {
                if (isShownInTrade) R.drawable.icon_arrow_down_bg
                else R.drawable.icon_arrow_down
            }
        )
        if (expanded) {
            tvLeft?.visibility = View.VISIBLE
            itemHeader?.visibility = View.VISIBLE
        } else {
            tvLeft?.visibility = View.GONE
            itemHeader?.visibility = View.GONE
        }
    }

    fun setup(
        ivExpand: ImageView?,
        tvLeft: CustomTextView?,
        itemHeader: ScrollItemRecyclerView?,
        isShownInTrade: Boolean,
        eventTracer: ((Boolean) -> Unit)?
    ) {
        this.ivExpand = ivExpand
        this.tvLeft = tvLeft
        this.itemHeader = itemHeader
        this.eventTracer = eventTracer
        this.isShownInTrade = isShownInTrade

        // setOnClickListener replaces any listener already attached to ivExpand with this object.
        bindExpandClick()
        // In trade mode the header always starts collapsed. Otherwise it uses the last saved
        // choice from the "expand" store, and starts expanded when nothing is saved.
        expanded = if (isShownInTrade) {
            false
        } else {
            PreferenceStore.getByName("expand")
                .getBoolean("is_expand", true)
        }
        updateExpandViews()

        stateListener?.onExpandChanged(expanded)
    }

    fun setStateListener(listener: ExpandCallback?) {
        this.stateListener = listener
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // The enter and end tracking calls wrap the whole handler, so they also run for clicks
        // whose id does not match.
        MethodInfo.onClickEventEnter(v, ExpandableStockHeader::class.java)
        when (v?.id) {
            // Order matters here: the views and listener update first, and the choice is saved
            // only outside trade mode, so toggling in trade mode never changes the stored default.
            R.id.iv_qt_option_compose_expand -> {
                expanded = !expanded
                updateExpandViews()
                stateListener?.onExpandChanged(expanded)
                if (!isShownInTrade) {
                    PreferenceStore.getByName("expand")
                        .putBoolean2("is_expand", expanded)
                }

                // Receives the new state, for example true right after the header expands.
                eventTracer?.invoke(expanded)
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        MethodInfo.onClickEventEnd()
    }

    companion object
}
