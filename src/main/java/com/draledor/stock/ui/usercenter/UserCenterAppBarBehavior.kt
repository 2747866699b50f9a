/*
 * Turns the AppBarLayout's vertical offset into a collapse ratio from 0 to 1 and drives the
 * user-center header animation from it. onLayoutChild lets the base class lay out, binds the
 * header and title-bar views, then recomputes the bar height and applies the last offset. Each
 * setTopAndBottomOffset call recomputes the ratio before passing the offset on. The ratio fades
 * out the header text, fades in the title-bar background and small avatar, and shrinks the large
 * icon until it swaps places with the title-bar copy. The title-bar views live in companion fields
 * shared by all instances, and reset clears them.
 */
package com.draledor.stock.ui.usercenter

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.dordevo.me.R
import com.draledor.controls.title.HsTitleBar
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ui.widget.CircleImageView
import events.EventBusHelper
import kotlin.math.abs
import kotlin.math.pow

class UserCenterAppBarBehavior : AppBarLayout.Behavior {
    /**
     * Offset from the last setTopAndBottomOffset call, reused by setupAppBar so a relayout
     * restores the current collapse state.
     */
    private var lastOffset: Float = 0f//标记上一次Offset的位置
    private var collapseRatio: Float = 0f//折叠进度0-1
    private var avatarWidth: Int = 0//头像宽度

    companion object {
        /**
         * Shared by all instances and used as the divisor in updateCollapse; it stays 0 until
         * setupAppBar runs.
         */
        private var appBarHeight = 0//AppBarLayout高度

        //清空静态View引用
        fun reset(appBarLayout: AppBarLayout?) {
            appBarLayout?.layoutParams?.let { params ->
                if (params is CoordinatorLayout.LayoutParams) {
                    // Takes the behavior attached to the given bar off EventBusHelper before the
                    // static views are dropped.
                    EventBusHelper.unregister(params.behavior)
                }
            }
            userInfoView = null
            avatarView = null
            userNameView = null
        }

        /**
         * Filled by bindViews from a layout added to the title bar; being static, they outlive the
         * behavior until reset is called.
         */
        var userInfoView: View? = null
        var avatarView: CircleImageView? = null
        var userNameView: TextView? = null
    }

    constructor() : super()
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    private var titleBar: HsTitleBar? = null//标题栏
    private var vipBgView: ImageView? = null//VIP等级背景
    private var nameInfoLayout: ConstraintLayout? = null//用户名信息布局
    private var signInLayout: LinearLayout? = null//签到布局
    private var weiboStatusLayout: LinearLayout? = null//微博状态布局
    private var topView: View? = null//用户信息布局
    private var userIconView: ImageView? = null//用户头像

    //初始化AppBarLayout属性
    private fun setupAppBar(appBarLayout: AppBarLayout) {
        appBarLayout.clipChildren = false//不裁剪子View
        // Falls back to 156dp while the bar has no measured height yet.
        appBarHeight = if (appBarLayout.height <= 0) dpToPxInt(156) else appBarLayout.height
        updateCollapse(lastOffset)//初始化数据
    }

    //加载View
    private fun bindViews(parent: CoordinatorLayout) {
        // vipBgView doubles as the bound flag: the lookups, including adding the title-bar layout,
        // rerun only while it is null.
        if (vipBgView == null) {
            val view: View = parent
            vipBgView = view.findViewById(R.id.vip_bg_iv)
            vipBgView?.pivotX = 0f//设置VIP标识缩放的中心锚点
            vipBgView?.pivotY = 0f
            titleBar = view.findViewById(R.id.title_bar)
            userInfoView = titleBar?.addViewForLeft(R.layout.me_user_title_left)
            avatarView = userInfoView?.findViewById<View>(R.id.user_img_iv) as CircleImageView
            userNameView = userInfoView?.findViewById(R.id.title_user_name_tv)
            userIconView = view.findViewById(R.id.user_iv)
            avatarWidth = userIconView?.layoutParams?.width ?: dpToPxInt(64)
            vipBgView = view.findViewById(R.id.vip_bg_iv)
            topView = view.findViewById(R.id.top_view)
            nameInfoLayout = topView?.findViewById(R.id.name_info_cl)
            signInLayout = topView?.findViewById(R.id.sign_in_ll)
            weiboStatusLayout = topView?.findViewById(R.id.weibo_user_status_ll)
        }
    }

    //更新标题渐隐效果
    private fun applyFadeAlpha(percent: Float) {
        val oneFade = (1 - percent).coerceAtMost(1f)
        // Squaring makes the header fade early, e.g. percent 0.5 gives alpha 0.25.
        val alpha = (oneFade * 1.0).pow(2.0).toFloat()//开始消失快，后面逐渐变慢，保持视觉体验
        nameInfoLayout?.alpha = alpha
        signInLayout?.alpha = alpha
        weiboStatusLayout?.alpha = alpha
        titleBar?.run {
            // mutate keeps the alpha change on this drawable instead of on state it may share with
            // other users of the same resource.
            background?.mutate()?.alpha = (255 * percent).toInt()
        }
        // Inverse of the header fade, so at percent 0.5 the title-bar avatar and name are at 0.75.
        avatarView?.alpha = 1 - alpha
        userNameView?.alpha = 1 - alpha
    }

    //更新缩放和显隐逻辑
    private fun applyScaleAndVisibility(percent: Float) {
        // The 0.5 floor is reached at percent of about 0.556; e.g. percent 0.4 gives scale 0.64.
        val scale = maxOf(0.5f, 1f - percent * 0.9f)//缩放控制在50%
        userIconView?.scaleX = scale
        userIconView?.scaleY = scale
        vipBgView?.scaleY = 1f - percent * 0.5f//只压缩VIPIV的高度
        // The swap happens once scale is at or below 0.6, i.e. percent of about 0.444 or more;
        // from then on only the title-bar avatar and name show.
        val isSmall = (userIconView?.scaleX ?: 0f) <= 0.6
        userNameView?.visibility = if (isSmall) View.VISIBLE else View.INVISIBLE
        avatarView?.visibility = if (isSmall) View.VISIBLE else View.INVISIBLE
        nameInfoLayout?.visibility = if (isSmall) View.INVISIBLE else View.VISIBLE
        userIconView?.visibility = if (isSmall) View.INVISIBLE else View.VISIBLE
    }

    //更新折叠状态
    private fun updateCollapse(offset: Float) {
        // abs because collapsing offsets are negative; e.g. offset -78 with a height of 156 gives
        // 0.5.
        collapseRatio = (abs(offset / appBarHeight)).coerceAtMost(1f)//防止上拉超过AppBarLayout高度
        applyFadeAlpha(collapseRatio)
        applyScaleAndVisibility(collapseRatio)
    }

    override fun setTopAndBottomOffset(offset: Int): Boolean {
        updateCollapse(offset.toFloat())
        lastOffset = offset.toFloat()
        return super.setTopAndBottomOffset(offset)
    }

    override fun onLayoutChild(
        parent: CoordinatorLayout,
        abl: AppBarLayout,
        layoutDirection: Int
    ): Boolean {
        // The base layout runs first so the bar has its measured height before setupAppBar reads
        // it.
        val result = super.onLayoutChild(parent, abl, layoutDirection)
        bindViews(parent)
        setupAppBar(abl)
        return result
    }
}
