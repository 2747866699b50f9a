package com.dordevo.headlines.net

import app.api2.ApiFactory

object HeadlinesAPI {

    /** Callers reach this object as `HeadlinesAPI.instance`. */
    val instance: HeadlinesAPI get() = this

    /**
     * This asks ApiFactory on every call; nothing is cached in this object.
     */
    fun headlinesNewsApi(): HeadLinesNewsApi = ApiFactory.getApi(HeadLinesNewsApi::class.java)
}
