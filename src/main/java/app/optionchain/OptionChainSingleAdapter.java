/*
 * Drives the single-side option chain list, where a flag fixed at construction picks whether each
 * row shows the call or the put in one horizontally scrolling recycler. The same flag picks the
 * tag passed to the base class, which side setData merges fresh quotes into, and which contract
 * updateItemFloatPrice and its click handler bind. Position logos still reflect both sides, the
 * call on the left and the put on the right. pickStrikePrice chooses the strike text, preferring a
 * usable call strike when the put side is shown.
 */
package app.optionchain;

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
import com.draledor.stock.ui.widget.scroll.ScrollGroupDriver;
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder;
import com.draledor.stock.ui.widget.scroll.ScrollItemRecyclerView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import adapter.ItemViewHolder;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * @Description 期权链 单屏
 */
@Instrumented
public class OptionChainSingleAdapter extends OptionChainViewManager {

    /**
     * True shows calls, false shows puts; fixed for the adapter's lifetime.
     */
    private final boolean isCallSide2;
    private final int[] recyclerIds = {R.id.recycler};

    public OptionChainSingleAdapter(ScrollItemBuilder builder, FragmentActivity activity, boolean isCallSide2, DataProvider dataProvider) {
        super(builder, activity, isCallSide2 ? "2" : "3", dataProvider);
        this.isCallSide2 = isCallSide2;
    }

    @Override
    public void setupHeader(ViewGroup vgHeader) {
        LayoutInflater inflater = LayoutInflater.from(vgHeader.getContext());
        int headerLayout = R.layout.option_chain_header;
        View view;
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(headerLayout, vgHeader);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, headerLayout, vgHeader);
        }
        View exercisePrice = view.findViewById(R.id.exercise_price);
        adjustViewWidth(exercisePrice);

        ScrollItemRecyclerView recycler = view.findViewById(R.id.recycler);
        scrollHelper.registerView(recycler);
        recycler.setRecycledViewPool(null);
    }

    @Override
    public void setData(List<OptionChainItem> data) {
        if (CollectionUtils2.isEmptyCollection(data) || CollectionUtils2.isEmptyCollection(selectedBeans)
                || adapter == null) {
            return;
        }
        // Only the shown side of each row is refreshed; the other side keeps its old data and no
        // divider is set here.
        for (BaseLineListBean optionChainItem : selectedBeans) {
            if (isCallSide2) {
                OptionChainItem call = optionChainItem.getCall();
                // -1 means no fresh counterpart, so the row keeps its old call data.
                int index = indexOfItem(data, call);
                if (index != -1) {
                    OptionChainItem targetFresh = data.get(index);
                    OptionChainUtils.INSTANCE.setCallWithCorporate(optionChainItem, targetFresh, call.getCorporateActionFlag());
                }
            } else {
                OptionChainItem put = optionChainItem.getPut();
                int index = indexOfItem(data, put);
                if (index != -1) {
                    OptionChainItem targetFresh = data.get(index);
                    OptionChainUtils.INSTANCE.setPutWithCorporate(optionChainItem, targetFresh, put.getCorporateActionFlag());
                }
            }
        }
        notifyRangeChanged();
    }

    @Override
    public void updateItemFloatPrice(ItemViewHolder vh, BaseLineListBean mItem, int position, final String firstItemSelectedId) {
        super.updateItemFloatPrice(vh, mItem, position, firstItemSelectedId);
        adjustViewWidth(vh.findView(R.id.v_exercise_bg));
        CustomTextView strikePrice = (CustomTextView) vh.findView(R.id.exercise_price);
        applyTextStyle(strikePrice);
        ScrollItemRecyclerView recycler = (ScrollItemRecyclerView) vh.findView(R.id.recycler);
        QuotePageStockPositionBean callPosition = dataProvider.getPositionOf(mItem.getCall());
        QuotePageStockPositionBean putPosition = dataProvider.getPositionOf(mItem.getPut());
        // Built from both sides although only one is shown, so a put position still enables the
        // strike price click on a call screen.
        boolean hasPosition = callPosition != null || putPosition != null;
        OptionChainItem item = isCallSide2 ? mItem.getCall() : mItem.getPut();
        boolean rightVisible = putPosition != null;
        boolean leftVisible = callPosition != null;
        vh.findView(R.id.position_logo_right).setVisibility(rightVisible ? View.VISIBLE : View.GONE);
        vh.findView(R.id.position_logo_left).setVisibility(leftVisible ? View.VISIBLE : View.GONE);
        // The strike cell is reset before binding because rows are reused; if bindItemView reports
        // false it stays blank, with no icon and no click.
        strikePrice.setText("");
        strikePrice.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        strikePrice.setOnClickListener(null);
        if (bindItemView(recycler, vh.findView(R.id.foreground), item)) {
            // preferCall is the opposite of isCallSide2: on a call screen the shown call's own
            // strike is returned, while on a put screen a usable call strike wins over the put's.
            strikePrice.setText(TextFormatUtils.orDoubleDash(OptionChainSingleAdapter.pickStrikePrice(!isCallSide2, mItem.getCall(), item)));
            int resId = canSelectItem(item) ? ICON_TAG_RES : 0;
            boolean sameItem = OptionChainSingleAdapter.this.isSameItem(item, isCallSide2, firstItemSelectedId);
            // Only the shown contract is passed as the row's item list, unlike the two-row layout.
            updateSelectionState(isCallSide2, vh.getPosition(), vh.findView(R.id.foreground), Arrays.asList(isCallSide2 ? mItem.getCall() : mItem.getPut()));
            strikePrice.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, resId);
            // A null recycler skips the background and click binding, while the text, icon and
            // position click still apply.
            if (recycler != null) {
                setRiseFallBackground(recycler, sameItem);
                String id = item.getSecurityCode();
                // id is read at bind time, so the click reports the code the row held when bound.
                bindClickListener(recycler, id, isSelected -> {
                    bindSingleRow(vh, mItem, id, isSelected);
                });
            }

            if (hasPosition) {
                strikePrice.setOnClickListener(v -> onPositionLogoClick(callPosition, putPosition, v));
            } else {
                strikePrice.setOnClickListener(null);
            }
        }
    }

    private void bindSingleRow(ItemViewHolder vh, BaseLineListBean mItem, String id, boolean isSelected) {
        // Same foreground and side flag as the bind path, so the click applies to the contract
        // shown.
        performItemClick(
                sEnabled,
                vh, R.id.foreground, isCallSide2,
                mItem,
                Arrays.asList(isCallSide2 ? mItem.getCall() : mItem.getPut()),
                isSelected,
                id
        );
    }

    @SensorsDataInstrumented
    private void onPositionLogoClick(QuotePageStockPositionBean callPosition, QuotePageStockPositionBean putPosition, View view) {
        MethodInfo.onClickEventEnter(view, OptionChainSingleAdapter.class);
        showPositions(callPosition, putPosition);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Returns null when put is null, even if a usable call is given. The call's strike is used
     * only when preferCall is set, call is non-null, its security code is not blank and its strike
     * is neither blank nor "--" after trimming; it is then returned untrimmed. Example: preferCall
     * true, call code non-blank with strike "12.5", put strike "13" gives "12.5"; the same call
     * with strike "--" gives "13".
     */
    static String pickStrikePrice(boolean preferCall, OptionChainItem call, OptionChainItem put) {
        OptionChainItem preferred = null;
        if (preferCall && call != null) {
            preferred = call;
        }

        //优先取 行权价
        if (put == null) {
            return null;
        }

        String securityCode = preferred != null ? preferred.getSecurityCode() : null;
        String strikePrice = preferred != null ? preferred.getStrikePrice() : null;
        String finalCallStrike = null;
        if (securityCode != null && !securityCode.trim().isEmpty()) {
            if (strikePrice != null && !strikePrice.trim().isEmpty() && !"--".equals(strikePrice.trim())) {
                finalCallStrike = strikePrice;
            }
        }

        return finalCallStrike != null ? finalCallStrike : put.getStrikePrice();
    }

    @Override
    public int getItemLayoutRes() {
        return R.layout.item_option_chain_style_rf;
    }

    @Override
    public int getColumnCount() {
        // A pixel size, 50dp converted, narrower than the two-row layout's 80dp.
        return DimenUtils.dpToPx(50);
    }

    @Override
    ScrollDriver createScrollHelper(ScrollItemBuilder builder) {
        return new ScrollGroupDriver(builder);
    }

    @Override
    protected int[] getScrollColumnIds() {
        // One recycler id per row.
        return recyclerIds;
    }
}
