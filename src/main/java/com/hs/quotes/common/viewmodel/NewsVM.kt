/*
 * Holds a LiveData flag for important news, seeded once at construction from the default
 * preference store under the key exposed as NEWS_KEY.
 */
package com.hs.quotes.common.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dordevo.common.utils.PreferenceStore

class NewsVM : ViewModel() {

    companion object {
        val NEWS_KEY: String
            get() = newsKey
        private val newsKey = "news_key"
    }

    val isImportantNews: MutableLiveData<Boolean> =
        MutableLiveData(PreferenceStore.getDefault().getBoolean(newsKey, false))
}
