/*
 * Shows a four-way choice of how often push messages are sent and keeps the local copy of that
 * choice in step with the server. The four checkboxes act as a single-choice group. Each is tagged
 * with the string it stores under KEY_PUSH_FREQ, so the touch listener, the server callback and
 * onResume all use the same "0" to "3" values. A tap on an unchecked box starts savePushFreq. Only
 * a successful reply stores the value and moves the check mark.
 */
package com.dordevo.settings

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import net.ellazo.MemberApi
import com.dordevo.common.utils.PreferenceStore
import com.draledor.base.view.IView
import com.draledor.common.domain.BaseBean
import com.draledor.common.tools.ToastUtil
import com.draledor.fragment.LazyFragment
import app.settings.ui.PushFreqBinding
import app.network.BeanCallback
import base.presenter.Presenter

/**
 * 消息推送频率
 */
class PushFreqFragment : LazyFragment<Presenter<IView>>() {
    /**
     * Set in onCreateView and read with safe calls everywhere, so code that runs before inflation
     * does nothing.
     */
    private var binding: PushFreqBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = PushFreqBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * Runs on every resume, so a value saved while the screen was away shows up here.
     */
    override fun onResume() {
        super.onResume()
        //加载界面
        val pushFreq = PreferenceStore.getDefault()
            .getString(KEY_PUSH_FREQ)
        // Only one box is set to true and the others are left alone. For example, a stored "2"
        // checks the core-news box, and a missing or unknown value falls back to all-news.
        when (pushFreq) {
            KEY_ALL_NEWS -> binding?.allNewsCheckBox?.isChecked = true
            KEY_IMPORTANT_NEWS -> binding?.importantNewsCheckBox?.isChecked = true
            KEY_CORE_NEWS -> binding?.coreNewsCheckBox?.isChecked = true
            KEY_NOT_RECEIVE -> binding?.notReceiveCheckBox?.isChecked =true
            else->  binding?.allNewsCheckBox?.isChecked = true
        }
    }

    /**
     * Called before a successful choice is applied and after a failed save, so at most one box
     * stays checked.
     */
    private fun clearChecks() {
        binding?.allNewsCheckBox?.isChecked = false
        binding?.importantNewsCheckBox?.isChecked = false
        binding?.coreNewsCheckBox?.isChecked = false
        binding?.notReceiveCheckBox?.isChecked = false
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        binding?.headerWidget?.setTitle(R.string.me_news_push_title)

        // The tags hold the same strings that get stored, so the touch listener can map a box back
        // to its option without a lookup table.
        binding?.allNewsCheckBox?.tag = KEY_ALL_NEWS
        binding?.importantNewsCheckBox?.tag = KEY_IMPORTANT_NEWS
        binding?.coreNewsCheckBox?.tag = KEY_CORE_NEWS
        binding?.notReceiveCheckBox?.tag = KEY_NOT_RECEIVE

        // Uses !! because initView is only called from onViewCreated, after onCreateView has
        // assigned binding.
        bindTouchListener(binding?.allNewsCheckBox!!)
        bindTouchListener(binding?.importantNewsCheckBox!!)
        bindTouchListener(binding?.coreNewsCheckBox!!)
        bindTouchListener(binding?.notReceiveCheckBox!!)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindTouchListener(checkBox: CheckBox) {
        // The touch is always consumed; the box is only checked after the server accepts the change.
        checkBox.setOnTouchListener { _, event ->
            if (!checkBox.isChecked && event.action == MotionEvent.ACTION_UP) {
                // The index equals the numeric value of the tag, for example tag "1" leads to
                // savePushFreq(1). The unchecked-and-ACTION_UP guard means tapping the option that
                // is already selected sends nothing.
                when (checkBox.tag) {
                    KEY_ALL_NEWS -> savePushFreq(0)
                    KEY_IMPORTANT_NEWS -> savePushFreq(1)
                    KEY_CORE_NEWS -> savePushFreq(2)
                    KEY_NOT_RECEIVE -> savePushFreq(3)
                }
            }
            true
        }
    }

    private fun savePushFreq(index: Int) {
        // The index is sent as its decimal string under the fixed preference identifier given
        // first.
        MemberApi.savePref("77", index.toString(), object : BeanCallback<BaseBean>() {
            override fun reportError(errorCode: String, msg: String, e: Exception?) {
                super.reportError(errorCode, msg, e)
                ToastUtil.showShortText(resources.getString(R.string.me_modified_failed))

                // On failure every box is cleared, and nothing is written to PreferenceStore. The
                // stored choice comes back on the next onResume.
                clearChecks()
            }

            override fun onResult(bean: BaseBean?) {
                // Skips everything when the fragment is no longer live, because resources and the
                // binding are used below.
                if (!isLive()) {
                    return
                }
                ToastUtil.showShortText(resources.getString(R.string.me_modified_success))

                // Clearing first and then checking one box keeps the group single-choice. For
                // example, index 1 stores "1" and checks only the important-news box.
                clearChecks()
                when (index) {
                    0 -> {
                        PreferenceStore.getDefault().putString2(KEY_PUSH_FREQ, KEY_ALL_NEWS)
                        binding?.allNewsCheckBox?.isChecked = true
                    }
                    1 -> {
                        PreferenceStore.getDefault().putString2(KEY_PUSH_FREQ, KEY_IMPORTANT_NEWS)
                        binding?.importantNewsCheckBox?.isChecked = true
                    }
                    2 -> {
                        PreferenceStore.getDefault().putString2(KEY_PUSH_FREQ, KEY_CORE_NEWS)
                        binding?.coreNewsCheckBox?.isChecked = true
                    }
                    3 -> {
                        PreferenceStore.getDefault().putString2(KEY_PUSH_FREQ, KEY_NOT_RECEIVE)
                        binding?.notReceiveCheckBox?.isChecked = true
                    }
                }
                
            }
        })
    }

    /**
     * The stored values "0" to "3" are the same numbers savePushFreq sends to the server.
     */
    companion object {
        val KEY_PUSH_FREQ = "push_freq"

        val KEY_ALL_NEWS = "0"
        val KEY_IMPORTANT_NEWS = "1"
        val KEY_CORE_NEWS = "2"
        val KEY_NOT_RECEIVE = "3"
    }
}
