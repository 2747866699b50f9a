/*
 * Lays out an option chain as a T: each row shows a call quote on the left, a put quote on the
 * right and the shared strike price between them. setupHeader builds the header once, setData
 * merges fresh quote items into the rows held in selectedBeans, and updateItemFloatPrice binds one
 * row holder at a time. The left and right quote columns are horizontal recyclers. Taps on them go
 * through performItemClick, and taps on the strike price open the held positions for that row.
 */
package app.optionchain;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.kmp.biz.quote.option.bean.BaseLineListBean;
import com.hs.kmp.biz.quote.option.bean.OptionChainItem;
import com.dordevo.bean.QuotePageStockPositionBean;
import com.dordevo.lib.basekit.utils.DimenUtils;
import com.dordevo.quotes.R;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.text.CustomTextView;
import com.draledor.stock.ui.market.optionchain.util.OptionChainUtils;
import com.draledor.stock.ui.widget.scroll.ScrollDriver;
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder;
import com.draledor.stock.ui.widget.scroll.ScrollItemRecyclerView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import adapter.ItemViewHolder;
import app.norrolio.NorroLioGroup;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

@Instrumented
public class OptionChainRowItem extends OptionChainViewManager {

    /**
     * Left column first, then right. setupHeader uses this array to set up the header's columns,
     * and getScrollColumnIds hands the same array to the base class.
     */
    private final int[] recyclerIds = new int[]{R.id.left_recycler, R.id.right_recycler};

    public OptionChainRowItem(ScrollItemBuilder builder,
                              FragmentActivity activity, DataProvider dataProvider) {
        super(builder, activity, "1", dataProvider);
    }

    private void bindLeftSide(ItemViewHolder holder, BaseLineListBean bean, String securityInfoId, boolean alwaysCancel) {
        // The true flag marks the left (call) side. Both legs of the row are passed so that the
        // selection logic can weigh the call and the put together.
        performItemClick(sEnabled, holder, R.id.left_foreground, true,
                bean, Arrays.asList(bean.getCall(), bean.getPut()), alwaysCancel, securityInfoId);
    }


    private void bindRightSide(ItemViewHolder holder, BaseLineListBean bean, String securityInfoId, boolean alwaysCancel) {
        performItemClick(sEnabled, holder, R.id.right_foreground, false,
                bean, Arrays.asList(bean.getCall(), bean.getPut()), alwaysCancel, securityInfoId);
    }

    @SensorsDataInstrumented
    private void onStrikePriceClick(QuotePageStockPositionBean callPosition, QuotePageStockPositionBean putPosition, View view) {
        // The click body sits between the enter and end calls, so the tracking records the whole
        // showPositions call.
        MethodInfo.onClickEventEnter(view, OptionChainRowItem.class);
        showPositions(callPosition, putPosition);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }


    @Override
    public void setupHeader(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View headerView;
        // Inflation goes through the APM instrumentation whenever an inflater is available
        if (!Objects.nonNull(inflater)) {
            headerView = inflater.inflate(R.layout.option_chain_header_t, parent);
        } else {
            headerView = XMLParseInstrumentation.inflate(inflater, R.layout.option_chain_header_t, parent);
        }
        // When positions are shown, this header element is hidden.
        if (showPosition) {
            headerView.findViewById(R.id.option_chain_head_t).setVisibility(View.GONE);
        }
        View headerStrikePrice = headerView.findViewById(R.id.exercise_price);
        adjustViewWidth(headerStrikePrice);

        for (int id : recyclerIds) {
            ScrollItemRecyclerView recyclerView = headerView.findViewById(id);
            recyclerView.showSingle(0);
            scrollHelper.registerView(recyclerView);

            recyclerView.setRecycledViewPool(null);
        }
    }

    @Override
    ScrollDriver createScrollHelper(ScrollItemBuilder builder) {
        return new NorroLioGroup(builder);
    }

    @Override
    public void setData(List<OptionChainItem> list) {

        // Nothing is merged when either list is empty, or when there is no adapter to refresh.
        if (CollectionUtils2.isEmptyCollection(list) || CollectionUtils2.isEmptyCollection(selectedBeans)) {
            return;
        }

        if (adapter == null) {
            return;
        }

        for (BaseLineListBean baseLineListBean : selectedBeans) {
            OptionChainItem call = baseLineListBean.getCall();
            // Each selected row looks up its call and put separately, so a row whose put is
            // missing from the list still gets its call updated. The corporate action flag is read
            // from the item the row already holds, not from the new one.
            int callIndex = indexOfItem(list, call);
            if (callIndex != -1) {
                OptionChainUtils.INSTANCE.setCallWithCorporate(baseLineListBean, list.get(callIndex), call.getCorporateActionFlag());
            }
            OptionChainItem put = baseLineListBean.getPut();
            int putIndex = indexOfItem(list, put);
            if (putIndex != -1) {
                OptionChainUtils.INSTANCE.setPutWithCorporate(baseLineListBean, list.get(putIndex), put.getCorporateActionFlag());
            }
        }

        // Called once, after all rows are merged, rather than once for each row.
        notifyRangeChanged();
    }

    @Override
    public int getColumnCount() {
        // Converts 50 dp to pixels. At a density of 3 this returns 150.
        return DimenUtils.dpToPx(50);
    }

    @Override
    public void updateItemFloatPrice(ItemViewHolder holder, BaseLineListBean t, int position, String securityInfoId) {
        // The base class binds the common parts first. This method then adds the strike column and
        // the position markers.
        super.updateItemFloatPrice(holder, t, position, securityInfoId);

        adjustViewWidth(holder.findView(R.id.v_exercise_bg));
        CustomTextView strikePriceTv = holder.findView(R.id.exercise_price);
        applyTextStyle(strikePriceTv);

        OptionChainItem call = t.getCall();
        OptionChainItem put = t.getPut();
        QuotePageStockPositionBean callPosition = dataProvider.getPositionOf(t.getCall());
        QuotePageStockPositionBean putPosition = dataProvider.getPositionOf(t.getPut());

        String strikePriceStr = "";
        int rightDrawable = 0;

        // The strike price is clickable only when at least one leg has a position.
        boolean isEmptyPosition = callPosition == null && putPosition == null;

        // Both markers are hidden first, because holders are reused. Each side shows its marker
        // again only if that side binds and has a position.
        holder.findView(R.id.position_logo_left).setVisibility(View.GONE);
        holder.findView(R.id.position_logo_right).setVisibility(View.GONE);

        ScrollItemRecyclerView leftRecycler = holder.findView(R.id.left_recycler);
        if (leftRecycler != null) {
            leftRecycler.showSingle(0);
        }

        if (bindItemView(leftRecycler, holder.findView(R.id.left_foreground), call)) {

            // The strike text comes from the call. The put's strike is used only when the call's
            // strike is empty or there is no call. If neither side binds, the text stays empty.
            strikePriceStr = TextFormatUtils.orDoubleDash(call.getStrikePrice());

            if (canSelectItem(call)) {
                // Only the call side can set this icon. The value 0 means no drawable.
                rightDrawable = ICON_TAG_RES;
            }

            holder.findView(R.id.position_logo_left).setVisibility(callPosition != null ? View.VISIBLE : View.GONE);
            updateSelectionState(true, holder.getPosition(), holder.findView(R.id.left_foreground), Arrays.asList(t.getCall(), t.getPut()));

            if (leftRecycler != null) {
                setRiseFallBackground(leftRecycler, isSameItem(call, true, securityInfoId));

                // The lambda receives c, which is passed on as alwaysCancel, together with this
                // leg's security code.
                final String relatedStockId = call.getSecurityCode();
                bindClickListener(leftRecycler, relatedStockId, c -> bindLeftSide(holder, t, relatedStockId, c));
            }
        }

        final ScrollItemRecyclerView rightRecycler = holder.findView(R.id.right_recycler);

        if (rightRecycler != null) {
            rightRecycler.showSingle(0);
        }

        if (bindItemView(rightRecycler, holder.findView(R.id.right_foreground), put)) {

            if (TextUtils.isEmpty(call != null ? call.getStrikePrice() : null)) {
                strikePriceStr = TextFormatUtils.orDoubleDash(put.getStrikePrice());
            }

            holder.findView(R.id.position_logo_right).setVisibility(putPosition != null ? View.VISIBLE : View.GONE);
            updateSelectionState(false, holder.getPosition(), holder.findView(R.id.right_foreground), Arrays.asList(t.getCall(), t.getPut()));

            if (rightRecycler != null) {
                setRiseFallBackground(rightRecycler, isSameItem(put, false, securityInfoId));
                final String relatedStockId = put.getSecurityCode();
                bindClickListener(rightRecycler, relatedStockId, c -> bindRightSide(holder, t, relatedStockId, c));
            }
        }

        if (!isEmptyPosition) {
            // The listener captures this row's positions. When there are none, it is cleared so
            // that a reused holder does not open an earlier row's positions.
            strikePriceTv.setOnClickListener(v -> {
                onStrikePriceClick(callPosition, putPosition, v);
            });
        } else {
            strikePriceTv.setOnClickListener(null);
        }
        strikePriceTv.setText(strikePriceStr);
        // The icon goes in the bottom slot of the text view, below the strike price.
        strikePriceTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, rightDrawable);
    }

    @Override
    public int getItemLayoutRes() {
        return R.layout.item_option_chain_style_t;
    }

    @Override
    protected int[] getScrollColumnIds() {
        return recyclerIds;
    }
}
