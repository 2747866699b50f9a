/*
 * Fetches two pieces of data for the collapsible section through the shared API services and
 * publishes each into its own LiveData. The two loads are independent and can be called in any
 * order. On failure, each load runs the base failure handling and then sets its LiveData to null,
 * so observers get null rather than keeping a stale value.
 */
package com.draledor.stock.ui.information.fragments

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.ApiServices
import callback.ResultObserver
import com.draledor.stock.bean.information.ScCollapsibleUnreadBean
import com.draledor.stock.weibo.bean.QuickEntryBean

class ScCollapsibleViewModel : ViewModel() {

    val entryData = MutableLiveData<List<QuickEntryBean>>()
    val unreadData = MutableLiveData<HashMap<String, String>>()

    fun loadQuickEntries() {
        ApiServices.getCommunityApi().queryQuickEntries(2)
            .execute(object : ResultObserver<List<QuickEntryBean>>() {
                override fun onResult(data: List<QuickEntryBean>) {
                    entryData.value = data
                }

                override fun onFailed(code: String?, msg: String?) {
                    super.onFailed(code, msg)
                    entryData.value = null
                }
            })
    }

    fun loadFoldUnread(cardCodes: String?) {
        ApiServices.getSocialApi().queryFoldUnread(cardCodes)
            .execute(object : ResultObserver<ScCollapsibleUnreadBean>() {
                override fun onResult(data: ScCollapsibleUnreadBean) {
                    // Only the unread map from the response is exposed; the rest of the bean is
                    // dropped.
                    unreadData.value = data.unread
                }


                override fun onFailed(code: String?, msg: String?) {
                    super.onFailed(code, msg)
                    unreadData.value = null
                }
            })
    }
}
