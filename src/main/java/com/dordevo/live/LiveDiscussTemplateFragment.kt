package com.dordevo.live

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import app.live.binding.LiveTemplateFullscreenBinding
import app.ui.click.SingleClickListener
import base.presenter.Presenter

import com.dordevo.live.gio.LiveGrowingioManager
import com.dordevo.live.repo.LiveRepo
import com.dordevo.live.widget.BitmapListProvider
import com.dordevo.platformcomm.platform.bean.CommentTemplates
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.fragment.LazyFragment
import com.draledor.guide.listener.AnimationListenerAdapter
import com.draledor.stock.tool.LoginStateUtil

/**
 * 讨论区模板Fragment
 * 横竖屏统一逻辑 - 模板点击发送评论
 */
class LiveDiscussTemplateFragment : LazyFragment<Presenter<*>>() {

    /**
     * Assigned in onViewCreated from LiveRepo.getOrCreateInstance(). Until then it is null, so the
     * safe calls do nothing. The !! uses in the click and animation handlers rely on it having
     * been set.
     */
    private var repo: LiveRepo? = null
    /**
     * Assigned in onCreateView. onConfigurationChanged checks isInitialized because it can run
     * before the view is inflated.
     */
    private lateinit var binding: LiveTemplateFullscreenBinding
    /**
     * Index of the diverge animation to play next. playNextDiverge cycles it through 0, 1 and 2.
     */
    private var divergeStep = 0
    /**
     * The three like icons decoded in loadLikeBitmaps and handed to the diverge view through
     * BitmapListProvider.
     */
    private var likeBitmaps: MutableList<Bitmap> = mutableListOf()

    /**
     * Builds one chip for a comment template with 16dp/6dp padding and 13dp text. The 10dp left
     * margin spaces the chips apart as they are added one after another to the container.
     */
    private fun createTemplateView(): TextView {
        return TextView(context).apply {
            setPadding(
                UiUtil.dipToPxInt(16),
                UiUtil.dipToPxInt(6),
                UiUtil.dipToPxInt(16),
                UiUtil.dipToPxInt(6)
            )
            background = ResourcesCompat.getDrawable(resources, R.drawable.sc_bg_comment_template, null)
            gravity = android.view.Gravity.CENTER
            setTextColor(ResourceUtils.getColor(R.color.hs_text_left))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                leftMargin = UiUtil.dipToPxInt(10)
            }
        }
    }

    /**
     * Both observers are bound to viewLifecycleOwner, so they stop when the view is destroyed.
     * They are registered before loadCommentTemplates is requested, so the loaded templates reach
     * applyTemplates.
     */
    private fun observeLiveData() {
        repo?.commentTemplatesLiveData?.observe(viewLifecycleOwner) { result -> applyTemplates(result) }
        repo?.followEnabled?.observe(viewLifecycleOwner) {
            applyPanelVisibility(it)
        }
        repo?.loadCommentTemplates()
    }

    private fun applyTemplates(commentTemplates: CommentTemplates) = renderCommentTemplates(commentTemplates)

    /**
     * Slides the comments panel in or out when followEnabled changes. A null value counts as
     * disabled and plays the hide animation.
     */
    private fun applyPanelVisibility(enabled: Boolean?) {
        val showPanel = enabled == true
        val animation = if (showPanel) {
            if (repo?.isLiveMode() == true) {
                // In live mode, the panel is made visible before the show animation only in
                // landscape. In portrait it stays GONE.
                binding.commentsCl.visibility = if (repo?.isPortrait() == true) View.GONE else View.VISIBLE
            }
            AnimationUtils.loadAnimation(context, R.anim.wb_player_bottom_show)
        } else {
            AnimationUtils.loadAnimation(context, R.anim.wb_player_bottom_hide)
        }

        animation.setAnimationListener(object : AnimationListenerAdapter() {
            override fun onAnimationStart(animation: Animation) {
                // The portrait check is repeated when the animation starts, so a portrait screen
                // never shows the panel, even while the show animation runs.
                if (enabled == true && repo?.isPortrait() != true) {
                    binding.commentsCl.visibility = View.VISIBLE
                }
            }

            override fun onAnimationEnd(animation: Animation) {
                // Only a hide in live mode changes the panel at the end: it becomes GONE and its
                // animation is cleared.
                if (repo!!.isLiveMode()) {
                    if (enabled == false) {
                        binding.commentsCl.visibility = View.GONE
                        binding.commentsCl.clearAnimation()
                    }
                }
            }
        })
        // Outside live mode the animation is built but never started, so the panel keeps its
        // current visibility.
        if (repo?.isLiveMode() == true) {
            binding.commentsCl.startAnimation(animation)
        }
    }


    private fun loadLikeBitmaps() {
        likeBitmaps = mutableListOf()
        likeBitmaps.add(BitmapFactory.decodeResource(resources, R.drawable.sc_live_icon_like_00))
        likeBitmaps.add(BitmapFactory.decodeResource(resources, R.drawable.sc_live_icon_like_01))
        likeBitmaps.add(BitmapFactory.decodeResource(resources, R.drawable.sc_live_icon_like_02))

        // post defers this until after layout, so measuredWidth is known. The end point is the
        // centre of the view's top edge; for example, a 200px-wide view gives (100, 0).
        binding.userLikeDv.post {
            binding.userLikeDv.setEndPoint(
                PointF(
                    binding.userLikeDv.measuredWidth.toFloat() / 2f,
                    0f
                )
            )
            binding.userLikeDv.setDivergeViewProvider(BitmapListProvider(likeBitmaps))
        }
    }

    private fun onInteractClick(view: View) {
        // The new bar state is the opposite of the repo's current floating flag, so each tap
        // toggles it.
        animateBar(!repo!!.isFloatingEnabled())
    }

    private fun onCommentClick(view: View) {
        // The post-comment screen opens only when floating is on, the stream is live and the user
        // is logged in. Otherwise the tap does nothing.
        if (repo!!.isFloatingEnabled() && isLive() && !LoginStateUtil.needLogin()) {
            LiveDetailsActivity.startPostComments(repo, null, 0, false)
        }
    }

    private fun onLikeClick(view: View) {
        // A logged-out tap returns before tracking, so no event, animation or like is sent.
        if (LoginStateUtil.needLogin()) {
            return
        }
        LiveGrowingioManager.instance.trackModuleClick("编辑器", "点赞", "")
        playNextDiverge()
        repo?.sendLike2()
    }

    private fun playNextDiverge() {
        // Starting from 0, the first tap plays index 1, then 2, then 0, and so on.
        divergeStep = (divergeStep + 1) % 3
        binding.userLikeDv.startDiverges(divergeStep)
    }

    /**
     * 渲染评论模板
     */
    private fun renderCommentTemplates(commentTemplates: CommentTemplates) {
        val container = binding.commentTemplateLl
        // An empty template list leaves the existing chips in place. A non-empty list replaces all
        // of them.
        if (commentTemplates.templates.isNotEmpty()) {
            container.removeAllViews()

            for (template in commentTemplates.templates) {
                val textView = createTemplateView()
                textView.text = template.text
                // Each chip checks login the same way the like button does. It then sends its own
                // template text as a comment, followed by the template message.
                textView.setOnClickListener(object : SingleClickListener() {
                    override fun onMultiClick(v: View) {
                        if (LoginStateUtil.needLogin()) {
                            return
                        }
                        LiveGrowingioManager.instance.trackModuleClick("编辑器", "快捷评论", template.text)
                        repo?.sendComment(template.text, "0", "", "")
                        repo?.sendTemplateMessage(template)
                    }
                })
                container.addView(textView)
            }
        }
    }

    private fun animateBar(show: Boolean?) {
        // null skips the animation and goes straight to applyLiveState, which then hides the
        // comments panel.
        if (show == null) {
            applyLiveState(show)
            return
        }
        // The bar animates between the icon's current width and 220dp. For example, at density 2
        // that is 440px: showing animates backgroundLayer from an 88px icon width up to 440, and
        // hiding runs from 440 back to 88.
        val width = UiUtil.dipToPxInt(220)
        val cur = binding.icon.width
        if (width == 0) {
            applyLiveState(show)
            return
        }

        val animator = if (show) {
            ValueAnimator.ofInt(cur, width)
        } else {
            // When hiding, the template scroller is hidden before the animator is even built.
            binding.commentTemplateNsv.visibility = View.GONE
            ValueAnimator.ofInt(width, cur)
        }
        // This listener applies the live state as the animation starts, so the send flag, label
        // and icon selection change while the width begins to move.
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                applyLiveState(show)
            }

        })
        animator.addUpdateListener { valueAnimator ->
            updateBarWidth(valueAnimator)
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                if (!show) {
                    binding.commentTemplateNsv.visibility = View.GONE
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // After a show finishes, the template scroller becomes visible and hideBarAnimated
                // collapses the placeholder.
                if (show) {
                    binding.commentTemplateNsv.visibility = View.VISIBLE
                    hideBarAnimated()
                }
            }
        })
        animator.setDuration(150)
        animator.start()
    }

    private fun updateBarWidth(valueAnimator: ValueAnimator) {
        val layoutParams = binding.backgroundLayer.layoutParams
        // The cast holds because the animator was built with ofInt.
        layoutParams.width = valueAnimator.animatedValue as Int
        binding.backgroundLayer.layoutParams = layoutParams
    }

    fun hideBarAnimated() {
        // Shrinks takePlaceView from its current width to 0 over 300ms. The view is visible during
        // the animation and GONE afterwards.
        val valueAnimator = ValueAnimator.ofInt(binding.takePlaceView.width, 0)
        valueAnimator.addUpdateListener { animator -> updateListWidth(animator) }
        valueAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                binding.takePlaceView.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                binding.takePlaceView.visibility = View.GONE
            }
        })
        valueAnimator.setInterpolator(AccelerateDecelerateInterpolator())
        valueAnimator.setDuration(300)
        valueAnimator.start()
    }

    /**
     * Called from onViewCreated once binding exists. repo is assigned just before this call, which
     * the handlers' !! uses depend on.
     */
    private fun initView() {
        loadLikeBitmaps()
        binding.icon.setOnClickListener { view -> onInteractClick(view) }
        binding.text.setOnClickListener { view -> onCommentClick(view) }
        binding.likeIv.setOnClickListener { view -> onLikeClick(view) }
    }

    private fun updateListWidth(valueAnimator: ValueAnimator) {
        // Works like updateBarWidth, but sizes takePlaceView instead of backgroundLayer.
        val layoutParams = binding.takePlaceView.layoutParams
        layoutParams.width = valueAnimator.animatedValue as Int
        valueAnimator.animatedValue.toString()
        binding.takePlaceView.layoutParams = layoutParams
    }

    private fun applyLiveState(enable: Boolean?) {

        // Nothing changes unless isLive() is true. true enables sending and shows the interact
        // label. false disables sending, hides the template scroller and shows the comment-board
        // label.
        if (isLive()) {
            val isEnable = enable == true
            if (isEnable) {//悬浮层
                repo?.getSendEnabled()?.value = true
            } else {
                repo?.getSendEnabled()?.value = false
                binding.commentTemplateNsv.visibility = View.GONE
            }

            // A null state only hides the panel and leaves the label, icon selection and floating
            // flag untouched.
            if (enable == null) {
                binding.commentsCl.visibility = View.GONE
            } else {
                // For a non-null state, the panel is visible only in landscape.
                binding.commentsCl.visibility = if (repo?.isPortrait() == true) View.GONE else View.VISIBLE
                if (isEnable) {
                    binding.text.setText(R.string.sc_live_interact)
                } else {
                    binding.text.setText(R.string.sc_live_comment_board)
                }
                binding.icon.setSelected(isEnable)
                // The stored flag is what the next icon tap inverts in onInteractClick.
                repo?.setFloatingEnabled(isEnable)
            }
        }
    }

    /**
     * Landscape reloads templates. commentsCl is always hidden,
     * guarded because this can run before onCreateView.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // If repo is still null, portrait evaluates to false, and the reload is skipped by the
        // safe call anyway.
        val portrait = repo?.isPortrait() == true
        if (!portrait) {
            repo?.loadCommentTemplates()
        }

        if (this::binding.isInitialized) {
            binding.commentsCl.visibility = View.GONE
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment returns root and the framework attaches it.
        binding = LiveTemplateFullscreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Assigned after super.onViewCreated and before initView and observeLiveData, both of
        // which read it.
        repo = LiveRepo.getOrCreateInstance()
        initView()
        observeLiveData()
    }

}
