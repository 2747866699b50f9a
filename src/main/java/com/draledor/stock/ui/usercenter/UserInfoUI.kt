/*
 * Shows a forum user's profile (nickname, introduction and avatar) and lets the user edit the
 * nickname and introduction in fragments placed in a container, or change the avatar from the
 * camera or gallery. `start` launches the screen for a result only when a config switch allows
 * editing. `onCreate` reads the user from the intent and closes the screen at once if there is no
 * login token or no user; otherwise it wires the views, listeners, view-model observer and image
 * helper in that order. Each `onResume` asks the view model to reload the user, and the observer
 * saves the result and refreshes the texts. A picked image path goes from `onActivityResult`
 * through the image helper to the view model's avatar upload, and the avatar view is redrawn in
 * the upload callback.
 */
package com.draledor.stock.ui.usercenter

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.dordevo.annotation.Redirect
import com.dordevo.me.R
import com.dordevo.settings.widget.SelectPicBottomDialog
import com.draledor.activity.BaseActivity
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.SelectImageHelper
import com.draledor.common.tools.ToastUtil
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.config.AppSession
import com.draledor.stock.ext.setVisible
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.ui.usercenter.profile.EditIntroductionFrag
import com.draledor.stock.ui.usercenter.profile.EditNicknameFrag
import com.draledor.stock.ui.usercenter.profile.ProfileViewModel
import com.draledor.stock.weibo.api.bean.ForumUser
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import app.login.LoginHelper
import com.bumptech.glide.Glide
import app.ui2.PermissionHelper2
import app.me.binding.UserInfoBinding

@Route(path = "/me/userInfoPage")
@Redirect(
        androidType = "/me/userInfoPage",
        redirectType = ["\n            userInfoPage\n            \u7528\u6237\u8be6\u7ec6\u8d44\u6599\n        "]
)
class UserInfoUI : BaseActivity() {

    companion object {

        /**
         * Opens the screen only when the edit switch is on; otherwise it just shows the configured
         * tip text as a toast.
         */
        @JvmStatic
        fun start(activity: Activity, user: ForumUser?, isFromGuide: Boolean) {
            if (AppConfigBean.getSwitches().isForumUserEditOn) {
                start2(activity, user, isFromGuide)
            } else {
                ToastUtil.showShortText(AppConfigBean.getSwitches().FORUM_V2_OFF_TIPS)
            }
        }

        private fun start2(activity: Activity, user: ForumUser?, isFromGuide: Boolean) {
            // Uses request code 272, and `finish` always answers with result 273, so the caller
            // can match on both values.
            activity.startActivityForResult(
                    Intent(activity, UserInfoUI::class.java)
                            .apply {
                                putExtra("user", user)
                                putExtra("isFromGuide", isFromGuide)
                            },
                    272
            )
        }

        // Restores the profile texts once the edit fragment has left the container
        private fun onBackStackChanged(fragmentManager: FragmentManager, activity: UserInfoUI) {
            activity.apply {
                // A null result means no edit fragment is left in the container, so the texts are
                // reread from `user`, which the observer may have replaced meanwhile.
                if (fragmentManager.findFragmentById(R.id.container_frag) == null) {
                    binding.nickNameText.text = user?.screenName
                    updateIntroduction()
                }
            }
        }
    }

    /**
     * Stays null only until `loadUserFromIntent`; `onCreate` stops before any setup when it is
     * still null.
     */
    private var user: ForumUser? = null
    private var isFromGuide: Boolean = false

    private lateinit var imageHelper: SelectImageHelper

    /**
     * Passed to the camera permission request and matched again in `handleCameraPermissionResult`.
     */
    private val cameraRequestCode = 512
    private lateinit var binding: UserInfoBinding

    private val viewModelLazy: ProfileViewModel by viewModels()

    /**
     * Returns true when the activity has been finished, and the caller must then skip all further
     * setup. The extras are read before the token check, so both fields are set even on the early
     * exit.
     */
    private fun loadUserFromIntent(): Boolean {
        user = intent.getSerializableExtra("user") as? ForumUser
        isFromGuide = intent.getBooleanExtra("isFromGuide", false)
        if (LoginStateUtil.isTokenEmpty()) {
            finish()
            return true
        }
        if (user == null) {
            finish()
            return true
        }
        return false
    }

    private fun initImageHelper() {
        imageHelper = SelectImageHelper(mThis)
    }

    private fun bindClickListeners() {
        binding.nickNameText.setOnClickListener {
            addFragment(R.id.container_frag, EditNicknameFrag(), true)
        }

        binding.introductionText.setOnClickListener {
            addFragment(R.id.container_frag, EditIntroductionFrag(), true)
        }


        binding.iconEditView.setOnClickListener {
            showAvatarPickerDialog()
        }
    }

    private fun observeWeiboUser() {
        // The user from the intent is handed to the view model before observing, so later reloads
        // refer to this user.
        profileViewModel.setForumUser(user)
        profileViewModel.weiboUserBean.observe(this) {
            LoginHelper.saveForumUser(it.data)
            user = it.data
            binding.nickNameText.text = user?.screenName
            updateIntroduction()
        }
    }

    private fun initViews() {
        binding.nickNameText.text = user?.screenName
        // The edit icon appears only when the session user's id equals the shown user's id; if
        // both ids are null the comparison is also true.
        binding.iconEditView.setVisible(AppSession.forumUser?.id == user?.id)
        updateIntroduction()

        ImageLoaderHolder.getLoader().loadImage(
                binding.userIconView,
                user?.avatarLarge,
                R.drawable.userinfo_usericon,
                R.drawable.userinfo_usericon
        )
        // Registered only on the successful path, so the texts are restored each time the back
        // stack changes and the container is empty.
        supportFragmentManager.addOnBackStackChangedListener {
            onBackStackChanged(supportFragmentManager, this)
        }
    }

    private fun uploadSelectedImage(imagePath: String?) {
        // The avatar view is changed only inside the callback given to `updateAvatar`, not right
        // after the upload is requested.
        profileViewModel.updateAvatar(imagePath) {
            displayAvatar(imagePath)
        }
    }

    private fun displayAvatar(imagePath: String?) {
        // The time-based signature gives every load a new cache key, so a new image saved at the
        // same path is not served from the image cache.
        Glide.with(getContext())
            .load(imagePath)
            .apply(
                RequestOptions.bitmapTransform(CircleCrop())
            )
            .placeholder(R.drawable.userinfo_usericon)
            .error(R.drawable.userinfo_usericon)
            .signature(ObjectKey(System.currentTimeMillis())).into(binding.userIconView)
    }

    private fun showAvatarPickerDialog() {
        SelectPicBottomDialog(this, false, object : SelectPicBottomDialog.SelectPicListener {
            override fun onTakePhoto() {
                PermissionHelper2(cameraRequestCode).requestPermissions(
                        this@UserInfoUI,
                        getString(R.string.cm_camera_permission_desc),
                        arrayOf(Manifest.permission.CAMERA)
                ) { granted ->
                    if (granted) {
                        imageHelper.openCamera()
                    }
                }
            }

            override fun onSelectPic() {
                PermissionHelper2().requestStoragePermissions(this@UserInfoUI) { granted ->
                    if (granted) {
                        imageHelper.openGallery()
                    }
                }
            }

            override fun onRecommend() {
            }
        }).apply {
            show()
            // The window is sized after `show()`, so the full width and bottom gravity apply to
            // the dialog's created window.
            window?.apply {
                setLayout(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT
                )
                setGravity(Gravity.BOTTOM)
            }
        }
    }

    private fun updateIntroduction() {
        // Falls back to the default introduction label when the user has no description.
        binding.introductionText.text = user?.description
                ?: ResourceUtils.getStringById(R.string.me_introduction_label)
    }

    private val profileViewModel get() = viewModelLazy

    override fun finish() {
        // Every exit reports 273, including the early exits from `loadUserFromIntent`.
        setResult(273)
        super.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The helper handles its own image results and passes the chosen path on to the upload.
        imageHelper.onActivityResult(requestCode, resultCode, data) { imagePath ->
            uploadSelectedImage(imagePath)
        }

        // A return with either permission request code reopens the gallery or the camera, provided
        // the permission is now held.
        handleStoragePermissionResult(requestCode)
        handleCameraPermissionResult(requestCode)
    }

    private fun handleStoragePermissionResult(requestCode: Int) {
        if (requestCode == PermissionHelper2.requestCode &&
                PermissionHelper2.hasStoragePermissions(this)
        ) {
            imageHelper.openGallery()
        }
    }

    private fun handleCameraPermissionResult(requestCode: Int) {
        // A code equal to the permission helper's shared code is left to the storage branch, so
        // one result never opens both pickers.
        if (requestCode != PermissionHelper2.requestCode &&
                requestCode == cameraRequestCode &&
                PermissionHelper2.hasPermissions(this, arrayOf(Manifest.permission.CAMERA))
        ) {
            imageHelper.openCamera()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UserInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Stops here when the activity has already been finished.
        if (loadUserFromIntent()) return

        initViews()
        bindClickListeners()
        observeWeiboUser()
        initImageHelper()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after `onCreate`, so the profile is
        // refetched each time the screen returns to the foreground.
        profileViewModel.loadWeiboUserBean()
    }
}
