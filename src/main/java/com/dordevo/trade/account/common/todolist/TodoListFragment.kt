package com.dordevo.trade.account.common.todolist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import binding2.AccountTodoListBinding
import com.welvilio.sdk.agent.engine.external.ActivityInfo
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.app.main.ui.CustomMarqueeView
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.account.R
import com.dordevo.trade.common.ext.toResColor
import com.draledor.common.tools.ifNotNullOrBlank
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import app.quotes.ThemeMode
import eventbus.EventBus2
import router.ProviderHub

@Instrumented
class TodoListFragment : Fragment() {

    companion object {
        @JvmStatic
        fun attachTo(fragmentManager: FragmentManager, containerId: Int) {
            val existingFragment = fragmentManager.findFragmentById(containerId)
            if (existingFragment is TodoListFragment) {
                return
            }
            fragmentManager.beginTransaction()
                .replace(containerId, TodoListFragment())
                .commitAllowingStateLoss()
        }
    }

    /**
     * Non-null only from onCreateView until the end of onDestroyView; getBinding callers handle
     * null, while requireBinding throws.
     */
    private var binding: AccountTodoListBinding? = null
    private val viewModel: TodoListVM by viewModels()
    /**
     * Kept in a field so onDestroyView can remove the same listener instance that onViewCreated
     * added.
     */
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { updateTodoVisibility() }
    private val eventListener = object : EventBus2.EventListener {
        override fun onThemeChanged() = this@TodoListFragment.onThemeChanged()
    }

    private fun closeTodo() {
        // The bar is hidden locally before the view model is told, so it disappears without
        // waiting on any LiveData update.
        hideTodoBar()
        viewModel.closeTodoTip()
    }

    private fun updateTextColor() {
        // The colour is read from ThemeMode on each call, so both initView and every theme event
        // apply the current theme.
        requireBinding().tvTodoContent.setTextColor(
            if (ThemeMode.isLightTheme()) {
                R.color.hs_text_content.toResColor()
            } else {
                R.color.hs_text_content_night.toResColor()
            }
        )
    }

    // Shows the divider only when a visible second tab container is found among the
    // enclosing views, searching up to the nearest RecyclerView or ViewPager2.
    private fun updateTodoVisibility() {
        getBinding()?.let { binding ->
            val target = sequence {
                var current: View? = binding.root.parent as? View
                while (current != null && current !is RecyclerView && current !is ViewPager2) {
                    yield(current)
                    current = current.parent as? View
                }
            }.firstNotNullOfOrNull { view ->
                view.findViewById<View?>(R.id.secondTabContainer)
            }

            val isVisible = target?.let {
                // A container that is shown but has height 0 still counts as hidden; no container
                // found also yields GONE.
                it.isShown && it.height > 0
            } ?: false

            val visibility = if (isVisible) View.VISIBLE else View.GONE
            // Visibility is written only when it changes, because this runs on every global layout
            // pass.
            if (binding.todoBottomDivider.visibility != visibility) {
                binding.todoBottomDivider.visibility = visibility
            }
        }
    }

    private fun requireBinding() = getBinding()!!
    private fun getBinding(): AccountTodoListBinding? = binding
    @JvmName("todoViewModel") private fun getViewModel() = viewModel

    private fun onTodoContentClick(){
        // Clicks can arrive after the fragment is detached, so nothing happens then.
        if (!isAdded) return
        val taskList = viewModel.taskListLD.value
        if (taskList.isNullOrEmpty()) return
        // With two or more tasks the dialog lists them. With exactly one task its link is opened,
        // and a null or blank link does nothing.
        if (taskList.size > 1) {
            TodoListDialogFragment().show(childFragmentManager)
            return
        }
        val task = taskList.firstOrNull()
        (task?.link ?: "").ifNotNullOrBlank { openTaskLink(it) }
    }

    private fun openTaskLink(link:String){
        ProviderHub.openLiveUrl(context, link)
    }

    private fun hideTodoBar() {
        getBinding()?.todoContainer?.visibility = View.GONE
    }

    private fun observeTaskInfo() {
        getViewModel().taskInfoLD.observe(viewLifecycleOwner) { taskInfo ->
            showTodoText(taskInfo)
        }
    }

    private fun showTodoText(todoText: String?) {
        val binding = getBinding() ?: return
        // A null or blank text hides the bar instead of showing an empty one.
        if (todoText.isNullOrBlank()) {
            hideTodoBar()
        } else {
            // With 3 tasks this is true, giving multiTaskScrollSpeed and clearFocus. With 1 task
            // or an unloaded list (treated as size 0) it is false, giving the default speed and
            // requestFocus.
            val shouldScroll = (viewModel.taskListLD.value?.size ?: 0) > 1
            binding.todoContainer.visibility = View.VISIBLE
            binding.tvTodoContent.text = todoText
            binding.tvTodoContent.setScrollSpeed(
                if (shouldScroll) CustomMarqueeView.multiTaskScrollSpeed() else CustomMarqueeView.defaultScrollSpeed()
            )
            if (shouldScroll) {
                binding.tvTodoContent.clearFocus()
            } else {
                binding.tvTodoContent.requestFocus()
            }
        }
    }

    private fun bindClickListeners() {
        requireBinding().tvTodoClose.onMultiClickWithDefaults { closeTodo() }
        requireBinding().tvTodoContent.onMultiClickWithDefaults { onTodoContentClick() }
    }

    private fun onThemeChanged() {
        updateTextColor()
    }

    private fun initView() {
        updateTextColor()
    }

    fun refreshTodoList() {
        // Reloading is delegated to the view model; the bar updates only through the taskInfoLD
        // observer.
        getViewModel().loadInitData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The trace brackets only the binding inflation.
        ActivityInfo.startTraceFragment(TodoListFragment::class.java.name)
        binding = AccountTodoListBinding.inflate(inflater, container, false)
        val result = requireBinding().root
        ActivityInfo.endTraceFragment(TodoListFragment::class.java.name)
        return result
    }

    override fun onDestroyView() {
        // The listener is removed while the binding still exists, since its root's
        // ViewTreeObserver is needed to do so.
        getBinding()?.root?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        super.onDestroyView()
        // The theme listener is unregistered before the binding is nulled, because updateTextColor
        // uses requireBinding and would throw on a late event.
        EventBus2.getInstance().unregister(eventListener)
        binding = null
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered per view, matching the unregister in onDestroyView, so theme events only
        // reach a live binding.
        EventBus2.getInstance().register(eventListener)
        initView()
        view.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        bindClickListeners()
        // The observer is bound to viewLifecycleOwner, so it stops with the view and is added
        // again if the view is recreated.
        observeTaskInfo()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Each ActivityInfo start/end pair brackets only the super call, here and in the following
        // lifecycle overrides.
        ActivityInfo.startCreateFragment(
            this.activity,
            this
        )
        super.onCreate(savedInstanceState)
        ActivityInfo.endCreateFragment(
            this.activity,
            this
        )
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        ActivityInfo.startOnHiddenChanged(this.activity, this, hidden)
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
        ActivityInfo.endOnHiddenChanged(this.activity, this, hidden)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        ActivityInfo.startOnPauseFragment(this.activity, this)
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
        ActivityInfo.endOnPauseFragment(this.activity, this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        ActivityInfo.startOnResumeFragment(this.activity, this)
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
        ActivityInfo.endOnResumeFragment(this.activity, this)
    }

    override fun onStart() {
        ActivityInfo.startOnStartFragment(this.activity, this)
        super.onStart()
        ActivityInfo.endOnStartFragment(this.activity, this)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        ActivityInfo.startUserVisibleHint(
            this.activity, this,
            isVisibleToUser
        )
        super.setUserVisibleHint(isVisibleToUser)
        // Tracking runs after super has applied the new hint and before the closing ActivityInfo
        // call.
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
        ActivityInfo.endUserVisibleHint(
            this.activity,
            this,
            isVisibleToUser
        )
    }

}
