/*
 * Requests the advertisement for one fixed slot through a controller that is built on first use,
 * and publishes only the first image of the reply to observers. loadData and refresh run the same
 * request. recordAdvertisement goes through a static call on the controller and does not touch the
 * lazy instance.
 */
package com.dordevo.analysis.home.vm

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.ads.AdvertiseController
import com.dordevo.router.ads.bean.TeachAdvertiseBean
import com.draledor.stock.ext.setValueAnyway
import com.draledor.viewmodel.InitLoadVM

class AdvertisementVM(application: Application) : InitLoadVM(application) {

    /**
     * 广告位id
     */
    val advertisementId: Int = 154
    /**
     * The controller is built on the first request, so a VM that never loads never creates one.
     */
    private val serviceLazy = lazy { this.createService() }
    private val service: AdvertiseController
        get() = serviceLazy.value

    private val advertisementData = MutableLiveData<TeachAdvertiseBean.ImagesBean?>()
    val advertisementLD get() = advertisementData as LiveData<TeachAdvertiseBean.ImagesBean?>
    private fun loadAdvertisement() {
        service.requestAd(advertisementId) { bean: TeachAdvertiseBean ->
            postFirstImage(bean)
        }
    }

    private fun postFirstImage(bean: TeachAdvertiseBean) {
        // A null or empty image list stops the chain, so the LiveData keeps its previous image
        // rather than receiving null.
        bean.images
            ?.run { takeIf { it.isNotEmpty() } }
            ?.also { advertisementData.setValueAnyway(it.first()) }
    }

    private fun createService(): AdvertiseController {
        return AdvertiseController.create()
    }

    fun recordAdvertisement(id: Int) {
        AdvertiseController.recordClose(id)
    }

    override fun loadData() {
        loadAdvertisement()
    }

    fun refresh() {
        loadAdvertisement()
    }
}
