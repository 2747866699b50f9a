/*
 * Loads the products of one fund market category, 20 per page, and publishes them as a single
 * ModuleAllProductBean. loadData fetches page 1 and replaces the published bean. onRefresh fetches
 * page pageIndex + 1 and appends its products to the productList of the bean already published.
 * onLoadMore is left empty, so only these two paths load data.
 */
package com.hs.wealth.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.hs.wealth.bean.ModuleAllProductBean
import com.hs.wealth.net.API
import com.draledor.network.rx.HttpLoadStatusObserver
import com.draledor.viewmodel.PullLoadVM
import io.reactivex.disposables.Disposable

class ModuleAllProductVM(application: Application) : PullLoadVM(application) {
    /**
     * A null category is sent to the server as 0.
     */
    private var categoryId: Int? = null
    val moduleAllProductBeanLiveData = MutableLiveData<ModuleAllProductBean>()
    private var pageIndex = 1
    private val pageSize = 20

    fun setCategoryId(categoryId: Int?) {
        this.categoryId = categoryId
    }

    override fun loadData() {
        loadModuleAllProduct(1)
    }

    override fun onRefresh() {
        loadModuleAllProduct(3)
    }

    override fun onLoadMore() {

    }

    fun loadModuleAllProduct(loadType: Int) {
        API.foundApi()
            .getFundMarketModuleAllProduct(categoryId ?: 0, if (loadType == 3) pageIndex + 1 else 1, pageSize)
            .subscribeOnMainThread(
                object : HttpLoadStatusObserver<ModuleAllProductBean>(loadStatusLiveData, loadType) {

                    override fun onStart(d: Disposable) {
                        addToComposite(d)
                    }

                    override fun onFailed(code: String, msg: String) {
                        super.onFailed(code, msg)
                    }

                    // Unlike the other loaders, this one never calls setNoMoreData, so the end of
                    // paging is not reported here.
                    override fun onResult(data: ModuleAllProductBean) {
                        when (loadType) {
                            // 1 加载第一页
                            1 -> {
                                pageIndex = 1
                                moduleAllProductBeanLiveData.value = data
                                // The bean is still published when the list is empty or null.
                                // setNoData only marks that state.
                                if (data.productList.isNullOrEmpty()) {
                                    setNoData(true)
                                }
                            }
                            // 3 加载下一页并追加
                            3 -> {
                                // The whole block is skipped when the response has no productList,
                                // so neither pageIndex nor the list changes.
                                data.productList?.run {
                                    if (size > 0)
                                        // pageIndex advances only on a non-empty page. For
                                        // example, with pageIndex 1 a page 2 holding 5 items sets
                                        // pageIndex to 2.
                                        pageIndex++
                                    moduleAllProductBeanLiveData.apply {
                                        // The items are added to the held bean's list in place,
                                        // then the same bean is assigned back to notify observers.
                                        // Nothing is added if no bean or list is held yet.
                                        value?.productList?.addAll(this@run)
                                    }.value = moduleAllProductBeanLiveData.value
                                }
                            }
                        }
                    }
                }
            )
    }
}
