/*
 * Base view model whose three hooks, empty by default, receive ILoadData's initial, load-more and
 * refresh calls; subclasses load data and post LoadStatus values to loadStatusLiveData.
 */
package com.draledor.fragment.mvvmloaddata

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.draledor.viewmodel.BaseVM
import com.draledor.viewmodel.InitLoadVM

/**
 * ======================================
 *
 *
 * 描    述 加载vm 可在子类实现
 * ======================================
 */
open class LoadDataVM(application: Application) :
    BaseVM(application) {
    @JvmField
    val loadStatusLiveData = MutableLiveData<InitLoadVM.LoadStatus>()
    //初始化加载数据
    open fun loadInitData() {}

    //加载下一页数据
    open fun loadMoreData() {}

    //刷新当前数据
    open fun refreshData() {}
}
