/*
 * Shows one stock's code, name, last price, change and change percent, and keeps the prices
 * current by querying a quotes API. onCreateView reads the stock from the fragment arguments,
 * builds the JSON request once, binds the views and sends the first query. Timer ticks and refresh
 * resend the same request. QuoteResultCallback then writes the first returned entity into the
 * three price views. The text style must be set before the view is created, while the login flag
 * and the listener are read each time they are used.
 */
package com.draledor.stock.ui.market.common;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.dordevo.quotes.R.ViewIds;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.IndustryBlockVo;
import com.draledor.stock.bean.StockEntity;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.base.LazyTimerFragment;
import app.api.market.ApiLocator;
import app.quotes.QuotesPermission;
import app.ui.click.SingleClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@Deprecated
@Instrumented
public class CommonHqFragment extends LazyTimerFragment {
    /**
     * Set from the fragment arguments in onCreateView; the request body and the click callback
     * both rely on it, so neither works before the view exists.
     */
    private StockBaseInfo stockBaseInfo;
    /**
     * Filled once by buildRequestJson; every later query sends this same string.
     */
    private String requestJson = "";

    private RiseFallTextView lastPriceView;
    private RiseFallTextView highAndLowView;
    private RiseFallTextView highAndLowLimitedView;

    /**
     * Read only in onCreateView, so setCustomTextStyle has no effect once the view is built;
     * textSize is applied in dip units.
     */
    private boolean customTextStyle;
    private int textSize;

    /**
     * Checked on each timer tick rather than at creation, so a change applies from the next tick.
     */
    private boolean loginRequired;

    private OnStockClickListener listener;

    /**
     * Wraps the single stock in a one-element list, so the API receives a JSON array whose one
     * item carries the code, the name and the data type as a string.
     */
    private void buildRequestJson() {
        List<IndustryBlockVo> stockCodeList = new ArrayList<>();
        IndustryBlockVo itemVo = new IndustryBlockVo();
        itemVo.setSecurityCode(stockBaseInfo.stockCode);
        itemVo.setStockName(stockBaseInfo.stockName);
        itemVo.setDataType(String.valueOf(stockBaseInfo.dataType));
        stockCodeList.clear();
        stockCodeList.add(itemVo);
        requestJson = FastJsonInstrumentation.toJSONString(stockCodeList);
    }

    private void queryQuotes() {
        ApiLocator.getNewsApi().querySimpleBySecurityCodes(requestJson)
                .subscribe(new QuoteResultCallback());
    }

    @Override
    protected boolean timerDelayStart() {
        return true;
    }

    @Override
    public void onTimingTick() {
        // With the flag set, a tick queries only while real-time quotes are enabled and otherwise
        // does nothing; without the flag every tick queries.
        if (loginRequired) {
            if (QuotesPermission.instance.isRealtimeEnabled()) {
                queryQuotes();
                return;
            }
        } else {
            queryQuotes();
        }
    }

    /**
     * customTextStyle true: use textSize, false: use default
     */
    public void setCustomTextStyle(boolean customTextStyle, int textSize) {
        this.customTextStyle = customTextStyle;
        this.textSize = textSize;
    }

    public void setLoginRequired(boolean loginRequired) {
        this.loginRequired = loginRequired;
    }

    public void setListener(OnStockClickListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = R.layout.fragment_common_hq;
        View rootView;
        if (!Objects.nonNull(inflater)) {
            rootView = inflater.inflate(layoutId, container, false);
        } else {
            rootView = XMLParseInstrumentation.inflate(inflater, layoutId, container, false);
        }
        // Precondition: the arguments must hold a parcelable under this key, because the request
        // is built from it immediately.
        stockBaseInfo = getArguments().getParcelable("stock_base_info");
        buildRequestJson();
        TextView stockCodeView = rootView.findViewById(ViewIds.code);
        TextView stockNameView = rootView.findViewById(ViewIds.name);
        // Only the code and name views are restyled; the price views keep their layout styling.
        if (customTextStyle) {
            stockCodeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            stockNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            stockCodeView.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
            stockNameView.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
        }
        // The displayed code has its market suffix removed based on dataType, but the request and
        // the click callback still use the full code.
        stockCodeView.setText(StockCodeUtils.stripSuffixByMarket(stockBaseInfo.dataType, stockBaseInfo.stockCode));
        stockNameView.setText(stockBaseInfo.stockName);
        lastPriceView = rootView.findViewById(ViewIds.last);
        highAndLowView = rootView.findViewById(ViewIds.highAndLow);
        highAndLowLimitedView = rootView.findViewById(ViewIds.highAndLowLimited);
        rootView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (null != listener) {
                    listener.onStockClick(stockBaseInfo.stockCode, stockBaseInfo.stockName, stockBaseInfo.dataType);
                }
            }
        });
        // Sends the first query at once, so values can appear before the first timer tick.
        queryQuotes();
        return rootView;
    }

    public void refresh() {
        queryQuotes();
    }

    class QuoteResultCallback extends BaseFragment.ValueObserver<List<StockEntity>> {

        @Override
        public void onResult(List<StockEntity> result) {
            // An empty result leaves the previously shown values unchanged.
            if (result.size() > 0) {
                StockEntity entity = result.get(0);
                // One color is derived from the change value, with a fallback color, and applied
                // to all three views so they always match.
                int colorId = ColorUtils2.getTextColorOr(getActivity(), entity.getHighAndLow(), R.color.hszq_title_text_light);
                lastPriceView.setText(TextFormatUtils.orDoubleDash(entity.getLastPrice()));
                highAndLowView.setText(TextFormatUtils.signedOrFallback(entity.getHighAndLow(), ""));
                // The percent sign is appended after the formatted value, so when the helper
                // returns the empty fallback the view shows only "%".
                highAndLowLimitedView.setText(TextFormatUtils.signedOrFallback(entity.highAndLowLimited, "") + "%");

                lastPriceView.setTextColor(colorId);
                highAndLowView.setTextColor(colorId);
                highAndLowLimitedView.setTextColor(colorId);
            }
        }
    }

    /**
     * The second argument is filled with the stock name.
     */
    public interface OnStockClickListener {
        void onStockClick(String stockCode, String boardName, int dataType);
    }
}
