/*
 * Shows two rows of cross-border fund flow, each with a net inflow amount and a quota usage ratio,
 * plus a total area, and each area opens a detail page. The fundType attribute, read before the
 * layout inflates, picks the direction: 1 uses the hk_2_sh and hk_2_sz header strings and is
 * filled by setDataHK2StockA, while any other value uses sh_2_hk and sz_2_hk and is filled by
 * setDataStockA2HK. Every clickable area maps to a detail type code from 1 to 6, which
 * openDetailPage passes to the detail screen and turns into tracking arguments.
 */
package com.draledor.stock.ui.market.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dordevo.quotes.R;
import com.draledor.common.tools.NumberFormatter;
import com.draledor.common.tools.StringUtils2;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.stock.bean.market.HSPortBean;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.PageContentBundles;
import com.draledor.stock.ui.market.homequotes.HSGTDetailUI;

public class HSPortLayout extends LinearLayout {
    private LinearLayout totalLayout, firstLayout, secondLayout;
    private TextView headerText1, headerText2;
    private RiseFallTextView fundInMount1, fundInMount2;
    private TextView quotaUsedRatio1, quotaUsedRatio2;

    /**
     * Either 1, the default, or anything else; it is only ever compared against 1.
     */
    private int fundType;
    /**
     * Set at the end of onFinishInflate; the setters return early before then because the row
     * views are still null.
     */
    private boolean viewReady;

    public HSPortLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public HSPortLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Tracking arguments per type: 1 and 3 send HK2CN, 2 and 4 send CN2HK, 6 sends CN2HK with
     * event type "0", and 5 falls to the default HK2CN with "0"; types 1 and 2 send "1", 3 and 4
     * send "2".
     */
    private void openDetailPage(int type) {
        String hk2cn = "HK2CN";
        String cn2hk = "CN2HK";

        String eventType = "0";
        String direction = hk2cn;
        switch (type) {
            case 1:
                direction = hk2cn;
                eventType = "1";
                break;
            case 2:
                direction = cn2hk;
                eventType = "1";
                break;
            case 3:
                direction = hk2cn;
                eventType = "2";
                break;
            case 4:
                direction = cn2hk;
                eventType = "2";
                break;
            case 6:
                direction = cn2hk;
                break;
            default:
        }

        // The context is cast to Activity, so this view must be inflated with an Activity context;
        // the bundle's last label depends on fundType, not on type.
        HSGTDetailUI.startDetail((Activity) getContext(), type,
                PageContentBundles.toBundle("quotes", "市场", "沪深港通", fundType == 1 ? "北上资金" : "南下资金"));
        EventTracker2.logEventArgs("stockconnect_NetNorthernSouthernMoneyinClicks", "市场-沪深港通-北上南下资金净流入模块点击数"
                , new String[]{"type", eventType}, new String[]{"from", direction});
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Read before inflating so onFinishInflate can already pick the header strings.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HsFund);
        fundType = ta.getInt(R.styleable.HsFund_fundType, 1);
        ta.recycle();
        // Inflates straight into this layout, so the inflated views become its children.
        LayoutInflater.from(context).inflate(R.layout.item_market_hsfund, this);
    }

    /**
     * Total area sends type 5 for fundType 1, otherwise 6; the first row uses 1 or 2 and the
     * second row 3 or 4.
     */
    private void onTotalClick(View view) {
        if (fundType == 1) {
            openDetailPage(5);
        } else {
            openDetailPage(6);
        }
    }

    private void onFirstClick(View view) {
        if (fundType == 1) {
            openDetailPage(1);
        } else {
            openDetailPage(2);
        }
    }

    private void onSecondClick(View view) {
        if (fundType == 1) {
            openDetailPage(3);
        } else {
            openDetailPage(4);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        totalLayout = findViewById(R.id.totalLayout);

        headerText1 = (TextView) findViewById(R.id.header_text1);
        headerText2 = (TextView) findViewById(R.id.header_text2);

        firstLayout = findViewById(R.id.first_layout);
        secondLayout = findViewById(R.id.second_layout);

        // Header strings depend on fundType, which the constructor has already read.
        if (fundType == 1) {
            headerText1.setText(getContext().getString(R.string.hk_2_sh));
            headerText2.setText(getContext().getString(R.string.hk_2_sz));
        } else {
            headerText1.setText(getContext().getString(R.string.sh_2_hk));
            headerText2.setText(getContext().getString(R.string.sz_2_hk));
        }

        fundInMount1 = findViewById(R.id.fund_in_mount1);
        fundInMount2 = findViewById(R.id.fund_in_mount2);

        quotaUsedRatio1 = findViewById(R.id.quota_used_ratio1);//占用
        quotaUsedRatio2 = findViewById(R.id.quota_used_ratio2);
        totalLayout.setOnClickListener(this::onTotalClick);
        firstLayout.setOnClickListener(this::onFirstClick);
        secondLayout.setOnClickListener(this::onSecondClick);
        viewReady = true;
    }

    public void setDataHK2StockA(HSPortBean.Hk2shFundDataBean hk2shData, HSPortBean.Hk2szFundDataBean hk2szData) {
        if (!viewReady) {
            return;
        }

        if (hk2shData != null) {
            // Amount formatted with two decimals and a sign, and its text color chosen from the
            // same amount; a null bean leaves that row's previous text in place.
            fundInMount1.setText(NumberFormatter.formatSignedPlus(hk2shData.getFundInAmount(), 2));
            fundInMount1.setTextColorByRefer(hk2shData.getFundInAmount());

            // A missing ratio is shown as 0.00% inside the of_limit string.
            quotaUsedRatio1.setText(getContext().getString(R.string.of_limit, StringUtils2.appendPercentOrFallback(hk2shData.getQuotaUsedRatio(), "0.00%")));
        }
        if (hk2szData != null) {
            fundInMount2.setText(NumberFormatter.formatSignedPlus(hk2szData.getFundInAmount(), 2));
            fundInMount2.setTextColorByRefer(hk2szData.getFundInAmount());

            quotaUsedRatio2.setText(getContext().getString(R.string.of_limit, StringUtils2.appendPercentOrFallback(hk2szData.getQuotaUsedRatio(), "0.00%")));
        }
    }

    /**
     * Same steps as setDataHK2StockA, used when fundType is not 1: the first row comes from
     * sh2hkData and the second from sz2hkData.
     */
    public void setDataStockA2HK(HSPortBean.Sh2hkFundDataBean sh2hkData, HSPortBean.Sz2hkFundDataBean sz2hkData) {
        if (!viewReady) {
            return;
        }

        if (sh2hkData != null) {
            fundInMount1.setText(NumberFormatter.formatSignedPlus(sh2hkData.getFundInAmount(), 2));
            fundInMount1.setTextColorByRefer(sh2hkData.getFundInAmount());

            quotaUsedRatio1.setText(getContext().getString(R.string.of_limit, StringUtils2.appendPercentOrFallback(sh2hkData.getQuotaUsedRatio(), "0.00%")));
        }
        if (sz2hkData != null) {
            fundInMount2.setText(NumberFormatter.formatSignedPlus(sz2hkData.getFundInAmount(), 2));
            fundInMount2.setTextColorByRefer(sz2hkData.getFundInAmount());

            quotaUsedRatio2.setText(getContext().getString(R.string.of_limit, StringUtils2.appendPercentOrFallback(sz2hkData.getQuotaUsedRatio(), "0.00%")));
        }
    }
}
