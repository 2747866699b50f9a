/*
 * Drives the two-row option chain list: each row shows the call in a top horizontally scrolling
 * recycler and the put in a bottom one, sharing one strike price cell. setupHeader inflates the
 * header and registers its recycler with the shared scroll helper, while getScrollColumnIds names
 * both row recyclers for the group driver that createScrollHelper builds. setData copies fresh
 * quotes into the selected rows, marks at most one divider row, then refreshes once.
 * updateItemFloatPrice binds each row after the base class and wires its clicks back into
 * performItemClick and the position popup.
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
 * @Description 期权链(双屏)
 */
@Instrumented
public class OptionChainDoubleAdapter extends OptionChainViewManager {

    /**
     * Row recyclers for the scroll helper; the same array instance is returned on every call.
     */
    private final int[] recyclerIds = {R.id.recycler_top, R.id.recycler_bottom};

    public OptionChainDoubleAdapter(ScrollItemBuilder builder, FragmentActivity activity, DataProvider dataProvider) {
        super(builder, activity, "1", dataProvider);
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
        // The header strike column gets the same width adjustment as each row's strike cell
        // background.
        adjustViewWidth(exercisePrice);

        ScrollItemRecyclerView recycler = view.findViewById(R.id.recycler);
        // Only the header's single recycler is registered here; the row recyclers come from
        // getScrollColumnIds.
        scrollHelper.registerView(recycler);
        recycler.setRecycledViewPool(null);
    }

    @Override
    public void setData(List<OptionChainItem> data) {
        // Nothing is merged or refreshed when there is no fresh data, no selected row or no
        // adapter yet.
        if (CollectionUtils2.isEmptyCollection(data) || CollectionUtils2.isEmptyCollection(selectedBeans)
                || adapter == null) {
            return;
        }
        boolean isDivider = false;
        // The reference flag for the divider test is read from the first fresh item only.
        String flagInOut = data.get(0).getFlagInOut();
        for (BaseLineListBean optionChainItem : selectedBeans) {

            OptionChainItem call = optionChainItem.getCall();
            // indexOfItem returns -1 when the row's call has no fresh counterpart, and the row
            // then keeps its old call data; otherwise the row's existing corporate action flag is
            // passed along with the fresh item.
            int index = indexOfItem(data, call);
            if (index != -1) {
                OptionChainItem targetFresh = data.get(index);
                OptionChainUtils.INSTANCE.setCallWithCorporate(optionChainItem, targetFresh, call.getCorporateActionFlag());
            }
            OptionChainItem put = optionChainItem.getPut();
            int putIndex = indexOfItem(data, put);
            if (putIndex != -1) {
                OptionChainItem targetFresh = data.get(putIndex);
                OptionChainUtils.INSTANCE.setPutWithCorporate(optionChainItem, targetFresh, put.getCorporateActionFlag());
            }

            // only the first row whose flag matches the first fresh item gets the divider
            if (!isDivider) {

                // The test uses the call's flag, or the put's when the row has no call; a row with
                // neither, or a null reference flag, gets false and the search moves on to the
                // next row.
                OptionChainItem mOptionChainItem = null;
                if (optionChainItem.getCall() != null) {
                    mOptionChainItem = optionChainItem.getCall();
                } else if (optionChainItem.getPut() != null) {
                    mOptionChainItem = optionChainItem.getPut();
                }
                if (mOptionChainItem == null || flagInOut == null) {
                    optionChainItem.setDivider(Boolean.FALSE);
                    continue;
                }

                // Example: row flags OUT, OUT, IN, IN against reference IN give dividers false,
                // false, true, false, because once isDivider is true later rows take the else
                // branch.
                if (flagInOut.equalsIgnoreCase(mOptionChainItem.getFlagInOut())) {
                    isDivider = true;
                }
                optionChainItem.setDivider(isDivider);
            } else {
                optionChainItem.setDivider(Boolean.FALSE);
            }
        }
        // Runs once after every selected row has been merged, not once per row.
        notifyRangeChanged();
    }

    @Override
    public void updateItemFloatPrice(ItemViewHolder vh, BaseLineListBean mItem, int position, final String firstItemSelectedId) {
        // The base binding runs first; the lines below then override the strike cell and both side
        // recyclers.
        super.updateItemFloatPrice(vh, mItem, position, firstItemSelectedId);
        adjustViewWidth(vh.findView(R.id.v_exercise_bg));
        CustomTextView strikePrice = (CustomTextView) vh.findView(R.id.exercise_price);
        applyTextStyle(strikePrice);
        OptionChainItem call = mItem.getCall();
        OptionChainItem put = mItem.getPut();
        // Defaults kept when the call side does not bind: no bottom drawable (0) and empty strike
        // text.
        int resId = 0;
        String priceText = "";
        ScrollItemRecyclerView recyclerTop = (ScrollItemRecyclerView) vh.findView(R.id.recycler_top);
        if (bindItemView(recyclerTop, vh.findView(R.id.top_fore), call)) {
            // Only the call side decides the tag icon; the put branch leaves resId as set here.
            resId = canSelectItem(call) ? ICON_TAG_RES : 0;
            updateSelectionState(true, vh.getPosition(), vh.findView(R.id.top_fore), Arrays.asList(mItem.getCall(), mItem.getPut()));
            // The call's strike is the default text; the put branch replaces it only when the call
            // is null or its strike is empty.
            priceText = TextFormatUtils.orDoubleDash(call.getStrikePrice());
            setRiseFallBackground(recyclerTop, OptionChainDoubleAdapter.this.isSameItem(call, true, firstItemSelectedId));
            String callId = call.getSecurityCode();
            // callId is read at bind time, so a click reports the security code the row held when
            // it was bound.
            bindClickListener(recyclerTop, callId, isSelectedWin1 -> {
                bindCallRow(vh, mItem, callId, isSelectedWin1);
            });
        }
        ScrollItemRecyclerView recyclerBottom = (ScrollItemRecyclerView) vh.findView(R.id.recycler_bottom);
        if (bindItemView(recyclerBottom, vh.findView(R.id.bottom_fore), put)) {
            if (TextUtils.isEmpty(call != null ? call.getStrikePrice() : null)) {
                priceText = TextFormatUtils.orDoubleDash(put.getStrikePrice());
            }
            updateSelectionState(false, vh.getPosition(), vh.findView(R.id.bottom_fore), Arrays.asList(mItem.getCall(), mItem.getPut()));
            setRiseFallBackground(recyclerBottom, OptionChainDoubleAdapter.this.isSameItem(put, false, firstItemSelectedId));
            String putId = put.getSecurityCode();
            bindClickListener(recyclerBottom, putId, isSelectedWin2 -> {
                bindPutRow(vh, mItem, putId, isSelectedWin2);
            });
        }

        // The logo shows when either side has a position; a strike price click then opens both
        // positions, and the listener is cleared otherwise so a reused row does not keep an old
        // one.
        QuotePageStockPositionBean callPosition = dataProvider.getPositionOf(call);
        QuotePageStockPositionBean putPosition = dataProvider.getPositionOf(put);
        boolean hasPosition = callPosition != null || putPosition != null;
        vh.findView(R.id.position_logo).setVisibility(hasPosition ? View.VISIBLE : View.GONE);
        if (hasPosition) {
            strikePrice.setOnClickListener(v -> onPositionLogoClick(callPosition, putPosition, v));
        } else {
            strikePrice.setOnClickListener(null);
        }

        // The icon sits below the text; a resId of 0 sets no drawable.
        strikePrice.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, resId);
        strikePrice.setText(priceText);
    }

    private void bindCallRow(ItemViewHolder vh, BaseLineListBean mItem, String callId, boolean isSelectedWin1) {
        // Call side uses the top foreground with true; both contracts are passed as the row's item
        // list.
        performItemClick(sEnabled, vh, R.id.top_fore, true, mItem, Arrays.asList(mItem.getCall(), mItem.getPut()), isSelectedWin1, callId);
    }

    private void bindPutRow(ItemViewHolder vh, BaseLineListBean mItem, String putId, boolean isSelectedWin2) {
        performItemClick(sEnabled, vh, R.id.bottom_fore, false, mItem, Arrays.asList(mItem.getCall(), mItem.getPut()), isSelectedWin2, putId);
    }

    @SensorsDataInstrumented
    private void onPositionLogoClick(QuotePageStockPositionBean callPosition, QuotePageStockPositionBean putPosition, View view) {
        // The enter and end calls wrap showPositions and the click tracking, in this order.
        MethodInfo.onClickEventEnter(view, OptionChainDoubleAdapter.class);
        showPositions(callPosition, putPosition);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @Override
    public int getItemLayoutRes() {
        return R.layout.item_option_chain_double;
    }

    @Override
    public int getColumnCount() {
        // Returns a pixel size, 80dp converted, not a count.
        return DimenUtils.dpToPx(80);
    }

    @Override
    ScrollDriver createScrollHelper(ScrollItemBuilder builder) {
        return new ScrollGroupDriver(builder);
    }

    @Override
    protected int[] getScrollColumnIds() {
        return recyclerIds;
    }
}
