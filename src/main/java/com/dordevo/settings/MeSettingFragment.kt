/*
 * Builds the personal settings screen: the fragment inflates its view binding, wires each row
 * click to the screen that row opens, and on every resume re-applies login-dependent row
 * visibility, the theme label and the avatar before asking an activity-scoped view model for
 * version info. That view model's LiveData drives the upgrade red dot through
 * updateUpgradeVisibility. Logout goes through a confirm dialog, then the user-info provider's
 * logout, whose callback opens login and finishes the host activity. initViewModel runs in
 * onViewCreated, ahead of onResume; if viewModel were still null at resume, the version request
 * would be skipped.
 */
package com.dordevo.settings

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.hs.kmp.biz.gray.GrayScaleManager
import com.hs.kmp.biz.login_vb.HSUserManager
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.settings.bean.VersionUpdateBean
import com.dordevo.settings.guide.MeGuideHelper
import com.dordevo.settings.social.SocialSettingFragment
import com.draledor.activity.CommonActivity
import com.draledor.base.view.IView
import com.draledor.common.tools.AppUtil
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.dialog.DialogWidget
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.fragment.LazyFragment
import com.draledor.stock.config.AppSession
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.tool.EventTracker2
import listener.CompleteListener
import base.presenter.Presenter
import app.quotes.ThemeMode
import router.ProviderHub
import app.settings.ui.MeFragmentSettingBinding

class MeSettingFragment: LazyFragment<Presenter<IView>>() {

    companion object {
        /**
         * Opens a CommonActivity that hosts this fragment class, passing the given context
         * straight to CommonActivity.start.
         */
        fun launch(context: Context?) {
            CommonActivity.start(context, MeSettingFragment::class.java)
        }
    }

    /**
     * Set in onCreateView; because it is lateinit, any method that reads it before then throws.
     */
    lateinit var binding: MeFragmentSettingBinding
    /**
     * Null until initViewModel runs, and stays null if the fragment has no activity at that point,
     * so the version check is then skipped.
     */
    private var viewModel: MeSettingViewModel? = null

    override fun getPageTitle(): String? {
        return "我的设置页"
    }

    /**
     * Runs after logout whatever isSuccess reports: it opens the login flow headed back to main
     * and, once that returns, finishes the activity hosting the fragment if there still is one.
     */
    private class LogoutCallback(private val fragment: MeSettingFragment) : CompleteListener {
        override fun onComplete(isSuccess: Boolean) {
            ProviderHub.getUserinfoProvider().getLoginActions().launchLoginToMain(true) {
                fragment.getActivity()?.finish()
            }
        }
    }

    /**
     * Label for the theme row: when select_type is 0, the stored select_hand_type value (default
     * "0") picks the light or dark label via ThemeMode.isLightThemeValue; any other select_type
     * shows the smart-switch label.
     */
    private val themeName: String
        get() {
            if (PreferenceStore.getDefault().getInt("select_type", 0) == 0) {
                return if (ThemeMode.isLightThemeValue(
                        PreferenceStore.getDefault().getString("select_hand_type", "0")
                    )
                ) {
                    ResourceUtils.getStringById(R.string.theme_white_infohk)
                } else ResourceUtils.getStringById(R.string.theme_black_infohk)
            }
            return ResourceUtils.getStringById(R.string.smart_switch_skin)
        }

    /**
     * Runs on every resume so the rows follow login changes made on other screens.
     */
    fun initView() {
        // With no token, the notification, trade, social and logout rows and their dividers are
        // hidden.
        if (LoginStateUtil.isTokenEmpty()) {
            binding.tvNotificationSetting.visibility = View.GONE
            binding.divider2.visibility = View.GONE
            binding.tvTransSetting.visibility = View.GONE
            binding.vDividerSocial.visibility = View.GONE
            binding.tvSocialSetting.visibility = View.GONE
            binding.loginoutBtn.visibility = View.GONE
        } else {
            binding.tvNotificationSetting.visibility = View.VISIBLE
            // The trade setting row and its divider also need a trade login, so a user who is
            // logged in without trade login still sees the other rows.
            val visible = if (ProviderHub.getTradeProvider().isTradeLoggedIn()) View.VISIBLE else View.GONE
            binding.divider2.visibility = visible
            binding.tvTransSetting.visibility = visible
            binding.vDividerSocial.visibility = View.VISIBLE
            binding.tvSocialSetting.visibility = View.VISIBLE
            binding.loginoutBtn.visibility = View.VISIBLE
        }
        binding.tvTheme.text = themeName
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        binding = MeFragmentSettingBinding.inflate(inflater)

        return binding.getRoot()
    }

    override fun onPause() {
        super.onPause()
        EventTracker2.logContextPageEnd(getActivity(), "设置页面")
    }

    /**
     * The rows and theme label are set first, then the version request is sent, with its result
     * arriving later through updateLivedata, then the avatar loads; page start tracking here pairs
     * with page end in onPause.
     */
    override fun onResume() {
        super.onResume()
        initView()
        viewModel?.requestVersionUpdate()
        loadAvatar()
        EventTracker2.logContextPageStart(getActivity(), "设置页面")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hsTitleBar?.setTitleText(getString(R.string.cm_setting_title))
        initViewModel()
        bindClickListeners()
    }

    fun initViewModel() {
        // Scoped to the activity, so any fragment that requests this view model from the same
        // activity gets the same instance; observing with viewLifecycleOwner stops updates once
        // this view is destroyed.
        viewModel = getActivity()?.let { ViewModelProvider(it) }?.get(MeSettingViewModel::class.java)
        viewModel?.updateLivedata?.observe(viewLifecycleOwner) { bean ->
            updateUpgradeVisibility(bean)
        }
    }

    private fun loadAvatar() {
        val instance = HSUserManager
        // The two sources are checked independently; when both the user manager and the forum user
        // have an avatar, two loads target the same ImageView and the forum one is issued second.
        if (instance.getCurrentUser() != null && !TextUtils.isEmpty(instance.avatar)) {
            ImageLoaderHolder.getLoader()
                .loadImage(
                    binding.headerImage, instance.avatar,
                    R.drawable.userinfo_usericon, R.drawable.userinfo_usericon
                )
        }
        val forumUser = AppSession.forumUser
        if (forumUser != null && !TextUtils.isEmpty(forumUser.avatarLarge)) {
            ImageLoaderHolder.getLoader().loadImage(
                binding.headerImage,
                AppSession.forumUser.avatarLarge, R.drawable.userinfo_usericon,
                R.drawable.userinfo_usericon
            )
        }
    }

    private fun openTradeSetting(v: View) {
        // This handler and the other guarded open handlers do nothing here when needLogin is true.
        if (!LoginStateUtil.needLogin()) {
            getActivity()?.let {
                ProviderHub.getTradeProvider().startTradeSettingFragment(it)
            }
        }
    }

    private fun openSocialSetting(v: View) {
        if (!LoginStateUtil.needLogin()) {
            SocialSettingFragment.start(context)
        }
    }

    private fun openMarketSetting(v: View) {
        if (!LoginStateUtil.needLogin()) {
            ProviderHub.getQuotesProvider().openQuoteSettings(getActivity())
        }
    }

    private fun openAccountSecurity(v: View) {
        if (!LoginStateUtil.needLogin()) {
            AppUtil.startActivity(getActivity(), AccountSecurityUI::class.java)
        }
    }

    private fun openCommonSetting(v: View) {
        AppUtil.startActivity(getActivity(), SetcommonUI::class.java)
    }

    private fun openAboutPage(v: View) {
        ProviderHub.openAbout(getActivity())
    }

    private fun openNotificationSetting(v: View) {
        NotificationSettingFragment.start(activity)
    }

    private fun openPrivacySetting(v: View) {
        PrivacySettingFragment.start(activity)
    }

    /**
     * Called from the window focus listener, so the quotes guide is requested each time the window
     * gains focus, not just once.
     */
    private fun showMarketGuide(hasFocus: Boolean) {
        if (hasFocus) {
            MeGuideHelper.showSettingQuotesGuide(this, binding.tvMarketSetting)
        }
    }

    private fun openThemeSelect(v: View) {
        AppUtil.startActivity(getActivity(), ThemeSelectUI::class.java)
    }

    private fun openAccountManager(v: View) {
        if (!LoginStateUtil.needLogin()) {
            AppUtil.startActivity(getActivity(), AccountManagerUI::class.java)
        }
    }

    /**
     * Cancel only dismisses the dialog; confirm dismisses it and then logs out through
     * confirmLogout.
     */
    private fun onLogoutClick(view: View) {
        val dialog = DialogWidget(context)
        dialog.addNoTitleView(
            ResourceUtils.getStringById(R.string.me_logout_dialog_msg_string), true
        )
        dialog.setLeftButton(
            ResourceUtils.getStringById(R.string.cancel)
        ) { view -> dismissDialog(dialog, view) }
        dialog.setRightButton(
            ResourceUtils.getStringById(R.string.confirm)
        ) { view -> confirmLogout(dialog, view) }
        dialog.show()
    }

    private fun dismissDialog(dialog: DialogWidget, view: View) {
        dialog.dismiss()
    }

    private fun confirmLogout(dialog: DialogWidget, view: View) {
        // Any exception from dismissing, the toast or starting logout is printed and swallowed, so
        // the click does not crash the page.
        try {
            dialog.dismiss()
            UiUtil.showToast(getActivity(), ResourceUtils.getStringById(R.string.setting_logout))
            ProviderHub.getUserinfoProvider().getLoginActions()
                .logout(true, LogoutCallback(this))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateUpgradeVisibility(versionBean: VersionUpdateBean?) {
        // A missing bean or patch leaves the red dot in whatever state it already had.
        if (versionBean == null || versionBean.patch == null) {
            return
        }
        // Shown only when the patch reports an update and the gray-scale check for key "110"
        // passes; for example, update true with the check false gives GONE.
        val visibility = if (versionBean.patch.update
            && GrayScaleManager.checkGrayScale("110")
        ) View.VISIBLE else View.GONE
        binding.redIcon.visibility = visibility
    }

    fun bindClickListeners() {
        // Each call adds another focus listener; onViewCreated calls this once per view.
        binding.root.viewTreeObserver
            .addOnWindowFocusChangeListener { hasFocus: Boolean -> showMarketGuide(hasFocus) }
        binding.tvSetTheme.onMultiClickWithDefaults { view -> openThemeSelect(view) }
        binding.tvAccountManager.onMultiClickWithDefaults { view -> openAccountManager(view) }
        binding.loginoutBtn.onMultiClickWithDefaults { view -> onLogoutClick(view) }
        binding.tvTransSetting.onMultiClickWithDefaults { v -> openTradeSetting(v) }
        binding.tvSocialSetting.onMultiClickWithDefaults { v -> openSocialSetting(v) }
        binding.tvMarketSetting.onMultiClickWithDefaults { v -> openMarketSetting(v) }
        binding.tvAccoutSecurity.onMultiClickWithDefaults { v -> openAccountSecurity(v) }
        binding.tvSetCommon.onMultiClickWithDefaults { v -> openCommonSetting(v) }
        binding.tvAboutDraledor.onMultiClickWithDefaults { v -> openAboutPage(v) }
        binding.tvNotificationSetting.onMultiClickWithDefaults { v -> openNotificationSetting(v) }
        binding.tvAccountPrivacy.onMultiClickWithDefaults { v -> openPrivacySetting(v) }
    }
}
