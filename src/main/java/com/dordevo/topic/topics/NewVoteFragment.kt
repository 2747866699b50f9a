/*
 * Shows a two-option vote card driven by a `TopicVoteViewModel` shared with the parent fragment.
 * The `voteData` observer renders either clickable options or a result view with a check mark and
 * percentage split. The `voteResult` observer posts a sticky event on success or toasts the error
 * message. The binding exists only between `onCreateView` and `onDestroyView`, and both observers
 * use `viewLifecycleOwner`, so they only render while that binding is set.
 */
package com.dordevo.topic.topics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.topic.binding.NewVoteBinding
import base.presenter.Presenter
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.platformcomm.platform.bean.Status
import com.dordevo.topic.R
import com.dordevo.topic.viewmodel.TopicVoteViewModel
import com.draledor.base.view.IView
import com.draledor.common.tools.ToastUtil
import com.draledor.fragment.LazyFragment
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.weibo.bean.WeiboConfig
import json.toJsonString
import org.greenrobot.eventbus.EventBus

/** 新投票 */
@Instrumented
class NewVoteFragment: LazyFragment<Presenter<IView>>() {

    /**
     * Every `!!` access below relies on the view existing, since this is cleared in
     * `onDestroyView`.
     */
    private var binding: NewVoteBinding? = null
    /**
     * Scoped to the parent fragment, so sibling fragments under the same parent share one
     * instance. `requireParentFragment` throws if this fragment is not hosted inside another
     * fragment.
     */
    private val viewModel: TopicVoteViewModel by viewModels(ownerProducer = {
        requireParentFragment() })

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = NewVoteBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference once the view is destroyed.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each emission rebinds the whole card, including click listeners.
        viewModel.voteData.observe(viewLifecycleOwner) { voteData ->
            bindVoteData(voteData)
        }

        viewModel.voteResult.observe(viewLifecycleOwner) { result ->
            when (result) {
                is TopicVoteViewModel.VoteResult.Success -> {
                    // Posts the sticky `WeiboConfig.bindWeiboFailEvent` on the default bus. The
                    // suppression covers the deprecated member.
                    @Suppress("DEPRECATION")
                    EventBus.getDefault() .postSticky(WeiboConfig.bindWeiboFailEvent)
                }
                is TopicVoteViewModel.VoteResult.Error -> {
                    // Shows the error message carried by the result.
                    ToastUtil.showShortText(result.message)
                }
            }
        }
    }

    private fun bindVoteData(voteData: Status.VoteUrlObjects?) {
        val s = "==--==--=-=-=-=--= gogo voteData = ${voteData.toJsonString()}";
        println(s);

        // Null data or null options hide the whole card, which also shields `showVoteResult`'s
        // `checkNotNull` from a null list.
        if (null == voteData) {
            binding!!.root.visibility = View.GONE
            return
        }
        if (null == voteData.voteOptions) {
            binding!!.root.visibility = View.GONE
            return
        }
        binding!!.root.visibility = View.VISIBLE

        binding!!.tvVoteQuestion.text = voteData.content

        // 设置参与人数
        val joinCount = voteData.joinCount
        // Uses the zero-count string when the user has not joined and the vote has not ended,
        // otherwise the count string. Both receive `joinCount` as text.
        binding!!.tvParticipantCount.text = if (!voteData.isJoin && !voteData.isJoinEnd) {
            resources.getString(R.string.tp_vote_join_count_zero, joinCount.toString())
        } else {
            resources.getString(R.string.tp_guess_count, joinCount.toString())
        }

        // 判断投票状态
        if (!voteData.isJoin && voteData.isSupportJoin && !voteData.isJoinEnd) {
            // 未投票状态：显示投票选项
            showVoteOptions(voteData)
        } else {
            // 否则显示投票结果
            showVoteResult(voteData)
        }
    }

    private fun showVoteOptions(voteData: Status.VoteUrlObjects) {
        // 显示未投票布局，隐藏已投票布局
        binding!!.llUnvotedState.visibility = View.VISIBLE
        binding!!.llVotedState.visibility = View.GONE

        // 设置选项文本
        val voteOptions = voteData.voteOptions
        // With fewer than two options the buttons are left untouched, and options beyond the
        // second are never shown.
        if (voteOptions != null && voteOptions.size >= 2) {
            binding!!.btnOptionLeft.text = voteOptions[0].content
            binding!!.btnOptionRight.text = voteOptions[1].content

            // 设置点击监听器
            binding!!.btnOptionLeft.setOnClickListener {
                // The listener captures the options list from this bind, and the next bind
                // replaces it.
                vote(voteOptions[0].id)
            }

            binding!!.btnOptionRight.setOnClickListener {
                vote(voteOptions[1].id)
            }
        }
    }

    private fun showVoteResult(voteData: Status.VoteUrlObjects) {
        // 显示已投票布局，隐藏未投票布局
        binding!!.llUnvotedState.visibility = View.GONE
        binding!!.llVotedState.visibility = View.VISIBLE

        val voteOptions = voteData.voteOptions
        // Throws `IllegalStateException` on null, which `bindVoteData`'s earlier null check
        // prevents on that path.
        checkNotNull(voteOptions)
        // The whole card is hidden even though the voted layout was just made visible.
        if (voteOptions.size < 2) {
            binding!!.root.visibility = View.GONE
            return
        }

        // 设置选项文本
        binding!!.tvLeftOption.text = voteOptions[0].content
        binding!!.tvRightOption.text = voteOptions[1].content

        // 显示对勾标识用户参与的是哪个选项
        val userOptionId = voteData.joinVoteOptionId?.firstOrNull()
        // Any other non-null id marks the right option. With no joined option recorded, neither is marked.
        if (userOptionId == null) {
            binding!!.ivLeftCheck.visibility = View.GONE
            binding!!.ivRightCheck.visibility = View.GONE
        } else if (userOptionId == voteOptions[0].id) {
            binding!!.ivLeftCheck.visibility = View.VISIBLE
            binding!!.ivRightCheck.visibility = View.GONE
        } else {
            binding!!.ivLeftCheck.visibility = View.GONE
            binding!!.ivRightCheck.visibility = View.VISIBLE
        }

        // 计算百分比并同步更新进度条和文本
        val totalCount = voteData.joinCount
        // A fraction from 0 to 1, not a percentage: total 200 with 50 on the left gives 0.25,
        // shown as 25% and 75%. A zero total falls back to 0.5, shown as 50% and 50%.
        val leftPercent = if (totalCount > 0) {
            voteOptions[0].joinCount.toFloat() / totalCount.toFloat()
        } else {
            0.5f // 默认50%:50%
        }
        // 计算展示用的百分比（整数）
        val leftDisplayPercent = (leftPercent * 100).toInt()
        // Derived from the truncated left value so the two always sum to 100: 1 of 3 gives 33 and
        // 67.
        val rightDisplayPercent = 100 - leftDisplayPercent

        // 设置进度条
        binding!!.progressView.setPercentage(leftPercent, animate = true)

        // 设置百分比文本（显示整数）
        binding!!.tvLeftPercentage.text = "$leftDisplayPercent%"
        binding!!.tvRightPercentage.text = "$rightDisplayPercent%"
    }

    /**
     * Nothing is sent for a null option id or when `LoginStateUtil.needLogin()` is true.
     */
    private fun vote(optionId: String?) {
        if (optionId == null) return
        if (LoginStateUtil.needLogin()) return

        viewModel.vote(optionId)
    }

    companion object {
        /**
         * Takes no arguments, since all data arrives through the shared view model.
         */
        fun newInstance(): NewVoteFragment {
            return NewVoteFragment()
        }
    }

}
