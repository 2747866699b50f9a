/*
 * Mirrors each stage of an HTTP Rx call for a BaseBean result into an optional LiveData of
 * LoadStatus. onSubscribe, onBaseFailed and onBaseResult first run the parent handler and then the
 * subclass callback (onStart, onFailed, onResult). Only after that do they post codes chosen by
 * loadType, so a callback can set noData or noMoreData before the result statuses are built. With
 * no LiveData the callbacks still run, but nothing is posted.
 */
package com.draledor.network.rx

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.draledor.common.domain.BaseBean
import com.draledor.common.domain.Ro
import com.draledor.viewmodel.InitLoadVM.LoadStatus
import io.reactivex.disposables.Disposable

/**
 * loadType picks the code family for start, result and failure: 0 posts -1/-2/-3, 1 posts 1/2/3
 * with the two view flags, 2 posts 5/6/7 and 3 posts 8/9/10; any other value posts none of these.
 */
abstract class HttpLoadStatusBadObserver<T : BaseBean> @JvmOverloads constructor(
    private var loadStatusLiveData: MutableLiveData<LoadStatus>?,
    private var loadType: Int,
    private var defaultLoadViewIsDialog: Boolean = false,
    private var mixtureDefaultLoadView: Boolean = false
) : HttpObserver<T>(), ResultListener<T> {

    /**
     * Leaves the LiveData null and loadType 0, so every dispatch method skips its ?.let block.
     */
    constructor() : this(null, 0)

    /**
     * Only dispatchResultStatus reads these flags, and nothing here resets them, so a later result
     * reuses them.
     */
    private var noMoreData: Boolean = false //没有更多
    private var noData: Boolean = false //没有数据

    /**
     * On the main thread the value is set at once, so observers see every status in a sequence.
     * Elsewhere postValue is used, and LiveData keeps only the latest pending value, so quick
     * successive posts may collapse to the last one.
     */
    private fun postLoadStatus(loadStatus: MutableLiveData<LoadStatus>, status: LoadStatus) {
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            loadStatus.value = status
        } else {
            loadStatus.postValue(status)
        }
    }

    /**
     * loadType 0 sends -3 without details; the other families carry the error code and message.
     */
    private fun dispatchFailedStatus(errorCode: String?, errorMsg: String?) {
        loadStatusLiveData?.let { loadStatus ->
            when (loadType) {
                0 -> {
                    postLoadStatus(loadStatus, LoadStatus(-3))
                }

                1 -> {
                    postLoadStatus(
                        loadStatus, LoadStatus(
                            3,
                            defaultLoadViewIsDialog,
                            mixtureDefaultLoadView,
                            errorCode,
                            errorMsg
                        )
                    )
                }

                2 -> {
                    postLoadStatus(
                        loadStatus, LoadStatus(
                            7,
                            errorCode,
                            errorMsg
                        )
                    )
                }

                3 -> {
                    postLoadStatus(
                        loadStatus, LoadStatus(
                            10,
                            errorCode,
                            errorMsg
                        )
                    )
                }
            }
        }
    }

    /**
     * Only its initializer assigns it in this class, so for loadType 0 the result path always ends
     * after -2.
     */
    private var ignoreNullStatus = true
    /**
     * Posts the loadType's result code, then, unless loadType 0 returns early, a follow-up status
     * from the flags. Example: loadType 2 with noData false and noMoreData true posts 6, 2 and 11.
     */
    private fun dispatchResultStatus() {
        loadStatusLiveData?.let { loadStatus ->
            when (loadType) {
                0 -> {
                    postLoadStatus(
                        loadStatus,
                        LoadStatus(-2)
                    )
                }

                1 -> {
                    postLoadStatus(
                        loadStatus, LoadStatus(
                            2,
                            defaultLoadViewIsDialog,
                            mixtureDefaultLoadView
                        )
                    )
                }

                2 -> {
                    postLoadStatus(
                        loadStatus, LoadStatus(
                            6
                        )
                    )
                }

                3 -> {
                    postLoadStatus(
                        loadStatus, LoadStatus(
                            9
                        )
                    )
                }
            }

            //loadType为0时是否忽略null状态
            if (loadType == 0 && ignoreNullStatus) {
                return
            }

            // noData wins: when both flags are set, only 4 follows.
            if (noData) {
                postLoadStatus(
                    loadStatus, LoadStatus(
                        4,
                        defaultLoadViewIsDialog,
                        mixtureDefaultLoadView
                    )
                )
            } else {
                // 2 is posted before 11, as in HttpLoadStatusObserver, so an empty or failed view
                // gives way to the content and, when noMoreData is set, the last status held is 11.
                postLoadStatus(
                    loadStatus, LoadStatus(
                        2,
                        defaultLoadViewIsDialog,
                        mixtureDefaultLoadView
                    )
                )
                if (noMoreData) {
                    postLoadStatus(
                        loadStatus,
                        LoadStatus(
                            11,
                            defaultLoadViewIsDialog,
                            mixtureDefaultLoadView
                        )
                    )
                }
            }
        }
    }

    private fun dispatchStartStatus() {
        loadStatusLiveData?.let { loadStatus ->
            when (loadType) {
                0 -> {
                    postLoadStatus(loadStatus, LoadStatus(-1))
                }

                1 -> {
                    postLoadStatus(
                        loadStatus, LoadStatus(
                            1,
                            defaultLoadViewIsDialog,
                            mixtureDefaultLoadView
                        )
                    )
                }

                2 -> {
                    postLoadStatus(loadStatus, LoadStatus(5))
                }

                3 -> {
                    postLoadStatus(loadStatus, LoadStatus(8))
                }
            }
        }
    }

    /**
     * To affect a result's statuses, call this in onResult, which runs before dispatchResultStatus
     * reads the flag.
     */
    protected fun setNoData(noData: Boolean) {
        this.noData = noData
    }

    protected fun setNoMoreData(noMoreData: Boolean) {
        this.noMoreData = noMoreData
    }

    /**
     * The subclass's onFailed runs before the failure status is posted; by default it defers to
     * onFailedDefault.
     */
    override fun onBaseFailed(code: String?, msg: String?) {
        super.onBaseFailed(code, msg)
        onFailed(code, msg)
        dispatchFailedStatus(code, msg)
    }

    /**
     * data is cast unchecked to T, and the dispatch follows onResult so flags set there shape the
     * statuses.
     */
    override fun onBaseResult(data: Any) {
        super.onBaseResult(data)
        onResult(data as T)
        dispatchResultStatus()
    }

    open fun onFailed(code: String?, msg: String?) {
        onFailedDefault(code, msg)
    }

    override fun onSubscribe(d: Disposable) {
        super.onSubscribe(d)
        onStart(d)
        dispatchStartStatus()
    }

    abstract fun onStart(d: Disposable)

    /**
     * Returns the bean itself; the getters below dereference result with !!, so a null result
     * throws NullPointerException.
     */
    public override fun getDataFromResult(result: T?): T? {
        return result
    }

    public override fun getBMPLV2StatusFromResult(result: T?): String {
        return result!!.BMPLV2Status
    }

    public override fun getRoFromResult(result: T?): Ro {
        return result!!.ro
    }

    public override fun getUSLV1StatusFromResult(result: T?): String {
        return result!!.USLV1Status
    }
}
