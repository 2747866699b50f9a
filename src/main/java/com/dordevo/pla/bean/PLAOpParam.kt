/*
 * Holds pricing inputs and a selected date that refreshToday keeps between the market date and
 * expireDate. Set expireDate and useNewYorkDate before calling refreshToday, since it reads both;
 * reset returns every field to its starting value.
 */
package com.dordevo.pla.bean

import com.dordevo.pla.util.DateRangeUtil
import com.draledor.common.domain.IBean
import java.util.Objects

class PLAOpParam: IBean {
    var priceRange = "10"
    var volatility = "0"
    var selectedDate = ""
    var isBuy = true
    var priceType = "ASK"
    //到期日，用于过滤日期选择
    var expireDate = ""
    var today = DateRangeUtil.marketDate(false)

    var calculationTimeMillis = System.currentTimeMillis()
    var useNewYorkDate: Boolean = false

    /**
     * The hash uses only priceRange, volatility and selectedDate.
     */
    override fun hashCode(): Int {
        return Objects.hash(priceRange, volatility, selectedDate)
    }

    fun overDue(): Boolean {
        return DateRangeUtil.daysBetween(expireDate, today) > 0
    }

    fun refreshToday(now: Long = System.currentTimeMillis()) {
        calculationTimeMillis = now
        today = DateRangeUtil.marketDate(useNewYorkDate, now)
        // Dates compare as strings, so this relies on a lexically ordered date format; a blank or
        // past pick moves to today.
        if (selectedDate.isBlank() || selectedDate < today) selectedDate = today
        // Caps the pick at expireDate only when an expiry is set and not already past; otherwise
        // selectedDate stays at today.
        if (expireDate.isNotBlank() && expireDate >= today && selectedDate > expireDate) {
            selectedDate = expireDate
        }
    }

    fun reset() {
        priceRange = "10"
        volatility = "0"
        selectedDate = ""
        expireDate = ""
        isBuy = true
        priceType = "ASK"
        useNewYorkDate = false
        today = DateRangeUtil.marketDate(false)
        calculationTimeMillis = System.currentTimeMillis()
    }

    fun selectFirstDay(): Boolean {
        return selectedDate == today
    }

    fun selectLastDay(): Boolean {
        return selectedDate == expireDate
    }
}
