/*
 * Shows a privacy settings screen with a personalized-recommendation switch and a set of links
 * that open web pages taken from the H5 URL config. When the page becomes visible and a token
 * exists, the view model queries the current recommendation state, and its LiveData sets the
 * switch. A user tap sends the new value to the view model, whose result either confirms it with a
 * toast or flips the switch back. The binding must exist before observeViewModel and
 * bindClickListeners run, which onCreateView guarantees.
 */
package com.dordevo.settings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.settings.ui.PrivacySettingBinding
import base.presenter.Presenter
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.settings.model.PrivacySettingViewModel
import com.draledor.activity.CommonActivity
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.controls.title.HsTitleBar
import com.draledor.fragment.LazyFragment
import com.draledor.stock.config.getH5UrlConfigs
import com.draledor.stock.tool.LoginStateUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import router.ProviderHub

class PrivacySettingFragment : LazyFragment<Presenter<IView>>() {

    companion object {
        /**
         * Returns silently on a null context; otherwise opens this fragment hosted inside
         * CommonActivity.
         */
        fun start(context: Context?) {
            context ?: return
            CommonActivity.ActivityBuilder()
                .setTargetClass(PrivacySettingFragment::class.java)
                .start(context)
        }
    }

    private val viewModel: PrivacySettingViewModel by viewModels()

    /**
     * Assigned in onCreateView; reading it before then throws, so every use sits in onViewCreated
     * or later callbacks.
     */
    private lateinit var binding: PrivacySettingBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PrivacySettingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val titleBar: HsTitleBar? = hsTitleBar
        titleBar?.setTitleText(ResourceUtils.getStringById(R.string.me_setting_privacy))

        observeViewModel()
        bindClickListeners()
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // Runs on every visibility, not only the first, so the switch is resynced each time the
        // page reappears; without a token no query is made and the switch keeps its current state.
        if (!LoginStateUtil.isTokenEmpty()) {
            viewModel.queryRecommend()
        }
    }

    private fun bindClickListeners() {
        // Assignments from updateSwitchState and toggleSwitch also fire this listener, so the
        // pressed check is what keeps setRecommend limited to real taps; the click is tracked on
        // both paths.
        binding.personalityRecommendCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!buttonView.isPressed) {
                //如果是代码设值 防止代码设值时再调一次接口
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
                return@setOnCheckedChangeListener
            }
            // Reverting here means setRecommend is never called while login is needed.
            if (LoginStateUtil.needLogin()) {
                //如果是未登录点击 保持原有状态
                toggleSwitch()
            } else {
                viewModel.setRecommend(isChecked)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
        binding.remDescText.onMultiClickWithDefaults {
            val activity = this.activity
            val url =
                getH5UrlConfigs()["AGREEMENTS_PERSONALIZED_PUSH_ALG_DESC"] as String? ?: ""
            ProviderHub.openLiveUrl(activity, url)
        }
        binding.systemPreText.onMultiClickWithDefaults {
            SystemPreManagerFragment.launch(context)
        }
        binding.userInfoText.onMultiClickWithDefaults {
            // Without login this tap does nothing.
            if (!LoginStateUtil.needLogin()) {
                //未登录隐藏本跳转
                val activity = this.activity
                val url = getH5UrlConfigs()["personalInfo"] as String? ?: ""
                ProviderHub.openLiveUrl(activity, url)
            }
        }
        binding.userInfoDetailedText.onMultiClickWithDefaults {
            val activity = this.activity
            val url =
                getH5UrlConfigs()["AGREEMENTS_PI_COLLECTION_LIST"] as String? ?: ""
            ProviderHub.openLiveUrl(activity, url)
        }
        binding.privacySummaryText.onMultiClickWithDefaults {
            val activity = this.activity
            val url =
                getH5UrlConfigs()["AGREEMENTS_SUMMARY_OF_PRIVACY_POLICY"] as String? ?: ""
            ProviderHub.openLiveUrl(activity, url)
        }
        binding.privacyPolicyText.onMultiClickWithDefaults {
            val activity = this.activity
            val url = getH5UrlConfigs()["provisionStatement"] as String? ?: ""
            ProviderHub.openLiveUrl(activity, url)
        }
        binding.serviceAgreementText.onMultiClickWithDefaults {
            val activity = this.activity
            val url = getH5UrlConfigs()["serviceAgreement"] as String? ?: ""
            ProviderHub.openLiveUrl(activity, url)
        }
        binding.thirdPartyInfoText.onMultiClickWithDefaults {
            val activity = this.activity
            val url =
                getH5UrlConfigs()["AGREEMENTS_THIRD_PARTY_INFO_SHARING_LIST"] as String? ?: ""
            ProviderHub.openLiveUrl(activity, url)
        }
        binding.callListPermissionText.onMultiClickWithDefaults {
            val activity = this.activity
            val url = getH5UrlConfigs()["PRIVACY_PERMISSION"] as String? ?: ""
            ProviderHub.openLiveUrl(activity, url)
        }
    }

    private fun observeViewModel() {
        // Both observers are tied to viewLifecycleOwner, so they stop delivering once the view is
        // destroyed.
        viewModel.getQueryRecommendLiveData().observe(viewLifecycleOwner) {
            updateSwitchState(it)
        }
        viewModel.getSetRecommendLiveData().observe(viewLifecycleOwner) {
            onRecommendSetResult(it)
        }
    }

    private fun updateSwitchState(isOn: Boolean) {
        binding.personalityRecommendCheckBox.isChecked = isOn
    }

    /**
     * By the time this runs the switch already shows the user's new value, so its state picks the
     * open or close tip. For example, turning the switch on with a failed result sets it back to
     * off.
     */
    private fun onRecommendSetResult(isSuccess: Boolean) {
        if (isSuccess) {
            if (binding.personalityRecommendCheckBox.isChecked) {
                ToastUtil.showShortText(ResourceUtils.getStringById(R.string.setting_check_open_tip))
            } else {
                ToastUtil.showShortText(ResourceUtils.getStringById(R.string.setting_check_close_tip))
            }
        } else {
            toggleSwitch()
        }
    }

    /**
     * Flipping through isChecked fires the checked listener again.
     */
    private fun toggleSwitch() {
        binding.personalityRecommendCheckBox.isChecked =
            !binding.personalityRecommendCheckBox.isChecked
    }
}
