/*
 * Shows the stocks attached to a live session as a list with live quote figures and a watchlist
 * toggle per row, in a portrait or landscape layout. setOrientation inflates the layout and list.
 * onVisible subscribes one shared quote listener for every stock and fills the adapter. Each
 * snapshot is stored in the quotes map and triggers a main-thread refresh that rebinds rows
 * through bindItemView. In help mode no layout is inflated: rows are bound from outside through
 * bindStockCode, and refreshes go to dataChangedCallback. Toggle taps route to the add or remove
 * watch flows, and adding can post a stock message into the repo's message LiveData.
 */
package com.dordevo.live.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.draledor.common.tools.CollectionUtils2;
import com.dordevo.core.model.StockCode;
import com.dordevo.live.IRelatedStocksViewGIO;
import com.dordevo.live.R;
import com.dordevo.live.adapter.DetailsDiscussAdapter;
import com.dordevo.live.bean.LiveComment;
import com.dordevo.live.repo.LiveRepo;
import com.dordevo.platformcomm.platform.bean.LiveDetails;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.config.AppSession;
import com.draledor.stock.ui.utils.ErrorCodeUtils;
import com.draledor.stock.weibo.api.bean.ForumUser;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.geom.MetricsBean;
import app.snapshot.SnapshotListener;
import app.snapshot.SnapshotProvider;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;

import router.ProviderHub;

import hr.ResultCallback;

import handler.HandlerUtil;

import skin.support.widget.SkinCompatRelativeLayout;

@Instrumented
public final class RelatedStocksView extends SkinCompatRelativeLayout {
    /**
     * orientation stays 0 until setOrientation runs, which matches neither constant, so isPortrait
     * is false until then.
     */
    public static final int ORIENTATION_LANDSCAPE = 10;
    public static final int ORIENTATION_PORTRAIT = 11;

    private final LiveRepo liveRepo;
    private final SnapshotListener<MetricsBean> quoteListener;
    /**
     * Holds the latest snapshot per stock, stored under the snapshot's label and read back by
     * stock code in bindItemView; entries are never removed.
     */
    private final Map<String, MetricsBean> quotes;

    private static final int DEFAULT_MAX_WIDTH = UiUtil.dipToPxInt(300);

    private FragmentManager fragmentManager;
    private int orientation;
    /**
     * When set, setOrientation skips inflation, so recyclerView stays null and refreshAdapter
     * signals through dataChangedCallback instead.
     */
    private boolean helpMode;
    /**
     * A copy of isPortrait taken in setOrientation; onAddWatchClick passes it on as the flag that
     * selects the portrait add and remove flows.
     */
    private boolean portraitMode;
    private callback.ResultCallback<LiveDetails.StockCode> addEachCallback;
    private View.OnClickListener closeListener;
    private IRelatedStocksViewGIO gioCallback;
    private RecyclerView recyclerView;
    private callback.ResultCallback<Void> dataChangedCallback;

    public RelatedStocksView(Context context) {
        this(context, null);
    }

    public RelatedStocksView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RelatedStocksView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.liveRepo = LiveRepo.getOrCreateInstance();
        this.quotes = new HashMap<>();
        // One listener instance serves every subscription, so unsubscribeAll on it stops quotes
        // for all rows at once.
        this.quoteListener = new SnapshotListener<MetricsBean>() {
            @Override
            public final void onSnapshot(MetricsBean quote) {
                onQuoteUpdate(quote);
            }
        };
    }

    public void bindStockCode(View view, LiveDetails.StockCode stockCode) {
        // The holder is cached in the view's tag. A missing tag marks a view seen for the first
        // time, and only then is its quote subscribed, so rebinding the same view does not
        // subscribe again.
        ItemViewHolder viewHolder = (ItemViewHolder) view.getTag();

        if (viewHolder == null) {
            viewHolder = new ItemViewHolder(view);

            view.setTag(viewHolder);
            SnapshotProvider.getInstance().subscribeQuote(quoteListener, new StockCode(stockCode.code, stockCode.dataType));
        }

        bindItemView(viewHolder, stockCode);
    }

    public void enableHelpMode() {
        helpMode = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window stops quote updates for every row.
        unregisterQuoteListener();
    }

    public void onInVisible() {
        unregisterQuoteListener();
    }

    public void onVisible() {
        if (liveRepo == null) {
            return;
        }

        // getDetails() must be non-null here. recyclerView, used below, exists only after
        // setOrientation has run outside help mode.
        List<LiveDetails.StockCode> stockCodes = liveRepo.getDetails().getStockUrlObjects();
        List<StockCode> stockCodeList = new ArrayList<>(stockCodes.size());

        for (LiveDetails.StockCode stockCode : stockCodes) {
            stockCodeList.add(new StockCode(stockCode.code, stockCode.dataType));
        }

        // Subscribes every listed stock in one call; updates arrive through quoteListener.
        SnapshotProvider.getInstance().subscribeQuotes(quoteListener, stockCodeList);

        HeaderFooterAdapter<LiveDetails.StockCode> adapter = (HeaderFooterAdapter<LiveDetails.StockCode>) recyclerView.getAdapter();
        // An existing adapter only gets new data, and the row layout is picked once, from the
        // orientation at creation time. setOrientation replaces recyclerView, so after a switch
        // the new list has no adapter and a fresh one is built with the matching layout.
        if (adapter != null) {
            adapter.setData(stockCodes);
        } else {
            int layoutResource;

            if (isPortrait()) {
                layoutResource = R.layout.wb_live_related_stock_item_portrait;
            } else {
                layoutResource = R.layout.wb_live_related_stock_item_landscape;
            }

            recyclerView.setAdapter(new HeaderFooterAdapter<LiveDetails.StockCode>(
                    getContext(), stockCodes, layoutResource) {
                @Override
                protected final void convert(ItemViewHolder itemViewHolder, LiveDetails.StockCode stockCode) {
                    bindItemView(itemViewHolder, stockCode);
                }
            });
        }

        // Only the portrait layout has a title showing the stock count.
        if (isPortrait()) {
            int count = stockCodes.size();
            String countText = String.valueOf(count);
            int length = countText.length();
            String strRelatedStocks = ResourceUtils.getFormattedString(R.string.wb_live_related_stocks_number, stockCodes.size());
            SpannableString spannableString = new SpannableString(strRelatedStocks);
            // This assumes the text ends with the count followed by one more character. For
            // example, 12 stocks give a length of 2, so in a 19-character text the span runs from
            // 16 to 18 (exclusive) and covers both digits.
            int strLength = spannableString.length();
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ResourceUtils.getColor(R.color.hs_text_second));
            // Highlight the count inside the trailing parentheses
            spannableString.setSpan(foregroundColorSpan, strLength - (length + 1), strLength - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((TextView) findViewById(R.id.tvTitle)).setText(spannableString);
        }
    }

    public void setAddEatchCallback(callback.ResultCallback<LiveDetails.StockCode> resultCallback) {
        this.addEachCallback = resultCallback;
    }

    public void setBtnCloseListener(View.OnClickListener listener) {
        this.closeListener = listener;
    }

    public void setDataChangedCallback(callback.ResultCallback<Void> resultCallback) {
        this.dataChangedCallback = resultCallback;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setGioCallBack(IRelatedStocksViewGIO ir) {
        this.gioCallback = ir;
    }

    public void setOrientation(int value) {
        // Repeating the current value does nothing, so the layout is inflated once per orientation
        // change.
        if (orientation != value) {
            orientation = value;
            portraitMode = isPortrait();

            if (!helpMode) {
                removeAllViews();
                if (isPortrait()) {
                    XMLParseInstrumentation.inflate(getContext(), R.layout.wb_live_related_stocks_portrait, this);
                    // The close listener is read at inflation time, so setBtnCloseListener must be
                    // called before setOrientation for the portrait close button to work; the
                    // landscape layout gets no close listener.
                    findViewById(R.id.btnClose).setOnClickListener(closeListener);
                } else {
                    XMLParseInstrumentation.inflate(getContext(), R.layout.wb_live_related_stocks_landscape, this);
                }

                // Each change inflates a new list without an adapter, and the old one goes with
                // the removed views.
                recyclerView = findViewById(R.id.rvStocks);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            }
        }
    }

    public void unregister(View view) {
        // Clearing the tag makes the next bindStockCode on this view create a holder and subscribe
        // again. unsubscribeAll also stops quotes for every other row.
        view.setTag(null);
        unregisterQuoteListener();
    }

    private void addWatch(final LiveDetails.StockCode stockCode, final boolean isSelf) {
        if (gioCallback != null) {
            gioCallback.gioAddWatch(stockCode);
        }

        // On success, the portrait flow (isSelf) shows a toast, posts a stock message, reports the
        // code, and opens the stock fragment when a FragmentManager was set. Every success
        // refreshes the rows, so each toggle's selected state is read again.
        ProviderHub.getQuotesProvider().fetchQuoteData(
                stockCode.code, stockCode.dataType, stockCode.name, new ResultCallback<Object>() {
                    @Override
                    public void onFailed(String code, String msg) {
                        // A failure only shows the provider's message and changes no state.
                        ToastUtil.showShortText(msg);
                    }

                    @Override
                    public void onSuccess(Object qe) {
                        if (isSelf) {
                            ToastUtil.showShortText(ResourceUtils.getStringById(R.string.addSuccess));
                            postStockComment(stockCode);
                            liveRepo.reportSecondary(stockCode.code);
                            if (fragmentManager != null) {
                                ProviderHub.getQuotesProvider().showStockFragment(fragmentManager, stockCode.code,
                                        stockCode.dataType, stockCode.name);
                            }
                        }

                        refreshAdapter();
                    }
        });
    }

    @SuppressLint("SetTextI18n")
    private void bindItemView(ItemViewHolder itemViewHolder, LiveDetails.StockCode stockCode) {
        TextView tvStockName = itemViewHolder.findView(R.id.tvStockName);

        if (isPortrait()) {
            // The name view's tag holds the code it last showed, so the text size is reset only
            // when the row switches to a different stock.
            if (!Objects.equals(tvStockName.getTag(), stockCode.code)) {
                tvStockName.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimensionPixelSize(R.dimen.text_14sp)
                );
            }

            tvStockName.setTag(stockCode.code);
        }

        if (isPortrait()) {
            // Portrait shows the name followed by the code in parentheses; landscape shows only
            // the name.
            tvStockName.setText(stockCode.name + "(" + stockCode.code + ")");
        } else {
            tvStockName.setText(stockCode.name);
        }

        View btnAdd2Watch = itemViewHolder.findView(R.id.btnAdd2Watch);

        // The selected state mirrors watchlist membership and decides in onAddWatchClick whether a
        // tap removes or adds.
        btnAdd2Watch.setSelected(ProviderHub.getQuotesProvider().isInWatchlist(stockCode.code, stockCode.dataType));
        btnAdd2Watch.setOnClickListener(v -> onAddWatchClick(stockCode, v));
        itemViewHolder.getItemView().setOnClickListener(v -> onItemClick(stockCode, v));

        // Quotes are looked up by stock code. Until a snapshot for this code arrives, the method
        // returns here and the quote fields are left as they were.
        MetricsBean matrics = quotes.get(stockCode.code);

        if (!java.util.Objects.nonNull(matrics)) {
            return;
        }
        RiseFallTextView tvPercentChange = itemViewHolder.findView(R.id.tvPercentChange);
        // Colour comes from passing getEndX as text to setTextColorByRefer, and getEndY is printed
        // as a signed percent.
        tvPercentChange.setTextColorByRefer(String.valueOf(matrics.getEndX()));
        tvPercentChange.setText(TextFormatUtils.formatSignedPercent(matrics.getEndY()));

        if (!isPortrait()) {
            return;
        }
        RiseFallTextView tvChange = itemViewHolder.findView(R.id.tvChange);
        tvChange.setTextColor(tvPercentChange.getTextColors());

        // The change value reuses the percent view's colour and is printed with the digit count
        // that ErrorCodeUtils.classifyErrorCode returns for getCount.
        int digit = ErrorCodeUtils.classifyErrorCode(matrics.getCount());
        tvChange.setText(TextFormatUtils.formatFixedDouble(matrics.getStartY(), digit));
    }

    private boolean isAnchor(String userId, LiveDetails liveDetails) {
        // Returns true as soon as an anchor's id equals userId; an empty anchor list gives false.
        if (CollectionUtils2.isEmptyCollection(liveDetails.getAnchors())) {
            return false;
        }

        for (ForumUser user : liveDetails.getAnchors()) {
            if (TextUtils.equals(user.id, userId)) {
                return true;
            }
        }

        return false;
    }

    private boolean isPortrait() {
        return orientation == ORIENTATION_PORTRAIT;
    }

    @SensorsDataInstrumented
    private void onAddWatchClick(LiveDetails.StockCode stockCode, View view) {
        MethodInfo.onClickEventEnter(view, RelatedStocksView.class);
        // In portrait, a selected toggle opens the confirm dialog and an unselected one runs the
        // full add flow. In landscape, both directions act at once, with no dialog, toast or extra
        // steps.
        if (view.isSelected()) {
            removeWatch(stockCode, portraitMode);
        } else {
            addWatch(stockCode, portraitMode);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onDeleteConfirmClick(DialogWidget widget, LiveDetails.StockCode stockCode, View view) {
        MethodInfo.onClickEventEnter(view, RelatedStocksView.class);
        widget.dismiss();
        // Passing false skips the dialog branch, so the confirmed removal goes straight to the
        // provider.
        removeWatch(stockCode, false);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onItemClick(LiveDetails.StockCode stockCode, View view) {
        MethodInfo.onClickEventEnter(view, RelatedStocksView.class);
        if (gioCallback != null) {
            gioCallback.gioDetail(stockCode);
        }

        ProviderHub.openQuotesDetail(getContext(), new StockBaseInfo(stockCode.name, stockCode.code, stockCode.dataType));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    private void onQuoteUpdate(MetricsBean quote) {
        // The map is written on the listener's thread, while the refresh, which touches views, is
        // posted to the main thread.
        quotes.put(quote.getLabel(), quote);

        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public final void run() {
                refreshAdapter();
            }
        });
    }

    private void refreshAdapter() {
        // Help mode has no list of its own, so it notifies the owner with a null result instead.
        if (helpMode) {
            if (dataChangedCallback != null) {
                dataChangedCallback.onResult(null);
            }
        } else {
            // Before onVisible has set an adapter, there is nothing to refresh.
            if (recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    private void removeWatch(LiveDetails.StockCode stockCode, boolean isPopup) {
        // With isPopup false the stock is removed at once. With true, a confirmation is shown
        // first, and its confirm button calls back here with false.
        if (!isPopup) {
            ProviderHub.getQuotesProvider().fetchStockList(stockCode.code, stockCode.dataType, new ResultCallback<Object>() {
                @Override
                public void onSuccess(Object qe) {
                    // The success toast shows only in portrait, as in the add flow.
                    if (isPortrait()) {
                        ToastUtil.showShortText(ResourceUtils.getStringById(R.string.deleteSuccess));
                    }

                    refreshAdapter();
                }

                @Override
                public void onFailed(String code, String msg) {
                }
            });
        } else {
            DialogWidget widget = new DialogWidget(getContext());
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View contentView;

            // Inflation is routed through the APM instrumentation
            if (!java.util.Objects.nonNull(inflater)) {
                contentView = inflater.inflate(R.layout.delete_optional_dialog, null);
            } else {
                contentView = XMLParseInstrumentation.inflate(inflater, R.layout.delete_optional_dialog, null);
            }
            ((TextView) contentView.findViewById(R.id.remove_stocks)).
                    setText(ResourceUtils.getFormattedString(R.string.optional_del_confirm, stockCode.name));
            widget.showCustomView("", true, true, contentView);
            widget.setCancelButton();
            widget.setRightButton(ResourceUtils.getStringById(R.string.btn_ok), v -> onDeleteConfirmClick(widget, stockCode, v));
            widget.show();
        }
    }

    private void postStockComment(LiveDetails.StockCode stockCode) {
        // A stock message is posted only when details and a logged-in forum user exist and the
        // details status is 2 or 3.
        if (liveRepo.getDetails() != null && AppSession.forumUser != null &&
                (liveRepo.getDetails().getStatus() == 2 || liveRepo.getDetails().getStatus() == 3)) {
            // The message is built locally: isfromLocal marks it, its text is empty, and the stock
            // info carries the code, the name and the data type as a string.
            LiveComment.CloudCustomData communityMessage = new LiveComment.CloudCustomData();
            communityMessage.userId = AppSession.forumUser.id;
            communityMessage.userName = AppSession.forumUser.screenName;
            communityMessage.liveId = liveRepo.getDetails().getId();
            communityMessage.userTypeIcon = new LiveComment.UserTypeIcon();

            if (AppSession.forumUser.userTypeIcon != null) {
                communityMessage.userTypeIcon.setSmallIcon(AppSession.forumUser.userTypeIcon.getBigIcon());
                communityMessage.userTypeIcon.setBigIcon(AppSession.forumUser.userTypeIcon.getSmallIcon());
                communityMessage.userTypeIcon.setBigIcon(AppSession.forumUser.userTypeIcon.getBigIcon());
                communityMessage.userTypeIcon.setSmallIcon(AppSession.forumUser.userTypeIcon.getSmallIcon());
            }

            LiveComment.StockInfo stockInfo = new LiveComment.StockInfo();

            stockInfo.setCode(stockCode.code);
            stockInfo.setCnName(stockCode.name);
            stockInfo.setDataType(stockCode.dataType + "");
            communityMessage.setStockInfo(stockInfo);
            communityMessage.role = getSelfRole();
            communityMessage.subType = DetailsDiscussAdapter.Companion.getStockType();
            communityMessage.isfromLocal = true;
            communityMessage.text = "";

            // The message reaches observers of the repo's message LiveData.
            liveRepo.getMessageLiveData().setValue(communityMessage);
        }
    }

    private void unregisterQuoteListener() {
        // Removes this view's listener from every subscribed stock, not from one row's stock only.
        SnapshotProvider.getInstance().unsubscribeAll(quoteListener);
    }

    private int getSelfRole() {
        // Roles are checked in the order host, anchor, viewer, so a host also listed as an anchor
        // gets the host role; with no forum user, the viewer role is returned.
        if (AppSession.forumUser == null) {
            return DetailsDiscussAdapter.Companion.getViewerRole();
        }

        // getHost() must be non-null here.
        if (TextUtils.equals(AppSession.forumUser.id, liveRepo.getDetails().getHost().id)) {
            return DetailsDiscussAdapter.Companion.getHostRole();
        }

        if (isAnchor(AppSession.forumUser.id, liveRepo.getDetails())) {
            return DetailsDiscussAdapter.Companion.getAnchorRole();
        }

        return DetailsDiscussAdapter.Companion.getViewerRole();
    }
}
