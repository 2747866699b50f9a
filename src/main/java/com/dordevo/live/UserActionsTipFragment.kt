/*
 * Shows a queue of short user-action tips (entering, following, sharing, reserving, adding a
 * stock) inside the live discussion, one animation at a time. Tips come from a
 * LiveDiscussViewModel scoped to the parent DetailsDiscussWrapFrag, observed once the view exists.
 * Each tip is added to pendingTips and started at once only when no animation is running. When an
 * animation ends, its view is removed after 500 ms and the next queued tip starts, so the
 * animating flag and pendingTips together keep tips shown in order. Tip buttons call LiveRepo to
 * follow, share, set a reminder or add a stock, and most also log the click through
 * LiveGrowingioManager.
 */
package com.dordevo.live

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import handler.HandlerUtil
import app.live.binding.UserActionsTipBinding
import base.presenter.Presenter
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.biz.login_vb.HSUserManager
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.live.adapter.DetailsDiscussAdapter
import com.dordevo.live.bean.LiveComment.CloudCustomData
import com.dordevo.live.gio.LiveGrowingioManager
import com.dordevo.live.repo.LiveRepo
import com.dordevo.platformcomm.platform.bean.LiveDetails
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.fragment.LazyFragment
import com.draledor.guide.listener.AnimationListenerAdapter

@Instrumented
class UserActionsTipFragment : LazyFragment<Presenter<*>>() {

    private lateinit var binding: UserActionsTipBinding

    /**
     * True from the start of a tip's animation until an animation ends with the queue empty;
     * onTipReceived checks it so that two tip animations never start together.
     */
    private var animating: Boolean = false
    /**
     * FIFO queue: tips are appended at the end and taken from index 0, so they show in arrival
     * order.
     */
    private val pendingTips = mutableListOf<CloudCustomData>()

    private lateinit var liveDiscussModel: LiveDiscussViewModel

    private fun observeUserActionsTips() {
        // If the parent is not a DetailsDiscussWrapFrag, or there is no parent, the cast throws
        // and the catch skips observing, leaving liveDiscussModel uninitialized.
        if (parentFragment?.isDetached == true) return
        try {
            liveDiscussModel = ViewModelProvider(parentFragment as DetailsDiscussWrapFrag)[LiveDiscussViewModel::class.java]
        } catch (_: Exception) {
            return
        }
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so binding
        // is not touched after that.
        liveDiscussModel.userActionsTips.observe(viewLifecycleOwner) {
            onTipReceived(it)
        }
    }

    private fun onTipReceived(data: CloudCustomData) {
        // Adding first and then removing the head keeps the order, e.g. tips A, B, C arriving
        // during an animation wait and then show as A, B, C.
        pendingTips.add(data)
        if (!animating && pendingTips.isNotEmpty()) {
            showNextTip(binding.root, pendingTips.removeAt(0))
        }
    }

    /**
     * A null tip or a failed inflation returns before animating is set.
     */
    private fun showNextTip(container: ViewGroup, tip: CloudCustomData?) {
        if (tip == null) return
        val tipView = createTipView(tip) ?: return
        // A measure spec of 0 is UNSPECIFIED, so the view is measured at its wanted size before it
        // is added.
        tipView.measure(0, 0)
        container.addView(tipView)
        // Use the faster animation while more tips are waiting
        val animRes = if (pendingTips.size > 0) R.anim.sc_live_anim_user_actions_fast else R.anim.sc_live_anim_user_actions
        val anim: Animation = AnimationUtils.loadAnimation(context, animRes)
        anim.setAnimationListener(object : AnimationListenerAdapter() {
            override fun onAnimationEnd(animation: Animation) {
                super.onAnimationEnd(animation)
                try {
                    // Removal is delayed 500 ms while the next tip starts at once, so two tip
                    // views can briefly be in the container together.
                    HandlerUtil.postDelayed({ removeTipView(container, tipView) }, 500)
                } catch (e: Exception) {
                    e.toString()
                }
                if (!CollectionUtils2.isEmptyCollection(pendingTips)) {
                    // The next tip is chained from the end callback, so a backlog drains one tip
                    // per animation.
                    showNextTip(binding.root, pendingTips.removeAt(0))
                } else {
                    // Clearing the flag only when the queue is empty lets the next arriving tip
                    // start straight from onTipReceived.
                    animating = false
                }
            }
        })
        tipView.startAnimation(anim)
        animating = true
    }

    private fun removeTipView(container: ViewGroup, tipView: View) {
        container.removeView(tipView)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding root is the container that holds every tip view.
        binding = UserActionsTipBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Fetched when the fragment is constructed; the !! throws if getOrCreateInstance returns null.
     */
    private var liveRepo: LiveRepo = LiveRepo.getOrCreateInstance()!!

    private var animators: MutableList<ValueAnimator> = mutableListOf()

    private fun createTipView(data: CloudCustomData): View? {
        // attachToRoot is false, so binding.root only supplies layout params and showNextTip adds
        // the view itself.
        val tipView: View = LayoutInflater.from(activity).inflate(R.layout.sc_live_user_actions, binding.root, false)
            ?: return null

        val contentLl = tipView.findViewById<LinearLayout>(R.id.content_ll)
        val nameTv = tipView.findViewById<TextView>(R.id.name_tv)
        val actionNameTv = tipView.findViewById<TextView>(R.id.action_name_tv)
        val actionBtn = tipView.findViewById<TextView>(R.id.action_btn)

        // Checked against the adapter's type constants; a subType that matches none returns the
        // view with only its layout defaults.
        val type = data.subType
        when {
            type == DetailsDiscussAdapter.typeEnter -> {
                nameTv.text = data.userName
                nameTv.setTextColor(ResourceUtils.getColor(R.color.sc_live_actions_name))
                actionNameTv.text = ResourceUtils.getStringById(R.string.sc_live_enter_room)
                actionNameTv.setTextColor(ResourceUtils.getColor(R.color.sc_live_actions_action))
                actionBtn.visibility = View.GONE
                contentLl.setBackgroundResource(R.drawable.sc_bg_e7f2ff_radius_14)
            }

            type == DetailsDiscussAdapter.typeFollow -> {
                // Role 1 (user) and 3 (guest) append the followed user's name, role 2 (host) does
                // not, and any other role uses the user text.
                val tip = when (data.followUser.role) {
                    1 -> ResourceUtils.getStringById(R.string.sc_live_attent_user) + data.followUser.userName
                    2 -> ResourceUtils.getStringById(R.string.sc_live_attent_host)
                    3 -> ResourceUtils.getStringById(R.string.sc_live_attent_guest) + data.followUser.userName
                    else -> ResourceUtils.getStringById(R.string.sc_live_attent_user) + data.followUser.userName
                }
                nameTv.text = data.userName
                actionNameTv.text = tip
                actionBtn.text = ResourceUtils.getStringById(R.string.sc_live_attent_too)
                contentLl.setBackgroundResource(R.drawable.sc_bg_ffe99db_radius_14)
                onMultiClickWithDefaults(actionBtn) {
                    LiveGrowingioManager.instance.trackModuleClick("直播讨论", "关注用户", data.userName)
                    liveRepo.followHost(data)
                }
                // Hides the button when the tip's user is the logged-in user, so users are not
                // offered to copy their own action.
                actionBtn.visibility = if (data.userId != HSUserManager.instance.getHsNo()) View.VISIBLE else View.GONE
            }

            type == DetailsDiscussAdapter.typeShare -> {
                nameTv.text = data.userName
                actionNameTv.text = ResourceUtils.getStringById(R.string.sc_live_share_room)
                actionBtn.text = ResourceUtils.getStringById(R.string.sc_live_share_too)
                actionBtn.visibility = View.VISIBLE
                contentLl.setBackgroundResource(R.drawable.sc_bg_ffe99db_radius_14)
                onMultiClickWithDefaults(actionBtn) {
                    LiveGrowingioManager.instance.trackModuleClick("直播讨论", "分享直播", "")
                    // The share panel needs the LiveDetailsFragment three parents up; the cast
                    // throws if the hierarchy differs.
                    val content = (parentFragment?.parentFragment?.parentFragment as LiveDetailsFragment)
                    liveRepo.showSharePanel(content, liveRepo, ShareGioCallback())
                }
                actionBtn.visibility = if (data.userId != HSUserManager.instance.getHsNo()) View.VISIBLE else View.GONE
            }

            type == DetailsDiscussAdapter.typeReserve -> {
                nameTv.text = data.userName
                actionNameTv.text = ResourceUtils.getStringById(R.string.sc_live_reserve)
                actionBtn.text = ResourceUtils.getStringById(R.string.sc_live_reserve_too)
                actionBtn.visibility = View.VISIBLE
                contentLl.setBackgroundResource(R.drawable.sc_bg_ffe99db_radius_14)
                onMultiClickWithDefaults(actionBtn) {
                    // Unlike the other buttons, this click is not logged to LiveGrowingioManager.
                    liveRepo.requestReminder(data.liveId, context)
                }

                actionBtn.visibility = if (data.userId != HSUserManager.instance.getHsNo()) View.VISIBLE else View.GONE
            }

            type == DetailsDiscussAdapter.typeCollect -> {
                // The user name and the collect text are joined into one string in nameTv, and the
                // stock name goes in actionNameTv.
                nameTv.text = "${data.userName}${ResourceUtils.getStringById(R.string.sc_live_collect_tock)}"
                actionNameTv.text = data.stockInfo.cnName
                actionBtn.text = ResourceUtils.getStringById(R.string.sc_live_collect_tock_too)
                actionBtn.visibility = View.VISIBLE
                contentLl.setBackgroundResource(R.drawable.sc_bg_ffe99db_radius_14)
                onMultiClickWithDefaults(actionBtn) {
                    var liveStock = LiveDetails.StockCode()
                    liveStock.code = data.stockInfo.code
                    liveStock.name = data.stockInfo.cnName
                    liveStock.dataType = data.stockInfo.dataType.toInt()
                    LiveGrowingioManager.instance.trackModuleClick("直播讨论", "添加个股自选", liveStock.name)
                    liveRepo.collectStock(liveStock)
                }

                actionBtn.visibility = if (data.userId != HSUserManager.instance.getHsNo()) View.VISIBLE else View.GONE
            }
        }

        return tipView
    }

    override fun onDestroy() {
        for (animator in animators) {
            animator.cancel()
        }
        animators.clear()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observation starts here because viewLifecycleOwner is only available once the view has
        // been created.
        observeUserActionsTips()
    }

    /**
     * Logs the share result under the same module and action names as the share button click.
     */
    class ShareGioCallback : ILiveShareGIO {
        override fun gio(result: String) {
            LiveGrowingioManager.instance.trackModuleClick("直播讨论", "分享直播", result)
        }
    }
}
