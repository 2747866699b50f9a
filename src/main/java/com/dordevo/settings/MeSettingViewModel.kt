/*
 * Holds the latest version-update result for the settings screen: requestVersionUpdate calls
 * MemberApi.checkUpdate and posts only non-null beans to updateLivedata, which the fragment
 * observes.
 */
package com.dordevo.settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.ellazo.MemberApi
import com.dordevo.settings.bean.VersionUpdateBean
import app.network.BeanCallback

class MeSettingViewModel : ViewModel() {
    val updateLivedata = MutableLiveData<VersionUpdateBean>()
    fun requestVersionUpdate() {
        MemberApi.checkUpdate(object : BeanCallback<VersionUpdateBean?>() {
            override fun onResult(bean: VersionUpdateBean?) {
                if (bean != null) {
                    updateLivedata.value = bean
                }
            }
        })
    }
}
