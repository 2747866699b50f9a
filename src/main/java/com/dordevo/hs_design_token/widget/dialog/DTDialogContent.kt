/*
 * Builds the content area of a bottom sheet: a scrolling message, a divided list, or a supplied
 * custom view. inflateLayout clears the container and picks a branch by contentType. The message
 * and list branches each subscribe an observer to a LiveData holding this same object, and
 * postUpdate mutates this object and posts it so those observers rebind their views. No observer
 * is stored, so each one stays registered until its lifecycle ends.
 */
package com.dordevo.hs_design_token.widget.dialog

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.utils.DTDividerItemDecoration
import com.dordevo.hs_design_token.utils.setTypography
import viewbinding.DialogBottomSheetButtonsSingle2Binding
import viewbinding.DialogBottomSheetListNormalBinding
import viewbinding.DialogBottomSheetMsgBinding

class DTDialogContent {

    /**
     * Starts out holding this instance, so a new observer binds the current field values once its
     * lifecycle is active.
     */
    private val liveData = MutableLiveData(this)

    /**内容布局类型*/
    var contentType: Int = 0

    /**自定义视图*/
    var customView: View? = null

    /**消息文字*/
    private var message: CharSequence? = null

    /**消息文字颜色*/
    @ColorInt
    var messageColor: Int? = null

    /**消息文字域样式*/
    private var messageTypography: String? = null

    /**
     * Null keeps the message view's existing top padding; paddingBottom below follows the same
     * rule.
     */
    private var paddingTop: Int? = null

    private var paddingBottom: Int? = null

    /**
     * Applied as the scroll view's constraint minimum height; null leaves the layout's value.
     */
    private var minHeight: Int? = null

    private var items: List<DTSimpleListItem>? = null

    /**
     * Handed to the list adapter on each update, together with the tapped item and its position.
     */
    private var itemClickListener: ((item: DTSimpleListItem, position: Int) -> Unit)? = null

    /**
     * 根据 [contentType] 匹配对应的视图布局。
     *
     * * 0 -> [contentType=0] 布局为 [dialog_bottom_sheet_msg] (文本样式类)
     * * 1 -> [contentType=1] 布局为 [dialog_bottom_sheet_list_normal] (列表样式类)
     * * 其他 -> 不加载布局
     * @param viewGroup 容器。
     * @param lifecycleOwner 用于订阅 LiveData 变更的生命周期持有者。
     * @param container 用于生成布局时的 LayoutInflater 容器。
     */
    internal fun inflateLayout(
        viewGroup: ViewGroup,
        lifecycleOwner: LifecycleOwner,
        container: ViewGroup?,
        customViewProvider: (() -> View)?
    ) {
        // A custom view takes precedence, as in the button strip. A view returned by the provider
        // is stored, so the provider is not asked again while customView stays set.
        val customView = this.customView ?: customViewProvider?.invoke()
        viewGroup.removeAllViews() // 先清空一次
        when {
            (customView != null) -> {
                this.customView = customView
                viewGroup.addView(customView)
            }

            // Checked only when no custom view exists; contentType values other than 0 and 1 leave
            // the container empty.
            contentType == 0 -> {
                inflateMessageLayout(viewGroup, lifecycleOwner, container)
            }

            contentType == 1 -> {
                inflateListLayout(viewGroup, lifecycleOwner, container)
            }
        }
    }

    // --- 私有挂载方法细分 ---

    /**
     * 处理文本类型内容：负责解析 [message] 并应用相关的 TextView 样式配置。
     */
    private fun inflateMessageLayout(
        viewGroup: ViewGroup,
        lifecycleOwner: LifecycleOwner,
        container: ViewGroup?
    ) {
        val binding = DialogBottomSheetMsgBinding.inflate(
            LayoutInflater.from(viewGroup.context),
            container,
            false
        )
        viewGroup.addView(binding.root)
        binding.nestedScrollView.isNestedScrollingEnabled = true
        // Gravity is forced to start here, overriding the layout, and later updates never change
        // it.
        binding.tvMessage.gravity = Gravity.START
        liveData.observe(lifecycleOwner) {
            bindMessage(binding, it)
        }
    }

    private fun inflateListLayout(
        viewGroup: ViewGroup,
        lifecycleOwner: LifecycleOwner,
        container: ViewGroup?
    ) {
        val context = viewGroup.context
        val layoutInflater = LayoutInflater.from(context)
        val binding = DialogBottomSheetListNormalBinding.inflate(
            layoutInflater,
            container,
            false
        )
        val adapter = DTSimpleListAdapter()
        binding.dtDialogRecyclerView.apply {
            isNestedScrollingEnabled = true
            layoutManager = LinearLayoutManager(viewGroup.context)
            // The list draws its own dividers, using the default divider color resource and the
            // small divider dimension.
            val itemDecoration = DTDividerItemDecoration()
            itemDecoration.setDividerColor(
                context.getColor(R.color.divider_color_default_1)
            )
            itemDecoration.setDividerSize(context.resources.getDimensionPixelSize(R.dimen.divider_small))
            addItemDecoration(itemDecoration)
            this.adapter = adapter
        }
        viewGroup.addView(binding.root)
        liveData.observe(lifecycleOwner) { dtDialogContent ->
            bindListItems(
                adapter,
                dtDialogContent
            )
        }

    }

    private fun bindListItems(adapter: DTSimpleListAdapter, dtDialogContent: DTDialogContent?) {
        dtDialogContent?.let {
            adapter.setItemClickListener(it.itemClickListener)
            // Both listeners are set again on each update, before the items are submitted.
            adapter.setViewCreatedListener { binding ->
                binding.clearItemBackground()
            }
            // The item list is passed to the adapter as is, including null.
            adapter.submitList(it.items)
        }

    }

    private fun DialogBottomSheetButtonsSingle2Binding.clearItemBackground() {
        // Clears the end button's background on every row view the adapter reports as created.
        btnEnd.background = null
    }

    private fun bindMessage(binding: DialogBottomSheetMsgBinding, it: DTDialogContent?) {
        // A null emission changes nothing.
        it?.let { message ->
            // 使用 let 进行空安全调用并绑定最小高度
            message.minHeight?.let { height ->
                val scrollView = binding.nestedScrollView
                // The scroll view must sit in a ConstraintLayout for this cast.
                // matchConstraintMinHeight constrains height only when that dimension is a
                // match-constraint size.
                val layoutParams =
                    scrollView.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.matchConstraintMinHeight = height
                scrollView.layoutParams = layoutParams
            }

            // 文本内容控制
            binding.tvMessage.isVisible = !message.message.isNullOrEmpty()
            // Visibility uses isNullOrEmpty, so whitespace-only text is still shown, unlike the
            // button strip, which hides blank text.
            binding.tvMessage.text = message.message

            // 排版样式控制
            message.messageTypography?.let {
                binding.tvMessage.setTypography(it)
            }

            // 颜色配置
            message.messageColor?.let {
                binding.tvMessage.setTextColor(it)
            }

            // 边距处理，使用 Elvis 操作符 ?: 安全提取原有默认值
            val finalPaddingTop = message.paddingTop ?: binding.tvMessage.paddingTop
            val finalPaddingBottom = message.paddingBottom ?: binding.tvMessage.paddingBottom
            binding.tvMessage.setPaddingRelative(
                /* start = */ binding.tvMessage.paddingStart,
                /* top = */ finalPaddingTop,
                /* end = */ binding.tvMessage.paddingEnd,
                /* bottom = */ finalPaddingBottom,
            )
        }

    }

    /**
     * 发布属性更新请求，并触发对应的 View 绑定数据订阅更新。
     *
     * 该方法会在当前线程立即执行回调以修改 DTDialogContent 定义的属性，
     * 随后通过 LiveData 进行异步通知，以触发 View 绑定数据订阅状态的刷新。
     *
     * @param params 带有 Receiver 的 Lambda，用于修改当前 DTDialogContent 的内部属性。
     */
    fun postUpdate(params: DTDialogContent.() -> Unit) {
        // Runs the lambda on this object on the calling thread, then posts it for main-thread
        // dispatch to every observer registered by earlier inflateLayout calls.
        liveData.postValue(this.apply(params))
    }
}
