/*
 * Declares a screenshot utility class whose one method takes a Boolean result callback.
 */
package com.draledor.stock.weibo.utils

import callback.ResultCallback

class ScreenShotUtil {

    public fun screenShotCallback(callback: ResultCallback<Boolean?>) {
        // 暂无实现，callback 不会被回调
    }
}
