/*
 * Each read of loginApi calls ApiFactory again instead of storing an instance.
 */
package com.dordevo.login.api

import app.api2.ApiFactory

object UserinfoAPI {
    val loginApi: LoginApi
        get() = ApiFactory.getApi(LoginApi::class.java)
}
