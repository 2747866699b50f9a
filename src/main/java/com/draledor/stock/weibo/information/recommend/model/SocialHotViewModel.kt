/*
 * Fetches banner images for a fixed slot from the home API and publishes them through
 * operationImages, which the view observes after calling loadOperationImages.
 */
package com.draledor.stock.weibo.information.recommend.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api2.ApiProvider
import callback.ResultObserver
import com.draledor.stock.bean.CommonBannerBean

class SocialHotViewModel : ViewModel() {
    val operationImages = MutableLiveData<List<CommonBannerBean.Image>>()

    fun loadOperationImages() {
        val serviceR2 = ApiProvider.getHomeApi()
        serviceR2.fetchBannerImages(166).subscribe(object : ResultObserver<CommonBannerBean>() {
            override fun onResult(data: CommonBannerBean) {
                operationImages.value = data.images
            }

            override fun onFailed(code: String?, msg: String?) {
                super.onFailed(code, msg)
                // Publishing null on failure lets observers tell a failed load apart from an empty
                // image list.
                operationImages.value = null
            }
        })
    }

    companion object
}
