/*
 * Shows an option chain in a RecyclerView in one of two modes: flat, where the inherited adapter
 * holds the rows, or grouped, where each expiry date is a collapsible parent whose child rows are
 * loaded for one parent at a time. In grouped mode, setExpireDates builds the items list from the
 * view model, initViews wraps that same list in OptionChainAdapter with an expand/collapse
 * listener, and setListData places each loaded page under a parent chosen from pendingPosition,
 * pendingChildPosition or the expandedPositions history. The last entry of expandedPositions is
 * the current selection, which the getSelected* methods read, and collapsing a parent removes its
 * entry and empties its children. setGrouped has to run before initViews, because the mode decides
 * which adapter and layout manager get attached. Subclasses supply child layouts, view types, and
 * the binding of parents and children.
 */
package com.draledor.stock.ui.market.optionchain;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.ItemViewHolder;
import base.presenter.Presenter;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.kmp.baselib.logger.HSKLog;
import com.hs.kmp.biz.quote.option.bean.BaseLineListBean;
import com.dordevo.quotes.R;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.base.RecyclerFragment;
import com.draledor.stock.ui.market.adapter.AdapterViewHolder;
import com.draledor.stock.ui.market.adapter.GenericViewHolder;
import com.draledor.stock.ui.market.adapter.ItemExtra;
import com.draledor.stock.ui.market.optionchain.bean.ExpireDateBeanWrap;
import com.draledor.stock.ui.market.optionchain.dialog.OptionCorporateActionDialogFragment;
import com.draledor.stock.ui.market.optionchain.dialog.OptionReportDialogFragment;
import com.draledor.stock.ui.market.optionchain.vm.OptionChainVM;
import com.draledor.stock.ui.market.widget.StickyHeaderProvider;
import com.draledor.stock.ui.market.widget.StickyLinearLayoutManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import expandable.ExpandableGroup;
import app.log.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

@Instrumented
public abstract class NewOptionChainFragment<E, P extends Presenter> extends RecyclerFragment<E, P> {

    /**
     * True only after setGrouped(1). Every mode-dependent method branches on it.
     */
    private boolean grouped = false;
    /**
     * This list is shared by reference with adapter2, which receives it in initViews. Clearing or
     * adding entries here changes what the adapter shows, so callers must notify adapter2
     * afterwards, as clearItems and updateParents do.
     */
    protected List<ExpireDateItem> items = new ArrayList<>();
    /**
     * Parent index that the next grouped setListData should expand, or -1 for none. setListData
     * reads it and resets it to -1 before any early return, so a stale index is never reused.
     */
    protected int pendingPosition = -1;
    /**
     * Parent index recorded by selectParentAt, or -1. setListData uses it when pendingPosition
     * does not match the history, adds it to the history and then resets it. toAdapterPosition
     * also adds it as an offset.
     */
    private int pendingChildPosition = -1;
    /**
     * Ordered history of expanded parent indices with no duplicates. A repeated index is moved to
     * the end, so the last entry is the current selection. On a grouped load, the entry before it
     * is collapsed and dropped.
     */
    private List<Integer> expandedPositions = new ArrayList<>();
    protected int headerCount = 0;
    protected String selectedExpireDate;
    protected OptionChainVM viewModel;
    private final String TAG = "NewOptionChainFragment";
    /**
     * Created only by a grouped initViews and null until then. Grouped-only methods that
     * dereference it need initViews to have run first.
     */
    protected OptionChainAdapter adapter2;

    /**
     * Called from getChildViewType with the parent at that index, or with null when the index is
     * past the end, so implementations must accept null.
     */
    protected abstract int getParentViewType(ExpireDateItem item);

    /**
     * Retry handler for the status view. It reloads through onRefresh, and the surrounding
     * MethodInfo and SensorsData calls bracket the click for tracking.
     */
    @SensorsDataInstrumented
    private void onLoadingRetryClicked(View v) {
        MethodInfo.onClickEventEnter(v, NewOptionChainFragment.class);
        onRefresh();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Returns the live list, not a copy, so removals made through it by the anonymous listener
     * change the fragment's selection state.
     */
    static List getExpandedPositions(NewOptionChainFragment fragment) {
        return fragment.expandedPositions;
    }

    static void markExpanded(NewOptionChainFragment fragment, int adapterPosition) {
        fragment.addExpandedPosition(adapterPosition);
    }

    /**
     * Removes an existing entry before appending, so re-expanding a parent moves it to the end.
     * Example: [2, 5] with 2 added becomes [5, 2], and 2 becomes the current selection.
     */
    private void addExpandedPosition(int position) {
        if (expandedPositions.contains(position)){
            // The Integer cast selects remove(Object), so the value is removed rather than the
            // element at that index.
            expandedPositions.remove((Integer) position);
        }
        expandedPositions.add(position);
    }

    /**
     * Empties the parents and the selection history. Notifying only when adapter2 is the attached
     * adapter avoids touching it in flat mode or before initViews.
     */
    protected void clearItems() {
        items.clear();
        resetSelection();
        if (adapter2 != null && recyclerView != null && recyclerView.getAdapter() == adapter2) {
            adapter2.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing in flat mode. Otherwise it drops the index from the history and collapses the
     * parent's row if it is on screen; when the row is off screen the holder is null and only the
     * history changes.
     */
    protected void clearExpandedAt(int position) {
        if (!grouped) {
            return;
        }
        expandedPositions.remove((Integer) position);

        // The parent index is converted to a flat adapter position, which also counts the child
        // rows of expanded parents.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(adapter2.getFlatParentPosition(position));
        if (holder instanceof AdapterViewHolder) {
            ((AdapterViewHolder) holder).collapseView();
        }
    }

    /**
     * Returns 0 when there is no layout manager, when position is negative, or when position is
     * the last index. Otherwise it returns countChildRows minus half the position, rounded down.
     * Example: 20 child rows, a list of 10 and position 6 give 20 - 3 = 17, while position 9 gives
     * 0. An empty list also gives 0, since any position of 0 or more is at least -1.
     */
    protected int computeScrollOffset(List<BaseLineListBean> dataList, int position) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return 0;
        }
        if (position < 0) {
            return 0;
        }
        int totalChildCount = countChildRows(dataList);
        // 选中的是最后一项时不做偏移
        if (position >= dataList.size() - 1) {
            return 0;
        }
        int totalCount = totalChildCount;
        return totalCount - (position >> 1);
    }

    /**
     * Package-private and abstract, so concrete subclasses have to live in this package.
     */
    abstract int countChildRows(List<BaseLineListBean> dataList);

    /**
     * Joins element j with element j + offset through the system line separator, giving size minus
     * offset entries. Example: [a, b, c, d] with offset 2 gives a/c and b/d on two lines each. An
     * offset at or past the size gives an empty list, and a negative offset makes get throw.
     */
    public List<String> joinPairs(List<String> containStatus, int offset, List<ExpireDateBeanWrap> positions) {
        List<String> itemList = new ArrayList<>();
        for (int i = offset, j = 0; i < containStatus.size(); i++, j++) {
            String firstCell = containStatus.get(j);
            String secondCell = containStatus.get(i);
            itemList.add(firstCell + System.lineSeparator() + secondCell);
        }
        return itemList;
    }

    /**
     * Reads the category of the most recently expanded parent. It returns an empty string when
     * nothing is expanded or the stored index no longer fits the parent list. adapter2 must exist
     * whenever the history is non-empty.
     */
    protected String getSelectedTitle() {
        int lastPosition = getLastExpandedIndex();
        if (lastPosition != -1 && adapter2.getParentList().size() > lastPosition) {
            return adapter2.getParentList().get(lastPosition).getIndexCategory();
        }
        return "";
    }

    /**
     * Same lookup as getSelectedTitle, but returns the raw expiry date string, which can be empty
     * for parents appended by updateParents.
     */
    protected String getSelectedExpireDateKey() {
        int lastPosition = getLastExpandedIndex();
        if (lastPosition != -1 && adapter2.getParentList().size() > lastPosition) {
            return ExpireDateItem.expireDateOf(adapter2.getParentList().get(lastPosition));
        }
        return "";
    }

    /**
     * Returns -1 when the history is empty.
     */
    protected int getLastExpandedIndex() {
        int lastPosition = -1;
        if (expandedPositions.size() > 0) {
            lastPosition = expandedPositions.get(expandedPositions.size() - 1);
        }
        return lastPosition;
    }

    protected String getSelectedSymbol() {
        int lastPosition = getLastExpandedIndex();
        if (lastPosition != -1 && adapter2.getParentList().size() > lastPosition) {
            return adapter2.getParentList().get(lastPosition).getSpecialSymbol();
        }
        return "";
    }

    /**
     * Returns null when there is no adapter, no parent list, or the index is too large.
     */
    public ExpireDateItem getParentItem(int position) {
        if (adapter2 != null && adapter2.getParentList()!= null && adapter2.getParentList().size() > position) {
            return adapter2.getParentList().get(position);
        }

        return null;
    }

    /**
     * In flat mode the position passes through unchanged. In grouped mode it is shifted by
     * pendingChildPosition + 1: origin 5 with pendingChildPosition 2 gives 8, and with
     * pendingChildPosition at -1 the value is unchanged.
     */
    protected int toAdapterPosition(int originPosition) {
        int adapterPosition = originPosition;
        if (isGrouped()) {
            adapterPosition = originPosition + pendingChildPosition + 1;
        }
        return adapterPosition;
    }

    /**
     * When false, expanded parents keep their left and right head texts hidden.
     */
    protected abstract boolean showsChildren();

    protected boolean isGrouped() {
        return grouped;
    }

    /**
     * In grouped mode only parents are counted, so a parent list with no loaded children is not
     * empty. With no adapter at all the result is true.
     */
    @Override
    protected boolean isDataEmpty() {
        if (isGrouped()) {
            return items.isEmpty();
        } else if (adapter != null) {
            return CollectionUtils2.isEmptyCollection(adapter.getData());
        }
        return true;
    }

    /**
     * Delivers one page of rows. In flat mode it replaces or clears the inherited adapter's data.
     * In grouped mode it collapses everything and expands exactly one parent holding the new rows.
     */
    @Override
    protected void setListData(List data) {
        Logger.debug(TAG, "bindFirstPageData: " + pendingPosition + " - " + pendingChildPosition);
        if (isGrouped()) {
            // Captured and cleared together, so the pending index applies to this load only.
            int selectedPosition = pendingPosition;
            pendingPosition = -1;
            if (items.size() == 0) {
                showEmpty3();
                return;
            }

            if (items.size() > 0) {
                // 前一次的也清掉
                if (expandedPositions.size() > 1) {
                    // Index of the earlier selection. It is bounds-checked because the history can
                    // outlive a shrunken parent list.
                    int previousPos = expandedPositions.get(expandedPositions.size() - 2);
                    if (items.size() > previousPos) {
                        items.get(previousPos).getChildList().clear();
                        adapter2.notifyParentChanged(previousPos);
                        expandedPositions.remove((Integer) previousPos);
                    }
                }

                // Collapsing every parent first keeps at most one parent expanded after the load.
                adapter2.collapseAllParents();
                // Choice order: pendingPosition if it is already in the history, then
                // pendingChildPosition, then the last history entry, then the first parent.
                // Example: pending 3 with history [1, 3] expands 3, while pending 3 with history
                // [1] and no child position expands 1.
                if (selectedPosition != -1 && expandedPositions.contains(selectedPosition)) {
                    adapter2.setChildList(selectedPosition, data);
                    adapter2.expandParent(selectedPosition);
                } else if (pendingChildPosition != -1) {
                    adapter2.setChildList(pendingChildPosition, data);
                    adapter2.expandParent(pendingChildPosition);
                    addExpandedPosition(pendingChildPosition);
                    pendingChildPosition = -1;
                } else if (expandedPositions.size() > 0) {
                    int targetPos = expandedPositions.get(expandedPositions.size() - 1);
                    adapter2.setChildList(targetPos, data);
                    adapter2.expandParent(targetPos);
                } else {
                    // Index 0 is safe here because the empty case returned earlier.
                    adapter2.setChildList(0, data);
                    adapter2.expandParent(0);
                    addExpandedPosition(0);
                }
            }
        } else {
            // A null or empty page clears the flat list instead of being set as data.
            if (data == null || data.isEmpty()) {
                adapter.clearData();
            } else {
                adapter.setData(data);
            }
        }
    }

    /**
     * Selects the parent whose expiry date matches, preferring one whose category and symbol also
     * match and otherwise taking the first date match. Example: dates [A, B, B] searched for B
     * with the third item's symbol give 2, and without a symbol match give 1. The history is
     * replaced by that single index, or emptied when nothing matches. TextUtils.equals treats two
     * nulls as equal.
     */
    protected void selectMatchingParent(String expireDate, String category, String symbol) {
        if (!isGrouped() || TextUtils.isEmpty(expireDate) || items.isEmpty()) {
            return;
        }
        int pos = -1;
        int firstMatchPos = -1;
        for (int i = 0; i < items.size(); i++) {
            ExpireDateItem item = items.get(i);
            if (TextUtils.equals(expireDate, item.getExpireDate())) {
                if (firstMatchPos == -1) {
                    firstMatchPos = i;
                }
                if (TextUtils.equals(category, item.getIndexCategory())
                        && TextUtils.equals(symbol, item.getSpecialSymbol())) {
                    pos = i;
                    break;
                }
            }
        }
        if (pos == -1) {
            pos = firstMatchPos;
        }
        expandedPositions.clear();
        if (pos >= 0) {
            expandedPositions.add(pos);
        }
    }

    /**
     * Leaves pendingChildPosition untouched, so a selection recorded by selectParentAt survives a
     * reset.
     */
    protected void resetSelection() {
        pendingPosition = -1;
        expandedPositions.clear();
    }

    public void selectParent(int position) {
        selectParentAt(position, false);
    }

    /**
     * Only records the choice, and only in grouped mode; it takes effect at the next setListData.
     * With the flag set the value is stored as given, otherwise it is converted through
     * adapter2.getParentPosition, and nothing is stored while adapter2 is null.
     */
    public void selectParentAt(int position, boolean isOptionDinal) {
        if (grouped) {
            if (isOptionDinal) {
                pendingChildPosition = position;
            } else {
                if (adapter2 != null) {
                    pendingChildPosition = adapter2.getParentPosition(position);
                }
            }
        }
    }

    /**
     * Any type other than 1 selects flat mode.
     */
    public void setGrouped(int type) {
        this.grouped = type == 1;
    }

    /**
     * Rebuilds the parents from the view model's positions. Their count follows that list, not
     * expireDates, so extra entries get an empty date, and empty-date parents hide their content
     * when bound. adapter2 is not notified here.
     */
    public void setExpireDates(List<String> expireDates, List<ExpireDateBeanWrap> wraps) {
        if (isGrouped()) {
            if (!items.isEmpty()) {
                items.clear();
            }
            List<ExpireDateBeanWrap> positions = viewModel.getPositions(expireDates, wraps);
            for (int i = 0; i < positions.size(); i++) {
                String expireDate = i < expireDates.size() ? expireDates.get(i) : "";
                ExpireDateBeanWrap wrap = positions.get(i);
                items.add(new ExpireDateItem(expireDate, wrap));
            }
        }
    }

    /**
     * Merges new wraps into the existing parents. Nothing happens when the view model returns the
     * same list instance. Per index: past the end of items, a parent with an empty date is
     * appended and inserted; inside the wraps range, a wrap is replaced only if it differs by
     * identity; past the wraps range, it is always replaced. Example: 3 items, 2 wraps and 4
     * positions compare 0 and 1, replace 2 and append 3.
     */
    public void updateParents(List<String> expireDates, List<ExpireDateBeanWrap> wraps) {
        if (isGrouped()) {
            try {
                List<ExpireDateBeanWrap> positions = viewModel.getPositions(expireDates, wraps);
                if (positions != wraps) {
                    for (int i = 0; i < positions.size(); i++) {
                        if (i >= items.size()) {
                            items.add(new ExpireDateItem("", positions.get(i)));
                            adapter2.notifyParentInserted(i);
                        } else if (i < wraps.size() && positions.get(i) != wraps.get(i)) {
                            items.get(i).setExpireWrap(positions.get(i));
                            adapter2.notifyParentChanged(i);
                        } else if (i >= wraps.size()) {
                            items.get(i).setExpireWrap(positions.get(i));
                            adapter2.notifyParentChanged(i);
                        }
                    }
                }
            } catch (Exception e) {
                // An exception is logged and swallowed, so changes made before it stay in place.
                HSKLog.INSTANCE.d(TAG, "updateParent error: " + e);
            }
        }
    }

    /**
     * One parent row. Its child list starts as a LinkedList and is cleared on collapse, so an
     * empty list means collapsed. Header and label fields stay null until their setters run.
     */
    public static class ExpireDateItem implements ExpandableGroup<BaseLineListBean> {

        private boolean initiallyExpanded;
        private String expireDate;
        private List<BaseLineListBean> childList;
        private ExpireDateBeanWrap expireWrap;
        private String headLeft;
        private String headRight;
        private String headDay;
        private String headExtra;
        private List<CharSequence> titleSpans;
        private List<CharSequence> subtitleSpans;
        private List<String> tipTexts;
        private String indexCategory;
        private String specialSymbol;
        private boolean clickDisabled;

        public ExpireDateItem(String expireDate, ExpireDateBeanWrap wrap) {
            this(expireDate, wrap, new LinkedList<>());
        }

        /**
         * wrap is dereferenced and must be non-null. Category and symbol become empty strings when
         * the wrap has no bean.
         */
        public ExpireDateItem(String expireDate, ExpireDateBeanWrap wrap, List<BaseLineListBean> dataList) {
            this.expireDate = expireDate;
            this.expireWrap = wrap;
            this.indexCategory = wrap.getExpireDateBean() != null? wrap.getExpireDateBean().getIndexOptionCategory(): "";
            this.specialSymbol = wrap.getExpireDateBean() != null? wrap.getExpireDateBean().getSpecialSymbol(): "";
            this.childList = dataList;
        }

        static ExpireDateBeanWrap wrapOf(ExpireDateItem item) {
            return item.expireWrap;
        }

        static String expireDateOf(ExpireDateItem item) {
            return item.expireDate;
        }

        public ExpireDateBeanWrap getExpireWrap() {
            return expireWrap;
        }

        public String getHeadDay() {
            return headDay;
        }

        public String getHeadLeft() {
            return headLeft;
        }

        public String getHeadRight() {
            return headRight;
        }

        public String getHeadExtra() {
            return headExtra;
        }

        @Override
        public List<BaseLineListBean> getChildList() {
            return childList;
        }

        public String getExpireDate() {
            return expireDate;
        }

        /**
         * Returns null when either the wrap or its bean is missing.
         */
        public String getSettlementDateType() {
            return expireWrap == null || expireWrap.getExpireDateBean() == null ? null : expireWrap.getExpireDateBean().getSettlementDateType();
        }

        public String getExpirationType() {
            return expireWrap == null || expireWrap.getExpireDateBean() == null ? null : expireWrap.getExpireDateBean().getExpirationType();
        }

        public List<CharSequence> getTitleSpans() {
            return titleSpans;
        }

        @Override
        public boolean isInitiallyExpanded() {
            return initiallyExpanded;
        }

        public List<CharSequence> getSubtitleSpans() {
            return subtitleSpans;
        }

        public List<String> getTipTexts() {
            return tipTexts;
        }

        public String getIndexCategory() {
            return indexCategory;
        }

        public String getSpecialSymbol() {
            return specialSymbol;
        }

        public boolean isClickDisabled() {
            return clickDisabled;
        }

        public void setExpireWrap(ExpireDateBeanWrap val) {
            expireWrap = val;
        }

        /**
         * A non-null left text makes the position logo use the locked-position check instead of
         * the plain position check.
         */
        public void setHeadTexts(String left, String right, String day) {
            this.headLeft = left;
            this.headRight = right;
            this.headDay = day;
        }

        public void setHeadExtra(String extra) {
            this.headExtra = extra;
        }

        public void setClickDisabled(boolean clickDisabled) {
            this.clickDisabled = clickDisabled;
        }

        public void setTexts(List<CharSequence> titleSpans, List<CharSequence> subtitleSpans,
                             List<String> tipTexts) {
            this.titleSpans = titleSpans;
            this.subtitleSpans = subtitleSpans;
            this.tipTexts = tipTexts;
        }
    }

    /**
     * Wraps the same item view in an ItemViewHolder that subclasses bind through in bindChild.
     */
    public class ChildViewHolder extends GenericViewHolder {

        public ItemViewHolder holder;

        public ChildViewHolder(@NonNull View itemView) {
            super(itemView);
            holder = new ItemViewHolder(itemView);
        }
    }

    /**
     * Looks up the header views once per holder. An id that is absent from the inflated layout
     * leaves its field null.
     */
    public class ParentViewHolder extends AdapterViewHolder {

        public TextView leftHeadText;
        public TextView rightHeadText;
        public ImageView directionIcon;
        public LinearLayout tipsLayout;
        public LinearLayout eventsAfterDateLayout;
        public LinearLayout chainDateLayout;
        public LinearLayout dayLayout;
        public View positionLogo;

        public View itemGroup;

        public ParentViewHolder(@NonNull View itemView) {
            super(itemView);
            tipsLayout = itemView.findViewById(R.id.tips);
            eventsAfterDateLayout = itemView.findViewById(R.id.eventsAfterDate);
            chainDateLayout = itemView.findViewById(R.id.chain_date);
            leftHeadText = itemView.findViewById(R.id.option_chain_head_t_left);
            rightHeadText = itemView.findViewById(R.id.option_chain_head_t_right);
            dayLayout = itemView.findViewById(R.id.option_chain_head_t_day);
            directionIcon = itemView.findViewById(R.id.option_chain_list_direction);
            positionLogo = itemView.findViewById(R.id.position_logo);
            itemGroup = itemView.findViewById(R.id.item_parent_group);
        }
    }

    /**
     * Receives the view type computed by getChildViewType, which onCreateChildViewHolder passes in
     * under the name childIndex.
     */
    protected abstract int getChildLayoutRes(int viewType);

    protected abstract void bindParent(@NonNull ParentViewHolder holder, int flatPosition, @NonNull ExpireDateItem item);

    protected abstract void bindChild(@NonNull ChildViewHolder holder, int flatPosition,
                                      @NonNull BaseLineListBean child);

    /**
     * Called after the history has been updated; for a collapse, also after the children have been
     * cleared.
     */
    protected abstract void onParentToggled(int adapterPosition, boolean expanded);

    /**
     * Lets the adapter ask about positions without holding the view model; initViews forwards both
     * calls to it.
     */
    interface PositionChecker {
        boolean hasPosition(String expireDate);

        boolean isPositionLocked(String expireDate);
    }

    /**
     * Expandable adapter over the shared items list. Parent rows double as sticky headers, and
     * parent binding adds event chips, text labels and a position logo around the subclass's
     * bindParent.
     */
    @Instrumented
    public class OptionChainAdapter extends ItemExtra<ExpireDateItem, BaseLineListBean, ParentViewHolder, ChildViewHolder>
            implements StickyHeaderProvider, StickyHeaderProvider.StickyListener {

        private final long dayMillis = 24 * 60 * 60 * 1000L;
        private PositionChecker positionChecker;
        private SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd");

        public OptionChainAdapter(@NonNull List<ExpireDateItem> list, @NonNull PositionChecker checker) {
            super(list);
            this.positionChecker = checker;
        }

        /**
         * Returns position nulls followed by the children found at flat indices position through
         * itemCount inclusive, skipping parents. Example: position 2, itemCount 5 and a flat list
         * [P, c, c, P, c, c] give [null, null, c2, c4, c5].
         */
        public List<BaseLineListBean> getItemsInRange(int position, int itemCount) {
            List<BaseLineListBean> items = new ArrayList<>();
            for (int i = 0; i < position; i++) {
                items.add(null);
            }

            for (int i = position; i <= itemCount && i < flatItemList.size(); i++) {
                if (!flatItemList.get(i).isParent()) {
                    items.add(flatItemList.get(i).getChild());
                }
            }
            return items;
        }

        /**
         * Flat index of the first child equal to item by equals, or -1. Parents are skipped.
         */
        public int indexOfItem(BaseLineListBean item) {
            for (int i = 0; i < flatItemList.size(); i++) {
                if (!flatItemList.get(i).isParent() && flatItemList.get(i).getChild().equals(item)) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * True for parent rows. The index is not range-checked.
         */
        public boolean isHidden(int position) {
            return flatItemList.get(position).isParent();
        }

        @Override
        public boolean isStickyHeader(int position) {
            return isHidden(position);
        }

        @Override
        public void onBindChildViewHolder(@NonNull ChildViewHolder holder, int position, @NonNull BaseLineListBean item) {
            // The position is stored in the row holder before the subclass binds it.
            holder.holder.setPosition(position);
            bindChild(holder, position, item);
        }

        @Override
        public void setupStickyHeaderView(@Nullable View stickyView) {
            stickyView.setBackgroundColor(ResourceUtils.getColor(R.color.hs_foreground));
        }

        @Override
        public void teardownStickyHeaderView(@Nullable View view) {

        }

        /**
         * An empty page gets one blank bean, so an expanded parent shows one row and its non-empty
         * list marks it as expanded when bound. This adds to the caller's list, which must
         * therefore be mutable.
         */
        @Override
        public void setChildList(int position, List<BaseLineListBean> dataList) {
            if (dataList.isEmpty()) {
                dataList.add(new BaseLineListBean());
            }
            super.setChildList(position, dataList);
        }

        @Override
        public void expandParent(int position) {
            // An index past the end is clamped to the last parent: with 3 parents, position 5
            // expands 2. With no parents the clamp yields -1, which is passed on unchanged.
            if (getParentList().size() <= position) {
                super.expandParent(getParentList().size() - 1);
                return;
            }
            super.expandParent(position);
        }

        @Override
        public void onBindParentViewHolder(@NonNull ParentViewHolder holder, int flatPosition, @NonNull ExpireDateItem group) {
            // Parents without a wrap show no event chips.
            List<OptionChainEvent> events = ExpireDateItem.wrapOf(group) != null
                    ? ExpireDateItem.wrapOf(group).getOptionEvents()
                    : Collections.emptyList();
            bindEventChips(holder.tipsLayout, events);
            // The after-date container is always emptied and hidden.
            bindEventChips(holder.eventsAfterDateLayout, Collections.emptyList());

            if (group.isClickDisabled()) {
                holder.itemView.setOnClickListener(null);
            }

            // A collapsed parent has no children, since collapsing clears them, so an empty list
            // drives both the arrow state and the head texts.
            boolean isCollapsed = holder.getParent().getChildList().isEmpty();
            holder.directionIcon.setSelected(!isCollapsed);

            boolean isVisible = showsChildren() && !isCollapsed;
            holder.rightHeadText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            holder.leftHeadText.setVisibility(isVisible ? View.VISIBLE : View.GONE);

            // Parents appended with an empty date show neither the content group nor the logo, and
            // bindParent is not called for them.
            if (TextUtils.isEmpty(ExpireDateItem.expireDateOf(group))) {
                holder.itemGroup.setVisibility(View.GONE);
                holder.positionLogo.setVisibility(View.GONE);
            } else {
                holder.itemGroup.setVisibility(View.VISIBLE);
                bindParent(holder, flatPosition, group);

                bindTextLabels(holder.chainDateLayout, group.getTitleSpans(), false);
                bindTextLabels(holder.dayLayout, group.getSubtitleSpans(), true);

                // Each tip text is checked as an expiry date. A non-null left head text selects
                // the locked-position check.
                holder.positionLogo.setVisibility(hasMatchingPosition(group.getTipTexts(), group.getHeadLeft() != null)
                        ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * Reuses existing TextViews, trims extra ones and creates only the missing ones, so
         * repeated binds avoid rebuilding. Example: 3 children and 1 label remove two and reuse
         * the first. Style, centering and the 2dp top margin from the second view on are applied
         * only at creation.
         */
        private void bindTextLabels(LinearLayout layout, List<CharSequence> labels, boolean center) {
            if (layout == null) {
                return;
            }
            int count = labels == null ? 0 : labels.size();
            while (layout.getChildCount() > count) {
                layout.removeViewAt(layout.getChildCount() - 1);
            }
            for (int i = 0; i < count; i++) {
                TextView textView;
                if (i < layout.getChildCount()) {
                    textView = (TextView) layout.getChildAt(i);
                } else {
                    textView = new TextView(layout.getContext());
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    textView.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
                    if (center) {
                        textView.setGravity(android.view.Gravity.CENTER);
                    }
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    if (i > 0) {
                        lp.topMargin = UiUtil.dipToPxInt(2);
                    }
                    textView.setLayoutParams(lp);
                    layout.addView(textView);
                }
                textView.setText(labels.get(i));
            }
        }

        /**
         * Rebuilds the chips from scratch on every bind and hides the container when there are no
         * events. Events are split into rows by OptionChainEventMapper, each row is 22dp tall, and
         * chips are 18dp tall with a 4dp start margin after the first in a row.
         */
        private void bindEventChips(LinearLayout container, List<OptionChainEvent> events) {
            container.removeAllViews();
            if (events == null || events.isEmpty()) {
                container.setVisibility(View.GONE);
                return;
            }
            container.setVisibility(View.VISIBLE);
            List<List<OptionChainEvent>> rows = OptionChainEventMapper.divideForDisplayRows(events);
            for (List<OptionChainEvent> rowEvents : rows) {
                LinearLayout row = addEventRow(container);
                for (int i = 0; i < rowEvents.size(); i++) {
                    OptionChainEvent event = rowEvents.get(i);
                    TextView chip = new TextView(container.getContext());
                    chip.setGravity(Gravity.CENTER);
                    chip.setIncludeFontPadding(false);
                    chip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                    chip.setSingleLine(true);
                    chip.setPadding(UiUtil.dipToPxInt(8), UiUtil.dipToPxInt(1),
                            UiUtil.dipToPxInt(8), UiUtil.dipToPxInt(1));
                    chip.setCompoundDrawablePadding(UiUtil.dipToPxInt(2));
                    chip.setText(event.getDateText());
                    chip.setBackgroundResource(chipBackground(event));
                    chip.setTextColor(ResourceUtils.getColor(chipTextColor(event)));
                    chip.setCompoundDrawablesWithIntrinsicBounds(chipIcon(event), 0, 0, 0);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            UiUtil.dipToPxInt(18));
                    if (i > 0) {
                        lp.setMarginStart(UiUtil.dipToPxInt(4));
                    }
                    chip.setLayoutParams(lp);
                    chip.setOnClickListener(v -> onEventClicked(event, v));
                    row.addView(chip);
                }
            }
        }

        private LinearLayout addEventRow(LinearLayout container) {
            LinearLayout row = new LinearLayout(container.getContext());
            row.setGravity(android.view.Gravity.CENTER_VERTICAL);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    UiUtil.dipToPxInt(22)));
            container.addView(row);
            return row;
        }

        /**
         * Merge or split events get their own background; every other type uses the dividend
         * background.
         */
        private int chipBackground(OptionChainEvent event) {
            if (event.getType() == OptionChainEventType.MERGE_SPLIT) {
                return R.drawable.option_chain_event_merge_split_chip_bg;
            }
            return R.drawable.option_chain_event_dividend_chip_bg;
        }

        /**
         * EARNINGS and any unlisted type share the earnings icon.
         */
        private int chipIcon(OptionChainEvent event) {
            switch (event.getType()) {
                case DIVIDEND:
                    return R.drawable.option_chain_event_dividend;
                case MERGE_SPLIT:
                    return R.drawable.option_chain_event_merge_split;
                case EARNINGS:
                default:
                    return R.drawable.option_chain_event_earn;
            }
        }

        private int chipTextColor(OptionChainEvent event) {
            if (event.getType() == OptionChainEventType.MERGE_SPLIT) {
                return R.color.option_chain_event_merge_split;
            }
            return R.color.option_chain_event_dividend;
        }

        @SensorsDataInstrumented
        private void onEventClicked(OptionChainEvent event, View view) {
            MethodInfo.onClickEventEnter(view, OptionChainAdapter.class);
            showEventDialog(event);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            MethodInfo.onClickEventEnd();
        }

        /**
         * Returns true at the first non-empty entry that passes the chosen check, and false for a
         * null or empty list.
         */
        private boolean hasMatchingPosition(List<String> tips, boolean positionDay) {
            if (tips == null || tips.isEmpty()) {
                return false;
            }
            for (String expireDate : tips) {
                if (TextUtils.isEmpty(expireDate)) {
                    continue;
                }
                if (positionDay ? positionChecker.isPositionLocked(expireDate) : positionChecker.hasPosition(expireDate)) {
                    return true;
                }
            }
            return false;
        }

        @NonNull
        @Override
        public ParentViewHolder onCreateParentViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            int layoutRes = R.layout.activity_option_chain_list_parent_item;
            View view = !Objects.nonNull(inflater)
                    ? inflater.inflate(layoutRes, parent, false)
                    : XMLParseInstrumentation.inflate(inflater, layoutRes, parent, false);
            return new ParentViewHolder(view);
        }

        @Override
        public int getChildViewType(int flatPosition, int childIndex) {
            ExpireDateItem item = null;
            if (getParentList().size() > flatPosition) {
                item = getParentList().get(flatPosition);
            }
            return NewOptionChainFragment.this.getParentViewType(item);
        }

        @NonNull
        @Override
        public ChildViewHolder onCreateChildViewHolder(@NonNull ViewGroup parent, int childIndex) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            int layoutRes = NewOptionChainFragment.this.getChildLayoutRes(childIndex);
            View view = !Objects.nonNull(inflater)
                    ? inflater.inflate(layoutRes, parent, false)
                    : XMLParseInstrumentation.inflate(inflater, layoutRes, parent, false);
            return new ChildViewHolder(view);
        }
    }

    /**
     * An earnings event that carries a report opens the report dialog. Everything else, including
     * earnings without a report, opens the corporate action dialog. The fragment must be attached
     * to an activity.
     */
    protected void showEventDialog(OptionChainEvent event) {
        if (event.getType() == OptionChainEventType.EARNINGS && event.getReport() != null) {
            OptionReportDialogFragment dialog = new OptionReportDialogFragment();
            dialog.setReport(event.getReport());
            dialog.show(getActivity().getSupportFragmentManager(), "option_report");
        } else {
            OptionCorporateActionDialogFragment dialog = new OptionCorporateActionDialogFragment();
            dialog.setEvent(event);
            dialog.show(getActivity().getSupportFragmentManager(), "option_corporate_action");
        }
    }

    protected void setPendingPosition(int position) {
        pendingPosition = position;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        statusView.setOnLoadingFailedListener(v -> onLoadingRetryClicked(v));
        // Drops cached holders so that none built by a previously attached adapter get rebound
        // under a different layout.
        recyclerView.getRecycledViewPool().clear();

        // bind parent
        if (isGrouped()) {

            // 只显示节点位，child 全部清除
            for (ExpireDateItem item : items) {
                // Clearing every child list makes all parents start out collapsed.
                item.getChildList().clear();
            }
            adapter2 = new OptionChainAdapter(items, new PositionChecker() {
                @Override
                public boolean hasPosition(String expireDate) {
                    return viewModel.hasPosition(expireDate);
                }

                @Override
                public boolean isPositionLocked(String expireDate) {
                    return viewModel.hasPositionOnExpire(expireDate);
                }
            });
            adapter2.setExpandCollapseListener(new ItemExtra.ExpandListener() {

                @Override
                public void onParentCollapsed(int adapterPosition) {
                    Logger.debug(TAG, "onParentCollapsed: " + adapterPosition + " - " + items.size());
                    // Collapses of parents that are not in the history are ignored.
                    if (getExpandedPositions(NewOptionChainFragment.this).contains(adapterPosition)) {
                        // parent 不在可视区内时，滚动到可视区中
                        // 收起即删除
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        if (layoutManager != null) {
                            int firstVisibleItemPos = layoutManager.findFirstVisibleItemPosition();
                            int collapsedItemPosition = adapter2.getFlatParentPosition(adapterPosition);
                            if (collapsedItemPosition < firstVisibleItemPos) {
                                layoutManager.scrollToPositionWithOffset(collapsedItemPosition, 0);
                            }
                            Logger.debug(TAG, "onParentCollapsed: " + firstVisibleItemPos
                                    + " - " + collapsedItemPosition);
                        }
                        // Removing the entry before rebinding means the parent is bound as
                        // collapsed, with its children emptied.
                        getExpandedPositions(NewOptionChainFragment.this).remove((Integer) adapterPosition);
                        if (items.size() > adapterPosition) {
                            items.get(adapterPosition).getChildList().clear();
                            adapter2.notifyParentChanged(adapterPosition);
                        }
                        onParentToggled(adapterPosition, false);
                    }
                }

                @Override
                public void onParentExpanded(int adapterPosition, View parent) {
                    Logger.debug(TAG, "onParentExpanded: " + adapterPosition + " - " + pendingPosition);
                    // Moves this parent to the end of the history, making it the current selection
                    // for the getSelected* methods.
                    markExpanded(NewOptionChainFragment.this, adapterPosition);

                    ExpireDateItem parentItem = getParentItem(adapterPosition);
                    if (parentItem != null) {
                        selectedExpireDate = parentItem.getExpireDate();
                    }
                    onParentToggled(adapterPosition, true);
                }
            });

            recyclerView.setAdapter(adapter2);
            recyclerView.setLayoutManager(new StickyLinearLayoutManager<ExpireDateItem>(getActivity()));
        } else {
            expandedPositions.clear();
            // The flat adapter is reattached only when it is not already attached, so an existing
            // layout manager is kept.
            if (recyclerView.getAdapter() != adapter) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setAdapter(adapter);
            }
        }

    }

}
