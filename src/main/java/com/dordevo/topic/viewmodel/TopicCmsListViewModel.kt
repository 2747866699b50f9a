package com.dordevo.topic.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dordevo.platformcomm.platform.bean.CmsContent
import com.draledor.stock.bean.StockEntity
import com.draledor.viewmodel.BaseVM

/**
 * Holds the CMS items, their stock quotes, the total CMS count and the
 * combined H5 URL of a topic page.
 */
class TopicCmsListViewModel(application: Application) : BaseVM(application) {

    /**
     * Observers get read-only LiveData; only this class writes through the private MutableLiveData
     * fields.
     */
    private val cmsData = MutableLiveData<List<CmsContent.DataBean>>()
    val cmsList: LiveData<List<CmsContent.DataBean>> = cmsData

    private val quotesData = MutableLiveData<List<StockEntity>>()
    val stockQuotes: LiveData<List<StockEntity>> = quotesData

    private val totalCmsCountData = MutableLiveData<Int>()
    val totalCmsCount: LiveData<Int> = totalCmsCountData


    private val combH5UrlData = MutableLiveData<String?>()
    val combH5Url: LiveData<String?> = combH5UrlData

    /**
     * Updates the stock quotes list and notifies observers.
     *
     * @param quotes The new list of stock quotes.
     */
    fun updateQuotes(quotes: List<StockEntity>) {
        // LiveData.setValue must be called on the main thread.
        quotesData.value = quotes
    }
}
