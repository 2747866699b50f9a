/*
 * A base dialog fragment that builds every dialog from one shared binding with three containers:
 * title, content and buttons. Callers configure three lazily created parameter objects through the
 * bind and set methods. Each method fixes a style or button type and then hands a configuration
 * block to postUpdate. onCreateView inflates the binding and gives each container to its parameter
 * object, together with a factory for an optional subclass-supplied custom view. onStart sizes the
 * window through applyWindowLayout, and onDestroyView detaches the custom views so the parameter
 * objects can outlive the view.
 */
package com.dordevo.hs_design_token.widget.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.welvilio.sdk.agent.engine.external.ActivityInfo
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.debug.layoutborder.DebugDTokenComponentBorder
import com.dordevo.hs_design_token.utils.getAlphaFraction
import com.dordevo.hs_design_token.widget.IDTView
import com.dordevo.hs_design_token.widget.calendar.ext.toResColor
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import viewbinding.CommDialogFragmentBinding

/**
 * Message: 弹窗基类
 */
@Instrumented
open class DTCommDialogFragment : AppCompatDialogFragment(), IDTView {

    private var showListener: DialogInterface.OnShowListener? = null
    private var dismissListener: DialogInterface.OnDismissListener? = null
    private var cancelListener: DialogInterface.OnCancelListener? = null

    /**
     * Assigned only in onCreateView; applyWindowLayout reads it when backgroundDrawable is set, so
     * that path needs the view to exist first.
     */
    protected open lateinit var mBaseBinding: CommDialogFragmentBinding

    /**
     * Zero is the "not set" marker for heightSetting, maxWidth and maxHeight, so an explicit 0
     * behaves exactly like no setting.
     */
    private val unsetValue: Int = 0
    /**
     * When non-null, it replaces the background of the binding's root view each time
     * applyWindowLayout runs.
     */
    private var backgroundDrawable: Drawable? = null

    // lazy create dialog title params
    private val titleParamsLazy = lazy { DTDialogTitle() }

    // lazy create dialog content params
    private val msgParamsLazy = lazy { DTDialogMsg() }

    // lazy create dialog button params
    private val btnParamsLazy = lazy { DTDialogBtn() }

    // default unset value
    private var heightSetting: Float = unsetValue.toFloat()

    // default unset value
    private var maxWidth: Float = unsetValue.toFloat()

    // default unset value
    private var maxHeight: Float = unsetValue.toFloat()

    /**
     * One flag drives both cancel-on-outside-touch and back-key cancel in applyWindowLayout.
     */
    private var cancelable: Boolean = true

    // get current dialog title params and it's an lazy property
    val titleParams: DTDialogTitle get() = titleParamsLazy.value

    // get current dialog content params and it's an lazy property
    val msgParams: DTDialogMsg get() = msgParamsLazy.value

    // get current dialog button params and it's an lazy property
    val btnParams: DTDialogBtn get() = btnParamsLazy.value

    /**
     * 是否应该在Dialog随View消失时，同时销毁参数
     */
    protected open fun shouldReleaseParams(): Boolean = true

    // 计算dialog弹窗高度
    protected open fun computeDialogHeight(): Int {
        // Values in (0, 1] are a fraction of screen height: 0.6 on a 2000 px screen gives 1200.
        // Any other non-zero value is used as pixels, so 480f gives 480. Unset returns 0.
        if (heightSetting != unsetValue.toFloat()) {
            // 用户定义0-1之间的值，根据屏幕高参与计算
            if (heightSetting > 0f && heightSetting <= 1f) {
                val displayMetrics = resources.displayMetrics
                return (displayMetrics.heightPixels * heightSetting).toInt()
            }
            return heightSetting.toInt()
        }
        return unsetValue
    }

    // 弹窗背景的灰色透明度规范
    open val dimAmount: Float
        get() {
            // Uses the alpha fraction of the mask colour resource; falls back to 0.5 while the
            // fragment has no context.
            return context?.let { getAlphaFraction(R.color.color_dialog_mask_bg.toResColor(it)) }
                ?: 0.5f
        }

    /**
     * 重写Dialog的大小和位置等
     */
    @CallSuper
    protected open fun applyWindowLayout() {
        // Does nothing when there is no dialog or window. The default width is 80% of the screen,
        // so a 1080 px wide screen gives 864 px.
        dialog?.window?.run {
            attributes?.run {
                width = (resources.displayMetrics.widthPixels * 0.8).toInt()
                backgroundDrawable?.let {
                    mBaseBinding.root.background = it
                }
                // Once either maximum is set, heightSetting is ignored entirely and the size comes
                // from measuring the content.
                if (this@DTCommDialogFragment.maxWidth != unsetValue.toFloat() || this@DTCommDialogFragment.maxHeight != unsetValue.toFloat()) {
                    // 设置了最大宽高时，先测量内容大小再限制
                    val defaultSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    // view is the fragment's root view, measured with UNSPECIFIED to get its
                    // natural size; a null view counts as 0 × 0.
                    view?.measure(defaultSpec, defaultSpec)
                    var viewWidth = view?.measuredWidth ?: 0
                    var viewHeight = view?.measuredHeight ?: 0
                    // If the content is narrower than the limit, the width stays at the 80%
                    // default set above.
                    if (this@DTCommDialogFragment.maxWidth > 0) {
                        with(resources.displayMetrics) {
                            // With maxWidth 0.9 on a 1080 px screen the cap is 972. A measured
                            // width of 1000 shrinks the window to 972, while 900 keeps 864.
                            if (maxWidth < 1f) {
                                // 如果最大宽度定义为0-1之间的值，则表示基于屏幕宽度的比例值
                                if (viewWidth > widthPixels * maxWidth) {
                                    width = (widthPixels * maxWidth).toInt()
                                }
                            } else if (maxWidth == 1f) {
                                // 1对应根据当前屏幕宽度
                                width = widthPixels
                            } else {
                                // 当限定大小超过，则限制尺寸，否则使用当前尺寸
                                if (viewWidth > maxWidth) {
                                    // Values above 1 are pixels: with maxWidth 600 and a measured
                                    // width of 700, the width becomes 600.
                                    width = maxWidth.toInt()
                                }
                            }
                        }
                    }
                    if (this@DTCommDialogFragment.maxHeight > 0) {
                        with(resources.displayMetrics) {
                            // Unlike width, 1 is treated as a fraction here, so 1f caps the height
                            // at the full screen height only when the content is taller than that.
                            if (maxHeight <= 1f) {
                                if (viewHeight > heightPixels * maxHeight) {
                                    height = (heightPixels * maxHeight).toInt()
                                }
                            } else {
                                // When the content fits, height keeps whatever value the window
                                // attributes already held.
                                if (viewHeight > maxHeight) {
                                    height = maxHeight.toInt()
                                }
                            }
                        }
                    }
                } else {
                    // 用户设置了大小，则走用户设置方式
                    if (heightSetting != unsetValue.toFloat()) {
                        // The explicit height is applied only in this branch, where no maximum is
                        // set.
                        height = computeDialogHeight()
                    }
                }
                // The left side is the fragment's property and the assignment target is the
                // window's dim; values outside 0..1 leave the window dim unchanged.
                this@DTCommDialogFragment.dimAmount.let {
                    if (it in 0f..1f) {
                        this.dimAmount = it
                    }
                }
                // The attributes were edited in place, so they must be pushed back to the window
                // to take effect.
                setAttributes(this)
                // With the window background transparent, the visible surface comes from the root
                // view's own background.
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog?.setCanceledOnTouchOutside(cancelable)
                dialog?.setCancelable(cancelable)
                // Setting this replaces the dialog's existing cancel listener, so the fragment's
                // onCancel is forwarded explicitly before the optional cancelListener. It is
                // re-registered on every onStart.
                dialog?.setOnCancelListener {
                    this@DTCommDialogFragment.onCancel(it)
                    cancelListener?.onCancel(it)
                }
            }
        }
    }

    /**
     * 同步修改Dialog标题和右标题
     * @param title String
     * @param titleEnd String
     */
    fun setTitle(title: CharSequence?, titleEnd: CharSequence? = titleParams.getEndText(), onTitleEndClick: View.OnClickListener? = titleParams.getEndClickListener()) {
        // The defaults read the current end text and listener at call time, so setTitle("x")
        // changes only the main title and keeps the end part.
        titleParams.postUpdate {
            it.setTitle(title)
            it.setEndText(titleEnd)
            it.setEndClickListener(onTitleEndClick)
        }
    }

    /**
     * 按水平方向的按钮类型，指定Dialog内容的布局以及实现按钮响应事件
     */
    fun bindBtnHorizontal(params: DTDialogBtn.() -> Unit) {
        // Button type codes: 0 normal, 1 horizontal, 2 vertical, 3 and 4 single, 5 text
        // horizontal. The type is assigned immediately, and only the block goes through
        // postUpdate.
        btnParams.buttonType = 1
        btnParams.postUpdate(params)
    }

    /**
     * 普通的按钮类型，指定Dialog内容的布局以及实现按钮响应事件
     */
    fun bindBtnNormal(params: DTDialogBtn.() -> Unit) {
        btnParams.buttonType = 0
        btnParams.postUpdate(params)
    }

    /**
     * 单独[开始]按钮类型，指定Dialog内容的布局以及实现按钮响应事件
     */
    fun bindBtnSingle(params: DTDialogBtn.() -> Unit) {
        btnParams.buttonType = 3
        btnParams.postUpdate(params)
    }

    /**
     * 单独[结束]按钮类型，指定Dialog内容的布局以及实现按钮响应事件
     */
    fun bindBtnSingle2(params: DTDialogBtn.() -> Unit) {
        btnParams.buttonType = 4
        btnParams.postUpdate(params)
    }

    /**
     * 按垂直方向的按钮类型，指定Dialog内容的布局以及实现按钮响应事件
     */
    fun bindBtnVertical(params: DTDialogBtn.() -> Unit) {
        btnParams.buttonType = 2
        btnParams.postUpdate(params)
    }

    /**
     * 便利方法快速设置垂直状态下按钮的相关布局，指定Dialog内容的布局以及实现按钮响应事件
     * @param btnTop 上方按钮文本
     * @param btnBottom 下方按钮文本
     */
    fun bindBtnVertical(btnTop: CharSequence?, btnBottom: CharSequence? = btnParams.startText, onStartBtnClick: View.OnClickListener? = btnParams.startClickListener, onEndBtnClick: View.OnClickListener? = btnParams.endClickListener) {
        // The arguments are swapped on purpose to match the layout: btnTop goes to endText and
        // btnBottom to startText. Here the type is set inside the block, together with the texts.
        btnParams.postUpdate {
            buttonType = 2
            startText = btnBottom
            endText = btnTop
            startClickListener = onStartBtnClick
            endClickListener = onEndBtnClick
        }
    }

    /**
     * 文本样式的水平按钮类型，指定Dialog内容的布局以及实现按钮响应事件
     */
    fun bindTextHorizontal(params: DTDialogBtn.() -> Unit) {
        btnParams.buttonType = 5
        btnParams.postUpdate(params)
    }

    /**
     * 带图片的标题布局
     */
    fun bindTitleImg(params: DTDialogTitle.() -> Unit) {
        // Title style codes: 0 text only, 1 with image, 2 start-aligned. bindTitleStyle3 also uses
        // 2.
        titleParams.setLayoutStyle(1)
        titleParams.postUpdate(params)
    }

    /**
     * 指定当前Dialog为普通风格的Title，即仅文本
     */
    fun bindTitleNormal(params: DTDialogTitle.() -> Unit) {
        titleParams.setLayoutStyle(0)
        titleParams.postUpdate(params)
    }


    /**
     * 指定当前Dialog为NormalStart风格的Title
     */
    fun bindTitleNormalStart(params: DTDialogTitle.() -> Unit) {
        titleParams.setLayoutStyle(2)
        titleParams.postUpdate(params)
    }

    /**
     * 与bindTitleNormalStart使用相同的标题样式
     */
    fun bindTitleStyle3(params: DTDialogTitle.() -> Unit) {
        titleParams.setLayoutStyle(2)
        titleParams.postUpdate(params)
    }

    /**
     * 指定当前Dialog为普通风格的Content，即仅文本
     */
    fun bindMsgNormal(params: DTDialogMsg.() -> Unit) {
        msgParams.setLayoutStyle(0)
        msgParams.postUpdate(params)
    }

    /**
     * 以有序或无序列表的形式展示Content
     */
    fun bindContentList(orderedList: Boolean, msgList: List<CharSequence>) {
        // Ordered lists use style 2 and unordered lists use 3. With no block to post, refresh is
        // called directly after the items and style are set.
        msgParams.setListItems(msgList)
        msgParams.setLayoutStyle(if (orderedList) 2 else 3)
        msgParams.refresh()
    }

    /**
     * 指定当前Dialog为NormalStart风格的Content
     */
    fun bindMsgNormalStart(params: DTDialogMsg.() -> Unit) {
        msgParams.setLayoutStyle(1)
        msgParams.postUpdate(params)
    }

    // 使用子view需要重写此方法，返回自定义的按钮样式，在此不要与lifecycle产生耦合或内存泄露问题！
    protected open fun getCustomButtonView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = null

    // 使用子view需要重写此方法，返回自定义的内容样式，在此不要与lifecycle产生耦合或内存泄露问题！
    protected open fun getCustomContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = null

    // 使用子view需要重写此方法，返回自定义的标题样式，在此不要与lifecycle产生耦合或内存泄露问题！
    protected open fun getCustomTitleView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = null

    /**
     * 生成布局
     * @param container ViewGroup?
     * @param savedInstanceState Bundle?
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is inflated without attaching, because the fragment returns its root itself.
        // The title, content and button containers are then filled in that order.
        ActivityInfo.startTraceFragment(javaClass.name)
        mBaseBinding = CommDialogFragmentBinding.inflate(inflater, container, false)
        // title布局
        inflateTitleLayout(inflater, container, savedInstanceState)

        // content布局
        inflateContentLayout(inflater, container, savedInstanceState)

        // button布局
        inflateButtonLayout(inflater, container, savedInstanceState)

        val root = mBaseBinding.root
        ActivityInfo.endTraceFragment(javaClass.name)
        return root
    }

    private fun inflateButtonLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
        // The custom-view factory is passed as a lambda, so the subclass hook is called by the
        // parameter object. The dismiss lambda lets button actions close this dialog.
        btnParams.inflateLayout(
            mBaseBinding.layoutButton, viewLifecycleOwner, container, { getCustomButtonView(inflater, container, savedInstanceState) },
            dismiss = { dismiss() },
        )
    }

    private fun inflateContentLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
        // Unlike the title and buttons, the content receives no dismiss callback.
        msgParams.inflateLayout(mBaseBinding.layoutContent, viewLifecycleOwner, container, {
            getCustomContentView(inflater, container, savedInstanceState)
        })
    }

    private fun inflateTitleLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
        titleParams.inflateLayout(mBaseBinding.layoutTitle, viewLifecycleOwner, container, {
            getCustomTitleView(inflater, container, savedInstanceState)
        }, { dismiss() })
    }

    /**
     * The parameter objects live on the fragment and outlive its view. A custom view still
     * attached to an old container would have a parent, and adding a view that already has a
     * parent throws. Removing the views here lets a later onCreateView re-add them.
     */
    private fun clearLayouts() {
        mBaseBinding.layoutTitle.removeView(titleParams.getCustomView())
        mBaseBinding.layoutContent.removeView(msgParams.getCustomView())
        mBaseBinding.layoutButton.removeView(btnParams.customView)
        // 根据需要释放参数对自定义view的引用
        if (shouldReleaseParams()) {
            titleParams.setCustomView(null)
            msgParams.setCustomView(null)
            btnParams.customView = null
        }
    }

    // 应用调试期间的边框展示
    private fun applyDebugBorder() {
        DebugDTokenComponentBorder.INSTANCE.attachToDialog(dialog)
    }

    override fun onDestroyView() {
        // Runs before super so the binding and its containers are still reachable.
        clearLayouts()
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Forwards to the optional listener only after the fragment has handled the dismissal
        // itself.
        dismissListener?.onDismiss(dialog)
    }

    override fun onStart() {
        ActivityInfo.startOnStartFragment(activity, this)
        super.onStart()
        // Called after super.onStart on every start, so size, dim and cancel settings are
        // reapplied whenever the fragment starts again.
        applyWindowLayout()
        ActivityInfo.endOnStartFragment(activity, this)
    }

    /**
     * 在 view 被创建时应用调试的边框展示
     * @param view View
     * @param savedInstanceState Bundle?
     */
    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called in onViewCreated so the border hook gets the dialog once the fragment view
        // exists.
        applyDebugBorder()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    fun show(fragmentManager: FragmentManager) {
        // The tag is the simple class name, so two instances of one subclass shown this way share
        // a tag.
        this.show(fragmentManager, javaClass.simpleName)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        showListener?.onShow(dialog)
    }

    fun show(transaction: FragmentTransaction) {
        this.show(transaction, javaClass.simpleName)
    }

    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        // Keeps the back stack id from the committed transaction so it can be returned after the
        // listener call.
        val backStackId = super.show(transaction, tag)
        showListener?.onShow(dialog)
        return backStackId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Each lifecycle override from here on wraps its super call in matching ActivityInfo start
        // and end calls. Some also call FragmentTrackHelper between them.
        ActivityInfo.startCreateFragment(activity, this)
        super.onCreate(savedInstanceState)
        ActivityInfo.endCreateFragment(activity, this)
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        // Passes the hidden flag to both tracking calls and to the tracking helper.
        ActivityInfo.startOnHiddenChanged(activity, this, hidden)
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
        ActivityInfo.endOnHiddenChanged(activity, this, hidden)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        // Pause tracking runs after super.onPause and before the closing ActivityInfo call.
        ActivityInfo.startOnPauseFragment(activity, this)
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
        ActivityInfo.endOnPauseFragment(activity, this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        // Resume tracking runs after super.onResume and before the closing ActivityInfo call.
        ActivityInfo.startOnResumeFragment(activity, this)
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
        ActivityInfo.endOnResumeFragment(activity, this)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Passes the visibility flag unchanged to every call in the chain.
        ActivityInfo.startUserVisibleHint(activity, this, isVisibleToUser)
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
        ActivityInfo.endUserVisibleHint(activity, this, isVisibleToUser)
    }
}
