/*
 * Loads a topic's news in pages and publishes the outcome through LiveData. A call with
 * showLoading false starts over: it stores the topic id and replaces newsList. A call with
 * showLoading true fetches more for the stored id and appends to the list.
 */
package com.dordevo.topic.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import net.quanerio.FinApiProvider
import callback.ResultObserver
import com.dordevo.topic.bean.NewsItem
import com.dordevo.topic.bean.TopicNewsBean
import com.draledor.viewmodel.BaseVM

class NewsTopicViewModel(application: Application) : BaseVM(application) {
    
    val newsList = MutableLiveData<List<NewsItem>?>()
    val isNoTopic = MutableLiveData<Boolean?>()
    val nextPage = MutableLiveData<Int?>(1)
    val initTabDisplay = MutableLiveData<Boolean>()
    val requestError: MutableLiveData<String?> = MutableLiveData()
    private var currentTopicId: String? = null

    
    /**
     * topicId is read only when showLoading is false, so a showLoading true call made before any
     * initial load finds no stored id and reports no topic.
     */
    fun loadNews(topicId: String?, page: Int, pageSize: Int, showLoading: Boolean) {
        if (!showLoading) {
            currentTopicId = topicId
        }

        if (currentTopicId.isNullOrEmpty()) {
            isNoTopic.value = true
            if (!showLoading) {
                initTabDisplay.value = false
            }
            return
        }

        isNoTopic.value = false
        // The property is mutable, so the check above gives no smart cast, and the assertion is
        // needed.
        FinApiProvider.getHsSocialApi().queryTopicNews(currentTopicId!!, "$page", "$pageSize")
            .subscribe(object : ResultObserver<TopicNewsBean>() {
                override fun onResult(bean: TopicNewsBean) {
                    nextPage.value = bean.nextPage ?: 1
                    val dataList = bean.dataList ?: emptyList()

                    if (showLoading) {
                        // 加载更多时追加数据
                        val currentList = newsList.value?.toMutableList() ?: mutableListOf()
                        currentList.addAll(dataList)
                        newsList.value = currentList
                    } else {
                        // 初始加载
                        newsList.value = dataList
                        initTabDisplay.value = dataList.isNotEmpty()
                    }
                }

                override fun onFailed(code: String?, msg: String?) {
                    requestError.value = msg
                    if (!showLoading) {
                        initTabDisplay.value = false
                    }
                }
            })
    }
}
