/*
 * Extends InitLoadVM with abstract refresh and load-more hooks.
 */
package com.draledor.viewmodel

import android.app.Application

@Deprecated(message = "使用LoadDataVM代替")
abstract class PullLoadVM(application: Application) : InitLoadVM(application) {

    abstract fun onRefresh()

    abstract fun onLoadMore()

}
