/*
 * Drives a bond order screen. It checks an entered quantity and price against the bond's minimum
 * piece, minimum increment and buy or sell limits, runs a suitability check, verifies the trade
 * password and submits the order. Loading the bond detail fills minPiece, minIncrement, parValue,
 * name, ISIN and data type, which the checks and order calls read later; the max buy and max
 * sellable values come from separate model queries. A mainland restriction check runs as a
 * coroutine Job, and its order parameters are stored and attached to standard orders, which wait
 * for that Job to finish. Callers attach a view and call initOrderParams before loadOrderData or
 * checkRestrictions; detachView cancels the Job and stops the price query.
 */
package mainland.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import app.stock.query.ThrottledPriceQuery;
import base.presenter.Presenter;
import callback.ResultObserver;
import com.hs.kmp.biz.mainland.domain.model.MainlandRestrictionParams;
import com.dordevo.stock.core.WatchList;
import com.dordevo.trade.R;
import com.dordevo.trade.bond.bean.BondAddOrderBean;
import com.dordevo.trade.bond.bean.BondAssessmentResultV2Bean;
import com.dordevo.trade.bond.bean.BondCheckPwdBean;
import com.dordevo.trade.bond.bean.BondSimpleDetailBean;
import com.dordevo.trade.bond.bean.BondTransMaxBuyBean;
import com.dordevo.trade.bond.detail.BondModel;
import com.dordevo.trade.bond.helper.BondAccountHelper;
import com.dordevo.trade.common.mainland.MainlandRestrictionCoordinator;
import com.dordevo.trade.common.mainland.MainlandRestrictionUiState;
import com.dordevo.trade.tradelogin.login.vm.TransLoginManager;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;

import hr.ResultCallback;
import listener.SuccessFailCallback;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

import kotlinx.coroutines.Job;

public class BondTradePresenter implements ThrottledPriceQuery.PriceListener, Presenter<MainlandRestrictionView> {

    /**
     * Null while detached; every callback checks it before calling into the UI.
     */
    private MainlandRestrictionView view;
    private BondModel bondModel;
    private String bondCode;
    private boolean isBuy;
    /**
     * Holds the detail's minimum piece without commas; "0" until the detail arrives.
     */
    private String minPiece = "0";
    private String minIncrement = "1";
    /**
     * Never empty, because setMaxSellable replaces an empty value with "0"; the sell checks parse
     * it after stripping commas.
     */
    private String maxSellable = "0";
    private String isinCode;
    /**
     * Stays -1 until the detail response replaces it; it is passed with isinCode to the watch list
     * after an order.
     */
    private int dataType = -1;
    private String bondName;
    /**
     * Empty until queryMaxBuy answers. Parsing an empty value in checkBuyAmount throws, and the
     * exception is caught there, so neither a dialog nor an assessment follows.
     */
    private String maxBuy = "";
    /**
     * assessmentId comes from the suitability callback. The number and token come only through
     * setAssessmentInfo and are cleared when each assessment starts. All three go with the order.
     */
    private String assessmentId;
    private String assessmentNo;
    private String secondaryToken;

    /**
     * Set once by setCustomAccount; no method here sets it back to false. While true, the
     * restriction check is skipped and orders go through changeOrder.
     */
    private boolean useCustomAccount;
    private String customAccount;
    private Job restrictionJob;
    /**
     * Copy of the parameters from the latest restriction state, sent with addOrder; an empty map
     * until a state is stored.
     */
    private Map<String, String> restrictionParams = Collections.emptyMap();
    /**
     * Built with this presenter as its price listener; detachView stops it.
     */
    private final ThrottledPriceQuery yieldCalculator = new ThrottledPriceQuery(this);
    /**
     * Stays 1 until the detail loads. An empty par value from the detail stores 0, which
     * requestAssessment then treats as 1.
     */
    private BigDecimal parValue = new BigDecimal(1);

    public BondTradePresenter() {
        bondModel = new BondModel();
    }

    /**
     * English wins when selected, then simplified Chinese; any other language falls back to the
     * traditional name.
     */
    private String selectLocalizedName(String simplified, String english, String traditional) {
        if (LanguageUtils.isEnglishSelected()) return english;
        if (LanguageUtils.isSimplifiedChineseSelected()) return simplified;
        return traditional;
    }

    /**
     * Keeps the field non-empty so later BigDecimal parsing works, then shows the value as the
     * title if a view is attached.
     */
    private void setMaxSellable(String maxSellable) {
        if (TextUtils.isEmpty(maxSellable)) {
            this.maxSellable = "0";
        } else {
            this.maxSellable = maxSellable;
        }
        if (view == null) return;
        view.showTitle(this.maxSellable);
    }

    /**
     * Returns Unit because it is passed as a Kotlin function reference to the coordinator. The
     * params are stored before the view updates, so an order placed after this sees them.
     */
    private Unit onRestrictionChecked(MainlandRestrictionUiState state) {
        storeRestrictionParams(state.getParamsForOrder());
        if (view != null) view.showRestriction(state);
        return Unit.INSTANCE;
    }

    /**
     * Parses the input with three decimals, rounding half-up; a non-numeric string makes the
     * BigDecimal constructor throw, and this method does not catch it. The checks then chain:
     * minimum piece, minimum increment, then the buy or sell limit.
     */
    public void onAmountInput(Context ctx, String inputStr, BigDecimal price) {
        BigDecimal bonds = new BigDecimal(inputStr).setScale(3, RoundingMode.HALF_UP);
        checkParValue(ctx, bonds, price);
    }

    /**
     * Compares the price argument, not the quantity, with minPiece. For example, minPiece "10000"
     * and price 5000 show the par dialog with the grouped minimum; price 10000 passes on.
     */
    private void checkParValue(Context ctx, BigDecimal bonds, BigDecimal price) {
        if (price.compareTo(new BigDecimal(TextFormatUtils.stripCommas(minPiece))) >= 0) {
            checkMinIncrement(ctx, bonds, price);
        } else {
            if (view == null) return;
            String minPiece1 = TextFormatUtils.groupThousands(minPiece);
            String content = TextFormatUtils.formatChinese(
                    ResourceUtils.getStringById(isBuy
                            ? R.string.ts_bond_trans_buy_dialog_content_par
                            : R.string.ts_bond_trans_sell_dialog_content_par),
                    minPiece1);
            view.showInfo(
                    ResourceUtils.getStringById(R.string.ts_bond_trans_dialog_title_par),
                    content,
                    minPiece1);
        }
    }

    /**
     * Passes only when the increment is positive and the price is an exact multiple of it. With
     * increment "1,000", 25000 leaves remainder 0 and passes, while 25500 leaves 500 and shows the
     * increment dialog. An empty increment parses to 0 and always shows the dialog.
     */
    private void checkMinIncrement(Context ctx, BigDecimal bonds, BigDecimal price) {
        BigDecimal minIncreValue = new BigDecimal(parseQuantityText(minIncrement));
        BigDecimal remainder = new BigDecimal(0);
        if (minIncreValue.compareTo(remainder) > 0
                && price.remainder(minIncreValue).compareTo(remainder) == 0) {
            if (isBuy) checkBuyAmount(ctx, bonds, price);
            else checkSellMax(price);
        } else {
            if (view == null) return;
            String inc = TextFormatUtils.groupThousands(minIncrement);
            String content = TextFormatUtils.formatChinese(
                    ResourceUtils.getStringById(R.string.ts_bond_trans_dialog_content_min_increment),
                    inc);
            view.showInfo(
                    ResourceUtils.getStringById(R.string.ts_bond_trans_dialog_title_min_increment),
                    content,
                    inc);
        }
    }

    /**
     * Empty text gives 0; Integer.parseInt throws on decimals or on values outside the int range.
     */
    private int parseQuantityText(String rawQuantity) {
        String normalized = TextFormatUtils.stripCommas(rawQuantity);
        return TextUtils.isEmpty(normalized) ? 0 : Integer.parseInt(normalized);
    }

    /**
     * A price equal to maxBuy still passes. Any exception, including one from an empty maxBuy,
     * ends the flow with no view call.
     */
    private void checkBuyAmount(Context ctx, BigDecimal bonds, BigDecimal price) {
        try {
            BigDecimal max = new BigDecimal(maxBuy.replaceAll(",", ""));
            if (max.compareTo(price) >= 0) {
                requestAssessment(ctx, bonds, price);
            } else {
                if (view == null) return;
                view.showInfo(
                        "",
                        ResourceUtils.getStringById(R.string.ts_bond_trans_buy_out_max),
                        "");
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Only a price strictly above the max sellable shows the toast; equal values go on to
     * checkSellAmount.
     */
    private void checkSellMax(BigDecimal price) {
        BigDecimal max = new BigDecimal(TextFormatUtils.stripCommas(maxSellable));
        if (price.compareTo(max) > 0) {
            if (view == null) return;
            view.showToast(
                    ResourceUtils.getStringById(R.string.ts_bond_trans_sell_out_max));
        } else {
            checkSellAmount(price);
        }
    }

    /**
     * Selling everything is always allowed. Otherwise the quantity left must be at least minPiece.
     * With max 30000 and min 10000, selling 25000 leaves 5000 and shows the over-par dialog, while
     * selling 20000 leaves 10000 and dismisses.
     */
    private void checkSellAmount(BigDecimal bondsDec) {
        BigDecimal maxVal = new BigDecimal(TextFormatUtils.stripCommas(maxSellable));
        BigDecimal minVal = new BigDecimal(TextFormatUtils.stripCommas(minPiece));
        if (maxVal.compareTo(bondsDec) == 0) {
            if (view == null) return;
            view.dismissDialog();
        } else {
            if (maxVal.subtract(bondsDec).compareTo(minVal) < 0) {
                if (view == null) return;
                String minPiece1 = TextFormatUtils.groupThousands(minPiece);
                String content = TextFormatUtils.formatChinese(
                        ResourceUtils.getStringById(R.string.ts_bond_trans_dialog_content_over_par),
                        minPiece1);
                view.showDetail(
                        ResourceUtils.getStringById(R.string.ts_bond_trans_dialog_title_over_par),
                        content,
                        minPiece1);
            } else {
                if (view == null) return;
                view.dismissDialog();
            }
        }
    }

    private void requestAssessment(Context ctx, BigDecimal bonds, BigDecimal price) {
        // Clears the assessment number and token first, so values from an earlier check are not
        // sent with this order.
        setAssessmentInfo(null, null);
        // A null account asks the helper to use the default account.
        String accountToUse = useCustomAccount ? customAccount : null;
        // Amount is quantity times price over par value (a par value of 0 counts as 1), rounded
        // half-up to three decimals, e.g. 10000 × 98.5 / 100 = 9850.000.
        String amount = bonds.multiply(price)
                .divide(parValue.signum() == 0 ? BigDecimal.ONE : parValue, 3, RoundingMode.HALF_UP)
                .toString();

        // Both outcomes record assessmentId when a result exists, but only success dismisses the
        // dialog, so a failed check leaves it showing.
        BondAccountHelper.checkSuitabilityDetailed(ctx, accountToUse, isinCode, amount, 0, new SuccessFailCallback<BondAssessmentResultV2Bean, BondAssessmentResultV2Bean>() {
            @Override
            public void onFail(BondAssessmentResultV2Bean result) {
                if (result != null) {
                    assessmentId = result.getAssessmentId();
                }
            }

            @Override
            public void onSuccess(BondAssessmentResultV2Bean result) {
                if (result != null) {
                    assessmentId = result.getAssessmentId();
                }
                if (view != null) view.dismissDialog();
            }
        });
    }

    /**
     * Sends the stored restriction params. Success and failure both go through runAfterWatchCheck,
     * so the bond is added to the watch list before the view reacts.
     */
    private void placeBondOrder(BigDecimal bonds, BigDecimal price, String assessId, String assessNo, String secToken) {
        bondModel.addOrder(
                bondCode,
                bonds.toString(),
                price.toString(),
                isBuy,
                assessId,
                assessNo,
                secToken,
                restrictionParams,
                new ResultObserver<BondAddOrderBean>() {
                    // If the bond is in no group, it is added using the ISIN, data type and name
                    // from the detail load. The action runs whether the add succeeds or fails.
                    private void runAfterWatchCheck(Runnable action) {
                        if (WatchList.isStockInAnyGroup(isinCode, dataType)) {
                            if (action != null) action.run();
                        } else {
                            WatchList.addStock(isinCode, dataType, bondName, new ResultCallback<Object>() {
                                @Override
                                public void onFailed(String code, String msg) {
                                    if (action != null) action.run();
                                }

                                @Override
                                public void onSuccess(Object result) {
                                    if (action != null) action.run();
                                }
                            }, Boolean.FALSE);
                        }
                    }

                    // If checkPermission returns true, nothing else happens here. Otherwise a
                    // logout code hides the dialog and any other code shows the message.
                    private void handleAddFailure(String code, String msg) {
                        if (view != null) {
                            if (!view.checkPermission(code, msg)) {
                                if (TransLoginManager.INSTANCE.isLogoutCode(code)) {
                                    view.hideDialog();
                                } else {
                                    view.showToast(msg);
                                }
                            }
                        }
                    }

                    private void onAddSucceeded() {
                        if (view != null) view.finish2();
                    }

                    @Override
                    public void onResult(@NonNull BondAddOrderBean data) {
                        runAfterWatchCheck(() -> onAddSucceeded());
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        runAfterWatchCheck(() -> handleAddFailure(code, msg));
                    }
                }
        );
    }

    /**
     * Used for a custom account: changeOrder takes the account, sends no restriction params, and
     * skips the watch-list and permission steps.
     */
    private void placeBondOrderNoCheck(BigDecimal bonds, BigDecimal price, String cust, String assessId, String assessNo, String secToken) {
        bondModel.changeOrder(
                cust,
                bonds.toString(),
                price.toString(),
                assessId,
                assessNo,
                secToken,
                new ResultObserver<BondAddOrderBean>() {
                    @Override
                    public void onResult(@NonNull BondAddOrderBean data) {
                        if (view != null) view.finish2();
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        if (view != null) {
                            if (TransLoginManager.INSTANCE.isLogoutCode(code)) {
                                view.hideDialog();
                            } else {
                                view.showToast(msg);
                            }
                        }
                    }
                }
        );
    }

    /**
     * Resets to the unrestricted state and re-checks the mainland restriction.
     */
    public void checkRestrictions(LifecycleOwner owner,
                                  Context ctx) {
        // Cancels any earlier check so its result cannot overwrite the new one.
        if (restrictionJob != null) {
            restrictionJob.cancel(null);
            restrictionJob = null;
        }

        // Reset to unrestricted first, so a new order never carries params from an earlier check
        // while this one runs.
        MainlandRestrictionUiState unrestricted = unrestrictedState();
        storeRestrictionParams(unrestricted.getParamsForOrder());
        if (view != null) {
            view.showRestriction(unrestricted);
        }

        // A custom account or missing input ends the call here, keeping the unrestricted params.
        if (useCustomAccount || TextUtils.isEmpty(bondCode) || owner == null || ctx == null) {
            return;
        }

        // Kept so runWhenJobCompleted can hold orders until the check finishes.
        restrictionJob = MainlandRestrictionCoordinator.INSTANCE.checkRestrictionWithLifecycle(
                owner,
                ctx,
                this::onRestrictionChecked
        );
    }

    /**
     * Public API: set custom trading account
     */
    public void setCustomAccount(String customAccount) {
        this.useCustomAccount = true;
        this.customAccount = customAccount;
    }

    /**
     * Helper: cache assessment info for later order submission
     */
    public void setAssessmentInfo(String assessNo, String secToken) {
        this.assessmentNo = assessNo;
        this.secondaryToken = secToken;
    }

    /**
     * Initializes the order parameters.
     *
     * @param buy      true if buying, false if selling
     * @param bondCode bond code
     * @param isinCode ISIN code
     * @param dataType data type
     */
    public void initOrderParams(boolean buy, String bondCode, String isinCode, int dataType) {
        // isinCode and dataType may be replaced later by the bond detail response.
        this.isBuy = buy;
        this.bondCode = bondCode;
        this.isinCode = isinCode;
        this.dataType=dataType;
    }

    @Override
    public void onAmountChanged(String amount) {
        // Does nothing without a view. The customAccount passed on may be null.
        if (view == null) return;

        bondModel.queryMaxBuy(bondCode, amount, customAccount,
                new ResultObserver<BondTransMaxBuyBean>() {
                    @Override
                    public void onResult(@NonNull BondTransMaxBuyBean data) {
                        String available = data.getAvailableBalance();
                        // Stored before the view check, so later buy checks see the new limit even
                        // if the view has gone.
                        maxBuy = data.getMaxBuy();
                        if (view == null) return;
                        view.showMessage(maxBuy, available);
                    }
                });
    }

    @Override
    public void attachView(MainlandRestrictionView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // The view is cleared before cancelling, so callbacks that arrive during teardown skip the
        // UI.
        this.view = null;
        if (restrictionJob != null) {
            restrictionJob.cancel(null);
            restrictionJob = null;
        }
        yieldCalculator.stop();
    }



    /**
     * All-null params and an empty map; storing this leaves restrictionParams empty.
     */
    private static MainlandRestrictionUiState unrestrictedState() {
        return MainlandRestrictionUiState.Companion.unrestricted(
                new MainlandRestrictionParams(null, null, null, null, null, null),
                Collections.emptyMap()
        );
    }

    /**
     * Copies into a new HashMap so later changes to the caller's map do not reach stored orders;
     * null stores an empty map.
     */
    private void storeRestrictionParams(Map<String, String> params) {
        if (params == null) {
            restrictionParams = Collections.emptyMap();
        } else {
            restrictionParams = new HashMap<>(params);
        }
    }

    // Defers the action until a running restriction check has finished.
    private void runWhenJobCompleted(Runnable action) {
        Job job = restrictionJob;
        // With no Job, or a finished one, the action runs at once on the calling thread.
        if (job == null || job.isCompleted()) {
            action.run();
            return;
        }
        // The completion handler fires on normal end, failure or cancellation, including
        // cancellation by detachView. It may run on another thread, so the action is posted to the
        // main looper.
        Handler handler = new Handler(Looper.getMainLooper());
        job.invokeOnCompletion(cause -> {
            handler.post(action);
            return Unit.INSTANCE;
        });
    }

    /**
     * Validates the trade password and submits the bond order.
     */
    public void checkPasswordAndPlace(BigDecimal bonds, BigDecimal price, String pwd) {
        // A false isChecked refreshes the view instead of ordering. A custom account submits right
        // away without waiting for the restriction Job.
        bondModel.checkPassword(pwd, new ResultObserver<BondCheckPwdBean>() {
            // Reads the assessment fields only when it runs, after any wait, so values set during
            // the wait are used.
            private void placeOrder(BigDecimal quantity, BigDecimal priceValue) {
                placeBondOrder(quantity, priceValue, assessmentId, assessmentNo, secondaryToken);
            }

            @Override
            public void onResult(@NonNull BondCheckPwdBean data) {
                if (data.isChecked()) {
                    if (useCustomAccount) {
                        placeBondOrderNoCheck(bonds, price, customAccount, assessmentId, assessmentNo, secondaryToken);
                    } else {
                        runWhenJobCompleted(() -> placeOrder(bonds, price));
                    }
                } else {
                    if (view == null) return;
                    view.refresh();
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                if (view != null) view.showToast(msg);
            }
        });
    }

    @Override
    public void start() {
    }

    /**
     * Loads the bond detail and, when selling, the max sellable quantity.
     */
    public void loadOrderData() {
        // The sell query and the detail query are started independently; their responses may
        // arrive in either order.
        if (!isBuy) {
            subscribeSellable();
        }
        loadBondDetail();
    }

    /**
     * Subscribes to max sellable quantity.
     */
    private void subscribeSellable() {
        // Each value passes through setMaxSellable, which maps empty to "0" and updates the title.
        bondModel.queryMaxSell2(bondCode, customAccount, maxSellable -> {
            setMaxSellable(maxSellable);
        });
    }

    /**
     * Loads bond detail and updates view.
     */
    private void loadBondDetail() {
        bondModel.querySimpleDetail(bondCode, new ResultObserver<BondSimpleDetailBean>() {
            @Override
            public void onResult(@NonNull BondSimpleDetailBean bean) {
                BigDecimal par;
                // Parsed as an int before the fields are set; a decimal or overlong minimum piece
                // throws here.
                int min = parseQuantityText(bean.getMinPiece());
                if (TextUtils.isEmpty(bean.getParValue())) {
                    par = new BigDecimal(0);
                } else {
                    par = new BigDecimal(bean.getParValue());
                }
                parValue = par;
                minPiece = TextFormatUtils.stripCommas(bean.getMinPiece());
                minIncrement = TextFormatUtils.stripCommas(bean.getMinIncrement());
                String yield, price;
                // Buying shows ask yield and price; selling shows bid.
                if (isBuy) {
                    yield = bean.getBvalAskYield();
                    price = bean.getBvalAskPrice();
                } else {
                    yield = bean.getBvalBidYield();
                    price = bean.getBvalBidPrice();
                }
                int minInc = parseQuantityText(bean.getMinIncrement());
                String incView = String.valueOf(minInc);
                // Below 1000 the plain number shows. Exact thousands use "k", so 5000 gives "5k";
                // 1500 goes through formatQuantity and gives "1.50K".
                if (minInc >= 1000) {
                    int t = minInc / 1000;
                    incView = minInc % 1000 > 0 ? formatQuantity(minInc) : (t + "k");
                }
                String name = selectLocalizedName(
                        bean.getSimplifiedName(),
                        bean.getEnglishName(),
                        bean.getTraditionalName());
                bondName = name;
                // Keeps the ISIN from initOrderParams when the detail's is empty; the data type
                // always replaces -1, becoming 0 if unparsable.
                isinCode=TextFormatUtils.fallbackIfEmpty(bean.getIsinCode(), isinCode);
                dataType=TextFormatUtils.parseIntOrZero(bean.getDataType());
                // Only buys feed the detail's price to the price query.
                if (isBuy) {
                    updateYieldDisplay(price);
                }
                if (view == null) return;
                view.showRestrictionDialog(
                         par.intValue(),
                        min,
                        yield,
                        price,
                        minInc,
                        incView,
                        name,
                        bean.getSecurityName(),
                        bean.getTradeCrncy(),
                        bean.isIndependent()
                );
            }
        });
    }


    /**
     * Formats a count with two decimals and a metric suffix,
     * e.g. 1500 → "1.50K", 999 → "999.00".
     */
    public static String formatQuantity(int num) {
        // Divides by 1000 until the value is below 1000 or the last unit is reached. For example,
        // 2500000 becomes 2500, then 2.5, giving "2.50M". Negative numbers are never scaled, and
        // String.format uses the default locale's decimal separator.
        String[] units = {"", "K", "M", "G", "T", "P", "E", "Z", "Y"};
        double scaled = Long.valueOf(num).doubleValue();
        int unitIndex = 0;
        while (scaled >= 1000 && unitIndex < units.length - 1) {
            scaled /= 1000;
            unitIndex++;
        }
        return String.format("%.2f%s", scaled, units[unitIndex]);
    }

    public void updateYieldDisplay(String priceStr) {
        // Non-numeric text is ignored, so the price query only ever gets parsed doubles.
        if (!TextFormatUtils.isNumeric(priceStr)) return;
        double price = Double.parseDouble(priceStr);
        yieldCalculator.updatePrice(price);
    }
}
