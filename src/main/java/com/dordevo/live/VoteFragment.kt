/*
 * Shows a two-option live vote panel and keeps it in sync with the server. Vote data arrives from
 * the fragment arguments, from LiveRepo's vote LiveData and from pushed chat messages; each source
 * fills the option texts, the percentage bars and the voted or not-voted layout. A countdown runs
 * until the vote's offline date and then shows results and notifies voteFinishCallback. Collapsing
 * and expanding pair a view animation on toggleView with a ValueAnimator on expandPanel's height,
 * and `expanded` flips only when the view animation ends. hideRunnable collapses the panel 5
 * seconds after a vote, and onDestroy cancels the timer, animations and any pending collapse.
 */
package com.dordevo.live

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout

import com.dordevo.live.bean.LiveComment
import com.dordevo.live.bean.VoteInfoBean
import com.dordevo.live.bean.VoteOption
import com.dordevo.live.gio.LiveGrowingioManager
import com.dordevo.live.repo.LiveRepo
import com.draledor.base.view.IView
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.fragment.LazyFragment
import com.draledor.stock.tool.LoginStateUtil

import java.text.SimpleDateFormat
import java.util.Date

import com.draledor.guide.listener.AnimationListenerAdapter as AnimationEndAdapter
import app.ui.click.SingleClickListener
import databinding.VolOpenIntEvoViewHolder
import base.presenter.Presenter
import handler.HandlerUtil
import util.ResultCallback

class VoteFragment : LazyFragment<Presenter<IView>>() {

    companion object

    /**
     * Ticks once per second and shows minutes and seconds left. For example, 125000 ms gives
     * 125000/60000 = 2 and 125 % 60 = 5, so "02分05秒". Minutes do not wrap into hours, so 3700000
     * ms shows 61 minutes.
     */
    private inner class VoteCountDownTimer(millisInFuture: Long) : CountDownTimer(millisInFuture, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            val formattedTime = "%02d分%02d秒".format(millisUntilFinished / 60000, (millisUntilFinished / 1000) % 60)
            val leftTime = ResourceUtils.getFormattedString(R.string.sc_live_left_time_vote, formattedTime)
            binding.timeText.text = leftTime
        }

        /**
         * There are three cases. If the panel is collapsed, it switches to results, expands and
         * notifies after 2 s. If results are hidden, it shows them and notifies after 2 s. If
         * results are already visible, it notifies at once.
         */
        override fun onFinish() {
            binding.timeText.text = ResourceUtils.getStringById(R.string.sc_live_vote_offline)
            val p = binding.expandPanel.layoutParams
            // A height of 0 is what animateExpand(false) leaves on expandPanel when it finishes.
            if (p != null && p.height == 0) {
                binding.resultLayout.visibility = View.VISIBLE
                binding.voteLayout.visibility = View.GONE
                toggleExpand()
                HandlerUtil.postDelayed({ voteFinishCallback?.onResult(true) }, 2000)
            } else if (binding.resultLayout.visibility == View.GONE) {
                binding.resultLayout.visibility = View.VISIBLE
                binding.voteLayout.visibility = View.GONE
                HandlerUtil.postDelayed({ voteFinishCallback?.onResult(true) }, 2000)
            } else {
                voteFinishCallback?.onResult(true)
            }
        }
    }

    /**
     * Parses the end time as "yyyy-MM-dd HH:mm:ss" in the device's default time zone. A null or
     * unparsable date returns silently. currentMillis is preferred over the device clock, but a
     * non-numeric value makes toLong throw, because that call sits outside the try.
     */
    @SuppressLint("SimpleDateFormat")
    private fun scheduleCountdown(offlineDate: String?, currentMillis: String?) {
        var endDate: Date?
        try {
            val fmt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            if (offlineDate == null) {
                return
            }
            endDate = fmt.parse(offlineDate)
        } catch (e: Exception) {
            return
        }

        val endMillis = endDate!!.time
        val startMillis = currentMillis?.toLong() ?: System.currentTimeMillis()
        val delta = endMillis - startMillis
        // The vote has already ended, so no timer starts. For example, an end of 10:00:00 and a
        // current time of 10:00:05 give a delta of -5000.
        if (delta <= 0) {
            voteFinishCallback?.onResult(true)
            return
        }

        // Repeated binds with the same offline date keep the running timer. A new timer,
        // cancelling the old one, starts only when none exists or the end time changed.
        if (countDownTimer == null
                || offlineTimeMillis != endMillis) {
            offlineTimeMillis = endMillis
            if (countDownTimer != null) {
                countDownTimer!!.cancel()
            }
            countDownTimer = VoteCountDownTimer(delta)
            countDownTimer?.start()
        }
    }

    /**
     * Expands the panel. Each call inverts showAnimation's fillAfter, so successive expansions
     * alternate whether toggleView keeps the animation's end state.
     */
    private fun toggleExpand() {
        showAnimation?.let { it.fillAfter = !it.fillAfter }
        showAnimation?.setAnimationListener(object : AnimationEndAdapter() {
            override fun onAnimationEnd(animation: Animation?) {
                super.onAnimationEnd(animation)
                expanded = !expanded
            }
        })
        binding.toggleView.clearAnimation()
        binding.toggleView.startAnimation(showAnimation)
        animateExpand(true)
    }

    private var voteId: String? = ""
    private var joined: Boolean? = false
    private var optionAId: String? = null
    private var optionBId: String? = null
    /**
     * Target height for the expand animation, taken from a nonzero measurement in bindVoteInfo.
     * While it is 0, expanding animates from 0 to 0.
     */
    private var panelHeight: Int = 0
    /**
     * End time of the running countdown, compared in scheduleCountdown to detect a changed offline
     * date.
     */
    private var offlineTimeMillis: Long = 0L

    private lateinit var binding: VolOpenIntEvoViewHolder
    private var liveRepo: LiveRepo? = null
    private var countDownTimer: CountDownTimer? = null
    /**
     * Flipped by the show and hide animation listeners. The toggle click uses it to choose between
     * collapsing and expanding.
     */
    private var expanded = true
    private var showAnimation: Animation? = null
    private var hideAnimation: Animation? = null
    private var resultShowAnimation: Animation? = null
    private var heightAnimator: ValueAnimator? = null
    private var voteFinishCallback: ResultCallback<Boolean>? = null
    private var voteInfo: VoteInfoBean? = null
    /**
     * A single instance, so removeCallbacks can drop a pending collapse before a new one is
     * posted.
     */
    private val hideRunnable = HideRunnable()

    private inner class HideRunnable : Runnable {

        private inner class HideAnimationListener : AnimationEndAdapter() {
            override fun onAnimationEnd(animation: Animation?) {
                super.onAnimationEnd(animation)
                expanded = !expanded
            }
        }

        override fun run() {
            hideAnimation?.setAnimationListener(HideAnimationListener())

            // The listener is already replaced at this point. Starting a second height animation
            // while one runs would have two animators writing expandPanel's height.
            if (heightAnimator != null && heightAnimator!!.isRunning) {
                return
            }
            binding.toggleView.clearAnimation()
            binding.toggleView.startAnimation(hideAnimation)
            animateExpand(false)
        }
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // Vote data reloads every time the fragment becomes visible, not only the first time.
        liveRepo?.loadVotes()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = VolOpenIntEvoViewHolder.inflate(inflater)
        return binding.getRoot()
    }

    /**
     * Cancelling the timer and the pending collapse keeps onFinish and hideRunnable from touching
     * the binding after destruction.
     */
    override fun onDestroy() {
        hideAnimation?.cancel()
        resultShowAnimation?.cancel()
        heightAnimator?.cancel()
        countDownTimer?.cancel()
        HandlerUtil.getHandler().removeCallbacks(hideRunnable)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // liveRepo is assigned before initView, because initView observes its LiveData.
        liveRepo = LiveRepo.getOrCreateInstance()
        initView()
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // If "vote_data" is absent, getSerializable returns null and the non-null cast throws.
        voteInfo = args.getSerializable("vote_data") as VoteInfoBean
        return super.parseArgs(context, args)
    }

    /**
     * The callback receives true once the vote has ended, either at once or after the 2 s delay in
     * onFinish.
     */
    fun setVoteFinishCallBack(hsCallback: ResultCallback<Boolean>) {
        this.voteFinishCallback = hsCallback
    }

    private fun initView() {
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.sc_live_vote_hide)
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.sc_live_vote_show)
        resultShowAnimation = AnimationUtils.loadAnimation(context, R.anim.sc_live_vote_result_show)
        // Clicks are ignored while the height animator runs. When expanded, any pending collapse
        // is removed and one is posted immediately; otherwise the panel expands.
        binding.toggleView.setOnClickListener { v ->
            if (heightAnimator != null && heightAnimator!!.isRunning) {
                return@setOnClickListener
            }
            if (expanded) {
                HandlerUtil.getHandler().removeCallbacks(hideRunnable)
                HandlerUtil.getHandler().post(hideRunnable)
            } else {
                toggleExpand()
            }
        }

        binding.agreeButton.setOnClickListener(object : SingleClickListener() {
            override fun onMultiClick(v: View) {
                // Users who are not logged in leave the state untouched. After that, both buttons
                // are disabled so only one vote is sent.
                if (LoginStateUtil.needLogin()) {
                    return
                }
                joined = true
                binding.agreeButton.isClickable = false
                binding.disagreeButton.isClickable = false

                LiveGrowingioManager.instance.trackModuleClick("直播讨论", "投票位", "赞成")
                // If voteId is null, this returns after the buttons are already disabled, and no
                // collapse is scheduled.
                liveRepo?.startVote2(voteId ?: return, optionAId)
                HandlerUtil.getHandler().removeCallbacks(hideRunnable)
                // Auto-collapses the panel 5 seconds after voting, replacing any earlier scheduled
                // collapse.
                HandlerUtil.postDelayed(hideRunnable, 5000)
            }
        })
        binding.disagreeButton.setOnClickListener(object : SingleClickListener() {
            override fun onMultiClick(v: View) {
                if (LoginStateUtil.needLogin()) {
                    return
                }
                joined = true
                binding.agreeButton.isClickable = false
                binding.disagreeButton.isClickable = false

                LiveGrowingioManager.instance.trackModuleClick("直播讨论", "投票位", "反对")
                // Mirrors the agree button, sending the second option's id.
                liveRepo?.startVote2(voteId ?: return, optionBId)

                HandlerUtil.getHandler().removeCallbacks(hideRunnable)
                HandlerUtil.postDelayed(hideRunnable, 5000)
            }
        })

        // Pushed messages are observed whether or not arguments carried vote data.
        liveRepo?.messageLiveData?.observe(viewLifecycleOwner) { onCloudCustomData(it) }
        if (voteInfo != null) {
            bindVoteInfo(voteInfo!!)
            // Repo updates whose option list is empty are ignored, so they never clear the panel.
            liveRepo?.voteDataLiveData?.observe(viewLifecycleOwner) { if (it != null && !CollectionUtils2.isEmptyCollection(it.voteOptions)) bindVoteInfo(it!!) }
            liveRepo?.loadVotes()
        }
    }

    private fun onCloudCustomData(data: LiveComment.CloudCustomData?) {
        if (data == null || data.voteInfo == null || CollectionUtils2.isEmptyCollection(data.voteInfo?.voteOptions)) {
            return
        }
        // Only subType 7 updates the vote. The layout choice uses the local `joined` flag, not
        // anything in the pushed data.
        if (data.subType == 7) {
            updateProgress(data.voteInfo)
            if (joined == true) {
                binding.resultLayout.visibility = View.VISIBLE
                binding.voteLayout.visibility = View.GONE
            } else {
                binding.resultLayout.visibility = View.GONE
                binding.voteLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Index 0 is the agree option and index 1 the disagree option. A list with exactly one option
     * makes get(1) throw IndexOutOfBoundsException.
     */
    private fun bindVoteInfo(voteInfo: VoteInfoBean) {
        val optionA: VoteOption?
        val optionB: VoteOption?
        if (voteInfo.voteOptions != null) {
            if (voteInfo.voteOptions?.size == 0) {
                return
            }
            optionA = if (voteInfo.voteOptions != null) voteInfo.voteOptions?.get(0) else null
            optionB = if (voteInfo.voteOptions != null) voteInfo.voteOptions?.get(1) else null
            voteId = voteInfo.id
            optionAId = optionA?.id
            optionBId = optionB?.id
        } else {
            return
        }
        binding.root.visibility = View.VISIBLE
        // Without an offline date, only the progress and the layout are refreshed. Texts,
        // clickability and the countdown keep their previous state.
        if (voteInfo.offlineDate != null) {
            scheduleCountdown(voteInfo.offlineDate, voteInfo.currentTimeMillis)
            if (!TextUtils.isEmpty(voteInfo.content)) {
                binding.contentText.text = voteInfo.content
                binding.contentText.visibility = View.VISIBLE
            } else {
                binding.contentText.visibility = View.GONE
            }
            binding.agreeButton.text = optionA?.content
            binding.agreeButton.isClickable = true
            binding.disagreeButton.text = optionB?.content
            binding.disagreeButton.isClickable = true
            binding.agreeResultText.text = optionA?.content
            binding.disagreeResultText.text = optionB?.content
        }
        updateProgress(voteInfo)
        // The server's isJoin overrides the local `joined` flag on every bind.
        if (voteInfo.isJoin == true) {
            joined = true
            binding.resultLayout.visibility = View.VISIBLE
            binding.voteLayout.visibility = View.GONE
        } else {
            joined = false
            binding.resultLayout.visibility = View.GONE
            binding.voteLayout.visibility = View.VISIBLE
        }
        // A collapsed panel measures 0, so the last nonzero height is kept as the expand target.
        if (binding.expandPanel.measuredHeight != 0) {
            panelHeight = binding.expandPanel.measuredHeight
        }

        // Publishes the root's current height through shareCountData. animateExpand republishes it
        // on every frame.
        liveRepo?.shareCountData?.value = binding.root.measuredHeight
    }

    private fun updateProgress(voteInfo: VoteInfoBean) {
        val optionA = if (voteInfo.voteOptions != null) voteInfo.voteOptions?.get(0) else null
        val optionB = if (voteInfo.voteOptions != null) voteInfo.voteOptions?.get(1) else null
        // 赞成票数
        val agreeCount = optionA?.joinCount ?: 0
        // 反对票数
        val disagreeCount = optionB?.joinCount ?: 0

        // The integer truncation gives any remainder to the disagree side. For example, 1 agree
        // and 2 disagree give 33.33 → 33 and 67. With no votes, 0/0 is NaN, toInt gives 0, and the
        // next check resets both to 50.
        var agreeCountPct = (agreeCount.toFloat() / (agreeCount + disagreeCount) * 100).toInt()
        var disagreeCountPct = 100 - agreeCountPct
        if (agreeCount == 0 && disagreeCount == 0) {
            agreeCountPct = 50
            disagreeCountPct = 50
        }
        binding.agreePercentText.text = "$agreeCountPct%"
        // With a width of 0, the weights split the row in proportion. For example, 75 and 25 fill
        // three quarters and one quarter.
        binding.agreeProgress.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, agreeCountPct.toFloat())
        binding.disagreePercentText.text = "$disagreeCountPct%"
        binding.disagreeProgress.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, disagreeCountPct.toFloat())

        // When exactly one side has zero votes, the side with votes gets a separate background
        // drawable. Otherwise both sides use the standard agree and disagree images.
        if (optionA?.joinCount != 0 && optionB?.joinCount == 0) {
            binding.agreeProgress.setBackgroundResource(R.drawable.sc_bg_live_vote_progress_0)
        } else if (optionA?.joinCount == 0 && optionB?.joinCount != 0) {
            binding.disagreeProgress.setBackgroundResource(R.drawable.sc_bg_live_vote_progress_1)
        } else {
            binding.agreeProgress.setBackgroundResource(R.drawable.sc_img_vote_agree)
            binding.disagreeProgress.setBackgroundResource(R.drawable.sc_img_vote_disagree)
        }
    }

    /**
     * Builds a fresh 300 ms animator between 0 and panelHeight in the requested direction. The
     * previous animator reference is replaced, not cancelled.
     */
    private fun animateExpand(isExpand: Boolean) {
        heightAnimator = if (isExpand) {
            ValueAnimator.ofFloat(0f, panelHeight.toFloat())
        } else {
            ValueAnimator.ofFloat(panelHeight.toFloat(), 0f)
        }
        heightAnimator!!.duration = 300L
        heightAnimator!!.interpolator = AccelerateDecelerateInterpolator()
        heightAnimator!!.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            val layoutParams = binding.expandPanel.layoutParams
            // Each frame writes the animated height back, which makes expandPanel lay out again.
            layoutParams?.height = value.toInt()
            binding.expandPanel.layoutParams = layoutParams
            liveRepo?.shareCountData?.value = binding.root.measuredHeight
        }
        heightAnimator!!.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                // toggleView ignores clicks for the whole animation and becomes clickable again
                // when it ends.
                binding.toggleView.isClickable = false
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                binding.toggleView.isClickable = true
            }
        })
        heightAnimator!!.start()
    }
}
