/*
 * Shows a pager of recommended topics that the user can follow in one action, and hides the whole
 * header when there is nothing to show. The view model is shared with the parent fragment: its
 * recommend-topic result builds a new pager adapter, and its follow result removes the followed
 * page. Setup of the click handler, the empty observer and the first query waits until the
 * fragment is first visible, while the LiveData observers attach in onViewCreated. Pull-to-refresh
 * runs the same query again.
 */
package com.draledor.stock.weibo.information.focus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.community.R
import com.dordevo.lib.basekit.utils.onMultiClick
import com.dordevo.platformcomm.platform.bean.RecommendTopicBean
import com.dordevo.platformcomm.platform.bean.Topic
import com.dordevo.router.provider.ITopicProvider
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.fragment.LazyFragment
import com.draledor.stock.weibo.information.focus.adapter.FocusInterestedTopicAdapter
import com.draledor.stock.weibo.information.focus.adapter.FocusVPBaseAdapter
import com.draledor.stock.weibo.information.focus.model.FocusMainViewModel
import app.binding5.FocusHeaderBinding
import base.presenter.Presenter
import router.ProviderHub
import `in`.srain.cube.views.ptr.PtrRefresh

@Instrumented
class FocusInterestedTopicFragment : LazyFragment<Presenter<IView>>(),
    PtrRefresh,
    FocusVPBaseAdapter.OnFastAttentionCallBack<Topic> {
    /**
     * Owned by the parent fragment, so the instance outlives this fragment's view and is shared
     * with any fragment that requests it from the same parent.
     */
    private val viewModel by viewModels<FocusMainViewModel>(ownerProducer = { requireParentFragment() })

    /**
     * Set in onCreateView and null before that, so each safe call on it does nothing until then.
     */
    private var binding: FocusHeaderBinding? = null

    private fun setupViews(binding: FocusHeaderBinding) {
        binding.lookupGroup.onMultiClick { onLookupMoreClick(it) }
        binding.focusPager.addDataObserver(AdapterEmptyObserver(binding))
        viewModel.queryRecommendTopic()
    }

    // 浏览更多
    private fun onLookupMoreClick(view: View) {
        ProviderHub.getTopicProvider().openTopicBrowse(
            context,
            ITopicProvider.BrowseParams().apply {
                this.isEnabled = false
            }
        )
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // Only the first visible notification runs setup, so the listener and the observer are not
        // added twice.
        if (isFirst) {
            binding?.apply(::setupViews)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_focus_interested_topic, container, false)
            .also { binding = FocusHeaderBinding.bind(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the empty observer that setupViews added.
        binding?.focusPager?.clearDataObserver()
    }

    private fun observeViewModel() {
        viewModel.queryRecommendTopicLiveData.observe(viewLifecycleOwner) {
            showRecommendedTopics(it)
        }
        viewModel.addTopicAttentionLiveData.observe(viewLifecycleOwner) {
            onTopicFollowed(it)
        }
    }

    // 一键关注成功
    private fun onTopicFollowed(position: Int?) {
        ToastUtil.showShortText(
            ResourceUtils.getStringById(
                R.string.cm_focus_feed_followed_successful
            )
        )
        val adapter = binding?.focusPager?.adapter as? FocusVPBaseAdapter<*>
        if (adapter != null) {
            // Removes the followed page at the index that the view model reports back for
            // addTopicAttention.
            adapter.removePageWithAnimation(position!!)
        }
    }

    // 推荐话题
    private fun showRecommendedTopics(data: RecommendTopicBean?) {
        // A null response or a null topic list returns without changing visibility, while an empty
        // list hides the header below.
        val topics = data?.topics?.toMutableList() ?: return
        if (topics.isEmpty()) {
            // 如果没有数据，直接隐藏布局
            binding?.root?.visibility = View.GONE
            return
        }
        binding?.root?.visibility = View.VISIBLE
        // Each result replaces the previous adapter, with this fragment passed in as the one-tap
        // follow callback.
        binding?.focusPager?.adapter = FocusInterestedTopicAdapter(topics, this)
    }

    override fun onFastAttentionClick(page: Int, selectedList: List<Topic>) {
        if (selectedList.isEmpty()) {
            ToastUtil.showShortText(ResourceUtils.getStringById(R.string.cm_focus_feed_topics_check))
            return
        }
        val joins = StringBuilder().apply {
            selectedList.forEach {
                // The separator goes before every title except the first, so topics A and B join
                // as "A;B".
                append(if (isNotEmpty()) ";" else "")
                append(it.title)
            }
        }.toString()
        viewModel.addTopicAttention(page, joins)
    }

    override fun onPtrRefresh() {
        viewModel.queryRecommendTopic()
    }
}
