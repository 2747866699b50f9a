/*
 * Handles two redirect types as an AbsRedirect registered through AutoService: 140 launches a
 * WeChat mini program built from the JSON's path, type and user name, and 164 opens the trade
 * settings screen. navigate returns true for both types even when nothing gets opened, and false
 * for any other type.
 */
package com.dordevo.settings.extra

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.google.auto.service.AutoService
import com.dordevo.router.redirect.AbsRedirect
import com.dordevo.settings.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.ui.share.core.ShareManager
import com.draledor.stock.ui.share.entity.ShareChannel
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import router.ProviderHub

@AutoService(AbsRedirect::class)
class SettingsRedirectImpl : AbsRedirect() {
    /**
     * Maps the mini program type string to the request's integer: "3" gives 1, "2" gives 2, and
     * null, empty or any other value gives 0.
     */
    private fun converMiniProgram(miniProgramType: String?): Int {
        if (TextUtils.isEmpty(miniProgramType)) {
            return 0
        }
        if (TextUtils.equals(miniProgramType, "3")) {
            return 1
        }
        if (TextUtils.equals(miniProgramType, "2")) {
            return 2
        }
        return 0
    }

    /**
     * A null or empty user name is replaced by a fixed one, so the request never carries a blank
     * user name.
     */
    private fun converUsername(username: String?): String? {
        if (TextUtils.isEmpty(username)) {
            return "gh_placeholder" // 为空时使用默认小程序
        }
        return username
    }

    override fun navigate(redirectType: Int, redirectValue: JSONObject): Boolean {
        when (redirectType) {
            // 打开微信小程序
            140->{
                val path = redirectValue.getString("path")
                val miniProgramType = redirectValue.getString("miniprogramType")
                val username = redirectValue.getString("userName")

                // The request is built only when the WeChat channel is available; otherwise a
                // short toast is shown instead.
                if (ShareManager.isChannelAvailable(activity, ShareChannel.WEIXIN)) {
                    val wxApi = WXAPIFactory.createWXAPI(activity, ShareManager.getSdk().getAppId(ShareChannel.WEIXIN))
                    val req = WXLaunchMiniProgram.Req()
                    req.userName = converUsername(username)
                    req.path = path
                    req.miniprogramType = converMiniProgram(miniProgramType)
                    wxApi.sendReq(req)
                } else {
                    ToastUtil.showShortText(ResourceUtils.getStringById(R.string.nowx_app))
                }
                return true
            }
            // 交易设置页
            164->{
                // Trade settings open only when no login is needed and an activity exists, but
                // true is returned either way.
                if (!LoginStateUtil.needLogin() && activity != null) {
                    ProviderHub.getTradeProvider().startTradeSettingFragment(activity)
                }
                return true
            }
        }
        return false
    }
}
