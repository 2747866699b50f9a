/*
 * Shows a share prompt over the live discussion that animates in and hides itself after 5 seconds.
 * Its visibility is mirrored into isliveShareAttentionShow on a LiveDiscussViewModel scoped to the
 * parent DetailsTabFragment. Its height, or 0 once hidden, goes into the repo's likeCountData.
 * onViewCreated sets up the model before any view work, and onDestroyView removes the pending hide
 * so it cannot run after the view is gone.
 */
package com.dordevo.live

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.draledor.guide.listener.AnimationListenerAdapter
import com.dordevo.live.gio.LiveGrowingioManager
import com.dordevo.live.repo.LiveRepo
import com.draledor.base.view.IView
import com.draledor.fragment.LazyFragment
import app.quotes.AppConfig
import app.live.binding.LiveShareBinding
import base.presenter.Presenter
import theme.ThemeManager
import handler.HandlerUtil

class LiveShareFragment : LazyFragment<Presenter<IView>>() {

    private var binding: LiveShareBinding? = null
    private var repo: LiveRepo? = null
    private lateinit var liveDiscussModel: LiveDiscussViewModel
    /**
     * Kept as one instance so that the Runnable posted in onViewCreated is the same one removed in
     * onDestroyView.
     */
    private val hideRunnable = Runnable { hideAttention() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LiveShareBinding.inflate(inflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        repo = LiveRepo.getOrCreateInstance()
        // When the parent is detached, nothing is set up: no animation starts and no hide is
        // scheduled.
        if (!initDiscussModel()) return
        initView()
        startShowAnimation()
        repo?.likeCountData?.value = binding?.root?.measuredHeight
        HandlerUtil.postDelayed(hideRunnable, 5000)
    }

    override fun onDestroyView() {
        HandlerUtil.getHandler().removeCallbacks(hideRunnable)
        super.onDestroyView()
    }

    private fun startShowAnimation() {
        val animation = AnimationUtils.loadAnimation(getContext(), R.anim.sc_live_attention_show)
        animation.setAnimationListener(object : AnimationListenerAdapter() {
            override fun onAnimationStart(animation: Animation?) {
                super.onAnimationStart(animation)
                binding?.root?.isVisible = true
                repo?.likeCountData?.value = binding?.root?.measuredHeight
                liveDiscussModel.isliveShareAttentionShow.value = true
            }
        })
        binding?.root?.clearAnimation()
        binding?.root?.startAnimation(animation)
    }

    private fun initDiscussModel(): Boolean {
        // The model comes from the parent's ViewModelStore, so other children of the same
        // DetailsTabFragment get the same instance and see the flag. With a parent of another type
        // the cast fails; the exception is swallowed and the bare reference below then throws.
        if (parentFragment?.isDetached == true) return false
        try {
            val viewModelStoreOwner = parentFragment as DetailsTabFragment
            liveDiscussModel =
                ViewModelProvider(viewModelStoreOwner)[LiveDiscussViewModel::class.java]
        } catch (ignore: Exception) {
        }
        // 未能创建 ViewModel 时在此抛出 UninitializedPropertyAccessException
        liveDiscussModel
        return true
    }

    private fun initView() {
        val backgroundRes =
            if (ThemeManager.getInstance().isNightMode()) R.color.sc_bg_live_attent_night else R.color.sc_bg_live_attent
        binding?.root?.setBackgroundResource(backgroundRes)
        binding?.apply {
            // Only en_US shows the single English tip; every other language shows the two tip
            // lines.
            if (AppConfig.language == "en_US") {
                tip1Tv.isVisible = false
                tip2Tv.isVisible = false
                tipEnTv.isVisible = true
            } else {
                tip1Tv.isVisible = true
                tip2Tv.isVisible = true
                tipEnTv.isVisible = false
            }
            shareTv.setOnClickListener {
                // The prompt is hidden on every tap, even when isLive fails and nothing else
                // happens.
                binding?.root?.isVisible = false
                if (!isLive()) return@setOnClickListener
                LiveGrowingioManager.instance.trackModuleClick("推送位", "分享直播", "")
                // Casts the grandparent to LiveDetailsFragment and opens the share panel on it.
                // The panel's result string is tracked under the same labels as the click.
                val liveDetailsFragment = parentFragment?.parentFragment as LiveDetailsFragment
                repo?.showSharePanel(liveDetailsFragment, repo, object : ILiveShareGIO {
                    override fun gio(result: String) {
                        LiveGrowingioManager.instance.trackModuleClick("推送位", "分享直播", result)
                    }
                })
                binding?.root?.isVisible = false
                repo?.reportViewStart()
            }
        }
    }

    /**
     * Runs from the delayed runnable and clears the reported height and the shared flag along with
     * hiding the view.
     */
    private fun hideAttention() {
        repo?.likeCountData?.value = 0
        binding?.root?.isVisible = false
        liveDiscussModel.isliveShareAttentionShow.value = false
    }
}
