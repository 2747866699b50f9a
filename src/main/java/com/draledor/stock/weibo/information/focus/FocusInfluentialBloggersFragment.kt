/*
 * Shows a pager of recommended influential bloggers inside a parent fragment and lets the user
 * follow the ones they select. Data goes from the shared FocusMainViewModel's LiveData to
 * onBloggersLoaded, which builds a new adapter. Follow requests go back out through
 * onFastAttentionClick. The view model is scoped to the parent fragment, so it is shared with
 * whatever else uses that owner. Setup runs on the first visibility, and pull-to-refresh re-runs
 * the query.
 */
package com.draledor.stock.weibo.information.focus

import android.database.DataSetObserver
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.community.R
import com.dordevo.lib.basekit.utils.onMultiClick
import com.dordevo.platformcomm.gio.CommunitySensorHelper
import com.dordevo.platformcomm.gio.CommunitySensorManager
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.fragment.LazyFragment
import com.draledor.stock.weibo.api.bean.ForumUser
import com.draledor.stock.weibo.information.focus.adapter.FocusInfluentialBloggersAdapter
import com.draledor.stock.weibo.information.focus.adapter.FocusVPBaseAdapter
import com.draledor.stock.weibo.information.focus.model.FocusMainViewModel
import com.draledor.stock.weibo.usercenter.vip.IntroVipUserUI
import app.binding5.LookupMoreBinding
import base.presenter.Presenter
import `in`.srain.cube.views.ptr.PtrRefresh
import java.util.Objects

@Instrumented
class FocusInfluentialBloggersFragment : LazyFragment<Presenter<IView>>(), PtrRefresh, FocusVPBaseAdapter.OnFastAttentionCallBack<ForumUser> {

    /**
     * The owner is the parent fragment, not this one, so the view model outlives this fragment's
     * view and can be shared.
     */
    private val viewModel by viewModels<FocusMainViewModel>(ownerProducer = { getParentStoreOwner(this) })
    /**
     * Null until onCreateView binds it, so every use goes through a safe call.
     */
    private var binding: LookupMoreBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutId = R.layout.fragment_focus_influential_bloggers
        // Inflation is routed through the Welvilio agent when an inflater is present
        val view = if (!Objects.nonNull(inflater)) {
            inflater.inflate(layoutId, container, false)
        } else {
            XMLParseInstrumentation.inflate(inflater, layoutId, container, false)
        }
        return view.also {
            binding = LookupMoreBinding.bind(it)
        }
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // Wiring and the initial query run only when isFirst is true, which avoids stacking click
        // handlers, observers and queries on later visibility changes.
        if (isFirst) {
            binding?.let { setupViews(it) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the observers registered through addDataObserver in setupViews.
        binding?.viewPager?.clearDataObserver()
    }

    private fun setupViews(binding: LookupMoreBinding) {
        binding.lookupGroup.onMultiClick {
            openVipUserIntro(it)
        }

        binding.viewPager.addDataObserver(object : DataSetObserver() {
            override fun onChanged() {
                // True only when an adapter exists and has at least one page; removing the last
                // page gives count 0, which hides the whole section.
                val isShow = binding.viewPager.adapter?.run { count > 0 } ?: false
                // Visibility is written only when it actually changes.
                if (isShow && binding.root.visibility != View.VISIBLE) {
                    binding.root.visibility = View.VISIBLE
                } else if (!isShow && binding.root.visibility != View.GONE) {
                    binding.root.visibility = View.GONE
                }
            }
        })
        viewModel.queryBestGroupUsers()
    }

    override fun onPtrRefresh() {
        viewModel.queryBestGroupUsers()
    }

    private fun openVipUserIntro(it: View) {
        // Returns without doing anything if the fragment is not attached to an activity.
        val context = activity ?: return
        IntroVipUserUI.start(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
    }

    private fun observeViewModel() {
        // 添加关注数据结果监听
        viewModel.queryBestGroupUserLiveData.observe(viewLifecycleOwner, ::onBloggersLoaded)
        viewModel.addInfluentialUserAttentionLiveData.observe(viewLifecycleOwner, ::onAttentionSucceeded)
    }

    private fun onBloggersLoaded(bloggers: List<ForumUser>) {
        // An empty result hides the section. A non-empty one replaces the adapter, passing a
        // mutable copy so pages can be removed later and this fragment as the follow callback.
        if (bloggers.isEmpty()) binding?.root?.visibility = View.GONE
        else {
            binding?.root?.visibility = View.VISIBLE
            binding?.viewPager?.adapter = FocusInfluentialBloggersAdapter(bloggers.toMutableList(), this)
        }
    }

    private fun onAttentionSucceeded(pagePosition: Int) {
        // If the adapter is not a FocusVPBaseAdapter, the safe cast yields null and only the toast
        // appears.
        ToastUtil.showShortText(ResourceUtils.getStringById(R.string.cm_focus_feed_followed_successful))
        (binding?.viewPager?.adapter as? FocusVPBaseAdapter<*>)?.removePageWithAnimation(pagePosition)
    }

    override fun onFastAttentionClick(page: Int, selectedList: List<ForumUser>) {
        // An empty selection only shows a hint and sends no request.
        if (selectedList.isEmpty()) {
            ToastUtil.showShortText(ResourceUtils.getStringById(R.string.cm_focus_feed_bloggers_check))
            return
        }

        val builder = StringBuilder()
        selectedList.forEach {
            // The separator is added only once the builder has content, so ids 7, 9 and 12 become
            // "7,9,12".
            builder.append(if (builder.isNotEmpty()) "," else "").append(it.id)
            //关注上报
            CommunitySensorManager.reportFollowsAmount(
                CommunitySensorHelper.getUserType(it),
                "关注", "关注流推荐"
            )
        }
        // The page index is sent along with the joined ids.
        viewModel.addInfluentialUserAttention(page, builder.toString())
    }

    private fun getParentStoreOwner(fragment: Fragment): ViewModelStoreOwner {
        // requireParentFragment throws IllegalStateException when this fragment is not nested in
        // another fragment.
        return fragment.requireParentFragment()
    }
}
