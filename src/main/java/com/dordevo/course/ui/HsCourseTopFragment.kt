/*
 * Shows a course page header with two parts: an optional horizontal topic list built from a JSON
 * string passed in the arguments, and a card for resuming the last course. onCreateView inflates
 * the layout, binds the card views, builds the topic list, then reads the saved last-course
 * preference and, if it holds a course id, requests that course from the API. CourseInfoCallback
 * receives the answer and either hides the card or calls bindLastVideo, which fills it with
 * progress read from the same preference store. Tapping the card goes through onLastVideoClick,
 * which logs analytics and opens the course detail.
 */
package com.dordevo.course.ui

import app.course.CourseTeachAdapter
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.course.api.CourseApiLocator
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.course.R
import com.dordevo.course.bean.CourseComBean
import com.dordevo.course.bean.CourseInfoBean
import com.dordevo.platformcomm.gio.NewsSensorManager
import com.draledor.base.view.IView
import com.draledor.common.tools.UiUtil
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.fragment.LazyFragment
import com.draledor.stock.tool.JsonParseUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.util.Objects
import base.presenter.Presenter
import router.ProviderHub

@Instrumented
class HsCourseTopFragment : LazyFragment<Presenter<IView>>() {

    //话题背景
    private lateinit var topicRecycler: RecyclerView
    private lateinit var topicAdapter: CourseTeachAdapter

    /**
     * The whole card; every path without usable data hides it, and only bindLastVideo makes it
     * visible.
     */
    private lateinit var lastRoot: LinearLayout
    /**
     * The tappable area that gets a click listener once data is bound.
     */
    private lateinit var lastContent: LinearLayout
    private lateinit var lastImg: ImageView
    private lateinit var lastLength: TextView
    private lateinit var lastTitle: TextView
    private lateinit var lastLesson: TextView
    private lateinit var lastPercentage: TextView

    override fun getLayoutRes(): Int {
        return R.layout.fragment_hs_course_top
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layoutId = layoutRes
        val view: View = if (Objects.nonNull(inflater)) {
            XMLParseInstrumentation.inflate(inflater, layoutId, container, false)
        } else {
            inflater.inflate(layoutId, container, false)
        }
        // Order matters: initView must run before restoreLastCourse, which touches lastRoot, or
        // the lateinit access throws.
        initView(view)
        initTopicList(view)
        restoreLastCourse()
        return view
    }

    private fun initView(view: View) {
        lastRoot = view.findViewById(R.id.hsCourse_lastRoot)
        lastContent = view.findViewById(R.id.hsCourse_lastContent)
        lastImg = view.findViewById(R.id.hsCourse_lastImg)
        lastLength = view.findViewById(R.id.hsCourse_lastLength)
        lastTitle = view.findViewById(R.id.hsCourse_lastTitle)
        lastLesson = view.findViewById(R.id.hsCourse_lastLesson)
        lastPercentage = view.findViewById(R.id.hsCourse_lastPercentage)
    }

    private fun initTopicList(view: View) {
        val dataArguments = arguments
        // A missing bundle and a missing key both fall back to an empty string, which hides the
        // list and leaves topicAdapter uninitialized.
        val data = dataArguments?.getString("hs_course_top_topic") ?: ""

        topicRecycler = view.findViewById(R.id.hsCourse_topic)
        if (data.isEmpty()) {
            topicRecycler.visibility = View.GONE
            return
        }
        // Height scales with screen width: a 1080 px wide screen gives 1080 × 0.205 = 221.4,
        // truncated to 221 px.
        topicRecycler.layoutParams.height =
            (UiUtil.getScreenWidth(context) * 0.205f).toInt()
        //需要传进来数据topicList，才能初始化adapter
        val dataBean: CourseComBean = JsonParseUtil.parseObject(data, CourseComBean::class.java)
        topicAdapter = CourseTeachAdapter(activity, dataBean)
        val manager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        topicRecycler.layoutManager = manager
        topicRecycler.adapter = topicAdapter
    }

    private fun restoreLastCourse() {
        val last = PreferenceStore.getDefault().getString("last_course_percentage")
        if (TextUtils.isEmpty(last)) {
            lastRoot.visibility = View.GONE
            return
        }
        // The saved value is split on underscores and only the second part is used as the course
        // id, so "a_42_b" loads course "42"; fewer than three parts hides the card.
        val ids =
            last!!.split("_".toRegex()).toTypedArray()
        if (ids.size >= 3) {
            loadLastCourse(ids[1])
        } else {
            lastRoot.visibility = View.GONE
        }
    }

    private fun loadLastCourse(courseId: String) {
        // The result arrives asynchronously in CourseInfoCallback, possibly after the view is
        // gone.
        CourseApiLocator.getCourseApi().getLastCourseInfo(courseId).subscribe(CourseInfoCallback())
    }

    @SuppressLint("SetTextI18n")
    internal fun bindLastVideo(infoBean: CourseInfoBean) {
        lastRoot.visibility = View.VISIBLE
        ImageLoaderHolder.getLoader().loadImage(
            activity,
            lastImg,
            infoBean.nowVideo.contentImg,
            R.drawable.icon_subject_default,
            R.drawable.icon_subject_default
        )
        // Progress is played time over total time, both stored per courseItemId; 30 of 120 gives
        // 0.25 and shows 25%.
        val percentage =
            PreferenceStore.getDefault().getFloat("PLAYED_TIME_" + infoBean.nowVideo.courseItemId)
                .toFloat() / PreferenceStore.getDefault()
                .getFloat("ALL_TIME_" + infoBean.nowVideo.courseItemId).toFloat()
        var per = (percentage * 100).toInt()
        // Very low progress still shows as 1%, and ratios of 0.96 or more, including those above
        // 1, show 100%. A zero total gives 0/0 = NaN, which toInt turns into 0, so the card shows
        // 1%.
        if (per == 0) per = 1
        if (per >= 96) per = 100
        lastLength.text = infoBean.nowVideo.videoTimeStr
        lastTitle.text = infoBean.nowVideo.courseTitle
        lastLesson.text = "(" + infoBean.nowVideo.sortIndex + ")集：" + infoBean.nowVideo.contentTitle
        lastPercentage.text = getString(R.string.course_viewed_percentage, "$per%")
        // Each bind replaces the listener, so a tap opens the video from the latest result.
        lastContent.setOnClickListener {
            onLastVideoClick(infoBean, this, it)
        }
    }

    inner class CourseInfoCallback : ValueObserver<CourseInfoBean>() {
        override fun onResult(data: CourseInfoBean) {
            // Drops results that land after the fragment is detached or its view destroyed, since
            // the card views would belong to a layout no longer shown.
            if (!this@HsCourseTopFragment.isAdded || this@HsCourseTopFragment.view == null) return
            // The card is hidden whenever nowVideo is null, since binding reads nowVideo alone.
            if (data.nowVideo == null) {
                lastRoot.visibility = View.GONE
                return
            }
            bindLastVideo(data)
        }

        override fun onFailed(code: String, msg: String) {
            // Any failure hides the card rather than leaving it in its previous state.
            lastRoot.visibility = View.GONE
        }
    }

    companion object {
        @SensorsDataInstrumented
        private fun onLastVideoClick(
            infoBean: CourseInfoBean,
            fragment: HsCourseTopFragment,
            view: View
        ) {
            // The MethodInfo enter and end calls bracket the whole click handling, so the
            // analytics event, the navigation and the SensorsData tracking all fall between them.
            MethodInfo.onClickEventEnter(view, HsCourseTopFragment::class.java)
            NewsSensorManager.continueToWatchClick(
                infoBean.nowVideo.courseItemId.toString(),
                infoBean.nowVideo.contentTitle
            )
            ProviderHub.openCourseDetail(
                fragment.activity,
                infoBean.nowVideo.courseId.toString(),
                infoBean.nowVideo.courseItemId.toString()
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            MethodInfo.onClickEventEnd()
        }
    }
}
