package com.dordevo.network

import com.dordevo.lib.basekit.utils.SpUtils

/**
 * 返回hstong_network对应的SpUtils
 */
fun sharedPrefs(): SpUtils {
    // All network settings share the "dordevo_network" preferences file.
    return SpUtils.getByName("dordevo_network")
}
