/*
 * Screen for creating price reminders on one security, several types at a time, or for editing a
 * single existing reminder. readArguments copies the launch bundle into fields and onCreateView
 * binds the views. initPageMode then either builds remindList, twenty draft RemindBean objects
 * indexed by reminder type, or leaves remindBean as the one bean being edited. A debounced stream
 * on the price field trims, checks and stores each entry in the current bean, and the frequency,
 * switch and remark controls write into that same bean. saveRemind turns the beans into one string
 * and sends it with StockRemindApi, while quote loads and timer ticks keep the stock header
 * current.
 */
package com.draledor.stock.ui.remind;

import static com.hs.kmp.biz.quote.biz.basic.StockBasicExtKt.priceShow;
import static com.draledor.common.tools.TextFormatUtils.isNonBlank;
import static com.draledor.common.tools.TextFormatUtils.parseIntOrZero;
import static com.draledor.common.tools.TextFormatUtils.signedOrFallback;
import static com.draledor.common.tools.TextFormatUtils.signedPercentOrFallback;
import static com.draledor.stock.ui.remind.RemindTypeUtil.getRemindDefaultValue;
import static com.draledor.stock.ui.remind.RemindTypeUtil.getRemindIconRes;
import static com.draledor.stock.ui.remind.RemindTypeUtil.getRemindTypeName;
import static com.draledor.stock.ui.remind.RemindTypeUtil.getRemindUnitText;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hs.kmp.biz.constant.US;
import com.hs.kmp.biz.cryptocurrency.CryptocurrencyUtil;
import com.hs.kmp.biz.quote.permisson.bean.RealtimeNotifyData;
import com.hs.kmp.biz.quote.stockCenter.bean.StockBaseExtKt;
import com.hs.kmp.biz.quote.stockCenter.bean.StockSimpleQuoteBean;
import com.hs.kmp.biz.quote.util.QuotesPermissionUtil;
import com.hs.kmp.biz.util.MarketTypeChecker;
import com.hs.quotes.common.util.KmpFunctionUtil;
import com.hs.quotes.common.util.KmpQuotesPermissionUtil;
import com.dordevo.lib.basekit.ResultCallback;
import com.dordevo.quotes.R;
import com.draledor.activity.CommonActivity;
import com.draledor.common.config.QuotesConfig;
import com.draledor.common.context.AcpApplication;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.stock.bean.IndustryBlockVo;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.bean.remind.RemindBean;
import com.draledor.stock.bean.remind.RemindTypeBean;
import com.draledor.stock.permission.PermissionsKt;
import com.draledor.stock.tool.DrawableUtils2;
import com.draledor.stock.tool.FutureDataTypeUtil;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.tool.StockTypeUtil;
import com.draledor.stock.ui.base.LazyTimerFragment;
import com.draledor.stock.ui.market.ScrollStockUI;
import com.draledor.stock.ui.utils.KeyboardHeightObserver;
import com.draledor.stock.ui.widget.recyclerview.IRecyclerView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import app.api.market.ApiLocator;
import app.api.market.StockRemindApi;
import app.cache.KeyValueStore;
import app.ui.click.SingleClickListener;
import app.network.BeanCallback;
import router.ProviderHub;
import app.section.SectionHeaderDecoration;
import app.section.SectionItem;
import app.quotes.ThemeMode;
import app.ui.TouchDelegateUtil;
import app.api2.WhiteListManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class NewremindFragment extends LazyTimerFragment {

    /**
     * Shared by every instance. readArguments writes the stock into it.
     */
    public static IndustryBlockVo remindStock = new IndustryBlockVo();

    /**
     * Reminder type being shown. In add mode it doubles as the index into remindList, so any value
     * used here must lie in 0..19 or remindList.get throws.
     */
    private int remindType;

    private String stockCode;

    /**
     * Numeric market data type as a string. Most reads go through parseIntOrZero, but
     * onTimingTick, the save callback and the back handler use Integer.parseInt, which throws on a
     * missing or non-numeric value, so launchers must pass a number.
     */
    private String stockType;

    /**
     * Chooses between the add flow (many drafts in remindList, save button, type list) and the
     * edit flow (one remindBean, delete button, type picker dialog); stays true when no arguments
     * are given.
     */
    private boolean isAdd = true;

    /**
     * Read only by the back handler when nothing was entered: if set, the activity just finishes
     * without opening RemindInfoUI. readArguments defaults it to false when the key is absent, so
     * the true initializer holds only when there are no arguments at all.
     */
    private boolean searchStock = true;

    private HsTitleBar titleBar;

    private IRecyclerView typeRecyclerView;

    private View newRemindInfoLayout;

    private LinearLayout remindNameLayout;

    private LinearLayout errorInfoLayout;

    private LinearLayout remindInfoLayout;

    private LinearLayout setLayout;

    private TextView deleteButton;

    private EditText priceEditText;

    private TextView saveButton;

    private TextView updateSaveButton;

    private ImageView typeSelectImg;

    private ImageView typeSelectIcon;

    private TextView stockNameView;

    private TextView stockCodeView;

    private TextView stockPriceView;

    private TextView stockChangeView;

    private TextView errorInfoView;

    private TextView remindTypeNameView;

    private TextView icon100View;

    private TextView remarksNumView;

    private EditText remarksEditText;

    private TextView remarkTextView;

    private LinearLayout firstOptionLayout;
    private LinearLayout secondOptionLayout;

    private LinearLayout timesOneDayLayout;
    private LinearLayout timesOneLayout;
    private LinearLayout timesAllLayout;
    private View stockInfoLayout;

    /**
     * Bean for edit mode. readArguments fills it only when a non-blank remind_id is passed;
     * otherwise it stays a fresh RemindBean.
     */
    private RemindBean remindBean = new RemindBean();

    /**
     * Add-mode drafts. initPageMode replaces it with twenty beans whose index equals the reminder
     * type; the red dots, the back dialog and saveRemind all scan it for beans with a non-blank
     * value.
     */
    private List<RemindBean> remindList = new ArrayList<>();

    /**
     * Frequency choice: 1, 2 and 3 match the once, once-a-day and all layouts. It seeds drafts
     * that have no value yet when another type is picked in the list.
     */
    private int remindFreq = 1;

    /**
     * 1 means the display switch is on. For US options and the VIX index in add mode,
     * readArguments recomputes it from permissions instead of taking the argument.
     */
    private int remindPeriodFlag = 1;

    /**
     * 1 means the night-session switch is on, 0 means off.
     */
    private int nightTradeFlag = 0;

    private String remindValue;
    private String remindRemark = "";

    private ImageView refreshButton;

    /**
     * Gates saving: the save buttons and the back dialog act only while it is true. It is raised
     * by a valid price, by picking a notice option, or by an edit argument that carries a value.
     */
    private boolean hasRemindValue = false;
    private ImageView displaySwitch;
    private ImageView nightSwitch;

    private TextView tipTitleView;

    private TextView nightTitleView;

    private TextView tipContentView;

    private TextView nightContentView;
    /**
     * Option picked for type 5: "1" for the first layout, "0" for the second, empty while neither
     * was tapped. saveRemind adds a type-5 record only when it is set.
     */
    private String noticeMode = "";

    /**
     * Subscription to the price-field stream created in setupListeners; onDestroy disposes it so
     * the stream stops touching the views.
     */
    private Disposable dispose;

    /**
     * Taken from the remind_notice argument with default "0"; only when it equals "0" does
     * saveRemind append the type-5 notice record.
     */
    private String remindNotice = "0";

    private View conditionLayout;

    private NestedScrollView containerScrollView;

    private View conditionCloseView;

    /**
     * Read and written in this code only through getPendingValue and setPendingValue.
     */
    private String pendingValue = "";

    private HeaderFooterAdapter<RemindTypeBean> remindTypeAdapter;

    /**
     * Latest quote from loadStockQuote, null until the first answer. While null, price checks use
     * a last price of 0, the stock-info click does nothing and the condition banner falls back to
     * stockCode and stockType.
     */
    private StockSimpleQuoteBean stockQuote;
    /**
     * Set asynchronously by WhiteListManager.checkBiz31 from readArguments and false until that
     * answers. When true, types 1 and 2 accept any positive price instead of requiring one above
     * or below the last price.
     */
    private boolean priceValid = false;

    /**
     * Opens this fragment inside CommonActivity with the given bundle as its arguments and without
     * the activity's title bar, since the layout carries its own HsTitleBar.
     */
    public static void start(Context context, Bundle bundle) {
        new CommonActivity.ActivityBuilder()
                .setTargetClass(NewremindFragment.class)
                .setBundle(bundle)
                .setTitleBar(false)
                .start3(context);
    }

    /**
     * Static accessor for pendingValue on a given instance; setPendingValue below is its writer.
     */
    static String getPendingValue(NewremindFragment fragment) {
        return fragment.pendingValue;
    }

    static void setPendingValue(NewremindFragment fragment, String value) {
        fragment.pendingValue = value;
    }

    /**
     * Copies launch arguments into fields and writes the stock into the shared remindStock. It
     * must run before any view setup because initPageMode and updateRemindType read isAdd,
     * remindType and the flags set here. It ends by asking WhiteListManager.checkBiz31 for
     * priceValid, whose answer may arrive after onCreateView has already used the false default.
     */
    private void readArguments() {
        if (getArguments() != null) {
            BaseBundle arguments = getArguments();
            remindType = arguments.getInt("remind_type", 1);
            stockCode = getArguments().getString("stock_code");
            stockType = getArguments().getString("stock_type");
            isAdd = getArguments().getBoolean("add_remind", true);
            searchStock = getArguments().getBoolean("search_stock", false);
            remindFreq = getArguments().getInt("remind_Freq", 1);
            remindPeriodFlag = getArguments().getInt("remind_period_flag", 1);
            nightTradeFlag = getArguments().getInt("remind_night_flag", 0);
            // For a US option or the VIX index being added, the period flag from the bundle is
            // replaced: it becomes 1 only if the type is available for the market, pre-market
            // option permission exists and the option is pre-tradeable, else 0.
            // applyLastPeriodFlag skips these stocks, so the computed value stays.
            if(isAdd && (MarketTypeChecker.INSTANCE.isUsOption(stockType) || US.INDEX_VIX_US.getDataType().equals(stockType))) {
                remindPeriodFlag = (RemindTypeUtil.isAvailableForMarket(parseIntOrZero(stockType), remindType) && KmpQuotesPermissionUtil.INSTANCE.hasPreMarketOptionPermission() && KmpQuotesPermissionUtil.INSTANCE.isOptionPreTradeable(stockCode != null ? stockCode : "")) ? 1 : 0;
            }
            remindValue = getArguments().getString("remind_valuse");
            remindRemark = getArguments().getString("remind_remark");
            remindNotice = getArguments().getString("remind_notice", "0");
            // Every open instance shares remindStock, so the last fragment to read its arguments
            // decides what it holds.
            remindStock.setDataType(stockType);
            remindStock.setSecurityCode(stockCode);
            // remindBean is filled only for an existing reminder, identified by a non-blank
            // remind_id; hasRemindValue then lets an unchanged value be saved straight away.
            if (isNonBlank(getArguments().getString("remind_id"))) {
                remindBean.setRemindFreq(remindFreq);
                remindBean.setRemindPeriodFlag(remindPeriodFlag);
                remindBean.setNightTradeFlag(nightTradeFlag);
                remindBean.setremindType(remindType);
                remindBean.setremindValue(remindValue);
                remindBean.setRemark(remindRemark);
                remindBean.setRemindId(getArguments().getString("remind_id"));
                remindBean.setStatus(getArguments().getString("remind_status"));
                hasRemindValue = isNonBlank(remindValue);
            }
        }
        //白名单
        WhiteListManager.checkBiz31(priceValid -> this.priceValid = priceValid);
    }

    /**
     * Logs the two entrance events, then the add or the edit page view for this stock; the early
     * return keeps the two page-view calls exclusive.
     */
    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        EventTracker2.logStart("TradeEntrance_evar", "股价异动提醒");
        EventTracker2.logStart("CollectEntrance_evar", "股价异动提醒");
        if (isAdd) {
            ReminderTracker.trackAddReminderView(stockCode, stockType);
            return;
        }
        ReminderTracker.trackEditReminderView(stockCode, stockType);
    }

    /**
     * Public hook that re-evaluates the refresh button; onRealtimeNotify calls it on each
     * realtime-permission notification.
     */
    public void onRealtimeChanged() {
        updateRefreshButtonVisibility();
    }

    /**
     * Timer callback. It does nothing for Hong Kong symbols without realtime quotes or for crypto
     * without permission; the Hong Kong case gets the manual refresh button instead. Otherwise it
     * reloads the quote and, for US options only, the reminder data.
     */
    @Override
    public void onTimingTick() {
        if ((StockCodeUtils.isHkSymbol(stockType) && !QuotesConfig.INSTANCE.isHkRealtime())
                || (MarketTypeChecker.INSTANCE.isCrypto(stockType) && !QuotesPermissionUtil.INSTANCE.hasCryptoPermission())) {
            return;
        }
        loadStockQuote();
        loadRemindList(stockCode, Integer.parseInt(stockType));
    }

    @Override
    @Nullable
    protected String getPageTitle() {
        return "添加提醒";
    }

    /**
     * Adjust-resize makes the window shrink above the soft keyboard instead of the keyboard
     * covering the inputs.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Runs readArguments first, then binds views and sets up in a fixed order: initPageMode builds
     * remindList before updateRemindType and setupListeners read it, and bindRemindBean plus the
     * listeners come after mode and type are applied. Quote loading, realtime monitoring and the
     * tradeable query start last, and their callbacks update the views bound here.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        readArguments();

        View layoutView = inflater.inflate(R.layout.fragment_new_remind, null);
        titleBar = layoutView.findViewById(R.id.hs_title_bar);
        ViewGroup titleBarRightLayout = titleBar.findViewById(R.id.right_view);
        // Clears the title bar's right-side container so no action shows there.
        titleBarRightLayout.removeAllViews();
        typeSelectImg = layoutView.findViewById(R.id.remindtype_list_select_img);
        typeSelectIcon = layoutView.findViewById(R.id.remindtype_list_select_icon);
        stockNameView = layoutView.findViewById(R.id.stock_name_tv);
        stockCodeView = layoutView.findViewById(R.id.stock_code_tv);
        stockPriceView = layoutView.findViewById(R.id.stock_price_tv);
        stockChangeView = layoutView.findViewById(R.id.stock_zdie_tv);
        remindTypeNameView = layoutView.findViewById(R.id.remind_type_name);
        errorInfoView = layoutView.findViewById(R.id.error_info_tv);
        icon100View = layoutView.findViewById(R.id.icon_100);
        setLayout = layoutView.findViewById(R.id.gg_set_layout);
        firstOptionLayout = layoutView.findViewById(R.id.remind_gg_0);
        secondOptionLayout = layoutView.findViewById(R.id.remind_gg_1);
        timesOneDayLayout = layoutView.findViewById(R.id.remind_set_times1day);
        timesOneLayout = layoutView.findViewById(R.id.remind_set_times1);
        timesAllLayout = layoutView.findViewById(R.id.remind_set_timesall);
        typeRecyclerView = layoutView.findViewById(R.id.rv_remind_type_list);
        newRemindInfoLayout = layoutView.findViewById(R.id.new_remindinfo_layout);
        remindNameLayout = layoutView.findViewById(R.id.remind_name_layout);
        errorInfoLayout = layoutView.findViewById(R.id.errorinfo);
        remindInfoLayout = layoutView.findViewById(R.id.remindinfo_layout);
        stockInfoLayout = layoutView.findViewById(R.id.stockinfo_layout);
        deleteButton = layoutView.findViewById(R.id.del_btn);
        priceEditText = layoutView.findViewById(R.id.price_et);
        saveButton = layoutView.findViewById(R.id.tv_save_remind);
        updateSaveButton = layoutView.findViewById(R.id.tv_update_save);
        refreshButton = layoutView.findViewById(R.id.iv_refresh);
        displaySwitch = layoutView.findViewById(R.id.cb_display_switch);
        nightSwitch = layoutView.findViewById(R.id.cb_night_switch);
        tipTitleView = layoutView.findViewById(R.id.tv_tip_title);
        nightTitleView = layoutView.findViewById(R.id.tv_night_title);
        tipContentView = layoutView.findViewById(R.id.tv_tip_content);
        nightContentView = layoutView.findViewById(R.id.tv_night_content);
        conditionLayout = layoutView.findViewById(R.id.rl_condition);
        containerScrollView = layoutView.findViewById(R.id.sv_container);
        conditionCloseView = layoutView.findViewById(R.id.iv_condition_close);

        // Rounded background with 6dp corners in the foreground colour.
        conditionLayout.setBackground(DrawableUtils2.solidRoundRect(ResourceUtils.getColor(R.color.hs_foreground), UiUtil.dipToPxInt(6)));

        initRemarkInput(layoutView);

        // The condition-order banner is offered only when StockTypeUtil.isTradableType accepts
        // the stock. initPageMode and applyConditionClose can hide it further.
        if (!StockTypeUtil.isTradableType(parseIntOrZero(stockType), stockCode)) {
            conditionLayout.setVisibility(View.GONE);
        }
        // While the condition banner is visible, the type list's top margin shrinks as the page
        // scrolls: margin = 54dp minus scrollY, so at scrollY 20dp it is 34dp and at 54dp it is 0.
        // Past 54dp nothing is updated and the last margin set stays.
        containerScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                if (conditionLayout.getVisibility() == View.VISIBLE) {
                    if (scrollY <= UiUtil.dipToPxInt(54)) {
                        ViewGroup.MarginLayoutParams layoutLayoutParams = (ViewGroup.MarginLayoutParams) typeRecyclerView.getLayoutParams();
                        layoutLayoutParams.topMargin = UiUtil.dipToPxInt(54) - scrollY;
                        typeRecyclerView.setLayoutParams(layoutLayoutParams);
                    }
                }
            }
        });
        // The bottom button is hidden while the keyboard is up and shown again when it closes; the
        // helpers pick the save or the delete row by mode.
        KeyboardHeightObserver.observe(activity, new KeyboardHeightObserver.KeyboardListener() {
            @Override
            public void keyBoardHide(int height) {
                showSaveOrDeleteButton();
            }

            @Override
            public void keyBoardShow(int height) {
                hideSaveOrDeleteButton();
            }
        });
        initPageMode(isAdd);
        updateRemindType(remindType);

        // Shows remindBean's values in the inputs; that bean holds data only when readArguments
        // got a remind_id.
        bindRemindBean(remindBean);

        setupListeners();

        loadStockQuote();

        monitorHkRealtime();

        // Acts only in edit mode; see queryOptionTradeable.
        queryOptionTradeable();

        return layoutView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops the price stream from emitting after the fragment is gone.
        Disposable dispose = this.dispose;
        if (dispose != null) {
            dispose.dispose();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Binds the remark views and installs a newline filter plus a watcher that updates the counter
     * and writes the remark back. Only the first filter already on the field is kept next to the
     * new one, so the layout must give the field at least one filter or filters[0] throws.
     */
    private void initRemarkInput(View layoutView) {
        remarkTextView = layoutView.findViewById(R.id.tv_remark_txt);
        remarksNumView = layoutView.findViewById(R.id.tv_remarks_num);
        remarksEditText = layoutView.findViewById(R.id.et_remarks);
        InputFilter[] filters = remarksEditText.getFilters();

        // Drops line breaks from inserted text. Returning null keeps the insertion as is;
        // returning the shorter builder replaces it. Example: pasting "a\nb" (3 chars) yields
        // "ab", length 2 < 3, so "ab" is inserted. Deletions have an empty source and pass
        // through.
        InputFilter newLineFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.length() == 0) {
                    return null;
                }
                StringBuilder sb = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (c != '\n') {
                        sb.append(c);
                    }
                }
                if (sb.length() < end - start) {
                    return sb;
                }
                return null;
            }
        };

        //保留原有过滤器，并过滤换行符
        remarksEditText.setFilters(new InputFilter[]{filters[0], newLineFilter});
        remarksEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressLint("DefaultLocale")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length over a fixed 20, e.g. "7/20".
                remarksNumView.setText(String.format("%d/20", remarksEditText.getText().length()));

                //edit to save the bean
                if (isAdd) {
                    // Writes the remark into the bean for the shown type. bindRemindBean's setText
                    // also lands here, so binding a bean copies its remark into whichever bean is
                    // current; in add mode remindList must already be filled.
                    remindList.get(remindType).setRemark(s.toString());
                } else {
                    if (remindBean != null) {
                        remindBean.setRemark(s.toString());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Vertical linear layout for the reminder type list.
     */
    private RecyclerView.LayoutManager getLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return linearLayoutManager;
    }

    /**
     * Sets up the add-mode type list: a vertical layout, the section decoration fed by
     * sectionCallback, and an adapter whose rows select a type. The adapter is attached only when
     * WhiteListManager.checkBiz31 answers, with the list buildRemindTypeList returns for this
     * stock and whitelist result.
     */
    private void initTypeList() {
        typeRecyclerView.setLayoutManager(getLayoutManager());
        RemindProgressDrawable sectionDecoration = new RemindProgressDrawable(getActivity(), R.color.hs_text_second, sectionCallback);
        typeRecyclerView.addItemDecoration(sectionDecoration);
        remindTypeAdapter = new HeaderFooterAdapter<RemindTypeBean>(getActivity(), R.layout.qt_item_remind_type) {
            // Marks only the tapped position as selected and makes its type current. When that
            // type has no value yet, the current frequency and switch flags are copied into its
            // draft so new drafts inherit the last choices; updateRemindType then shows the draft
            // and notifyDataSetChanged redraws the highlights.
            private void onTypeItemClick(ItemViewHolder holder, RemindTypeBean bean, View view) {
                for (int i = 0; i < remindTypeAdapter.getDataSize(); i++) {
                    ((RemindTypeBean) remindTypeAdapter.getItem(i)).setSelect(holder.getPosition() == i);
                }
                remindType = bean.getType();
                if (TextFormatUtils.isBlank(remindList.get(remindType).getremindValue())) {
                    remindList.get(remindType).setRemindFreq(remindFreq);
                    remindList.get(remindType).setRemindPeriodFlag(remindPeriodFlag);
                    remindList.get(remindType).setNightTradeFlag(nightTradeFlag);
                }
                updateRemindType(remindType);
                remindTypeAdapter.notifyDataSetChanged();
            }

            @Override
            protected void convert(ItemViewHolder holder, RemindTypeBean bean) {
                int tvName = R.id.tv_name;
                holder.setText(tvName, bean.getTypeName());
                // Selected rows use the reminder-type name colour on the foreground colour; other
                // rows use the left text colour on the background colour.
                holder.setTextColor2(tvName, ResourceUtils.getColor(bean.isSelect() ? R.color.qt_remind_type_name : R.color.hs_text_left));
                ((TextView) holder.findView(tvName))
                        .setBackgroundColor(ResourceUtils.getColor(bean.isSelect() ? R.color.hs_foreground : R.color.hs_background));
                // The type read from the adapter item indexes remindList, so every type the list
                // holds must be below 20.
                int type = ((RemindTypeBean) remindTypeAdapter.getItem(holder.getPosition())).getType();
                // 已设置提醒值的类型显示红点
                if (isNonBlank(remindList.get(type).getremindValue())) {
                    // Red dot marks types whose draft already holds a value.
                    holder.setViewVisibility(R.id.iv_red_dot, View.VISIBLE);
                } else {
                    holder.setViewVisibility(R.id.iv_red_dot, View.GONE);
                }
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.getItemView().getLayoutParams();
                // Only the last row gets a 20dp bottom margin; others are reset to 0 because
                // holders are recycled.
                if (holder.getPosition() == remindTypeAdapter.getDataSize() - 1) {
                    layoutParams.bottomMargin = UiUtil.dipToPxInt(20);
                } else {
                    layoutParams.bottomMargin = 0;
                }
                holder.getItemView().setLayoutParams(layoutParams);
                // The listener is set again on every bind so it captures the current holder and
                // bean.
                holder.getItemView().setOnClickListener(view -> onTypeItemClick(holder, bean, view));
            }
        };
        //白名单处理显示条件
        WhiteListManager.checkBiz31(isWhiteList -> {
            remindTypeAdapter.setData(RemindTypeUtil.buildRemindTypeList(stockType, isWhiteList));
            typeRecyclerView.setAdapter(remindTypeAdapter);
        });
    }

    /**
     * Gives the decoration each row's group: the first index whose section title equals the row's,
     * the length of the run of equal titles from there, and the row's offset in it. Example:
     * titles A, A, B, B, B and position 3 give start 2, size 3, offset 1. Titles must be non-null
     * and equal titles adjacent, since the count stops at the first different one.
     */
    private final SectionHeaderDecoration.SectionProvider sectionCallback=new SectionHeaderDecoration.SectionProvider() {
        @Override
        public SectionItem getSection(int position) {
            RemindTypeBean remindTypeBean = (RemindTypeBean) remindTypeAdapter.getItem(position);
            List<RemindTypeBean> mCourseList = remindTypeAdapter.getData();
            int groupSize = 0;
            int groupStart = 0;
            for (int i = 0; i < mCourseList.size(); i++) {
                String sectionTitle = mCourseList.get(i).getSectionTitle();
                String targetTitle = remindTypeBean.getSectionTitle();
                if (sectionTitle.equals(targetTitle)) {
                    groupStart = i;
                    break;
                }
            }
            for (int i = groupStart; i < mCourseList.size(); i++) {
                String sectionTitle = mCourseList.get(i).getSectionTitle();
                String targetTitle = remindTypeBean.getSectionTitle();
                if (sectionTitle.equals(targetTitle)) {
                    groupSize++;
                } else {
                    break;
                }
            }
            int groupPosition = position - groupStart;
            SectionItem sectionInfo = new SectionItem(remindTypeBean.getGroupId(), remindTypeBean.getSectionTitle());
            sectionInfo.setSize(groupSize);
            sectionInfo.setPosition(groupPosition);
            return sectionInfo;
        }
    };

    /**
     * Copies a bean into the inputs: the value with the cursor at its end, the highlighted
     * frequency layout, both switch images and the remark. Setting the price text feeds the
     * debounced price stream and setting the remark fires the remark watcher. A null bean leaves
     * the inputs unchanged.
     */
    private void bindRemindBean(RemindBean remindBean) {
        if (remindBean != null) {
            //show edit inner price
            priceEditText.setText(remindBean.getremindValue());
            if (isNonBlank(priceEditText.getText().toString())) {
                priceEditText.setSelection(priceEditText.getText().length());
            }
            Drawable selectedBackground = ResourceUtils.getDrawable(AcpApplication.getInstance(), R.drawable.remindfrem_sel);
            Drawable unselectedBackground = ResourceUtils.getDrawable(AcpApplication.getInstance(), R.drawable.remindfrem_unsel);
            // Frequency 1, 2 and 3 select the once, once-a-day and all layouts; any other value,
            // such as 0, highlights the once layout.
            if (remindBean.getRemindFreq() == 1) {
                timesOneLayout.setBackground(selectedBackground);
                timesOneDayLayout.setBackground(unselectedBackground);
                timesAllLayout.setBackground(unselectedBackground);
            } else if (remindBean.getRemindFreq() == 2) {
                timesOneLayout.setBackground(unselectedBackground);
                timesOneDayLayout.setBackground(selectedBackground);
                timesAllLayout.setBackground(unselectedBackground);
            } else if (remindBean.getRemindFreq() == 3) {
                timesOneLayout.setBackground(unselectedBackground);
                timesOneDayLayout.setBackground(unselectedBackground);
                timesAllLayout.setBackground(selectedBackground);
            } else {
                timesOneLayout.setBackground(selectedBackground);
                timesOneDayLayout.setBackground(unselectedBackground);
                timesAllLayout.setBackground(unselectedBackground);
            }
            //展示买卖意愿
            setDisplaySwitchState(remindBean.getRemindPeriodFlag() == 1);
            //展示夜盘买卖意愿
            setNightSwitchState(remindBean.getNightTradeFlag() == 1);
            remarksEditText.setText(remindBean.getRemark());
            if (isNonBlank(remarksEditText.getText().toString())) {
                remarksEditText.setSelection(remarksEditText.getText().length());
            }


        }
    }

    /**
     * True when RemindTypeUtil.usesTwoDecimals accepts the data type; price input for types 1, 2,
     * 16 and 17 then keeps 2 decimals.
     */
    private boolean isValidPeriodType(int inttype) {
        return RemindTypeUtil.usesTwoDecimals(inttype);
    }

    /**
     * True when RemindTypeUtil.usesFourDecimals accepts the data type; such stocks outside Hong
     * Kong keep 4 decimals in price input.
     */
    private boolean isValidNightType(int inttype) {
        return RemindTypeUtil.usesFourDecimals(inttype);
    }

    /**
     * Percent of diff against lastPrice with two decimals, or "--" when there is no last price.
     * Example: diff 0.5 and lastPrice 10 give 5.00. Callers pass a non-negative diff and add the %
     * sign and the rise or drop text.
     */
    private String formatRate(double diff, double lastPrice) {
        if (lastPrice == 0.0) {
            return "--";
        }
        return TextFormatUtils.formatFixedDouble(diff / lastPrice * 100.0, 2);
    }

    /**
     * Refreshes the form for a type: name, icon, remark row, the add-mode draft, unit label, the
     * type-5 option layout, the tip switch, the night switch and the hint. Visibility is reset
     * first so leftovers from the previous type vanish. The body reads both the parameter and the
     * field; every caller passes the field's current value, so they agree.
     */
    private void updateRemindType(int remindType) {
        setLayout.setVisibility(View.GONE);
        icon100View.setVisibility(View.GONE);
        remindInfoLayout.setVisibility(View.VISIBLE);

        remindTypeNameView.setText(getRemindTypeName(remindType));
        typeSelectImg.setImageResource(getRemindIconRes(remindType));
        setRemarkVisible(true);

        //显示每个选项的默认值
        if (isAdd) {
            // In add mode each type has its own draft, so switching types shows that type's stored
            // value and settings.
            bindRemindBean(remindList.get(remindType));
        }

        //更新输入范围的单位
        String unit = getRemindUnitText(remindType,parseIntOrZero(stockType));
        // The unit label appears only when the type and market yield one.
        if (isNonBlank(unit)) {
            icon100View.setText(unit);
            icon100View.setVisibility(View.VISIBLE);
        }

        // Type 5 has no value input or remark; it shows the two notice options instead and, in add
        // mode, restores the highlight for the option already chosen.
        if (remindType == 5) {
            setLayout.setVisibility(View.VISIBLE);
            remindInfoLayout.setVisibility(View.GONE);
            setRemarkVisible(false);
            if (isAdd && isNonBlank(noticeMode)) {
                secondOptionLayout.setBackground(ResourceUtils.getDrawable(getActivity(), R.drawable.commbg_background));
                firstOptionLayout.setBackground(ResourceUtils.getDrawable(getActivity(), R.drawable.commbg_background));
                if (noticeMode.equals("1")) {
                    firstOptionLayout.setBackground(ResourceUtils.getDrawable(getActivity(), R.drawable.remindfrem_sel));
                    secondOptionLayout.setBackground(ResourceUtils.getDrawable(getActivity(), R.drawable.commbg_background));
                } else if (noticeMode.equals("0")) {
                    secondOptionLayout.setBackground(ResourceUtils.getDrawable(getActivity(), R.drawable.remindfrem_sel));
                    firstOptionLayout.setBackground(ResourceUtils.getDrawable(getActivity(), R.drawable.commbg_background));
                } else {
                    secondOptionLayout.setBackground(ResourceUtils.getDrawable(getActivity(), R.drawable.commbg_background));
                    firstOptionLayout.setBackground(ResourceUtils.getDrawable(getActivity(), R.drawable.commbg_background));
                }
            }
        }

        boolean isMarketSupported = RemindTypeUtil.isAvailableForMarket(parseIntOrZero(stockType), this.remindType);
        // Three cases for the tip switch: option wording when the type is available for the
        // market, pre-market option permission exists and the option is pre-tradeable; pre/post or
        // auction wording when the type is not market-available but priceValid is true and the
        // type is supported; otherwise the row is hidden. priceValid is read as it stands at call
        // time.
        if (isMarketSupported && KmpQuotesPermissionUtil.INSTANCE.hasPreMarketOptionPermission() && KmpQuotesPermissionUtil.INSTANCE.isOptionPreTradeable(stockCode != null ? stockCode : "")) {
            //显示买卖意愿
            ((View) displaySwitch.getParent()).setVisibility(View.VISIBLE);
            tipContentView.setVisibility(View.VISIBLE);
            tipTitleView.setText(R.string.options_app_1_18);
            tipContentView.setText(R.string.options_app_1_19);
        } else if (!isMarketSupported && this.priceValid && RemindTypeUtil.isRemindSupported(parseIntOrZero(stockType), this.remindType)) {
            //显示买卖意愿
            ((View) displaySwitch.getParent()).setVisibility(View.VISIBLE);
            tipContentView.setVisibility(View.VISIBLE);

            // isEventType picks the pre/post-market strings; other supported types get the auction
            // strings.
            if (RemindTypeUtil.isEventType(parseIntOrZero(stockType), this.remindType)) {
                tipTitleView.setText(R.string.qt_remind_pre_post);
                tipContentView.setText(R.string.qt_remind_pre_post_content);
            } else {
                tipTitleView.setText(R.string.qt_remind_at_auction);
                tipContentView.setText(R.string.qt_remind_at_auction_content);
            }
        } else {
            ((View) displaySwitch.getParent()).setVisibility(View.GONE);
            tipContentView.setVisibility(View.GONE);
        }
        // 夜盘开关区域显示
        if (KmpFunctionUtil.INSTANCE.isNightSessionActive(stockCode, stockType)) {
            ((View) nightSwitch.getParent()).setVisibility(View.VISIBLE);
            // The night switch row shows only while KmpFunctionUtil reports a night session for
            // this stock.
            nightContentView.setVisibility(View.VISIBLE);
        } else {
            ((View) nightSwitch.getParent()).setVisibility(View.GONE);
            nightContentView.setVisibility(View.GONE);
        }
        // The hint shows the default value for this type and market.
        priceEditText.setHint(getRemindDefaultValue(this.remindType, parseIntOrZero(stockType)));

    }

    /**
     * Shows or hides the remark label and the remark field's parent row together; does nothing
     * before initRemarkInput has bound the label.
     */
    private void setRemarkVisible(boolean visible) {
        View remarkTextView = this.remarkTextView;
        if (remarkTextView != null) {
            if (visible) {
                remarkTextView.setVisibility(View.VISIBLE);
                ((View) remarksEditText.getParent()).setVisibility(View.VISIBLE);
            } else {
                remarkTextView.setVisibility(View.GONE);
                ((View) remarksEditText.getParent()).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the header from a quote. The code view is hidden for US options; price and change
     * share a colour chosen from getHighAndLowLimited; the change line joins the signed change and
     * signed percent with three spaces, each with "--" as its fallback.
     */
    private void updateStockHeader(StockSimpleQuoteBean quote) {
        stockNameView.setText(quote.getName());
        if (MarketTypeChecker.INSTANCE.isUsOption(String.valueOf(quote.getDataType()))) {
            stockCodeView.setVisibility(View.GONE);
        } else {
            stockCodeView.setVisibility(View.VISIBLE);
        }
        String sy = StockBaseExtKt.formatSecurityCode(quote.getSecurityCode(), stockType);
        stockCodeView.setText(sy);

        stockPriceView.setText(priceShow(quote.getLastPrice(), quote.getDataType(), quote.getSecurityCode()));
        // Colours need an activity, so they are skipped while detached; the texts are still set.
        if (getActivity() != null) {
            stockPriceView.setTextColor(ColorUtils2.getTextColor(getActivity(), quote.getHighAndLowLimited()));
            stockChangeView.setTextColor(ColorUtils2.getTextColor(getActivity(), quote.getHighAndLowLimited()));
        }
        stockChangeView.setText(signedOrFallback(quote.getHighAndLow(), "--")+"   "+signedPercentOrFallback(quote.getHighAndLowLimited(), "--"));
    }

    /**
     * Manual reload plus a 300ms full turn of the icon as feedback.
     */
    private void onRefreshClick(View view) {
        loadStockQuote();
        rotateRefreshIcon();
    }

    /**
     * The tag holds the switch state: null is off, so a tap turns it on, and any tag turns it off.
     * The new flag is stored for later add screens and in the current bean, then the image is
     * redrawn.
     */
    private void onDisplaySwitchClick(View view) {
        Object tag = view.getTag();
        if (tag == null) {
            remindPeriodFlag = 1;
        } else {
            remindPeriodFlag = 0;
        }
        savePeriodFlag(remindPeriodFlag);
        setDisplaySwitchState(remindPeriodFlag == 1);
    }

    /**
     * Hides the banner, removes the 54dp gap it left above the type list, and stores "1" under
     * key_condition_close in guest storage, which applyConditionClose reads to keep the banner
     * hidden on later add screens.
     */
    private void onConditionCloseClick(View view) {
        EventTracker2.logEventArgs("Quate_Remindcondentrance", "股价提醒条件单入口", new String[][]{{"para", "关闭"}});
        conditionLayout.setVisibility(View.GONE);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) typeRecyclerView.getLayoutParams();
        layoutParams.topMargin = 0;
        typeRecyclerView.setLayoutParams(layoutParams);
        KeyValueStore.forGuest().put("key_condition_close", "1");
    }

    /**
     * Each frequency tap sets the field and lets saveRemindFreq persist it, update the bean and
     * move the highlight.
     */
    private void onTimesOnceClick(View view) {
        remindFreq = 1;
        saveRemindFreq(1);
    }

    private void onTimesOneDayClick(View view) {
        remindFreq = 2;
        saveRemindFreq(2);
    }

    private void onTimesAllClick(View view) {
        remindFreq = 3;
        saveRemindFreq(3);
    }

    /**
     * Returns null to satisfy the Unit-returning Kotlin callback; its only work is refreshing the
     * refresh-button visibility.
     */
    private Unit onRealtimeNotify(RealtimeNotifyData data) {
        onRealtimeChanged();
        return null;
    }

    /**
     * Applies the frequency stored by an earlier screen to the type-1 draft and to the field. The
     * field change also seeds other types' empty drafts through onTypeItemClick; the inputs are
     * rebound only while type 1 is shown, since otherwise another draft is on screen.
     */
    private void applyLastRemindFreq(String value) {
        if (isNonBlank(value)) {
            RemindBean remindBean = remindList.get(1);
            remindFreq = parseIntOrZero(value);
            remindBean.setRemindFreq(remindFreq);
            if (remindType == 1) {
                bindRemindBean(remindBean);
            }
        }
    }

    /**
     * Same for the stored period flag, except for US options and the VIX index, whose flag
     * readArguments derives from permissions.
     */
    private void applyLastPeriodFlag(String value) {
        if (!MarketTypeChecker.INSTANCE.isUsOption(stockType)
                && !US.INDEX_VIX_US.getDataType().equals(stockType)
                && isNonBlank(value)) {
            RemindBean remindBean = remindList.get(1);
            remindPeriodFlag = parseIntOrZero(value);
            remindBean.setRemindPeriodFlag(remindPeriodFlag);
            if (remindType == 1) {
                bindRemindBean(remindBean);
            }
        }
    }

    /**
     * Same for the stored night flag, applied only while a night session is active for this stock.
     */
    private void applyLastNightFlag(String value) {
        if (KmpFunctionUtil.INSTANCE.isNightSessionActive(stockCode, stockType) && isNonBlank(value)) {
            RemindBean remindBean = remindList.get(1);
            nightTradeFlag = parseIntOrZero(value);
            remindBean.setNightTradeFlag(nightTradeFlag);
            if (remindType == 1) {
                bindRemindBean(remindBean);
            }
        }
    }

    /**
     * 是否显示条件单入口
     *
     * @param conditionClose 条件单关闭状态
     */
    private void applyConditionClose(String conditionClose) {
        //1=关闭
        if (isNonBlank(conditionClose) && 1 == parseIntOrZero(conditionClose)) {
            // Hides the banner when the stored value parses to 1; blank or other values leave its
            // visibility as it was.
            conditionLayout.setVisibility(View.GONE);
        }

        // 设置上边距，使列表位于条件单下方
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) typeRecyclerView.getLayoutParams();
        // The type list sits 54dp lower while the banner shows, matching the scroll handler's
        // starting margin, and at 0 when it is hidden.
        layoutParams.topMargin = (conditionLayout.getVisibility() == View.VISIBLE) ? UiUtil.dipToPxInt(54) : 0;
        typeRecyclerView.setLayoutParams(layoutParams);
    }

    /**
     * Edit mode only: for types available on this market with pre-market option permission, asks
     * asynchronously whether the option is pre-tradeable. If the fragment still has its view and
     * the conditions still hold when the answer comes, updateRemindType runs again so the tip
     * switch reflects it; a null answer changes nothing.
     */
    private void queryOptionTradeable() {
        if (!isAdd && RemindTypeUtil.isAvailableForMarket(parseIntOrZero(stockType), remindType)) {
            KmpQuotesPermissionUtil permissionUtil = KmpQuotesPermissionUtil.INSTANCE;
            if (permissionUtil.hasPreMarketOptionPermission() && !TextFormatUtils.isBlank(stockCode)) {
                permissionUtil.queryOptionPreTradeableAsync(stockCode, new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean tradeable) {
                        if (tradeable != null && NewremindFragment.this.isAdded() && NewremindFragment.this.getView() != null
                                && RemindTypeUtil.isAvailableForMarket(parseIntOrZero(stockType), remindType)
                                && KmpQuotesPermissionUtil.INSTANCE.hasPreMarketOptionPermission()) {
                            updateRemindType(remindType);
                        }
                    }
                });
            }
        }
    }

    /**
     * Spins the refresh icon one full turn in 300ms; skipped before the view is bound.
     */
    private void rotateRefreshIcon() {
        ImageView refreshButton = this.refreshButton;
        if (refreshButton != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(refreshButton, "rotation", 0.0F, 360.0F);
            animator.setDuration(300L);
            animator.start();
        }
    }

    /**
     * Stores the frequency under last_remind_freq for the current user, then sets it on the
     * current bean and rebinds that bean so the highlight moves. In add mode the bean is the shown
     * type's draft, in edit mode remindBean.
     */
    private void saveRemindFreq(int freq) {
        KeyValueStore.forCurrentUser().put("last_remind_freq", String.valueOf(freq));
        if (isAdd) {
            int type = remindType;
            remindList.get(type).setRemindFreq(freq);
            bindRemindBean(remindList.get(type));
            return;
        }
        RemindBean bean = remindBean;
        if (bean != null) {
            bean.setRemindFreq(freq);
            bindRemindBean(remindBean);
        }
    }

    /**
     * Stores the night flag for later add screens and sets it on the current bean; the caller
     * redraws the switch.
     */
    private void saveNightTradeFlag(int flag) {
        KeyValueStore.forCurrentUser().put("remind_night_flag", TextFormatUtils.valueOf(flag));
        if (isAdd) {
            int type = remindType;
            remindList.get(type).setNightTradeFlag(flag);
            return;
        }
        remindBean.setNightTradeFlag(flag);
    }

    /**
     * Same for the period flag, stored under remind_period_flag.
     */
    private void savePeriodFlag(int flag) {
        KeyValueStore.forCurrentUser().put("remind_period_flag", TextFormatUtils.valueOf(flag));
        if (isAdd) {
            int type = remindType;
            remindList.get(type).setRemindPeriodFlag(flag);
            return;
        }
        remindBean.setRemindPeriodFlag(flag);
    }

    /**
     * Hides the add-mode save button or, in edit mode, the row holding the delete button.
     */
    private void hideSaveOrDeleteButton() {
        if (isAdd) {
            saveButton.setVisibility(View.GONE);
            return;
        }
        ((View) deleteButton.getParent()).setVisibility(View.GONE);
    }

    private void showSaveOrDeleteButton() {
        if (isAdd) {
            saveButton.setVisibility(View.VISIBLE);
            return;
        }
        ((View) deleteButton.getParent()).setVisibility(View.VISIBLE);
    }

    /**
     * Full or 0.6 opacity on both save buttons; this changes only looks, since clicks check
     * hasRemindValue.
     */
    private void setSaveButtonsAlpha(boolean enabled) {
        if (enabled) {
            saveButton.setAlpha(1.0f);
            updateSaveButton.setAlpha(1.0f);
            return;
        }
        saveButton.setAlpha(0.6f);
        updateSaveButton.setAlpha(0.6f);
    }

    /**
     * Builds one record per reminder as id|type|value|status|freq|period|night|remark, the remark
     * Base64-encoded, each ending in ';', and sends them with the stock code and type. Example: id
     * -, type 1, value 12.5, status 1, freq 2, period 1, night 0 gives "-|1|12.5|1|2|1|0|" plus
     * the encoded remark and ';'. Nothing is sent, and a toast shows, when there is nothing to
     * save.
     */
    private void saveRemind() {
        StringBuilder builder = new StringBuilder();
        if (isAdd) {
            // Add mode sends each draft that has a value, in type order.
            for (int i = 0; i < remindList.size(); i++) {
                if (isNonBlank(remindList.get(i).getremindValue())) {
                    builder.append(remindList.get(i).getRemindId());
                    builder.append("|");
                    builder.append(remindList.get(i).getremindType());
                    builder.append("|");
                    builder.append(remindList.get(i).getremindValue());
                    builder.append("|");
                    builder.append(remindList.get(i).getStatus());
                    builder.append("|");
                    builder.append(remindList.get(i).getRemindFreq());
                    builder.append("|");
                    builder.append(remindList.get(i).getRemindPeriodFlag());
                    builder.append("|");
                    builder.append(remindList.get(i).getNightTradeFlag());
                    builder.append("|");
                    builder.append(RemindTypeUtil.encodeBase64(remindList.get(i).getRemark()));
                    builder.append(";");
                }
            }
            // Type-5 notice record: id -, type 5, value 0, then 1 for the first option or 0 for
            // the second, then 3; it has five fields and no remark.
            if (remindNotice.equals("0") && isNonBlank(noticeMode)) {
                builder.append("-");
                builder.append("|");
                builder.append("5");
                builder.append("|");
                builder.append("0");
                builder.append("|");
                builder.append(!noticeMode.equals("1") ? "0" : "1");
                builder.append("|");
                builder.append("3");
                builder.append(";");
            }
            if (TextFormatUtils.isBlank(builder.toString())) {
                ToastUtil.showShortText(getString(R.string.remind_input_null_tv));
                return;
            }
        } else {
            // Edit mode sends only remindBean and forces its status field to 1.
            if (!isNonBlank(remindBean.getremindValue())) {
                ToastUtil.showShortText(getString(R.string.remind_input_null_tv));
                return;
            }
            builder.append(remindBean.getRemindId());
            builder.append("|");
            builder.append(remindBean.getremindType());
            builder.append("|");
            builder.append(remindBean.getremindValue());
            builder.append("|");
            builder.append("1");
            builder.append("|");
            builder.append(remindBean.getRemindFreq());
            builder.append("|");
            builder.append(remindBean.getRemindPeriodFlag());
            builder.append("|");
            builder.append(remindBean.getNightTradeFlag());
            builder.append("|");
            builder.append(RemindTypeUtil.encodeBase64(remindBean.getRemark()));
            builder.append(";");
        }
        // Every record ends in ';', so this drops the final separator; for example "a;b;" becomes
        // "a;b".
        if (isNonBlank(builder.toString())) {
            builder.deleteCharAt(builder.length() - 1);
        }

        // The stock code and type come from this instance's own arguments.
        if (remindStock != null) {
            StockRemindApi.saveRemind(builder.toString(), "", String.valueOf(stockType), stockCode, new BeanCallback<BaseBean>() {
                @Override
                public void reportError(String errorCode, String description, @Nullable Exception e) {
                    // The failure toast shows only while the fragment is live.
                    if (NewremindFragment.this.isLive()) {
                        ToastUtil.showShortText("操作失败，请稍后再试");
                    }
                }

                @Override
                public void onResult(BaseBean payState) {
                    // Shows the server's message; in add mode it also opens the reminder info
                    // screen for this stock before finishing the activity.
                    ToastUtil.showShortText(payState.ro.respMsg);
                    if (isAdd && NewremindFragment.this.isAdded()) {
                        RemindInfoUI.startRemindInfo(NewremindFragment.this.getContext(), stockCode, Integer.parseInt(stockType));
                    }
                    if (NewremindFragment.this.getActivity() != null) {
                        NewremindFragment.this.getActivity().finish();
                    }
                }
            });
        }
    }

    /**
     * Deletes one reminder by id. The builder appends '|' and strips it again, so id 42 is sent as
     * "42". The activity finishes on success; a null bean does nothing.
     */
    private void deleteRemind(RemindBean bean) {
        if (bean == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(bean.getRemindId());
        builder.append("|");
        if (isNonBlank(builder.toString())) {
            builder.deleteCharAt(builder.length() - 1);
        }
        StockRemindApi.deleteRemind(builder.toString(), new BeanCallback<BaseBean>(true) {
            @Override
            public void onResult(BaseBean result) {
                if (NewremindFragment.this.activity != null) {
                    NewremindFragment.this.activity.finish();
                }
            }
        });
    }

    /**
     * Reports the save tap. Add mode counts drafts with a value and, separately, drafts with a
     * remark, so a remark on an empty draft is counted too.
     */
    private void trackSave() {
        if (isAdd) {
            int valueCount = 0;
            int remarkCount = 0;
            for (RemindBean bean : remindList) {
                if (isNonBlank(bean.getremindValue())) {
                    valueCount++;
                }
                if (isNonBlank(bean.getRemark())) {
                    remarkCount++;
                }
            }
            ReminderTracker.trackAddReminderSaveClick(stockCode, stockType, valueCount, remarkCount);
            return;
        }
        ReminderTracker.trackEditReminderSaveClick(stockCode, stockType);
    }

    /**
     * Fetches the simple quote; a null result or a detached fragment leaves stockQuote and the
     * header unchanged.
     */
    private void loadStockQuote() {
        KmpFunctionUtil.INSTANCE.querySingleSimpleBySecurityCodes(stockCode, stockType, new ResultCallback<StockSimpleQuoteBean>() {
            @Override
            public void onResult(StockSimpleQuoteBean quote) {
                if (quote != null && NewremindFragment.this.isAdded()) {
                    stockQuote = quote;
                    updateStockHeader(quote);
                }
            }
        });
    }

    /**
     * Ties realtime-permission notifications to this fragment; each one re-evaluates the refresh
     * button.
     */
    private void monitorHkRealtime() {
        PermissionsKt.monitorHKRealTime(this, data -> onRealtimeNotify(data));
    }

    /**
     * The refresh button shows only for Hong Kong symbols without realtime quotes, the case where
     * onTimingTick skips reloading; the early return covers calls before the view is bound.
     */
    private void updateRefreshButtonVisibility() {
        if (refreshButton == null) {
            return;
        }
        if (StockCodeUtils.isHkSymbol(stockType) && !QuotesConfig.INSTANCE.isHkRealtime()) {
            refreshButton.setVisibility(View.VISIBLE);
            return;
        }
        refreshButton.setVisibility(View.GONE);
    }

    /**
     * Wires the controls: type list, banner close and click, stock header, notice options, delete,
     * frequency, type picker, price stream, save buttons, back button, refresh and both switches.
     * onCreateView calls it after initPageMode, so remindList is filled by the time any handler
     * indexes it.
     */
    private void setupListeners() {
        initTypeList();
        // Enlarges the small close icon's touch area by 10dp and 14dp on its sides so it is easier
        // to hit.
        TouchDelegateUtil.expandTouchAreaSides(conditionCloseView, UiUtil.dipToPxInt(10), UiUtil.dipToPxInt(14), UiUtil.dipToPxInt(10), UiUtil.dipToPxInt(14));
        conditionCloseView.setOnClickListener(view -> onConditionCloseClick(view));
        // Opens the stock's detail screen only after a quote has loaded.
        stockInfoLayout.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (stockQuote != null) {
                    ScrollStockUI.start(NewremindFragment.this.getContext(),
                            new StockBaseInfo(stockQuote.getName(), stockQuote.getSecurityCode(),
                                    parseIntOrZero(stockQuote.getDataType())));
                }
            }
        });
        // Selects the first notice option. The loop only checks whether any draft has a value;
        // when none does, the option alone enables saving, since saveRemind can send the type-5
        // record by itself.
        firstOptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noticeMode = "1";
                firstOptionLayout.setBackground(ResourceUtils.getDrawable(NewremindFragment.this.getContext(), R.drawable.remindfrem_sel));
                secondOptionLayout.setBackground(ResourceUtils.getDrawable(NewremindFragment.this.getContext(), R.drawable.commbg_background));
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < remindList.size(); i++) {
                    if (isNonBlank(remindList.get(i).getremindValue())) {
                        builder.append(remindList.get(i).getRemindId());
                        builder.append("|");
                        builder.append(remindList.get(i).getremindType());
                        builder.append("|");
                        builder.append(remindList.get(i).getremindValue());
                        builder.append("|");
                        builder.append(remindList.get(i).getStatus());
                        builder.append("|");
                        builder.append(remindList.get(i).getRemindFreq());
                        builder.append("|");
                        builder.append(remindList.get(i).getRemindPeriodFlag());
                        builder.append("|");
                        builder.append(remindList.get(i).getNightTradeFlag());
                        builder.append(";");
                    }
                }
                if (TextFormatUtils.isBlank(builder.toString())) {
                    hasRemindValue = true;
                    setSaveButtonsAlpha(true);
                }
            }
        });
        // Same for the second notice option, with noticeMode "0".
        secondOptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noticeMode = "0";
                firstOptionLayout.setBackground(ResourceUtils.getDrawable(NewremindFragment.this.getContext(), R.drawable.commbg_background));
                secondOptionLayout.setBackground(ResourceUtils.getDrawable(NewremindFragment.this.getContext(), R.drawable.remindfrem_sel));
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < remindList.size(); i++) {
                    if (isNonBlank(remindList.get(i).getremindValue())) {
                        builder.append(remindList.get(i).getRemindId());
                        builder.append("|");
                        builder.append(remindList.get(i).getremindType());
                        builder.append("|");
                        builder.append(remindList.get(i).getremindValue());
                        builder.append("|");
                        builder.append(remindList.get(i).getStatus());
                        builder.append("|");
                        builder.append(remindList.get(i).getRemindFreq());
                        builder.append("|");
                        builder.append(remindList.get(i).getRemindPeriodFlag());
                        builder.append("|");
                        builder.append(remindList.get(i).getNightTradeFlag());
                        builder.append(";");
                    }
                }
                if (TextFormatUtils.isBlank(builder.toString())) {
                    hasRemindValue = true;
                    setSaveButtonsAlpha(true);
                }
            }
        });
        // Asks for confirmation before deleting remindBean; the confirm button calls deleteRemind.
        deleteButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (remindBean != null) {
                    DialogWidget dialog = new DialogWidget(NewremindFragment.this.getContext());
                    dialog.addNoTitleView(NewremindFragment.this.getString(R.string.remind_isdel_tv)
                            + NewremindFragment.this.getString(R.string.remind_info1), true);
                    dialog.setLeftButton(NewremindFragment.this.getString(R.string.cancel), view1 -> dialog.dismiss());
                    dialog.setRightButton(NewremindFragment.this.getString(R.string.confirm), view1 -> {
                        dialog.dismiss();
                        deleteRemind(remindBean);
                    });
                    dialog.show();
                }
            }
        });
        timesOneLayout.setOnClickListener(view -> onTimesOnceClick(view));
        timesOneDayLayout.setOnClickListener(view -> onTimesOneDayClick(view));
        timesAllLayout.setOnClickListener(view -> onTimesAllClick(view));
        // Type picker for edit mode only. Picking a type clears the bean's value, so the user must
        // enter one for the new type; the form is then redrawn and the tradeable query repeated
        // for the new type.
        remindNameLayout.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (isAdd) {
                    return;
                }
                RemindSelectDialog dialog = new RemindSelectDialog(remindType, stockType);
                dialog.setOnTypeSelectedListener(new RemindSelectDialog.OnRemindTypeSelectedListener() {
                    @Override
                    public void onTypeSelected(int type) {
                        remindType = type;
                        if (remindBean != null) {
                            remindBean.setremindType(type);
                            remindBean.setremindValue("");
                        }
                        updateRemindType(type);
                        bindRemindBean(remindBean);
                        queryOptionTradeable();
                    }
                });
                dialog.show(NewremindFragment.this.activity.getSupportFragmentManager().beginTransaction(),
                        "remindselDialog");
            }
        });
        // Opens the trade form for this stock, using the quote's name and status when loaded, else
        // the code and type with an empty name and status; the remaining arguments are passed
        // unchanged. Both paths log the click.
        conditionLayout.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View view) {
                EventTracker2.logEventArgs("Quate_Remindcondentrance", "股价提醒条件单入口",
                        new String[][]{{"para", "点击"}});
                if (stockQuote != null) {
                    ProviderHub.getTradeProvider()
                            .openTradeFormWithArgs(NewremindFragment.this.activity, stockQuote.getSecurityCode(),
                                    stockQuote.getName(), parseIntOrZero(stockQuote.getDataType()),
                                    stockQuote.getStockStatus(), "MAIN", 2, true);
                    ReminderTracker.trackAddReminderConditionalOrderClick(stockQuote.getSecurityCode(),
                            TextFormatUtils.valueOf(stockQuote.getDataType()));
                    return;
                }
                ProviderHub.getTradeProvider()
                        .openTradeFormWithArgs(NewremindFragment.this.activity, stockCode, "",
                                parseIntOrZero(stockType), "", "MAIN", 2, true);
                ReminderTracker.trackAddReminderConditionalOrderClick(stockCode, stockType);
            }
        });
        // Price validation stream: waits for 300ms of quiet typing, drops the first debounced
        // event (RxTextView emits the current text on subscribe), passes every event through the
        // filter and handles it on the main thread. Its own setText calls feed the stream again,
        // so corrected text is checked once more.
        dispose = RxTextView.textChangeEvents(priceEditText).debounce(300L, TimeUnit.MILLISECONDS).skip(1L)
                .filter(new Predicate<TextViewTextChangeEvent>() {
                    @Override
                    public boolean test(TextViewTextChangeEvent event) throws Exception {
                        return true;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<TextViewTextChangeEvent>() {
                    @Override
                    public void accept(TextViewTextChangeEvent event) throws Exception {
                        if (NewremindFragment.this.isLive()) {
                            // Non-blank input is trimmed, corrected, checked and stored; blank
                            // input clears the shown type's value further below.
                            boolean hasInput = isNonBlank(event.text().toString().trim());
                            if (hasInput) {
                                String input = event.text().toString().trim();
                                // ".5" becomes "0.5" with the cursor after "0.".
                                if (input.startsWith(".")) {
                                    input = "0" + input;
                                    priceEditText.setText(input);
                                    priceEditText.setSelection(2);
                                }
                                // A leading zero not followed by a dot is cut to the zero alone:
                                // "07" becomes "0".
                                if (input.startsWith("0") && input.length() > 1 && input.charAt(1) != '.') {
                                    priceEditText.setText(input.subSequence(0, 1));
                                    priceEditText.setSelection(1);
                                }
                                double lastPrice;
                                if (stockQuote != null) {
                                    lastPrice = TextFormatUtils.parseDoubleOrZero(stockQuote.getLastPrice());
                                } else {
                                    lastPrice = 0.0;
                                }
                                int dataType = parseIntOrZero(stockType);
                                // Allowed decimals depend on type and market. Types other than 1,
                                // 2, 16 and 17 are handled first; for those four the default of 3
                                // is adjusted below.
                                int decimals = 3;
                                // 按提醒类型和市场截断输入的小数位数
                                if (remindType != 1 && remindType != 2 && remindType != 16 && remindType != 17) {
                                    // Outside types 14, 18 and 19, or for those types when the
                                    // stock is neither a US option nor data type 10009, at most 2
                                    // decimals stay: "12.345" becomes "12.34". Otherwise the else
                                    // branch keeps only the integer part: "12.5" becomes "12".
                                    if ((remindType != 14 && remindType != 18 && remindType != 19)
                                            || (!MarketTypeChecker.INSTANCE.isUsOption(stockType) && dataType != 10009)) {
                                        String text = event.text().toString().trim();
                                        int dotIndex = text.indexOf(".");
                                        if (dotIndex > 0 && text.length() - dotIndex - 1 > 2) {
                                            priceEditText.setText(text.substring(0, dotIndex + 3));
                                            priceEditText.setSelection(priceEditText.getText().length());
                                        }
                                    } else {
                                        String text = event.text().toString().trim();
                                        int dotIndex = text.indexOf(".");
                                        if (dotIndex >= 0) {
                                            priceEditText.setText(text.substring(0, dotIndex));
                                            priceEditText.setSelection(priceEditText.getText().length());
                                        }
                                    }
                                } else {
                                    // Price types: 2 decimals when isValidPeriodType; outside Hong
                                    // Kong, 4 when isValidNightType or the crypto tick digits for
                                    // crypto; 3 otherwise; isSpecificDataType overrides all with
                                    // 11. Example with 3: "1.23456" becomes "1.234".
                                    String text = event.text().toString().trim();
                                    if (isValidPeriodType(dataType)) {
                                        decimals = 2;
                                    } else if (!StockCodeUtils.isHkMarket(dataType)) {
                                        if (isValidNightType(dataType)) {
                                            decimals = 4;
                                        } else if (MarketTypeChecker.INSTANCE.isCrypto(stockType)) {
                                            decimals = CryptocurrencyUtil.INSTANCE.getTickSizeDigits(stockCode);
                                        }
                                    }
                                    if (FutureDataTypeUtil.INSTANCE.isSpecificDataType(stockType)) {
                                        decimals = 11;
                                    }
                                    int dotIndex = text.indexOf(".");
                                    if (dotIndex > 0 && text.length() - dotIndex - 1 > decimals) {
                                        priceEditText.setText(text.substring(0, dotIndex + decimals + 1));
                                        priceEditText.setSelection(priceEditText.getText().length());
                                    }
                                }
                                // Checks the field as corrected above, not the event text; a field
                                // left blank by truncation just hides the error row.
                                if (isNonBlank(priceEditText.getText().toString().trim())) {
                                    double price = TextFormatUtils.parseDoubleOrZero(priceEditText.getText().toString().trim());
                                    // Type 1: with priceValid any positive price passes and the
                                    // row shows the rise or drop percent; without it the price
                                    // must exceed the last price. Example: last 10, input 12 gives
                                    // diff 2 and a rise of 20.00%; input 9 without priceValid
                                    // shows the input error. With no quote the last price is 0 and
                                    // the percent is "--".
                                    if (remindType == 1) {
                                        if (priceValid) {
                                            if (price <= 0.0) {
                                                hasRemindValue = false;
                                                errorInfoView.setText(R.string.qt_remind_input_no_zero);
                                            } else {
                                                hasRemindValue = true;
                                                double diff = price - lastPrice;
                                                String rate = formatRate(Math.abs(diff), lastPrice);
                                                if (diff >= 0.0) {
                                                    errorInfoView.setText(NewremindFragment.this.getString(R.string.remind_price_rose_tv) + rate + "%");
                                                } else {
                                                    errorInfoView.setText(NewremindFragment.this.getString(R.string.remind_price_drop_tv) + rate + "%");
                                                }
                                            }
                                        } else if (price <= lastPrice) {
                                            hasRemindValue = false;
                                            errorInfoView.setText(R.string.remind_input_err_info);
                                        } else {
                                            hasRemindValue = true;
                                            String rate = formatRate(price - lastPrice, lastPrice);
                                            errorInfoView.setText(NewremindFragment.this.getString(R.string.remind_price_rose_tv) + rate + "%");
                                        }
                                        errorInfoLayout.setVisibility(View.VISIBLE);
                                    } else if (remindType == 2) {
                                        if (priceValid) {
                                            if (price <= 0.0) {
                                                hasRemindValue = false;
                                                errorInfoView.setText(R.string.qt_remind_input_no_zero);
                                            } else {
                                                hasRemindValue = true;
                                                double diff = lastPrice - price;
                                                String rate = formatRate(Math.abs(diff), lastPrice);
                                                if (diff >= 0.0) {
                                                    errorInfoView.setText(NewremindFragment.this.getString(R.string.remind_price_drop_tv) + rate + "%");
                                                } else {
                                                    errorInfoView.setText(NewremindFragment.this.getString(R.string.remind_price_rose_tv) + rate + "%");
                                                }
                                            }
                                        } else if (price >= lastPrice) {
                                            hasRemindValue = false;
                                            errorInfoView.setText(R.string.remind_errinfo_2);
                                        } else {
                                            hasRemindValue = true;
                                            String rate = formatRate(lastPrice - price, lastPrice);
                                            errorInfoView.setText(NewremindFragment.this.getString(R.string.remind_price_drop_tv) + rate + "%");
                                        }
                                        errorInfoLayout.setVisibility(View.VISIBLE);
                                    } else if (RemindTypeUtil.isShareUnitType(remindType, dataType)) {
                                        if (price <= 0.0) {
                                            hasRemindValue = false;
                                            errorInfoView.setText(R.string.qt_remind_over0_info);
                                            errorInfoLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            hasRemindValue = true;
                                            errorInfoLayout.setVisibility(View.INVISIBLE);
                                        }
                                    } else if (price <= 0.0) {
                                        hasRemindValue = false;
                                        errorInfoView.setText(R.string.remind_over0_info);
                                        errorInfoLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        hasRemindValue = true;
                                        errorInfoLayout.setVisibility(View.INVISIBLE);
                                    }
                                    // A valid value is stored in the current bean. Add-mode drafts
                                    // get status 1 and id "-", the id saveRemind sends for new
                                    // reminders; edit mode also copies the current frequency and
                                    // switch flags.
                                    if (hasRemindValue) {
                                        if (isAdd) {
                                            int type = remindType;
                                            remindList.get(type).setremindType(remindType);
                                            remindList.get(type).setremindValue(priceEditText.getText().toString().trim());
                                            remindList.get(type).setStatus("1");
                                            remindList.get(type).setRemindId("-");
                                        } else {
                                            remindBean.setremindType(remindType);
                                            remindBean.setremindValue(priceEditText.getText().toString().trim());
                                            remindBean.setRemindFreq(remindFreq);
                                            remindBean.setRemindPeriodFlag(remindPeriodFlag);
                                            remindBean.setNightTradeFlag(nightTradeFlag);
                                        }
                                        setSaveButtonsAlpha(hasRemindValue);
                                        return;
                                    }
                                    // Invalid input dims the save buttons, and hasRemindValue is
                                    // false, so the save tap does nothing.
                                    setSaveButtonsAlpha(false);
                                    return;
                                }
                                errorInfoLayout.setVisibility(View.INVISIBLE);
                                return;
                            }
                            // Blank input. Add mode clears the shown type's draft value, then
                            // scans the drafts: if any still has a value, saving stays enabled;
                            // otherwise the buttons' opacity follows whether a notice option was
                            // picked. updateRemindType then redraws the form for the same type.
                            errorInfoLayout.setVisibility(View.INVISIBLE);
                            if (isAdd) {
                                int type = remindType;
                                remindList.get(type).setremindType(remindType);
                                remindList.get(type).setremindValue("");
                                remindList.get(type).setStatus("1");
                                remindList.get(type).setRemindId("-");
                                StringBuilder builder = new StringBuilder();
                                for (int i = 0; i < remindList.size(); i++) {
                                    if (isNonBlank(remindList.get(i).getremindValue())) {
                                        builder.append(remindList.get(i).getRemindId());
                                        builder.append("|");
                                        builder.append(remindList.get(i).getremindType());
                                        builder.append("|");
                                        builder.append(remindList.get(i).getremindValue());
                                        builder.append("|");
                                        builder.append(remindList.get(i).getStatus());
                                        builder.append("|");
                                        builder.append(remindList.get(i).getRemindFreq());
                                        builder.append("|");
                                        builder.append(remindList.get(i).getRemindPeriodFlag());
                                        builder.append("|");
                                        builder.append(remindList.get(i).getNightTradeFlag());
                                        builder.append(";");
                                    }
                                }
                                if (isNonBlank(builder.toString())) {
                                    hasRemindValue = true;
                                    setSaveButtonsAlpha(true);
                                } else {
                                    setSaveButtonsAlpha(isNonBlank(noticeMode));
                                }
                                updateRemindType(remindType);
                                return;
                            }
                            // Edit mode stores the blank value and dims the save buttons;
                            // saveRemind turns a blank edit value away with a toast.
                            remindBean.setremindType(remindType);
                            remindBean.setremindValue(priceEditText.getText().toString().trim());
                            remindBean.setRemindFreq(remindFreq);
                            remindBean.setRemindPeriodFlag(remindPeriodFlag);
                            remindBean.setNightTradeFlag(nightTradeFlag);
                            if (TextFormatUtils.isBlank(remindBean.getremindValue())) {
                                setSaveButtonsAlpha(false);
                            }
                        }
                    }
                });
        // One listener for the add and update save buttons; a tap saves and tracks only while
        // hasRemindValue is true.
        SingleClickListener saveClickListener = new SingleClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (hasRemindValue) {
                    saveRemind();
                    trackSave();
                }
            }
        };
        saveButton.setOnClickListener(saveClickListener);
        updateSaveButton.setOnClickListener(saveClickListener);
        // Back button. With a value entered in add mode it asks whether to save when any draft has
        // a value, otherwise opens the reminder info screen and leaves; in edit mode it just
        // finishes. Without a value, searchStock decides between finishing at once and first
        // opening the reminder info screen in add mode.
        if (titleBar.getLeftFirstView() != null) {
            titleBar.getLeftFirstView().setOnClickListener(new View.OnClickListener() {
                // Leaving without saving: in add mode opens the reminder info screen, then
                // finishes.
                private void onLeaveClick(DialogWidget widget, View view) {
                    widget.dismiss();
                    if (isAdd) {
                        RemindInfoUI.startRemindInfo(NewremindFragment.this.getContext(), stockCode,
                                Integer.parseInt(stockType));
                    }
                    if (NewremindFragment.this.activity != null) {
                        NewremindFragment.this.activity.finish();
                    }
                }

                // Saving from the dialog; saveRemind finishes the activity after the server
                // answers.
                private void onSaveClick(DialogWidget widget, View view) {
                    saveRemind();
                    widget.dismiss();
                }

                @Override
                public void onClick(View view) {
                    if (hasRemindValue) {
                        if (isAdd) {
                            // Only checks whether any draft has a value; the built string is not
                            // sent.
                            StringBuilder builder = new StringBuilder();
                            for (int i = 0; i < remindList.size(); i++) {
                                if (isNonBlank(remindList.get(i).getremindValue())) {
                                    builder.append(remindList.get(i).getRemindId());
                                    builder.append("|");
                                    builder.append(remindList.get(i).getremindType());
                                    builder.append("|");
                                    builder.append(remindList.get(i).getremindValue());
                                    builder.append("|");
                                    builder.append(remindList.get(i).getStatus());
                                    builder.append("|");
                                    builder.append(remindList.get(i).getRemindFreq());
                                    builder.append("|");
                                    builder.append(remindList.get(i).getRemindPeriodFlag());
                                    builder.append("|");
                                    builder.append(remindList.get(i).getNightTradeFlag());
                                    builder.append(";");
                                }
                            }
                            // 有未保存的提醒时询问是否保存
                            if (isNonBlank(builder.toString())) {
                                DialogWidget widget = new DialogWidget(NewremindFragment.this.activity);
                                widget.addNoTitleView(NewremindFragment.this.getString(R.string.remind_save_title), true);
                                widget.setLeftButton(ResourceUtils.getString(R.string.remind_nosave_btn), view1 -> onLeaveClick(widget, view1));
                                widget.setRightButton(ResourceUtils.getString(R.string.remind_save_btn), view1 -> onSaveClick(widget, view1));
                                widget.show();
                            } else {
                                if (isAdd) {
                                    RemindInfoUI.startRemindInfo(NewremindFragment.this.getContext(), stockCode,
                                            Integer.parseInt(stockType));
                                }
                                if (NewremindFragment.this.activity != null) {
                                    NewremindFragment.this.activity.finish();
                                }
                            }
                        } else if (NewremindFragment.this.activity != null) {
                            NewremindFragment.this.activity.finish();
                        }
                    } else {
                        // When opened from stock search, finish without the reminder info screen.
                        if (searchStock) {
                            if (NewremindFragment.this.activity != null) {
                                NewremindFragment.this.activity.finish();
                            }
                            return;
                        }
                        if (isAdd) {
                            RemindInfoUI.startRemindInfo(NewremindFragment.this.getContext(), stockCode,
                                    Integer.parseInt(stockType));
                        }
                        if (NewremindFragment.this.activity != null) {
                            NewremindFragment.this.activity.finish();
                        }
                    }
                }
            });
        }
        // Initial refresh visibility is set here; later changes come from realtime notifications.
        refreshButton.setOnClickListener(view -> onRefreshClick(view));
        updateRefreshButtonVisibility();
        displaySwitch.setOnClickListener(view -> onDisplaySwitchClick(view));
        // Same toggle scheme as the display switch, storing the night flag instead.
        nightSwitch.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View view) {
                Object tag = view.getTag();
                if (tag == null) {
                    nightTradeFlag = 1;
                } else {
                    nightTradeFlag = 0;
                }
                saveNightTradeFlag(nightTradeFlag);
                setNightSwitchState(nightTradeFlag == 1);
            }
        });
    }

    /**
     * 根据新增或修改模式初始化页面
     */
    private void initPageMode(boolean isAdd) {
        // Add mode: title, save button and type list show, the type name is not clickable, and
        // remindList gets twenty fresh drafts; for US options and the VIX index each draft starts
        // with the period flag computed in readArguments. Edit mode hides the banner and type
        // list, shows delete and the type icon, makes the type name open the picker and adjusts
        // margins and padding.
        if (isAdd) {
            titleBar.setTitleText(getString(R.string.remind_add));
            ((View) deleteButton.getParent()).setVisibility(View.GONE);
            saveButton.setVisibility(View.VISIBLE);
            typeRecyclerView.setVisibility(View.VISIBLE);
            typeSelectIcon.setVisibility(View.GONE);
            remindNameLayout.setClickable(false);
            remindList = new ArrayList<>();

            boolean isUsOption = MarketTypeChecker.INSTANCE.isUsOption(stockType) || US.INDEX_VIX_US.getDataType().equals(stockType);
            // Twenty drafts cover types 0 to 19; the index equals the reminder type.
            for (int i = 0; i < 20; i++) {
                RemindBean remindBean = new RemindBean();
                if (isUsOption) {
                    remindBean.setRemindPeriodFlag(remindPeriodFlag);
                }
                remindList.add(remindBean);
            }

            // These reads can complete later. Each updates type 1's bean when a value was stored,
            // and rebinds it only while type 1 is shown.
            KeyValueStore.forCurrentUser().getStringAsync("last_remind_freq", "", value -> applyLastRemindFreq(value));
            // key_condition_close is read from guest storage, the other three keys from the
            // current user's storage.
            KeyValueStore.forCurrentUser().getStringAsync("remind_period_flag", "", value -> applyLastPeriodFlag(value));
            KeyValueStore.forCurrentUser().getStringAsync("remind_night_flag", "", value -> applyLastNightFlag(value));
            KeyValueStore.forGuest().getStringAsync("key_condition_close", "", value -> applyConditionClose(value));
        } else {
            titleBar.setTitleText(getString(R.string.update_remind_titile));
            conditionLayout.setVisibility(View.GONE);
            ((View) deleteButton.getParent()).setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) remindInfoLayout.getLayoutParams();
            layoutParams.bottomMargin = UiUtil.dipToPxInt(20);
            layoutParams.leftMargin = 0;
            layoutParams.setMarginStart(0);
            remindInfoLayout.setLayoutParams(layoutParams);
            typeRecyclerView.setVisibility(View.GONE);
            typeSelectIcon.setVisibility(View.VISIBLE);
            remindNameLayout.setClickable(true);
            newRemindInfoLayout.setPadding(UiUtil.dipToPxInt(15), UiUtil.dipToPxInt(0), UiUtil.dipToPxInt(15), UiUtil.dipToPxInt(0));
        }
        // 根据当前的remindPeriodFlag设置显示开关状态
        this.setDisplaySwitchState(remindPeriodFlag == 1);
        // 根据当前的nightTradeFlag设置夜盘买卖意愿状态
        this.setNightSwitchState(nightTradeFlag == 1);
        // Starting opacity follows hasRemindValue, which is true only when an edit reminder came
        // with a value.
        this.setSaveButtonsAlpha(hasRemindValue);
    }

    /**
     * 设置夜盘买卖意愿按钮样式
     */
    private void setNightSwitchState(boolean isChecked) {
        // The tag is the switch state for the click handler: true when on, null when off. The off
        // image depends on the dark theme.
        if (isChecked) {
            nightSwitch.setTag(true);
            nightSwitch.setImageResource(R.drawable.qt_remind_selected);
        } else {
            nightSwitch.setTag(null);
            if (ThemeMode.isDarkTheme()) {
                nightSwitch.setImageResource(R.drawable.qt_remind_unselect_night);
            } else {
                nightSwitch.setImageResource(R.drawable.qt_remind_unselect);
            }
        }
    }

    /**
     * Same tag and image scheme for the display switch.
     */
    private void setDisplaySwitchState(boolean isChecked) {
        if (isChecked) {
            displaySwitch.setTag(true);
            displaySwitch.setImageResource(R.drawable.qt_remind_selected);
        } else {
            displaySwitch.setTag(null);
            if (ThemeMode.isDarkTheme()) {
                displaySwitch.setImageResource(R.drawable.qt_remind_unselect_night);
            } else {
                displaySwitch.setImageResource(R.drawable.qt_remind_unselect);
            }
        }
    }

    /**
     * Reloads reminder data only for US options, passing the basic data to RemindListCallback;
     * other types do nothing here.
     */
    public void loadRemindList(String stockCode, int dataType) {
        if (MarketTypeChecker.INSTANCE.isUsOption(String.valueOf(dataType))) {
            ApiLocator.getFuturesApi().getBasicData(stockCode, dataType).subscribe(new RemindListCallback(this, dataType));
        }
    }
}
