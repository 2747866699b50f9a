/*
 * Holds the settings for a dialog's message area and draws them into a container. Each call to
 * inflateLayout adds one thing: a custom view if one is stored or built, a text layout for styles
 * 0 and 1, or a list for styles 2 and 3. Any other style leaves the container empty. The text and
 * list styles observe this object's own LiveData, so setters only change fields. The views catch
 * up when refresh or postUpdate posts the object again, and the first bind happens once the
 * lifecycle owner becomes active.
 */
package com.dordevo.hs_design_token.widget.dialog

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.utils.bindSortList
import com.dordevo.hs_design_token.widget.calendar.ext.toResColor
import com.dordevo.hs_design_token.widget.textview.HSDTTextView
import viewbinding.DialogMsgNormalBinding

/**
 * 消息区域的配置类。
 */
class DTDialogMsg(

) {
    /**
     * 内容区域布局样式：0 居中文本，1 居左文本，2、3 列表。
     */
    private var layoutStyle: Int = 0
    /**
     * Used only by styles 2 and 3; null entries are dropped before binding.
     */
    private var listItems: List<CharSequence?>? = null

    /**
     * 常规消息正文。
     */
    private var message: CharSequence? = null
    /**
     * Runs last in every text bind, after the text and colour are set, so any change it makes to
     * the binding wins.
     */
    private var onBind: ((DialogMsgNormalBinding) -> Unit)? = null
    /**
     * 外部指定的正文颜色。
     */
    @ColorInt
    private var textColor: Int? = null

    /**
     * 是否启用默认的颜色。
     */
    private var defaultTitleColor: Boolean = false

    /**
     * 自定义子视图，用于覆盖默认布局。
     */
    private var customView: View? = null

    /**
     * Starts out holding this same instance, and every post sends this instance again, so
     * observers read the live fields when the value is delivered, not a snapshot.
     */
    private val liveData: MutableLiveData<DTDialogMsg> = MutableLiveData(this)

    /**
     * 获取自定义视图。
     */
    fun getCustomView(): View? = customView

    /**
     * 设置布局样式。
     */
    fun setLayoutStyle(layoutStyle: Int) {
        this.layoutStyle = layoutStyle
    }

    /**
     * 设置列表项。
     */
    fun setListItems(value: List<CharSequence>?) {
        listItems = value
    }

    /**
     * 设置常规消息正文。
     */
    fun setMessage(value: CharSequence?) {
        message = value
    }

    /**
     * 通知观察者按当前配置刷新。
     */
    fun refresh() {
        // postValue hands the value to the main thread, so this can be called from any thread;
        // several posts before delivery collapse into a single bind.
        liveData.postValue(this)
    }

    /**
     * 设置自定义子视图，在绑定阶段使用。
     */
    fun setCustomView(view: View?) {
        customView = view
    }

    /**
     * 应用修改并通知刷新布局内容。
     */
    fun postUpdate(params: (DTDialogMsg) -> Unit) {
        val innerClass = this
        val mutableLiveData = liveData
        // The lambda runs at once on the caller's thread, so the fields change right away while
        // the views update later, when the posted value arrives.
        params.invoke(innerClass)
        mutableLiveData.postValue(innerClass)
    }

    /**
     * 根据布局样式初始化内容区域。
     */
    internal fun inflateLayout(viewGroup: ViewGroup, lifecycleOwner: LifecycleOwner, root: ViewGroup?, buildCustomView: (() -> View?)?) {
        // A stored custom view takes priority over the builder, and a built view is stored below,
        // so later calls reuse it instead of building it again.
        val layoutView = customView ?: buildCustomView?.invoke()
        viewGroup.removeAllViews()
        when {
            layoutView!=null -> {
                customView = layoutView
                viewGroup.addView(layoutView)
            }

            // Styles 0 and 1 share one layout and differ only in gravity: style 1 left-aligns the
            // text.
            layoutStyle == 0 || layoutStyle == 1 -> {
                val binding = DialogMsgNormalBinding.inflate(LayoutInflater.from(viewGroup.context), root, false)
                viewGroup.addView(binding.root)
                if (layoutStyle == 1) {
                    binding.tvMessage.gravity = Gravity.START
                }
                liveData.observe(lifecycleOwner) {
                    bindMessage(viewGroup, binding, this, it)
                }
            }

            // Nothing is inflated here; the list is filled into viewGroup on every delivery.
            layoutStyle == 2 || layoutStyle == 3 -> {
                liveData.observe(lifecycleOwner) {
                    bindSortList(viewGroup,it)
                }
            }
        }
    }

    /**
     * 绑定常规文本内容与样式。
     */
    private fun bindMessage(
        parent: ViewGroup,
        binding: DialogMsgNormalBinding,
        originData: DTDialogMsg,
        data: DTDialogMsg
    ) {
        // The whole container hides when the message is null, empty or only whitespace. The text
        // view hides only for null or empty, so a message of spaces hides the parent but leaves
        // the text view visible inside it.
        parent.isGone = data.message.isNullOrBlank()
        binding.tvMessage.text = data.message
        binding.tvMessage.isVisible = !(data.message.isNullOrEmpty())
        originData.applyTitleColor(binding.tvMessage)

        data.onBind?.invoke(binding)
    }

    /**
     * 将列表项绑定到容器。
     */
    private fun bindSortList(parent: ViewGroup,data: DTDialogMsg) {
        // Inside this same-named method, the receiver call resolves to the imported ViewGroup
        // extension. Its first argument is true only for style 2.
        parent.bindSortList(data.layoutStyle == 2,data.listItems?.filterNotNull())
    }

    /**
     * 根据当前配置设置正文颜色。
     */
    private fun applyTitleColor(titleView: HSDTTextView) {
        // An explicit textColor takes priority. Otherwise the dialog title colour resource is used
        // only when defaultTitleColor is true, and with neither set the text keeps the colour from
        // its layout.
        val color = textColor ?: if (defaultTitleColor) R.color.color_dialog_title.toResColor(titleView.context) else null
        color?.let { titleView.setTextColor(it) }
    }
}
