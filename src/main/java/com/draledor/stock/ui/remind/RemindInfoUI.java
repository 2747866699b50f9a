/*
 * Activity that shows one stock's quote header above the list of price reminders saved for that
 * stock, and lets the user toggle, edit, swipe-delete or add reminders, or switch to another stock
 * through a search popup. onCreate reads the stock from the intent into both stockCode/stockType
 * and industryBlockVo, binds views, wires the list, search and banners, then calls
 * loadQuoteAndReminds. The quote query uses stockCode/stockType and the reminder queries and saves
 * use industryBlockVo, so every place that changes the stock updates both together. onResume
 * reloads both and re-checks the two notification banners. onTimingTick refreshes only the quote,
 * unless the stock is Hong Kong without realtime data or crypto without the needed permission.
 */
package com.draledor.stock.ui.remind;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.google.android.material.appbar.AppBarLayout;
import com.hs.kmp.biz.quote.biz.basic.StockBasicExtKt;
import com.hs.kmp.biz.quote.permisson.bean.RealtimeNotifyData;
import com.hs.kmp.biz.quote.stockCenter.bean.StockBaseExtKt;
import com.hs.kmp.biz.quote.stockCenter.bean.StockSimpleQuoteBean;
import com.hs.kmp.biz.quote.util.QuotesPermissionUtil;
import com.hs.kmp.biz.util.MarketTypeChecker;
import com.hs.quotes.common.util.KmpFunctionUtil;
import com.dordevo.lib.basekit.ResultCallback;
import com.dordevo.quotes.R;
import com.draledor.common.config.QuotesConfig;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.VibratorTool;
import com.draledor.controls.text.ClearEditText;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.stock.bean.IndustryBlockVo;
import com.draledor.stock.bean.PrefAndBindBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.bean.remind.RemindBean;
import com.draledor.stock.bean.remind.RemindlistBean;
import com.draledor.stock.db.StockBean;
import com.draledor.stock.permission.PermissionsKt;
import com.draledor.stock.ui.base.BaseRefreshActivity;
import com.draledor.stock.ui.market.ScrollStockUI;
import com.draledor.stock.ui.market.StockSearchHelper;
import com.draledor.stock.ui.utils.NotificationPermissionUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.f_2;
import com.yanzhenjie.recyclerview.swipe.g;
import com.yanzhenjie.recyclerview.swipe.h_2;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import app.api.market.StockRemindApi;
import app.log.Logger;
import app.network.BeanCallback;
import app.popup.ListPopupWindow2;
import app.quotes.ThemeMode;
import app.ui.click.SingleClickListener;
import router.ProviderHub;

import java.util.ArrayList;

import kotlin.Unit;

import touch.OnItemStateChangedListener;
import com.draledor.common.tools.TextFormatUtils;

public class RemindInfoUI  extends  BaseRefreshActivity{
    private String stockCode;
    private String stockType;

    private StockSearchHelper searchHelper;

    private ClearEditText searchEditText;

    /**
     * 股票名称
     */
    private TextView stockNameView;
    /**
     * 股票代码
     */
    private TextView stockCodeView;
    /**
     * 股票价格
     */
    private TextView stockPriceView;
    /**
     * 股票涨跌
     */
    private TextView stockChangeView;

    private AppBarLayout appBar;

    private ImageView refreshIcon;

    SwipeMenuRecyclerView recyclerView;

    HsTitleBar hsTitleBar;

    LinearLayout addremind,search_layout,notice_layout,layout_empty,notice1_layout;

    ImageView notice_close,notice1_close;

    TextView notice_setbtn,notice1_setbtn;

    /**
     * Set to "1" while binding any row of reminder type 5 and reset to "0" before each list load;
     * it is passed to the add screen as remind_notice.
     */
    private String remindNotice="0";

    private HeaderFooterAdapter<RemindBean> adapter;

    /**
     * Stock that reminder loads, saves and editor arguments target; replaced as a new object when
     * a search result is picked.
     */
    public IndustryBlockVo industryBlockVo;

    /**
     * Latest quote from loadQuote; null until the first response, which keeps the header click
     * from opening a detail screen too early.
     */
    private StockSimpleQuoteBean quote;

    private final g swipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
        // Width is given as 70 dp and converted to pixels for the device density.
        int width = UiUtil.dipToPxInt(70);
        // 右侧添加一个删除菜单。
        SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                .k(R.color.hs_badge)
                .o(getString(R.string.del))
                .p(ResourceUtils.getColor(R.color.common_white))
                .q(width)
                .n(-1);
        // Only the right-hand menu receives an item; leftMenu is left untouched, so rows have no
        // left swipe action.
        rightMenu.a(deleteItem);
    };

    // 菜单点击的时候。
    private final h_2 swipeItemClickListener = new h_2() {
        // adapterPosition is used directly as an index into adapter.getData() to find the reminder
        // to delete.
        @Override
        public void a(f_2 bridge, int adapterPosition) {
            System.out.println(adapter.getData().get(adapterPosition).getRemindId()+"=======*"+adapter.getData().get(adapterPosition).getremindValue()+"======="+adapterPosition);
            // The row is not removed locally; deleteRemind reloads the whole list once the server
            // confirms.
            deleteRemind(adapter.getData().get(adapterPosition).getRemindId());
            bridge.a();
        }

    };

    private final OnItemStateChangedListener itemStateListener = new OnItemStateChangedListener() {
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int state) {
            // A full rebind on state 0 resets every row's checkbox and texts from the beans after
            // a drag or swipe ends.
            if (state == 0){
                // 状态为 0 时刷新列表。
                adapter.notifyDataSetChanged();
            }
        }
    };

    public ArrayList<RemindBean> reminds;

    /**
     * 启动该界面
     *
     * @param context   上下文
     * @param stockCode 股票代码
     * @param stockType 股票市场类型
     */
    public static void startRemindInfo(Context context, String stockCode, int stockType) {
        if (context != null) {
            Intent intent = new Intent(context, RemindInfoUI.class);
            intent.putExtra("stock_code", stockCode);
            intent.putExtra("stock_type", stockType);
            context.startActivity(intent);
        }
    }

    private void deleteRemind(String remindId) {
        // On success both the quote and the reminder list are reloaded so the deleted row
        // disappears; on error only the base class's reporting runs and the list is left as it
        // was.
        StockRemindApi.deleteRemind(remindId, new BeanCallback<BaseBean>(true) {
            @Override
            public void reportError(String msg, String tip, @Nullable Exception e) {
                super.reportError(msg, tip, e);
            }

            @Override
            public void onResult(BaseBean bean) {
                loadQuoteAndReminds();
            }
        });
    }

    @Override
    @Nullable
    protected String getPageTitle() {
        return "我的提醒";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The trace starts before super.onCreate and ends at the last line of onCreate, so it
        // covers all the setup below.
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        stockCode = getIntent().getStringExtra("stock_code");
        // stockType is kept as a String because the quote, list and market-check calls all take
        // the type as text.
        stockType = String.valueOf(getIntent().getIntExtra("stock_type", 0));

        // Built from the same values as stockCode/stockType so the quote query and the reminder
        // queries start on the same stock.
        industryBlockVo = new IndustryBlockVo();
        industryBlockVo.setSecurityCode(stockCode);
        industryBlockVo.setDataType(stockType);

        setContentView(R.layout.activity_remindinfo_ui);
        searchEditText = findViewById(R.id.et_search);
        stockNameView = findViewById(R.id.stock_name_tv);
        stockCodeView = findViewById(R.id.stock_code_tv);
        stockPriceView = findViewById(R.id.stock_price_tv);
        stockChangeView = findViewById(R.id.stock_zdie_tv);
        appBar = findViewById(R.id.appBar_remindinfo);
        refreshIcon = findViewById(R.id.iv_refresh);
        hsTitleBar=findViewById(R.id.hs_title_bar);
        recyclerView=findViewById(R.id.recyclerView);
        addremind=findViewById(R.id.add_remind);
        search_layout=findViewById(R.id.search_layout);
        notice_layout=findViewById(R.id.notice_layout);
        notice_setbtn=findViewById(R.id.notice_setbtn);
        notice_close=findViewById(R.id.notice_close);
        layout_empty=findViewById(R.id.layout_empty);
        notice1_layout=findViewById(R.id.notice1_layout);
        notice1_setbtn=findViewById(R.id.notice1_setbtn);
        notice1_close=findViewById(R.id.notice1_close);

        // Must run after the findViewById calls, since it uses recyclerView and addremind, and
        // before loadQuoteAndReminds, whose callbacks fill adapter.
        initRecyclerView();

        hsTitleBar.addTextForRight(R.string.qt_remind_all, this::onRemindAllClick);

        initSearch();

        // onResume also calls loadQuoteAndReminds, so on first launch both requests are sent
        // twice.
        loadQuoteAndReminds();

        notice_setbtn.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                NotificationPermissionUtils.openNotificationSettings(getContext());
            }
        });
        notice_close.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                notice_layout.setVisibility(View.GONE);
            }
        });
        notice1_setbtn.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                ProviderHub.getSettingsProvider().openNotificationSettings(getContext());
            }
        });
        notice1_close.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                notice1_layout.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.stockinfo_layout).setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (quote != null){
                    // dataType is parsed to an int, with 0 as the fallback for text that is not a
                    // number.
                    ScrollStockUI.start(getContext(),new StockBaseInfo(quote.getName(),quote.getSecurityCode(),StringUtils2.parseIntOrZero(quote.getDataType())));
                }
            }
        });
        // The manual refresh icon is shown only while the quote cannot update by itself; see
        // updateRefreshIconVisibility.
        refreshIcon.setOnClickListener(this::onRefreshClick);
        updateRefreshIconVisibility();
        monitorHkRealtime();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    private void monitorHkRealtime() {
        // Each notification ignores its data and only re-runs onQuoteStatusChanged, which
        // re-checks the refresh icon.
        PermissionsKt.monitorHKRealTime(this, data -> onRealtimeNotify(data));
    }

    private void updateRefreshIconVisibility() {
        if (refreshIcon == null) {
            return;
        }
        // Visible only for a Hong Kong symbol while realtime quotes are off, the same case in
        // which onTimingTick skips its automatic quote reload.
        if (StockCodeUtils.isHkSymbol(stockType) && QuotesConfig.instance.isNoRealtime()) {
            refreshIcon.setVisibility(View.VISIBLE);
        } else {
            refreshIcon.setVisibility(View.GONE);
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);// 布局管理器。
        adapter = new HeaderFooterAdapter<RemindBean>(getActivity(), R.layout.item_remind_info) {
            @Override
            protected void convert(ItemViewHolder holder,final RemindBean remind) {
                TextView remind_typeinfo = holder.findView(R.id.remind_typeinfo);
                TextView remind_times = holder.findView(R.id.remind_times);
                ImageView type_image = holder.findView(R.id.type_image);
                TextView remind_type_valuse = holder.findView(R.id.remind_type_valuse);
                CheckBox cb = holder.findView(R.id.check_box);
                // A status of "1" means enabled; any other value shows the box unchecked.
                cb.setChecked(remind.status.equals("1")?true:false);
                // The listener is attached after setChecked, so binding a row does not fire this
                // row's listener.
                cb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Only a change made by a touch is saved; changes made by code, such as
                        // the rebinds above, are ignored so they never send a save request.
                        if(buttonView.isPressed()) {
                            VibratorTool.vibrate2(RemindInfoUI.this.getContext(), RemindInfoUI.this.getLifecycle());
                            if (isChecked) {
                               // The local bean is changed before the request and is set back
                               // if the save fails.
                               remind.setStatus("1");
                                // saveRemind sends this bean's fields, including the status just
                                // set, and reverts the status if the request fails.
                                saveRemind(remind);
                            } else {
                                remind.setStatus("0");
                            saveRemind(remind);
                            }
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                    }
                });
                remind_typeinfo.setText(RemindTypeUtil.getRemindTypeName(remind.getremindType()));
                // Type 5 has no value or unit; other types show "value unit", for example a value
                // "10" and unit text U give "10 U", with the unit chosen from the reminder type
                // and the current stockType.
                if(remind.getremindType()!=5){
                    remind_type_valuse.setText(String.format("%s %s",remind.getremindValue(),RemindTypeUtil.getRemindUnitText(remind.getremindType(),StringUtils2.parseIntOrZero(stockType))));
                }else{
                    // Marks that the list holds a type 5 reminder, so that the add screen opened
                    // from this page gets remind_notice "1".
                    remindNotice="1";
                    remind_type_valuse.setText("");
                }
                type_image.setImageResource(RemindTypeUtil.getRemindIconRes(remind.getremindType()));
                // Type 5 also hides the frequency line; for other types it reads as the frequency
                // name, with " | remark" added when a remark is present, for example "F | note".
                if(remind.getremindType()==5){
                    remind_times.setText("");
                    remind_times.setVisibility(View.GONE);
                }else{
                    remind_times.setVisibility(View.VISIBLE);
                    String timestext=RemindTypeUtil.getRemindTimesName(remind.getRemindFreq());
                    String remark=remind.getRemark();
                    if(TextUtils.isEmpty(remark)){
                        remind_times.setText(timestext);
                    }else{
                        remind_times.setText(timestext+" | "+remark);
                    }
                }
                holder.getItemView().setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        // Type 5 rows cannot be edited from here; other rows open the editor
                        // filled with every field of the reminder.
                        if(remind.getremindType()!=5) {
                            Bundle args = new Bundle();
                            // The stock comes from industryBlockVo, so after a search it is the
                            // picked stock and not the one from the intent.
                            args.putString("stock_code", industryBlockVo.securityCode);
                            args.putString("stock_type", String.valueOf(industryBlockVo.dataType));
                            // false tells the editor to change an existing reminder, identified by
                            // remind_id.
                            args.putBoolean("add_remind", false);
                            args.putInt("remind_Freq", remind.getRemindFreq());
                            args.putInt("remind_period_flag", remind.getRemindPeriodFlag());
                            args.putInt("remind_night_flag", remind.getNightTradeFlag());
                            args.putInt("remind_type", remind.getremindType());
                            args.putString("remind_valuse", remind.getremindValue());
                            args.putString("remind_remark", remind.getRemark());
                            args.putString("remind_id", remind.getRemindId());
                            args.putString("remind_status", remind.getStatus());
                            NewremindFragment.start(RemindInfoUI.this.getActivity(), args);
                        }
                    }
                });
            }
        };

        // The swipe menu, its click handler and the state listener are set before the adapter is
        // attached.
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(swipeItemClickListener);
        // 设置Item状态改变监听器。
        recyclerView.setOnItemStateChangedListener(itemStateListener);

        recyclerView.setAdapter(adapter);

        addremind.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View view) {
                Bundle args = new Bundle();
                args.putString("stock_code", industryBlockVo.securityCode);
                args.putString("stock_type", String.valueOf(industryBlockVo.dataType));
                // true tells the editor to create a new reminder for the current stock.
                args.putBoolean("add_remind", true);
                args.putString("remind_notice",remindNotice);

                NewremindFragment.start(getActivity(), args);
                // This screen closes after the editor is started.
                finish();
            }
        });
    }

    private void initSearch() {
        // The returned list is passed to StockSearchHelper as its market id list, which limits the
        // search results.
        ArrayList<Integer> marketIds = RemindTypeUtil.getSupportedRemindTypes();

        searchHelper = new StockSearchHelper(getActivity(), searchEditText, search_layout, 0, marketIds,null).setItemLayout(R.layout.remind_search_item).setItemBinder(new ListPopupWindow2.ItemBinder<StockBean>() {
            @Override
            public void bindItem(View itemView, int position, StockBean bean) {
                TextView tv_name = itemView.findViewById(R.id.tv_name);
                tv_name.setText(bean.getStockName());
                TextView tv_code = itemView.findViewById(R.id.tv_code);
                tv_code.setText(bean.getWindCode());
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, RemindInfoUI.class);
                        Logger.printStdout("TransBuy onItemClick：" + bean);
                        // A new IndustryBlockVo and new stockCode/stockType are set together so
                        // the quote query and the reminder queries both switch to the picked
                        // stock.
                        industryBlockVo = new IndustryBlockVo();
                        industryBlockVo.setDataType(String.valueOf(bean.getDataType()));
                        industryBlockVo.setSecurityCode(bean.getWindCode());
                        stockCode = bean.getWindCode();
                        stockType = String.valueOf(bean.getDataType());
                        // Runs before the popup is dismissed, but the results arrive
                        // asynchronously, so the header and list change only when the responses
                        // come back.
                        loadQuoteAndReminds();
                        searchEditText.setText("");
                        UiUtil.hideSoftInputFor(searchEditText);
                        searchHelper.getPopup().dismiss();
                        // Collapsing the app bar moves the search box out of view once a stock has
                        // been picked.
                        appBar.setExpanded(false);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                    }
                });
            }
        }).setOutsideTouchable(true);
    }

    @SensorsDataInstrumented
    private void onRemindAllClick(View v) {
        MethodInfo.onClickEventEnter(v, RemindInfoUI.class);
        RemindlistTabFragment.start(getContext());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onRefreshClick(View v) {
        MethodInfo.onClickEventEnter(v, RemindInfoUI.class);
        // Only the quote is reloaded, not the reminder list; the icon makes one 300 ms turn as
        // feedback.
        loadQuote();
        startRotateAnimation();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    private void loadQuoteAndReminds() {
        loadQuote();
        // Quote and list use different state (stockCode/stockType against industryBlockVo); both
        // are kept on the same stock by onCreate and the search click.
        loadRemindList(industryBlockVo.securityCode,industryBlockVo.dataType);
    }
    private void loadQuote() {
        // Queries the current stock: the one from the launching intent, or the one last picked
        // from the search popup.
        KmpFunctionUtil.INSTANCE.querySingleSimpleBySecurityCodes(stockCode, stockType, new ResultCallback<StockSimpleQuoteBean>() {
            @Override
            public void onResult(StockSimpleQuoteBean stockSimpleQuoteBean) {
                // The quote is stored before binding so the header click handler can use it.
                quote = stockSimpleQuoteBean;
                bindQuote(quote);
            }
        });
    }

    private Unit onRealtimeNotify( RealtimeNotifyData realtimeNotifyData){
        onQuoteStatusChanged();
        // The returned value is null and the notification data is not read; only the icon
        // visibility is refreshed.
        return null;
    }

    private void startRotateAnimation() {
        if (refreshIcon != null) {
            // One full turn from 0 to 360 degrees; a click during a running turn starts another
            // animator from 0.
            ObjectAnimator rotation = ObjectAnimator.ofFloat(refreshIcon, "rotation", 0f, 360f);
            rotation.setDuration(300);
            rotation.start();
        }
    }
    /**
     * 查询证券码提醒列表
     */
    private void loadRemindList(String stockCode,final String dataType){
        // Reset before the request so the flag reflects only type 5 rows bound from this load.
        remindNotice = "0";
        StockRemindApi.queryRemindList(stockCode, dataType, new BeanCallback<RemindlistBean>() {
            @Override
            public void reportError(String msg, String tip, @Nullable Exception e) {
                // On error the list is cleared and the empty view is shown, but the list's
                // visibility is left unchanged and only its background is made transparent.
                layout_empty.setVisibility(View.VISIBLE);
                recyclerView.setBackgroundColor(ResourceUtils.getColor(R.color.common_transparent_tming));
                adapter.clearData();
            }

            @Override
            public void onResult(RemindlistBean bean) {
                // When the response has no data or a null reminder list, the empty state is shown.
                if(bean!=null&&bean.data!=null&&bean.data.size()>0&&bean.data.get(0).reminds!=null) {
                    // Only the first element of data is read; an empty reminder list shows the
                    // empty view the same way as a missing one.
                    if(bean.data.get(0).reminds.size()>0) {
                        layout_empty.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // The list background follows the light or night theme each time rows are
                        // shown.
                        if (ThemeMode.isLightTheme()) {
                            recyclerView.setBackground(ResourceUtils.getDrawable(getContext(), R.drawable.white_foreground));
                        }else{
                            recyclerView.setBackground(ResourceUtils.getDrawable(getContext(), R.drawable.white_foreground_night));
                        }
                        reminds=bean.data.get(0).reminds;
                        // The server's list replaces any rows already shown; the same list is also
                        // kept in the public field reminds.
                        adapter.replaceData(reminds,true);
                    }else{
                        layout_empty.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        adapter.clearData();
                    }
                }else{
                    layout_empty.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    adapter.clearData();
                }
            }
        });
    }
    /**
     * 保存提醒
     */
    private void saveRemind(RemindBean model) {

        // Builds one record "id|type|value|status|freq|periodFlag|nightFlag|remark" with the
        // remark Base64-encoded and a trailing ";", then removes that ";". For example, id "7",
        // type 1, value "12.5", status "1", freq 0, flags 0 and 0, and encoded remark R give
        // "7|1|12.5|1|0|0|0|R".
        StringBuilder sb = new StringBuilder();

        // A blank value leaves the builder empty, and an empty string is then sent as the record.
        if (StringUtils2.isNonBlank(model.getremindValue())) {
            sb.append(model.getRemindId());
            sb.append("|");
            sb.append(model.getremindType());
            sb.append("|");
            sb.append(model.getremindValue());
            sb.append("|");
            sb.append(model.getStatus());//status
            sb.append("|");
            sb.append(model.getRemindFreq());
            sb.append("|");
            sb.append(model.getRemindPeriodFlag());
            sb.append("|");
            sb.append(model.getNightTradeFlag());
            sb.append("|");
            sb.append(RemindTypeUtil.encodeBase64(model.getRemark()));
            sb.append(";");
        }
        if (StringUtils2.isNonBlank(sb.toString())) {
            sb.deleteCharAt(sb.length() - 1);
        }
        if (industryBlockVo != null) {
            // The save is skipped when industryBlockVo is null. On error the status is set back.
            final String sentStatus = model.getStatus();
            StockRemindApi.saveRemind(sb.toString(), "", String.valueOf(industryBlockVo.getDataType()), industryBlockVo.getSecurityCode(), new BeanCallback<BaseBean>() {
                @Override
                public void reportError(String msg, String tip, @Nullable Exception e) {
                    super.reportError(msg, tip, e);
                    if (sentStatus != null && sentStatus.equals(model.getStatus())) {
                        // Reverts a status of "1" to "0" and any other value to "1", then rebinds
                        // so the checkbox shows the reverted state.
                        model.setStatus("1".equals(sentStatus) ? "0" : "1");
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onResult(BaseBean baseBean) {

                }
            });
        }
    }
    private void bindQuote(StockSimpleQuoteBean bean) {
        stockNameView.setText(bean.getName());
        // The code line is hidden for US options and shown for every other type.
        if(MarketTypeChecker.INSTANCE.isUsOption(String.valueOf(bean.getDataType()))){
            stockCodeView.setVisibility(View.GONE);
        }else{
            stockCodeView.setVisibility(View.VISIBLE);
        }
        // Formatted with the activity's current stockType, not the type carried by the quote bean.
        String securityCode = StockBaseExtKt.formatSecurityCode(bean.getSecurityCode(),stockType);
        stockCodeView.setText(securityCode);
        stockPriceView.setText(StockBasicExtKt.priceShow(bean.getLastPrice(),bean.getDataType(),bean.getSecurityCode()));
        if(getContext() != null){
            // Price and change take their color from the percent change and are colored only when
            // a context is present.
            stockPriceView.setTextColor(ColorUtils2.getTextColor(getContext(), bean.getHighAndLowLimited()));
            stockChangeView.setTextColor(ColorUtils2.getTextColor(getContext(), bean.getHighAndLowLimited()));
        }
        // Shows the absolute change and the signed percent separated by three spaces, with "--" in
        // place of each one that is missing.
        stockChangeView.setText(TextFormatUtils.signedOrFallback(bean.getHighAndLow(),"--") + "   "+  TextFormatUtils.signedPercentOrFallback(bean.getHighAndLowLimited(),"--") );
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public void onQuoteStatusChanged() {
        updateRefreshIconVisibility();
    }
    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName());
        super.onResume();
        // Reloads on every return to the screen, so edits and deletions made elsewhere show up.
        loadQuoteAndReminds();
        // The first banner is shown only while notifications for the app are turned off in the
        // system settings.
        if (NotificationPermissionUtils.isNotificationEnabled(getContext())) {
            notice_layout.setVisibility(View.GONE);
        } else {
            notice_layout.setVisibility(View.VISIBLE);
        }
        queryNoticeSettings();
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    /**
     * 查询开启通知提示
     */
    private void queryNoticeSettings() {
        // Two-step check of preferences "32" and "50". The second banner is hidden only when "32"
        // has bindStatus "1" and prefValue "1" and then "50" has prefValue "1"; a null bean leaves
        // the banner unchanged.
        StockRemindApi.queryPrefAndBind("32", null, null, new BeanCallback<PrefAndBindBean>() {
            @Override
            public void reportError(String msg, String tip, @Nullable Exception e) {
                super.reportError(msg, tip, e);
            }

            @Override
            public void onResult(PrefAndBindBean bean) {
                if(bean!=null){
                    if(bean.data.bindStatus.equals("1")&&bean.data.prefValue.equals("1")){
                        notice1_layout.setVisibility(View.GONE);
                        StockRemindApi.queryPrefAndBind("50", null, null, new BeanCallback<PrefAndBindBean>() {
                            @Override
                            public void reportError(String msg, String tip, @Nullable Exception e) {
                                super.reportError(msg, tip, e);
                            }

                            @Override
                            public void onResult(PrefAndBindBean bean) {
                                if(bean!=null){
                                    if(bean.data.prefValue.equals("1")){
                                        notice1_layout.setVisibility(View.GONE);
                                    }else{
                                        notice1_layout.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }else{
                        notice1_layout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }
    @Override
    public void onStop() {
        ActivityInfo.stopActivity();
        super.onStop();
        // An open search popup is dismissed when the activity stops.
        if (searchHelper.getPopup() != null && searchHelper.getPopup().isShowing()) {
            searchHelper.getPopup().dismiss();
        }
    }

    @Override
    public void onTimingTick() {
        // Skips automatic reloads for Hong Kong stocks without realtime quotes, where the refresh
        // icon is used instead, and for crypto without the needed permission; all other stocks
        // reload their quote on each tick.
        if ((StockCodeUtils.isHkSymbol(stockType) && QuotesConfig.instance.isNoRealtime()) || (MarketTypeChecker.INSTANCE.isCrypto(stockType)&&!QuotesPermissionUtil.INSTANCE.hasPermissionE())) {
            return;
        }
        loadQuote();
    }
}
