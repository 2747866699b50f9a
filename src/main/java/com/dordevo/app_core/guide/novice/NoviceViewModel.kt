/*
 * Backs the novice profile setup: it fetches default icons and names, suggests a random one of
 * each, and submits the chosen nickname and avatar. Results reach the UI through LiveData.
 * usernameLiveData and userIconLiveData hold the suggestions, errorTipLiveData holds one kind of
 * server message, and submitSuccessLiveData turns true once the submit chain ends well. Submitting
 * runs in a fixed order: submitNickname opens a loading dialog and updates the nickname only if it
 * differs from the stored one. submitAvatar then sends whatever avatar setAvatarData recorded.
 * Every end of that chain, success or failure, dismisses the loading dialog.
 */
package com.dordevo.app_core.guide.novice

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import callback.ResultObserver
import com.dordevo.common.R
import com.dordevo.common.utils.NullSafeUtils
import com.dordevo.me.net.ApiServices
import com.dordevo.me.net.SnsPoorApi
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.stock.bean.usercenter.PicBean
import com.draledor.stock.bean.usercenter.UpdateProfileResp
import com.draledor.stock.config.AppSession
import com.draledor.stock.coroutine.Coroutine
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.global.AppGlobals
import net.valnelor.JsonResponseCallback
import app.loading.LoadingDialog
import app.login.LoginHelper
import router.ProviderHub
import java.io.File
import java.util.Random

class NoviceViewModel : ViewModel() {

    private var iconList: List<PicBean>? = null

    /**
     * Filled by loadDefaultNames; pickRandomName does nothing while this is null or empty.
     */
    private var nameList: List<String>? = null

    val usernameLiveData = MutableLiveData<String?>()

    val userIconLiveData = MutableLiveData<PicBean?>()

    val submitSuccessLiveData = MutableLiveData<Boolean?>()

    /**
     * Together with avatarPath, this decides what submitAvatar sends; None means no avatar change,
     * so submitting ends right after the nickname step.
     */
    private var avatarType: AvatarType = AvatarType.None
    private var avatarPath: String? = null

    val errorTipLiveData = MutableLiveData<String>()

    /**
     * Returns the stored list only if it is an ArrayList instance, so the dialog can put it in a
     * Bundle; before icons load, or for another List type, the result is null.
     */
    fun getIconList(): ArrayList<PicBean>? = if (iconList is ArrayList) iconList as ArrayList else null

    fun loadDefaultIcons() {
        Coroutine.scope {
            // When convertOf yields null the apply block is skipped, so iconList keeps its old
            // value and no icon is suggested.
            convertOf(ApiServices.getUserProfileApi().listDefaultProfilePics())?.apply {
                iconList = picList
                // Only suggest a random icon while the user has not set one yet
                if (!AppSession.defaultFlagN) {
                    pickRandomIcon()
                }
            }
        }

    }

    fun loadDefaultNames() {
        Coroutine.scope {
            LoadingDialog.showWithMessage(AppGlobals.getCurrentActivity2(),  ResourceUtils.getStringById(R.string.is_loading))
            // Asks for 20 names; the loading dialog opened above is dismissed after the call
            // whether or not a result came back.
            convertOf(ApiServices.getUserProfileApi().listDefaultScreenNames(20))?.apply {
                nameList = screenName
                // Only suggest a random name while the user has not set one yet
                if (!AppSession.defaultFlagO) {
                    pickRandomName()
                }
            }
            LoadingDialog.dismiss()
        }

    }

    /**
     * Must be called before submitNickname for the avatar to be sent; for Local the path names a
     * file to upload, for Hs it is passed to updateProfilePic as is.
     */
    fun setAvatarData(type: AvatarType, avatarPath: String) {
        this.avatarType = type
        this.avatarPath = avatarPath
    }

    fun pickRandomName(){
        nameList?.let {
            if(it.isNotEmpty()){
                // nextInt(size) gives 0 to size-1, so with 20 names the index is one of 0..19.
                val index = Random().nextInt(it.size)
                usernameLiveData.value = it[index]
            }
        }
    }

    private fun pickRandomIcon(){
        iconList?.let {
            if(it.isNotEmpty()){
                val index = Random().nextInt(it.size)
                userIconLiveData.value = it[index]
            }
        }
    }

    fun submitNickname(nickname: String?) {
        // The dialog opened here stays up across both network steps and is dismissed by whichever
        // step ends the chain.
        LoadingDialog.showDataProcessing(AppGlobals.getCurrentActivity2())
        // TextUtils.equals treats two nulls as equal, so an unchanged name skips the nickname
        // request and goes straight to the avatar.
        if (TextUtils.equals(AppSession.forumUser?.screenName, nickname)) {
            submitAvatar()
            return
        }
        updateNickname(nickname)
    }

    private fun updateNickname(name: String?) {
        ApiServices.getUserProfileApi()
            .updateScreenNameOrDesc(name, null)
            .subscribe(object : ResultObserver<UpdateProfileResp?>() {

                override fun onResult(data: UpdateProfileResp) {
                    // Setting defaultFlagO stops later loadDefaultNames calls from suggesting a
                    // random name.
                    data.forumUserVo?.apply{
                        LoginHelper.saveForumUser(this)
                        AppSession.defaultFlagO = true
                    }
                    showPointTip(data, ResourceUtils.getStringById(R.string.mission_point_success_tips_nickname))
                    // The avatar is sent only after the nickname succeeds; a failed nickname ends
                    // the chain without touching the avatar.
                    submitAvatar()
                }

                override fun onFailed(code: String?, msg: String?) {
                    LoadingDialog.dismiss()
                    // Only code "0001" has its message published on errorTipLiveData; any other
                    // failure is shown through UiUtil.
                    if ("0001" == code) {
                        errorTipLiveData.value = msg
                    } else {
                        UiUtil.showErrorMessage(code, msg)
                    }
                }
            })
    }



    private fun showPointTip(body: UpdateProfileResp, tips: String) {
        // Example: with showToast true and point 5, the tip is sent with "5"; a false flag, or a
        // null or zero point, sends nothing.
        if (NullSafeUtils.isTrue(body.showToast)) {
            val point: Int = NullSafeUtils.unboxOrZero(body.point)
            if (point > 0) {
                ProviderHub.getWeiboHelper().sendWeiboStatus(true, tips, point.toString())
            }
        }
    }

    fun submitAvatar() {
        when(this.avatarType){
            AvatarType.Local  -> uploadLocalAvatar(File(avatarPath ?: ""), null)
            AvatarType.Hs -> submitHsAvatar()
            else -> {
                // With no avatar to send, the chain finishes here and reports success.
                LoadingDialog.dismiss()
                submitSuccessLiveData.value = true
            }
        }
    }

    private fun submitHsAvatar(){
        ApiServices.getUserProfileApi()
            .updateProfilePic(avatarPath)
            .subscribe(object : ResultObserver<UpdateProfileResp?>() {
                override fun onResult(body: UpdateProfileResp) {
                    onIconUpdated(body)
                }

                override fun onFailed(code: String?, msg: String?) {
                    LoadingDialog.dismiss()
                    UiUtil.showErrorMessage(code, msg)
                }
            })
    }

    private fun uploadLocalAvatar(file: File, params: HashMap<String, String>?) {
        SnsPoorApi.updateUserAvatar(file, params, object : JsonResponseCallback<UpdateProfileResp>() {
            override fun onResult(body: UpdateProfileResp) {
                onIconUpdated(body)
            }

            override fun logError(code: String?, errorMsg: String?, ex: Exception?) {
                LoadingDialog.dismiss()
                UiUtil.showErrorMessage(code, errorMsg)
            }
        })
    }

    /**
     * Shared end of both avatar paths: it saves the returned user and sets defaultFlagN so no
     * random icon is suggested later, then reports success.
     */
    private fun onIconUpdated(body: UpdateProfileResp) {
        body.forumUserVo?.apply {
            LoginHelper.saveForumUser(this)
            AppSession.defaultFlagN = true
        }
        LoadingDialog.dismiss()
        showPointTip(body, ResourceUtils.getStringById(R.string.mission_point_success_tips_icon))
        submitSuccessLiveData.value = true
    }

    enum class AvatarType {
        None,
        Local,
        Hs,
    }

}
