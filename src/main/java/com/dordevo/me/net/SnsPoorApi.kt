/*
 * Singleton on BaseApi that uploads a user avatar: the file goes as the icon part, together with
 * optional params, to the profile update path, and the reply arrives through the JSON callback.
 */
package com.dordevo.me.net

import app.api2.BaseApi
import app.quotes.AppConfig
import com.draledor.stock.bean.usercenter.UpdateProfileResp
import java.io.File
import net.valnelor.JsonResponseCallback

object SnsPoorApi : BaseApi() {

    @JvmStatic
    fun updateUserAvatar(
        file: File?,
        params: HashMap<String, String>?,
        callback: JsonResponseCallback<UpdateProfileResp>
    ) {
        // listOf wraps the possibly null file in a one-element list.
        uploadImageWithParams(
            "/forum-v2/user/update/profile", params, "icon", listOf(file), callback
        )
    }

    override fun getBaseUrl(): String {
        return AppConfig.deviceToken
    }
}
