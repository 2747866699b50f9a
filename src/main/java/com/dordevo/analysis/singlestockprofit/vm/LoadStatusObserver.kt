/*
 * Turns a successful load result into an empty-state flag on the shared load-status LiveData: load
 * type 3 marks no more data, and any other type marks no data.
 */
package com.dordevo.analysis.singlestockprofit.vm

import androidx.lifecycle.MutableLiveData
import com.draledor.network.rx.HttpLoadStatusObserver
import com.draledor.viewmodel.InitLoadVM
import io.reactivex.disposables.Disposable

/**
 * loadType is kept as a field because onResult chooses its flag from it, and it is also handed to
 * the superclass.
 */
class LoadStatusObserver(
    private val loadType: Int,
    data: MutableLiveData<InitLoadVM.LoadStatus>
) : HttpLoadStatusObserver<Any>(data, loadType) {

    /**
     * 加载类型为 3 时标记无更多数据，否则标记无数据
     */
    override fun onResult(data: Any) {
        if (loadType == 3) {
            setNoMoreData(true)
        } else {
            setNoData(true)
        }
    }

    /**
     * 请求开始时不做处理
     */
    override fun onStart(d: Disposable) {
    }
}
