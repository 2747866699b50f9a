/*
 * Provides a CalendarNewsApi service instance created through ApiFactory.
 */
package com.dordevo.calendar.net

import app.api2.ApiFactory

object CalendarAPI {

    fun calendarNewsApi(): CalendarNewsApi {
        return ApiFactory.create(CalendarNewsApi::class.java)
    }

}
