/*
 * Sends follow and unfollow requests for a forum user after checking the uid and login state, then
 * reports success or failure to a share Listener. Both request callbacks reload that user's
 * profile on success. The profile callback posts the loaded user, raw and wrapped in
 * SelectableForumUser, on the default EventBus. A successful follow also finishes mission "35"
 * through MissionPointProvider.
 */
package com.dordevo.community.extra

import android.text.TextUtils
import app.quotes.AppConfig
import com.dordevo.platformcomm.platform.bean.FriendshipBean
import com.dordevo.platformcomm.platform.bean.SelectableForumUser
import com.dordevo.point.point.MissionPointProvider
import com.draledor.common.domain.BaseBean
import com.draledor.common.tools.ToastUtil
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.weibo.api.bean.ForumUser
import forum.ForumApi
import app.network.BeanCallback
import app.network.ResponseCallback
import org.greenrobot.eventbus.EventBus
import share2.ShareChecker.Listener

object AttentionHelper {

    private fun follow(uid: String?, c: Listener?) {
        ForumApi.createFriendship(uid, FollowCallback(c, uid))
    }

    private fun unfollow(uid: String?, c: Listener?) {
        ForumApi.cancelFriendship(uid, UnfollowCallback(uid, c))
    }

    private fun fetchFriendship(uid: String?) {
        ForumApi.loadOtherUser(uid, ForumUserCallback())
    }

    /**
     * The safe call makes a null listener a no-op; every caller in this object passes "" as
     * mixFlag.
     */
    fun notifyResult(c: Listener?, r: Boolean, mixFlag: Any?) {
        c?.onResult(r, mixFlag)
    }

    /**
     * attentionType 0 follows and 1 unfollows. Null or any other value sends no request. An empty
     * uid, or no logged-in user, asks for login and sends nothing.
     */
    fun updateAttention(c: Listener?, uid: String?, attentionType: Int?) {
        // The empty-uid check runs before the login check, and the result of needLogin is ignored
        // here, so an empty uid always returns without a request.
        if (TextUtils.isEmpty(uid)) {
            LoginStateUtil.needLogin()
            return
        }
        // A true result from needLogin stops the request here.
        if (LoginStateUtil.needLogin()) return
        when (attentionType) {
            0 -> follow(uid, c)
            1 -> unfollow(uid, c)
            else -> { }
        }
    }

    class FollowCallback(
        private val c: Listener?,
        private val uid: String?,
    ) : ResponseCallback<FriendshipBean>() {
        /**
         * On failure the server message is shown as a toast and false is reported, and no profile
         * reload happens.
         */
        override fun reportError(errorCode: String, msg: String, e: Exception?) {
            ToastUtil.showShortText(msg)
            notifyResult(this.c, false, "")
        }

        /**
         * Reloading the user before reporting success lets EventBus subscribers receive the
         * updated relationship; the listener is told true without waiting for that reload.
         */
        override fun onResult(bean: FriendshipBean?) {
            fetchFriendship(uid)
            // Only a follow finishes this mission, since UnfollowCallback has no matching step.
            MissionPointProvider(AppConfig.appContext).finishMission("35", true)
            notifyResult(this.c, true, "")
        }
    }

    class UnfollowCallback(
        private val uid: String?,
        private val c: Listener?,
    ) : BeanCallback<BaseBean>() {
        /**
         * Same failure path as a follow: toast the message and report false to the listener.
         */
        override fun reportError(errorCode: String, msg: String, e: java.lang.Exception?) {
            ToastUtil.showShortText(msg)
            notifyResult(this.c, false, "")
        }

        override fun onResult(bean: BaseBean?) {
            fetchFriendship(uid)
            notifyResult(this.c, true, "")
        }
    }

    class ForumUserCallback : ResponseCallback<ForumUser>() {
        /**
         * A failed profile reload is silently dropped, so nothing is posted.
         */
        override fun reportError(errorCode: String, msg: String, e: Exception?) {}

        override fun onResult(t: ForumUser?) {
            // The user is posted twice, once raw and once wrapped, so subscribers to either event
            // type receive it.
            EventBus.getDefault().post(t)
            EventBus.getDefault().post(SelectableForumUser(t))
        }
    }
}
