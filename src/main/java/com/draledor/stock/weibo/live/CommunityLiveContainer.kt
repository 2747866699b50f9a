/*
 * Hosts the community live section by fetching live categories, turning them into parallel tab
 * lists headed by an "All" tab, and handing them to a newly built LiveTabFragment in the child
 * container. The request starts in onCreateView, and both the success and failure callbacks end in
 * showLiveTab, so a tab fragment appears even when the request fails. liveTabFragment keeps the
 * latest child so that refreshLiveTab and onAutoRefresh can forward to it. The visibility
 * callbacks start the module view timer and report its duration.
 */
package com.draledor.stock.weibo.live

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import api.ApiServices
import base.presenter.Presenter
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.community.R
import com.dordevo.platformcomm.platform.bean.LiveTypeBean
import com.dordevo.platformcomm.platform.bean.Type
import com.draledor.base.view.IView
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.LoadingStatusView
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ui.information.utils.CommunityTabTracker
import common.json.JsonParser
import java.util.ArrayList
import java.util.Objects
import refresh.config.AutoRefreshListener

/**
 * 社区直播二级导航容器
 */
@Instrumented
class CommunityLiveContainer : LazyFragment<Presenter<IView>>(), AutoRefreshListener {
    private lateinit var loadingView: LoadingStatusView
    private var preLayout: View? = null
    private var liveTabFragment: LiveTabFragment? = null
    /**
     * Passed as the initial selected tab index to each new LiveTabFragment; this class only reads
     * it.
     */
    var currentTab = 0

    override fun getLayoutRes(): Int {
        return R.layout.fragment_hs_course_container
    }

    override fun getPageTitle(): String? = "直播"

    private val viewTracker = CommunityTabTracker.ModuleViewTracker("直播")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = if (!Objects.nonNull(inflater)) {
            inflater.inflate(layoutRes, container, false)
        } else {
            XMLParseInstrumentation.inflate(inflater, layoutRes, container, false)
        }
        loadingView = view.findViewById(R.id.hsCourse_loading)
        preLayout = view.findViewById(R.id.layoutPre)
        // The category request starts as soon as the view exists; false keeps preLayout visible
        // until the callback or hidePreLayout hides it.
        loadLiveReviewTypes(false)
        return view
    }

    /**
     * 加载直播类型
     */
    fun loadLiveReviewTypes(refresh: Boolean) {
        if (preLayout != null) {
            // On a refresh preLayout is hidden instead of shown, so it appears only on the first
            // load.
            preLayout!!.visibility = if (refresh) View.GONE else View.VISIBLE
        }
        ApiServices.getSocialApi().queryLiveReviewType().subscribe(LiveTypeCallback())
    }

    inner class LiveTypeCallback : ValueObserver<LiveTypeBean>() {
        override fun onResult(liveTypeBean: LiveTypeBean) {
            val titles = ArrayList<String>()
            val typeBeans = ArrayList<Type>()
            val liveCategoryCodes = ArrayList<String?>()

            // The "All" entry goes first, so index 0 of all three lists means no category filter.
            addAllTab(titles, typeBeans, liveCategoryCodes)

            if (liveTypeBean.types.isNotEmpty()) {
                for (type in liveTypeBean.types) {
                    // Caps the tabs at 10 including "All": with 15 server types only the first 9
                    // are added and the rest are skipped.
                    if (titles.size >= 10) continue
                    // The three lists stay parallel, so the title, Type and code at one index
                    // describe the same tab.
                    titles.add(if (LanguageUtils.isTraditionalChineseSelected()) type.nameTc else type.name)
                    typeBeans.add(type)
                    liveCategoryCodes.add(type.code)
                }
            }
            showLiveTab(titles, liveCategoryCodes, typeBeans)
        }

        override fun onFailed(code: String?, msg: String?) {
            if (preLayout != null) {
                // On failure only the "All" tab is shown, so the container still gets a tab
                // fragment.
                preLayout!!.visibility = View.GONE
            }
            super.onFailed(code, msg)
            val titles = ArrayList<String>()
            val typeBeans = ArrayList<Type>()
            val liveCategoryCodes = ArrayList<String?>()

            addAllTab(titles, typeBeans, liveCategoryCodes)
            showLiveTab(titles, liveCategoryCodes, typeBeans)
        }
    }

    private fun addAllTab(titles: ArrayList<String>, typeBeans: ArrayList<Type>, liveCategoryCodes: ArrayList<String?>) {
        titles.add(ResourceUtils.getStringById(R.string.txt_all))
        // The "All" tab gets a Type with empty fields and false, paired with a null category code.
        typeBeans.add(Type("", "", "", "", "", false))
        liveCategoryCodes.add(null)
    }

    /**
     * 显示直播Tab页面
     */
    private fun showLiveTab(
        reviewTitles: ArrayList<String>,
        reviewCategoryCodes: ArrayList<String?>,
        typeBeans: ArrayList<Type>
    ) {
        val fragment = LiveTabFragment()
        val bundle = Bundle().apply {
            putStringArrayList("live_review_title", reviewTitles)
            putStringArrayList("live_review_category_code", reviewCategoryCodes)
            putInt("live_review_current_tab", currentTab)
            // The Type list crosses the Bundle as a JSON string, while titles and codes go as
            // string lists.
            putString("live_tab_type_bean", JsonParser.toJsonString(typeBeans))
        }
        fragment.arguments = bundle
        // Each call builds a new child and replaces the old one, so the refresh calls reach the
        // latest tab fragment.
        liveTabFragment = fragment
        replaceChildFragment(R.id.hsCourse_container, fragment, "liveTab", false)
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        viewTracker.start()
    }

    override fun onInvisible2() {
        super.onInvisible2()
        viewTracker.reportDuration()
    }

    /**
     * 刷新直播Tab
     */
    fun refreshLiveTab() {
        liveTabFragment?.refreshStreamIfNeeded()
    }

    override fun onAutoRefresh() {
        //刷新上下拉直播
        liveTabFragment?.refreshList()
    }

    fun hidePreLayout() {
        if (preLayout != null) {
            preLayout!!.visibility = View.GONE
        }
    }
}
