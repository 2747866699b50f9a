/*
 * Hosts the course home page: on view creation it requests course-home data and then shows an
 * empty or failed status, or a child HsCourseFragment built from the response. CourseHomeCallback
 * handles both outcomes and first checks that the fragment is still added and has a view. The tab
 * index read from the arguments is forwarded to the child. Auto-refresh is delegated to the child,
 * and it does nothing until the child exists.
 */
package com.dordevo.course.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.course.api.CourseApiLocator
import base.presenter.Presenter
import com.alibaba.android.arouter.facade.annotation.Route
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.annotation.Redirect
import com.dordevo.course.R
import com.dordevo.course.bean.CourseHomeBean
import com.draledor.base.view.IView
import com.draledor.controls.LoadingStatusView
import com.draledor.fragment.LazyFragment
import refresh.config.AutoRefreshListener

@Redirect(
    redirectType = ["""
            draledorLearningHome
            华盛课堂
            {}
            androidValue
            {
                "hasTitle": true
            }
        """],
    androidType = "/learning/draledorLearningHome"
)
@Route(path = "/learning/draledorLearningHome")
@Instrumented
class HsCourseContainerFragment : LazyFragment<Presenter<IView>>(), AutoRefreshListener {
    companion object {
        private const val HS_COURSE_TAB_KEY = "hs_course_tab"
    }

    private var courseFragment: HsCourseFragment? = null
    private lateinit var loadingStatusView: LoadingStatusView
    private lateinit var hsCourseContainer: FrameLayout
    /**
     * Tab to open in the child. It defaults to 0 and is overwritten from arguments in
     * onCreateView.
     */
    var currentTab = 0

    // 获取课程首页数据
    fun loadCourseHome() {
        CourseApiLocator.getCourseApi().getCourseHome("1").subscribe(CourseHomeCallback())
    }

    override fun getLayoutRes(): Int = R.layout.fragment_hs_course_container

    override fun getPageTitle(): String? = "课堂"

    override fun onAutoRefresh() {
        // courseFragment is null until a non-empty result arrives, so earlier refreshes are
        // ignored.
        courseFragment?.refreshTabs()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = XMLParseInstrumentation.inflate(inflater, layoutRes, container, false)
        loadingStatusView = view.findViewById(R.id.hsCourse_loading)
        hsCourseContainer = view.findViewById(R.id.hsCourse_container)
        // The request starts before currentTab is read. The child receives whatever currentTab
        // holds when the result is handled.
        loadCourseHome()
        // A missing key gives 0 from getInt, and null arguments also fall back to 0.
        currentTab = arguments?.getInt(HS_COURSE_TAB_KEY) ?: 0
        return view
    }

    /**
     * 请求课程首页数据响应
     */
    inner class CourseHomeCallback : BeanObserver<CourseHomeBean>() {
        override fun onResult(data: CourseHomeBean) {
            // Drops results that arrive after the fragment is detached or its view is gone,
            // because the lateinit views would then be stale.
            if (!this@HsCourseContainerFragment.isAdded || this@HsCourseContainerFragment.view == null) return
            // Null or empty contents show the empty state instead of a child fragment.
            if (data.contents.isNullOrEmpty()) {
                loadingStatusView.visibility = View.VISIBLE
                hsCourseContainer.visibility = View.GONE
                loadingStatusView.empty()
                return
            }
            loadingStatusView.visibility = View.GONE
            hsCourseContainer.visibility = View.VISIBLE

            //创建CourseFragment显示课程内容
            courseFragment = HsCourseFragment().apply {
                arguments = Bundle().apply {
                    // The contents are passed to the child as their toString() text, together with
                    // the tab to select.
                    putString("hs_course_content", data.contents.toString())
                    putInt("hs_course_current_tab", currentTab)
                }
            }
            // Each successful result creates a new child and replaces any previous one in the
            // container.
            replaceChildFragment(R.id.hsCourse_container, courseFragment, "course", false)

        }

        override fun onFailed(code: String?, msg: String?) {
            super.onFailed(code, msg)
            // The same detachment guard as onResult, applied after the base failure handling.
            if (!this@HsCourseContainerFragment.isAdded || this@HsCourseContainerFragment.view == null) return
            loadingStatusView.visibility = View.VISIBLE
            hsCourseContainer.visibility = View.GONE
            loadingStatusView.failed()
        }
    }
}
