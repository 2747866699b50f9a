/*
 * Base RecyclerView adapter that turns DTListInfoItem entries into styled DTListInfoItemView rows
 * and passes their taps to listeners. Subclasses supply the binding through createBinding and the
 * row view through getListInfoItemView. A full bind first applies the shared dtListInfo styling,
 * then the item's own texts, icons and flags, then calls convert so the subclass has the last
 * word. Binds that carry payloads skip all of that and go only to the payload convert. Row, icon
 * and switch events are sent to the optional listener fields and are also passed to the tracking
 * helpers.
 */
package com.dordevo.hs_design_token.widget.listinfo

import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.dordevo.hs_design_token.widget.uibase.DTBindingViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

@Instrumented
internal abstract class DTListInfoBaseAdapter<VB : ViewBinding> :
    ListAdapter<DTListInfoItem, DTBindingViewHolder<VB>>(ListInfoDiff()) {

    /**
     * Receives the tapped view and the row's item when the title icon is tapped. The field is read
     * at tap time, so a listener set after rows are bound still takes effect.
     */
    private var titleIconClickListener: ((v: View, item: DTListInfoItem) -> Unit?)? = null
    fun setTitleIconClickListener(l: ((v: View, item: DTListInfoItem) -> Unit?)?) {
        this.titleIconClickListener = l
    }

    /**
     * Runs after onItemClick, so a subclass that changes item state in onItemClick hands this
     * listener the already updated item.
     */
    private var itemClickListener: ((v: View, item: DTListInfoItem) -> Unit?)? = null
    fun setItemClickListener(l: ((v: View, item: DTListInfoItem) -> Unit?)?) {
        this.itemClickListener = l
    }

    private var descIconClickListener: ((v: View, item: DTListInfoItem) -> Unit?)? = null
    fun setDescIconClickListener(l: ((v: View, item: DTListInfoItem) -> Unit?)?) {
        this.descIconClickListener = l
    }

    /**
     * Receives the switch, its new state and the bound item. When this is null, switch changes are
     * only tracked.
     */
    private var switchCheckedChangeListener: ((v: CompoundButton, isChecked: Boolean, item: DTListInfoItem) -> Unit?)? =
        null
    fun setSwitchCheckedChangeListener(l: ((v: CompoundButton, isChecked: Boolean, item: DTListInfoItem) -> Unit?)?) {
        this.switchCheckedChangeListener = l
    }


    /**
     * Hook run on a row tap before itemClickListener. It does nothing here.
     */
    protected open fun onItemClick(
        holder: DTBindingViewHolder<VB>,
        v: View,
        item: DTListInfoItem
    ) {

    }

    /**
     * Runs at the end of every full bind, after all standard setup, so anything set here overrides
     * the base values for that row.
     */
    protected open fun convert(holder: DTBindingViewHolder<VB>, item: DTListInfoItem) {}
    /**
     * Runs instead of the full bind when a bind carries payloads. The list holds every payload
     * merged for that row since its last bind.
     */
    protected open fun convert(
        holder: DTBindingViewHolder<VB>,
        item: DTListInfoItem,
        payloads: MutableList<Any>
    ) {
    }

    abstract fun getListInfoItemView(holder: DTBindingViewHolder<VB>): DTListInfoItemView
    abstract fun createBinding(parent: ViewGroup, viewType: Int): VB

    /**
     * Shared styling for all rows, read on each full bind. Replacing it does not rebind rows
     * already on screen.
     */
    internal var dtListInfo = DTListInfo()
    internal fun setListInfoParams(params: DTListInfo) {
        this.dtListInfo = params
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DTBindingViewHolder<VB> {
        val binding = createBinding(parent, viewType)
        return DTBindingViewHolder(binding).apply {
            // Each holder gets one click listener, set when it is created. The listener looks up
            // the item through the holder's current position, so a recycled holder reports its
            // present item.
            viewBinding.root.setOnClickListener { v ->
                MethodInfo.onClickEventEnter(
                    v,DTListInfoBaseAdapter::class.java)
                // The position is NO_POSITION while a row is being removed or before layout
                // settles. Such taps skip both callbacks but are still tracked.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    val item = currentList[adapterPosition]
                    onItemClick(this, v,item)
                    itemClickListener?.invoke(v, item)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                MethodInfo.onClickEventEnd()
            }
        }
    }


    /**
     * The selected state follows item.isSelected and the enabled state follows isClickable, so a
     * non-clickable item shows as disabled.
     */
    protected open fun setStatusChanged(holder: DTBindingViewHolder<VB>, item: DTListInfoItem) {
        getListInfoItemView(holder).apply {
            isSelected = item.isSelected
            isEnabled = item.isClickable
        }
    }

    override fun onBindViewHolder(
        holder: DTBindingViewHolder<VB>,
        position: Int,
    ) {
        // getOrNull guards against a position past the end of currentList. In that case the row
        // root is hidden instead of bound.
        currentList.getOrNull(position)?.let { item ->
            getListInfoItemView(holder).apply {
                // All shared styling is reapplied on every full bind, not only when the holder is
                // created.
                setListInfoParams(dtListInfo)
                setTitleTypography(dtListInfo.titleDefTypography)
                setTitleTxtColor(
                    dtListInfo.titleNormalTxtColor,
                    dtListInfo.titlePressedTxtColor,
                    dtListInfo.titleSelectedTxtColor,
                    dtListInfo.titleDisabledTxtColor
                )
                setSubTitleTypography(dtListInfo.subTitleDefTypography)
                setSubTitleTxtColor(
                    dtListInfo.subTitleNormalTxtColor,
                    dtListInfo.subTitlePressedTxtColor,
                    dtListInfo.subTitleSelectedTxtColor,
                    dtListInfo.subTitleDisabledTxtColor
                )
                setDescTypography(dtListInfo.descDefTypography)
                setDescTxtColor(
                    dtListInfo.descNormalTxtColor,
                    dtListInfo.descPressedTxtColor,
                    dtListInfo.descSelectedTxtColor,
                    dtListInfo.descDisabledTxtColor
                )
                setSubDescTypography(dtListInfo.subDescDefTypography)
                setSubDescTxtColor(
                    dtListInfo.subDescNormalTxtColor,
                    dtListInfo.subDescPressedTxtColor,
                    dtListInfo.subDescSelectedTxtColor,
                    dtListInfo.subDescDisabledTxtColor
                )

                // Item content comes next. The max-line limits come from dtListInfo, not from the
                // item.
                setTitle(item.title)
                setTitleMaxLines(dtListInfo.titleMaxLines)
                setSubTitle(item.subTitle)
                setSubTitleMaxLines(dtListInfo.subTitleMaxLines)
                setDesc(item.desc)
                setDescMaxLines(dtListInfo.descMaxLines)
                setSubDesc(item.subDesc)
                setSubDescMaxLines(dtListInfo.subDescMaxLines)
                setIconStart(
                    item.titleIcon,
                    dtListInfo.startIconWidth,
                    dtListInfo.startIconHeight,
                )
                // The end icon also takes item.isVisible. A subclass may replace this icon later
                // in convert.
                setIconEnd(
                    item.descIcon,
                    dtListInfo.endIconWidth,
                    dtListInfo.endIconHeight,
                    item.isVisible
                )


                setTitleIcon(item.extraText)
                setDescIcon(item.subDescIcon)
                setBadgeValue(item.extraInfo, item.isCheckable)
                showSwitch(item.isSwitchOn)
                switchChecked(item.isExpanded)
                switchEnabled(item.isEnabled)
                setStatusChanged(holder,item)

                // The icon and switch listeners are set again on every full bind and capture this
                // item, so they report the item most recently bound to the row.
                setTitleIconClickListener { v->
                        MethodInfo.onClickEventEnter(v,DTListInfoBaseAdapter::class.java)
                        titleIconClickListener?.invoke(v, item)
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                        MethodInfo.onClickEventEnd()
                }
                setDescIconClickListener { v->
                    MethodInfo.onClickEventEnter(v,DTListInfoBaseAdapter::class.java)
                    descIconClickListener?.invoke(v, item)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    MethodInfo.onClickEventEnd()
                }
                // Unlike the icon listeners, this one is not bracketed by the enter and end click
                // calls.
                setSwitchCheckedChangeListener { v, isChecked ->
                    switchCheckedChangeListener?.invoke(v, isChecked,item)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }

                setGuidelinePercent(dtListInfo.titleDescPercent)
                setTitleDescGap(dtListInfo.titleDescGap)
            }

            // Called last so that subclass changes win over the standard setup above.
            convert(holder, item)
        } ?: let {
            holder.viewBinding.root.visibility = View.GONE
        }
    }

    override fun onBindViewHolder(
        holder: DTBindingViewHolder<VB>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list means a full rebind, which the super call routes to the
        // two-argument onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // With payloads, only the payload convert runs. Styling and listeners from the last
            // full bind stay as they were.
            currentList.getOrNull(position)?.let { item ->
                convert(holder, item, payloads)
            }
        }

    }

    /**
     * Two items are the same row when their ids match. Their content counts as equal only when all
     * the texts and flags listed below match.
     */
    private class ListInfoDiff : DiffUtil.ItemCallback<DTListInfoItem>() {
        override fun areItemsTheSame(oldItem: DTListInfoItem, newItem: DTListInfoItem): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: DTListInfoItem, newItem: DTListInfoItem): Boolean {
            // Fields not listed here, such as the icons, do not count as content, so changing only
            // them does not rebind the row.
            return oldItem.title == newItem.title && oldItem.subTitle == newItem.subTitle && oldItem.desc == newItem.desc
                    && oldItem.subDesc == newItem.subDesc && oldItem.isSwitchOn == newItem.isSwitchOn && oldItem.isEnabled == newItem.isEnabled
                    && oldItem.isExpanded == newItem.isExpanded && oldItem.isSelected == newItem.isSelected
                    && oldItem.isClickable == newItem.isClickable && oldItem.isCheckable == newItem.isCheckable && oldItem.extraInfo == newItem.extraInfo
                    && oldItem.isShowDivider == newItem.isShowDivider
        }
    }

}
