/*
 * Drives the order-entry screen for buying or selling a bond, or for modifying an existing order,
 * with a BondTradePresenter doing the data work. parseArgs reads the launch Bundle first and picks
 * new or change mode. onViewCreated then binds views and attaches the two input watchers, and the
 * presenter fills in bond details, limits and restriction state through the view callbacks. The
 * watchers keep the price and par fields current, recompute the amount as price × face value ×
 * coefficient / 100, and ask applyButtonState to enable the confirm button, which merges that
 * request with any restriction. Submitting needs the agreement checkbox; the password dialog
 * opened by dismissDialog sends the order, and finish2 closes the screen with a result and posts
 * an EventBus event.
 */
package com.dordevo.trade.bond.trans;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.trade.R;
import com.dordevo.trade.R.ViewIds;
import com.dordevo.trade.bond.detail.BondDetailActivity;
import com.dordevo.trade.common.baseactivity.TransCommonActivity;
import com.dordevo.trade.common.mainland.MainlandRestrictionUiState;
import com.dordevo.trade.common.mainland.MainlandRestrictionUiStateMapper;
import com.dordevo.trade.common.mainland.RestrictionButtonState;
import com.dordevo.trade.common.mainland.RestrictionDialogHelper;
import com.dordevo.trade.common.manager.ConditionOrderTracker;
import com.dordevo.trade.common.widget.BondCountEditLayout;
import com.dordevo.trade.common.widget.DebtRCDialog;
import com.dordevo.trade.common.widget.dialog.BondAllClauseDialog;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.widget.dialogpop.InputPasswordDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;

import app.bus.FlagCount;
import app.loading.LoadingDialog;
import app.model4.StringPair;
import app.ui.click.SingleClickListener;
import mainland.view.BondTradePresenter;
import mainland.view.MainlandRestrictionView;
import router.ProviderHub;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements MainlandRestrictionView so the presenter can push restriction state, bond data,
 * limits and dialog requests back into this screen. The only call to checkPasswordAndPlace in this
 * class is inside dismissDialog, so every confirmation path here ends at that password dialog.
 */
@Instrumented
public class BondTransFragment extends LazyFragment<BondTradePresenter> implements MainlandRestrictionView{

    private TextView titleView;
    private TextView subtitleView;
    private TextView priceView;
    private RiseFallTextView rateView;
    private TextView balanceView;
    private BondCountEditLayout priceInput;
    private BondCountEditLayout faceValueInput;
    private TextView popView;
    private TextView amountView;
    private ImageView amountIcon;
    private TextView countView;
    private TextView maxView;
    private TextView maxLabelView;
    private TextView confirmButton;
    private TextView restrictionTipView;
    private CheckBox agreementCheckBox;
    /**
     * Holds the last state passed to showRestriction. While it is null, updateRestrictionTip hides
     * the tip and applyButtonState treats the order as unrestricted.
     */
    private MainlandRestrictionUiState restrictionState;
    private String bondCode;

    /**
     * isChange is set from the bond_is_change Bundle key when editing the order identified by
     * orderId. It decides the title, which input values are prefilled and which Bundle keys
     * parseArgs reads.
     */
    private boolean
            isBuy,      //是否是买入
            isChange,   //用来区分是否是修改
            mainlandFlag;

    /**
     * minValue stays zero: it is the value par is reset to and the bound the price watcher
     * compares par against. lotSize is set to 1 in parseArgs and replaced in
     * showRestrictionDialog; it is the divisor for the displayed count.
     */
    private BigDecimal
            minValue = new BigDecimal(0),
            par = new BigDecimal(0),    //面值数量
            lotSize; //面值手数
    /**
     * coefficient is parsed with new BigDecimal in updateAmount and onViewCreated, so parseArgs
     * replaces null or empty with "1" before either runs.
     */
    private String
            bondName,
            currency = "",
            orderId,    //修改需要传的委托单号
            coefficient;
    private int dataType;
    private String stockCode;
    /**
     * Last accepted price text, set back to "0" when the field is cleared. dismissDialog parses it
     * with new BigDecimal, so it must be a plain number when the password is submitted.
     */
    private String price;   //价格
    private boolean isHk;
    private String trackTitle;
    private String trackEventId;

    /**
     * Remembers the enable request that comes from the inputs, kept apart from restriction state
     * so showRestriction can re-apply it after a new state arrives.
     */
    private boolean buttonEnabled = false;

    @Override
    protected int getLayoutRes() {
        return R.layout.ts_bond_trans_fragment;
    }

    /**价格输入监听*/
    private BondCountEditLayout.CountChangeListener priceWatcher = new BondCountEditLayout.CountChangeListener() {
        // Treats empty text, or text made only of zeros and at most one dot ("0", "0.00", "."), as
        // no price: the amount shows "--" and the button is disabled before any parsing happens.
        @Override
        public void onValueChanged(String text) {
            //如果价格为空的时候
            if (TextUtils.isEmpty(text) || text.matches("0*\\.?0*")){
                //设置默认值
                price = "0";
                amountView.setText("--");
                applyButtonState(false);
                return;
            }

            // Rejects more than three decimals, matching setDecimalCount(3) and the 0.001 step.
            // For "12.3456" the dot is at 2, so 7 - 2 - 1 = 4 > 3, and the previous price is bound
            // back into the field.
            int number = text.indexOf(".");
            if (number >= 0 && text.length() - number - 1 > 3){
                //如果输入4个小数点，就不在修改
                priceInput.bindCount(price);
                return;
            }
            price = text;   //当输入价格不为空的时候
            // The button is enabled only when face value is above zero, and the amount is
            // refreshed only then; with par at zero the amount keeps its last text.
            boolean enable = par.compareTo(minValue) > 0;//面值不等于0
            if (enable){
                // 面值大于0时更新金额
                updateAmount(new BigDecimal(text),par);
            }
            applyButtonState(enable);
            // Yield is recomputed from the typed price only on the buy side.
            if (isBuy) {
                //如果是买
                getPresenter3().updateYieldDisplay(text);
            }
        }

        @Override
        public void onPlus() {
            trackInputFunction("价格加");
            ConditionOrderTracker.INSTANCE.reportBondPurchaseBoxClick(1);
        }

        @Override
        public void onMinus() {
            trackInputFunction("价格减");
            ConditionOrderTracker.INSTANCE.reportBondPurchaseBoxClick(2);
        }
    };

    /**
     * 面值输入监听
     */
    private BondCountEditLayout.CountChangeListener faceValueWatcher = new BondCountEditLayout.CountChangeListener() {
        // Empty text or exactly "0" resets par to zero. If price is still numeric the amount is
        // recomputed, so it shows 0.00 with the currency, and the button is disabled.
        @Override
        public void onValueChanged(String text) {
            //面值为空的时候
            if (TextUtils.isEmpty(text) || "0".equals(text)){   //如果是0无效
                // Resets face value to zero, so once a price is set the amount shows "0.00" with
                // the currency instead of a stale total.
                par = minValue;
                if (StringUtils2.isNumeric(price)) {
                    updateAmount(new BigDecimal(price),par);
                }
                applyButtonState(false);
                return;
            }

            par = new BigDecimal(text);
            // Price counts only if it is numeric and parses above zero. The default "0" therefore
            // leaves the amount and count untouched and the button disabled.
            boolean priceFlag =
                    StringUtils2.isNumeric(price) && StringUtils2.parseDoubleOrZero(price) > 0;
            if (priceFlag){
                updateAmount(new BigDecimal(price),par);
                //面值/手数
                BigDecimal  countValue = par.divide(lotSize, 0, BigDecimal.ROUND_DOWN);
                countView.setText(StringUtils2.groupThousands(String.valueOf(countValue)));
            }
            applyButtonState(priceFlag);
        }

        @Override
        public void onPlus() {
            trackInputFunction("面值加");
            ConditionOrderTracker.INSTANCE.reportBondPurchaseBoxClick(3);
        }

        @Override
        public void onMinus() {
            trackInputFunction("面值减");
            ConditionOrderTracker.INSTANCE.reportBondPurchaseBoxClick(4);
        }
    };

    @Override
    protected BondTradePresenter createPresenter() {
        return new BondTradePresenter();
    }

    /**
     * Restrictions are re-checked on every visibility change, but order data is loaded only when
     * the screen becomes visible. A pending assessment opens the password dialog here whether or
     * not visible is true, and the flag is cleared first so it fires once.
     */
    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        getPresenter3().checkRestrictions(this, requireContext());
        if (visible) {
            getPresenter3().loadOrderData();

        }
        if (assessmentPending){
            assessmentPending = false;
            dismissDialog();
        }
        ConditionOrderTracker.INSTANCE.reportBondPurchaseView(getMarketType(),bondCode, getDirection());
    }

    @Override
    public void showRestriction(MainlandRestrictionUiState state) {
        this.restrictionState = state;
        updateRestrictionTip();
        applyButtonState(buttonEnabled);
    }

    private void updateRestrictionTip() {
        // Returns early while views are unbound; the tip is shown only when the state reports a
        // visible tip, otherwise it is hidden and emptied.
        if (restrictionTipView == null) return;
        MainlandRestrictionUiState state = this.restrictionState;
        boolean showTip = state != null && state.getHasVisibleTip();
        restrictionTipView.setVisibility(showTip ? View.VISIBLE : View.GONE);
        String tip;
        if (showTip) {
            tip = state.getTipText();
        } else {
            tip = "";
        }
        restrictionTipView.setText(tip);
    }

    /**提示弹窗，只有确定按钮*/
    @Override
    public void showInfo(String title, String message, String keyWord) {
        showTipDialog(title, message, keyWord, false);
    }

    /**确认弹窗，带取消按钮，确定后输入密码*/
    @Override
    public void showDetail(String title, String message, String keyWord) {
        showTipDialog(title, message, keyWord, true);
    }

    /**更新金额，
     * 输入框改变的时候*/
    private void updateAmount(BigDecimal price, BigDecimal count) {
        //金额：价格×面值×系数/100
        BigDecimal
                priceDecimal = price,
                parDecimal = count,
                totalAmount = priceDecimal.multiply(parDecimal).multiply(new BigDecimal(coefficient));
        // Worked value: price 98.5, face value 10000 and coefficient 1 give 985000; dividing by
        // 100 with HALF_UP at two decimals gives 9850.00, which is then grouped and suffixed with
        // the currency.
        String amount = StringUtils2.groupThousands(
                totalAmount.divide(new BigDecimal(100), 2, RoundingMode.HALF_UP).toString());
        amountView.setText(StringUtils2.formatChinese("%s %s", amount, currency));
    }

    @Override
    public void dismissDialog() {
        // Despite its name, this method opens the transaction-password dialog. On entry it closes
        // that dialog, shows loading and passes the current price, par and password to the
        // presenter's checkPasswordAndPlace.
        InputPasswordDialog.showDialog(getChildFragmentManager(),
                getString(R.string.cm_input_trans_pwd), (password, dialog) -> {
                    dialog.dismiss();
                    LoadingDialog.show(getContext());
                    getPresenter3().checkPasswordAndPlace(new BigDecimal(price),par,password);
                });
    }

    /**
     * 最大可交易数与资金余额
     */
    @Override
    public void showMessage(String max, String balance) {
        // Both values pass through regroupThousands, and null or empty falls back to a double dash
        // via setTextFormatted.
        setTextFormatted(maxView, StringUtils2.regroupThousands(max));
        setTextFormatted(balanceView, StringUtils2.regroupThousands(balance));
    }

    /** 检查交易限制 */
    @Override
    public boolean checkPermission(String message, String title) {
        // Loading is closed first so any restriction dialog is not covered. The return value is
        // whatever RestrictionDialogHelper reports for this message.
        LoadingDialog.dismiss();
        Context context = getContext();
        return RestrictionDialogHelper.INSTANCE.handleRestrictionError(context, message, title);
    }

    @Override
    public void showToast(String message) {
        // Shows the message in an untitled dialog with a single confirm button, which only closes
        // it, and logs the message with the side-specific tracking ids.
        LoadingDialog.dismiss();
        DialogWidget widget = new DialogWidget(getContext());
        widget.addNoTitleMessageView(message, false, true);
        widget.setRightButton(getString(R.string.confirm), v -> onConfirmTradeClick(widget, v));
        widget.show();
        trackDialogShown(message);
    }

    private void onConfirmTradeClick(DialogWidget widget, View v) {
        widget.dismiss();
    }

    @Override
    public void hideDialog() {
        LoadingDialog.dismiss();
    }

    @Override
    public void showTitle(String title) {
        // Writes into maxView, the same view showMessage uses for the maximum amount.
        setTextFormatted(maxView, StringUtils2.regroupThousands(title));
    }

    /** 绑定债券信息 */
    @Override
    public void showRestrictionDialog(int lotSize, int minCount, String rate, String referencePrice, int faceValueStep,
                             String lotSizeText, String title, String subtitle, String currency, boolean mainlandFlag) {
        // The amount starts as "--" plus the currency until both inputs are valid.
        amountView.setText(StringUtils2.formatChinese("%s %s", "--", currency));
        // Replaces the placeholder lotSize of 1 from parseArgs; the face-value watcher divides by
        // this value.
        this.lotSize = new BigDecimal(lotSize);
        setTextFormatted(rateView, rate);
        rateView.setTextColorByRefer(TextFormatUtils.orDoubleDash(rate).replace("%", "").replace(",", ""));
        faceValueInput.setLotSize(String.valueOf(faceValueStep));
        faceValueInput.setLotSizeText(lotSizeText);
        // In change mode the price field is prefilled with the order's own price, otherwise with
        // the reference price; the face value is prefilled only in change mode.
        priceInput.bindCount(StringUtils2.regroupThousands(isChange ? price : referencePrice));
        String hint = getString(isBuy ? R.string.ts_bond_min_buy_count : R.string.ts_bond_min_sell_count);
        faceValueInput.setHintText(StringUtils2.formatChinese(hint,
                StringUtils2.regroupThousands(StringUtils2.intToString(minCount))));
        if (isChange) {
            faceValueInput.bindCount(par.toString());
        }
        setTextFormatted(subtitleView, subtitle);
        setTextFormatted(titleView, title);
        this.currency = currency;
        // isHk is recomputed from the currency here, which matters in change mode where parseArgs
        // never reads bond_is_hk.
        this.isHk = BondDetailActivity.isHK(currency);
        setTextFormatted(priceView, StringUtils2.regroupThousands(referencePrice));
        this.mainlandFlag = mainlandFlag;
    }

    /** 密码错误的UI*/
    @Override
    public void refresh() {
        // Wrong-password dialog: retry reopens the password dialog through onRetryClick, and the
        // left button opens the reset-password flow.
        LoadingDialog.dismiss();
        String message = getString(R.string.cm_trans_dialog_pwd_err);
        trackDialogShown(message);
        DialogWidget widget = new DialogWidget(getContext());
        widget.addNoTitleView(message, true);
        widget.setRightButton(getString(R.string.cm_trans_dialog_re_try),
                v -> onRetryClick(widget, v));
        widget.setLeftButton(getString(R.string.usr_forget_pwd),
                v -> onForgetPwdClick(widget, v));
        widget.show();
    }
    /**关闭交易界面*/
    @Override
    public void finish2() {
        // Returns early if detached. Otherwise it sets RESULT_OK with the date_time extra for the
        // caller, finishes the host activity and posts a FlagCount carrying the market flag.
        if (getActivity() == null) {
            return;
        }
        LoadingDialog.dismiss();
        Intent intent = new Intent();
        intent.putExtra("date_time", true);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
        EventBus.getDefault().post(new FlagCount(isHk, 1));
    }

    private static final String EXTRA_STOCK_CODE = "extra_stock_code";
    private static final String EXTRA_DATA_COEFFICIENT = "extra_data_coefficient";
    private static final String EXTRA_DATA_TYPE = "extra_data_type";

    /**
     * 评估完成后，界面可见时弹出密码框
     */
    private boolean assessmentPending = false;
    /**
     * Runs on the main thread. The pair is handed to the presenter when present, and the flag is
     * set even for a null event, so the next notifyVisible opens the password dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssessment(StringPair messageEvent) {
        if (messageEvent != null) {
            getPresenter3().setAssessmentInfo(messageEvent.getFirst(), messageEvent.getSecond());
        }
        assessmentPending = true;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (priceInput != null) {
            priceInput.release();
        }
        priceWatcher = null;
        if (faceValueInput != null) {
            faceValueInput.release();
        }
        faceValueWatcher = null;
        EventBus.getDefault().unregister(this);
    }

    /**初始化视图*/
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        HsTitleBar hsTitleBar = getHsTitleBar();
        // Registering here, before any view is bound, lets onAssessment events arrive for the rest
        // of the fragment's life until onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Presenter parameters come from fields filled by parseArgs, so parseArgs must already
        // have run; in change mode the order id is also passed so the right account is used.
        getPresenter3().initOrderParams(isBuy, bondCode, stockCode, dataType);
        if (isChange){
            //修改单，要获取账号
            getPresenter3().setCustomAccount(orderId);
        }
        if (hsTitleBar != null) {
            // 修改则为买入修改/卖出修改
            String title;
            if (isChange) {
                int tip = isBuy ? R.string.ts_change_buy_in : R.string.ts_change_sell_out;
                title = getString(tip);
            }else {
                int tip = isBuy ? R.string.ts_buy_in : R.string.ts_sell_out;
                title = getString(tip);
            }
            hsTitleBar.setTitleText(title);
        }

        // 初始化债券点击的事件，
        initTrackEvent();

        titleView = view.findViewById(ViewIds.ts_tv_bond_trans_title);
        subtitleView = view.findViewById(ViewIds.ts_tv_bond_trans_subtitle);
        /**参考价格*/
        TextView referencePriceView = view.findViewById(ViewIds.ts_tv_bond_trans_reference_price);
        priceView = view.findViewById(ViewIds.ts_tv_bond_trans_price);
        /**涨幅比*/
        rateView = view.findViewById(ViewIds.ts_tv_bond_trans_rate);
        /**资金余额*/
        balanceView = view.findViewById(ViewIds.ts_tv_bond_trans_balance);
        priceInput = view.findViewById(ViewIds.ts_edit_bond_trans_input_price);
        faceValueInput = view.findViewById(ViewIds.ts_edit_bond_trans_input_face_value);
        popView = view.findViewById(ViewIds.ts_tv_bond_trans_pop);
        amountView = view.findViewById(ViewIds.ts_tv_bond_trans_amount_num);
        amountIcon = view.findViewById(ViewIds.im_bond_trans_amount_icon);
        countView = view.findViewById(ViewIds.ts_tv_bond_trans_count);
        maxView = view.findViewById(ViewIds.ts_tv_bond_trans_max);
        maxLabelView = view.findViewById(ViewIds.ts_tv_bond_trans_max_label);
        confirmButton = view.findViewById(ViewIds.ts_btn_bond_trans_config);
        restrictionTipView = view.findViewById(ViewIds.ts_tv_bond_mainland_restriction_tip);
        agreementCheckBox =  view.findViewById(ViewIds.ts_ckb_bond);

        // 初始化commission price输入框
        priceInput.setInputDecimal();
        // Labels, balance visibility, button background and text all depend on the side; the
        // balance row is hidden on the buy side via setGone(..., isBuy).
        referencePriceView.setText(isBuy ? R.string.ts_bond_buy_reference_price : R.string.ts_bond_sell_reference_price);
        maxLabelView.setText(isBuy ? R.string.ts_bond_max_buy : R.string.ts_bond_max_sell);

        UiUtil.setGone(view.findViewById(ViewIds.ts_tv_bond_trans_balance_label), isBuy);
        UiUtil.setGone(balanceView, isBuy);

        confirmButton.setBackgroundResource(isBuy ? R.drawable.ts_selector_btn_buy : R.drawable.ts_selector_btn_sell);
        confirmButton.setText(isBuy ? R.string.ts_buy_in : R.string.ts_sell_out);
        // The button starts disabled until the watchers and the presenter report valid input.
        applyButtonState(false);

        // SingleClickListener wraps the submit so repeated taps go through onMultiClick rather
        // than a plain click handler.
        confirmButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                submitOrder();
            }
        });

        maxView.setOnClickListener(this::onMaxClick);

        // compareTo ignores scale, so "1", "1.0" and "1.00" all hide the amount icon; any other
        // coefficient makes the icon open the coefficient dialog.
        if (new BigDecimal(coefficient).compareTo(new BigDecimal("1.0")) == 0){
            amountIcon.setVisibility(View.GONE);
        }else {
            amountIcon.setOnClickListener(this::onDebtRcClick);
        }

        // Price input steps by 0.001 with three decimals, the same limit the price watcher
        // enforces on typed text.
        priceInput.setHintText(getString(R.string.ts_bond_commission_price));
        priceInput.setLotSize("0.001");
        priceInput.setDecimalCount(3);
        priceInput.setTextChangeWatcher(priceWatcher);

        // Watchers are attached after the inputs are configured, and both clickable links are
        // built last.
        faceValueInput.setTextChangeWatcher(faceValueWatcher);
        setupLinks(view);
    }

    /** 提交订单按钮 */
    private void submitOrder() {
        // 上报债券点击上报
        ConditionOrderTracker.INSTANCE.reportBondPurchaseSubmit(getMarketType(),bondCode, getDirection(),par.intValue());
        // The submit is reported before any check, with face value truncated to an int. Without a
        // context nothing happens, and without the agreement checkbox only a toast is shown.
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (agreementCheckBox.isChecked()) {
            getPresenter3().onAmountInput(context, price, par);
        } else {
            ToastUtil.showShortToast(R.string.ts_bond_trans_ckb_tip);
        }
    }

    private void applyButtonState(boolean enabled) {
        // The request is saved before the null check, so a call made before views exist is still
        // applied later by showRestriction.
        buttonEnabled = enabled;
        TextView button = confirmButton;
        if (button == null) return;
        MainlandRestrictionUiStateMapper mapper = MainlandRestrictionUiStateMapper.INSTANCE;
        MainlandRestrictionUiState state = restrictionState;
        boolean isRestricted = state != null && state.isRestricted();
        // The mapper combines restriction, side and input validity into an enabled flag and an
        // alpha value, so a restricted order can stay disabled even when the inputs are valid.
        RestrictionButtonState buttonState = mapper.mapBondOrderButton(isRestricted, isBuy,enabled);
        button.setEnabled(buttonState.getEnabled());
        button.setAlpha(buttonState.getAlpha());
    }
    /**债券类型，港股为1，其他为2*/
    private int getMarketType(){
        // Returns 1 when the currency is a Hong Kong one or the isHk flag is set, otherwise 2;
        // used in tracking reports.
        return BondDetailActivity.isHK(this.currency) || this.isHk ? 1 :  2;
    }
    /**下单方向*/
    private int getDirection(){
        // Returns 1 for buy and -1 for sell, passed to the tracker together with the market type.
        return this.isBuy?1:-1;
    }

    /**交易界面债券输入功能点击*/
    private void trackInputFunction(String function) {
        // Logs which plus or minus control of which input was pressed.
        EventTracker2.logTriple("Bond_ordinaryorderfunctionClicks", "债券-订单元素输入功能点击", function);
    }

    private void showTipDialog(String title, String message, String highlightText, boolean showCancelButton){
        LoadingDialog.dismiss();
        DialogWidget widget = new DialogWidget(getContext());
        SpannableStringBuilder styledMessage = new SpannableStringBuilder(message);
        // The keyword, if found, is coloured red over its first occurrence. When showCancelButton
        // is true, confirm opens the password dialog and a cancel button is added; otherwise
        // confirm only closes the dialog.
        int highlightStart = message.indexOf(highlightText);
        if (message.contains(highlightText)) {
            styledMessage.setSpan(
                    new ForegroundColorSpan(UiUtil.getColor3(getContext(),R.color.hs_red)),
                    highlightStart, highlightStart + highlightText.length(),
                    SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        widget.addTitledView(title, styledMessage, showCancelButton);
        widget.setRightButton(getString(R.string.confirm),
                v -> onTipConfirmClick(showCancelButton, widget, v));
        if (showCancelButton) {
            widget.setLeftButton(getString(R.string.cancel),
                    v -> onCancelTradeClick(widget, v));
        }
        widget.show();
        trackDialogShown(message);
    }

    /** 确认弹窗点击确定后弹出密码框 */
    private void onTipConfirmClick(boolean showPassword, DialogWidget widget, View v) {
        // Only the two-button confirmation dialog leads on to the password dialog.
        if (showPassword) {
            dismissDialog();
        }
        widget.dismiss();
    }

    private void onCancelTradeClick(DialogWidget widget, View v) {
        widget.dismiss();
    }

    /**
     * Uses the event id and title chosen by initTrackEvent, so initTrackEvent must run before any
     * dialog is shown.
     */
    private void trackDialogShown(String message) {
        EventTracker2.logTriple(trackEventId, trackTitle, message);
    }

    /** 债券条款点击 */
    private void setupClauseLink(View view) {
        String clause = getString(R.string.ts_bond_all_clause);
        SpannableStringBuilder builder = new SpannableStringBuilder(clause);
        String linkText = getString(R.string.ts_bond_all_clause_item);
        // The clickable span covers the first occurrence of the item text inside the full clause
        // string; clicking it opens the clause dialog with the codes, side and mainland flag.
        int start = clause.indexOf(linkText);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ConditionOrderTracker.INSTANCE.reportBondPurchaseDocClick(0);
                BondAllClauseDialog.showInstrance(getChildFragmentManager(), bondCode, stockCode, isBuy, mainlandFlag);
            }
        };
        builder.setSpan(clickableSpan, start, start + linkText.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView assessmentView = view.findViewById(ViewIds.ts_tv_bond_suitability_assessment);
        // 设置TextView可以接收点击事件
        assessmentView.setMovementMethod(LinkMovementMethod.getInstance());

        // LinkMovementMethod is set before the text so the ClickableSpan receives touch events.
        assessmentView.setText(builder);
    }


    /** 债券客服点击*/
    private void setupServiceLink(View view) {
        // Same span technique as the clause link, but the click opens the online customer service
        // page from the app config.
        String clause = getString(R.string.ts_bond_trans_customer_service);
        SpannableStringBuilder builder = new SpannableStringBuilder(clause);
        String linkText = getString(R.string.ts_bond_trans_customer_service_item1);
        int start = clause.indexOf(linkText);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ProviderHub.openWebPage(getContext(), AppConfigBean.getH5Url().onlineCustomerService);
                ConditionOrderTracker.INSTANCE.reportBondPurchaseServiceClick();
            }
        };
        builder.setSpan(clickableSpan, start, start + linkText.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView serviceView = view.findViewById(ViewIds.ts_tv_bond_customer_service);
        serviceView.setMovementMethod(LinkMovementMethod.getInstance());
        serviceView.setText(builder);
    }

    /**
     * Called once at the end of onViewCreated, after the view is bound.
     */
    private void setupLinks(View view) {
        setupClauseLink(view);
        setupServiceLink(view);
    }
    /**提交埋点事件*/
    private void initTrackEvent() {
        // 根据 isBuy 设置事件的关键!
         trackEventId = isBuy ? "Trade_bondbuyClick" : "Trade_bondsellClick";
         // The id and title depend only on isBuy and are fixed for the screen's life.
         trackTitle = isBuy ? "债券买入提交" : "债券卖出提交";
    }

    /**
     * 解析从上一个界面发送过来的Bundle数据
     */
    @Override
    public boolean parseArgs(Context context, @NonNull Bundle savedInstanceState) {
        // Change mode reads the price, face value, order id and currency; new-order mode reads the
        // name and the HK flag instead. Each set matches the keys written by its start overload.
        isChange = savedInstanceState.getBoolean("bond_is_change", false);
        if (isChange){
            price = savedInstanceState.getString("bond_price"); //价格
            String parStr = savedInstanceState.getString("bond_par");
            // Commas are stripped and empty becomes "0", so "12,000" gives a par of 12000.
            par = new BigDecimal(TextUtils.isEmpty(parStr) ? "0" : StringUtils2.stripCommas(parStr));    //面值
            orderId = savedInstanceState.getString("bond_order_id");
            currency = savedInstanceState.getString("bond_currency");
        }else {
            bondName = savedInstanceState.getString("bond_name");
            isHk = savedInstanceState.getBoolean("bond_is_hk");
        }

        stockCode = savedInstanceState.getString(EXTRA_STOCK_CODE);
        coefficient = savedInstanceState.getString(EXTRA_DATA_COEFFICIENT);
        if (coefficient == null || coefficient.isEmpty()) {
            coefficient = "1";
        }
        // -1 marks a missing data type. lotSize is set to 1 so the face-value watcher has a
        // divisor before showRestrictionDialog supplies the real lot size.
        dataType = savedInstanceState.getInt(EXTRA_DATA_TYPE, -1);
        bondCode = savedInstanceState.getString("bond_code");
        isBuy = savedInstanceState.getBoolean("extra_is_buy");
        lotSize = new BigDecimal(1);
        return true;
    }

    /**
     * Reopens the password dialog, then closes the error dialog.
     */
    private void onRetryClick(DialogWidget widget, View v) {
        dismissDialog();
        widget.dismiss();
    }

    /**
     * Opens the reset-password flow from the trade provider and closes the dialog.
     */
    private void onForgetPwdClick(DialogWidget widget, View v) {
        ProviderHub.getTradeProvider().openResetPassword(getActivity());
        widget.dismiss();
    }

    private void onMaxClick(View v) {
        ConditionOrderTracker.INSTANCE.reportBondPurchaseBoxClick(5);

        // Commas are removed before comparing with the default placeholder string, so a
        // placeholder is never bound as a face value. Any other value goes into the face-value
        // input.
        final String maxValue = StringUtils2.stripCommas(maxView.getText().toString());
        if (getString(R.string.default_value).equals(maxValue)) {
            return;
        }
        faceValueInput.bindCount(maxValue);
    }

    /** 金额图标点击 */
    private void onDebtRcClick(View v) {
        // Shows the coefficient dialog through the host activity's fragment manager; any exception
        // is swallowed.
        try {
            DebtRCDialog.newInstance(coefficient).show(activity.getSupportFragmentManager(), "DebtRCDialog");

        } catch (Exception e) {
        }
    }

    /**
     * A null or empty value is replaced by a double dash via TextFormatUtils.orDoubleDash.
     */
    private void setTextFormatted(TextView textView, String rawText) {
        textView.setText(TextFormatUtils.orDoubleDash(rawText));
    }
    /**打开交易界面*/
    public static void start(Activity context, boolean isBuy, String bondCode, String bondName ,boolean isHk) {
        // Shorthand for a new order with no stock code, data type 0 and coefficient "1".
        start(context, isBuy, bondCode, bondName, isHk, null, 0, "1");
    }

    public static void start(Activity context, boolean isBuy, String bondCode,
                              String bondName ,boolean isHk, String stockCode, int dataType, String coefficient) {
        // Writes the new-order keys and bond_is_hk, and omits bond_is_change, so parseArgs takes
        // its new-order branch.
        Bundle bundle = new Bundle();
        bundle.putString("bond_code", bondCode);
        bundle.putString("bond_name", bondName);
        bundle.putBoolean("extra_is_buy", isBuy);
        bundle.putBoolean("bond_is_hk",isHk);   //是港股吗
        bundle.putString(EXTRA_STOCK_CODE, stockCode);
        bundle.putInt(EXTRA_DATA_TYPE, dataType);
        bundle.putString(EXTRA_DATA_COEFFICIENT, coefficient);
        TransCommonActivity.start(context, BondTransFragment.class, bundle, 1003);
    }

    //  修改订单
    public static void start(Activity context, boolean isBuy, String bondCode, String orderId,
                              String price, String faceValue, String currency,
                              String stockCode, int dataType, String coefficient) {
        // Sets bond_is_change to true and supplies the order's price, face value, id and currency;
        // bond_name and bond_is_hk are left out because parseArgs does not read them in change
        // mode.
        Bundle bundle = new Bundle();
        bundle.putString("bond_code", bondCode);
        bundle.putBoolean("extra_is_buy", isBuy);
        bundle.putString("bond_price", price);
        bundle.putString("bond_par", faceValue);
        bundle.putString("bond_order_id", orderId);
        bundle.putString("bond_currency", currency);
        bundle.putBoolean("bond_is_change", true);
        bundle.putString(EXTRA_STOCK_CODE, stockCode);
        bundle.putInt(EXTRA_DATA_TYPE, dataType);
        bundle.putString(EXTRA_DATA_COEFFICIENT, coefficient);
        TransCommonActivity.start(context, BondTransFragment.class, bundle, 1003);
    }

}
