package com.dordevo.headlines.net

import app.api2.ApiFactory

object HeadlinesAPI {

    /**
     * This asks ApiFactory on every call; nothing is cached in this object.
     */
    fun headlinesNewsApi(): HeadLinesNewsApi = ApiFactory.getApi(HeadLinesNewsApi::class.java)
}
