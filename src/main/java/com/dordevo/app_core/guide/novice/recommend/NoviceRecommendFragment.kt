/*
 * Shows recommended users grouped by tag and keeps every follow indicator consistent across the
 * groups. The view model's recommend list builds one NoviceRecommendView per tag, stored in
 * tagViews in arrival order. Single-user clicks come back through clickFollow. Per-tag and global
 * batch follows go through the view model. Their results return on one LiveData, where an empty
 * tag name means the global batch. After each change, the user's state is copied to every tag that
 * lists the same id, and the global button is recomputed from all item views.
 */
package com.dordevo.app_core.guide.novice.recommend

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.app_core.R
import com.dordevo.point.point.MissionPointProvider
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StatusBarUtils
import com.draledor.fragment.BaseFragment
import com.draledor.stock.weibo.api.bean.ForumUser
import app.viewbinding.FragmentNoviceRecommendBinding
import app.quotes.ThemeMode

@Instrumented
class NoviceRecommendFragment : BaseFragment(), INoviceRecommend {

    /**
     * Set in onCreateView. Any access before that throws, so listeners and observers are attached
     * only from onViewCreated onward.
     */
    private lateinit var binding: FragmentNoviceRecommendBinding

    private val viewModel by viewModels<NoviceRecommendViewModel>()

    // tagName : NoviceRecommendView
    private var tagViews = LinkedHashMap<String, NoviceRecommendView>()

    // 更新全部关注按钮，只要有一个没有全部关注，那按钮就不置灰了
    private fun updateFollowAllState() {
        // Only an explicit false marks someone as unfollowed. A null flag or a missing user counts
        // as followed, and with no tags the result stays true.
        var isAllFollow = true
        tagViews.forEach { (_, tagView) ->
            tagView.itemViewList.forEach { view ->
                if (view.user?.memberFollowedBy == false) {
                    isAllFollow = false
                }
            }
        }
        updateFollowAllButton(isAllFollow)
    }

    /**
     * Both branches set the same label. Only the style and the enabled state differ, so a fully
     * followed list leaves the button grey and unclickable.
     */
    private fun updateFollowAllButton(isAllFollow: Boolean) {
        val textFollowAll = binding.allFollowText

        if (isAllFollow) {
            if (ThemeMode.isDarkTheme()) {
                textFollowAll.setBackgroundResource(R.drawable.bg_999dae_radius_2_stroke)
                textFollowAll.setTextColor(ResourceUtils.getColor(R.color.hs_text_second_night))
            } else {
                textFollowAll.setBackgroundResource(R.drawable.bg_e5e5e5_radius_2_stroke)
                textFollowAll.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
            }
            textFollowAll.text = ResourceUtils.getStringById(R.string.hs_novice_recommend_follow_all)
            textFollowAll.isEnabled = false
        } else {
            textFollowAll.setBackgroundResource(R.drawable.bg_f5a623_radius_8_stroke)
            textFollowAll.setTextColor(ResourceUtils.getColor(R.color.accent))
            textFollowAll.text = ResourceUtils.getStringById(R.string.hs_novice_recommend_follow_all)
            textFollowAll.isEnabled = true
        }
    }

    // 把当前UID在所有tagName下的关注状态保持一致
    private fun syncUserFollowStatus(user: ForumUser) {
        // Besides copying the flag, this recomputes each tag's own all-followed flag. That keeps
        // every tag's batch button correct even for tags that don't contain the user.
        tagViews.forEach { (_, tagView) ->
            var isAllFollow = true
            tagView.itemViewList.forEach { view ->
                view.user?.let { u ->
                    if (u.id == user.id &&
                        u.memberFollowedBy != user.memberFollowedBy
                    ) {
                        u.memberFollowedBy = user.memberFollowedBy
                        view.updateAttentionStatus()
                    }

                    if (u.memberFollowedBy == false) {
                        isAllFollow = false
                    }
                }
            }
            tagView.changeAllFollowStatus(isAllFollow)
        }
    }


    /**
     * Handles the global batch result. Each tag view applies the outcome itself, then the global
     * button is re-evaluated.
     */
    private fun onFollowBatchResult(success: Boolean) {
        tagViews.forEach { (_, tagView) ->
            tagView.dealFollowBatch(success)
        }
        updateFollowAllState()
    }

    // 当前tagName批量关注结果，刷新UI
    private fun onTagFollowResult(tagName: String, success: Boolean) {
        // On failure the flags are left unchanged, but views are still refreshed. Each user is
        // then propagated to the other tags, because the same id may appear under several tags.
        tagViews.forEach { (tag, tagView) ->
            if (tagName == tag) {
                tagView.itemViewList.forEach { view ->
                    view.user?.let { u ->
                        if (success) u.memberFollowedBy = true
                        // 更新UI
                        view.updateAttentionStatus()

                        syncUserFollowStatus(u)
                    }
                }
            }
        }
        updateFollowAllState()
    }

    private fun observeViewModel() {
        // Each emission appends new views to contentLayout. Nothing is removed first.
        viewModel.queryRecommendListLiveData.observe(viewLifecycleOwner) { recommendListBean ->
            recommendListBean.tagUsers.forEach { data ->
                val view = NoviceRecommendView(activity)
                view.setData(data, this)
                tagViews[data.tagName] = view
                binding.contentLayout.addView(view)
            }
            updateFollowAllState()
        }

        // A null or empty tagName routes the result to the global handler. A null success counts
        // as failure.
        viewModel.followBatchLiveData.observe(viewLifecycleOwner) { tagName, isSuccess ->
            if (TextUtils.isEmpty(tagName)) {
                onFollowBatchResult(isSuccess ?: false)
            } else {
                onTagFollowResult(tagName ?: "", isSuccess ?: false)
            }

            // 关注成功后上报任务点
            if (isSuccess == true) {
                // The mission is reported only on success, and for both global and per-tag
                // batches.
                MissionPointProvider().finishMission("35", true)
            }
        }
    }

    /**
     * Joins the distinct non-empty uid strings of all tags with commas. For example, tag uids "a",
     * "b" and "a" give "a,b". Splitting the builder each time lets it serve as the seen-set.
     */
    fun followAllUids() {
        val builder = StringBuilder()
        tagViews.forEach { (_, tagView) ->
            val uid = tagView.uid
            if (uid.isEmpty()) {
                return@forEach
            }
            if (!builder.split(",").contains(uid)) {
                // 第一个UID不需要加逗号
                if (builder.isNotEmpty()) {
                    builder.append(",")
                }
                builder.append(uid)
            }
        }

        if (builder.isNotEmpty()) {
            // The empty tag name makes the result come back through onFollowBatchResult. With no
            // uids, no request is sent.
            viewModel.followBatch("", builder.toString())
        }
    }


    override fun clickFollow(user: ForumUser) {
        // The clicked user's new flag is spread to the other tags before the global button is
        // recomputed.
        syncUserFollowStatus(user)
        updateFollowAllState()
    }

    override fun clickLocalFollow(tagName: String, uid: String) {
        viewModel.followBatch(tagName, uid)
    }

    companion object {

        /**
         * Opens the fragment inside CommonActivity without a title bar.
         */
        fun start(act: Activity) {
            CommonActivity.ActivityBuilder()
                .setTargetClass(NoviceRecommendFragment::class.java)
                .setTitleBar(false)
                .start(act)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentNoviceRecommendBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Tag views are released and the map is emptied, so a recreated view starts with no stale
        // entries.
        tagViews.forEach { (_, tagView) ->
            tagView.onDestroy()
        }
        tagViews.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 兼容Android 15
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Only applies on API 35 and above.
            StatusBarUtils.adjustForStatusBar(binding.enterText)
        }

        // Observers are registered before the list query is fired.
        observeViewModel()

        binding.allFollowText.setOnClickListener {
            followAllUids()
        }

        // The top bar stays transparent only while scrolled to the very top.
        binding.scrollView.setOnScrollChangeListener { _: NestedScrollView, _: Int, scrollY: Int, _: Int, _: Int ->
            if (scrollY == 0) {
                binding.enterText.setBackgroundColor(ResourceUtils.getColor(R.color.transparent))
            } else {
                binding.enterText.setBackgroundColor(ResourceUtils.getColor(R.color.hs_foreground))
            }
        }

        binding.enterText.setOnClickListener {
            activity?.finish()
        }

        // Both the enter and next-step actions simply close the host activity.
        binding.nextStepText.setOnClickListener {
            activity?.finish()
        }

        viewModel.queryRecommendList()
    }
}
