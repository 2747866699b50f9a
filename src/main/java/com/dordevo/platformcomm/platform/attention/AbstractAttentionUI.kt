/*
 * Base class whose open, empty hooks let a subclass style a container, text and icon for the
 * not-followed, one-way-followed and mutual-follow states.
 */
package com.dordevo.platformcomm.platform.attention

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

abstract class AbstractAttentionUI {
    // 未关注状态UI
    open fun onAttentionNone(container: LinearLayout, tv: TextView, iv: ImageView) {}

    // 关注状态
    open fun onAttentionAlone(container: LinearLayout, tv: TextView, iv: ImageView, isMeToUser: Boolean) {

    }

    // 相互关注状态
    open fun onAttentionEach(container: LinearLayout, tv: TextView, iv: ImageView) {}

}
