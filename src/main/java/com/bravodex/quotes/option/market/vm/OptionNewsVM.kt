/*
 * Loads the option home news on the IO dispatcher each time loadNews is called and posts it to
 * data. On failure getOrNull yields null, so observers receive null instead of keeping the old
 * news.
 */
package com.bravodex.quotes.option.market.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.github.kittinunf.result.getOrNull
import com.hs.kmp.biz.quote.options.OptionsAPIsVM
import com.hs.kmp.biz.quote.options.bean.OptionNewsBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OptionNewsVM(application: Application) : AndroidViewModel(application) {

    val data = MutableLiveData<OptionNewsBean>()

    fun loadNews() {
        viewModelScope.launch(Dispatchers.IO) {
            OptionsAPIsVM.get().queryOptionHomeNews("9").apply {
                data.postValue(getOrNull())
            }
        }
    }
}
