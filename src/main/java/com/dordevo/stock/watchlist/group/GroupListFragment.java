/*
 * Shows every watchlist group with its count, and labels the groups currently chosen for Hong Kong
 * or US display. It also gives entry points to create, manage and open groups. Each visibility
 * change first reads the chosen group ids from UserSettings, falling back to defaults when they
 * are invalid, then rebuilds the adapter and the groupNames cache from WatchList. Tapping a row
 * opens that group's stock manager. The add button starts a create-group flow whose finish
 * listener reloads the list and scrolls to its end.
 */
package com.dordevo.stock.watchlist.group;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.stock.bean.UserGroupBean;
import com.dordevo.stock.core.WatchList;
import com.dordevo.stock.watchlist.R;
import com.dordevo.stock.watchlist.smartshow.SmartShowFragment;
import com.draledor.activity.CommonActivity;
import com.draledor.controls.recyclerView.SpaceItemDecoration;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.fragment.LazyFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import user.settings.UserSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import request.SuspendRequest;

/**
 * 自选股分组设置列表界面
 */
@Instrumented
public class GroupListFragment extends LazyFragment {
    private RecyclerView recyclerView;
    private HeaderFooterAdapter<UserGroupBean> adapter;
    /**
     * Names of the loaded groups in list order, rebuilt on each reload and handed to the
     * create-group dialog.
     */
    private final List<String> groupNames = new ArrayList<>();

    /**
     * Runs the create-group flow; its finish listener is set in onViewCreated, and onDestroy
     * cancels it.
     */
    private SuspendRequest groupObserver = new SuspendRequest();

    private HsTitleBar titleBar;


    /**
     * Reads every group from WatchList, rebuilds groupNames and the adapter data, and when asked
     * scrolls smoothly to the last row at index size - 1.
     */
    private void reloadGroups(boolean scrollToEnd) {
        groupNames.clear();

        List<UserGroupBean> allGroups = WatchList.getAllGroups();
        for (UserGroupBean group : allGroups) {
            groupNames.add(group.getGroupName());
        }
        adapter.setData(allGroups);
        if (scrollToEnd) {
            recyclerView.smoothScrollToPosition(allGroups.size() - 1);
        }
    }

    /**
     * Ids of the groups currently chosen for Hong Kong and US display; convert compares each row's
     * group id against them.
     */
    private String hkGroupId;
    private String usGroupId;

    /**
     * A stored id that is empty, or for which getStockCount returns -1, is replaced by the default
     * "1" for Hong Kong or "2" for US. The default is then saved back to UserSettings.
     */
    private void loadGroupSettings() {
        UserSettings userSettings = UserSettings.getInstance();
        hkGroupId = userSettings.getCurrentCheckedHk();
        if (TextUtils.isEmpty(hkGroupId) || WatchList.getStockCount(hkGroupId) == -1) {
            hkGroupId = "1";
            userSettings.setCurrentCheckedHk(hkGroupId);
        }

        usGroupId = userSettings.getCurrentCheckedUs();
        if (TextUtils.isEmpty(usGroupId) || WatchList.getStockCount(usGroupId) == -1) {
            usGroupId = "2";
            userSettings.setCurrentCheckedUs(usGroupId);
        }
    }

    @SensorsDataInstrumented
    private void onSmartShowClick(View v) {
        MethodInfo.onClickEventEnter(v, GroupListFragment.class);
        SmartShowFragment.start(activity);
        //智能看盘
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onManageClick(View v) {
        MethodInfo.onClickEventEnter(v, GroupListFragment.class);
        new GroupManagerFragment().show(activity.getSupportFragmentManager().beginTransaction(), "GroupManagerFragment");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    private void onRefresh() {
        reloadGroups(true);
    }

    @SensorsDataInstrumented
    private void onShareClick(View v) {
        MethodInfo.onClickEventEnter(v, GroupListFragment.class);
        // Opens the create-group dialog with the current group names; when it finishes, onRefresh
        // reloads the list and scrolls to the end.
        groupObserver.showCreateGroup(getActivity(), groupNames, null, false);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }
    private HeaderFooterAdapter<UserGroupBean> getRecyclerAdapter() {
        return new HeaderFooterAdapter<UserGroupBean>(getActivity(), R.layout.item_optional_manager) {
            @SensorsDataInstrumented
            private void openGroup(UserGroupBean bean, View v) {
                MethodInfo.onClickEventEnter(v, getClass());
                StockManagerFragment.start(GroupListFragment.this.activity, bean.getGroupID(), null);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }

            @Override
            protected void convert(final ItemViewHolder holder, final UserGroupBean bean) {
                // The number in parentheses comes from WatchList.getGroupIndex, so a group named
                // Tech with a value of 5 shows as "Tech(5)".
                int stockCount = WatchList.getGroupIndex(bean.getGroupID());
                String groupName = String.format(Locale.CHINA, "%s(%d)", bean.getGroupName(), stockCount);
                holder.setText3(R.id.group_name_number, groupName);
                // A group chosen for both markets shows the Hong Kong text, then the US text, then
                // trade_time_show. A group chosen for neither has its label set to null.
                StringBuilder sb = new StringBuilder();
                if (bean.getGroupID().equals(hkGroupId)) {
                    sb.append(getString(R.string.home_stock_type_hk));
                }
                if (bean.getGroupID().equals(usGroupId)) {
                    sb.append(getString(R.string.home_stock_type_us));
                }
                if (!TextUtils.isEmpty(sb.toString())) {
                    sb.append(getString(R.string.trade_time_show));
                    holder.setText3(R.id.show_type, sb.toString());
                } else {
                    holder.setText3(R.id.show_type, null);
                }

                // Every group except id "4" shows an arrow and opens StockManagerFragment. For "4"
                // the listener is set to null so that a recycled row does not keep the click
                // handler of the previous group.
                if (!"4".equals(bean.getGroupID())) {
                    holder.setViewVisibility(R.id.image_right_arrow, View.VISIBLE);
                    holder.getItemView().setOnClickListener(v -> openGroup(bean, v));
                } else {
                    holder.setViewVisibility(R.id.image_right_arrow, View.INVISIBLE);
                    holder.getItemView().setOnClickListener(null);
                }
            }
        };
    }

    /**
     * Launches the screen in CommonActivity without the shared title bar, since the layout has its
     * own hs_title_bar.
     */
    public static void start(Context context) {
        new CommonActivity.ActivityBuilder()
                .setTitleBar(false)
                .setTargetClass(GroupListFragment.class)
                .start3(context);
    }

    /**
     * Runs on every visibility change. Settings load first because convert reads hkGroupId and
     * usGroupId while binding; the groups then reload without scrolling.
     */
    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        loadGroupSettings();
        reloadGroups(false);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_option_group_manager;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        groupObserver.cancel();
    }

    private LinearLayout addGroupButton;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.optional_manager_recycler);

        titleBar = view.findViewById(R.id.hs_title_bar);
        addGroupButton = view.findViewById(R.id.add_new_group);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new SpaceItemDecoration());
        adapter = getRecyclerAdapter();
        recyclerView.setAdapter(adapter);

        // The settings icon opens smart show and the edit icon opens group management.
        titleBar.addIconForRight(R.drawable.usercenter_icon_setting, this::onSmartShowClick);
        titleBar.addIconForRight(R.drawable.edit, this::onManageClick);

        // After the create-group flow finishes, the list reloads and scrolls to its last row.
        groupObserver.setOnFinishListener(this::onRefresh);
        addGroupButton.setOnClickListener(this::onShareClick);
    }
}
