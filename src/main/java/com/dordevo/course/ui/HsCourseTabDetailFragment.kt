/*
 * Shows one course tab as a list built only from the JSON string passed in its arguments; it makes
 * no network fetch for the list. parseArgs stores the string, initViews parses it into DataBean
 * items and either shows the empty state or hands them to onDataLoaded. convertItem then binds
 * each row and routes clicks by content type. Refresh is a no-op and auto refresh is off, so the
 * list changes only when a new fragment is created with new arguments.
 */
package com.dordevo.course.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.course.R
import com.dordevo.course.bean.CourseGuessBean.DataBean
import com.draledor.base.view.IView
import com.draledor.common.domain.BaseBean
import com.draledor.common.tools.UiUtil
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.fragment.BaseFragment.ValueObserver
import com.draledor.stock.tool.JsonParseUtil
import com.draledor.stock.ui.base.RecyclerFragment

import adapter.ItemViewHolder
import app.course.api.CourseApiLocator
import base.presenter.Presenter
import community.tracking.CommunityTracker
import handler.HandlerUtil
import router.ProviderHub

@Instrumented
class HsCourseTabDetailFragment : RecyclerFragment<DataBean, Presenter<IView>>() {

    /**
     * Set in parseArgs and read in initViews. If it is read before parseArgs runs, the lateinit
     * access throws.
     */
    private lateinit var contentJson: String
    private var dataList: MutableList<DataBean> = mutableListOf()

    override fun getItemLayoutRes(): Int {
        return R.layout.course_guess_youlike_item
    }

    override fun getLoadMode(): Int {
        return 0
    }

    override fun canAutoRefresh(): Boolean {
        return false
    }

    /**
     * Reads from the fragment's arguments property rather than the args parameter. A missing key
     * gives an empty string, and the method always returns true.
     */
    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        //读取tab详情数据
        contentJson = arguments?.getString("hs_course_tab_detail_content").orEmpty()
        return true
    }

    override fun convertItem(helper: ItemViewHolder, item: DataBean) {
        if (!isLive) return
        val param = helper.itemView.layoutParams as RecyclerView.LayoutParams
        // The first row gets a smaller top gap (8dp) than every later row (15dp).
        if (helper.position == 0) {
            param.topMargin = UiUtil.dipToPxInt(8)
        } else {
            param.topMargin = UiUtil.dipToPxInt(15)
        }
        helper.itemView.layoutParams = param
        val imageView = helper.findView<ImageView?>(R.id.img)
        ImageLoaderHolder.getLoader().loadImage(activity, imageView, item.contentImg)
        helper.setText3(R.id.title, item.contentTitle)
        helper.setText3(R.id.content, item.contentDesc)
        //课堂音频、视频标识，根据type区分
        when (item.iconType) {
            1 -> {
                //根据type设置图标
                helper.setImageRes(R.id.voiceOrVideoIcon, R.drawable.icon_cms_content_voice_normal)
                helper.setViewVisibility(R.id.voiceOrVideoIcon, View.VISIBLE)
            }

            2 -> {
                //根据type设置图标
                helper.setImageRes(R.id.voiceOrVideoIcon, R.drawable.icon_wb_video_play)
                helper.setViewVisibility(R.id.voiceOrVideoIcon, View.VISIBLE)
            }

            else -> {
                //隐藏图标
                helper.setViewVisibility(R.id.voiceOrVideoIcon, View.GONE)
            }
        }
        // The listener is replaced on each bind, so it always captures the current item.
        helper.getItemView().setOnClickListener {
            CommunityTracker.reportCommunityClassClick("课堂专题位", item.contentTitle)
            // Types 0 and 3 open the item's url. Type 1 opens the course, and type 2 opens the
            // course at a specific item. Any other type only sends the click report.
            when (item.contentType) {
                0 -> {
                    ProviderHub.openLiveUrl(context, item.url)
                }

                1 -> {
                    ProviderHub.openCourseDetail(context, item.courseId.toString())
                }

                2 -> {
                    ProviderHub.openCourseDetail(context, item.courseId.toString(), item.courseItemId.toString())
                }

                3 -> {
                    ProviderHub.openLiveUrl(context, item.url)
                }
            }
            // The literal comes first, so a null integralFlag just compares false.
            if ("1" == item.integralFlag) {
                HandlerUtil.post { addCoursePoint() }
            }
        }
    }

    private fun addCoursePoint() {
        // The result is received but not used.
        CourseApiLocator.getCourseApi().addPointCourse().subscribe(object : ValueObserver<BaseBean>() {
            override fun onResult(value: BaseBean) {

            }
        })
    }

    /**
     * Left empty because the list comes only from the arguments.
     */
    override fun onRefresh() {
    }

    override fun initViews(parent: View?) {
        super.initViews(parent)
        // Empty JSON returns before showEmpty3, so no empty state is shown in that case.
        if (contentJson.isEmpty()) {
            return
        }
        dataList = JsonParseUtil.parseList(contentJson, DataBean::class.java)
        // A list that parses to null or to no items shows the empty state.
        if (dataList.isNullOrEmpty()) {
            showEmpty3()
        } else {
            onDataLoaded(dataList)
        }
    }

    companion object

}
