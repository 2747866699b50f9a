/*
 * Shows the user's currency exchange records in a list, filtered by exchange direction and by
 * status. Tapping either filter bar opens a popup list; choosing an option sets
 * currencyFrom/currencyTo or statusFilter and calls loadData, which queries TradeApi2 with those
 * fields and swaps in the returned records for RecordAdapter to render. Data is also reloaded on
 * every onResume, on pull-to-refresh and after a withdrawal succeeds. Pending records show a
 * withdraw action that asks for confirmation in a dialog before sending the cancel request.
 */
package com.dordevo.app_core.trade;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.app_core.R;
import com.dordevo.trade.common.baseactivity.TransBaseActivity;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.dialog.DialogWidget;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import app.network.BeanCallback;
import app.refresh.RefreshListener;

/**
 * 兑换记录
 */
public class ExchangeRecordHistory extends TransBaseActivity implements RefreshListener {
    private LinearLayout typeLayout, statusLayout, noDataLayout;
    private ListView listView;
    private PtrClassicFrameLayout refreshLayout;
    private TextView statusText, typeText;
    private RecordAdapter adapter;
    private ImageView typeArrow, statusArrow;
    /**
     * Options for the direction popup; their positions matter, since the item click maps position
     * 1 to HKD→USD, 2 to USD→HKD and anything else (position 0, "all") to empty currencies.
     */
    private List<String> directionType = new ArrayList<>();
    /**
     * Options for the status popup; position 0 means no status filter and position n becomes
     * status code n-1, the same 0–4 codes that RecordAdapter renders.
     */
    private List<String> statusType = new ArrayList<>();
    private RecyclerView pwindowRecyclerView;
    private HeaderFooterAdapter<String> pwAdapter;
    private LinearLayoutManager pwLayoutManage;
    /**
     * Replaced as a whole by each query response; RecordAdapter reads this field directly, so the
     * reassignment is what the list shows after notifyDataSetChanged.
     */
    private List<ExchangeRecordListBean.ExchangeRecordBean> exchangeRecordBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_records);
        //筛选栏数据
        directionType.add("全部兑换方向");
        directionType.add("港币兑换美元");
        directionType.add("美元兑换港币");

        statusType.add("全部状态");
        statusType.add("待处理");
        statusType.add("处理中");
        statusType.add("已兑换");
        statusType.add("已撤回");
        statusType.add("已驳回");

        listView = findViewById(R.AppIdResources.ptr_listView);
        typeLayout = (LinearLayout) findViewById(R.AppIdResources.exchange_type_change);
        statusLayout = (LinearLayout) findViewById(R.AppIdResources.exchange_status_change);
        statusText = (TextView) findViewById(R.AppIdResources.statusType_text);
        typeText = (TextView) findViewById(R.AppIdResources.exchangeType_text);
        noDataLayout = (LinearLayout)findViewById(R.AppIdResources.layout_nodata);
        adapter = new RecordAdapter();
        listView.setAdapter(adapter);
        refreshLayout = findViewById(R.AppIdResources.ptr_listFrame);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        typeArrow = (ImageView) findViewById(R.AppIdResources.narrow_down1);
        statusArrow = (ImageView) findViewById(R.AppIdResources.narrow_down2);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the ListView instead of the passed content view, so a pull only starts a
                // refresh when the list itself is scrolled to the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // onRefresh only starts an asynchronous query, so refreshComplete runs straight
                // away and the header collapses before the new records arrive.
                onRefresh();
                refreshLayout.refreshComplete();
            }
        });
        setupClickListeners();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    /**
     * Filter values passed to the query; they stay null until the user picks an option, so the
     * first loads from onResume send nulls, while choosing an "all" option sets them to empty
     * strings.
     */
    private String currencyFrom, currencyTo, statusFilter;

    /**
     * 设置点击事件
     */
    private void setupClickListeners() {
        typeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ExchangeRecordHistory.class);
                // Passing the layout tells typeSelect which filter fields an item click updates
                // and which arrow the dismiss listener resets; the arrow flips up while the popup
                // is open.
                typeSelect(typeLayout, typeText, directionType);
                typeArrow.setImageResource(R.drawable.up);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        statusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ExchangeRecordHistory.class);
                typeSelect(statusLayout, statusText, statusType);
                statusArrow.setImageResource(R.drawable.up);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    /**
     * 加载PopupWindow:选择筛选条件
     */
    private void typeSelect(final LinearLayout layout, final TextView hint, final List<String> data) {
        // Builds a fresh popup and adapter on every tap; the focusable flag given to the
        // constructor below lets a touch outside the popup close it.
        View view = XMLParseInstrumentation.inflate(getActivity(), R.layout.popwindow_exchange_change, null);

        // 宽 高
        final PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        // Dims the whole activity window to 0.7 while the popup is open; PopupDismissListener sets
        // it back to 1.0 however the popup is closed.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        backgroundAlpha(0.7f);
        popupWindow.setOnDismissListener(new PopupDismissListener(layout));
        // The popup list is later given this measured width, so it lines up with the filter bar
        // cell it drops down from.
        int tv = layout.getMeasuredWidth();
        pwindowRecyclerView = view.findViewById(R.AppIdResources.recyclerview);
        pwAdapter = new HeaderFooterAdapter<String>(this, data, R.layout.item_exchange_list) {
            @Override
            protected void convert(ItemViewHolder holder, String item) {
                //赋值
                TextView text = (TextView) holder.findView(R.AppIdResources.item_text);
                text.setText(item);
                //主题化
                if (data.get(holder.getPosition()).equals(hint.getText().toString())) {
                    text.setTextColor(ExchangeRecordHistory.this.getResources().getColor(R.color.hszq_text_theme));
                } else {
                    text.setTextColor(ExchangeRecordHistory.this.getResources().getColor(R.color.hszq_text_normal_dark));
                }
                //监听器：点击每个item都会关闭popupwindow
                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, ExchangeRecordHistory.class);
                        // The same adapter code serves both popups, so the id of the tapped filter
                        // bar decides which filter the chosen position is mapped onto.
                        int layoutId = layout.getId();
                        if (layoutId == R.AppIdResources.exchange_type_change) {
                            //1香港兑美元,2美元兑香港
                            if (holder.getPosition() == 1) {
                                currencyFrom = "HKD";
                                currencyTo = "USD";
                            } else if (holder.getPosition() == 2) {
                                currencyFrom = "USD";
                                currencyTo = "HKD";
                            } else {
                                currencyFrom = "";
                                currencyTo = "";
                            }
                        } else if (layoutId == R.AppIdResources.exchange_status_change) {
                            if (holder.getPosition() == 0) {
                                statusFilter = "";
                            } else {
                                // Shifts past the "all" entry: for example position 1 (pending)
                                // sends "0" and position 5 (rejected) sends "4".
                                statusFilter = holder.getPosition() - 1 + "";
                            }
                        }
                        // Updating the hint before reloading keeps the bar text and the next
                        // popup's highlight in step with the filter that was actually queried.
                        hint.setText(item);
                        //点击后关闭popwindow，并刷新列表
                        popupWindow.dismiss();
                        // Reloads using both filter values together, so changing one filter keeps
                        // the other's last choice.
                        loadData();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                    }
                });
            }
        };
        pwLayoutManage = new LinearLayoutManager(this);
        ViewGroup.LayoutParams params = pwindowRecyclerView.getLayoutParams();
        params.width = tv;
        pwindowRecyclerView.setLayoutParams(params);
        pwindowRecyclerView.setLayoutManager(pwLayoutManage);
        pwindowRecyclerView.setAdapter(pwAdapter);
        // Both branches show the popup the same way, 6 pixels below the tapped bar; an unknown id
        // would leave the popup unshown with the window still dimmed.
        int layoutId = layout.getId();
        if (layoutId == R.AppIdResources.exchange_type_change) {
            popupWindow.showAsDropDown(layout, 0, 6);
        } else if (layoutId == R.AppIdResources.exchange_status_change) {
            popupWindow.showAsDropDown(layout, 0, 6);
        }
    }

    @Override
    public void onRefresh() {
        // Called by the pull-to-refresh handler; it reloads with the current filters instead of
        // clearing them.
        loadData();
    }

    class PopupDismissListener implements PopupWindow.OnDismissListener {
        LinearLayout layout;

        public PopupDismissListener(LinearLayout layout) {
            this.layout = layout;

        }

        @Override
        public void onDismiss() {
            // Undoes the 0.7 dimming from typeSelect; the arrow reset is chosen by the id of the
            // bar the popup was opened from.
            backgroundAlpha(1.0f);

            int layoutId = layout.getId();
            if (layoutId == R.AppIdResources.exchange_type_change) {
                typeArrow.setImageResource(R.drawable.down_arrow);
            } else if (layoutId == R.AppIdResources.exchange_status_change) {
                statusArrow.setImageResource(R.drawable.down_arrow);
            }

        }

    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The alpha applies to the activity's entire window, not only to the content under the
        // popup.
        lp.alpha = bgAlpha; //0.0~1.0
        getWindow().setAttributes(lp);
    }

    @Instrumented
    class RecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Row count follows the latest query result; getItem and getItemId below return fixed
            // values, so rows are looked up by position in exchangeRecordBeanList.
            return exchangeRecordBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            RecordViewHolder holder;
            // Standard row recycling: the view lookups run once per inflated row and are kept in
            // the tag for reuse.
            if (convertView == null) {
                convertView = XMLParseInstrumentation.inflate(getActivity(), R.layout.exchange_record_item, null);
                holder = new RecordViewHolder();
                holder.dateText = (TextView) convertView.findViewById(R.AppIdResources.exchange_date);
                holder.rateText = (TextView) convertView.findViewById(R.AppIdResources.exchange_rate);
                holder.statusText = (TextView) convertView.findViewById(R.AppIdResources.exchange_status);
                holder.typeText = (TextView) convertView.findViewById(R.AppIdResources.exchange_type);
                holder.amountText = (TextView) convertView.findViewById(R.AppIdResources.exchange_amount);
                holder.resultText = (TextView) convertView.findViewById(R.AppIdResources.exchange_result);
                holder.operationText = (TextView) convertView.findViewById(R.AppIdResources.exchange_operation);
                holder.operationLayout = (LinearLayout) convertView.findViewById(R.AppIdResources.exchange_operation_layout);
                convertView.setTag(holder);
            } else {
                holder = (RecordViewHolder) convertView.getTag();
            }
            if (exchangeRecordBeanList.size() > 0) {
                final ExchangeRecordListBean.ExchangeRecordBean bean = exchangeRecordBeanList.get(position);
                holder.dateText.setText(bean.createDate);
                holder.typeText.setText(bean.direction);
                holder.amountText.setText(bean.amount);
                holder.resultText.setText(bean.realAmount);
                // Each code from 0 to 4 sets the status text, its color and whether the withdraw
                // area shows; a code outside that range leaves whatever a recycled row last
                // showed.
                switch (bean.status) {
                    case 0: //待处理（可撤回）
                        holder.statusText.setTextColor(getResources().getColor(R.color.hszq_text_red));
                        // Only pending records (status 0) can be withdrawn, so only they show the
                        // operation area.
                        holder.operationLayout.setVisibility(View.VISIBLE);
                        holder.statusText.setText("待处理");
                        break;
                    case 1: //处理中
                        holder.statusText.setTextColor(getResources().getColor(R.color.hszq_text_red));
                        holder.operationLayout.setVisibility(View.GONE);
                        holder.statusText.setText("处理中");
                        break;
                    case 2: //已兑换
                        holder.statusText.setTextColor(getResources().getColor(R.color.hszq_text_theme));
                        holder.operationLayout.setVisibility(View.GONE);
                        holder.statusText.setText("已兑换");
                        break;
                    case 3: //已撤回（灰色）
                        holder.statusText.setTextColor(getResources().getColor(R.color.hszq_text_normal_lightens));
                        holder.operationLayout.setVisibility(View.GONE);
                        holder.statusText.setText("已撤回");
                        break;
                    case 4: //已驳回（灰色）
                        holder.statusText.setTextColor(getResources().getColor(R.color.hszq_text_normal_lightens));
                        holder.operationLayout.setVisibility(View.GONE);
                        holder.statusText.setText("已驳回");
                        break;
                }
                // Set again on every getView so the listener captures this position's bean; a
                // recycled row would otherwise withdraw the record it showed before.
                holder.operationText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, ExchangeRecordHistory.class);
                        final DialogWidget widget = new DialogWidget(getActivity());
                        widget.addTitledView("撤销", "是否确定撤回?", true);
                        widget.setLeftButton("取消", new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                MethodInfo.onClickEventEnter(v, ExchangeRecordHistory.class);
                                widget.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                MethodInfo.onClickEventEnd();
                            }
                        });
                        widget.setRightButton("确定", new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                MethodInfo.onClickEventEnter(v, ExchangeRecordHistory.class);
                                // Sends the cancel for this record's id; the list refreshes only
                                // once the server replies with success.
                                sendCancelRequest(bean.id);
                                widget.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                MethodInfo.onClickEventEnd();
                            }
                        });
                        widget.show();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * 撤回兑换申请
     *
     * @param id
     */
    private void sendCancelRequest(String id) {
        // On success the user gets a toast and the list reloads, so the withdrawn record reappears
        // with its new status under the current filters.
        TradeApi2.cancelExchange(id, null, new BeanCallback<BaseBean>(true) {

            @Override
            public void reportError(String errType, String error, @Nullable Exception e) {
                // Only delegates, so error reporting stays the default behavior of BeanCallback.
                super.reportError(errType, error, e);
            }

            @Override
            public void onResult(BaseBean bean) {
                UiUtil.showToast(getContext(), "撤销成功");
                loadData();
            }
        });
    }

    static class RecordViewHolder {
        public TextView dateText, rateText, statusText, typeText, amountText, resultText, operationText;
        public LinearLayout operationLayout;
    }

    @Override
    protected void onResume() {
        // Reloading on every resume covers the first display after onCreate as well as returning
        // from other screens.
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        loadData();
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    private void loadData() {
        /**查询兑换记录：
         *
         * 0:待处理 1：处理中 2：已兑换 3：已撤回 4：已驳回
         */
        loadRecords(currencyFrom, currencyTo, statusFilter);
    }

    private void loadRecords(String fromCurrency, String toCurrency, String status) {
        TradeApi2.queryExchangeRecords(fromCurrency, toCurrency, status, null, new BeanCallback<ExchangeRecordListBean>() {
            @Override
            public void onResult(ExchangeRecordListBean bean) {
                // The new list replaces the old one; when it is empty the ListView is hidden
                // rather than notified, so any stale rows stay out of sight behind the empty-state
                // layout.
                exchangeRecordBeanList = bean.data;
                if (exchangeRecordBeanList.size() == 0) {
                    listView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
