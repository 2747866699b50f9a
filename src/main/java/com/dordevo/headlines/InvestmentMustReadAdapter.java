/*
 * A RecyclerView adapter for the investment must-read list with two row types. Type 1 date headers
 * show "today" or a localized month and day. Type 2 entries show time, headline, and an icon,
 * title and divider colour picked from relatedType. Clicking an entry redirects through
 * ProviderHub, then loads keys from every row into the RefreshSettings singleton and wires the
 * BroadcastWindow singleton's callbacks, which forward show and hide events to ActionListener and
 * redirect or select rows by contentId. Exposure tracking is hooked in when the adapter and its
 * rows attach.
 */
package com.dordevo.headlines;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import decoration.DividerDecoration;

import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordevo.headlines.bean.InvestmentreadDataBean;
import com.dordevo.platformcomm.broadcast.BroadcastWindow;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.quotes.AppConfig;
import common.json.JsonParser;
import exposure.ExposureTracker;
import refresh.config.RefreshSettings;
import router.ProviderHub;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class InvestmentMustReadAdapter extends BaseMultiItemQuickAdapter<InvestmentreadDataBean, BaseViewHolder> {

    /**
     * bindViews overwrites these view fields for every type-2 row it binds, so they always hold
     * the most recently bound row's views; setLineBackground relies on lineView from that state.
     */
    private ImageView iconView;
    private TextView timeView;
    private TextView titleView;
    private TextView contentView;
    private View lineView;
    private ActionListener actionListener;
    private BroadcastWindow broadcastWindow;
    /**
     * onBindViewHolder compares its position against the bound position.
     */
    private DividerDecoration positionListener;
    /**
     * Set through setSelectedId when BroadcastWindow reports an item change.
     */
    private String selectedId;
    /**
     * Indexed in step with iconIds by the same index computed in convert; iconIds has 16 entries,
     * so valid indexes are 0 to 15.
     */
    protected String[] investValues = ResourceUtils.getStringArray2(R.array.invest_values);
    private int[] iconIds = {
            R.drawable.wb_invest_icon_ggwp, R.drawable.wb_invest_icon_ggsp, R.drawable.wb_invest_icon_mgkp, R.drawable.wb_invest_icon_mgsp,
            R.drawable.wb_invest_icon_ggzzd, R.drawable.wb_invest_icon_hsrb, R.drawable.wb_invest_icon_mgqz, R.drawable.wb_invest_icon_ggzyz,
            R.drawable.wb_invest_icon_cjrl, R.drawable.wb_invest_icon_ipo, R.drawable.wb_invest_icon_etf, R.drawable.wb_invest_icon_rdbb,
            R.drawable.wb_invest_icon_zmdw, R.drawable.wb_invest_icon_lxfp, R.drawable.wb_invest_icon_scjd, R.drawable.wb_invest_icon_xxsd};
    private Activity activity;

    /**
     * Rows whose item type is 1 inflate the group header layout, and rows of type 2 inflate the
     * broadcast entry layout.
     */
    public InvestmentMustReadAdapter(List<InvestmentreadDataBean> data, Activity activity) {
        super(data);
        this.activity = activity;
        addItemType(1, R.layout.item_invertment_group);
        addItemType(2, R.layout.item_investment_broadcast_new);
    }

    private void bindHeader(BaseViewHolder helper) {

    }

    /**
     * Must run before the view fields or setLineBackground are used for a row.
     */
    private void bindViews(BaseViewHolder helper) {
        titleView = helper.getView(R.id.title);
        timeView = helper.getView(R.id.tv_7_time);
        contentView = helper.getView(R.id.tv_7_content);
        iconView = helper.getView(R.id.icon);
        lineView = helper.getView(R.id.lineView);
    }


    /**
     * The window is fetched before the empty check, so registerCallbacks can rely on it even when
     * there is no data. For a row whose redirectValue is {"contentId":"a"} and whose redirectType
     * is "x", "a" goes to pending, the whole JSON string goes to hidden and "x" goes to selected.
     * A row with a blank contentId still adds its redirectValue to hidden. The three lists replace
     * the settings' keys and auto refresh is switched on.
     */
    private void prepareBroadcast() {
        if (broadcastWindow == null) {
            broadcastWindow = BroadcastWindow.getInstance();
        }
        List<InvestmentreadDataBean> data = getData();
        if (data.size() == 0) return;
        List<String> pendingKeys = new ArrayList<>();
        List<String> selectedKeys = new ArrayList<>();
        List<String> hiddenKeys = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (TextFormatUtils.isNonBlank(data.get(i).redirectValue)) {
                String contentId = JsonParser.parseObject(data.get(i).redirectValue).getString("contentId");
                if (TextFormatUtils.isNonBlank(contentId)) {
                    pendingKeys.add(contentId);
                }
                hiddenKeys.add(data.get(i).redirectValue);

            }
            if (TextFormatUtils.isNonBlank(data.get(i).redirectType)) {
                selectedKeys.add(data.get(i).redirectType);
            }

        }
        RefreshSettings refreshSettings = RefreshSettings.getInstance();
        refreshSettings.setPendingKeys(pendingKeys);
        refreshSettings.setSelectedKeys(selectedKeys);
        refreshSettings.setHiddenKeys(hiddenKeys);
        refreshSettings.setAutoRefresh(true);
    }

    private void setLineBackground(int relatedType) {
        if (relatedType == 1 || relatedType == 6 || relatedType == 10 || relatedType == 15) {
            lineView.setBackgroundResource(R.drawable.bg_invest_line_1);
        } else if (relatedType == 3 || relatedType == 4 || relatedType == 8 || relatedType == 12) {
            lineView.setBackgroundResource(R.drawable.bg_invest_line_4);
        } else if (relatedType == 0 || relatedType == 2 || relatedType == 7 || relatedType == 14) {
            lineView.setBackgroundResource(R.drawable.bg_invest_line_2);
        } else if (relatedType == 5 || relatedType == 9 || relatedType == 11 || relatedType == 13) {
            lineView.setBackgroundResource(R.drawable.bg_invest_line_3);
        }
    }

    /**
     * Each call replaces the shared window's listener with one bound to this adapter.
     * broadcastWindow must already be set by prepareBroadcast.
     */
    private void registerCallbacks() {

        broadcastWindow.setListener(new BroadcastWindow.BroadcastWindowListener() {
            @Override
            public void onStart() {
                if (InvestmentMustReadAdapter.this.actionListener != null) {
                    InvestmentMustReadAdapter.this.actionListener.onWindowShown();
                }
            }

            @Override
            public void onStop() {
                if (InvestmentMustReadAdapter.this.actionListener != null) {
                    InvestmentMustReadAdapter.this.actionListener.onWindowHidden();
                }
            }

            // Every row whose parsed contentId equals the key triggers its own redirect, so
            // duplicate ids redirect more than once. Empty data or a blank key does nothing.
            @Override
            public void onContentClick(String dataKey) {
                List<InvestmentreadDataBean> data = getData();
                if (data.size() == 0 || TextFormatUtils.isBlank(dataKey))
                    return;
                for (int i = 0; i < data.size(); i++) {
                    if (TextFormatUtils.isNonBlank(data.get(i).redirectValue)) {
                        String contentId = JsonParser.parseObject(data.get(i).redirectValue).getString("contentId");

                        if (TextFormatUtils.isNonBlank(contentId) && TextFormatUtils.isEqualNonBlank(dataKey, contentId)) {
                            ProviderHub.dispatchRedirect(activity, data.get(i).redirectType, data.get(i).redirectValue);
                        }
                    }
                }
            }

            @Override
            public void onNewTagClick() {

            }

            // Records the key, rebinds all rows and stores the key as the last one in
            // RefreshSettings.
            @Override
            public void onItemChanged(String dataKey) {
                setSelectedId(dataKey);
                notifyDataSetChanged();
                RefreshSettings.getInstance().setLastKey(dataKey);
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, InvestmentreadDataBean item) {
        // Null items are skipped, which leaves a recycled view showing its previous content.
        if (item == null) return;
        switch (helper.getItemViewType()) {
            case 1:
                bindHeader(helper);
                // The comparison matches only if dateStr uses the same zero-padded MM-dd form as
                // today's date.
                String date = new DateTime().toString("MM-dd");
                if (date.equals(item.dateStr)) {
                    helper.setText(R.id.tv_invest_date, activity.getString(R.string.today));
                } else {
                    String dateStrs = item.dateStr;
                    // "03-15" shows as "03-15" in English, which also registers a click on
                    // live_tag_root. Other languages show 03, the month suffix, 15, then the day
                    // suffix. With fewer than two parts the date text is not set.
                    String[] dateStr = dateStrs.split("-");
                    if (dateStr.length>1){
                        if (LanguageUtils.isEnglishSelected()) {
                            helper.setText(R.id.tv_invest_date, dateStr[0] + "-" + dateStr[1]).addOnClickListener(R.id.live_tag_root);
                        } else {
                            helper.setText(R.id.tv_invest_date, dateStr[0] + activity.getString(R.string.calendar_month) + dateStr[1] + activity.getString(R.string.calendar_day));
                        }
                    }
                }
                break;
            case 2:
                bindViews(helper);
                if (TextFormatUtils.isNonBlank(item.redirectValue)) {
                    JsonParser.parseObject(item.redirectValue).getString("contentId");
                }
                timeView.setTypeface(AppConfig.typefaceBold);
                timeView.setText(item.timeStr);
                // relatedType 分段映射到图标、标题和分隔线的下标
                if (item.relatedType >= 19) {
                    // relatedType 19 to 22 maps to indexes 12 to 15, and values above 22 would
                    // fall outside iconIds.
                    iconView.setImageDrawable(ResourceUtils.getDrawable(activity, iconIds[item.relatedType - 7]));
                    titleView.setText(investValues[item.relatedType - 7]);
                    setLineBackground(item.relatedType - 7);
                } else if (item.relatedType >= 10) {
                    // relatedType 10 to 18 maps to indexes 4 to 12, so 18 and 19 share index 12.
                    iconView.setImageDrawable(ResourceUtils.getDrawable(activity, iconIds[item.relatedType - 6]));
                    titleView.setText(investValues[item.relatedType - 6]);
                    setLineBackground(item.relatedType - 6);
                } else if (item.relatedType >= 5) {
                    // relatedType 5 to 9 maps to indexes 0 to 4, so 9 and 10 share index 4. Below
                    // 5, the icon, title and divider keep whatever the view held before.
                    iconView.setImageDrawable(ResourceUtils.getDrawable(activity, iconIds[item.relatedType - 5]));
                    titleView.setText(investValues[item.relatedType - 5]);
                    setLineBackground(item.relatedType - 5);
                }
                contentView.setEllipsize(TextUtils.TruncateAt.END);
                // A blank title leaves the previous text on a recycled view.
                if (TextFormatUtils.isNonBlank(item.title)) {
                    contentView.setText(item.title);
                }
                // The handler uses the item bound at this time. Redirect comes first;
                // prepareBroadcast must come before registerCallbacks because it supplies the
                // window that registerCallbacks uses.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        // Analytics enter and end calls bracket the click work, and the view is
                        // passed to the auto-track helper before the end call.
                        MethodInfo.onClickEventEnter(v, InvestmentMustReadAdapter.class);
                        ProviderHub.dispatchRedirect(activity, item.redirectType, item.redirectValue);
                        prepareBroadcast();
                        registerCallbacks();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                    }
                });
                break;
        }


    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        ExposureTracker.onAttachedToRecyclerView(recyclerView, this, 1);
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    public void setPositionListener(DividerDecoration positionListener) {
        this.positionListener = positionListener;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (positionListener != null && holder.getItemViewType() == 1
                && position == positionListener.getPosition()) {
            holder.itemView.getTag();
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ExposureTracker.onViewAttachedToWindow(holder, this, 1);
    }

    /**
     * Receives the BroadcastWindow start and stop events: onStart forwards as onWindowShown and
     * onStop as onWindowHidden, only when a listener is set.
     */
    public interface ActionListener {

        void onWindowShown();

        void onWindowHidden();
    }
}
