/*
 * Returns a WarrantApi client by asking ApiFactory on every call.
 */
package com.dordevo.warrant.net

import warrantapi.WarrantApi
import app.api2.ApiFactory

fun warrantApi(): WarrantApi = ApiFactory.create(WarrantApi::class.java)
