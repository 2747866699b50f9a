/*
 * A currency-swap screen between HKD and USD: the user types an amount on either side, the other
 * side is converted live, and a trade password enables submission. onResume fetches rates and fund
 * balances asynchronously, and refreshUi redraws labels, icons and the available and exchangeable
 * amounts from whichever of the two results has arrived. Two debounced, focus-gated text streams
 * keep the amount fields in sync and set balanceEnough. The password watcher and both streams then
 * recompute inputValid to enable the submit button. The type field ("K" or "P") picks the
 * direction, and every rate, balance and label branch keys off it.
 */
package com.dordevo.app_core.trade;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.app_core.R;
import com.dordevo.trade.common.baseactivity.TransBaseActivity;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.DecimalUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.controls.title.HeaderWidget;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.tool.EventTracker2;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.concurrent.TimeUnit;

import app.network.BeanCallback;
import router.ProviderHub;

/**
 * Activity state is held in the view fields, the two fetched beans and the direction flags. All
 * callbacks here run on the main thread and read and write them without locking.
 */
public class SwapCenterUI extends TransBaseActivity {
    private HeaderWidget header;
    private EditText changeCountEdit;
    private EditText pwdTradeEdit;
    private TextView iconLeft;
    private TextView iconRight;
    private EditText changeResultEdit;
    private TextView iconChange;
    private TextView leftErrInfo;
    private TextView rightErrInfo;
    private TextView canUseInfo;
    private TextView canUseCount;
    private TextView biliInfo;
    private TextView biliValues;
    private TextView keduiInfo;
    private TextView keduiCount;
    private Button submitButton;

    /**
     * Balances from getMarginFundInfo, with data.K and data.P holding the HKD and USD
     * enableBalance. It stays null until the first response, so each reader checks it or runs
     * inside a try.
     */
    private MarginFundInfoBean fundInfo;
    /**
     * Rates from getSwapRates. HKDUSD.rate is used as HKD per USD (HKD amounts are divided by it),
     * and USDHKD.rate as a USD-to-HKD multiplier.
     */
    private SwapRateBean rateBean;

    /**
     * Created in submitExchange and dismissed in both of its callbacks.
     */
    private ProgressDialog progressDialog = null;
    private String message = "";

    /**
     * Only "K" and "P" are acted on; any other value leaves every direction-specific branch
     * unexecuted.
     */
    private String type = "K";//默认是港对美

    /**
     * Intent extra key that bindViews reads to pick the starting direction.
     */
    public String ARGS_TYPE = "trans_type";

    private boolean inputValid = false;//三项输入均不为空且余额充足时为true
    private boolean balanceEnough = false;//转换金额不超过可用余额时为true

    /**
     * Layout and views are bound first so that bindListeners can attach to non-null views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_swapcenter_ui);
        bindViews();
        bindListeners();

        // This has to run after bindListeners, because setOnClickListener marks the button
        // clickable; with inputValid still false this turns clicking back off until the inputs
        // pass validation.
        submitButton.setClickable(inputValid);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventTracker2.logContextPageStart(this, "换汇页面");
    }

    /**
     * Both requests are re-sent on every resume, so balances and rates are refreshed after
     * returning from the record page opened on success.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadRates();
        loadFundInfo();
        EventTracker2.logContextPageEnd(this, "换汇页面");
    }

    private void clearChangeCount() {

        changeCountEdit.setText("");
    }

    private void clearChangeResult() {
        changeResultEdit.setText("");
    }

    private void clearPwd() {
        pwdTradeEdit.setText("");
    }

    private String changeCountText() {
        return changeCountEdit.getText().toString().trim();
    }

    private String changeResultText() {
        return changeResultEdit.getText().toString().trim();
    }

    private String pwdText() {
        return pwdTradeEdit.getText().toString().trim();
    }

    /**
     * Resolves the direction from the intent, falling back to "K" when the extra is missing or
     * blank, then caches every view the handlers use.
     */
    private void bindViews() {
        type = getIntent().getStringExtra(ARGS_TYPE);
        if (StringUtils2.isBlank(type)) {
            type = "K";
        }
        header = findViewById(R.id.header);
        changeCountEdit = findViewById(R.id.change_count_et);
        pwdTradeEdit = findViewById(R.id.pwd_trade_et);
        iconLeft = findViewById(R.id.icon_left);
        iconRight = findViewById(R.id.icon_right);
        changeResultEdit = findViewById(R.id.change_count_result);
        iconChange = findViewById(R.id.icon_change);
        leftErrInfo = findViewById(R.id.left_errinfo);
        rightErrInfo = findViewById(R.id.right_errinfo);
        canUseInfo = findViewById(R.id.canuse_info);
        canUseCount = findViewById(R.id.canuse_count);
        biliInfo = findViewById(R.id.bili_info);
        biliValues = findViewById(R.id.bili_values);
        keduiInfo = findViewById(R.id.kedui_info);
        keduiCount = findViewById(R.id.kedui_count);
        submitButton = findViewById(R.id.commitbtn);
        // Caps each amount field at 14 characters, decimal point included. refreshUi re-applies
        // the same cap on every redraw.
        changeCountEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
        changeResultEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
    }


    /**
     * Stores the balance result and redraws. Because refreshUi tolerates a null rateBean, this and
     * loadRates may complete in either order.
     */
    private void loadFundInfo() {
        TradeApi2.getMarginFundInfo("", new BeanCallback<MarginFundInfoBean>() {
            @Override
            public void onResult(MarginFundInfoBean fundInfoBean) {
                fundInfo = fundInfoBean;
                refreshUi(type);
            }
        });
    }

    /**
     * Stores the rate result and redraws. The exchangeable amount only appears once fundInfo is
     * also present.
     */
    private void loadRates() {
        TradeApi2.getSwapRates("", new BeanCallback<SwapRateBean>() {
            @Override
            public void onResult(SwapRateBean swapRateBean) {
                rateBean = swapRateBean;
                refreshUi(type);
            }
        });

    }

    /**
     * The parameter shadows the field; callers pass the field. The three blocks are independent,
     * so a partial redraw happens when only one bean has arrived.
     */
    private void refreshUi(String type) {
        if (fundInfo != null) {
            if (type.equals("K")) {
                iconLeft.setBackground(ResourceUtils.getDrawable(getActivity(), R.drawable.swap_hk));
                iconRight.setBackground(ResourceUtils.getDrawable(getActivity(), R.drawable.swap_usa));
                changeCountEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
                changeResultEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
                // Shows the spendable HKD balance, formatted by formatFixedDouble with two
                // decimals.
                canUseCount.setText(StringUtils2.formatFixedDouble(fundInfo.data.K.enableBalance, 2));
                canUseInfo.setText(R.string.swap_canable_hkd_tv);
                keduiInfo.setText(R.string.swap_canswap_usd_tv);


            } else if (type.equals("P")) {
                iconLeft.setBackground(ResourceUtils.getDrawable(getActivity(), R.drawable.swap_usa));
                iconRight.setBackground(ResourceUtils.getDrawable(getActivity(), R.drawable.swap_hk));
                changeCountEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
                changeResultEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
                canUseCount.setText(StringUtils2.formatFixedDouble(fundInfo.data.P.enableBalance, 2));
                canUseInfo.setText(R.string.swap_canable_usd_tv);
                keduiInfo.setText(R.string.swap_canswap_hkd_tv);
            }

        }

        if (rateBean != null) {
            if (type.equals("K")) {
                biliInfo.setText("1HKD");
                // With a rate of 7.8 this shows "1/7.8 USD", the raw rate rather than a computed
                // quotient.
                biliValues.setText("1/" + rateBean.data.HKDUSD.rate + " USD");
            } else if (type.equals("P")) {
                biliInfo.setText("1USD");
                biliValues.setText(rateBean.data.USDHKD.rate + " HKD");
            }
        }



        // Needs both beans. Any exception from missing nested data is caught and printed, leaving
        // keduiCount as it was.
        if (rateBean != null && fundInfo != null) {
            try {
                if (type.equals("K")) {
                    // Exchangeable USD is the HKD balance divided by the rate, e.g. 1000 / 7.8 ≈
                    // 128.205, shown with two decimals.
                    keduiCount.setText(StringUtils2.formatFixedDouble(fundInfo.data.K.enableBalance / rateBean.data.HKDUSD.rate, 2));
                } else if (type.equals("P")) {
                    // Exchangeable HKD is the USD balance times the rate via DecimalUtils.product,
                    // e.g. 100 × 7.8 = 780.
                    keduiCount.setText(StringUtils2.formatFixedDouble(DecimalUtils.product(fundInfo.data.P.enableBalance, rateBean.data.USDHKD.rate), 2));
                }
            } catch (Exception e) {
                //数据异常
                e.printStackTrace();
            }
        }


    }


    private void bindListeners() {

        // The password watcher only re-evaluates the submit state. It reuses the last
        // balanceEnough computed by the amount streams and does no balance check of its own.
        pwdTradeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // All three fields must be non-blank after trimming, and the last balance check
                // must have passed; anything else disables the button.
                if (StringUtils2.isNonBlank(s.toString())
                        && StringUtils2.isNonBlank(changeResultText())
                        && StringUtils2.isNonBlank(changeCountText())) {
                    if (balanceEnough) {
                        inputValid = true;
                    } else {
                        inputValid = false;
                    }

                } else {
                    inputValid = false;
                }
                submitButton.setBackground(ResourceUtils.getDrawable(inputValid ? getActivity() : getActivity(), inputValid ? R.drawable.bg_button_theme_focused : R.drawable.bg_button_theme_unfocused));
                submitButton.setClickable(inputValid);
            }
        });

        // Live conversion from the amount-to-sell field to the result field, debounced 100 ms so
        // that fast typing yields one recalculation.
        RxTextView.textChangeEvents(changeCountEdit)
                .debounce(100, TimeUnit.MILLISECONDS)
                .filter(new Predicate<TextViewTextChangeEvent>() {
                    @Override
                    public boolean test(TextViewTextChangeEvent textViewTextChangeEvent) throws Exception {
                        // Only events while this field has focus pass. The handler writes into
                        // changeResultEdit, and that stream's own focus filter drops that write,
                        // so the two fields never feed each other in a loop.
                        return getCurrentFocus() == changeCountEdit;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TextViewTextChangeEvent>() {
                    @Override
                    public void accept(TextViewTextChangeEvent textViewTextChangeEvent) throws Exception {
                        try {

                            if (StringUtils2.isNonBlank(textViewTextChangeEvent.text().toString().trim())) {
                                // Text longer than nine characters shrinks the font to 18sp, e.g.
                                // "1234567890" (10 chars); otherwise it is 24sp.
                                if (textViewTextChangeEvent.text().toString().trim().length() > 9) {
                                    changeCountEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                                } else {
                                    changeCountEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                                }
                                if (fundInfo != null) {
                                    String numString = textViewTextChangeEvent.text().toString().trim();
                                    // Trims input to two decimals: "12.3456" has its point at
                                    // index 2, 7 - 2 - 1 = 4 digits exceed 2, so the text becomes
                                    // substring(0, 5) = "12.34". The setText re-fires this stream,
                                    // and the second pass needs no trimming. A leading point
                                    // (index 0) is not trimmed.
                                    int pointIndex = numString.indexOf(".");
                                    if (pointIndex > 0) {
                                        if (numString.length() - pointIndex - 1 > 2) {
                                            changeCountEdit.setText(numString.substring(0, pointIndex + 3));
                                        }
                                    }
                                    // Parses the possibly trimmed text. Input such as a lone "."
                                    // throws here, and the catch below skips the rest of the
                                    // handler.
                                    double inputCount = Double.valueOf(changeCountEdit.getText().toString().trim());
                                    if (type.equals("K")) {
                                        // When the typed HKD exceeds the available HKD, both
                                        // amounts turn red and both error labels show.
                                        // balanceEnough is set before the result is written so
                                        // that the button check below sees it.
                                        if (inputCount > fundInfo.data.K.enableBalance) {
                                            //余额不足
                                            balanceEnough = false;
                                            leftErrInfo.setVisibility(View.VISIBLE);
                                            rightErrInfo.setVisibility(View.VISIBLE);
                                            changeCountEdit.setTextColor(ResourceUtils.getColor(R.color.hszq_text_red));
                                            changeResultEdit.setTextColor(ResourceUtils.getColor(R.color.hszq_text_red));
                                        } else {
                                            balanceEnough = true;
                                            leftErrInfo.setVisibility(View.INVISIBLE);
                                            rightErrInfo.setVisibility(View.INVISIBLE);
                                            changeCountEdit.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_dark));
                                            changeResultEdit.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_dark));
                                        }
                                        // The USD result is the HKD amount divided by the rate:
                                        // 780 / 7.8 = 100, formatted with two decimals.
                                        changeResultEdit.setText(StringUtils2.formatFixedDouble(inputCount / rateBean.data.HKDUSD.rate, 2));
                                    } else if (type.equals("P")) {
                                        // The same check for USD against the USD balance.
                                        if (inputCount > fundInfo.data.P.enableBalance) {
                                            //余额不足
                                            balanceEnough = false;
                                            leftErrInfo.setVisibility(View.VISIBLE);
                                            rightErrInfo.setVisibility(View.VISIBLE);
                                            changeCountEdit.setTextColor(ResourceUtils.getColor(R.color.hszq_text_red));
                                            changeResultEdit.setTextColor(ResourceUtils.getColor(R.color.hszq_text_red));
                                        } else {
                                            balanceEnough = true;
                                            leftErrInfo.setVisibility(View.INVISIBLE);
                                            rightErrInfo.setVisibility(View.INVISIBLE);
                                            changeCountEdit.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_dark));
                                            changeResultEdit.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_dark));
                                        }
                                        // The HKD result is the USD amount times the rate: 100 ×
                                        // 7.8 = 780.
                                        changeResultEdit.setText(StringUtils2.formatFixedDouble(DecimalUtils.product(inputCount, rateBean.data.USDHKD.rate), 2));
                                    }
                                }

                            } else {
                                // A blank input clears the opposite field and resets the error
                                // styling. balanceEnough keeps its last value, but the blank field
                                // already forces inputValid false below.
                                changeResultEdit.setText("");
                                leftErrInfo.setVisibility(View.INVISIBLE);
                                rightErrInfo.setVisibility(View.INVISIBLE);
                                changeCountEdit.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_dark));
                                changeResultEdit.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_dark));
                            }
                            // Both sizes are recomputed after the writes above, because the result
                            // field's length has changed too.
                            if (changeCountEdit.getText().toString().trim().length() > 9) {
                                changeCountEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                            } else {
                                changeCountEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                            }
                            if (changeResultEdit.getText().toString().trim().length() > 9) {
                                changeResultEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                            } else {
                                changeResultEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                            }

                            // The same enable rule as the password watcher, re-run here because
                            // amount edits can flip balanceEnough.
                            if (StringUtils2.isNonBlank(pwdText())
                                    && StringUtils2.isNonBlank(changeResultText())
                                    && StringUtils2.isNonBlank(changeCountText())) {
                                if (balanceEnough) {
                                    inputValid = true;
                                } else {
                                    inputValid = false;
                                }

                            } else {
                                inputValid = false;
                            }
                            submitButton.setBackground(ResourceUtils.getDrawable(inputValid ? getActivity() : getActivity(), inputValid ? R.drawable.bg_button_theme_focused : R.drawable.bg_button_theme_unfocused));
                            submitButton.setClickable(inputValid);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        // Reverse conversion: typing the amount to receive computes the amount to sell. The 200 ms
        // debounce is longer than the forward stream's.
        RxTextView.textChangeEvents(changeResultEdit)
                .debounce(200, TimeUnit.MILLISECONDS)
                .filter(new Predicate<TextViewTextChangeEvent>() {
                    @Override
                    public boolean test(TextViewTextChangeEvent textViewTextChangeEvent) throws Exception {
                        // The focus gate drops events caused by the forward stream writing into
                        // this field.
                        return getCurrentFocus() == changeResultEdit;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TextViewTextChangeEvent>() {
                    @Override
                    public void accept(TextViewTextChangeEvent textViewTextChangeEvent) throws Exception {

                        try {


                            if (StringUtils2.isNonBlank(textViewTextChangeEvent.text().toString().trim())) {
                                // Unlike the forward path, this path needs both beans before
                                // converting.
                                if (rateBean != null && fundInfo != null) {
                                    String numString = textViewTextChangeEvent.text().toString().trim();
                                    int pointIndex = numString.indexOf(".");
                                    if (pointIndex > 0) {
                                        if (numString.length() - pointIndex - 1 > 2) {
                                            changeResultEdit.setText(numString.substring(0, pointIndex + 3));
                                        }
                                    }
                                    double inputCount = Double.valueOf(changeResultEdit.getText().toString().trim());
                                    if (type.equals("K")) {
                                        // For "K" the typed value is USD; the HKD needed is value
                                        // × rate (e.g. 100 × 7.8 = 780), and it is compared with
                                        // the HKD balance. At a balance of 500 it is insufficient.
                                        if (DecimalUtils.product(inputCount, rateBean.data.HKDUSD.rate) > fundInfo.data.K.enableBalance) {
                                            //余额不足
                                            balanceEnough = false;
                                            leftErrInfo.setVisibility(View.VISIBLE);
                                            rightErrInfo.setVisibility(View.VISIBLE);
                                            changeCountEdit.setTextColor(ResourceUtils.getColor(R.color.hszq_text_red));
                                            changeResultEdit.setTextColor(ResourceUtils.getColor(R.color.hszq_text_red));
                                        } else {
                                            balanceEnough = true;
                                            leftErrInfo.setVisibility(View.INVISIBLE);
                                            rightErrInfo.setVisibility(View.INVISIBLE);
                                            changeCountEdit.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_dark));
                                            changeResultEdit.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_dark));
                                        }
                                        // Writes the HKD needed back into the sell field. Because
                                        // that field is not focused, its stream ignores this
                                        // write.
                                        changeCountEdit.setText(StringUtils2.formatFixedDouble(DecimalUtils.product(inputCount, rateBean.data.HKDUSD.rate), 2));
                                    } else if (type.equals("P")) {
                                        // For "P" the typed value is HKD; the USD needed is value
                                        // / rate (e.g. 780 / 7.8 = 100), and it is checked against
                                        // the USD balance.
                                        if (inputCount / rateBean.data.USDHKD.rate > fundInfo.data.P.enableBalance) {
                                            //余额不足
                                            balanceEnough = false;
                                            leftErrInfo.setVisibility(View.VISIBLE);
                                            rightErrInfo.setVisibility(View.VISIBLE);
                                            changeCountEdit.setTextColor(ResourceUtils.getColor(R.color.hszq_text_red));
                                            changeResultEdit.setTextColor(ResourceUtils.getColor(R.color.hszq_text_red));
                                        } else {
                                            balanceEnough = true;
                                            leftErrInfo.setVisibility(View.INVISIBLE);
                                            rightErrInfo.setVisibility(View.INVISIBLE);
                                            changeCountEdit.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_dark));
                                            changeResultEdit.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_dark));
                                        }
                                        // Writes the USD needed into the sell field with two
                                        // decimals.
                                        changeCountEdit.setText(StringUtils2.formatFixedDouble(inputCount / rateBean.data.USDHKD.rate, 2));
                                    }
                                }

                            } else {
                                // Clearing the result side clears the sell side and removes any
                                // error styling.
                                changeCountEdit.setText("");
                                leftErrInfo.setVisibility(View.INVISIBLE);
                                rightErrInfo.setVisibility(View.INVISIBLE);
                                changeCountEdit.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_dark));
                                changeResultEdit.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_dark));
                            }
                            if (changeCountEdit.getText().toString().trim().length() > 9) {
                                changeCountEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                            } else {
                                changeCountEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                            }
                            if (changeResultEdit.getText().toString().trim().length() > 9) {
                                changeResultEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                            } else {
                                changeResultEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                            }
                            if (StringUtils2.isNonBlank(pwdText())
                                    && StringUtils2.isNonBlank(changeResultText())
                                    && StringUtils2.isNonBlank(changeCountText())) {
                                if (balanceEnough) {
                                    inputValid = true;
                                } else {
                                    inputValid = false;
                                }

                            } else {
                                inputValid = false;
                            }
                            submitButton.setBackground(ResourceUtils.getDrawable(inputValid ? getActivity() : getActivity(), inputValid ? R.drawable.bg_button_theme_focused : R.drawable.bg_button_theme_unfocused));
                            submitButton.setClickable(inputValid);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });



        // Swaps direction between "K" and "P", then wipes all inputs, since the typed amounts
        // belong to the old currency pair.
        iconChange.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, SwapCenterUI.class);
                if (type.equals("K")) {
                    type = "P";
                } else if (type.equals("P")) {
                    type = "K";
                }
                // Clearing the password triggers its TextWatcher synchronously, which sets
                // inputValid false and disables the button before the redraw.
                clearChangeCount();
                clearChangeResult();
                clearPwd();
                refreshUi(type);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
        // Re-checks that each field is non-blank before sending, so an empty amount or password
        // shows a toast instead of a request.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, SwapCenterUI.class);
                if (StringUtils2.isNonBlank(changeCountText())) {
                    if (StringUtils2.isNonBlank(changeResultText())) {
                        if (StringUtils2.isNonBlank(pwdText())) {
                            if (type.equals("K")) {
                                // Sends the direction's currency codes, the two field texts and
                                // the rate used for display. The trimmed password text goes in the
                                // fundCode argument.
                                submitExchange("HKD", changeCountText(), "USD", changeResultText(), rateBean.data.HKDUSD.rate, pwdText());
                            } else if (type.equals("P")) {
                                submitExchange("USD", changeCountText(), "HKD", changeResultText(), rateBean.data.USDHKD.rate, pwdText());
                            }
                        } else {
                            UiUtil.showToastResId(getContext(), R.string.cm_input_trans_pwd);
                        }

                    } else {
                        UiUtil.showToast(getContext(),getString(R.string.swap_input_acount));
                    }
                } else {
                    UiUtil.showToast(getContext(),getString(R.string.swap_input_acount));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    /**
     * Shows a progress dialog, then posts the exchange. Both callbacks dismiss the dialog before
     * handling the response.
     */
    private void submitExchange(String fromCurrency, String fromAmount, String toCurrency, String toAmount, double rate, String fundCode) {
        // The two trailing arguments make the dialog indeterminate and cancelable by the user.
        // Cancelling does not stop the request.
        progressDialog = ProgressDialog.show(getActivity(), "",
                "连接中...", true, true);
        TradeApi2.applyRealExchange(fromCurrency, fromAmount, toCurrency, toAmount, rate, fundCode, "", new BeanCallback<BaseBean>() {
            @Override
            public void reportError(String respCode, String respMessage, @Nullable Exception e) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // On a transport or service error the password is cleared and refocused so it must
                // be re-entered, and the message is shown in a dialog.
                pwdTradeEdit.requestFocus();
                clearPwd();
                UiUtil.showDialog(getContext(), respMessage);
            }

            @Override
            public void onResult(BaseBean exchangeResultBean) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (exchangeResultBean != null) {
                    // Only a respCode of "0000" counts as completed here. Any other code clears
                    // the password and toasts respMsg, and a null bean just dismisses the dialog.
                    if (exchangeResultBean.ro.respCode.equals("0000")) {

                        // Opens the exchange-record page only when its URL is configured, then
                        // clears all inputs. Clearing the password disables the button through its
                        // watcher.
                        if (AppConfigBean.getH5Url().moneyExchangeRecord!=null) {
                            ProviderHub.openLiveUrl(getActivity(),AppConfigBean.getH5Url().moneyExchangeRecord);
                        }
                        clearChangeCount();
                        clearChangeResult();
                        clearPwd();
                    } else {
                        pwdTradeEdit.requestFocus();
                        clearPwd();
                        // Amounts are kept on a rejected request so the user only needs to retype
                        // the password.
                        UiUtil.showToast(getContext(),exchangeResultBean.ro.respMsg);
                    }

                }
            }
        });

    }
}
