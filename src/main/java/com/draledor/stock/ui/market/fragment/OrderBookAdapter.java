/*
 * Binds one side (bid or ask) of an order book into list rows and refreshes them by diffing off
 * the UI thread. updateData snapshots the previous list and hands both lists to prepareDiff on
 * SingleThreadPoolExecutor. prepareDiff precomputes formatted quantities and price colors for
 * StallBuySellEntity items when the sizes match, computes a DiffUtil result, and posts
 * applyDiffResult back to the UI thread. convert lays out each row by side and position and fills
 * price, quantity and order count according to the quote type. A quantity change flashes a
 * highlight on the amount's parent, which a delayed BackgroundResetTask clears.
 */
package com.draledor.stock.ui.market.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.DiffUtil;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;

import app.list.diff.ListDiffCallback;

import handler.HandlerUtil;

import theme.ThemeUtils;

import com.hs.kmp.biz.util.MarketTypeChecker;
import com.hs.quotes.common.pool.SingleThreadPoolExecutor;
import com.dordevo.quotes.R;
import com.dordevo.quotes.util.TimeUpdateUtil;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.bean.StallBuySellEntity;
import com.draledor.stock.bean.timeupdate.PushTimeUpdateBean;
import com.draledor.stock.ext.UIExtKt;
import com.draledor.stock.global.AppGlobals;
import com.draledor.stock.tool.FutureDataTypeUtil;
import com.draledor.stock.ui.quotes.com.NumberConfig;
import com.draledor.stock.ui.widget.kChart.entity.basebean.BuySellEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 挂单列表adapter
 */
public class OrderBookAdapter extends HeaderFooterAdapter<BuySellEntity> {

    private Context context;
    protected int quoteType;
    protected String marketCode;
    /**
     * Passed to every formatOriginal call; for quote type 20005 a null or non-positive value
     * blanks the shares column unless volume mode is on.
     */
    protected Long aggregateThreshold = 100l;
    protected boolean isBidSide;
    /**
     * True for US-market or category-Z quote types; those rows show only the formatted quantity,
     * with no order count.
     */
    private boolean isFuturesType = false;
    /**
     * Read once at construction; when true, the red and green highlights swap between quantity
     * increase and decrease.
     */
    final boolean colorInverted = ThemeUtils.isHighRed();
    /**
     * Row 0 is 45dp tall and every other row 24dp; convert applies these heights.
     */
    private int firstRowHeight = UiUtil.dipToPxInt(45);
    private int rowHeight = UiUtil.dipToPxInt(24);
    /**
     * The red and green highlights are created lazily by getRedDrawable and getGreenDrawable and
     * shared by all rows.
     */
    private Drawable redDrawable;
    private Drawable greenDrawable;
    private Drawable bidDrawable = ResourceUtils.getDrawable(AppGlobals.getContext(), R.drawable.btn_bid);
    private Drawable askDrawable = ResourceUtils.getDrawable(AppGlobals.getContext(), R.drawable.btn_ask);
    /**
     * paddingStart is the outer-edge margin and centerPadding the margin toward the middle; the
     * bid and ask sides apply them in mirror order.
     */
    int paddingStart = ResourceUtils.getDimensionOffset(R.dimen.qt_detail_stall_padding);
    int centerPadding = ResourceUtils.getDimensionOffset(R.dimen.qt_detail_stall_center_padding);

    int firstLeftBg = ResourceUtils.getColor(R.color.cm_stall_left_first_bg);
    int leftBg = ResourceUtils.getColor(R.color.cm_stall_left_bg);

    int firstRightBg = ResourceUtils.getColor(R.color.cm_stall_right_first_bg);
    int rightBg = ResourceUtils.getColor(R.color.cm_stall_right_bg);

    int normalTextColor = ResourceUtils.getColor(R.color.hszq_text_normal_dark);

    protected OnItemClickListener2 itemClickListener;

    /**
     * The list most recently given to updateData; the next diff compares against it, because
     * getData may still hold an older list while a background diff is pending.
     */
    private List<BuySellEntity> lastSubmittedList;

    public OrderBookAdapter(Context context, List<BuySellEntity> list, int layoutResId,
                            int quoteType, boolean isBidSide) {
        super(context, list, layoutResId);
        this.context = context;
        this.quoteType = quoteType;
        this.isBidSide = isBidSide;
        isFuturesType = StockCodeUtils.isUsMarket(quoteType) || FutureDataTypeUtil.isCategoryZ(quoteType);
    }

    @Override
    protected void onCreateItemView(View itemView, int viewType) {
        super.onCreateItemView(itemView, viewType);
    }

    public interface OnItemClickListener2 {
        void onItemClick(View view, int position);
    }

    /**
     * True only when prepareDiff has already stored a nonzero color and a non-empty formatted
     * quantity on a StallBuySellEntity; otherwise convert computes both on the UI thread.
     */
    private boolean hasFormattedPrice(final BuySellEntity item) {
        return item instanceof StallBuySellEntity && ((StallBuySellEntity)item).getCurrentPriceColor()!=0 && !TextUtils.isEmpty(((StallBuySellEntity)item).getFormatOriginal());
    }

    @Override
    protected void convert(final ItemViewHolder itemHolder, @Nullable BuySellEntity item) {
        TextView ordersView = (TextView) itemHolder.findView(R.ViewIds.current_number);
        TextView priceView = (TextView) itemHolder.findView(R.ViewIds.current_price);
        TextView amountView = (TextView) itemHolder.findView(R.ViewIds.current_total);
        TextView sharesView = (TextView) itemHolder.findView(R.ViewIds.current_orders);

        int position = itemHolder.getPosition();
        // The order column shows the 1-based level, so position 0 shows "1".
        ordersView.setText(String.valueOf(position+1));

        // The listener is reattached on each bind, so a click reports the holder's position at
        // click time.
        itemHolder.getItemView().setOnClickListener(v->onItemClicked(itemHolder, v));

        if (isBidSide){
            ordersView.setBackground(bidDrawable);
            ViewGroup.LayoutParams orderLp  = ordersView.getLayoutParams();
            if (orderLp instanceof ConstraintLayout.LayoutParams) {
                ((ConstraintLayout.LayoutParams) orderLp).setMarginStart(paddingStart);
            }

            // The cast requires sharesView's parent to be a LinearLayout; on the bid side its end
            // margin faces the middle of the book.
            LinearLayout.LayoutParams shareLp = (LinearLayout.LayoutParams) sharesView.getLayoutParams();
            shareLp.setMarginEnd(centerPadding);

            if (itemHolder.getPosition() == 0) {
                itemHolder.getItemView().setBackgroundColor(firstLeftBg);
            } else {
                itemHolder.getItemView().setBackgroundColor(leftBg);
            }
        } else {
            // The ask side mirrors the bid side: the order number gets the center margin and the
            // shares column gets the outer margin.
            ordersView.setBackground(askDrawable);
            ViewGroup.LayoutParams orderLp =  ordersView.getLayoutParams();
            if (orderLp instanceof ConstraintLayout.LayoutParams) {
                ((ConstraintLayout.LayoutParams) orderLp).setMarginStart(centerPadding);
            }

            LinearLayout.LayoutParams shareLp = (LinearLayout.LayoutParams) sharesView.getLayoutParams();
            shareLp.setMarginEnd(paddingStart);

            if (itemHolder.getPosition() == 0) {
                itemHolder.getItemView().setBackgroundColor(firstRightBg);
            } else {
                itemHolder.getItemView().setBackgroundColor(rightBg);
            }
        }

        // The height is only reassigned when it differs, which avoids a layout request on every
        // bind.
        if (itemHolder.getPosition() == 0) { //顶部行高度大点
            ViewGroup.LayoutParams layoutParams = itemHolder.getItemView().getLayoutParams();
            if (layoutParams.height != firstRowHeight) {
                layoutParams.height = firstRowHeight;
                itemHolder.getItemView().setLayoutParams(layoutParams);
            }
        } else {
            ViewGroup.LayoutParams layoutParams = itemHolder.getItemView().getLayoutParams();
            if (layoutParams.height != rowHeight) {
                layoutParams.height = rowHeight;
                itemHolder.getItemView().setLayoutParams(layoutParams);
            }
        }

        // Text is 12dp in ordinary rows and 14dp in row 0; the pixel values are applied with
        // COMPLEX_UNIT_PX.
        int spsSize1 = UIExtKt.dpToPxInt(12);

        int spsSize2 = UIExtKt.dpToPxInt(14);
        int defaultSize = spsSize1;
        int maxSize = spsSize1;

        if (itemHolder.getPosition() == 0) {
            defaultSize = spsSize2;
            maxSize = spsSize2;
        }

        // Autosizing is switched off first so the fixed size takes effect; non-null items
        // re-enable it below.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(priceView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);
        priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSize);

        // Empty level: the price view shows its tag as placeholder text, and Hong Kong quotes keep
        // the "(" and ")" split across the two quantity views.
        if (item == null) {
            priceView.setText(priceView.getTag().toString());
            if(StockCodeUtils.isHkMarket(quoteType)){
                amountView.setText("--(");
                sharesView.setText("--)");
            } else {
                amountView.setText("");
                sharesView.setText("--");
            }
        } else {
            String price = TextFormatUtils.fallbackIfEmpty(item.getPrice(), "--");
            priceView.setText(price);

            // The view's current step granularity, raised to at least 1, becomes the step of a
            // uniform autosize range from 9dp up to maxSize.
            int minSize = Math.max(1, TextViewCompat.getAutoSizeStepGranularity(priceView));

            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(priceView, UIExtKt.dpToPxInt(9),
                    maxSize, Math.max(1, minSize), TypedValue.COMPLEX_UNIT_PX);

            boolean emptySharesData = false;
            // Quote type 20005 colors the price with getCompareColor, leaves the amount column
            // blank and returns early, so it gets no quantity highlight and no push-time
            // collection.
            if(quoteType == 20005){
                priceView.setTextColor(ColorUtils2.getCompareColor(context, marketCode, item.getPrice()));
                amountView.setText("");
                if (NumberConfig.Companion.isVolumeMode()) {
                    emptySharesData = false;
                } else {
                    // Outside volume mode, shares are shown only when there is a price and a
                    // positive threshold; for example, a threshold of 0 gives "--".
                    if (!TextUtils.isEmpty(item.getPrice()) && (aggregateThreshold!=null && aggregateThreshold > 0)) {
                        emptySharesData = false;
                    } else {
                        emptySharesData = true;
                    }
                }
                if (!TextUtils.isEmpty(item.getAggregateQuantity()) && !emptySharesData) {
                    // The price is parsed and made absolute before formatting with type 20003; for
                    // example, "-1.5" is passed as "1.5".
                    String showVal = NumberConfig.Companion.formatOriginal(
                            String.valueOf(Math.abs(TextFormatUtils.parseDoubleOrZero(item.getPrice()))),
                            item.getAggregateQuantity(), 20003, aggregateThreshold);
                    sharesView.setText(showVal);
                } else {
                    sharesView.setText("--");
                }
                return;
            }else if (hasFormattedPrice(item)) {
                StallBuySellEntity mT = (StallBuySellEntity) item;
                if (0 == TextFormatUtils.parseFloatOrZero(item.getPrice())) {
                    priceView.setTextColor(normalTextColor);
                } else {
                    priceView.setTextColor(mT.getCurrentPriceColor());
                }
                // Futures and third-market rows show only the quantity; other markets split
                // "quantity(" and "orders)" across two views, so 5 orders shows "5)".
                if (isFuturesType) {
                    amountView.setText("");
                    sharesView.setText(mT.getFormatOriginal());
                } else if(StockCodeUtils.isThirdMarket(quoteType)){
                    amountView.setText("");
                    sharesView.setText(mT.getFormatOriginal());
                } else {
                    amountView.setText(mT.getFormatOriginal() + "(");
                    sharesView.setText(item.getNumberOfOrders() + ")");
                }
            } else {
                // Fallback path: the color and formatted quantity are computed here on the UI
                // thread with the current threshold and market code.
                int color = ColorUtils2.getRateColor(ordersView.getContext(), marketCode, item.getPrice());
                if (0 == TextFormatUtils.parseFloatOrZero(item.getPrice())) {
                    priceView.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_dark));
                } else {
                    priceView.setTextColor(color);
                }
                if (isFuturesType) {
                    String showVal = NumberConfig.Companion.formatOriginal(item.getPrice(),
                            item.getAggregateQuantity(), quoteType, aggregateThreshold);
                    amountView.setText("");
                    sharesView.setText(showVal);
                }else if(StockCodeUtils.isThirdMarket(quoteType)){
                    String showVal = NumberConfig.Companion.formatOriginal(item.getPrice(),
                            item.getAggregateQuantity(), quoteType, aggregateThreshold);
                    amountView.setText("");
                    sharesView.setText(showVal);
                } else {
                    String showVal = NumberConfig.Companion.formatOriginal(item.getPrice(),
                            item.getAggregateQuantity(), quoteType, aggregateThreshold);
                    amountView.setText(showVal + "(");
                    sharesView.setText(item.getNumberOfOrders() + ")");
                }
            }

            View amountParent = (View) amountView.getParent();
            int quantityCompare = item.getQuantityCompare();
            // A positive comparison flashes green, or red when colors are inverted; a negative one
            // flashes the opposite color; zero leaves the background as it is.
            if (quantityCompare > 0) {
                amountParent.setBackground(colorInverted ? getRedDrawable() : getGreenDrawable());
            } else if (quantityCompare < 0) {
                amountParent.setBackground(colorInverted ? getGreenDrawable() : getRedDrawable());
            }
            // The comparison is reset once shown, so rebinding the same item does not flash it
            // again.
            item.setQuantityCompare(0);

            // Each amount parent keeps one reset task in its tag; the pending run is removed
            // before reposting, so the background clears 300 ms after the latest bind.
            Object tag = amountParent.getTag();
            BackgroundResetTask task;
            if (tag == null) {
                task = new BackgroundResetTask(amountParent);
                amountParent.setTag(task);
            } else {
                task = (BackgroundResetTask) tag;
                amountParent.removeCallbacks(task);// 取消之前的任务
            }
            amountParent.postDelayed(task, 300);// 提交新的任务

            // The push timing bean is marked and collected once, then cleared so later rebinds do
            // not count it again.
            if (item.getPushTimeUpdateBean() != null) {

                PushTimeUpdateBean timeUpdateBean = item.getPushTimeUpdateBean();

                TimeUpdateUtil.markShowDataTime(timeUpdateBean);
                // 采集盘口数据
                {
                    TimeUpdateUtil tool = TimeUpdateUtil.INSTANCE;
                    tool.collectStallPush(timeUpdateBean);
                }

                item.setPushTimeUpdateBean(null);
            }

        }
    }

    /**
     * Built once: a solid highlight color inset on top and bottom by the item inset dimension, so
     * it does not fill the full row height.
     */
    protected Drawable getGreenDrawable() {
        if (greenDrawable == null) {
            int inset = ResourceUtils.getDimensionOffset(R.dimen.order_book_item_inset_size);
            int color = ResourceUtils.getColor(com.wq.controls.R.color.optional_highlight_green);
            ColorDrawable colorDrawable = new ColorDrawable(color);
            greenDrawable = new InsetDrawable(colorDrawable, 0, inset, 0, inset);
        }
        return greenDrawable;
    }

    /**
     * Same construction as the green highlight, using the red highlight color.
     */
    protected Drawable getRedDrawable() {
        if (redDrawable == null) {
            int inset = ResourceUtils.getDimensionOffset(R.dimen.order_book_item_inset_size);
            int color = ResourceUtils.getColor(com.wq.controls.R.color.optional_highlight_red);
            ColorDrawable colorDrawable = new ColorDrawable(color);
            redDrawable = new InsetDrawable(colorDrawable, 0, inset, 0, inset);
        }
        return redDrawable;
    }

    /**
     * Does nothing until setOnItemClickListener has supplied a listener.
     */
    private void onItemClicked(ItemViewHolder itemHolder, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, itemHolder.getPosition());
        }
    }

    /**
     * Matches rows by position only; same-sized lists therefore produce only change updates, and
     * null getChangePayload makes each change a full rebind.
     */
    class BuySellDiffCallback extends ListDiffCallback<BuySellEntity> {

        public BuySellDiffCallback(List<BuySellEntity> oldList, List<BuySellEntity> newList) {
            super(oldList, newList);
        }

        @Override
        protected boolean areItemsTheSame(BuySellEntity oldItem, BuySellEntity newItem) {
            // Two nulls or two non-null entities count as the same item; a null paired with a
            // non-null does not.
            return oldItem == null && newItem == null || (oldItem != null && newItem != null);
        }

        @Override
        protected boolean areContentsTheSame(BuySellEntity oldItem, BuySellEntity newItem) {
            if (oldItem == null && newItem == null) {
                return true;
            }

            if (oldItem == null || newItem == null) {
                return false;
            }

            if (!equalsNullSafe(oldItem.getPrice(), newItem.getPrice())) {
                return false;
            }

            if (!equalsNullSafe(oldItem.getPriceLevel(), newItem.getPriceLevel())) {
                return false;
            }

            if (!equalsNullSafe(oldItem.getAggregateQuantity(), newItem.getAggregateQuantity())) {
                return false;
            }

            if (oldItem.getNumberOfOrders() != newItem.getNumberOfOrders()) {
                return false;
            }

            if (!equalsNullSafe(oldItem.getMpid(), newItem.getMpid())) {
                return false;
            }

            // A nonzero quantityCompare on the new item differs from the old item's value after
            // convert reset it to 0, so the row rebinds and flashes.
            if (oldItem.getQuantityCompare() != newItem.getQuantityCompare()) {
                return false;
            }

            if (!equalsNullSafe(oldItem.getMarketType(), newItem.getMarketType())) {
                return false;
            }

            if (!equalsNullSafe(oldItem.getAggregateQuantity0(), newItem.getAggregateQuantity0())) {
                return false;
            }

            if (oldItem.getColor() != newItem.getColor()) {
                return false;
            }

            return true;
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Every old position matches every new position, so DiffUtil pairs rows by index
            // instead of by identity.
            return true;
        }

        private boolean equalsNullSafe(@Nullable String left,
                                       @Nullable String right) {
            // Two nulls are equal, and a null is never equal to a non-null.
            return left == null && right == null
                    || left != null && right != null && left.equals(right);
        }

        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            return null;
        }
    }

    /**
     * Runs on the UI thread: a size change replaces the whole data set, while equal sizes swap the
     * list silently and dispatch the computed row changes. Any exception falls back to a full
     * reset.
     */
    private void applyDiffResult(List<BuySellEntity> newList, DiffUtil.DiffResult result) {
        try {
            if (getData().size() != newList.size()) {
                setData(newList);
            } else {
                replaceData(newList, false);
                result.dispatchUpdatesTo(this);
            }
        } catch (Exception e) {
            setData(newList);
        }
    }

    /**
     * Runs on the executor thread; the threshold and market code arrive as values captured by
     * updateData, so later changes do not affect this pass.
     */
    private void prepareDiff(List<BuySellEntity> oldList, List<BuySellEntity> newList, long aggregateThreshold, String marketCode) {
        // Precomputing only when sizes match fits applyDiffResult, which dispatches per-row
        // changes only in that case; other sizes are formatted in convert.
        if (oldList.size() == newList.size()) {
            /*
             colorInt 和 formatOriginal需要放到子线程去做，且线程安全
             */
            for (BuySellEntity buySellEntity : newList) {
                if (buySellEntity instanceof StallBuySellEntity) {
                    StallBuySellEntity entity = (StallBuySellEntity) buySellEntity;
                    String formatOriginal = NumberConfig.Companion.formatOriginal(buySellEntity.getPrice(),
                            buySellEntity.getAggregateQuantity(), quoteType, aggregateThreshold);
                    entity.setFormatOriginal(formatOriginal);
                    int color = ColorUtils2.getRateColor(context, marketCode, buySellEntity.getPrice());
                    entity.setCurrentPriceColor(color);
                }
            }
        }

        // detectMoves is true, but since every position pair is the same item the result holds
        // changes only.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new BuySellDiffCallback(oldList, newList), true);

        {
            HandlerUtil.runOnUiThread(() -> applyDiffResult(newList, diffResult));
        }
    }

    /**
     * Clears the highlighted view's background to transparent; convert stores one instance per
     * view in its tag and reposts it after each bind.
     */
    public class BackgroundResetTask implements Runnable {
        final View itemView;

        public BackgroundResetTask(View itemView) {
            this.itemView = itemView;
        }

        @Override
        public void run() {
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * The last submitted list (or the current data) is copied so the background diff compares
     * against a list the UI thread no longer changes.
     */
    public void updateData(List<BuySellEntity> newList, String marketCode) {
        // The market code is stored for convert and also passed unchanged to the background pass.
        this.marketCode = marketCode;
        final long viewSnapAggregateThreshold = aggregateThreshold;

        if (newList != null) {
            List<BuySellEntity> oldList = new ArrayList<>();
            if (lastSubmittedList != null) {
                oldList.addAll(lastSubmittedList);
            } else if (getData() != null) {
                oldList.addAll(getData());
            }
            // Recorded before the background work starts, so a second call made before the first
            // diff is applied diffs against this list.
            lastSubmittedList = newList;

            {
                // The old-list copy, new list and captured threshold go to the executor, which in
                // turn posts the result to the UI thread.
                SingleThreadPoolExecutor.execute(() -> prepareDiff(oldList, newList,
                        viewSnapAggregateThreshold, marketCode));
            }
        } else {
            // A null list clears the adapter at once on the calling thread, without a diff.
            lastSubmittedList = null;
            replaceData(null, false);
            notifyDataSetChanged();
        }

    }

    /**
     * The new threshold is always stored; only US option quotes and quote type 20005 also refresh
     * at once.
     */
    public void setAggregateThreshold(Long aggregateThreshold) {
        this.aggregateThreshold = aggregateThreshold;
        if(!MarketTypeChecker.INSTANCE.isUsOption(String.valueOf(quoteType)) && quoteType != 20005){
            return;
        }
        // Emptying formatOriginal makes hasFormattedPrice false, so convert reformats each row
        // with the new threshold.
        if (getData() != null) {
            for (BuySellEntity buySellEntity : getData()) {
                if (buySellEntity instanceof StallBuySellEntity) {
                    ((StallBuySellEntity) buySellEntity).setFormatOriginal("");
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        itemClickListener = listener;
    }

    public Context getContext() {
        return context;
    }


}
