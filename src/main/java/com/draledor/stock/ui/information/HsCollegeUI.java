/*
 * Shows a course list with a row of category tags above a pull-to-refresh, load-more list.
 * typeCode holds the chosen category. loadCourses restarts at offset 0 and its callback replaces
 * the list, while appendCourses uses the current list size as the offset and its callback appends.
 * Both callbacks tell the load-more footer whether a full page of pageSize items came back, and
 * that decides whether more can be loaded. Categories are fetched once in onCreate into
 * courseTypes, and tapping a course opens its detail by id.
 */
package com.draledor.stock.ui.information;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import adapter.CourseListAdapter;
import adapter.CourseTypeAdapter;

import api.ApiServices;

import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.community.R;
import com.draledor.activity.BaseActivity;
import com.draledor.controls.tagflow.TagFlowLayout;
import com.draledor.stock.bean.information.CourseListBean;
import com.draledor.stock.bean.information.CourseTypeListBean;
import com.draledor.stock.ui.base.loadmore.LoadMoreContainer;
import com.draledor.stock.ui.base.loadmore.LoadMoreHandler;
import com.draledor.stock.ui.base.loadmore.LoadMoreListViewContainer;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import router.ProviderHub;

/**
 * 学院课程列表页
 */
public class HsCollegeUI extends BaseActivity {

    private PtrClassicFrameLayout refreshLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    private ListView listView;

    private TagFlowLayout tagFlowLayout;
    private CourseTypeAdapter tagAdapter;
    /**
     * Refilled in place by CourseTypeCallback, after which tagAdapter is notified; tag positions
     * index into this list.
     */
    private List<CourseTypeListBean.DataBean> courseTypes = new ArrayList<>();//分类
    private List<CourseListBean.DataBean> courseList;//视频列表
    private CourseListAdapter courseAdapter;
    private TextView allTagView;//全部（tag）
    private View noDataView;
    private ImageView noDataIcon;
    private TextView noDataTip;

    /**
     * Null while the All tag is selected; it is passed unchanged to getCourseList for both refresh
     * and load more.
     */
    private String typeCode;
    /**
     * 0 for a refresh, otherwise the number of items already shown, so after two full pages it is
     * 30.
     */
    private int pageOffset;
    /**
     * A response with fewer items than this is taken as the last page.
     */
    private int pageSize = 15;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, HsCollegeUI.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hs_college);

        allTagView = findViewById(R.id.tag_all);
        // All starts selected to match the initial null typeCode.
        allTagView.setSelected(true);
        allTagView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, HsCollegeUI.class);
                allTagView.setSelected(true);
                // Clearing the tag selection leaves only All highlighted before reloading from
                // offset 0 with no category.
                tagFlowLayout.cancelAll();
                typeCode = null;
                loadCourses();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        tagFlowLayout = findViewById(R.id.tags);
        tagAdapter = new CourseTypeAdapter(this, courseTypes);
        tagFlowLayout.setAdapter(tagAdapter);
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, TagFlowLayout parent) {
                allTagView.setSelected(false);
                // Deselects All and takes the code of the tapped category, whose position indexes
                // courseTypes.
                typeCode = courseTypes.get(position).typeCode;
                loadCourses();
                return true;
            }
        });

        refreshLayout = findViewById(R.id.pull_to_refresh_layout);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull only starts a refresh while the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadCourses();
                // The header closes as soon as the request is sent, not when its response arrives.
                refreshLayout.refreshComplete();
            }
        });

        loadMoreContainer = findViewById(R.id.load_more);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                appendCourses();
            }
        });

        listView = findViewById(R.id.listView);
        // The list is created once here; the callbacks change this same instance, which
        // courseAdapter reads.
        if (null == courseList) {
            courseList = new ArrayList<>();
        }
        courseAdapter = new CourseListAdapter(getActivity(), courseList);
        listView.setAdapter(courseAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MethodInfo.onItemClickEnter(parent, position, HsCollegeUI.class);
                // position indexes courseList, so the tapped row's course id is opened.
                ProviderHub.openCourseDetail(mThis, courseList.get(position).id);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                MethodInfo.onItemClickEnd();
            }
        });

        noDataView = findViewById(R.id.no_data_root);
        noDataIcon = findViewById(R.id.no_data_icon);
        noDataTip = findViewById(R.id.no_data_tip);
        // Stays hidden until the first refresh result calls showEmptyState.
        noDataView.setVisibility(View.GONE);

        // The first course page is loaded through the refresh handler, which calls loadCourses.
        refreshLayout.autoRefresh();

        loadCourseTypes();
    }

    /**
     * 加载分类列表
     */
    private void loadCourseTypes() {
        ApiServices.getNewsApi().getCourseTypeList().subscribe(new CourseTypeCallback(this));
    }

    /**
     * 加载更多课程
     */
    private void appendCourses() {
        // The offset equals the items already loaded, so after one full page of 15 the next
        // request starts at 15.
        pageOffset = courseList.size();
        ApiServices.getNewsApi().getCourseList(typeCode, pageOffset, pageSize).subscribe(new CourseListCallback(this));
    }

    /**
     * 加载课程内容
     */
    private void loadCourses() {
        pageOffset = 0;
        ApiServices.getNewsApi().getCourseList(typeCode, pageOffset, pageSize).subscribe(new CourseRefreshCallback(this));
    }

    /**
     * 显示空页面
     *
     * @param result 是否请求成功，true 显示无内容提示，false 显示网络错误提示
     */
    private void showEmptyState(boolean result) {
        // Visibility depends only on whether any items are loaded; a failed refresh that keeps
        // earlier items still shows the list. The result flag only picks the tip text and icon.
        if (courseList.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
        if (result) {
            noDataTip.setText(R.string.txt_no_video);
            noDataIcon.setImageResource(R.drawable.icon_hs_college_empty);
        } else {
            noDataTip.setText(R.string.txt_no_network);
            noDataIcon.setImageResource(R.drawable.view_net_err);
        }
    }

    /**
     * 加载分类列表回调
     */
    static class CourseTypeCallback extends BaseBeanObserver<CourseTypeListBean> {

        /**
         * Kept because the class is static and needs it to reach the activity's fields and views.
         */
        final HsCollegeUI owner;

        CourseTypeCallback(HsCollegeUI ui) {
            // BaseBeanObserver 是 BaseActivity 的内部类，需要外部实例
            ui.super();
            owner = ui;
        }

        @Override
        public void onResult(@NonNull CourseTypeListBean bean) {
            owner.courseTypes.clear();
            // Clearing first means a repeated load replaces the tags instead of duplicating them.
            owner.courseTypes.addAll(bean.data);
            owner.tagAdapter.notifyDataChanged();
        }

    }

    /**
     * 加载更多回调
     */
    static class CourseListCallback extends BaseBeanObserver<CourseListBean> {

        final HsCollegeUI owner;

        CourseListCallback(HsCollegeUI ui) {
            ui.super();
            owner = ui;
        }

        @Override
        public void onResult(@NonNull CourseListBean bean) {
            owner.courseList.addAll(bean.data);
            owner.courseAdapter.notifyDataSetChanged();
            // The second argument is true only for a full page: 15 items returned allows another
            // load, 9 ends paging.
            if (bean.data.size() < owner.pageSize) {
                owner.loadMoreContainer.loadMoreFinish(false, false);
            } else {
                owner.loadMoreContainer.loadMoreFinish(false, true);
            }
        }

        @Override
        public void onFailed(String code, String errMsg) {
            super.onFailed(code, errMsg);
            // The loaded items stay as they are; only the footer shows the error message, with 0
            // as the code.
            owner.loadMoreContainer.loadMoreError(0, errMsg);
        }

    }

    /**
     * 刷新课程列表回调
     */
    static class CourseRefreshCallback extends BaseBeanObserver<CourseListBean> {

        final HsCollegeUI owner;

        CourseRefreshCallback(HsCollegeUI ui) {
            ui.super();
            owner = ui;
        }

        @Override
        public void onResult(@NonNull CourseListBean bean) {
            // Clearing first drops the earlier category's or page's items before the new first
            // page is shown.
            owner.courseList.clear();
            owner.courseList.addAll(bean.data);
            owner.courseAdapter.notifyDataSetChanged();
            if (bean.data.size() < owner.pageSize) {
                owner.loadMoreContainer.loadMoreFinish(false, false);
            } else {
                owner.loadMoreContainer.loadMoreFinish(false, true);
            }
            // An empty first page shows the no-content tip and icon in place of the list.
            owner.showEmptyState(true);
        }

        @Override
        public void onFailed(String code, String errMsg) {
            super.onFailed(code, errMsg);
            // Earlier items are kept; the network-error tip only shows when the list is empty, and
            // the footer is left in its has-more state.
            owner.showEmptyState(false);
            owner.loadMoreContainer.loadMoreFinish(false, true);
        }

    }
}
