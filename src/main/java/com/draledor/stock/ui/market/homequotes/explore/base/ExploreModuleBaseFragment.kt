/*
 * Provides a base Fragment for explore modules. It decodes a module bean from the arguments in
 * onCreate and inflates a shared layout in onCreateView. In onViewCreated it then adds a title
 * header, an optional tip line and the subclass's content view into fixed containers. The parent's
 * visible and invisible callbacks drive a resumed flag, which together with userVisible decides
 * the active state, and onActive or onInactive fires only when that state changes.
 * updateModuleConfig can swap the bean later and refresh the header and tip once the view exists.
 */
package com.draledor.stock.ui.market.homequotes.explore.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding

import com.hs.kmp.biz.quote.explore.ExploreModuleVisibility
import com.hs.kmp.biz.quote.explore.bean.ExploreModuleBean
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.util.DetailEventStatistics
import com.draledor.stock.ui.base.LazyTimerFragment

import app.binding8.ContentHeaderBinding
import app.binding8.ModuleTitleBinding
import app.binding8.TipTextBinding
import app.log.Logger
import base.presenter.Presenter

import `in`.srain.cube.views.ptr.PtrRefresh

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

abstract class ExploreModuleBaseFragment<P : Presenter<*>> : LazyTimerFragment<P>(), PtrRefresh {

    private var headerBinding: ModuleTitleBinding? = null
    private var tipBinding: TipTextBinding? = null
    private var contentBinding: ViewBinding? = null
    private var moduleBean: ExploreModuleBean? = null

    /**
     * resumed follows the parent's visibility callbacks, and active holds the last state reported,
     * so callbacks fire only on transitions.
     */
    private var resumed = false
    private var active = false
    private var userVisible = true

    open fun getContentContainerId(): Int = R.id.content_container

    open fun getHeaderContainerId(): Int = R.id.header_container

    protected lateinit var baseBinding: ContentHeaderBinding

    protected open fun getModuleBean() = moduleBean

    protected fun getHeaderBinding() = headerBinding

    override fun onInvisible2() {
        super.onInvisible2()
        // The guard keeps repeated invisible notifications from calling updateActiveState again.
        if (resumed) {
            resumed = false
            updateActiveState()
        }
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        if (!resumed) {
            resumed = true
            updateActiveState()
        }
    }

    protected fun isActive(): Boolean {
        return active
    }

    /**
     * For example, with userVisible true and resumed going from false to true, newActive is true
     * while active is false, so active is set and onActive runs. A second call with the same
     * inputs returns early.
     */
    private fun updateActiveState() {
        val newActive = userVisible && resumed
        if (active == newActive) {
            return
        }
        active = newActive
        if (newActive) {
            onActive()
        } else {
            onInactive()
        }
    }

    /**
     * 当前页面处于可见状态。
     * 默认实现直接触发父类原有的 onStart2；
     * 业务模块重写此方法，推荐统一把恢复定时器、开启业务逻辑迁移到这里。
     */
    protected open fun onActive() {
        onStart2()
    }

    /**
     * 当前页面处于不可见状态。
     * 默认实现直接触发父类原有的 onFinish2；
     * 业务模块重写此方法，推荐把停止定时器、暂停无用任务迁移到这里。
     */
    protected open fun onInactive() {
        onFinish2()
    }

    /**
     * 子类必须实现以下三种内容视图配置方式之一：
     * 1. [createContentViewBinding] - 使用 ViewBinding
     * 2. [getContentLayoutRes] - 使用 XML 布局文件 ID
     * 3. 重写 [requireContentImplementation] - 手动创建和管理视图
     */
    protected open fun createContentViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup
    ): ViewBinding? = null

    /**
     * Only consulted when createContentViewBinding returns null.
     */
    protected open fun getContentLayoutRes(): Int? = null

    protected open fun onContentViewBound(container: ViewGroup, binding: ViewBinding? = null) {}

    /**
     * 内容所在的容器
     */
    protected fun getContentContainer(): ViewGroup {
        // Needs baseBinding, so it can only be called after onCreateView has run.
        return baseBinding.root.findViewById(getContentContainerId())
    }

    override fun getLayoutRes(): Int = R.layout.explore_module_base_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing key leaves the bean null. Bad JSON is logged and also leaves it null, so the
        // header and tip are skipped later.
        val jsonString = arguments?.getString("explore_module_bean")
        Logger.debug("ExploreModuleBase", "onCreate: jsonString = $jsonString")
        var bean: ExploreModuleBean? = null
        if (jsonString != null)
            try {
                bean = Json.decodeFromString<ExploreModuleBean>(jsonString)
            } catch (e: Exception) {
                Logger.errorThrowable("ExploreModuleBase", "Failed to parse ExploreModuleBean", e)
            }
        moduleBean = bean
        Logger.debug("ExploreModuleBase", "onCreate: _moduleBean = $bean")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(layoutRes, container, false)
        // The inflated layout comes from getLayoutRes, and ContentHeaderBinding.bind expects that
        // layout's views.
        baseBinding = ContentHeaderBinding.bind(view)
        return view
    }

    override fun onDestroyView() {
        // These are reset before super, so a recreated view starts inactive and the next
        // notifyVisible triggers onActive again. onInactive is not called here.
        resumed = false
        active = false
        super.onDestroyView()
        // Clearing these stops later updateModuleConfig or addTipView calls from touching views of
        // the destroyed view.
        headerBinding = null
        tipBinding = null
        contentBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The header and tip both go into the header container, so this order puts the tip after
        // the title.
        addHeader()
        addTipView()
        setupContent()
    }

    protected open fun addHeader() {
        // Without a bean no header is made. headerBinding stays null, so updateModuleConfig will
        // call addHeader again.
        val moduleBean = getModuleBean() ?: return
        baseBinding.root.findViewById<ViewGroup>(getHeaderContainerId())?.let { parentView ->
            val view = layoutInflater.inflate(R.layout.explore_module_header_view, parentView, false)
            val viewBinding = ModuleTitleBinding.bind(view)
            headerBinding = viewBinding

            with(viewBinding) {
                moduleTitle.text = moduleBean.moduleName
                with(moreButton) {
                    isVisible = true
                    setImageResource(R.drawable.ic_arrow_right_gray)
                }
                // The tracking call reads the private field at click time, not getModuleBean(), so
                // it reports the latest stored bean, while the title shows the bean captured here.
                container.setOnClickListener {
                    onHeaderClicked()
                    DetailEventStatistics.trackModuleTitleClick(
                        this@ExploreModuleBaseFragment.moduleBean?.moduleName,
                        this@ExploreModuleBaseFragment.moduleBean?.moduleCode
                    )
                }
            }
            parentView.addView(view)
        }
    }

    /**
     * header点击回调
     *
     * Fragment子类可重写此方法来处理header点击事件
     *
     */
    protected open fun onHeaderClicked() {
    }

    protected open fun addTipView() {
        // Removes any earlier tip so repeated calls from updateModuleConfig do not stack tips.
        tipBinding?.root?.let {
            (it.parent as? ViewGroup)?.removeView(it)
        }
        tipBinding = null

        val moduleBean = getModuleBean() ?: return
        // The tip is added only when ExploreModuleVisibility accepts this module code and
        // description.
        if (!ExploreModuleVisibility.instance.isVisibleModule(moduleBean.moduleCode, moduleBean.moduleDesc)) {
            return
        }

        baseBinding.root.findViewById<ViewGroup>(getHeaderContainerId())?.let {
            val view = layoutInflater.inflate(R.layout.explore_tip_view, it, false)
            val viewBinding = TipTextBinding.bind(view)
            tipBinding = viewBinding
            viewBinding.tipText.text = moduleBean.moduleDesc
            it.addView(view)
        }
    }

    private fun setupContent() {
        val container = getContentContainer()
        // 使用 ViewBinding
        if (createContentViewBinding(layoutInflater, container) != null) {
            // The factory is called once to test for null and again for the binding that is
            // attached, so it must answer the same way both times.
            val binding = createContentViewBinding(layoutInflater, container)!!
            contentBinding = binding
            container.addView(binding.root)
            onContentViewBound(container, binding)
            return
        }
        // 使用 XML 布局 ID
        if (getContentLayoutRes() != null) {
            val contentLayoutRes = getContentLayoutRes()!!
            // attachToRoot true adds the views straight into the container. No binding is kept, so
            // onContentViewBound gets null.
            layoutInflater.inflate(contentLayoutRes, container, true)
            onContentViewBound(container, null)
            return
        }
        // 交由子类手动创建视图，默认抛出异常
        requireContentImplementation()
    }

    protected open fun requireContentImplementation() {
        // error throws IllegalStateException, so a subclass with no content setup fails in
        // onViewCreated.
        error("子类必须实现以下方法之一：\n1. createContentViewBinding() - ViewBinding 模式\n2. getContentLayoutRes() - XML ID 模式\n3. setupContentView() - 手动创建模式")
    }

    fun updateModuleConfig(bean: ExploreModuleBean) {
        // The arguments are rewritten so a recreated fragment decodes this bean in onCreate.
        // Before the view exists, only the bean is stored.
        this.moduleBean = bean
        arguments?.putString("explore_module_bean", Json.encodeToString(bean))
        if (!::baseBinding.isInitialized) return
        // An existing header only has its title text updated, while the tip is always rebuilt.
        if (headerBinding == null) { addHeader() } else { headerBinding?.moduleTitle?.text = bean.moduleName }
        addTipView()
    }
}
