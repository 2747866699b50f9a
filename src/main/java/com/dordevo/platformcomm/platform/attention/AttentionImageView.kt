/*
 * A horizontal follow button that shows a forum user's follow state as text plus icon and changes
 * its look and visibility by display mode. setData stores the user and mode, hands the user to
 * AttentionRequestHelper and calls refreshView, which picks one of four update styles from the
 * user's block and follow flags. A tap makes onAttentionClick ask the helper to confirm an
 * unfollow or to follow, and the helper's callbacks pass the result on to the caller's
 * BooleanCallback listeners. While attached, the view is registered on the default EventBus, so a
 * ForumUser posted elsewhere with the same id replaces the stored user and redraws the button;
 * skin changes redraw it too.
 */
package com.dordevo.platformcomm.platform.attention

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.dordevo.platformcomm.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.weibo.api.bean.ForumUser
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.log.Logger

import skin.support.widget.SkinCompatLinearLayout

import skin.support.widget.SkinCompatSupportable

/**
 * 关注更新机制：
 * 1、关注模块自身更新，包括关注、取关
 * 2、不能本身更新，即别的地方也有关注控件，关注数据就需要统一
 * 2.2 发布对象，当数据发生变化时就使用EventBus发出更新，当有控件注册EventBus，就更新状态
 */
@Instrumented
class AttentionImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : SkinCompatLinearLayout(context, attrs, defStyleAttr) {

    /**
     * Modes are chosen by callers in setData; refreshView groups them into branches that differ
     * mainly in when the button is hidden.
     */
    companion object {
        const val MODE_WEIBO_ATTENTION = 0
        const val MODE_HS_ATTENTION = 1
        const val MODE_HS_FANS = 2
        const val MODE_WEIBO_VIP = 3
        const val MODE_STATUS_FEED = 4
        const val MODE_MY_WEIBO_CONTENT = 5
        const val MODE_INTRO_VIP_USER = 6
        const val MODE_CONTENT_DETAILS = 7
        const val MODE_CONTENT_DETAILS_TITLE = 8
        const val MODE_GUESS_NOW_USER = 9

        /**
         * 搜索用户列表页面使用这个mode
         */
        const val MODE_SEARCH_USER = 10
        const val MODE_MY_WEIBO_CONTENT_TOP = 11
    }

    private val tag = "AttentionImageView"

    /**
     * Stays at 0 (MODE_WEIBO_ATTENTION) until setData is called with a non-null user.
     */
    private var currentMode: Int = 0
    private var weiboMode: Int = -1
    /**
     * While this is null, refreshView changes nothing and the click handler takes the follow path.
     */
    private var user: ForumUser? = null
    private var isScrollToTitle = false

    /**
     * Checked only in the MODE_STATUS_FEED / MODE_INTRO_VIP_USER branch of refreshView.
     */
    private var alwaysGone: Boolean = false

    /**
     * Optional per-state backgrounds; a null one leaves the current background in place when that
     * state is drawn.
     */
    private var bgAttentionNone: Drawable? = null
    private var bgAttentionAlone: Drawable? = null
    private var bgAttentionEach: Drawable? = null

    private var inVisibleLeftViewListener: InVisibleLeftViewListener? = null

    /**
     * Told of the user at the end of each refreshView that does not return early.
     */
    interface InVisibleLeftViewListener {
        fun onInVisibleLeftView(user: ForumUser?)
    }

    /**
     * Receives the follow result from the helper's onFocus callback.
     */
    private var attentionListener: BooleanCallback? = null


    /**
     * Receives the unfollow result from the helper's unFocus callback.
     */
    private var unfollowListener: BooleanCallback? = null


    private val attentionIcon: ImageView
    private val attentionText: TextView
    private var requestHelper: AttentionRequestHelper?

    init {
        // 7dp of horizontal padding only; height is left to the layout.
        val padding = 7.dpToPxInt()
        setPadding(padding, 0, padding, 0)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER

        // Inflates into this view, so the icon and text are found as its own children.
        View.inflate(context, R.layout.attentionview_layout, this)
        attentionIcon = findViewById(R.id.attentionIcon)
        attentionText = findViewById(R.id.attention)

        if (attrs != null) {
            val ty = context.obtainStyledAttributes(attrs, R.styleable.AttentionImageView)
            // -1f marks a missing attribute; getDimension returns pixels, so the size is applied
            // in PX units.
            val tv_size = ty.getDimension(R.styleable.AttentionImageView_tvSize, -1f)
            if (tv_size != -1f) attentionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size)
            // A resource id of 0 means the attribute is absent and becomes a null drawable in
            // setBtnDrawableRes.
            val resid = ty.getResourceId(R.styleable.AttentionImageView_attentionRes, 0)
            val residByAdd = ty.getResourceId(R.styleable.AttentionImageView_attentionResByAdd, 0)
            val residByEach = ty.getResourceId(R.styleable.AttentionImageView_attentionResByEach, 0)
            // Argument order maps attentionResByAdd to the not-followed state, attentionRes to the
            // followed state and attentionResByEach to the mutual state.
            setBtnDrawableRes(residByAdd, resid, residByEach)
            ty.recycle()
        }
        // Must be created before setupListeners, which assigns the helper's callback through a
        // safe call and would skip it if the helper were still null.
        requestHelper = AttentionRequestHelper(context)
        setupListeners()
    }

    @SensorsDataInstrumented
    private fun onAttentionClick(view: View) {
        // onClickEventEnter and onClickEventEnd are paired on every exit path, including the early
        // login return below.
        MethodInfo.onClickEventEnter(view, AttentionImageView::class.java)
        if (currentMode == MODE_SEARCH_USER) {
            EventTracker2.logPair("Search_UserList_Focus", "搜索-用户-列表关注按钮点击数")
        }
        // When login is needed, the click only finishes tracking and sends no follow request.
        if (LoginStateUtil.needLogin()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            MethodInfo.onClickEventEnd()
            return
        }

        // memberFollowedBy true leads to an unfollow confirmation; false, or no user at all, leads
        // to a follow request.
        if (user?.memberFollowedBy == true) {
            requestHelper?.showUnfollowConfirm()
        } else {
            requestHelper?.follow()
        }
        // Uses the flag from before the request; with no user the value is null and nothing is
        // logged.
        reportFollowClick(user?.memberFollowedBy)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }

    private fun reportFollowClick(isFollowedBy: Boolean?) {
        // true is logged as the cancel label and false as the follow label.
        isFollowedBy?.let { boolean ->
            EventTracker2.logEventArgs("FollowClicks", "关注按钮点击数", arrayOf("para",
                    if (boolean) "取消关注" else "关注"
                    ,"热门feed")
            )
        }
    }

    private fun setupListeners() {
        // The whole layout, icon and text included, is the tap target.
        setOnClickListener {
            onAttentionClick(this)
        }

        requestHelper?.attentionCallBack = object : AttentionCallBack {
            override fun onFocus(result: Boolean) {
                // The extra event is logged only for a successful follow in MODE_WEIBO_VIP; the
                // listener gets the result in every case.
                if (result && currentMode == MODE_WEIBO_VIP) {
                    EventTracker2.logEventArgs("FollowClicks", "关注按钮点击数", arrayOf("para", "推荐关注"), arrayOf("boolean", "0"))

                }
                attentionListener?.onResult(result)
            }

            override fun unFocus(result: Boolean) {
                // Same rule as onFocus, applied to the unfollow result.
                if (result && currentMode == MODE_WEIBO_VIP) {
                    EventTracker2.logEventArgs("FollowClicks", "关注按钮点击数", arrayOf("para", "推荐关注"), arrayOf("boolean", "0"))
                }
                unfollowListener?.onResult(result)
            }
        }
    }

    @Deprecated(message = "命名规范, 请使用setBtnDrawableRes")
    fun setBackgroundRes(bgAttentionNoneResId: Int? = 0, bgAttentionAloneResId: Int? = 0, bgAttentionEachResId: Int? = 0) {
        setBtnDrawableRes(bgAttentionNoneResId, bgAttentionAloneResId, bgAttentionEachResId)
    }

    /**
     * Only stores the drawables; they appear the next time an update method runs.
     */
    fun setBtnDrawable(bgAttentionNone: Drawable? = null, bgAttentionAlone: Drawable? = null, bgAttentionEach: Drawable? = null) {
        this.bgAttentionNone = bgAttentionNone
        this.bgAttentionAlone = bgAttentionAlone
        this.bgAttentionEach = bgAttentionEach
    }

    fun setBtnDrawableRes(bgAttentionNoneResId: Int? = 0, bgAttentionAloneResId: Int? = 0, bgAttentionEachResId: Int? = 0) {
        // A null or 0 id gives a null drawable. For example, setBtnDrawableRes(0, id, 0)
        // customises only the followed state.
        setBtnDrawable(bgAttentionNoneResId?.takeIf { it != 0 }?.let { ResourceUtils.getDrawable(context, it) },
                bgAttentionAloneResId?.takeIf { it != 0 }?.let { ResourceUtils.getDrawable(context, it) },
                bgAttentionEachResId?.takeIf { it != 0 }?.let { ResourceUtils.getDrawable(context, it) })

    }

    @Deprecated(message = "不需要传activity，请使用setData")
    fun setData(user: ForumUser?, activity: Activity?, currentMode: Int) {
        setData(user, currentMode)
    }

    fun setInVisibleLeftViewListener(inVisibleLeftViewListener: InVisibleLeftViewListener) {
        this.inVisibleLeftViewListener = inVisibleLeftViewListener
    }

    fun setAttentionListener(attentionListener: BooleanCallback?) {
        this.attentionListener = attentionListener
    }

    fun setUnfollowListener(unfollowListener: BooleanCallback?) {
        this.unfollowListener = unfollowListener
    }

    fun setAlwaysGone(alwaysGone: Boolean) {
        this.alwaysGone = alwaysGone
    }

    fun setIsScrollToTitle(isScrollToTitle: Boolean) {
        this.isScrollToTitle = isScrollToTitle
    }

    fun setWeiboMode(weiboMode: Int) {
        this.weiboMode = weiboMode
    }


    /**
     * In MODE_MY_WEIBO_CONTENT it uses white text and its own background; a set bgAttentionNone is
     * applied last and overrides that background.
     */
    fun updateAddAttention() {
        attentionText.setText(R.string.wb_attention)
        if (currentMode == MODE_MY_WEIBO_CONTENT) {
            attentionText.setTextColor(ResourceUtils.getColor(R.color.common_white))
            attentionIcon.setImageResource(R.drawable.wb_add_attention_white)
            setBackgroundResource(R.drawable.wb_myweibo_add_attention)
        } else {
            attentionText.setTextColor(ResourceUtils.getColor(R.color.hs_accent))
            attentionIcon.setImageResource(R.drawable.wb_add_attention)
        }
        bgAttentionNone?.let { background = it }
    }

    /**
     * Used when memberFollowing is set but memberFollowedBy is not; same text as
     * updateAddAttention with different icons.
     */
    fun updateAddAttentionByMe() {
        attentionText.setText(R.string.wb_attention)
        if (currentMode == MODE_MY_WEIBO_CONTENT) {
            attentionText.setTextColor(ResourceUtils.getColor(R.color.common_white))
            attentionIcon.setImageResource(R.drawable.wb_attention_me_not)
            setBackgroundResource(R.drawable.wb_myweibo_add_attention)
        } else {
            attentionText.setTextColor(ResourceUtils.getColor(R.color.hs_accent))
            attentionIcon.setImageResource(R.drawable.wb_attention_me_not_top)
        }
        bgAttentionNone?.let { background = it }
    }

    /**
     * Does not touch the background unless bgAttentionAlone is set.
     */
    fun updateAttention() {
        attentionText.setText(R.string.wb_attentioned)
        attentionText.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
        attentionIcon.setImageResource(R.drawable.wb_attention_initiative)
        bgAttentionAlone?.let { background = it }
    }

    /**
     * If bgAttentionEach is null after updateAttention ran, the followed-state background stays in
     * place.
     */
    fun updateAttentionEach() {
        attentionText.setText(R.string.wb_attention_each)
        attentionText.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
        attentionIcon.setImageResource(R.drawable.wb_attention_eachother)
        bgAttentionEach?.let { background = it }
    }

    /**
     * A null user is ignored completely, so the previous user and mode both remain.
     */
    fun setData(user: ForumUser?, currentMode: Int) {
        if (user == null) {
            return
        }
        this.user = user
        this.currentMode = currentMode
        // The helper needs the same user so follow and unfollow act on the one that is shown.
        requestHelper?.user = user
        refreshView()
    }

    private fun refreshView() {
        user?.let {
            when (currentMode) {
                MODE_WEIBO_ATTENTION,
                MODE_HS_ATTENTION,
                MODE_HS_FANS,
                MODE_WEIBO_VIP,
                MODE_MY_WEIBO_CONTENT,
                MODE_SEARCH_USER,
                MODE_MY_WEIBO_CONTENT_TOP -> {
                    // Blocking wins over the follow flags: limitBy == 1 with memberFollowedBy true
                    // still shows the not-followed style.
                    if (it.limitBy == 1 || it.limiting == 1) {//拉黑
                        updateAddAttention()
                    } else if (it.memberFollowedBy) {
                        updateAttention()
                        if (it.memberFollowing) {
                            updateAttentionEach()
                        }
                    } else if (it.memberFollowing) {
                        updateAddAttentionByMe()
                    } else {
                        updateAddAttention()
                    }
                }

                MODE_STATUS_FEED,
                MODE_INTRO_VIP_USER -> {
                    // This return leaves refreshView itself (let is inline), so the visibility
                    // pass below and the listener call are skipped.
                    if (alwaysGone) {
                        visibility = View.GONE
                        return
                    }
                    visibility = View.VISIBLE
                    // The user's own entry is always hidden in these modes.
                    if (it.isOneself) {
                        visibility = View.GONE
                    } else {
                        if (it.limitBy == 1 || it.limiting == 1) {//拉黑
                            updateAddAttention()
                        } else if (it.memberFollowedBy) {
                            updateAttention()
                            if (it.memberFollowing) {
                                updateAttentionEach()
                            }
                        } else if (it.memberFollowing) {
                            updateAddAttentionByMe()
                        } else {
                            updateAddAttention()
                        }
                    }
                }

                // Visibility is set to VISIBLE only in the not-followed branch; the blocked and
                // followed branches keep whatever visibility was there before.
                MODE_CONTENT_DETAILS -> if (it.isOneself) {
                    visibility = View.GONE
                } else {
                    if (it.limitBy == 1 || it.limiting == 1) {//拉黑
                        updateAddAttention()
                    } else if (it.memberFollowedBy) {
                        updateAttention()
                        if (it.memberFollowing) {
                            updateAttentionEach()
                        }
                    } else {
                        visibility = View.VISIBLE
                        if (it.memberFollowing) {
                            updateAddAttentionByMe()
                        } else {
                            updateAddAttention()
                        }
                    }
                }
                MODE_CONTENT_DETAILS_TITLE -> {
                    // For the user's own entry nothing changes here, and this mode is also left
                    // out of the visibility pass below.
                    if (it.isOneself) {

                    } else {
                        if (it.limitBy == 1 || it.limiting == 1) {//拉黑
                            updateAddAttention()
                        } else if (it.memberFollowedBy) {
                            updateAttention()
                            if (it.memberFollowing) {
                                updateAttentionEach()
                            }
                        } else if (it.memberFollowing) {
                            updateAddAttentionByMe()
                        } else {
                            updateAddAttention()
                        }
                    }
                }
                // An empty id hides the button; the visibility pass below skips empty ids, so it
                // stays hidden.
                MODE_GUESS_NOW_USER -> {
                    visibility = View.VISIBLE
                    if (TextUtils.isEmpty(it.id)) {
                        visibility = View.GONE
                    } else {
                        if (it.limitBy == 1 || it.limiting == 1) {//拉黑
                            updateAddAttention()
                        } else if (it.memberFollowedBy) {
                            updateAttention()
                            if (it.memberFollowing) {
                                updateAttentionEach()
                            }
                        } else if (it.memberFollowing) {
                            updateAddAttentionByMe()
                        } else {
                            updateAddAttention()
                        }
                    }
                }

            }
            // For all other modes a non-empty id sets visibility by isOneself, overriding the
            // branch above, e.g. MODE_GUESS_NOW_USER with id "5" and isOneself true ends GONE.
            if (currentMode != MODE_CONTENT_DETAILS && currentMode != MODE_CONTENT_DETAILS_TITLE && currentMode != MODE_MY_WEIBO_CONTENT) {
                if (!TextUtils.isEmpty(it.id)) {
                    visibility = if (it.isOneself) View.GONE else View.VISIBLE
                }
            }
            // Called after style and visibility are final, so the listener sees the settled state.
            inVisibleLeftViewListener?.onInVisibleLeftView(user)
        }

    }

    /**
     * Re-skins a skinnable background, then redraws so the text colours are read again from
     * ResourceUtils.
     */
    override fun applySkin() {
        (background as? SkinCompatSupportable)?.applySkin()
        refreshView()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // EventBus rejects a second register of the same subscriber, and the view can be attached
        // more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread; every attached instance receives each ForumUser posted to the
     * default bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserUpdate(u: ForumUser?) {
        if (u == null) {
            return
        }
        if (context == null) {
            return
        }
        // Updates are ignored unless the view's context is itself an Activity that is neither
        // finishing nor destroyed.
        if (context !is Activity || (context as Activity).isFinishing || (context as Activity).isDestroyed) {
            return
        }

        Logger.debug(tag,
                "接收---mode----" + currentMode + "--------u.id == " + u.id + "-----user.id =====" + this.user?.id
        )
        // Matches by id only; TextUtils.equals also treats two null ids as equal.
        if (!TextUtils.equals(u.id, this.user?.id)) {
            return
        }
        // The posted object replaces the stored user as a whole, so all of its flags drive the
        // redraw.
        this.user = u
        refreshView()
    }
}
