package com.dordevo.community.global

import app.api2.ApiProvider
import app.bus.event.FlagCount
import com.draledor.common.domain.BaseBean
import com.draledor.stock.bean.NewUserBean
import com.draledor.stock.config.AppSession
import com.draledor.stock.coroutine.Coroutine
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.global.AppGlobals
import com.draledor.stock.net.api.UserExtInfoApi
import com.draledor.stock.net.bean.PersonalInfoCompleteness
import com.draledor.stock.weibo.common.WeiboLauncher
import com.draledor.stock.weibo.home.HomeTabsNews
import com.dordevo.share_business.helper.ShareAdvertiseHelper
import com.dordevo.share_business.helper.ShareLinkHelper
import events.EventBusHelper
import forum.ForumApi
import net.valnelor.JsonResponseCallback
import message.MessageClearEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unread.HomeUnreadHelper

/**
 * Single shared instance that receives EventBus events on the main thread; release() unregisters
 * it.
 */
class CommunityManager private constructor() {

    fun release() {
        EventBusHelper.unregister(INSTANCE)
    }

    /**
     * The two requests run independently, so they may finish in either order. A missing response
     * or field sets defaultFlagM to false and defaultFlagN and defaultFlagO to true.
     */
    private fun checkNewUser() {
        Coroutine.scope {
            val observable = ApiProvider.getUserInfoApi().createHalfYearUser()
            val bean = convertOf(observable) as NewUserBean?
            if (bean != null) {
                AppSession.defaultFlagM = bean.isHalfYear ?: false
            } else {
                AppSession.defaultFlagM = false
            }
        }
        Coroutine.scope {
            val observable = ApiProvider.getUserInfoApi().queryFinishPersonalInfo()
            val bean = convertOf(observable) as PersonalInfoCompleteness?
            if (bean != null) {
                AppSession.defaultFlagN = bean.updatedProfileFlag ?: true
                AppSession.defaultFlagO = bean.updatedScreenNameFlag ?: true
            } else {
                AppSession.defaultFlagN = true
                AppSession.defaultFlagO = true
            }
        }
    }

    /**
     * A true flag reloads user info, account flags, extra info, share links and ad config. A false
     * flag only releases the home tab news.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginChanged(msg: FlagCount) {
        val ctx = AppGlobals.getContext()
        if (msg.isFlag) {
            WeiboLauncher.fetchUserInfo(null,ctx, false, true, null)

            checkNewUser()
            // Result is ignored; the call only triggers the fetch.
            UserExtInfoApi.getUserExtInfoBean {
            }

            ShareLinkHelper.fetchShareLinks()
            ShareAdvertiseHelper.fetchAdConfig()
        } else {
            HomeTabsNews.release()
        }
    }

    private fun clearMessages() {
        // The success body is discarded; the request is sent only for its effect.
        ForumApi.cleanUnreadMessages(NoopBaseCallback())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageClear(msg: MessageClearEvent?) {
        clearMessages()
    }

    private var homeUnreadHelper: HomeUnreadHelper? = null

    companion object {
        private val INSTANCE: CommunityManager = CommunityManager()

        @JvmStatic
        fun get(): CommunityManager = INSTANCE

        // Lazily creates the shared unread helper on first access
        @JvmStatic
        fun getHomeUnreadHelper(): HomeUnreadHelper {
            var helper = INSTANCE.homeUnreadHelper
            if (helper == null) {
                helper = HomeUnreadHelper()
                INSTANCE.homeUnreadHelper = helper
            }
            return helper
        }
    }

    class NoopBaseCallback : JsonResponseCallback<BaseBean>() {
        override fun onResult(t: BaseBean?) {}
    }

}
