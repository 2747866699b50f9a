/*
 * Shows one bond's quote and terms, plus an optional linked stock row, and opens a tip dialog
 * about accrued interest. onCreateView inflates the layout and initView looks up every view and
 * attaches the click handlers, so the bind methods can run only once the view exists.
 * bindBondDetail fills the bond fields through StringUtils2.orDash and decides whether the accrued
 * interest label gets a warning icon. bindStockQuote fills the stock row and stores the market,
 * type and code that the row's click handler reads later. The nested InterestTipDialog shows the
 * accrued interest message and fetches a redirect URL for its learn-more button.
 */
package com.dordevo.trade.bond.detail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.dordevo.trade.R;
import com.dordevo.trade.bond.bean.BondDetailBean;
import com.dordevo.trade.common.manager.ConditionOrderTracker;
import com.dordevo.trade.common.widget.dialog.CommonDialogFragment;
import com.dordevo.widget.manager.FontManager;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.market.PageContentBundles;

import kotlin.jvm.functions.Function1;

import app.quotes.ThemeMode;
import app.invest.InvestTipProvider;
import router.ProviderHub;
import trade.binding.BondInterestTipBinding;

public class BondSingleDetailFragment extends LazyFragment {

    private TextView stockName;
    private RiseFallTextView stockPrice;
    private RiseFallTextView stockIncrease;
    private RiseFallTextView stockRate;
    private View divider;
    private View stockLayout;
    /**
     * Filled by bindStockQuote and read by the stock row's click handler; before that, market is
     * null and stockType is 0, so the handler does nothing.
     */
    private String market;
    private int stockType;
    private String stockCode;
    private TextView price;//最新报价
    private RiseFallTextView rate;//利率
    /**
     * Set by bindBondDetail and sent with the expand click report; it is still null if the row is
     * tapped before any bind.
     */
    private String productId;
    private TextView dueDate;//到期日
    private TextView remainingTime;//剩余时间
    private TextView coinType;//币种
    private TextView minAdd;//成交单位
    private TextView minAddLabel;
    private TextView couponRate;//票面利率
    private TextView frequency;//付息频率
    private TextView riskLevel;//风险类型
    private TextView yesterdayIncome;//昨日收益
    private TextView accruedInterest;//应计利息
    private TextView startingFaceValue;//起点面额
    private TextView type;//行业
    private View expandView;
    private ImageView expandIcon;
    /**
     * Resolved once in initView from ThemeMode, so the arrows follow the theme that was active
     * when the view was created.
     */
    private int upArrowRes;
    private int downArrowRes;
    private TextView accruedInterestLabel;

    private void initView(View view) {
        price = view.findViewById(R.id.qt_tv_bond_singledetail_price);
        rate = view.findViewById(R.id.qt_tv_bond_singledetail_rate);
        dueDate = view.findViewById(R.id.qt_tv_bond_singledetail_due_date);
        remainingTime = view.findViewById(R.id.qt_tv_bond_singledetail_remaining_time);
        coinType = view.findViewById(R.id.qt_tv_bond_singledetail_coin_type);
        minAdd = view.findViewById(R.id.qt_tv_bond_singledetail_min_add);
        minAddLabel = view.findViewById(R.id.qt_tv_bond_singledetail_min_add_label);
        couponRate = view.findViewById(R.id.qt_tv_bond_singledetail_coupon_rate);
        frequency = view.findViewById(R.id.qt_tv_bond_singledetail_frequency);
        riskLevel = view.findViewById(R.id.qt_tv_bond_singledetail_risk_level);
        yesterdayIncome = view.findViewById(R.id.qt_tv_bond_singledetail_yesterday_income);
        accruedInterest = view.findViewById(R.id.qt_tv_bond_singledetail_accrued_interest);
        startingFaceValue = view.findViewById(R.id.qt_tv_bond_singledetail_starting_face_value);
        type = view.findViewById(R.id.qt_tv_bond_singledetail_type);
        stockName = view.findViewById(R.id.ts_tv_stock_name);
        stockPrice = view.findViewById(R.id.ts_tv_stock_price);
        stockIncrease = view.findViewById(R.id.ts_tv_stock_increase);
        stockRate = view.findViewById(R.id.ts_tv_stock_rate);
        divider = view.findViewById(R.id.ts_v_bond_singledetail_divider);
        expandIcon = view.findViewById(R.id.qt_iv_bond_singledetail_expand);
        expandView = view.findViewById(R.id.qt_v_bond_singledetail_expand);
        accruedInterestLabel = view.findViewById(R.id.qt_tv_bond_singledetail_accrued_interest_label);

        stockLayout = view.findViewById(R.id.ts_v_stock_layout);
        // Opens the quote page only when a market and a positive stock type are known; the page
        // bundle is rebuilt from the host activity through PageContentBundles on each tap.
        stockLayout.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(this.market) && stockType > 0) {
                ProviderHub.openQuotesDetail(getContext(), new StockBaseInfo(stockCode, market, stockType), PageContentBundles.toBundle(PageContentBundles.getMapFromActivity(activity)));
            }
        });
        upArrowRes = ThemeMode.isDarkTheme() ? R.drawable.up_arrow_night : R.drawable.up_arrow;
        downArrowRes = ThemeMode.isDarkTheme() ? R.drawable.down_arrow_night : R.drawable.down_arrow;
        expandView.setOnClickListener(v -> {
            ConditionOrderTracker.instance.reportBondPageClick(1, productId);
            // The visibility of minAdd is the only expand state: when it is VISIBLE, a tap hides
            // the minimum increment and its label and shows the down arrow; otherwise it shows
            // both and the up arrow.
            boolean isExpand = minAdd.getVisibility() == View.VISIBLE;
            expandIcon.setImageResource(isExpand ? downArrowRes : upArrowRes);
            minAdd.setVisibility(isExpand ? View.GONE : View.VISIBLE);
            minAddLabel.setVisibility(isExpand ? View.GONE : View.VISIBLE);
        });
    }

    public void bindBondDetail(BondDetailBean bean) {
        productId = bean.getProductId();
        setFormattedText(rate, bean.getBvalMidYtm());
        // The yield colour is judged on a bare number: the orDash output has its percent signs and
        // commas removed, so "4.75%" is judged as "4.75".
        rate.setTextColorByRefer(StringUtils2.orDash(bean.getBvalMidYtm()).replace("%", "").replace(",", ""));
        setFormattedText(price, StringUtils2.regroupThousands(bean.getBvalMidPrice()));
        setFormattedText(dueDate, bean.getDueDate());
        setFormattedText(remainingTime, bean.getMtyYears());
        setFormattedText(coinType, bean.getTradeCrncy());
        setFormattedText(minAdd, StringUtils2.regroupThousands(bean.getMinIncrement()));
        setFormattedText(couponRate, bean.getCouponRate());
        setFormattedText(frequency, bean.getCpnFreq());
        setFormattedText(riskLevel, bean.getRiskRating());
        setFormattedText(yesterdayIncome, StringUtils2.regroupThousands(bean.getPriorCloseMid()));
        final String accruedInterest = bean.getTktAccrued();
        setFormattedText(this.accruedInterest, StringUtils2.regroupThousands(accruedInterest));
        final String accruedInterestDayOfYear = bean.getAccrualInterestDayOfYear();
        // The tip needs a real accrued amount and a day count. A raw tktAccrued of "12.5" with a
        // day count of "365" shows it, while "0", "--", an empty amount or a missing day count
        // clear it. The test uses the raw value, not the regrouped display text, and only the
        // exact string "0" counts as zero.
        final boolean showTip = !TextUtils.isEmpty(accruedInterest) && !TextUtils.equals("0", accruedInterest) && !TextUtils.equals("--", accruedInterest);
        final boolean hasInterestDayOfYear = !TextUtils.isEmpty(accruedInterestDayOfYear);
        updateAccruedInterestTip(showTip && hasInterestDayOfYear, accruedInterestDayOfYear);
        setFormattedText(startingFaceValue, StringUtils2.regroupThousands(bean.getMinPiece()));
        setFormattedText(type, bean.getIndustry());
    }

    /**
     * Routes each value through StringUtils2.orDash before display, the same helper the colour
     * checks use, so the text and its colour see the same fallback.
     */
    private void setFormattedText(TextView textView, String text) {
        String processed = StringUtils2.orDash(text);
        textView.setText(processed);
    }

    private void updateAccruedInterestTip(boolean showTip, String interestDayOfYear) {
        // With the tip, a warning icon sits on the label's right side with 4dp padding, and a tap
        // opens the dialog with the day count parsed by StringUtils2.parseIntOrZero.
        if (showTip) {
            Drawable warningIcon = ResourceUtils.getDrawable(getContext(), R.drawable.icon_warning);
            accruedInterestLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, warningIcon, null);
            accruedInterestLabel.setCompoundDrawablePadding(UiUtil.dipToPxInt(4));
            accruedInterestLabel.setOnClickListener(v -> showInterestTip(StringUtils2.parseIntOrZero(interestDayOfYear)));
        } else {
            // The icon, padding and listener must all be cleared because the same label is reused
            // across binds, so a bond without the tip undoes an earlier one.
            accruedInterestLabel.setCompoundDrawables(null, null, null, null);
            accruedInterestLabel.setCompoundDrawablePadding(0);
            accruedInterestLabel.setOnClickListener(null);
        }
    }

    /**
     * Dialog explaining accrued interest; its learn-more button opens a URL fetched from
     * InvestTipProvider, which is kept in redirectUrl once the first answer arrives.
     */
    public static class InterestTipDialog extends CommonDialogFragment<Object> {
        private String redirectUrl;
        private BondInterestTipBinding binding;

        /**
         * The day count travels in the arguments bundle under "interestDayOfYear" rather than in a
         * field, so it is still there when the framework recreates the dialog.
         */
        public static void showDialog(FragmentManager fragmentManager, int interestDayOfYear) {
            InterestTipDialog dialog = new InterestTipDialog();
            Bundle bundle = new Bundle();
            bundle.putInt("interestDayOfYear", interestDayOfYear);
            dialog.setArguments(bundle);
            dialog.show(fragmentManager);
        }

        @Override
        protected Object getConfirmResult() {
            return null;
        }

        @Override
        protected @NonNull
        View getContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
            binding = BondInterestTipBinding.inflate(inflater, parent, false);
            return binding.getRoot();
        }

        @Override
        protected void initViews(@NonNull View contentView) {
            // Falls back to 0 when the dialog has no arguments; the count is passed as a string
            // into the ts_tip_accrual_interest format.
            int interestDayOfYear = getArguments() != null ? getArguments().getInt("interestDayOfYear") : 0;
            binding.msgText.setText(getString(R.string.ts_tip_accrual_interest, interestDayOfYear + ""));
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Prefetches the redirect URL with no callback, so a later learn-more tap can open it
            // at once if the answer has arrived.
            loadRedirectUrl(null);
            setTitle(R.string.qt_bond_bond_detail_accrued_interest);
            setCancelButton(R.string.learn_more, false, v -> {
                dismiss();
                // If the prefetch has not answered yet, a second query is made and the URL opens
                // when it arrives; dismiss runs first in both cases.
                if (!TextUtils.isEmpty(redirectUrl)) {
                    ProviderHub.openLiveUrl(v.getContext(), redirectUrl);
                } else {
                    loadRedirectUrl(result -> {
                        ProviderHub.openLiveUrl(v.getContext(), result);
                        return null;
                    });
                }
            });
            // The confirm button only dismisses the dialog.
            setConfirmButton(R.string.i_got_ti, true, (result, view) -> {
                dismiss();
                return null;
            });
        }

        private void loadRedirectUrl(Function1<String, Void> callback) {
            // The prefetch and the button share redirectUrl; a null bean stores an empty string,
            // and the optional callback receives whatever was stored.
            InvestTipProvider.getInstance().queryTip(InvestTipProvider.CODE_LOW_H, bean -> {
                redirectUrl = bean != null ? bean.getRedirectUrl() : "";
                if (callback != null) {
                    callback.invoke(redirectUrl);
                }
            });
        }
    }

    private void showInterestTip(int interestDayOfYear) {
        InterestTipDialog.showDialog(getChildFragmentManager(), interestDayOfYear);
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle args) {
        // Applies the quote font setting to this fragment before the base class parses the
        // arguments and decides the return value.
        FontManager.changeAllQuoteFragment(this);
        return super.parseArgs(context, args);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container; initView must run here because the bind
        // methods write straight into the views it looks up.
        View root = inflater.inflate(R.layout.ts_fragment_bond_singledetail, container, false);
        initView(root);
        return root;
    }

    public void bindStockQuote(String name, String price, String increase, String rate, int stockType, String market) {
        // Passes true to UiUtil.setGone for the six stock-row views, the divider and the clickable
        // row included, before the texts are written.
        hideStockViews();
        setFormattedText(stockName, name);
        setFormattedText(stockPrice, price);
        // Price and change are coloured on their orDash text as it stands, while the rate has its
        // percent sign removed first, so "-1.20%" is judged as "-1.20".
        stockPrice.setTextColorByRefer(StringUtils2.orDash(price));
        setFormattedText(stockIncrease, increase);
        stockIncrease.setTextColorByRefer(StringUtils2.orDash(increase));
        setFormattedText(stockRate, rate);
        stockRate.setTextColorByRefer(StringUtils2.orDash(rate).replace("%", ""));
        // Stored for the stock row's click handler; the name argument also serves as the stock
        // code given to StockBaseInfo.
        this.market = market;
        this.stockType = stockType;
        this.stockCode = name;
    }

    private void hideStockViews() {
        UiUtil.setGone(stockName, true);
        UiUtil.setGone(stockPrice, true);
        UiUtil.setGone(stockIncrease, true);
        UiUtil.setGone(stockRate, true);
        UiUtil.setGone(divider, true);
        UiUtil.setGone(stockLayout, true);
    }
}
