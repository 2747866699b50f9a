/*
 * Shows one focus topic's detail tab: a header with title, intro, discussion and read counts and
 * hot/new sort tabs, above a community list fragment. Only the topic title travels in the
 * arguments. On first visibility notifyVisible loads the full topic by that title, and a
 * successful load runs setupHeader, which fills the config view, binds the header and attaches the
 * list fragment. Sort tabs, refresh and isScrolledToTop all go through the shared provider
 * reference, which stays null until that load succeeds, so they do nothing or return false before
 * then.
 */
package com.dordevo.topic.focustopic

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.platformcomm.platform.bean.TopicBean
import com.dordevo.trade.condorder.createcond.utils.HsImageSpan
import com.dordevo.router.provider.ICommunityProvider
import com.dordevo.topic.R
import com.draledor.base.view.IView
import com.draledor.common.tools.NumberFormatter
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.controls.scrollable.ScrollableLayout
import com.draledor.fragment.BaseFragment
import com.draledor.fragment.LazyFragment
import com.draledor.stock.coroutine.launch
import app.log.Logger
import app.topic.binding.FocusTopicHeaderBinding
import net.quanerio.FinApiProvider
import base.presenter.Presenter
import router.ProviderHub
import topic.share.TopicDetailTracker

@Instrumented
class FocusTopicDetailTabFragment : LazyFragment<Presenter<IView>>() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so callbacks reach views through null-safe
     * access.
     */
    private var binding: FocusTopicHeaderBinding? = null
    /**
     * Handle to the community list, used both as the attached fragment and for sort switching,
     * refresh and scroll checks.
     */
    private var provider: ICommunityProvider.RefreshableRecycler? = null
    private val tracker = TopicDetailTracker()

    /**
     * Replaced by the server result in loadTopicDetail; before that it is whatever a caller
     * assigned, or null.
     */
    var topicBean: TopicBean? = null
    var scrollListener: ScrollableLayout.ScrollListener? = null

    companion object {
        /**
         * Only the title is stored, so the full bean is fetched again by title when the tab first
         * becomes visible.
         */
        fun newInstance(topicBean: TopicBean): FocusTopicDetailTabFragment {
            val fragment = FocusTopicDetailTabFragment()
            val bundle = Bundle()
            bundle.putString("title", topicBean.title)
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun setupHeader() {
        val h = binding
        if (h != null) {
            // 配置区
            h.scrollView.init()
            // The outer scrollListener is read at each scroll event, so assigning it after setup
            // still takes effect.
            h.scrollView.scrollListener = ScrollableLayout.ScrollListener { y ->
                scrollListener?.onScroll(y)
            }

            val configView = h.focusTopicConfigView
            configView.provider = (object : FocusTopicConfigView.SourceProvider {
                override fun getFragmentManager(): FragmentManager = childFragmentManager
            })

            // The divider under the config view is shown only when initTopicBean reports that it
            // has content to show.
            val hasConfig = configView.initTopicBean(topicBean)
            h.configViewDivider.visibility = if (hasConfig) View.VISIBLE else View.GONE
        }

        // 标题区
        bindHeader()

        // 社区列表区
        attachCommunityFragment()
    }

    private fun bindHeader() {
        val h = binding ?: return

        // 1. 标题
        val title = "\\* ${topicBean?.title}"
        val spannable = SpannableString(title)

        context?.let {
            // The image span covers characters 0 to 2 of the title string, the two characters
            // before the space, so the icon is drawn in their place.
            spannable.setSpan(HsImageSpan(it, R.drawable.tp_icon_focus_topic_title), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        h.tvTitle.text = spannable

        // 2. 简介
        val content = topicBean?.content
        h.tvSubTitle.setMaxShowLines(3)
        // The intro is cut to 3 lines; tapping the expand span replaces the text with the full
        // content, looking views up through binding so it is skipped once the view is gone.
        h.tvSubTitle.setOnAllSpanClickListener {
            binding?.tvSubTitle?.text = content
        }
        h.tvSubTitle.setMyText(content)

        // 3. 话题 热度
        h.tvDiscuss.text = TextFormatUtils.orDoubleDash(
            getString(R.string.tp_text_topic_discuss, NumberFormatter.formatOrDefault(topicBean?.activeCount, 2, "--"))
        )
        h.tvRead.text = TextFormatUtils.orDoubleDash(
            getString(R.string.tp_text_topic_read, NumberFormatter.formatOrDefault(topicBean?.browsesCount, 2, "--"))
        )

        // 4. tab
        h.tvTabHot.setOnClickListener {
            h.tvTabHot.isSelected = true
            h.tvTabNew.isSelected = false
            provider?.setActive(true)
            refresh()
        }
        h.tvTabNew.setOnClickListener {
            h.tvTabHot.isSelected = false
            h.tvTabNew.isSelected = true
            provider?.setActive(false)
            refresh()
        }
        // Marks the new tab as selected without calling setActive, so the list keeps its own
        // initial sort.
        h.tvTabNew.isSelected = true
    }

    private fun attachCommunityFragment() {
        val fragment = ProviderHub.getCommunityProvider().wrapRecyclerView(topicBean)
        // The provider is kept even when it is not a BaseFragment, but only a BaseFragment is
        // placed into flInvitation.
        provider = fragment
        if (fragment is BaseFragment) {
            val h = binding ?: return
            childFragmentManager.beginTransaction()
                .replace(h.flInvitation.id, fragment)
                .commitAllowingStateLoss()
        }
    }

    private fun loadTopicDetail(title: String) {
        FinApiProvider.getHsSocialApi().getTopicDetail(title).launch(this, { result, _ ->
            this.topicBean = result.data
            // The whole header is built only after the detail arrives; on failure only a toast is
            // shown and the header stays unbound.
            setupHeader()
        }, { e, _ ->
            ToastUtil.showShortText(e.message)
        })
    }

    override fun onInvisible2() {
        super.onInvisible2()
        // Reports time on the page for the current topic id, which is null if the detail never
        // loaded.
        tracker.reportPageDuration(topicBean?.id)
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // The detail is loaded only on first visibility; a missing title is sent as an empty
        // string.
        if (isFirst) {
            val topicName = arguments?.getString("title") ?: ""
            loadTopicDetail(topicName)
        }
        // Tracker arguments are reread from the parent fragment on every visibility, not only the
        // first.
        tracker.initFromArguments(parentFragment?.arguments)
    }

    /**
     * 当前 Tab 是否处于顶部
     */
    fun isScrolledToTop(): Boolean {
        val b = binding
        // True only when the header scroll view is at offset 0 and the list cannot scroll further
        // up; a missing view, provider or RecyclerView gives false.
        if (b?.scrollView != null && b.scrollView.scrollY == 0) {
            val recycler = provider?.getRecyclerView()
            if (recycler != null && !recycler.canScrollVertically(-1)) {
                return true
            }
        }
        return false
    }

    fun onTimingTick() {
        // 转发给配置视图
        try {
            // Forwards the timing tick to the config view and logs any exception it throws instead
            // of passing it on.
            binding?.focusTopicConfigView?.onTimingTick()
        } catch (e: Exception) {
            Logger.error(FocusTopicDetailTabFragment::class.java.simpleName, e.message)
        }
    }

    override fun getLayoutRes(): Int = R.layout.tp_fragment_focus_topic_detail_tab

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState) ?: return null
        binding = FocusTopicHeaderBinding.bind(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    fun refresh() {
        // Scrolls the list back to position 0 before asking the provider to reload.
        provider?.getRecyclerView()?.smoothScrollToPosition(0)
        provider?.refresh()
    }
}
