/*
 * Sends follow and unfollow requests for one forum user and shows the outcome. The caller sets
 * user, and optionally attentionCallBack, first. follow() runs at once, while unfollow only runs
 * after the user confirms in the dialog opened by showUnfollowConfirm(). Both paths share one
 * cached loading dialog that every response branch hides. On success the shared ForumUser is
 * changed and posted on the default EventBus so subscribers can redraw, and the callback receives
 * true; on error it receives false.
 */
package com.dordevo.platformcomm.platform.attention

import android.app.Dialog
import android.content.Context
import app.log.Logger
import app.network.BeanCallback
import app.network.ResponseCallback
import app.quotes.AppConfig
import com.dordevo.platformcomm.R
import com.dordevo.platformcomm.gio.CommunitySensorManager
import com.dordevo.platformcomm.platform.bean.FriendshipBean
import com.dordevo.platformcomm.platform.bean.SelectableForumUser
import com.dordevo.point.point.MissionPointProvider
import com.draledor.common.domain.BaseBean
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.controls.dialog.DialogWidget
import com.draledor.controls.dialog.ProgressDialog
import com.draledor.stock.weibo.api.bean.ForumUser
import org.greenrobot.eventbus.EventBus

/**
 * Description: 关注与取关请求封装
 */
class AttentionRequestHelper(val context: Context) {
    /**
     * Created on the first request and reused afterwards, so repeated requests never stack loading
     * dialogs.
     */
    private var progressDialog: Dialog? = null
    /**
     * Must be set before follow or unfollow; while it is null, both return silently without
     * showing anything. The success handlers change memberFollowedBy on this very object.
     */
    var user: ForumUser? = null
    var attentionCallBack: AttentionCallBack? = null

    private fun showProgressDialog() {
        val localDialog = progressDialog ?: ProgressDialog.createLoadingDialog(
            context, ResourceUtils.getStringById(R.string.loading)
        ).apply {
            // The back key can cancel the dialog but a tap outside cannot, so a stray touch does
            // not hide a pending request.
            setCancelable(true)
            setCanceledOnTouchOutside(false)
            progressDialog = this
        }
        localDialog?.takeIf { !it.isShowing }?.show()
    }

    private fun hideProgressDialog() {
        progressDialog?.dismiss()
    }

    fun follow() {
        val currUser = user ?: return
        // The click is reported before the request, so it is counted even when the request fails.
        CommunitySensorManager.instance.reportFollowButtonClick(currUser.id)
        showProgressDialog()
        FriendshipApi.createFriendship(currUser.id, object : ResponseCallback<FriendshipBean>() {
            override fun reportError(errorCode: String, msg: String, e: Exception?) {
                hideProgressDialog()
                ToastUtil.showShortText(msg)
                attentionCallBack?.onFocus(false)
            }

            override fun onResult(b: FriendshipBean?) {
                hideProgressDialog()
                // A null body hides the dialog but sends no callback, event or toast.
                if (b == null) return
                Logger.debug(AttentionRequestHelper::class.java.simpleName, "--添加关注---user.id =====" + currUser.id)
                currUser.memberFollowedBy = true
                val eventBus = EventBus.getDefault()
                // Posting the same changed instance lets AttentionView.onUserUpdate redraw every
                // attached view showing this user id; the SelectableForumUser wrapper is posted
                // for its own subscribers.
                eventBus.post(currUser)
                eventBus.post(SelectableForumUser(currUser))
                ToastUtil.showShortText(ResourceUtils.getStringById(R.string.wb_dialog_attention_success))
                attentionCallBack?.onFocus(true)
                val mPointsManager = MissionPointProvider(AppConfig.appContext)
                mPointsManager.finishMission("35", true)
            }
        })
    }

    fun showUnfollowConfirm() {
        //显示确认取关对话框
        val dialogWidget = DialogWidget(context)
        dialogWidget.addNoTitleView(
            ResourceUtils.getStringById(
                R.string.wb_no_attention_this_one
            ), true
        )
        dialogWidget.setLeftButton(ResourceUtils.getStringById(R.string.cancel)) {
            dialogWidget.dismiss()
        }
        // Cancel only closes the dialog. Confirm closes it and then starts the request, and this
        // is the only route into unfollow().
        dialogWidget.setRightButton(ResourceUtils.getStringById(R.string.confirm)) {
            dialogWidget.dismiss()
            unfollow()
        }
        dialogWidget.show()
    }

    private fun unfollow() {
        val currUser = user ?: return
        showProgressDialog()
        FriendshipApi.cancelFriendship(currUser.id, object : BeanCallback<BaseBean>() {
            override fun reportError(errorCode: String, msg: String, e: Exception?) {
                hideProgressDialog()
                ToastUtil.showShortText(msg)
                attentionCallBack?.unFocus(false)
            }

            override fun onResult(b: BaseBean?) {
                hideProgressDialog()
                // As in follow, a null body ends here with no unFocus call.
                if (b == null) return
                Logger.debug(AttentionRequestHelper::class.simpleName, "--取消关注---user.id =====" + currUser.id)
                currUser.memberFollowedBy = false
                val eventBus = EventBus.getDefault()
                eventBus.post(currUser)
                eventBus.post(SelectableForumUser(currUser))
                ToastUtil.showShortText(ResourceUtils.getStringById(R.string.wb_cancel_attention_success))
                attentionCallBack?.unFocus(true)
            }

        })
    }
}
