/*
 * Shows one piece of text in a dialog whose body is a single message TextView from an inflated
 * view binding. The setters only store the message, gravity, movement method, paddings and a
 * binding callback in fields. initViews then copies them onto the TextView and runs the callback
 * last. Because the values are applied only in initViews, setter calls made after it has run
 * change the fields but not the shown view. The confirm result is the stored message itself.
 */
package com.dordevo.trade.common.widget.dialog

import android.os.Bundle
import android.text.method.MovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dordevo.trade.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.dpToPxInt
import trade.binding.TextViewDialogBinding

/**
 * <pre>
 *     desc   : 显示单个文字的common dialog
 * </pre>
 */
class CommonMsgDialogFragment : CommonDialogFragment<CharSequence?>() {
    /**
     * Assigned in getContentView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mBinding: TextViewDialogBinding
    private var message: CharSequence? = null
    private var movementMethod: MovementMethod? = null
    private var bindingCallback: ((TextViewDialogBinding) -> Unit)? = null

    /**
     * Defaults are start gravity, horizontal padding from the content_padding dimension, 12dp top
     * and 10dp bottom, all in pixels; setPaddings replaces all four together.
     */
    private var gravity = Gravity.START
    private var paddingStart = ResourceUtils.getDimensionOffset(R.dimen.content_padding)
    private var paddingTop = 12.dpToPxInt()
    private var paddingEnd = ResourceUtils.getDimensionOffset(R.dimen.content_padding)
    private var paddingBottom = 10.dpToPxInt()
    override fun getContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = TextViewDialogBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun initViews(root: View) {
        mBinding.tvMessage.run {
            text = message
            // The qualified this is needed because inside run a bare gravity would be the
            // TextView's own property.
            gravity = this@CommonMsgDialogFragment.gravity
            // A null movement method leaves the TextView's existing one in place.
            this@CommonMsgDialogFragment.movementMethod?.let {
                setMovementMethod(it)
            }
            setPadding(
                this@CommonMsgDialogFragment.paddingStart,
                this@CommonMsgDialogFragment.paddingTop,
                this@CommonMsgDialogFragment.paddingEnd,
                this@CommonMsgDialogFragment.paddingBottom
            )
        }
        // Runs after every setting above, so any change the callback makes to the binding wins
        // over them.
        bindingCallback?.invoke(mBinding)
    }

    override fun getConfirmResult(): CharSequence? {
        // Returned as stored, so a dialog without a message confirms with null.
        return message
    }

    @JvmOverloads
    fun setMessage(resId: Int, gravity: Int? = null) {
        // The string is resolved when this is called, not when the view is built.
        setMessage(ResourceUtils.getStringById(resId), gravity)
    }

    @JvmOverloads
    fun setMessage(msg: CharSequence?, gravity: Int? = null) {
        message = msg
        // A null gravity keeps the current one; for example, setGravity(CENTER) followed by
        // setMessage("x") stays centered.
        gravity?.let { setGravity(it) }
    }

    fun setGravity(gravity: Int) {
        this.gravity = gravity
    }

    fun setMovementMethod(movementMethod: MovementMethod?) {
        this.movementMethod = movementMethod
    }

    fun setPaddingAll(padding: Int) {
        // For example, setPaddingAll(8) sets start, top, end and bottom to 8 pixels each.
        setPaddings(padding, padding, padding, padding)
    }

    fun setPaddings(paddingStart: Int, paddingTop: Int, paddingEnd: Int, paddingBottom: Int) {
        this.paddingStart = paddingStart
        this.paddingTop = paddingTop
        this.paddingEnd = paddingEnd
        this.paddingBottom = paddingBottom
    }

    /**
     * @param function 用于对使用viewBinding的弹窗的扩展处理
     */
    fun setBindingCallback(function: ((TextViewDialogBinding) -> Unit)?) {
        this.bindingCallback = function
    }
}
