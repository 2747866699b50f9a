/*
 * Shows one stock's code, name, last price, change and change percentage, and keeps the quote
 * fresh on a timer. parseArgs reads the StockBaseInfo from the arguments. onViewCreated turns it
 * into the request body, binds the views and fetches once, and each timer tick fetches again.
 * Every fetch hands its result to a new StockQuoteCallback, which writes into the three price
 * views held here. For this to work, parseArgs must run before onViewCreated, and the views must
 * be bound before the first request.
 */
package com.draledor.stock.ui.market;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.api2.ApiProvider;
import app.quotes.QuotesPermission;
import app.ui.click.SingleClickListener;
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.common.R;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.stock.bean.IndustryBlockVo;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.base.LazyTimerFragment;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

@Instrumented
public class CommonQuoteFragment extends LazyTimerFragment {
    protected StockBaseInfo stockBaseInfo;
    protected RiseFallTextView lastPriceView, highAndLowView, highAndLowLimitedView;
    protected boolean pendingRefresh;
    /**
     * Stays empty until processReqData fills it in onViewCreated, so a request made before then
     * sends the empty string.
     */
    protected String reqData = "";

    /**
     * Wraps the stock in a one-element list; for example, a code, a name and dataType 1 become a
     * JSON array holding one object whose dataType is the string "1".
     */
    private void processReqData() {
        List<IndustryBlockVo> list = new ArrayList<>();
        IndustryBlockVo vo = new IndustryBlockVo();
        vo.setSecurityCode(stockBaseInfo.stockCode);
        vo.setStockName(stockBaseInfo.stockName);
        vo.setDataType(String.valueOf(stockBaseInfo.dataType));
        list.add(vo);
        this.reqData = FastJsonInstrumentation.toJSONString(list);
    }

    @Override
    public void onTimingTick() {
        // With pendingRefresh false, the default, every tick fetches. Once it is true, ticks fetch
        // only while QuotesPermission reports realtime as enabled.
        if (pendingRefresh) {
            if (QuotesPermission.instance.isRealtimeEnabled()) {
                requestQuotes();
            }
        } else {
            requestQuotes();
        }
    }

    @Override
    protected boolean timerDelayStart() {
        return true;
    }

    public void requestQuotes() {
        // Each call subscribes a fresh StockQuoteCallback bound to this fragment, so every
        // response writes straight into the current price views.
        ApiProvider.getStockQuoteApi().querySimpleBySecurityCodes(reqData)
                .subscribe(new StockQuoteCallback(this));
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_common_quote;
    }

    @Override
    public boolean parseArgs(Context context, @NonNull @NotNull Bundle arguments) {
        this.stockBaseInfo = arguments.getParcelable("stock_base_info");
        return super.parseArgs(context, arguments);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        processReqData();
        TextView codeView = view.findViewById(R.CommonIdResources.code);
        TextView nameView = view.findViewById(R.CommonIdResources.name);
        codeView.setText(StockCodeUtils.stripSuffixByMarket(stockBaseInfo.dataType, stockBaseInfo.stockCode));
        nameView.setText(stockBaseInfo.stockName);
        lastPriceView = view.findViewById(R.CommonIdResources.lastPrice);
        highAndLowView = view.findViewById(R.CommonIdResources.highAndLow);
        highAndLowLimitedView = view.findViewById(R.CommonIdResources.highAndLowLimited);
        // Setting a listener makes the root view clickable, so taps on it stop here instead of
        // reaching views behind the fragment.
        view.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View view) {
                // clicks are consumed without further action
            }
        });
        // The first fetch happens here, after processReqData and the view lookups, so the callback
        // finds both the request body and its target views ready.
        requestQuotes();
    }


}
