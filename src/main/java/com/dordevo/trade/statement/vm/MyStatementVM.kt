/*
 * Holds the statement filter: a yyyyMM start and end month and an exchange type. onFilterDate
 * stores the range and then pushes the pair to observers of onFilterDateLD through setValueAnyway,
 * while setDateRange only stores it without notifying anyone. The Date views of the months are
 * parsed again on each read, and loadData does nothing.
 */
package com.dordevo.trade.statement.vm

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.draledor.stock.ext.parseDate
import com.draledor.stock.ext.setValueAnyway
import com.draledor.viewmodel.InitLoadVM
import java.util.Date

class MyStatementVM(application: Application) : InitLoadVM(application) {
    /**
     * 日期范围 yyyyMM
     */
    var startDate: String? = null
        private set
    var endDate: String? = null
        private set
    private val filterDateLD = MutableLiveData<Pair<String, String>>()
    var exchangeType: String = ""
        set(value) {
            // "A" is stored as the list "v,t"; any other value is stored unchanged.
            field = when (value) {
                "A" -> "v,t"
                else -> value
            }
        }

    /**
     * A read-only view, so outside code can observe the filter but only onFilterDate can publish
     * it.
     */
    val onFilterDateLD = filterDateLD as LiveData<Pair<String, String>>

    val startDateAsDate: Date?
        get() = startDate.parseDate("yyyyMM")
    val endDateAsDate: Date?
        get() = endDate.parseDate("yyyyMM")

    override fun loadData() {
    }

    /**
     * 获取筛选日期 起始和终止
     */
    fun onFilterDate(from: String, to: String) {
        setDateRange(from, to)
        // The range is stored before observers are notified, so an observer that reads startDate
        // or endDate sees the new values.
        filterDateLD.setValueAnyway(Pair(from, to))
    }

    fun setDateRange(startDate: String?, endDate: String?) {
        this.startDate = startDate
        this.endDate = endDate
    }
}
