/*
 * Declares a multipart POST endpoint that sends a start and end time as form parts and returns the
 * finance calendar wrapped in Rs, delivered as a MainThreadObservable.
 */
package com.dordevo.calendar.net

import com.dordevo.calendar.FinanceCalendarBean
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.config.biz.BizLine
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

@BizLine(5)
interface CalendarNewsApi {


    /**
     * 日历数据接口
     */
    @Multipart
    @POST("/cms/fincalendar/calendar-list-v2")
    fun queryCalendarList(@Part("startTime") startTime: String?, @Part("endTime") endTime: String?): MainThreadObservable<Rs<FinanceCalendarBean?>?>
}
