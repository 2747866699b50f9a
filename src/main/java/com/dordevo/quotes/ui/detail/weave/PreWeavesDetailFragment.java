/*
 * Container screen for extended-hours trade details. It reads stock code, type and PRETYPE from
 * its arguments. It places a stock header at the top and a trade list fragment below, then sets
 * the title. PRETYPE "99" selects AllDayUsWeaveDetailFragment and the all-trades title, and "-2"
 * and "-3" select the post and night titles. Any other value, including null, gets the plain list
 * and the pre-market title.
 */
package com.dordevo.quotes.ui.detail.weave;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.ui.market.weavesdetail.HeaderStockDetailFragment;

import java.util.Objects;

@Instrumented
public class PreWeavesDetailFragment extends LazyFragment {

    /**
     * Filled from the arguments in onCreateView and used to build the header fragment.
     */
    protected String stockCode;
    protected String stockType;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.qt_fragment_pre_weaves, null):XMLParseInstrumentation.inflate(inflater, R.layout.qt_fragment_pre_weaves, null);

        Bundle bundle = getArguments();

        //此处需要获取传过来的参数，传交易的类型以判断是盘前还是盘后
        stockCode = bundle.getString("stock_code");
        stockType = bundle.getString("stock_type");
        String type = bundle.getString("PRETYPE");

        // The header is built from the same code and type the trade list will use.
        HeaderStockDetailFragment topFragment = HeaderStockDetailFragment.instance(stockCode, stockType, 0);
        replaceChildFragment(R.ViewIds.top, topFragment, null, false);

        UsWeaveDetailFragment detailFragment;
        // TextUtils.equals accepts null, so a missing PRETYPE falls through to the plain
        // UsWeaveDetailFragment.
        if (TextUtils.equals(type, "99")) {
            detailFragment = new AllDayUsWeaveDetailFragment();
        } else {
            detailFragment = new UsWeaveDetailFragment();

        }
        // The child receives these arguments, and its parseArgs reads stock_code, stock_type and
        // PRETYPE from them.
        detailFragment.setArguments(bundle);
        replaceChildFragment(R.ViewIds.detail, detailFragment, null, false);
        // The title is set only when a title bar is present.
        HsTitleBar titleBar = getHsTitleBar();
        if (titleBar != null) {
            if (TextUtils.equals(type, "-2")) {
                titleBar.setTitleText(ResourceUtils.getStringById(R.string.qt_post_trades));
            } else if (TextUtils.equals(type, "-3")) {
                titleBar.setTitleText(ResourceUtils.getStringById(R.string.qt_night_trades));
            } else if (TextUtils.equals(type, "99")) {
                titleBar.setTitleText(ResourceUtils.getStringById(R.string.qt_all_trades));
            } else {
                // The default branch covers null and every unlisted value, for example "-1".
                titleBar.setTitleText(ResourceUtils.getStringById(R.string.qt_pre_trades));
            }
        }

        return view;
    }
}
