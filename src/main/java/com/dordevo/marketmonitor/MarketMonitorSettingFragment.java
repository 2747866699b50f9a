/*
 * Shows the market-monitor switch settings as one flat list of group titles and switch rows.
 * onRefresh loads groups through SwitchListCallback, setSwitchData flattens them into the adapter,
 * and checkbox clicks write each row's status in place. collectSwitchStatus then reads those
 * edited items so that MarketMonitorSettingUI can save them.
 */
package com.dordevo.marketmonitor;

import android.view.View;
import android.widget.CheckBox;

import adapter.ItemViewHolder;
import app.api.monitor.MarketMonitorApis;
import base.presenter.Presenter;

import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.marketmonitor.bean.IntelligentSwitch;
import com.dordevo.marketmonitor.bean.Switch;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.ui.base.RecyclerFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketMonitorSettingFragment<P extends Presenter> extends RecyclerFragment<Switch,P> {
    /**
     * Reused list: it is cleared and refilled on each successful load, then handed to the adapter.
     */
    private List<Switch> switches = new ArrayList<>();

    @Override
    public void onRefresh() {
        MarketMonitorApis.getStareChangeApi().getSwitches()
                .subscribe(new SwitchListCallback(this));
    }

    /**
     * A null or empty result keeps the current rows. Each group becomes a title row that has only
     * a name, followed by its switches; two groups of 3 and 2 switches give 7 rows.
     */
    private void setSwitchData(List<IntelligentSwitch> model) {
        if (model == null || model.isEmpty()) {
            return;
        }

        switches.clear();

        for (int i = 0; i < model.size(); i++) {
            IntelligentSwitch intelligentSwitch = model.get(i);

            Switch item = new Switch();
            item.name = intelligentSwitch.name;
            switches.add(item);
            switches.addAll(intelligentSwitch.list);
        }

        adapter.setData(switches);
    }

    /**
     * Package-level entry that lets SwitchListCallback reach the private setSwitchData.
     */
    static void applySwitchData(MarketMonitorSettingFragment fragment, List list) {
        fragment.setSwitchData(list);
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_market_monitor_setting;
    }

    @Override
    protected void convertItem(ItemViewHolder holder, Switch item) {
        // A blank code marks a group title row, as built in setSwitchData; every other row is a
        // switch.
        if (TextFormatUtils.isBlank(item.code)) {
            holder.setViewVisibility(R.id.group_title, View.VISIBLE);
            holder.setViewVisibility(R.id.ll_switch, View.GONE);
            holder.setText(R.id.group_title, item.name);
        } else {
            holder.setViewVisibility(R.id.group_title, View.GONE);
            holder.setViewVisibility(R.id.ll_switch, View.VISIBLE);
            holder.setText(R.id.switch_name, item.name);

            final CheckBox checkBox = (CheckBox) holder.getItemView().findViewById(R.id.cb_switch);
            // Status 1 means on; any other value shows the switch as off.
            checkBox.setChecked(item.status == 1);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, MarketMonitorSettingFragment.class);
                    // Clicking only edits the item in memory; nothing is sent until
                    // collectSwitchStatus is read and saved.
                    if (checkBox.isChecked()) {
                        item.status = 1;
                    } else {
                        item.status = 0;
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }
            });
        }
    }

    /**
     * Returns null when there are no rows. Otherwise it maps each switch code to its status and
     * skips title rows; with a duplicate code, the later row's status wins.
     */
    public Map<String, Integer> collectSwitchStatus() {
        if (adapter.getData() == null || adapter.getData().isEmpty()) {
            return null;
        }

        Map<String, Integer> result = new HashMap<>();
        for (Switch item : adapter.getData()) {
            if (TextFormatUtils.isNonBlank(item.code)) {
                result.put(item.code, item.status);
            }
        }

        return result;
    }
}
