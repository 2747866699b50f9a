/*
 * Runs a newcomer profile step in which the user sets a nickname and an avatar and then submits
 * them. The caller's noviceType travels through the start bundle and is read in onAttach. It then
 * sets the labels shown in initView and decides what happens after a successful submit.
 * NoviceViewModel supplies default names, icons, error tips and the submit result through
 * LiveData, which this fragment observes. An avatar can come from a preset dialog, the gallery or
 * the camera. Gallery and camera picks return through onActivityResult and reach the view model as
 * a Local avatar.
 */
package com.dordevo.app_core.guide.novice

import android.Manifest
import android.animation.LayoutTransition
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.fragment.app.viewModels
import app.ui2.PermissionHelper2
import app.viewbinding.FragmentNoviceGuideBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.dordevo.app_core.R
import com.dordevo.app_core.guide.novice.NoviceViewModel.AvatarType
import com.dordevo.app_core.guide.novice.recommend.NoviceRecommendFragment
import com.dordevo.settings.widget.SelectPicBottomDialog
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.SelectImageHelper
import com.draledor.common.tools.StatusBarUtils
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.fragment.BaseFragment
import com.draledor.stock.config.AppSession
import com.draledor.stock.ext.setVisible
import handler.HandlerUtil
import statistics.InputMethodHelper
import statusbar.ActivityHelper

class NoviceFragment : BaseFragment() {

    private lateinit var binding: FragmentNoviceGuideBinding

    private val viewModel: NoviceViewModel by viewModels()

    private var shakeAnimation: Animation? = null

    private lateinit var imageHelper: SelectImageHelper

    /**
     * Mode of the page, defaulting to 1. Type 2 shows the title and "next step" labels and opens
     * the recommend page after submit. Type 3 and any other value only close the page.
     */
    private var noviceType: Int = 1

    companion object {
        @JvmStatic
        fun start(context: Context?, noviceType: Int) {
            context?.run {
                val bundle = Bundle().apply {
                    putInt("novice_type", noviceType)
                }
                NoviceActivity.Builder().setBundle(bundle).setTitleBar(false).setTargetClass(
                    NoviceFragment::class.java
                ).start(this)
                (this as? Activity)?.overridePendingTransition(R.anim.anim_enter_from_bottom, 0)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Read here so noviceType is already set when initView runs from onViewCreated. A bundle
        // without the key yields 1.
        arguments?.let {
            noviceType = it.getInt("novice_type",1)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentNoviceGuideBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAll()
    }

    /** 按顺序执行各项初始化 */
    private fun setupAll() {
        initView()
        bindListeners()
        observeViewModel()
        initData()
        initStatusBar()
        createShakeAnimation()
        initImageHelper()
    }

    /** 创建输入框错误抖动动画 */
    private fun createShakeAnimation() {
        // Slides 10 px each way in 50 ms steps. A repeatCount of 3 with REVERSE gives four passes,
        // so one shake lasts about 200 ms.
        shakeAnimation = TranslateAnimation(-10f, 10f, 0f, 0f).apply {
            duration = 50
            repeatMode = Animation.REVERSE
            repeatCount = 3
        }
    }

    /** 初始化图片选择 Helper */
    private fun initImageHelper() {
        imageHelper = SelectImageHelper(activity)
    }

    /** 绑定输入框及各点击事件监听 */
    private fun bindListeners() {
        binding.usernameEdit.onFocusChangeListener = usernameFocusListener
        binding.usernameEdit.addTextChangedListener(usernameTextWatcher)

        // Focuses the field, moves the caret to the end of the current text and opens the soft
        // keyboard.
        binding.editUsernameIcon.setOnClickListener {
            binding.usernameEdit.requestFocus()
            binding.usernameEdit.setSelection(binding.usernameEdit.text?.length ?: 0)
            InputMethodHelper.showSoftInput(binding.usernameEdit, context)
        }

        binding.userIcon.setOnClickListener {
            showPicDialog()
        }

        binding.changeIconText.setOnClickListener {
            showPicDialog()
        }

        binding.changeUsernameText.setOnClickListener {
            // The old tip is hidden before a random name is requested. The name then arrives
            // through usernameLiveData and is written into the field.
            setErrorTip(false)
            viewModel.pickRandomName()
        }

        binding.skipText.setOnClickListener {
            finish()
        }

        binding.completeText.setOnClickListener {
            // Only a trimmed name that passes validation reaches submitNickname. The outcome comes
            // back through submitSuccessLiveData or errorTipLiveData.
            val username = readUsername()
            if (!isUsernameValid(username)) return@setOnClickListener
            viewModel.submitNickname(username)
        }
    }

    private val usernameFocusListener =
        View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                setErrorTip(false)
                binding.editUsernameIcon.setVisible(false)
                binding.editLine.setBackgroundColor(
                    ResourceUtils.getColor(R.color.dialog_msg_color)
                )
            } else {
                binding.editUsernameIcon.setVisible(true)
                binding.editLine.setBackgroundColor(
                    ResourceUtils.getColor(R.color.bg_edit_line_default)
                )
            }
        }

    private val usernameTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // The live check uses the untrimmed length and also fires on setText from the
            // observers. Typing a 16th character shows the tip, and going back to 15 or fewer
            // hides it.
            if ((s?.length ?: 0) > 15) {
                setErrorTip(true, ResourceUtils.getStringById(R.string.hs_novice_username_error_tip2))
            } else {
                setErrorTip(false)
            }
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    /** 从 EditText 获取用户名，trim 后返回可为 null */
    private fun readUsername(): String? {
        return binding.usernameEdit.text?.toString()?.trim()
    }

    /** 用户名校验，非法显示错误并返回 false */
    private fun isUsernameValid(username: String?): Boolean {
        // A null or empty name fails first, and that check also covers the null case before the
        // assertion below. A name like " a " trims to "a" with length 1 and fails. "ab" passes, as
        // does anything up to 15 characters.
        return when {
            TextUtils.isEmpty(username) -> {
                setErrorTip(true, ResourceUtils.getStringById(R.string.hs_novice_username_error_tip2))
                false
            }
            username!!.length !in 2..15 -> {
                setErrorTip(true, ResourceUtils.getStringById(R.string.hs_novice_username_error_tip2))
                false
            }
            else -> true
        }
    }

    private fun initStatusBar() {
        // Colours the status bar. Extra status-bar adjustment of containerLayout is applied only
        // on API 35 and above.
        ActivityHelper.setStatusBarColor(
            activity,
            ResourceUtils.getColor(R.color.hs_foreground)
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            StatusBarUtils.adjustForStatusBar(binding.containerLayout)
        }
    }

    private fun observeViewModel() {
        viewModel.usernameLiveData.observe(viewLifecycleOwner) {
            binding.usernameEdit.setText(it)
        }
        viewModel.submitSuccessLiveData.observe(viewLifecycleOwner) {
            // For type 2, the recommend page opens after the delay, but only if isLive() still
            // holds then. Every other type just closes after the delay.
            when (noviceType) {
                2 -> runAfterDelay {
                    if (!isLive()) return@runAfterDelay
                    NoviceRecommendFragment.start(activity)
                }
                3 -> runAfterDelay()
                else -> runAfterDelay()
            }
        }
        viewModel.errorTipLiveData.observe(viewLifecycleOwner) {
            setErrorTip(true, it!!)
        }
        viewModel.userIconLiveData.observe(viewLifecycleOwner) { icon ->
            viewModel.setAvatarData(AvatarType.Hs, icon?.picId ?: "")
            ImageLoaderHolder.getLoader().loadImage(
                binding.userIcon, icon?.originalPic,
                R.drawable.userinfo_usericon, R.drawable.userinfo_usericon
            )
        }
    }

    /** 延迟 1 秒执行逻辑并关闭当前页面 */
    private fun runAfterDelay(action: () -> Unit = {}) {
        // The action runs first and finish() follows, both 1000 ms after posting. Because the post
        // runs regardless of the view's state, the type-2 action checks isLive itself.
        HandlerUtil.postDelayed({
            action.invoke()
            finish()
        }, 1000L)
    }

    private fun initData() {
        viewModel.loadDefaultNames()
        viewModel.loadDefaultIcons()
    }

    private fun initView() {
        // LayoutTransition animates the visibility changes made below and by setErrorTip.
        binding.parentLayout.layoutTransition = LayoutTransition()
        when (noviceType) {
            2 -> {
                binding.skipText.text = ResourceUtils.getStringById(R.string.hs_novice_recommend_enter_community)
                binding.completeText.text = ResourceUtils.getStringById(R.string.cm_next_step)
                binding.noviceTitleText.setVisible(true)
                binding.noviceTitleText.setVisible(true)
                binding.noviceDesc1Text.setVisible(true)
                binding.noviceDesc2Text.setVisible(false)
            }
            3 -> {
                binding.skipText.text = ResourceUtils.getStringById(R.string.skip)
                binding.noviceTitleText.setVisible(false)
                binding.noviceDesc1Text.setVisible(false)
                binding.noviceDesc2Text.setVisible(true)
            }
            else -> {
                binding.skipText.text = ResourceUtils.getStringById(R.string.btn_close)
                binding.noviceTitleText.setVisible(false)
                binding.noviceDesc1Text.setVisible(false)
                binding.noviceDesc2Text.setVisible(true)
            }
        }
        // The signed-in forum user can prefill the screen name and large avatar, each controlled
        // by its own AppSession flag.
        AppSession.forumUser?.let { u ->
            if (AppSession.useForumScreenName) {
                binding.usernameEdit.setText(u.screenName)
            }
            if (AppSession.useForumAvatar) {
                ImageLoaderHolder.getLoader().loadImage(
                    binding.userIcon, u.avatarLarge,
                    R.drawable.userinfo_usericon, R.drawable.userinfo_usericon
                )
            }
        }
    }

    private fun showAvatarPicker() {
        // Opens a dialog listing the preset icons from viewModel.getIconList(). A choice is
        // recorded as an Hs avatar, using an empty id when avatarId is null, and its path is shown
        // at once.
        SelectedAvatarsIconDialog.getDialog(
            object : SelectedAvatarsIconDialog.OnClickCallBack {
                override fun onSelected(avatarsSelectedBean: SelectedAvatarsIconDialog.SelectedAvatarsIconBean) {
                    viewModel.setAvatarData(AvatarType.Hs,avatarsSelectedBean.avatarId ?: "")
                    ImageLoaderHolder.getLoader().loadImage(
                        binding.userIcon, avatarsSelectedBean.avatarPath,
                        R.drawable.userinfo_usericon, R.drawable.userinfo_usericon
                    )
                }
            }, viewModel.getIconList()).show(childFragmentManager, "selected_avatars")
    }

    private fun showPicDialog() {
        // Offers three sources in a bottom dialog. Gallery and camera open only when their
        // permission callback reports a grant, and the recommend choice opens the preset avatar
        // picker.
        val dialog: Dialog = SelectPicBottomDialog(
            activity,
            true,
            object : SelectPicBottomDialog.SelectPicListener {
                override fun onSelectPic() {
                    PermissionHelper2().requestStoragePermissions(activity) {
                        if (it) {
                            imageHelper.openGallery()
                        }
                    }
                }

                override fun onTakePhoto() {
                    // Request code 512 is checked again in onActivityResult to reopen the camera.
                    PermissionHelper2(512).requestPermissions(
                        activity,
                        getString(R.string.cm_camera_permission_desc),
                        arrayOf(Manifest.permission.CAMERA)
                    ) { isGranted ->
                        if (isGranted) {
                            imageHelper.openCamera()
                        }
                    }
                }

                override fun onRecommend() = showAvatarPicker()
            }
        )
        dialog.show()
        // The window is set to full width and anchored to the bottom after show().
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window?.setGravity(Gravity.BOTTOM)
    }

    private fun setErrorTip(isVis: Boolean, tip: String = "") {
        // Cancelling first restarts the shake even when it is already running, so each new error
        // visibly shakes. Hiding also clears the text, and the tip defaults to empty.
        if (isVis) {
            shakeAnimation?.cancel()
            binding.editErrorTipText.startAnimation(shakeAnimation)
            binding.editErrorTipText.setVisible(true)
            binding.editErrorTipText.setText(tip)
        } else {
            binding.editErrorTipText.setVisible(false)
            binding.editErrorTipText.setText("")
        }
    }

    fun finish() {
        // Closes the host activity with the slide-down exit animation, mirroring the slide-up
        // entry used by start.
        activity?.finish()
        activity?.overridePendingTransition(0, com.dordevo.community.R.anim.anim_exit_from_bottom)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that arrive after the activity is gone or finishing are ignored.
        if (getActivity() == null || getActivity()!!.isDestroyed || getActivity()!!.isFinishing) {
            return
        }
        // SelectImageHelper decides whether the result is an image pick. When it is, the callback
        // gives the local file path, which is recorded as a Local avatar.
        imageHelper.onActivityResult(requestCode, resultCode, data) { localPath ->
            viewModel.setAvatarData(AvatarType.Local,localPath ?: "")
            val original = localPath
            Glide.with(this@NoviceFragment)
                .load(original)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .placeholder(R.drawable.userinfo_usericon)
                .error(R.drawable.userinfo_usericon)
                .signature(ObjectKey(System.currentTimeMillis()))
                .into(binding.userIcon)
        }
        // 权限请求返回后，已授权则继续打开相册或相机
        if (requestCode == PermissionHelper2.requestCode) {
            if (PermissionHelper2.hasStoragePermissions(context)) {
                imageHelper.openGallery()
            }
        } else if (requestCode == 512) {
            if (PermissionHelper2.hasPermissions(context, arrayOf(Manifest.permission.CAMERA))) {
                imageHelper.openCamera()
            }
        }
    }
}
