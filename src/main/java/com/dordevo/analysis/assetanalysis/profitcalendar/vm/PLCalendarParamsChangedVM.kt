/*
 * Holds the profit-and-loss calendar's display parameters (view type, show type, show mode, shown
 * year and month, the checked day, a bubble-tip flag) and publishes each through LiveData. View
 * type, per-view show type and the bubble flag are kept in per-user preferences through the
 * companion. The checked day lives in the companion, so every instance shares it. setShowMode,
 * setViewType, setYearMonth and nextShowType first call setCheckedCalendar(null, …) to drop the
 * selection, which can also move year and month back to the checked day's. A MediatorLiveData
 * merges profit data from sources that callers attach.
 */
package com.dordevo.analysis.assetanalysis.profitcalendar.vm

import analysis.chart.AmountRate
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.dordevo.analysis.assetanalysis.profitcalendar.bean.PLCalendar
import com.dordevo.lib.basekit.utils.SpUtils
import com.draledor.stock.ext.setValueAnyway
import com.draledor.viewmodel.BaseVM
import router.ProviderHub
import java.util.Calendar
import java.util.Date

class PLCalendarParamsChangedVM(application: Application) : BaseVM(application) {

    /**
     * Not persisted; each instance starts in the default mode 0.
     */
    private var showMode = 0
    private var viewType = CalendarSettings.getViewType()
    /**
     * Show type is stored per view type, so the saved view type picks which saved show type to
     * start from.
     */
    private var showType = CalendarSettings.getShowType(CalendarSettings.getViewType())

    private val mutableViewShowMode = MutableLiveData<Int>()
    private val viewShowMode: LiveData<Int> = mutableViewShowMode
    private val mutableShowType = MutableLiveData(showType) // 盈亏展示口径
    private val showTypeLD: LiveData<Int> = mutableShowType

    /**
     * Captured once at construction; getTodayCalendar hands out this same instance.
     */
    private val todayCalendar = Date().toCalendar()

    private var year = todayCalendar.getYear()
    /**
     * month holds getMonth() + 1 wherever today's month is stored, and 12 marks the last month.
     */
    private var month = todayCalendar.getMonth() + 1

    private val mutableYearMonth = MutableLiveData<Pair<Int, Int>>()
    private val yearMonth: LiveData<Pair<Int, Int>> = mutableYearMonth

    private val mutableCheckedCalendar: MutableLiveData<PLCalendar?> =
        MutableLiveData<PLCalendar?>()
    private val checkedCalendarLD: LiveData<PLCalendar?> = mutableCheckedCalendar // 当前选中日期数据


    private val mutableBubbleTipsHadShow = MutableLiveData<Boolean>()
    private val bubbleTipsHadShowLD: LiveData<Boolean> = mutableBubbleTipsHadShow

    /**
     * Its value comes either from setPLData or from callbacks of sources attached with
     * addPLDataSource.
     */
    private val mediatorPLData = MediatorLiveData<Pair<String, AmountRate>?>()
    private val plDataLD: LiveData<Pair<String, AmountRate>?> = mediatorPLData

    // 当前选中的日期对应的数据。
    fun getCheckedCalendarItemLD(): LiveData<PLCalendar?> = checkedCalendarLD
    fun getPLDataLD(): LiveData<Pair<String, AmountRate>?> = plDataLD
    fun getPlBubbleTipsHadShowLD(): LiveData<Boolean> = bubbleTipsHadShowLD
    fun getPlShowTypeChangedLD(): LiveData<Int> = showTypeLD
    fun getViewShowModeChangedLD(): LiveData<Int> = viewShowMode
    fun getYearMonthChangedLD(): LiveData<Pair<Int, Int>> = yearMonth

    fun isViewTypeZero() = viewType == 0
    fun isViewTypeOne() = viewType == 1
    fun isDefaultShowMode(showMode: Int = this.showMode) = showMode == 0

    fun hadBubbleTipsShown() = CalendarSettings.getPrefs().getBoolean("plBubbleTipsHadShow", false)
    fun getTodayCalendar(): Calendar {
        return todayCalendar
    }

    fun setCheckedCalendar(
        item: PLCalendar?,
        saveShowDate: Boolean = true,
        resetShowDate: Boolean = false
    ) {

        // With nothing checked and nothing passed there is nothing to toggle, so only
        // resetShowDate can act, through adjustMonth.
        if (CalendarSettings.getCheckedCalendar() == null && item == null) {
            if (resetShowDate) {
                adjustMonth()
            }
            return
        }

        // Must run before checkedCalendar is overwritten, since the sync compares against the
        // previously checked item.
        if (saveShowDate) {
            syncFromCheckedCalendar(item)
        }

        // selecting the already checked item again clears the selection
        val removeDuplicate = if (CalendarSettings.getCheckedCalendar() == item) null else item
        // This writes the companion field, so the selection is visible to all instances through
        // getCheckedCalendar.
        checkedCalendar = removeDuplicate

        mutableCheckedCalendar.setValueAnyway(removeDuplicate)
    }

    /**
     * When a different item or null replaces a checked one, year and month return to the old
     * item's. When the same item is passed again (a deselect), only month changes: the item's own
     * month in default mode, today's month if the item is in today's year, otherwise 12.
     */
    private fun syncFromCheckedCalendar(item: PLCalendar?) {
        val same = CalendarSettings.getCheckedCalendar() != null &&
                CalendarSettings.getCheckedCalendar() == item
        CalendarSettings.getCheckedCalendar()?.let { checked ->
            val checked = if (same) null else checked
            if (checked != null) {
                year = checked.year
                month = checked.month
            }
        }
        item?.let {
            if (same) {
                month = if (isDefaultShowMode(it.showMode)) {
                    it.month
                } else if (it.isTodayYear()) {
                    it.today.month
                } else {
                    12
                }
            }
        }
    }

    /**
     * With save false the type applies without being persisted. The stored key is per view type,
     * so viewType picks which value is overwritten.
     */
    fun setShowType(showType: Int, viewType: Int, save: Boolean = true) {
        this.showType = showType
        if (save) {
            CalendarSettings.saveShowType(showType, viewType)
        }
        mutableShowType.setValueAnyway(showType)
    }

    fun nextShowType(viewType: Int) {
        setCheckedCalendar(null, saveShowDate = false, resetShowDate = false)
        val currentTypes = viewTypes
        // Example: show type 2 gives index 3, which wraps to entry 0. A show type missing from the
        // list gives indexOf -1, so index 0.
        val index = currentTypes.indexOf(showType) + 1
        val newType = if (index >= currentTypes.size) {
            currentTypes[0]
        } else {
            currentTypes[index]
        }
        setShowType(newType, viewType)
    }

    fun setShowMode(showMode: Int) {
        // With an item checked, this clears it and moves year and month to that item's. With none
        // checked, adjustMonth runs instead.
        setCheckedCalendar(null, saveShowDate = true, resetShowDate = true)
        this.showMode = showMode
        mutableViewShowMode.setValueAnyway(showMode)
    }

    fun setViewType(viewType: Int) {
        // No month reset when nothing is checked. No LiveData is posted and showType is left
        // unchanged.
        setCheckedCalendar(null, saveShowDate = true)
        this.viewType = viewType
        CalendarSettings.saveViewType(viewType)
    }

    fun setYearMonth(year: Int, month: Int) {
        setCheckedCalendar(null, saveShowDate = false)
        val todayYear = todayCalendar.getYear()
        // Example: setYearMonth(1900, -1) gives today's year and month. Other values pass through
        // unchecked.
        this.year = if (year < 1970) todayYear else year
        this.month = if (month == -1) todayCalendar.getMonth() + 1 else month
        mutableYearMonth.setValueAnyway(Pair(this.year, this.month))
    }

    /**
     * A past year shows from December; the current or a later year shows up to today's month.
     */
    private fun adjustMonth(year: Int = this.year) {
        this.month = if (year < todayCalendar.getYear()) {
            12
        } else {
            todayCalendar.getMonth() + 1
        }
    }

    fun setBubbleTipsHadShow(hadShow: Boolean) {
        mutableBubbleTipsHadShow.setValueAnyway(hadShow)
        // Persisting lets hadBubbleTipsShown read the flag from a new instance.
        CalendarSettings.getPrefs().putBoolean("plBubbleTipsHadShow", hadShow)
    }

    fun resetShowType() {
        // Reapplies view type 0's stored show type without writing it back.
        setShowType(CalendarSettings.getShowType(0), 0, false)
    }

    fun <S> addPLDataSource(source: LiveData<S>, onChanged: (S) -> Unit) {
        // Removing first lets a caller attach the same source again with a new callback, which
        // MediatorLiveData.addSource otherwise rejects.
        mediatorPLData.removeSource(source)
        mediatorPLData.addSource(source, onChanged)
    }

    fun <S> removePLDataSource(source: LiveData<S>) {
        mediatorPLData.removeSource(source)
    }

    fun setPLData(data: Pair<String, AmountRate>) {
        mediatorPLData.setValueAnyway(data)
    }

    fun getMonth2() = month

    fun getYear() = year

    fun getShowType() = showType

    fun getShowMode() = showMode

    companion object CalendarSettings {

        /**
         * Sets the cycle order of show types in nextShowType.
         */
        private val viewTypes: List<Int> by lazy { listOf(0, 1, 2) }

        private var checkedCalendar: PLCalendar? = null

        /** A placeholder entry: touching it selects nothing. */
        val emptyCalendar = PLCalendar()
        fun getCheckedCalendar() = checkedCalendar

        /**
         * The file name includes the user provider's hsNo, so every value stored here is per user.
         */
        private fun getPrefs() =
            SpUtils.getByName("AnalysisAssetPLCalendar_${ProviderHub.getUserinfoProvider().hsNo}")

        fun getShowType(viewType: Int) = getPrefs().getInt("plShowType_$viewType", 0)

        fun getViewType() = getPrefs().getInt("plTypeView", 0)

        fun saveShowType(type: Int, viewType: Int) {
            getPrefs().putInt("plShowType_$viewType", type)
        }

        fun saveViewType(type: Int) {
            getPrefs().putInt("plTypeView", type)
        }
    }

}
