/*
 * Gives access to the newsletter info and social service interfaces through `ApiFactory`.
 */
package com.dordevo.newsletter.wholeweek

import app.api2.ApiFactory

/**
 * `instance` simply returns this object itself.
 */
object NewsLetterAPI {

    /** Callers reach this object as `NewsLetterAPI.instance`. */
    val instance: NewsLetterAPI get() = this

    fun newsLetterInfoApi(): NewsLetterInfoApi{
        return ApiFactory.create(NewsLetterInfoApi::class.java)
    }

    fun newsLetterSocialApi(): NewsLetterSocialApi{
        return ApiFactory.create(NewsLetterSocialApi::class.java)
    }

}
