/*
 * Renders a follow button for one ForumUser and turns taps into follow or unfollow requests
 * through its own AttentionRequestHelper. setData stores the user in both the view and the helper.
 * updateState then picks one of four relationship states and hands the label and icon to the
 * uiStyle painter and, if set, the extendsUI painter. While attached, the view listens on the
 * default EventBus for updated ForumUser objects, so a successful request from any helper
 * refreshes each view showing that user id.
 */
package com.dordevo.platformcomm.platform.attention

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dordevo.lib.basekit.utils.ResUtils
import com.dordevo.lib.basekit.utils.onMultiClick
import com.dordevo.platformcomm.R
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.weibo.api.bean.ForumUser
import skin.support.widget.SkinCompatSupportable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import skin.support.widget.SkinCompatLinearLayout

class AttentionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SkinCompatLinearLayout(context, attrs, defStyleAttr) {
    private lateinit var icon: ImageView
    private lateinit var text: TextView
    private var user: ForumUser? = null
    /**
     * One helper per view, so each view has its own loading dialog and callback.
     */
    private val helper = AttentionRequestHelper(context)
    /**
     * Stays null when the view is built without attributes and setUIStyle is never called; then
     * only extendsUI draws anything.
     */
    private var uiStyle: AbstractAttentionUI? = null
    /**
     * Optional extra painter called after uiStyle with the same arguments, so it can override what
     * uiStyle set.
     */
    private var extendsUI: AbstractAttentionUI? = null

    init {
        setPadding(7.dpToPxInt(), 0, 7.dpToPxInt(), 0)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER

        inflate(context, R.layout.attentionview_layout, this)
        icon = findViewById(R.id.attentionIcon)
        text = findViewById(R.id.attention)

        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.AttentionView)
            // -1 marks an unset attribute, so only explicit sizes override the layout defaults;
            // textSize is applied in pixels.
            val textSize = ta.getDimension(R.styleable.AttentionView_textSize, -1f)
            val iconSize = ta.getDimension(R.styleable.AttentionView_iconSize, -1f)
            if (textSize != -1f) {
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            }
            if (iconSize != -1f) {
                val iSize = iconSize.toInt()
                icon.layoutParams.width = iSize
                icon.layoutParams.height = iSize
            }
            // Any value other than "1", including a missing one, selects DefaultUI.
            val uiString = ta.getString(R.styleable.AttentionView_uiStyle)
            this.uiStyle =
                if (uiString == "1") DefaultUIWithNotBackground() else DefaultUI() //1是透明背景版样式 否则是主题背景样式
            ta.recycle()
        }
        setupClickListener()
    }

    private fun setupClickListener() {
        //高频次的点击让下那种
        this.onMultiClick {
            // Taps are ignored when login is needed, when no user is set, or when its id is null
            // or empty. A followed user gets a confirmation dialog first, while any other user is
            // followed at once.
            if (LoginStateUtil.needLogin()) return@onMultiClick
            val curr = user
            if (curr?.id.isNullOrEmpty()) return@onMultiClick
            if (curr?.memberFollowedBy == true) {
                helper.showUnfollowConfirm()
            } else {
                helper.follow()
            }
        }
    }

    /**
     * Blocking in either direction (limitBy or limiting equal to 1) wins over following. Otherwise
     * memberFollowedBy is my side and memberFollowing the other side. Example: memberFollowedBy
     * true and memberFollowing false lead to showAttentionAloneMe, which DefaultUI labels
     * wb_attentioned.
     */
    private fun updateState() {
        val user = this.user
        if (user == null) {
            visibility = View.GONE
            return
        }

        // The view is hidden for the user's own entry (isOneself) and for an empty id, which the
        // click handler would reject anyway.
        if (!user.isOneself && !user.id.isNullOrEmpty()) {
            visibility = View.VISIBLE
            //进行状态设置,扩展：根据拉黑的情况显示不同状态
            if (user.limitBy == 1 || user.limiting == 1) { //拉黑了对方或被对方拉黑了
                showAttentionNone()
            } else {
                if (user.memberFollowedBy) {//已关注
                    if (user.memberFollowing)
                        showAttentionEach()//相互关注
                    else
                        showAttentionAloneMe()//单向关注，我 - > 对方
                } else {
                    if (user.memberFollowing)
                        showAttentionAloneOther() //单向关注， 对方 -> 我
                    else
                        showAttentionNone()//未关注
                }
            }
        } else {
            visibility = View.GONE
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The isRegistered check stops a repeated attach from registering twice, while detaching
        // always unregisters.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserUpdate(u: ForumUser?) {
        // Updates are applied only when the context is an Activity that is neither finishing nor
        // destroyed; with any other context, every event is ignored.
        if (u == null || context == null) return
        val act = context as? Activity
        if (act == null || act.isFinishing || act.isDestroyed) return
        // Events for other user ids are dropped. The helper's user is not changed here, so later
        // requests still act on the object passed to setData.
        if (TextUtils.equals(u.id, user?.id)) {
            this.user = u
            updateState()
        }
    }

    /**
     * updateState runs again only when the background supports skinning, so the drawables and
     * colors for the current state are fetched again for the new skin.
     */
    override fun applySkin() {
        super.applySkin()
        (background as? SkinCompatSupportable)?.let {
            it.applySkin()
            updateState()
        }
    }

    fun setData(un: ForumUser?) {
        // A null argument is ignored, so the view keeps showing the previous user.
        if (un == null) return
        this.user = un
        helper.user = un
        updateState()
    }

    fun setUIStyle(isDefaultUIWithNotBackground: Boolean) {
        // Does not redraw; the new style shows on the next updateState, such as the next setData
        // or EventBus update.
        this.uiStyle = if (isDefaultUIWithNotBackground) DefaultUIWithNotBackground() else DefaultUI()
    }

    private fun showAttentionEach() {
        uiStyle?.onAttentionEach(this@AttentionView, text, icon)
        extendsUI?.onAttentionEach(this@AttentionView, text, icon)
    }

    private fun showAttentionNone() {
        uiStyle?.onAttentionNone(this@AttentionView, text, icon)
        extendsUI?.onAttentionNone(this@AttentionView, text, icon)
    }

    private fun showAttentionAloneMe() {
        uiStyle?.onAttentionAlone(this@AttentionView, text, icon, true)
        extendsUI?.onAttentionAlone(this@AttentionView, text, icon, true)
    }

    private fun showAttentionAloneOther() {
        uiStyle?.onAttentionAlone(this@AttentionView, text, icon, false)
        extendsUI?.onAttentionAlone(this@AttentionView, text, icon, false)
    }

    private class DefaultUI : AbstractAttentionUI() {
        override fun onAttentionEach(container: LinearLayout, tv: TextView, iv: ImageView) {
            container.background =
                ResUtils.getDrawable(container.context, R.drawable.wb_myweibo_add_attentioned)
            tv.text = ResUtils.getString(R.string.wb_attention_each)
            tv.setTextColor(ResUtils.getColor(R.color.hs_text_second))
            iv.setImageResource(R.drawable.icon_attention_each)
        }

        override fun onAttentionAlone(
            container: LinearLayout,
            tv: TextView,
            iv: ImageView,
            isMeToUser: Boolean
        ) {
            if (isMeToUser) {
                container.background =
                    ResUtils.getDrawable(container.context, R.drawable.wb_myweibo_add_attentioned)
                tv.text = ResUtils.getString(R.string.wb_attentioned)
                tv.setTextColor(ResUtils.getColor(R.color.hs_text_second))
                iv.setImageResource(R.drawable.icon_attention_alone_me)
            } else {
                container.background =
                    ResUtils.getDrawable(container.context, R.drawable.wb_myweibo_add_attention)
                tv.text = ResUtils.getString(R.string.wb_attention)
                tv.setTextColor(ResUtils.getColor(R.color.hs_text_white))
                iv.setImageResource(R.drawable.icon_attention_alone_other)
            }
        }

        override fun onAttentionNone(container: LinearLayout, tv: TextView, iv: ImageView) {
            container.background =
                ResUtils.getDrawable(container.context, R.drawable.wb_myweibo_add_attention)
            tv.text = ResUtils.getString(R.string.wb_attention)
            tv.setTextColor(ResUtils.getColor(R.color.hs_text_white))
            iv.setImageResource(R.drawable.icon_attention_add)
        }

    }

    private class DefaultUIWithNotBackground : AbstractAttentionUI() {
        override fun onAttentionEach(container: LinearLayout, tv: TextView, iv: ImageView) {
            tv.text = ResUtils.getString(R.string.wb_attention_each)
            tv.setTextColor(ResUtils.getColor(R.color.hs_text_second))
            iv.setImageResource(R.drawable.wb_attention_eachother)
        }

        override fun onAttentionAlone(
            container: LinearLayout,
            tv: TextView,
            iv: ImageView,
            isMeToUser: Boolean
        ) {
            if (isMeToUser) {
                tv.text = ResUtils.getString(R.string.wb_attentioned)
                tv.setTextColor(ResUtils.getColor(R.color.hs_text_second))
                iv.setImageResource(R.drawable.wb_attention_initiative)
            } else {
                tv.text = ResUtils.getString(R.string.wb_attention)
                tv.setTextColor(ResUtils.getColor(R.color.hs_accent))
                iv.setImageResource(R.drawable.wb_attention_me_not_top)
            }
        }

        override fun onAttentionNone(container: LinearLayout, tv: TextView, iv: ImageView) {
            tv.text = ResUtils.getString(R.string.wb_attention)
            tv.setTextColor(ResUtils.getColor(R.color.hs_accent))
            iv.setImageResource(R.drawable.wb_add_attention)
        }

    }

    /**
     * The helper reads this field when each response arrives, so the value set last is the one
     * that gets called.
     */
    fun setAttentionCallBack(attentionCallBack: AttentionCallBack?) {
        helper.attentionCallBack = attentionCallBack
    }

    /**
     * Does not redraw; the painter takes part from the next updateState onwards.
     */
    fun setExtendsUI(extendsUI: AbstractAttentionUI?) {
        this.extendsUI = extendsUI
    }
}
