/*
 * Lists either the user's watch-list groups or a set of indexes so the user can pick a new monitor
 * target. The launching intent carries a MonitorTarget, plus an index list when the target id is
 * 3. onCreate reads these, builds the group exclusion list from the target's market, and initView
 * picks the group adapter for id 1 and the index adapter for every other id. onResume refills the
 * chosen list each time the screen comes back. Tapping a row that differs from the current
 * selection changes the target object in place and posts it on the default EventBus; either way
 * the screen then closes.
 */
package com.dordevo.marketmonitor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.marketmonitor.bean.MonitorIndexBean;
import com.dordevo.marketmonitor.event.MonitorTarget;
import com.dordevo.stock.bean.UserGroupBean;
import com.dordevo.stock.core.WatchList;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.recyclerView.SpaceItemDecoration;
import com.draledor.stock.db.StockBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import app.groups.GroupsBinding;

/**
 * 选择其他自选分组或指数
 */
public class OtherGroupsAndIndexUI extends BaseActivity {
    private GroupsBinding binding;
    private HeaderFooterAdapter<UserGroupBean> groupAdapter;
    private HeaderFooterAdapter<StockBean> indexAdapter;
    /**
     * Only filled from the intent when the target id is 3.
     */
    private ArrayList<MonitorIndexBean> indexList;
    /**
     * The same instance is edited and posted as the event when the user picks a different row.
     */
    private MonitorTarget target;
    /**
     * Group IDs hidden from the list, filled in onCreate from the target's market.
     */
    private ArrayList<String> excludedGroupIds = new ArrayList();

    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        binding.recycler.setLayoutManager(manager);
        binding.recycler.setNestedScrollingEnabled(false);
        binding.recycler.addItemDecoration(new SpaceItemDecoration(UiUtil.dipToPxInt(15)));
        groupAdapter = new HeaderFooterAdapter<UserGroupBean>(getActivity(), R.layout.item_optional_manager) {
            @Override
            protected void convert(ItemViewHolder holder, UserGroupBean item) {
                // The label is the group name with the value WatchList.getGroupIndex returns for
                // the group ID in parentheses.
                String name = String.format(Locale.CHINA, "%s(%d)", item.getGroupName(), WatchList.getGroupIndex(item.getGroupID()));
                holder.setText(R.ViewIds.group_name_number, name);
                // Both branches set a color, because recycled holders would otherwise keep the
                // color of an earlier row.
                if (item.getId().equals(target.getTypeCode())) {
                    holder.setTextColor2(R.ViewIds.group_name_number, ResourceUtils.getColor(R.color.hs_accent));
                } else {
                    holder.setTextColor2(R.ViewIds.group_name_number, ResourceUtils.getColor(R.color.hs_text_primary));
                }
                holder.setViewVisibility(R.ViewIds.show_type, View.GONE);
                holder.setViewVisibility(R.ViewIds.image_right_arrow, View.GONE);
                holder.getItemView().setOnClickListener(v -> onItemClicked(item, v));
            }

            @SensorsDataInstrumented
            private void onItemClicked(UserGroupBean item, View v) {
                MethodInfo.onClickEventEnter(v, getClass());
                // Picking the row that is already selected posts no event and only closes the
                // screen.
                if (!target.getTypeCode().equals(item.getId())) {
                    target.setTypeCode(item.getId());
                    target.setName(item.getGroupName());
                    EventBus.getDefault().post(target);
                }
                OtherGroupsAndIndexUI.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        };
        indexAdapter = new HeaderFooterAdapter<StockBean>(getActivity(), R.layout.item_optional_manager) {
            @Override
            protected void convert(ItemViewHolder holder, StockBean item) {
                holder.setText(R.ViewIds.group_name_number, item.getStockName());
                if (item.getWindCode().equals(target.getTypeCode())) {
                    holder.setTextColor2(R.ViewIds.group_name_number, ResourceUtils.getColor(R.color.hs_accent));
                } else {
                    holder.setTextColor2(R.ViewIds.group_name_number, ResourceUtils.getColor(R.color.hs_text_primary));
                }
                holder.setViewVisibility(R.ViewIds.show_type, View.GONE);
                holder.setViewVisibility(R.ViewIds.image_right_arrow, View.GONE);
                holder.getItemView().setOnClickListener(v -> onItemClicked(item, v));
            }

            @SensorsDataInstrumented
            private void onItemClicked(StockBean item, View v) {
                MethodInfo.onClickEventEnter(v, getClass());
                // An index row copies its wind code and its three names into the target. A group
                // row sets only the code and one name.
                if (!target.getTypeCode().equals(item.getWindCode())) {
                    target.setTypeCode(item.getWindCode());
                    target.setName(item.getStockCnName());
                    target.setNameEn(item.getStockEnName());
                    target.setNameTd(item.getStockFtName());
                    EventBus.getDefault().post(target);
                }
                OtherGroupsAndIndexUI.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        };
        // Id 1 shows groups; any other id, including 3, shows indexes.
        switch (target.getId()) {
            case 1:
                binding.recycler.setAdapter(groupAdapter);
                binding.header.setTitle(R.string.txt_other_groups);
                break;
            default:
                binding.recycler.setAdapter(indexAdapter);
                binding.header.setTitle(R.string.txt_other_index);
                break;
        }
    }

    private void refreshGroups(boolean scrollEnd) {
        List<UserGroupBean> groupList = WatchList.getAllGroups();
        // Works on a copy, so removing rows does not touch the list WatchList returned.
        ArrayList<UserGroupBean> newList = new ArrayList<>(groupList);
        // Walks backward so that remove(i) shifts only entries already checked.
        for (int i = newList.size() - 1; i >= 0; i--) {
            UserGroupBean item = newList.get(i);
            if (excludedGroupIds.contains(item.getGroupID())) {
                newList.remove(i);
            }
        }
        groupAdapter.setData(newList);
        if (scrollEnd) {
            // Callers here pass false, so the list does not scroll on resume.
            binding.recycler.smoothScrollToPosition(groupAdapter.getItemCount() - 1);
        }
    }

    private void refreshIndexes() {
        List<StockBean> indexes = new ArrayList<>();
        // Converts each MonitorIndexBean into a StockBean so that the index adapter can use the
        // wind code as the selection key and read the names on click.
        for (MonitorIndexBean item : indexList) {
            StockBean bean = new StockBean();
            bean.setWindCode(item.getSecurityCode());
            bean.setDataType(item.getDataType());
            bean.setStockCnName(item.getName());
            bean.setStockEnName(item.getNameEn());
            bean.setStockFtName(item.getNameTd());
            indexes.add(bean);
        }
        indexAdapter.setData(indexes);
        // Always scrolls toward the last row after each refresh.
        binding.recycler.smoothScrollToPosition(indexAdapter.getItemCount() - 1);
    }

    /**
     * onCreate reads the index list only for target id 3, so those targets must use the
     * three-argument overload.
     */
    public static void start(Context context, MonitorTarget target) {
        Intent intent = new Intent(context, OtherGroupsAndIndexUI.class);
        intent.putExtra("target", target);
        context.startActivity(intent);
    }

    public static void start(Context context, MonitorTarget target, ArrayList<MonitorIndexBean> indexList) {
        Intent intent = new Intent(context, OtherGroupsAndIndexUI.class);
        intent.putExtra("target", target);
        intent.putParcelableArrayListExtra("index", indexList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // Read back with getSerializableExtra, so the target travels as a Serializable object.
            target =  (MonitorTarget) intent.getSerializableExtra("target");
            if (target.getId() == 3) {
                indexList = intent.getParcelableArrayListExtra("index");
            }
        }
        // 按市场排除不展示的分组
        switch (target.getMarketType()) {
            case "HK":
                excludedGroupIds.add("2");
                excludedGroupIds.add("3");
                break;
            case "US":
                excludedGroupIds.add("1");
                excludedGroupIds.add("3");
                break;
            case "CN":
                excludedGroupIds.add("1");
                excludedGroupIds.add("2");
                break;
        }
        // The binding must exist before initView, which sets up binding.recycler and
        // binding.header.
        binding = GroupsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null target falls back to the index list.
        if (target != null) {
            if (target.getId() == 1) {
                refreshGroups(false);
            } else {
                refreshIndexes();
            }
        } else {
            refreshIndexes();
        }
    }
}
