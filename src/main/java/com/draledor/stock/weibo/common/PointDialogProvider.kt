/*
 * Decides whether to show the first-post points guide for a logged-in user. It asks the social API
 * whether the user has uploaded anything. It then reads the version code last stored under
 * "mission_point_version" in the current user's key-value store. The guide is shown through
 * PointDialogViewSupport only when that stored value differs from the running version code and the
 * server reports no upload. The current version is then written back, so the same version does not
 * trigger the guide again.
 */
package com.draledor.stock.weibo.common

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import api.ApiServices
import app.cache.KeyValueStore
import callback.ResultObserver
import com.dordevo.point.point.HasUploadStatusBean
import com.draledor.common.tools.ProcessUtils
import com.draledor.stock.global.AppGlobals
import com.draledor.stock.tool.LoginStateUtil

class PointDialogProvider {
    private var viewSupport = PointDialogViewSupport()
    fun showPostDialogGuide(activity: FragmentActivity, fragmentManager: FragmentManager) {
        // Without a token, no request is made and no dialog can appear.
        if (!LoginStateUtil.isTokenEmpty()) {
            ApiServices.getSocialApi().queryHasUploadStatus()
                .subscribe(object : ResultObserver<HasUploadStatusBean>() {
                    override fun onResult(data: HasUploadStatusBean) {
                        val version: String = ProcessUtils.getVersionCode(AppGlobals.getContext())
                        // The read is asynchronous and defaults to null, so a user with nothing
                        // stored always differs from the current version.
                        KeyValueStore.forCurrentUser().getStringAsync(
                            "mission_point_version",
                            null,
                            { value ->
                                showPostDialogIfNotUploaded(
                                    version,
                                    data,
                                    this@PointDialogProvider,
                                    activity,
                                    fragmentManager,
                                    value
                                )
                            })
                    }
                })
        }
    }

    // Shows the guide once per app version, only while nothing has been uploaded yet.
    private fun showPostDialogIfNotUploaded(
        version: String,
        bean: HasUploadStatusBean,
        p: PointDialogProvider,
        activity: FragmentActivity,
        fragmentManager: FragmentManager,
        value: String?
    ) {
        // TextUtils.equals is null-safe, so a null stored value counts as different; the
        // comparison with false lets only an explicit false upload status pass.
        if (!TextUtils.equals(version, value) && bean.hasUpload == false) {
            p.viewSupport.postDialogShow(activity, fragmentManager)
            // The version is written only after the dialog is requested, so a skipped check leaves
            // the stored version unchanged.
            KeyValueStore.forCurrentUser().putAsync("mission_point_version", version)
        }
    }

}
