/*
 * Loads fund subject items for a subject code and type, 10 per page, and publishes each result as
 * a pair. The flag in the pair is true for a first-page load and false for a next-page load.
 * loadData fetches page 1 with this ViewModel's own load status. onRefresh fetches the next page
 * and reports status through parentVM's load status, so parentVM must be assigned before onRefresh
 * runs. hasNextPage stops onRefresh from making further requests once a short page has arrived.
 */
package com.hs.wealth.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.hs.wealth.FundMarketVM
import com.hs.wealth.bean.FundSubjectBean
import com.hs.wealth.net.API
import com.draledor.network.rx.HttpLoadStatusObserver
import com.draledor.viewmodel.InitLoadVM
import com.draledor.viewmodel.PullLoadVM
import io.reactivex.disposables.Disposable

/**
 * Description: 基金专题ViewModel
 */
class FundSubjectVM(application: Application) : PullLoadVM(application) {
    private var subjectType: String? = null
    private var subjectCode: String? = null
    /**
     * onRefresh reads this field, so it must be set before that call, or the lateinit access
     * throws.
     */
    lateinit var parentVM: FundMarketVM
    val fundSubjectListLD = MutableLiveData<Pair<Boolean, List<FundSubjectBean>>>()
    private var pageIndex = 1
    private val pageSize = 10
    /**
     * Set to true again by loadData, and recomputed after each next-page result.
     */
    private var hasNextPage = true

    fun setSubjectCode(subjectCode: String?) {
        this.subjectCode = subjectCode
    }

    fun setSubjectType(subjectType: String?) {
        this.subjectType = subjectType
    }

    fun getFundMarketFundSubjectList(
        loadStatusLiveData: MutableLiveData<InitLoadVM.LoadStatus>,
        loadType: Int
    ) {
        API.newsApi().getFundMarketFundSubjectList(
            subjectCode,
            subjectType,
            if (loadType == 3) pageIndex + 1 else 1,
            pageSize
        ).subscribeOnMainThread(
            object : HttpLoadStatusObserver<List<FundSubjectBean>>(loadStatusLiveData, loadType) {
                override fun onFailed(code: String, msg: String) {
                    super.onFailed(code, msg)
                }

                override fun onStart(d: Disposable) {
                    addToComposite(d)
                }

                override fun onResult(data: List<FundSubjectBean>) {
                    when (loadType) {
                        // 1 加载第一页
                        1 -> {
                            pageIndex = 1
                            if (data.isEmpty()) setNoData(true)
                            // A first-page load does not call setNoMoreData and does not update
                            // hasNextPage.
                            fundSubjectListLD.value = true to data
                        }
                        // 3 加载下一页
                        3 -> {
                            // pageIndex advances only on a non-empty page, so an empty reply is
                            // asked for again next time.
                            if (data.size > 0) pageIndex++
                            //根据数据量判断是否有下一页
                            hasNextPage = data.size >= pageSize
                            // With a page size of 10, a page of 10 rows keeps paging on, and a
                            // page of 7 rows stops it.
                            setNoMoreData(!hasNextPage)
                            fundSubjectListLD.value = false to data
                        }
                    }
                }
            }
        )
    }

    override fun loadData() {
        hasNextPage = true
        getFundMarketFundSubjectList(loadStatusLiveData, 1)
    }

    override fun onRefresh() {
        // Once a short page has arrived, further calls do nothing until loadData runs again.
        if (!hasNextPage) return
        getFundMarketFundSubjectList(parentVM.loadStatusLiveData, 3)
    }

    override fun onLoadMore() {

    }
}
