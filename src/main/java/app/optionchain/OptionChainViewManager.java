/*
 * Manages the shared behaviour of an option chain list: cell selection, tap and double-tap
 * detection, the codes of the visible rows, cell sizing and opening a detail or position dialog
 * from a cell. A subclass supplies the data, header, column ids, layout and scroll driver, then
 * calls attachRecyclerView so that adapter, recyclerView and scrollHelper are set before most
 * other methods run. Selection is kept as the pair selectedPosition plus isCallSide, which
 * updateSelectionState, selectItemView and the clear methods read and change, calling
 * notifyItemChanged so bound rows redraw. The adapter can be a HeaderFooterAdapter or an
 * OptionChainAdapter, and every data access branches on which one is attached.
 */
package app.optionchain;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.log.Logger;
import app.ui.click.SingleClickListener;
import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import router.ProviderHub;

import com.hs.kmp.biz.quote.option.bean.BaseLineListBean;
import com.hs.kmp.biz.quote.option.bean.OptionChainItem;
import com.hs.quotes.common.util.KmpQuotesPermissionUtil;
import com.dordevo.bean.QuotePageStockPositionBean;
import com.dordevo.quotes.R;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.market.PageContentBundles;
import com.draledor.stock.ui.market.adapter.ItemExtra;
import com.draledor.stock.ui.market.optionchain.NewOptionChainFragment.OptionChainAdapter;
import com.draledor.stock.ui.market.optionchain.dialog.OptionPositionDialogFragment;
import com.draledor.stock.ui.market.optionchain.util.OptionItemHelper;
import com.draledor.stock.ui.market.optionchain.util.OptionSensorManager;
import com.draledor.stock.ui.widget.scroll.ScrollDriver;
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder;
import com.draledor.stock.ui.widget.scroll.ScrollItemRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class OptionChainViewManager {

    /**
     * Receives the outcome of a bound tap; doubleClick is true only when a double tap was seen and
     * double clicks are enabled.
     */
    public interface ClickCallback {
        void onClick(boolean doubleClick);
    }
    /**
     * Told of a selection change with the row position, the one or two contracts of that row, the
     * side and whether the cell is now selected.
     */
    public interface ItemSelectListener {
        void onItemClicked(int position, List<OptionChainItem> data, boolean isCall, boolean isSelected);
    }

    /**
     * Lets the host decide which contract counts as current, look up positions and report how many
     * header rows precede the data rows.
     */
    public interface DataProvider {
        boolean isCurrentItem(OptionChainItem item);
        QuotePageStockPositionBean getPositionOf(OptionChainItem item);
        int getHeaderOffset();
    }

    public static boolean sEnabled;
    public static boolean sActive;
    public static final int ICON_TAG_RES = R.drawable.icon_option_chain_tag;

    public abstract void setData(List<OptionChainItem> data);
    public abstract void setupHeader(ViewGroup root);
    public abstract int getColumnCount();
    public abstract int getItemLayoutRes();

    /**
     * Taken from the RecyclerView in attachRecyclerView, so it is null until then and many methods
     * return early on null.
     */
    protected RecyclerView.Adapter adapter;
    protected ScrollDriver scrollHelper;
    /**
     * Comma-joined security codes of the visible rows; null after a recompute that found none,
     * empty after clearSelectedCodes.
     */
    protected String selectedCodes;
    protected boolean enabled = true;
    /**
     * Rows whose codes went into selectedCodes, in list order; notifyRangeChanged refreshes the
     * span from the first to the last of them.
     */
    protected List<BaseLineListBean> selectedBeans = new ArrayList<>();
    protected RecyclerView recyclerView;
    /**
     * Adapter position of the selected cell, -1 when none; read together with isCallSide to tell
     * the call cell from the put cell.
     */
    private int selectedPosition = -1;
    protected boolean wideLayout = false;
    private String sourcePage;

    /**
     * A second tap released within this many milliseconds of the first is a double tap.
     */
    protected final long doubleTapTimeout = 220L;
    /**
     * Taps released in the 220 to 230 ms window after the first are swallowed, so a tap landing
     * just after the single tap fired is not read as a new one.
     */
    protected final long doubleTapSlopTimeout = 230L;

    protected Handler mainHandler = new Handler(Looper.getMainLooper());

    private boolean multiClickEnabled = false;
    private boolean doubleClickEnabled = true;
    private boolean isCallSide;
    /**
     * Set from outside; the next bind of the selected cell reports it through itemSelectListener
     * once and then clears the flag.
     */
    private boolean pendingClick;
    private boolean highlighted = false;
    private boolean hideEmptyItems = false;
    protected ItemSelectListener itemSelectListener;
    protected ScrollItemBuilder scrollItemBuilder;
    protected boolean showPosition;
    protected DataProvider dataProvider;
    protected ScrollCallbackMarker extraCallback;

    private FragmentActivity activity;
    private String sensorSource;


    public OptionChainViewManager(ScrollItemBuilder builder, FragmentActivity activity, String sensorSource, DataProvider dataProvider) {
        this.scrollItemBuilder = builder;
        this.dataProvider = dataProvider;
        this.activity = activity;
        this.sensorSource = sensorSource;
    }

    abstract ScrollDriver createScrollHelper(ScrollItemBuilder builder);

    private void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    protected abstract int[] getScrollColumnIds();

    public interface ScrollCallbackMarker {}

    /**
     * Recomputes selectedCodes from the first and last visible rows; it assumes the layout manager
     * is a LinearLayoutManager.
     */
    private void refreshVisibleRange() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null) {
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            updateRequestParams(first, last);
        }
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    /**
     * Per-view tap detector kept in the view's optionChainClickBinding tag, so a rebound view can
     * reuse it or replace it.
     */
    private class TouchClickListener implements View.OnTouchListener, View.OnAttachStateChangeListener {
        private final View view;
        private final String itemKey;
        private long lastTapTime;
        private float startX;
        private float startY;
        private boolean moved;
        private ClickCallback callback;
        private final float touchSlop;
        /**
         * Captures the multi-click mode at creation, so bindClickListener can tell whether this
         * listener was built for the current mode.
         */
        private final boolean multiClickAtAttach;

        private final Runnable singleTapRunnable = this::onSingleTap;

        TouchClickListener(View view, String itemKey, ClickCallback callback) {
            this.view = view;
            this.itemKey = itemKey;
            this.callback = callback;
            this.multiClickAtAttach = multiClickEnabled;
            this.touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        }

        private void onSingleTap() {
            fireClick(false);
        }

        /**
         * Drops a posted single tap and resets lastTapTime to zero, so the next tap is always
         * treated as a first tap.
         */
        void cancelPending() {
            mainHandler.removeCallbacks(singleTapRunnable);
            lastTapTime = 0L;
        }

        /**
         * Fires only if this listener is still the one stored on the view, so a delayed tap from a
         * replaced binding does nothing; with double clicks disabled a double tap is reported as a
         * single one.
         */
        void fireClick(boolean asDouble) {
            if (view.getTag(R.id.optionChainClickBinding) != this) {
                return;
            }
            callback.onClick(asDouble && doubleClickEnabled);
        }

        // A second tap within the timeout counts as a double tap; otherwise the single tap fires after the delay.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Example: first release at 1000 ms posts the single tap for 1220; a release at 1150
            // cancels it and fires a double; at 1225 the tap is swallowed after the single already
            // fired; at 1300 it starts a new single tap.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    moved = false;
                    startY = event.getY();
                    startX = event.getX();
                    // Returning false leaves the event to the view's own handling; only the double
                    // tap and the swallowed tap consume the release.
                    return false;
                case MotionEvent.ACTION_MOVE:
                    // Movement beyond the system touch slop on either axis turns the gesture into
                    // a scroll, so no tap is reported on release.
                    if (Math.abs(event.getX() - startX) > touchSlop || Math.abs(event.getY() - startY) > touchSlop) {
                        moved = true;
                        cancelPending();
                    }
                    return false;
                case MotionEvent.ACTION_UP:
                    if (moved) {
                        return false;
                    }
                    long now = SystemClock.elapsedRealtime();
                    long interval = now - lastTapTime;
                    if (lastTapTime != 0L && interval < doubleTapTimeout) {
                        cancelPending();
                        fireClick(true);
                        return true;
                    }
                    if (lastTapTime != 0L && interval < doubleTapSlopTimeout) {
                        return true;
                    }
                    lastTapTime = now;
                    mainHandler.postDelayed(singleTapRunnable, doubleTapTimeout);
                    return false;
                case MotionEvent.ACTION_CANCEL:
                    moved = true;
                    cancelPending();
                    return false;
                default:
                    return false;
            }
        }

        @Override
        public void onViewAttachedToWindow(View v) {
        }

        /**
         * A detached view must not receive a tap posted before it was recycled or removed.
         */
        @Override
        public void onViewDetachedFromWindow(View v) {
            cancelPending();
        }
    }

    /**
     * Called while binding a cell; itemView is the selection marker, shown or hidden here.
     */
    public void updateSelectionState(boolean isCall, int position, View itemView, List<OptionChainItem> data) {
        boolean isSelected = isSelected(isCall, position);
        // A pending click is only reported once the cell it targets is bound as selected.
        if (isSelected && pendingClick) {
            if (itemSelectListener != null) {
                itemSelectListener.onItemClicked(position, data, isCall, true);
            }
            pendingClick = false;
        }

        // Without a dataProvider the marker follows the local selection; with one the provider
        // decides and the local selection follows it.
        if (dataProvider == null) {
            if (itemView != null) {
                itemView.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            }
        } else {
            // With one contract in data it is used for either side; with two, index 0 is the call
            // and 1 the put, the order performItemClick builds.
            int checkIndex = data.size() == 1 ? 0 : (isCall ? 0 : 1);
            boolean isCurrent = dataProvider.isCurrentItem(data.get(checkIndex));
            if (itemView != null) {
                itemView.setVisibility(isCurrent ? View.VISIBLE : View.GONE);
            }
            if (isCurrent) {
                selectedPosition = position;
                isCallSide = isCall;
            } else if (isSelected) {
                selectedPosition = -1;
            }
        }
    }

    protected boolean isSameItem(OptionChainItem selected, boolean isCall, String code) {
        return OptionItemHelper.isInTheMoney(selected, isCall, code);
    }

    protected boolean canSelectItem(OptionChainItem item) {
        // The base class never allows selection here; a subclass can override this.
        return false;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    protected boolean isSelected(boolean isCall, int position) {
        return isCallSide == isCall && selectedPosition == position;
    }

    /**
     * Example: if the first saved row is at adapter index 3 and the last at 7, rows 3 to 7, five
     * items, are refreshed; nothing happens when the first row is no longer found.
     */
    public void notifyRangeChanged() {
        if (!CollectionUtils2.isEmptyCollection(selectedBeans) && adapter != null) {
            int start;
            int end;
            if (adapter instanceof OptionChainAdapter) {
                OptionChainAdapter adapter1 = (OptionChainAdapter) adapter;
                start = adapter1.indexOfItem(selectedBeans.get(0));
                end = adapter1.indexOfItem(selectedBeans.get(selectedBeans.size() - 1));
            } else {
                start = getAdapterData().indexOf(selectedBeans.get(0));
                end = getAdapterData().indexOf(selectedBeans.get(selectedBeans.size() - 1));
            }
            if (start != -1) {
                this.adapter.notifyItemRangeChanged(start, end - start + 1);
            }
        }
    }

    void setRiseFallBackground(View view, boolean isPositive) {
        int bgRes = isPositive ? R.drawable.option_chain_rise_fall_bg_list : R.color.hs_foreground;
        view.setBackgroundResource(bgRes);
    }

    public void setMultiClickEnabled(boolean enabled) {
        this.multiClickEnabled = enabled;
    }

    public void setDoubleClickEnabled(boolean enabled) {
        this.doubleClickEnabled = enabled;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setHideEmptyItems(boolean hideEmptyItems) {
        this.hideEmptyItems = hideEmptyItems;
    }

    public void setShowPosition(boolean show) {
        this.showPosition = show;
    }

    public void setExtraCallback(ScrollCallbackMarker callback) {
        this.extraCallback = callback;
    }

    public void setCallSide(boolean value) {
        isCallSide = value;
    }

    public void setWideLayout(boolean wide) {
        this.wideLayout = wide;
    }

    /**
     * Empties the adapter's data for either adapter type; any other adapter is left untouched.
     */
    public void refreshAdapter() {
        if (adapter instanceof HeaderFooterAdapter) {
            ((HeaderFooterAdapter<OptionChainItem>) adapter).clearData();
        } else if (adapter instanceof OptionChainAdapter) {
            ((OptionChainAdapter) adapter).clearData();
        }
    }

    public void setItemSelectListener(ItemSelectListener listener) {
        this.itemSelectListener = listener;
    }

    public void setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
    }

    /**
     * Selection is reset first because positions from a previous RecyclerView do not apply to the
     * new one.
     */
    public void attachRecyclerView(RecyclerView recyclerView, boolean suspended) {
        resetSelection();
        this.recyclerView = recyclerView;
        this.adapter = this.recyclerView.getAdapter();
        // The scroll driver is created once and reused across attaches; its callback feeds
        // setEnabled, so the driver decides the enabled flag.
        if (scrollHelper == null) {
            scrollHelper = createScrollHelper(scrollItemBuilder);
            scrollHelper.setScrollCallback(this::setEnabled);
        }
        scrollHelper.watchChildViews(recyclerView, getScrollColumnIds());

        // When suspended the child views are still registered but the driver is detached right
        // away.
        if (suspended) {
            scrollHelper.detach();
        }
    }

    /**
     * Keeps a cell in step with the layout mode: wide gives 90 dp width, 5 dp side padding and one
     * line, narrow gives 65 dp, no padding and two lines.
     */
    protected void applyTextStyle(TextView textView) {
        if (textView == null) {
            return;
        }

        ViewGroup.LayoutParams padding = textView.getLayoutParams();
        int requiredWidth = getItemWidth();
        // Each property is set only when it differs, avoiding needless layout requests while rows
        // rebind.
        if (padding != null && padding.width != requiredWidth) {
            padding.width = requiredWidth;
            textView.setLayoutParams(padding);
        }

        int h = UiUtil.dipToPxInt(wideLayout ? 5 : 0);
        if (textView.getPaddingStart() != h || textView.getPaddingEnd() != h) {
            textView.setPaddingRelative(h, textView.getPaddingTop(), h, textView.getPaddingBottom());
        }

        final int maxLines = wideLayout ? 1 : 2;
        if (textView.getMaxLines() != maxLines) {
            textView.setMaxLines(maxLines);
        }
    }

    /**
     * Only the previously selected row is refreshed here; the new index is stored but its row is
     * not notified.
     */
    public void setSelectedPosition(int index) {
        int old = this.selectedPosition;
        this.selectedPosition = index;

        if (old > -1) {
            adapter.notifyItemChanged(old);
        }
    }

    protected void adjustViewWidth(View view) {
        if (view != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                int width = getItemWidth();
                if (params.width != width) {
                    params.width = width;
                    view.setLayoutParams(params);
                }
            }
        }
    }

    /**
     * Does not notify the adapter; clearSelection wraps this and refreshes the old row.
     */
    public void resetSelection() {
        selectedPosition = -1;
        pendingClick = false;
    }

    public void setPendingClick(boolean value) {
        this.pendingClick = value;
    }

    public void resetScrollState() {
        scrollItemBuilder.clear();
    }

    /**
     * An empty value makes getSelectedCodes recompute on its next call when the adapter has data.
     */
    public void clearSelectedCodes() {
        selectedCodes = "";
    }

    public void adjustExercisePriceWidth(ViewGroup root) {
        if (root != null) {
            adjustViewWidth(root.findViewById(R.id.exercise_price));
        }
    }

    public void updateItemFloatPrice(ItemViewHolder holder, BaseLineListBean item, int position, String currentData) {
        updateFloatLastPrice(holder, item, position, currentData);
    }

    /**
     * Shows the floating last price and top divider on a single row: the holder whose position
     * equals position plus the header offset plus one. Example: with a header offset of 1 and
     * position 4, only the holder at 6 shows them.
     */
    private void updateFloatLastPrice(ItemViewHolder holder, BaseLineListBean item, int position, String currentData) {
        TextView tvFloatLastPrice = (TextView) holder.findView(R.id.float_last_price);
        View divider = holder.findView(R.id.divider_top);
        if (tvFloatLastPrice == null || divider == null) {
            return;
        }

        // Both views start hidden, so rebinding a recycled row clears a price left from an earlier
        // bind.
        tvFloatLastPrice.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);

        if (position > 0) {
            if (adapter != null && dataProvider != null && position < adapter.getItemCount() && holder.getPosition() == position + dataProvider.getHeaderOffset() + 1) {
                tvFloatLastPrice.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                tvFloatLastPrice.setText(currentData);
            }
        }
    }

    /**
     * Nothing is shown for an empty list.
     */
    private void showPositionDialog(List<QuotePageStockPositionBean> data) {
        if (data.isEmpty()) {
            return;
        }
        // Removes duplicate positions by stock code; a later bean with the same code replaces the
        // value but keeps the first one's place in order.
        Map<String, QuotePageStockPositionBean> uniqueMap = new LinkedHashMap<>();

        for (QuotePageStockPositionBean bean : data) {
            String code = bean.getStockCode();
            if (code == null) {
                // Beans without a code are keyed by their identity hash instead of sharing one
                // null key, so they are not merged together.
                code = String.valueOf(System.identityHashCode(bean));
            }
            uniqueMap.put(code, bean);
        }

        List<QuotePageStockPositionBean> distinctList = new ArrayList<>(uniqueMap.values());

        OptionPositionDialogFragment fragment = new OptionPositionDialogFragment().setDataList(distinctList);
        fragment.show(getActivity().getSupportFragmentManager(), "option_position");
    }

    protected void showPositions(QuotePageStockPositionBean call, QuotePageStockPositionBean put) {
        showPositionPair(call, put);
    }

    /**
     * Either side may be null; only the non-null ones are listed, and with both null no dialog
     * appears.
     */
    protected void showPositionPair(QuotePageStockPositionBean call, QuotePageStockPositionBean put) {
        List<QuotePageStockPositionBean> list = new ArrayList<>();
        if (call != null) {
            list.add(call);
        }
        if (put != null) {
            list.add(put);
        }
        showPositionDialog(list);
    }

    public void clearSelection() {
        // The old position is saved before reset so that row can be redrawn without its marker.
        int prev = selectedPosition;
        resetSelection();

        if (prev != -1 && adapter != null) {
            adapter.notifyItemChanged(prev);
        }
    }

    /**
     * Toggles: tapping the selected cell hides its marker and clears the selection; tapping
     * another cell moves the selection there and redraws both rows.
     */
    protected void selectItemView(View view, int position, boolean isCall) {
        pendingClick = false;
        if (isSelected(isCall, position)) {
            view.setVisibility(View.GONE);
            selectedPosition = -1;
        } else {
            this.isCallSide = isCall;
            int prev = selectedPosition;

            if (prev != -1) {
                adapter.notifyItemChanged(prev);
            }
            selectedPosition = position;
            adapter.notifyItemChanged(selectedPosition);
        }
    }

    /**
     * Returns the index of the first entry whose security code equals the item's, ignoring case;
     * -1 for a null item, empty data or an item without a code.
     */
    protected int indexOfItem(List<OptionChainItem> data, OptionChainItem item) {
        if (item == null || CollectionUtils2.isEmptyCollection(data)) {
            return -1;
        }
        String key = item.getSecurityCode();
        if (TextUtils.isEmpty(key)) {
            return -1;
        }

        for (int i = 0; i < data.size(); i++) {
            OptionChainItem entry = data.get(i);
            if (key.equalsIgnoreCase(entry.getSecurityCode())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reuses the existing listener when it was built for the same mode and key, only swapping the
     * callback; otherwise the old binding is removed and a fresh one installed.
     */
    protected void bindClickListener(View view, String itemKey, ClickCallback callback) {
        Object existing = view.getTag(R.id.optionChainClickBinding);
        if (existing instanceof TouchClickListener) {
            TouchClickListener listener = (TouchClickListener) existing;
            if (listener.multiClickAtAttach == multiClickEnabled
                    && TextUtils.equals(listener.itemKey, itemKey)) {
                listener.callback = callback;
                return;
            }
        }
        clearClickBinding(view);

        final TouchClickListener listener = new TouchClickListener(view, itemKey, callback);
        view.setTag(R.id.optionChainClickBinding, listener);
        view.addOnAttachStateChangeListener(listener);

        // In multi-click mode every click goes through SingleClickListener and is reported as a
        // double click; otherwise the touch listener detects taps.
        if (multiClickEnabled) {
            view.setOnClickListener(new SingleClickListener() {
                @Override
                public void onMultiClick(View v) {
                    listener.fireClick(true);
                }
            });
        } else {
            view.setOnTouchListener(listener);
        }
    }

    /**
     * Removes every trace of a binding: pending tap, attach listener, tag, click and touch
     * listeners and clickability.
     */
    private void clearClickBinding(View view) {
        Object existing = view.getTag(R.id.optionChainClickBinding);
        if (existing instanceof TouchClickListener) {
            ((TouchClickListener) existing).cancelPending();
            view.removeOnAttachStateChangeListener((TouchClickListener) existing);
        }
        view.setTag(R.id.optionChainClickBinding, null);
        view.setOnClickListener(null);
        view.setClickable(false);
        view.setOnTouchListener(null);
    }

    /**
     * Opens the detail page for the given side of item directly, without a view holder.
     */
    public void onItemClick(boolean isCall, BaseLineListBean item) {
        performItemClick(false, null, 0, isCall, item, null, true, null);
    }

    /**
     * With a holder, the row is reread from the adapter and checked before use; isDebounce selects
     * opening the detail page instead of selecting the cell.
     */
    protected void performItemClick(boolean closeMark, ItemViewHolder holder, int viewId,
                                    boolean isCall, BaseLineListBean item,
                                    List<OptionChainItem> data, boolean isDebounce, String code) {
        if (holder != null) {
            int position = holder.getPosition();
            if (adapter == null) {
                return;
            }
            if (recyclerView == null) {
                return;
            }

            // The holder must still belong to this adapter and point inside its range, or the
            // click is dropped.
            if (recyclerView.getAdapter() != adapter || position < 0 || position >= adapter.getItemCount()) {
                return;
            }

            List<BaseLineListBean> visible = getItemsInRange(position, position);
            // The row is read from the returned list by the holder's position; when the list is
            // shorter, item becomes null and the click ends below.
            if (position < visible.size()) {
                item = visible.get(position);
            } else {
                item = null;
            }

            OptionChainItem target = null;
            if (item != null) {
                target = isCall ? item.getCall() : item.getPut();
            }

            if (target == null || TextUtils.isEmpty(target.getSecurityCode())) {
                return;
            }

            // The row now at this position must hold the contract with the code captured at bind
            // time, so a recycled holder does not act on another contract.
            if (!TextUtils.equals(code, target.getSecurityCode())) {
                return;
            }

            // The data passed on keeps the caller's shape: one contract stays one, otherwise call
            // then put.
            if (data.size() == 1) {
                data = Collections.singletonList(target);
            } else {
                data = Arrays.asList(item.getCall(), item.getPut());
            }
        }

        // The detail page opens only when the contract has both a data type and a security code;
        // otherwise the click is logged and dropped.
        if (isDebounce) {
            OptionChainItem target = isCall ? item.getCall() : item.getPut();
            if (target != null && !TextUtils.isEmpty(target.getDataType()) && !TextUtils.isEmpty(target.getSecurityCode())) {
                String stockCode = target.getSecurityCode();
                String name = target.getSecurityName();
                int dataType = TextUtils.isEmpty(target.getDataType()) ? 20003
                        : StringUtils2.parseIntOrZero(target.getDataType());
                openStockDetail(stockCode, name, dataType);
            } else {
                Logger.debug("ViewManager", "performItemClick dataType or securityCode is null");
            }
            return;
        }

        // On the selection path, an empty side of the row ignores the tap.
        OptionChainItem target = isCall ? item.getCall() : item.getPut();
        if (target == null || TextUtils.isEmpty(target.getSecurityCode())) {
            return;
        }

        final int pos = holder.getPosition();
        selectItemView(holder.findView(viewId), pos, isCall);

        if (itemSelectListener != null) {
            // The listener gets the state after the toggle, so a second tap on the same cell
            // reports false.
            itemSelectListener.onItemClicked(pos, data, isCall, isSelected(isCall, pos));
        }
    }

    private void openStockDetail(String code, String name, int dataType) {
        StockBaseInfo stockBaseInfo = new StockBaseInfo();
        stockBaseInfo.stockCode = code;
        stockBaseInfo.dataType = dataType;
        stockBaseInfo.stockName = name;

        // The tradeable-state prefetch starts before the detail page opens and only when a code is
        // present.
        if (!TextUtils.isEmpty(code)) {
            KmpQuotesPermissionUtil.INSTANCE.prefetchOptionPreTradeableAsync(code);
        }

        ProviderHub.openQuotesDetail(recyclerView.getContext(), stockBaseInfo,
                PageContentBundles.toBundle(PageContentBundles.getMapFromActivity(activity)));
        // Tracking reports button type 1 when this manager is an OptionChainRowItem and 2
        // otherwise.
        int buttonType = this instanceof OptionChainRowItem ? 1 : 2;
        OptionSensorManager.trackOptionDetailClick("期权链", sourcePage, code, buttonType, sensorSource);
    }

    /**
     * Binds one contract into a scrolling cell; returns true only when the contract has a security
     * code.
     */
    protected boolean bindItemView(ScrollItemRecyclerView view, View line, OptionChainItem data) {
        boolean isEmpty = data == null
                || TextUtils.isEmpty(data.getSecurityCode());
        if (view != null) {
            // An empty slot is filled with a blank item run through the same preprocessing as real
            // data, so the cell still shows its placeholder values.
            if (isEmpty) {
                OptionChainItem empty = new OptionChainItem();
                data = (OptionChainItem) OptionItemHelper.preprocessingData(Collections.singletonList(empty)).get(0);
            }
            view.setValuesOfItems(data);

            // An empty cell loses its tap handling and the highlighted background, and its divider
            // line is hidden.
            if (isEmpty) {
                clearClickBinding(view);
                setRiseFallBackground(view, false);
            }
        }

        if (isEmpty && line != null) {
            line.setVisibility(View.GONE);
        }

        return !isEmpty;
    }

    protected List<BaseLineListBean> getAdapterData() {
        // Assumes a HeaderFooterAdapter; notifyRangeChanged only calls it in that case.
        return ((HeaderFooterAdapter) adapter).getData();
    }

    /**
     * A HeaderFooterAdapter returns its whole list and ignores the range, while an
     * OptionChainAdapter is asked for the range.
     */
    protected List<BaseLineListBean> getItemsInRange(int start, int end) {
        if (adapter instanceof HeaderFooterAdapter) {
            return ((HeaderFooterAdapter<BaseLineListBean>) adapter).getData();
        } else {
            return ((OptionChainAdapter) adapter).getItemsInRange(start, end);
        }
    }

    protected int getDataCount() {
        if (adapter instanceof HeaderFooterAdapter) {
            return ((HeaderFooterAdapter<BaseLineListBean>) adapter).getDataSize();
        } else {
            // For the other adapter, extra items reported through ItemExtra are subtracted from
            // the item count.
            return adapter.getItemCount() - ((ItemExtra) adapter).getExtraItems().size();
        }
    }

    /**
     * Rebuilds selectedCodes and selectedBeans from the visible rows; both are cleared first, so
     * an invalid range leaves them empty.
     */
    public void updateRequestParams(int firstVisible, int lastVisible) {
        Logger.debug("ViewManager", "reacquireRequestParams: " + firstVisible + " - " + lastVisible);

        selectedBeans.clear();
        selectedCodes = null;

        if (firstVisible < 0 || lastVisible < 0 || adapter == null || firstVisible > lastVisible) {
            return;
        }

        List<BaseLineListBean> data = getItemsInRange(firstVisible, lastVisible);
        if (data.size() == 0) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        // The end is clamped to the last index of data, so a range reaching past the rows reads
        // only existing rows.
        int limit = Math.min(lastVisible, data.size() - 1);

        for (int i = firstVisible; i <= limit; i++) {
            BaseLineListBean item = data.get(i);
            // Rows with neither a call nor a put add nothing and are not kept in selectedBeans.
            if (item == null || item.getCall() == null && item.getPut() == null) {
                continue;
            }

            if (item.getCall() != null) {
                String code = item.getCall().getSecurityCode();
                if (!TextUtils.isEmpty(code)) {
                    sb.append(code);
                    sb.append(",");
                }
            }
            if (item.getPut() != null) {
                String code = item.getPut().getSecurityCode();
                if (!TextUtils.isEmpty(code)) {
                    sb.append(code);
                    sb.append(",");
                }
            }
            selectedBeans.add(item);
        }

        // The trailing comma is cut. Example: a row with call A1 and put P1 and a row with only
        // call A2 give "A1,A2" order by row then side, i.e. "A1,P1,A2".
        if (sb.length() > 0) {
            String result = sb.substring(0, sb.length() - 1);

            selectedCodes = result;
        }
    }

    /**
     * Recomputes lazily: when codes are null or empty and the adapter has rows, the visible range
     * is read again before returning.
     */
    public String getSelectedCodes() {
        if (adapter == null) {
            return null;
        }

        if (TextUtils.isEmpty(selectedCodes) && getDataCount() != 0) {
            refreshVisibleRange();
        }
        return selectedCodes;
    }

    protected int getItemWidth() {
        int dp = wideLayout ? 90 : 65;
        return UiUtil.dipToPxInt(dp);
    }

    /**
     * Returns an empty set without a RecyclerView or when the layout manager is not a
     * LinearLayoutManager.
     */
    @NonNull
    public Set<String> getVisibleSecurityCodes() {
        if (recyclerView == null) {
            return Collections.emptySet();
        }

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (!(manager instanceof LinearLayoutManager)) {
            return Collections.emptySet();
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        return collectSecurityCodes(first, last);
    }

    @NonNull
    private Set<String> collectSecurityCodes(int firstVisible, int lastVisible) {
        // Same range rules as updateRequestParams, but nothing is stored; a start past the end of
        // the data also yields an empty set.
        if (firstVisible < 0 || lastVisible < 0 || adapter == null || firstVisible > lastVisible) {
            return Collections.emptySet();
        }

        List<BaseLineListBean> data = getItemsInRange(firstVisible, lastVisible);
        if (data.isEmpty() || firstVisible >= data.size()) {
            return Collections.emptySet();
        }

        // Insertion order keeps the row then call, put order, and a code seen twice appears once.
        Set<String> securityCodes = new LinkedHashSet<>();
        int limit = Math.min(lastVisible, data.size() - 1);
        for (int i = firstVisible; i <= limit; i++) {
            BaseLineListBean item = data.get(i);
            if (item == null) {
                continue;
            }
            if (item.getCall() != null && !TextUtils.isEmpty(item.getCall().getSecurityCode())) {
                securityCodes.add(item.getCall().getSecurityCode());
            }
            if (item.getPut() != null && !TextUtils.isEmpty(item.getPut().getSecurityCode())) {
                securityCodes.add(item.getPut().getSecurityCode());
            }
        }
        return securityCodes;
    }
}
