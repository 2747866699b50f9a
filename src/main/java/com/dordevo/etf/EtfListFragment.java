/*
 * Shows the A-share ETF list as a paged, sortable, three-column horizontal scroll list, reachable
 * through the route and redirect annotations or the start helpers. Pages come from the market API
 * with the current sort key and direction, and the columns come from EtfScrollItemBuilder. When
 * the user changes the sort, the fragment posts the key and direction back as the activity result,
 * reloads the list and logs a tracking event.
 */
package com.dordevo.etf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dordevo.annotation.Redirect;
import com.dordevo.widget.manager.FontManager;
import com.draledor.activity.CommonActivity;
import com.draledor.common.domain.Rs;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.stock.bean.market.ETFDetailBean;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.utils.FieldLabels;
import com.draledor.stock.ui.widget.scroll.HorizontalScrollBaseFragment;
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder;
import com.draledor.network.rx.MainThreadObservable;
import app.api.market.ApiLocator;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@Redirect(androidType = "/hs_etf/cn_list",
        redirectType = "marketChinaETFList\nA股ETF列表\nandroidValue\n{\n" +
                "    \"stock_type\": 30000,\n" +
                "    \"hasTitle\": true\n" +
                "}")
@Route(path = "/hs_etf/cn_list")
public class EtfListFragment extends HorizontalScrollBaseFragment<List<ETFDetailBean>, ETFDetailBean> {

    /**
     * Stores big_type under "stock_type", the same argument key that the start helpers and the
     * redirect JSON use.
     */
    public static EtfListFragment instance(int big_type) {
        Bundle mBundle = new Bundle();
        mBundle.putInt("stock_type", big_type);
        EtfListFragment fragment = new EtfListFragment();
        fragment.setArguments(mBundle);
        return fragment;
    }

    protected int getColumnCount() {
        return 3;
    }

    @NonNull
    @Override
    protected MainThreadObservable<Rs<List<ETFDetailBean>>> createHsObservable(int page, int pageSize) {
        // The arguments are positional: path, a null second argument, sort type, page, page size
        // and sort key. This order differs from the futures API call in IndexETFFragment.
        return ApiLocator.getNewsApi().getEtfDetailList(
                "/hq/queryETFBlockOfAShare",
                null,
                getOrderType(),
                page,
                pageSize,
                getOrderKey()
        );
    }

    @Override
    public ScrollItemBuilder createItemBuilder() {
        return new EtfScrollItemBuilder();
    }

    @Override
    protected boolean isListDetailReturnEnabled() {
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        HsTitleBar hsTitleBar = getHsTitleBar();
        if (hsTitleBar != null) {
            hsTitleBar.setTitleText("ETF");
        }
    }

    public static void start(Context context, int big_type, Bundle bundle) {
        // Copies the caller's bundle, so adding "stock_type" leaves the original unchanged; a null
        // bundle gives a fresh one.
        Bundle mBundle = bundle != null ? new Bundle(bundle) : new Bundle();
        mBundle.putInt("stock_type", big_type);
        new CommonActivity.ActivityBuilder()
                .setTitleBar(true)
                .setTargetClass(EtfListFragment.class)
                .setBundle(mBundle)
                .start3(context);

    }

    public static void start(Context context, int big_type) {
        start(context, big_type, null);
    }

    @Override
    public boolean parseArgs(Context realContext, @NonNull Bundle mBundle) {
        // Runs before the base parsing, so it is applied even when super.parseArgs returns false.
        FontManager.changeAllQuoteFragment(this);
        return super.parseArgs(realContext, mBundle);
    }

    @Override
    protected void performOrder(@NotNull String orderKey){
        // Result code 1 carries the current sort key and a boolean that is true for descending
        // order, for the launching activity to read.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("order_key", getOrderKey());
        returnIntent.putExtra("order_type", isOrderDesc());
        activity.setResult(1, returnIntent);
        onRefresh();

        // The event value is the translated label of the current sort key, not the raw key.
        String[] event = {"value", FieldLabels.translateLabel(getOrderKey())};
        EventTracker2.logEventArgs(" hq_sc_stocklist_click", "\u5e02\u573a\u80a1\u7968\u5217\u8868\u6392\u5e8f\u5b57\u6bb5\u70b9\u51fb",
                new String[]{"from", "ETF"},
                event);
    }
}
