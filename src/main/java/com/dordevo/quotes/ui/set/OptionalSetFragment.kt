/*
 * Shows a watchlist settings page where three header checkboxes (price flicker, name/code order,
 * pre/post-market display) are loaded from and saved to SettingSwitch, each with a preview area
 * that follows the box. An AI watchlist switch appears only for logged-in users who pass
 * gray-scale key "114". Its checked state comes from AiWatchlistSettingViewModel.queryResult, and
 * a user toggle disables it until updateResult arrives. onViewCreated wires listeners and
 * observers, and notifyVisible reloads checkbox state, entry visibility and the flicker animation
 * each time the page is shown.
 */
package com.dordevo.quotes.ui.set

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.api2.WhiteListManager
import app.binding8.OptionalSetBinding
import base.presenter.Presenter
import com.hs.kmp.biz.gray.GrayScaleManager
import com.hs.kmp.biz.login_vb.HSLoginStatus
import com.dordevo.common.utils.onMultiClick
import com.dordevo.quotes.R
import com.dordevo.widget.manager.FontManager
import com.draledor.activity.CommonActivity
import com.draledor.base.view.IView
import com.draledor.common.config.SettingSwitch
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.text.RiseFallTextView
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ext.setVisible
import com.draledor.stock.tool.SensorsTracker
import kotlinx.coroutines.launch
import router.ProviderHub

class OptionalSetFragment : LazyFragment<Presenter<IView>>() {
    companion object {
        var KEY_MORE = "KEY_MORE"

        /**
         * Hosts this fragment in a CommonActivity with a title bar; `more` is carried in the
         * bundle under KEY_MORE.
         */
        fun open(context: Context?, more: Boolean) {
            CommonActivity.ActivityBuilder()
                .setTargetClass(OptionalSetFragment::class.java).setTitleBar(true).setBundle(Bundle().apply {
                    putBoolean(KEY_MORE, more)
                }).start(context)
        }
    }

    private lateinit var binding: OptionalSetBinding
    private val viewModel by viewModels<AiWatchlistSettingViewModel>()

    /**
     * Read from KEY_MORE in parseArgs and used in onViewCreated to show or hide the more-settings
     * link; stays false if the bundle lacks the key.
     */
    private var showMore = false
    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        showMore = args.getBoolean(KEY_MORE)
        FontManager.changeAllQuoteFragment(this)
        return super.parseArgs(context, args)
    }

    private fun bindObservers() {
        // Both observers are bound to viewLifecycleOwner, so they stop delivering once the view is
        // destroyed.
        viewModel.queryResult.observe(viewLifecycleOwner, ::updateSwitchChecked)
        viewModel.updateResult.observe(viewLifecycleOwner, ::onUpdateResult)

        binding.aiWatchlistSwitch.setOnCheckedChangeListener(::onSwitchChanged)

        refreshAiSettingVisibility()

    }


    private fun updateSwitchChecked(checked: Boolean) {
        // Setting isChecked in code also fires onSwitchChanged, which returns early because the
        // button is not pressed, so no new update request is sent.
        binding.aiWatchlistSwitch.isChecked = checked
    }

    private fun onUpdateResult(result: AiWatchlistSettingViewModel.UpdateResult) {
        // Re-enables the switch that onSwitchChanged disabled, whether or not the update
        // succeeded.
        binding.aiWatchlistSwitch.isEnabled = true
        // A failed update puts the switch back to the value it had before the toggle.
        if (!result.success) updateSwitchChecked(!result.enabled)
    }

    private fun onSwitchChanged(button: CompoundButton, checked: Boolean) {
        // Only react to changes made by the user, not programmatic ones
        if (!button.isPressed) return
        // Blocks further taps while one update is pending; onUpdateResult is the only place that
        // re-enables it.
        button.isEnabled = false
        SensorsTracker.trackEventWithProps(
            "Watchlist_AI_Setting", "自选股智能助手设置", mapOf(
                "Switch" to if (checked) "开" else "关"
            )
        )
        // The result arrives through updateResult and is handled by onUpdateResult.
        viewModel.updateEnabled(checked)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = OptionalSetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Pairs with notifyVisible, which restarts the ripple when the page is shown again with
        // flicker on.
        if (binding.priceHeader.checkBox.isChecked) {
            binding.priceCenter.rippleLayout.stopAnimation()
        }
    }

    /**
     * A CompoundButton listener fires only when the value actually changes. So if the listeners
     * from onViewCreated are attached, a stored value that differs from the box updates the
     * preview and writes the same value back to SettingSwitch.
     */
    private fun bindSettingSwitches() {
        binding.priceHeader.checkBox.isChecked = SettingSwitch.isFlickerEnabled()
        binding.stockHeader.checkBox.isChecked = SettingSwitch.isNeedNameCodeSwitch()
        binding.preHeader.checkBox.isChecked = SettingSwitch.isNeedShowPreTrade()

        binding.stockCenter.run {
            setRiseFallColors(lastPriceText, increaseText)
            spaceGroup.setVisible(false)
            stockGroup.setVisible(true)
        }
        setRiseFallColors(binding.preCenter.lastPriceText, binding.preCenter.increaseText)
        setRiseFallColors(binding.priceCenter.lastPriceText, binding.priceCenter.increaseText)
    }

    private fun observeAiSettingGrayScale() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collectors run only while the view is at least STARTED; they are cancelled on stop
            // and relaunched on restart.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    GrayScaleManager.refreshCompleteFlow.collect {
                        refreshAiSettingVisibility()
                    }
                }
                launch {
                    GrayScaleManager.clearFlow.collect {
                        // Hides the entry directly, without checking login or re-querying.
                        binding.aiWatchlistSetting.setVisible(false)
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getHsTitleBar()?.setTitleText(ResourceUtils.getStringById(R.string.qt_watch_setting))
        bindObservers()
        observeAiSettingGrayScale()

        // A synchronous whitelist check decides whether the explanatory message under the price
        // header is shown.
        val needPriceSkip = WhiteListManager.isWhiteListedSync(WhiteListManager.BIZ_TYPE_73)
        binding.priceHeader.titleMsg.setVisible(needPriceSkip)
        if (needPriceSkip) {
            binding.priceHeader.titleMsg.setText(R.string.qt_price_skip_for_eye)
        }
        binding.preHeader.titleName.setText(R.string.quotes_pre_post)
        binding.preHeader.titleMsg.setVisible(false)
        binding.stockHeader.titleName.setText(R.string.quotes_name_code)
        binding.stockHeader.titleMsg.setText(R.string.quotes_when_opened)
        binding.quoteEdit.onMultiClick {
            ProviderHub.getWatchlistProvider()?.startTargetManagerFragment(activity)
        }
        binding.tvMoreSetting.setVisible(showMore)
        binding.tvMoreSetting.onMultiClick {
            CommonActivity.ActivityBuilder().setTargetClass(QuoteSetFragment::class.java)
                .setTitleBar(true).start(context)
        }

        // When checked, the preview labels swap, so the name slot shows the code text and the code
        // slot shows the name text.
        binding.stockHeader.checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.stockCenter.stockName.setText(R.string.cm_code)
                binding.stockCenter.stockCode.setText(R.string.cm_name)
            } else {
                binding.stockCenter.stockName.setText(R.string.cm_name)
                binding.stockCenter.stockCode.setText(R.string.cm_code)
            }
            SettingSwitch.setNeedNameCodeSwitch(isChecked)
        }
        binding.priceHeader.checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.startFlickerAnimation()
            } else {
                binding.priceCenter.rippleLayout.stopAnimation()
            }
            // Unlike the other two setters, this one also receives the activity.
            SettingSwitch.setFlickerType(activity, isChecked)
        }
        binding.preHeader.checkBox.setOnCheckedChangeListener { _, isChecked ->
            binding.preCenter.preGroup.visibility = if (isChecked) View.VISIBLE else View.GONE
            SettingSwitch.setNeedShowPreTrade(isChecked)
        }
    }

    private fun setRiseFallColors(
        priceView: RiseFallTextView, increaseView: RiseFallTextView,
    ) {
        // Both preview views get the same fixed reference, so the price text and the change badge
        // colour alike.
        priceView.setTextColorByRefer("1")
        increaseView.setBackgroundByRefer("1")
    }

    private fun OptionalSetBinding.startFlickerAnimation() {
        // Posting defers the start until the current listener or visibility callback has returned
        // on the UI thread.
        priceHeader.checkBox.post {
            configureFlickerAnimation()
        }
    }

    private fun OptionalSetBinding.configureFlickerAnimation() {
        priceCenter.rippleLayout.setDuration(800)
        priceCenter.rippleLayout.startRepeat(-1, true)
    }


    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        bindSettingSwitches()
        // Re-evaluates login and gray-scale on every show, so the entry follows login changes made
        // elsewhere.
        refreshAiSettingVisibility()
        if (binding.priceHeader.checkBox.isChecked) {
            binding.startFlickerAnimation()
        }
    }


    /**
     * The entry needs both a login and a passing gray-scale check. Only then is the view model
     * queried, so a hidden entry never triggers a query, and hiding it leaves the switch's checked
     * state unchanged.
     */
    internal fun refreshAiSettingVisibility() {
        val showEntry = HSLoginStatus.isLoggedIn() && GrayScaleManager.checkGrayScale("114")
        binding.aiWatchlistSetting.setVisible(showEntry)
        if (showEntry) viewModel.query()
    }
}
