/*
 * Shows a host follow bar that animates in, publishes its height and a shown flag, then hides
 * itself. onViewCreated gets the repo, binds the view model from the parent fragment, fills the
 * host fields, starts the animation and posts autoHide, which onDestroyView removes. The animation
 * listener and autoHide write repo.commentCountData and isliveShareAttentionShow in opposite
 * directions.
 */
package com.dordevo.live

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.lifecycle.ViewModelProvider
import com.draledor.guide.listener.AnimationListenerAdapter
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.live.bean.LiveComment
import com.dordevo.live.gio.LiveGrowingioManager
import com.dordevo.live.repo.LiveRepo
import com.draledor.base.view.IView
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.fragment.LazyFragment
import databinding.LiveAttentionBinding
import handler.HandlerUtil
import base.presenter.Presenter

@Instrumented
class LiveAttentionFragment : LazyFragment<Presenter<IView>>() {

    /**
     * Set only in bindViewModel; autoHide and the animation listener read it, and both run only
     * after bindViewModel returned true.
     */
    private lateinit var liveDiscussModel: LiveDiscussViewModel
    private var repo: LiveRepo? = null
    private var binding: LiveAttentionBinding? = null
    // Runs 5000 ms after the view is set up and undoes what onAnimationStart set: the view is
    // hidden, the count goes back to 0 and the show flag goes back to false.
    private val autoHide = Runnable {
        binding?.root?.visibility = View.GONE
        repo?.commentCountData?.value = 0
        liveDiscussModel.isliveShareAttentionShow.value = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LiveAttentionBinding.inflate(inflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        repo = LiveRepo.getOrCreateInstance()
        // On false (detached parent) setup stops here, so no animation runs and autoHide is never
        // posted.
        if (bindViewModel().not()) {
            return
        }
        initView()
        showAttentionAnimation()
        // 5秒后自动隐藏
        HandlerUtil.postDelayed(autoHide, 5000L)
    }

    override fun onDestroyView() {
        // Drops the pending autoHide so it does not run after the view is gone.
        HandlerUtil.getHandler().removeCallbacks(autoHide)
        super.onDestroyView()
    }

    /**
     * Takes the view model from the parent's ViewModelProvider, so fragments using the same parent
     * share one instance. Returns false only for a detached parent; exceptions from the cast or
     * lookup are swallowed, and if the field is still unset, for example with no parent, it throws
     * instead.
     */
    private fun bindViewModel(): Boolean {
        if (parentFragment != null && parentFragment?.isDetached == true) {
            return false
        }
        try {
            (parentFragment as DetailsTabFragment).let { liveDiscussModel = ViewModelProvider(it).get(LiveDiscussViewModel::class.java) }
        } catch (e: Exception) {
        }
        if (!this::liveDiscussModel.isInitialized) {
            throw UninitializedPropertyAccessException("lateinit property liveDiscussModel has not been initialized")
        }
        return true
    }

    /**
     * Every host read is null-safe, so a missing host gives empty texts and null image URLs.
     */
    private fun initView() {
        val host = repo?.details?.host
        binding?.apply {
            ImageLoaderHolder.getLoader().loadImageWithPlaceholder(avatar, host?.avatarLarge, R.drawable.userinfo_usericon, R.drawable.userinfo_usericon)
            ImageLoaderHolder.getLoader().loadImage(typeIcon, host?.userTypeIcon?.smallIcon)
            name.text = host?.screenName
            description.text = host?.description
            followButton.setOnClickListener {
                LiveGrowingioManager.instance.trackModuleClick("推送位", "关注主持人", host?.screenName)
                val user = LiveComment.FollowUser()
                user.userId = host?.id
                user.userName = host?.screenName
                user.role = 2
                repo?.followUser(user)
                // Hiding here leaves the height and the shown flag set; the posted autoHide resets
                // them later.
                binding?.root?.visibility = View.GONE
            }
        }
    }

    /**
     * 显示动画
     */
    private fun showAttentionAnimation() {
        val animation = AnimationUtils.loadAnimation(this.context, R.anim.sc_live_attention_show)
        animation.setAnimationListener(object : AnimationListenerAdapter() {
            override fun onAnimationStart(animation: Animation?) {
                super.onAnimationStart(animation)
                binding?.root?.visibility = View.VISIBLE
                // commentCountData receives the bar's measured height, not a number of comments.
                repo?.commentCountData?.value = binding?.root?.measuredHeight
                liveDiscussModel.isliveShareAttentionShow.value = true
            }
        })
        // Stops any animation still on the root so the new one starts from its first frame.
        binding?.root?.clearAnimation()
        binding?.root?.startAnimation(animation)
    }
}
