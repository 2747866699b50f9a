/*
 * Serves as a deprecated base ViewModel for screens that load data on start. Subclasses implement
 * loadData and publish progress as LoadStatus values through loadStatusLiveData. LoadStatus is a
 * plain holder, and its secondary constructors fill each omitted option with false or null.
 */
package com.draledor.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData

@Deprecated(message = "使用LoadDataVM代替")
abstract class InitLoadVM(application: Application) : BaseVM(application) {

    abstract fun loadData()

    /**
     * 加载状态，包含状态码、加载样式和错误信息
     */
    class LoadStatus(
        val status: Int,
        val defaultLoadViewIsDialog: Boolean = false,
        /**是否支持首页的样式，占满屏幕*/
        val defaultMixtureLoadView: Boolean = false,
        val errorCode: String? = null,
        val errorMsg: String? = null
    ) {
        constructor(status: Int) : this(status, false, false, null, null)

        constructor(status: Int, defaultLoadViewIsDialog: Boolean) :
                this(status, defaultLoadViewIsDialog, false, null, null)

        // For example, LoadStatus(s, "code", "msg") yields defaultLoadViewIsDialog = false and
        // defaultMixtureLoadView = false, carrying only the error fields.
        constructor(status: Int, errorCode: String?, errorMsg: String?) :
                this(status, false, false, errorCode, errorMsg)

        // Even with every other option given, this form keeps defaultMixtureLoadView false; only
        // the primary constructor can set it.
        constructor(
            status: Int,
            defaultLoadViewIsDialog: Boolean,
            errorCode: String?,
            errorMsg: String?
        ) : this(status, defaultLoadViewIsDialog, false, errorCode, errorMsg)
    }

    /**
     * 加载状态
     */
    val loadStatusLiveData = MutableLiveData<LoadStatus>()

}
