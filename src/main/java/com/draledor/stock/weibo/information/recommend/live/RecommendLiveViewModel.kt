/*
 * Holds the live details and a Wi-Fi prompt switch shared by RecommendLiveView and RemindHelper;
 * checkNetWorkType is true only while checking is enabled and the network type is not Wi-Fi.
 */
package com.draledor.stock.weibo.information.recommend.live

import android.content.Context
import androidx.lifecycle.ViewModel
import app.network2.NetworkType
import com.dordevo.platformcomm.platform.bean.LiveDetails
import com.draledor.network.NetworkUtils2

class RecommendLiveViewModel : ViewModel() {
    var liveDetails: LiveDetails? = null
    var networkCheckEnabled = true

    fun checkNetWorkType(context: Context): Boolean {
        return networkCheckEnabled && (NetworkUtils2.getNetworkType(context) != NetworkType.NETWORK_WIFI)
    }
}
