/*
 * Returns a PLAApi client built by ApiFactory.create from the interface class.
 */
package com.dordevo.pla.net

import app.api2.ApiFactory

/**
 * @return PlaApi接口实例
 */
fun plaApi(): PLAApi {
    return ApiFactory.create(PLAApi::class.java)
}
