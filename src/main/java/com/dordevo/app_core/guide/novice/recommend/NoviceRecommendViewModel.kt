/*
 * Loads the first recommendation list and sends batch follow requests. Each result is published
 * through LiveData for observers. A batch outcome is published together with the tagName that
 * started it, so one observer can tell which category it belongs to.
 */
package com.dordevo.app_core.guide.novice.recommend

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import callback.BaseBeanObserver
import com.dordevo.platformcomm.platform.bean.DoubleLiveData
import com.draledor.common.domain.BaseBean
import com.draledor.stock.coroutine.launch
import com.draledor.stock.weibo.bean.FirstRecommendListBean
import app.service.ApiLocator

class NoviceRecommendViewModel : ViewModel() {
    val queryRecommendListLiveData = MutableLiveData<FirstRecommendListBean>()
    val followBatchLiveData = DoubleLiveData<String, Boolean>()

    fun queryRecommendList() {
        // Only result.data is published; the callback's second argument is ignored.
        ApiLocator.getSocialApi().firstRecommendList().launch(this, { result, _ ->
            queryRecommendListLiveData.value = result.data
        })
    }

    fun followBatch(tagName: String, uids: String) {
        ApiLocator.getSocialApi().batchFollow(uids)
            .subscribe(object : BaseBeanObserver<BaseBean>() {

                override fun onResult(bean: BaseBean) {
                    // A response that arrives but has ro.ok false is still reported, as false.
                    val isSuccess = bean.ro.ok
                    followBatchLiveData.update(tagName, isSuccess)
                }

                // A request failure is also reported as false for the same tagName, so observers
                // get a result on every path.
                override fun onFailed(failCode: String?, message: String?) {
                    followBatchLiveData.update(tagName, false)
                }
            }
        )
    }
}
