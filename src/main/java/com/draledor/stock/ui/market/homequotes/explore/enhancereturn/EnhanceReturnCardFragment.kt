/*
 * Shows an explore-market card that either hosts a child list fragment or shows a login or
 * open-account placeholder, depending on access state. onContentViewBound puts the list fragment
 * into the container and wires the click handlers. Visibility callbacks, EventBus login flags and
 * the public show methods all go through updateState, which swaps the container and placeholder
 * and then recomputes clickability and the header's more button from both state and hasData.
 * EventBus registration lasts from onAttach to onDetach.
 */
package com.draledor.stock.ui.market.homequotes.explore.enhancereturn

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import app.binding8.EnhanceReturnCardBinding
import app.bus.event.EnabledFlag
import base.presenter.Presenter
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.draledor.stock.ui.market.homequotes.explore.base.ExploreModuleBaseFragment
import com.draledor.stock.ui.market.homequotes.explore.common.AccessNavigator
import com.draledor.stock.ui.market.homequotes.explore.common.AccessStateManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EnhanceReturnCardFragment : ExploreModuleBaseFragment<Presenter<*>>() {
    
    enum class State {
        LOGIN_GUIDE, OPEN_ACCOUNT_GUIDE, CONTENT
    }
    
    companion object {
        fun instance(): EnhanceReturnCardFragment = EnhanceReturnCardFragment()
    }
    
    //====变量
    private var loginGuideShown = false
    /**
     * Starts as CONTENT, so the list container stays visible until the first access check replaces
     * it.
     */
    private var state = State.CONTENT
    /**
     * Set only through setHasData; in CONTENT it decides whether the card and header lead
     * anywhere.
     */
    private var hasData = false
    
    //====视图
    private var binding: EnhanceReturnCardBinding? = null
    
    /**
     * Only the two guide states navigate; in CONTENT this returns Unit, so a header tap there can
     * only open the detail page.
     */
    private fun navigateToAccess() = when (state) {
        State.LOGIN_GUIDE, State.OPEN_ACCOUNT_GUIDE -> AccessNavigator.navigate(
            context, AccessStateManager.checkAccessState()
        )
        else -> Unit
    }
    
    /**
     * The field is always stored, but views change only once the binding exists;
     * onContentViewBound later reapplies clickability and the header, though not container or
     * placeholder visibility.
     */
    private fun updateState(state: State) {
        this.state = state
        binding?.run {
            container.isVisible = state == State.CONTENT
            if (state != State.CONTENT) {
                placeholderView.isVisible = true
                when (state) {
                    State.OPEN_ACCOUNT_GUIDE -> {
                        placeholderText.text = MR.strings.market_app_1_8.toLocal()
                        placeholderActionButton.isVisible = true
                        placeholderActionButton.text = MR.strings.market_app_1_9.toLocal()
                    }
                    State.LOGIN_GUIDE -> {
                        placeholderText.text = MR.strings.market_app_1_10.toLocal()
                        placeholderActionButton.isVisible = true
                        placeholderActionButton.text = MR.strings.market_app_1_11.toLocal()
                    }
                    else -> Unit
                }
            } else {
                placeholderView.isVisible = false
            }
            // Both helpers read the new state, so they must run after it is assigned.
            updateEnabledState()
            updateHeaderVisibility()
        }
    }
    
    private fun updateEnabledState() {
        // Guide states stay clickable so the placeholder can be tapped; CONTENT with hasData false
        // disables root, e.g. empty list means no tap or focus.
        val shouldEnable = state != State.CONTENT || hasData
        binding?.root?.let { view ->
            view.isEnabled = shouldEnable
            view.isClickable = shouldEnable
            view.isFocusable = shouldEnable
        }
    }
    
    private fun updateHeaderVisibility() {
        // All three must hold: granted access, CONTENT and data; losing any one hides the button.
        val shouldShowMore = AccessStateManager.isAccessGranted() && state == State.CONTENT && hasData
        getHeaderBinding()?.moreButton?.isVisible = shouldShowMore
    }
    
    private fun refreshAccessState() {
        // GRANTED re-renders only when leaving a guide state, while both guide states re-render on
        // every check.
        when (AccessStateManager.checkAccessState()) {
            AccessStateManager.AccessState.GRANTED -> {
                if (state != State.CONTENT) updateState(State.CONTENT)
            }
            AccessStateManager.AccessState.NEED_LOGIN -> updateState(State.LOGIN_GUIDE)
            AccessStateManager.AccessState.NEED_OPEN_HK_ACCOUNT, AccessStateManager.AccessState.NEED_OPEN_US_ACCOUNT -> {
                updateState(State.OPEN_ACCOUNT_GUIDE)
            }
        }
    }
    
    /** 刷新权限态 */
    override fun onFirstVisible() {
        super.onFirstVisible()
        refreshAccessState()
    }
    
    /** 刷新权限态 */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // The first appearance is left to onFirstVisible, so the access check runs once per
        // visibility.
        if (!isFirst) refreshAccessState()
    }
    
    override fun onTimingTick() {}
    
    fun hasCustomContent(): Boolean = true
    
    override fun onHeaderClicked() {
        navigateToAccess()
        // The two branches cannot both act: navigation needs a guide state and the detail page
        // needs CONTENT with data.
        if (state == State.CONTENT && hasData) {
            getModuleBean()?.let { data ->
                EnhanceReturnFragment.start(requireContext(), data.moduleDesc, data.moduleName, data.moduleCode)
            }
        }
    }
    
    override fun createContentViewBinding(inflater: LayoutInflater, container: ViewGroup): ViewBinding? {
        binding = EnhanceReturnCardBinding.inflate(inflater, container, false)
        return binding
    }
    
    /** 暴露给外部：显示内容态（非 CONTENT 时同样生效） */
    fun showContent() {
        updateState(State.CONTENT)
    }
    
    fun setHasData(has: Boolean) {
        hasData = has
        updateEnabledState()
        updateHeaderVisibility()
    }
    
    fun showLoginGuide() {
        updateState(State.LOGIN_GUIDE)
    }
    
    fun showOpenAccountGuide() {
        updateState(State.OPEN_ACCOUNT_GUIDE)
    }
    
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Paired with unregister in onDetach, so events only arrive while attached.
        EventBus.getDefault().register(this)
    }
    
    override fun onContentViewBound(container: ViewGroup, binding: ViewBinding?) {
        val moduleCode = getModuleBean()?.moduleCode
        val moduleName = getModuleBean()?.moduleName
        
        // Relies on createContentViewBinding having set binding; the container id is also how
        // onPtrRefresh finds this child later.
        childFragmentManager.beginTransaction()
            .replace(this@EnhanceReturnCardFragment.binding!!.container.id, EnhanceReturnCardListFragment.newInstance(moduleCode.orEmpty(), moduleName.orEmpty()))
            .commitAllowingStateLoss()
        
        // Navigates from the live access check, not the stored state; whether taps arrive is
        // governed by updateEnabledState.
        this@EnhanceReturnCardFragment.binding?.root?.onMultiClickWithDefaults { _ ->
            AccessNavigator.navigate(context, AccessStateManager.checkAccessState())
        }
        
        this@EnhanceReturnCardFragment.binding?.placeholderView?.onMultiClickWithDefaults { _ ->
            navigateToAccess()
        }
        
        updateEnabledState()
        updateHeaderVisibility()
    }
    
    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    fun onEventBus(transLogin: EnabledFlag) {
        // An enabled flag refreshes the list and clears loginGuideShown; a disabled flag shows the
        // login guide only once until an enabled flag resets it.
        if (transLogin.isEnabled) {
            onPtrRefresh()
            loginGuideShown = false
        } else if (!loginGuideShown) {
            loginGuideShown = true
            updateState(State.LOGIN_GUIDE)
        }
    }
    
    override fun onPtrRefresh() {
        // Does nothing when the binding is gone or the container holds some other fragment.
        binding?.container?.let { container ->
            (childFragmentManager.findFragmentById(container.id) as? EnhanceReturnCardListFragment)?.onRefresh()
        }
    }
}
