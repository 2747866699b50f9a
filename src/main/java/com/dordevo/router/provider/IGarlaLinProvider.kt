/*
 * Starts a GarlaLin list by dataType, or a capital exchange tab set up from a required Bundle.
 */
package com.dordevo.router.provider

import android.content.Context
import android.os.Bundle

interface IGarlaLinProvider : IModuleProvider {

    fun startGarlaLinList(context: Context?, dataType: Int)

    fun startCapitalExchangeTab(context: Context?, bundle: Bundle)
}
