package com.dordevo.news.net

import app.api2.ApiFactory

object API {

    /** Callers reach this object as `API.instance`. */
    val instance: API get() = this

     /**
      * Returns the NewsApi implementation that ApiFactory builds for this Retrofit interface.
      */
     fun newsApi(): NewsApi = ApiFactory.getApi(NewsApi::class.java)

}
