/*
 * Radio selector between sharing as a link and the image option, which reports each newly selected
 * choice to an optional ShareControllerListener. initView wires both radios and then checks
 * imageRadio by default, and isShareLink reads the current choice.
 */
package com.dordevo.share_business.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CompoundButton
import share.binding.ShareControllerBinding
import skin.support.widget.SkinCompatFrameLayout

class ShareControllerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : SkinCompatFrameLayout(context, attrs) {

    var bind = ShareControllerBinding.inflate(LayoutInflater.from(context),this,true)

    /**
     * Null until setOnCheckedChange is called or the property is assigned, and still null during
     * init, so the default selection sends no callback.
     */
    var listener: ShareControllerListener? = null

    /**
     * 判断当前选择内容是否为形成链接
     *
     * @return 是否是是链接
     */
    val isShareLink: Boolean
        get() = bind.linkRadio!!.isChecked

    init {
        initView()
    }

    private fun initView() {
        // Fires only when a radio becomes checked, so the radio being unchecked in the group is
        // ignored.
        bind.linkRadio.setOnCheckedChangeListener { v: CompoundButton?, isChecked: Boolean ->
            if (isChecked && listener != null) {
                listener!!.onShareLinkChecked()
            }
        }
        bind.imageRadio.setOnCheckedChangeListener { v: CompoundButton?, isChecked: Boolean ->
            if (isChecked && listener != null) {
                listener!!.onOtherOptionChecked()
            }
        }
        checkDefaultOption()
    }

    private fun checkDefaultOption() {
        // Makes the image option the initial choice, so isShareLink stays false until the link
        // radio is picked.
        bind.typeGroup.check(bind.imageRadio!!.id)
    }

    /**
     * 设置选择监听
     *
     * @param listener 监听器
     */
    fun setOnCheckedChange(listener: ShareControllerListener?) {
        this.listener = listener
    }

    interface ShareControllerListener {
        /**
         * 分享链接选择回调
         */
        fun onShareLinkChecked()

        /**
         * 其他分享选择回调
         */
        fun onOtherOptionChecked()
    }
}
