/*
 * Turns the subscribe, failure and result stages of an Rx call into LoadStatus values posted to an
 * optional LiveData, with loadType choosing the code family for each stage. Each override runs the
 * parent handler first and then posts; onSubscribe calls the abstract onStart between the two.
 * Subclasses set noData, noMoreData and ignoreNullStatus to shape the statuses that follow a
 * result. A null LiveData, as the no-argument constructor leaves, makes every post a no-op.
 */
package com.draledor.network.rx

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.draledor.viewmodel.InitLoadVM.LoadStatus
import io.reactivex.disposables.Disposable

abstract class HttpLoadStatusObserver<T> @JvmOverloads constructor(
    private var loadStatusLiveData: MutableLiveData<LoadStatus>?,
    private var loadType: Int,
    private var defaultLoadViewIsDialog: Boolean = false,
    private var mixtureDefaultLoadView: Boolean = false
) : ResultObserver<T>() {

    constructor() : this(null, 0)

    private var noMoreData: Boolean = false //没有更多
    private var noData: Boolean = false //没有数据

    /**
     * Returns silently without a LiveData. Otherwise it sets the value synchronously on the main
     * thread and uses postValue elsewhere, where back-to-back posts may coalesce to the last
     * value.
     */
    private fun postLoadStatus(status: LoadStatus) {
        if (loadStatusLiveData == null) {
            return
        } else {
            if (Looper.getMainLooper().thread == Thread.currentThread()) {
                loadStatusLiveData!!.value = status
            } else {
                loadStatusLiveData!!.postValue(status)
            }
        }
    }

    /**
     * loadType 0 posts -3 without details; 1, 2 and 3 post 3, 7 and 10 with the error code and
     * message; other values post nothing.
     */
    private fun dispatchFailedStatus(errorCode: String?, errorMsg: String?) {
        if (loadStatusLiveData == null) {
            return
        }
        when (loadType) {
            0 -> {
                postLoadStatus(LoadStatus(-3))
            }

            1 -> {
                postLoadStatus(
                    LoadStatus(
                        3,
                        defaultLoadViewIsDialog,
                        mixtureDefaultLoadView,
                        errorCode,
                        errorMsg
                    )
                )
            }

            2 -> {
                postLoadStatus(LoadStatus(7, errorCode, errorMsg))
            }

            3 -> {
                postLoadStatus(LoadStatus(10, errorCode, errorMsg))
            }

        }
    }

    /**
     * Defaults to true, so for loadType 0 the result path stops after -2 unless a subclass calls
     * setIgnoreNullStatus(false).
     */
    private var ignoreNullStatus = true

    protected fun setIgnoreNullStatus(ignoreNullStatus: Boolean) {
        this.ignoreNullStatus = ignoreNullStatus
    }

    /**
     * After the loadType's code, posts 4 when noData is set, and otherwise 2 followed by 11 or 12
     * depending on noMoreData. Example: loadType 1 with both flags false posts 2 (with the view
     * flags), 2, then 12.
     */
    private fun dispatchResultStatus() {
        if (loadStatusLiveData == null) {
            return
        }
        when (loadType) {
            0 -> {
                postLoadStatus(LoadStatus(-2))
            }

            1 -> {
                postLoadStatus(
                    LoadStatus(
                        2,
                        defaultLoadViewIsDialog,
                        mixtureDefaultLoadView
                    )
                )
            }

            2 -> {
                postLoadStatus(LoadStatus(6))
            }

            3 -> {
                postLoadStatus(LoadStatus(9))
            }
        }
        //loadType为0时是否忽略null状态
        if (loadType == 0 && ignoreNullStatus) {
            return
        }
        if (noData) {
            postLoadStatus(
                LoadStatus(
                    4,
                    defaultLoadViewIsDialog,
                    mixtureDefaultLoadView
                )
            )
        } else {
            postLoadStatus(
                LoadStatus(
                    2,
                    defaultLoadViewIsDialog,
                    mixtureDefaultLoadView
                )
            )
            // 11 and 12 use the one-argument LoadStatus, so they carry no view flags.
            if (noMoreData) {
                postLoadStatus(LoadStatus(11))
            } else {
                postLoadStatus(LoadStatus(12))
            }
        }
    }

    private fun dispatchStartStatus() {
        if (loadStatusLiveData == null) {
            return
        }
        when (loadType) {
            0 -> {
                postLoadStatus(LoadStatus(-1))
            }

            1 -> {
                postLoadStatus(
                    LoadStatus(
                        1,
                        defaultLoadViewIsDialog,
                        mixtureDefaultLoadView
                    )
                )
            }

            2 -> {
                postLoadStatus(LoadStatus(5))
            }

            3 -> {
                postLoadStatus(LoadStatus(8))
            }
        }
    }

    /**
     * The flags persist once set and nothing here clears them, so a later result reuses them
     * unless the subclass resets them.
     */
    protected fun setNoData(noData: Boolean) {
        this.noData = noData
    }

    protected fun setNoMoreData(noMoreData: Boolean) {
        this.noMoreData = noMoreData
    }

    override fun onBaseFailed(code: String?, msg: String?) {
        super.onBaseFailed(code, msg)
        dispatchFailedStatus(code, msg)
    }

    /**
     * No subclass hook runs between super and the dispatch, so flags must already be set when
     * super.onBaseResult returns.
     */
    override fun onBaseResult(data: Any) {
        super.onBaseResult(data)
        dispatchResultStatus()
    }

    /**
     * onStart runs before the start status is posted.
     */
    override fun onSubscribe(d: Disposable) {
        super.onSubscribe(d)
        onStart(d)
        dispatchStartStatus()
    }

    abstract fun onStart(d: Disposable)
}
