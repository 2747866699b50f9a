/*
 * Holds the settings for a dialog's title area and draws one of seven layouts, chosen by
 * layoutStyle 0 to 6, or a custom view when one is stored or built. Each layout branch inflates
 * its binding once and then observes liveData, so field changes appear only after postUpdate posts
 * the instance. The end buttons in styles 3 and 4 call endClickListener when it is set and
 * otherwise the dismiss lambda passed to inflateLayout. A style outside 0 to 6 leaves the
 * container empty.
 */
package com.dordevo.hs_design_token.widget.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.dordevo.hs_design_token.R
import viewbinding.DialogBottomSheetTitleCenterBinding
import viewbinding.DialogBottomSheetTitleSpaceBinding
import viewbinding.DialogTitleEndIconBinding
import viewbinding.DialogTitleEndTextBinding
import viewbinding.DialogTitleNormalBinding

/**
 * 标题区域的配置类。
 */
class DTDialogTitle(

) {
    /**
     * 标题布局样式：0 居中标题，1 带图片，2 居左标题，3 右侧图标按钮，
     * 4 右侧文字按钮，5 底部弹窗居中标题，6 顶部占位。
     */
    private var layoutStyle: Int = 0

    /**
     * Typed as Any, but only a Drawable is applied, and only in style 1; a value of any other type
     * is ignored.
     */
    private var icon: Any? = null
    /**
     * 主标题。
     */
    private var title: CharSequence? = null

    /**
     * 副标题。
     */
    private var subtitle: CharSequence? = null

    /**
     * 右侧按钮点击后的回调。
     */
    private var endClickListener: View.OnClickListener? = null

    /**
     * 右侧按钮的文本内容，可为空；为空则不显示。
     */
    private var endText: CharSequence? = null

    /**
     * 是否使用默认关闭图标，false 时使用 customEndIcon。
     */
    private var useDefaultClose: Boolean = true

    /**
     * 传入自定义右侧图标。
     */
    private var customEndIcon: Drawable? = null

    /**
     * Height in pixels for the spacer in style 6; null keeps the height given by the layout.
     */
    private var topSpaceHeight: Int? = null
    /**
     * 是否显示顶部占位视图。
     */
    private var topSpaceVisible: Boolean = false
    /**
     * 自定义子视图，用于覆盖默认标题布局。
     */
    private var customView: View? = null
    /**
     * Starts out holding this instance and is only ever re-posted with it, so every bind reads the
     * current fields.
     */
    private val liveData: MutableLiveData<DTDialogTitle> = MutableLiveData(this)

    /**
     * 获取自定义视图。
     */
    fun getCustomView(): View? = customView

    /**
     * 设置右侧按钮点击监听器。
     */
    fun setEndClickListener(listener: View.OnClickListener?) {
        this.endClickListener = listener
    }

    /**
     * 设置主标题文本。
     */
    fun setTitle(title: CharSequence?) {
        this.title = title
    }

    /**
     * 设置右侧按钮文本内容。
     */
    fun setEndText(endText:CharSequence?) {
        this.endText = endText
    }

    /**
     * 设置自定义子视图，在绑定阶段使用。
     */
    fun setCustomView(view: View?) {
        customView = view
    }

    /**
     * 设置布局样式。
     */
    fun setLayoutStyle(layoutStyle:Int) {
        this.layoutStyle = layoutStyle
    }

    /**
     * 根据布局样式初始化标题区域。
     */
    internal fun inflateLayout(
        viewGroup: ViewGroup,
        lifecycleOwner: LifecycleOwner,
        root: ViewGroup?,
        buildCustomView: (() -> View?)?,
        dismiss: () -> Unit
    ) {
        // A stored custom view takes priority over the builder. A built view is kept so later
        // calls reuse it.
        val layoutView = customView ?: buildCustomView?.invoke()
        viewGroup.removeAllViews()
        when {
            layoutView!=null -> {
                customView = layoutView
                viewGroup.addView(layoutView)
            }

            // Styles 0 and 2 share one layout; style 2 only left-aligns the title.
            layoutStyle == 0 || layoutStyle == 2 -> {
                val binding = DialogTitleNormalBinding.inflate(LayoutInflater.from(viewGroup.context), root, false)
                viewGroup.addView(binding.root)
                if (layoutStyle == 2) {
                    binding.tvTitle.gravity = Gravity.START
                }
                liveData.observe(lifecycleOwner) {
                    bindTitleOnly(binding, it)
                }
            }

            layoutStyle == 1 -> {
                val binding = DialogTitleNormalBinding.inflate(LayoutInflater.from(viewGroup.context), root, false)
                // The image is made visible once, at inflate time, and only for style 1; the bind
                // below only swaps its drawable.
                binding.ivImg.isVisible = true

                viewGroup.addView(binding.root)
                liveData.observe(lifecycleOwner) {
                    bindTitleIcon(binding, it)
                }
            }
            layoutStyle == 3 -> {
                val binding = DialogTitleEndIconBinding.inflate(LayoutInflater.from(viewGroup.context), root, false)
                viewGroup.addView(binding.root)
                liveData.observe(lifecycleOwner) {
                    bindCloseButton(binding, viewGroup.context, dismiss, it)
                }
            }

            layoutStyle == 4 -> {
                val binding =
                    DialogTitleEndTextBinding.inflate(LayoutInflater.from(viewGroup.context), root, false)
                viewGroup.addView(binding.root)
                liveData.observe(lifecycleOwner) {
                    bindActionTitle(binding, dismiss, it)
                }
            }
            layoutStyle == 5 -> {
                val binding =
                    DialogBottomSheetTitleCenterBinding.inflate(
                        LayoutInflater.from(viewGroup.context),
                        root,
                        false
                    )
                viewGroup.addView(binding.root)
                liveData.observe(lifecycleOwner) {
                    bindTitleBottom(binding , it)
                }            }

            layoutStyle == 6 -> {
                val binding =
                    DialogBottomSheetTitleSpaceBinding.inflate(
                        LayoutInflater.from(viewGroup.context),
                        root,
                        false
                    )
                viewGroup.addView(binding.root)
                liveData.observe(lifecycleOwner) {
                    bindTopSpace(binding,it)
                }
            }
        }
    }

    /**
     * 绑定仅包含标题的标题布局。
     */
    private fun bindTitleOnly(binding: DialogTitleNormalBinding, data: DTDialogTitle) {
        // A null, empty or whitespace-only title hides the text view instead of showing a blank
        // line.
        binding.tvTitle.isVisible = !(data.title.isNullOrBlank())
        binding.tvTitle.text = data.title

    }

    /**
     * 绑定带图片的标题布局。
     */
    private fun bindTitleIcon(binding: DialogTitleNormalBinding, data: DTDialogTitle) {
        binding.tvTitle.isVisible = !(data.title.isNullOrBlank())
        binding.tvTitle.text = data.title
        // A when with a single Drawable branch: for any other value the image keeps whatever it
        // showed before.
        when (val resource = data.icon) {
            is Drawable -> binding.ivImg.setImageDrawable(resource)
        }

    }

    /**
     * 绑定右侧关闭按钮布局。
     */
    private fun bindCloseButton(
        binding: DialogTitleEndIconBinding,
        context: Context,
        dismiss: () -> Unit,
        data: DTDialogTitle
    ) {

        // In style 3 the title is set even when blank, while the subtitle hides when blank.
        binding.tvTitle.text = data.title
        binding.tvSubTitle.text = data.subtitle
        binding.tvSubTitle.isVisible = !(data.subtitle.isNullOrBlank())
        val endIcon = data.resolveCloseIcon(context)
        binding.ivTitleEnd.setImageDrawable(endIcon)
        // The button hides when the resolved icon is null, for example when useDefaultClose is
        // false and no customEndIcon is set.
        binding.ivTitleEnd.isVisible = endIcon!=null
        // onClick returns Unit, which is never null, so dismiss runs only when no endClickListener
        // is set.
        binding.ivTitleEnd.setOnClickListener { view ->
            data.endClickListener?.onClick(view) ?: dismiss()
        }

    }
    /**
     * Binds style 4. The text button hides when endText is null or blank, but its click handler is
     * attached either way.
     */
    private fun bindActionTitle(
        binding: DialogTitleEndTextBinding,
        dismiss: () -> Unit,
        data: DTDialogTitle
    ) {
        binding.tvTitle.text = data.title
        binding.tvSubTitle.text = data.subtitle
        binding.tvSubTitle.isVisible = !(data.subtitle.isNullOrBlank())
        binding.tvTitleEnd.text = data.endText
        binding.tvTitleEnd.isVisible = !(data.endText.isNullOrBlank())
        binding.tvTitleEnd.setOnClickListener { view ->
            data.endClickListener?.onClick(view) ?: dismiss()
        }
    }

    /**
     * Binds style 5. The spacer under the title follows the title's visibility, so an empty title
     * leaves no gap.
     */
    private fun bindTitleBottom(
        binding: DialogBottomSheetTitleCenterBinding,
        data: DTDialogTitle
    ) {
        binding.tvTitle.text = data.title
        binding.tvTitle.isVisible = !(data.title.isNullOrBlank())
        binding.titleBottomSpace.isVisible = !(data.title.isNullOrBlank())

    }

    /**
     * Binds style 6. Visibility and height are applied separately, so a height can be set while
     * the spacer stays hidden.
     */
    private fun bindTopSpace(
        binding: DialogBottomSheetTitleSpaceBinding,
        data: DTDialogTitle
    ) {
        binding.topSpace.isVisible = data.topSpaceVisible
        val height = data.topSpaceHeight
        if (height!=null) {
            val layoutParams = binding.topSpace.layoutParams
            layoutParams.height = height
            // Assigning the params back makes the view lay out again; changing only the height
            // field on the existing object would not trigger a relayout.
            binding.topSpace.layoutParams = layoutParams
        }
    }

    /**
     * 解析右侧按钮实际使用的图标资源。
     */
    private fun resolveCloseIcon(context: Context): Drawable? {
        // When useDefaultClose is true the built-in close drawable is used and customEndIcon is
        // ignored.
        return if (useDefaultClose) {
            context.getCompatDrawable(R.drawable.icon_btn_dialogclose)
        } else {
            customEndIcon
        }
    }

    /**
     * 应用修改并通知刷新布局内容。
     */
    fun postUpdate(params: (DTDialogTitle) -> Unit) {
        val innerClass = this
        val mutableLiveData = liveData
        // The lambda changes fields right away on the caller's thread; the views refresh when the
        // posted value reaches the main thread.
        params.invoke(innerClass)
        mutableLiveData.postValue(innerClass)
    }

    /**
     * 获取右侧按钮点击监听器。
     */
    fun getEndClickListener(): View.OnClickListener? = endClickListener

    /**
     * 获取右侧按钮文本。
     */
    fun getEndText(): CharSequence? = endText

}
