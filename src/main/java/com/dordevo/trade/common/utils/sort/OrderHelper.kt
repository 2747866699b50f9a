/*
 * Links tagged sort headers to sort callbacks and can persist the chosen sort. Each BaseOrderGroup
 * holds a tag, a three-state direction (true descending, false ascending, null none) and a
 * callback. A click on a tagged view cycles the direction of the matching group, runs its sort and
 * saves its tag and direction. Every other group is reset to none without running its sort. With a
 * non-blank saveKey, the constructor reads the saved tag and direction from PreferenceStore and
 * reapplies them through setInit.
 */
package com.dordevo.trade.common.utils.sort

import android.view.View
import android.widget.ImageView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.trade.R
import com.draledor.controls.text.OrderIconTextView

@Instrumented
class OrderHelper(
    orderContainer: View,
    sortTags: List<BaseOrderGroup>,
    private val saveKey: String = "",
) : View.OnClickListener {
    private val groups: List<BaseOrderGroup> = sortTags
    /**
     * The store is fetched only on first use, so a blank saveKey never touches it.
     */
    private val prefsLazy = lazy { obtainPrefs() }
    private val prefs: PreferenceStore
        get() = prefsLazy.value

    /**
     * Keys are prefixed with saveKey, so helpers with different keys keep separate states.
     */
    private val sortByKey: String
        get() = "${saveKey}_key_sort_by"

    private val sortDescKey: String
        get() = "${saveKey}_key_sort_desc"

    init {
        // Every group's tag must match a view inside orderContainer; a missing view makes this
        // call throw.
        sortTags.forEach { orderContainer.findViewWithTag<View>(it.sortTag).setOnClickListener(this) }
        restoreSortState()
    }

    private fun restoreSortState() {
        if (saveKey.isBlank()) {
            return
        }
        val sortBy = prefs.getString(sortByKey)
        // Decodes the stored int as saveSortState writes it: 0 means none, 1 descending, 2 (or any
        // other value) ascending.
        val desc = when (prefs.getInt(sortDescKey, 0)) {
            0 -> null
            1 -> true
            else -> false
        }
        // A tag that matches no group leaves every group at none.
        setInit(sortBy!!, desc)
    }

    private fun obtainPrefs(): PreferenceStore {
        return PreferenceStore.getDefault()
    }

    private fun saveSortState(key: String, sortTag: String, isDesc: Boolean?) {
        if (key.isBlank()) {
            return
        }
        prefs.putString2(sortByKey, sortTag)
        prefs.putInt2(
            sortDescKey,
            when (isDesc) {
                true -> 1
                false -> 2
                else -> 0
            }
        )
    }

    override fun onClick(v: View?) {
        // The clicked view is identified by the string form of its tag, compared with each group's
        // sortTag.
        v?.let {
            groups.forEach { group ->
                if (group.sortTag == v.tag.toString()) {
                    // The direction is cycled first, so both the sort callback and the saved state
                    // get the new direction.
                    group.cycleOrder()
                    group.invokeSort()
                    saveSortState(saveKey, group.sortTag, group.desc)
                } else {
                    // Other groups only show the none icon; their sort callbacks are not invoked.
                    group.clearOrder()
                }
            }
        }
    }

    /**
     * Applies a direction to the first group with a matching tag, leaves the other groups
     * untouched and saves nothing.
     */
    fun setInit(sortTag: String, isDesc: Boolean?) {
        groups.forEach { group ->
            if (group.sortTag == sortTag) {
                group.setInitOrder(isDesc)
                group.invokeSort()
                // Non-local return from the inline forEach, so setInit exits after the first
                // match.
                return
            }
        }
    }

    abstract class BaseOrderGroup(
        val sortTag: String,
        private val supportNullDescend: Boolean,
        private val sort: (isDesc: Boolean?) -> Unit,
    ) {
        /**
         * Changed only through setOrder, which keeps the icon in step with the value.
         */
        var desc: Boolean? = null
            private set
        private val descendingIconRes = R.drawable.cc_order_descending
        private val ascendingIconRes = R.drawable.cc_order_ascending
        private val noneIconRes = R.drawable.c_order_non

        /**
         * Example: with supportNullDescend set, null goes to true, then false, then null; without
         * it, the cycle runs null, true, false, true, and none returns only through clearOrder.
         */
        fun cycleOrder() {
            setOrder(
                when (desc) {
                    true -> false
                    false -> if (supportNullDescend) null else true
                    null -> true
                }
            )
        }

        fun invokeSort() {
            sort.invoke(desc)
        }

        fun getAscendingIconRes(): Int {
            return ascendingIconRes
        }

        fun getDescendingIconRes(): Int {
            return descendingIconRes
        }

        fun getNoneIconRes(): Int {
            return noneIconRes
        }

        fun clearOrder() {
            setOrder(null)
        }

        fun setOrder(isDesc: Boolean?) {
            desc = isDesc
            updateIcon(isDesc)
        }

        fun setInitOrder(isDesc: Boolean?) {
            setOrder(isDesc)
        }

        abstract fun updateIcon(isDesc: Boolean?)
    }

    class OrderGroup(
        sortTag: String,
        supportNullDescend: Boolean,
        private val sortImgView: ImageView,
        sort: (isDesc: Boolean?) -> Unit,
    ) : BaseOrderGroup(sortTag, supportNullDescend, sort) {

        /**
         * Each group starts at none with the matching icon before any state is restored.
         */
        init {
            setOrder(null)
        }

        override fun updateIcon(isDesc: Boolean?) {
            when (isDesc) {
                // A true direction shows the descending icon and false the ascending one, matching
                // the meaning of desc.
                true -> sortImgView.setImageResource(getDescendingIconRes())
                false -> sortImgView.setImageResource(getAscendingIconRes())
                null -> sortImgView.setImageResource(getNoneIconRes())
            }
        }
    }

    class OrderGroupTwo(
        sortTag: String,
        supportNullDescend: Boolean,
        private val orderIconTextView: OrderIconTextView,
        sort: (isDesc: Boolean?) -> Unit,
    ) : BaseOrderGroup(sortTag, supportNullDescend, sort) {

        init {
            setOrder(null)
        }

        /**
         * Hands the three-state direction straight to the text view, which draws its own icon.
         */
        override fun updateIcon(isDesc: Boolean?) {
            when (isDesc) {
                true -> orderIconTextView.setOrderType(true)
                false -> orderIconTextView.setOrderType(false)
                null -> orderIconTextView.setOrderType(null)
            }
        }
    }
}
