/*
 * Manages editing of the signed-in user's profile: avatar upload, nickname and introduction
 * changes, and loading the community (weibo) user into LiveData. setForumUser must be called
 * first, because the stored ForumUser is what the commit methods compare against to skip unchanged
 * values. Text edits go through submitProfile, and ProfileUpdateCallback then writes the server's
 * copy back into that stored user. Avatar uploads use their own progress dialog, while text edits
 * use the shared LoadingDialog, which the callback closes.
 */
package com.draledor.stock.ui.usercenter.profile

import android.app.Dialog
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import callback.ResultObserver
import com.dordevo.common.utils.NullSafeUtils
import com.dordevo.me.R
import com.dordevo.me.net.ApiServices
import com.dordevo.me.net.SnsPoorApi
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.UiUtil
import com.draledor.controls.dialog.ProgressDialog
import com.draledor.stock.bean.usercenter.UpdateProfileResp
import com.draledor.stock.global.AppGlobals
import com.draledor.stock.weibo.api.bean.ForumUser
import com.draledor.stock.weibo.api.bean.WeiboUserBean
import net.valnelor.JsonResponseCallback
import app.loading.LoadingDialog
import app.login.LoginHelper
import router.ProviderHub
import result.ResultCallback
import app.user.session.UserSession
import java.io.File

class ProfileViewModel : ViewModel() {

    companion object {
        /**
         * Inclusive bounds on String.length: a 1-character or 16-character nickname is rejected,
         * while 2 to 15 characters pass.
         */
        private val nicknameLengthRange = 2..15
        private val introductionLengthRange = 2..100

        /**
         * Exposes the introduction bounds to callers; commitIntroduction does not check this range
         * itself.
         */
        val INTRODUCTION_LIMIT: IntRange
            get() = introductionLengthRange
    }

    /**
     * Source for getNickname and getIntroduction; patched in place by ProfileUpdateCallback after
     * a successful save, so later unchanged checks compare against the saved values.
     */
    private var forumUser: ForumUser? = null
    /**
     * Holds at most one dialog; it is reset to null on dismiss so the next show builds a fresh
     * one.
     */
    private var progressDialog: Dialog? = null

    /**
     * 微博用户头像，昵称
     */
    var weiboUserBean: MutableLiveData<WeiboUserBean> = MutableLiveData()


    private fun showProgressDialog() {
        // The dialog is built against whichever activity is current when no dialog is showing, and
        // is reused while it stays visible.
        if (progressDialog == null || !progressDialog!!.isShowing) {
            progressDialog = ProgressDialog.createLoadingDialog(AppGlobals.getCurrentActivity2(), ResourceUtils.getStringById(R.string.data_processing))
            progressDialog?.setCancelable(true)
            progressDialog?.setCanceledOnTouchOutside(false)
        }
        // Prevents calling show a second time on a dialog that is already visible.
        if (progressDialog != null && !progressDialog!!.isShowing) {
            progressDialog!!.show()
        }
    }

    private fun dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog!!.dismiss()
            // Clearing the reference makes the next showProgressDialog create a new dialog instead
            // of reusing a dismissed one.
            progressDialog = null
        }
    }

    fun setForumUser(forumUser: ForumUser?) {
        this.forumUser = forumUser
    }

    /**
     * A null path returns before any dialog or request, and the listener is not called; on success
     * the listener receives avatarLarge from the returned forumUserVo.
     */
    fun updateAvatar(img: String?, listener: ((String) -> Unit)?) {
        if (img == null) {
            return
        }
        showProgressDialog()
        SnsPoorApi.updateUserAvatar(File(img), null, object : JsonResponseCallback<UpdateProfileResp>() {
            override fun logError(errorcode: String?, strerror: String?, ex: Exception?) {
                super.logError(errorcode, strerror, ex)
                dismissProgressDialog()
                ToastUtil.showShortText(strerror)
            }

            override fun onResult(updateAvatarResp: UpdateProfileResp?) {
                // Points are announced only when showToast is true and point is above 0; a
                // response with showToast false posts nothing here.
                if (updateAvatarResp != null && NullSafeUtils.isTrue(updateAvatarResp.showToast)) {
                    val point = NullSafeUtils.unboxOrZero(updateAvatarResp.point)
                    if (point > 0) {
                        ProviderHub.getWeiboHelper().sendWeiboStatus(true, ResourceUtils.getStringById(R.string.mission_point_success_tips_icon), point.toString())
                    }
                }
                updateAvatarResp?.forumUserVo?.let { LoginHelper.saveForumUser(it) }
                updateAvatarResp?.let {
                    // 修改头像成功后，刷新我的页面
                    try {
                        UserSession.getInstance().refreshUser()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    it.forumUserVo?.let { user -> listener?.invoke(user.avatarLarge) }
                }
                // Runs for null responses too, so the dialog closes on every result path.
                dismissProgressDialog()
            }
        })
    }

    /**
     * An unchanged introduction reports success without a request; a null stored user never
     * matches a non-null input, so it always submits.
     */
    fun commitIntroduction(introduction: String, listener: ResultCallback<Boolean>) {
        // 个人签名未改变
        if (TextUtils.equals(getIntroduction(), introduction)) {
            listener.onResult(true)
            return
        }
        submitProfile(null, introduction, listener)
    }

    fun commitNickname(nickname: String, listener: ResultCallback<Boolean>) {
        // 昵称未改变
        if (TextUtils.equals(getNickname(), nickname)) {
            listener.onResult(true)
            return
        }
        // For example, "A" (length 1) shows the length toast filled with 2 and 15 and returns
        // without calling the listener.
        if (nickname.length !in nicknameLengthRange) {
            ToastUtil.showShortText(ResourceUtils.getFormattedString(R.string.me_nickname_length_illegal, nicknameLengthRange.first, nicknameLengthRange.last))
            return
        }
        submitProfile(nickname, null, listener)
    }

    /**
     * Exactly one of nickname or introduction is non-null per call, so the request changes only
     * that field; the loading dialog shown here is closed in ProfileUpdateCallback.onFinished.
     */
    private fun submitProfile(nickname: String?, introduction: String?, listener: ResultCallback<Boolean>) {
        LoadingDialog.showDataProcessing(AppGlobals.getCurrentActivity2())
        ApiServices.getUserProfileApi().updateScreenNameOrDesc(nickname, introduction).subscribeOnMainThread(ProfileUpdateCallback(listener, this))
    }

    fun getIntroduction(): String? {
        return forumUser?.description
    }

    fun getNickname(): String? {
        return forumUser?.screenName
    }

    //加载微博用户头像昵称信息
    fun loadWeiboUserBean() {
        // The listener writes every result into weiboUserBean, including null; on error it only
        // shows a toast.
        ProviderHub.getCommunityPlugin().registerListener(object : JsonResponseCallback<WeiboUserBean>() {
            override fun logError(errorcode: String, strerror: String, ex: Exception?) {
                ToastUtil.showShortText(strerror)
            }

            override fun onResult(weiboUserBean: WeiboUserBean?) {
                this@ProfileViewModel.weiboUserBean.value = weiboUserBean
            }
        })
    }

    /**
     * Keeps the ViewModel so a successful save can update its stored ForumUser.
     */
    class ProfileUpdateCallback(private val callback: ResultCallback<Boolean>, private val model: ProfileViewModel) : ResultObserver<UpdateProfileResp>() {

        override fun onResult(result: UpdateProfileResp) {
            result.forumUserVo?.also {
                // 同步修改本地用户信息
                LoginHelper.saveForumUser(it)
                // Both fields are copied whichever one was edited, keeping the stored user equal
                // to the server's version.
                model.forumUser?.run { screenName = it.screenName }
                model.forumUser?.run { description = it.description }
            }
            // Success is reported to the caller before any points status is posted.
            callback.onResult(true)
            if (NullSafeUtils.isTrue(result.showToast)) {
                // For example, point 5 posts "5"; 0 or negative values are skipped.
                result.point?.takeIf { it.toInt() > 0 }?.also {
                    ProviderHub.getWeiboHelper().sendWeiboStatus(true, ResourceUtils.getStringById(R.string.mission_point_success_tips_nickname), it.toInt().toString())
                }
            }
        }

        override fun onFailed(code: String?, message: String?) {
            UiUtil.showErrorMessage(code, message)
            callback.onResult(false)
        }

        /**
         * Closes the LoadingDialog opened in submitProfile.
         */
        override fun onFinished() {
            super.onFinished()
            LoadingDialog.dismiss()
        }
    }

}
