/*
 * A fragment that shows a paged, sortable list of IPO stocks filtered by the checked screening
 * indexes, under a collapsing app bar that holds the index view and a column header. reloadData
 * turns the checked PickIndexEntry items into selectedEntries and selectedKeys and asks the
 * presenter for page 0. stockListCallback receives each page: it clears the list on page 0, then
 * appends rows or shows the empty or error state. pageIndex is shared by every load path: refresh,
 * sort and reload set it to 0, load-more increments it, and a failed later page decrements it. A
 * checkbox mode lets rows be checked and passed to the presenter's watchlist add, with allChecked,
 * the header checkbox and the confirm count kept in step.
 */
package com.dordevo.ipo.select;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.google.android.material.appbar.AppBarLayout;
import com.hs.quotes.common.exchange.SwitchView;
import com.dordevo.ipo.bean.IPOStockListBean;
import com.dordevo.ipos.R;
import com.dordevo.screener.ScreenerView;
import com.dordevo.screener.StockSelectionIndexUI;
import com.dordevo.screener.bean.PickIndexEntry;
import com.dordevo.screener.bean.SelectionStockBean;
import com.dordevo.screener.bean.StockListBean;
import com.dordevo.screener.customview.CoordinatorLoadingScrollView;
import com.dordevo.widget.manager.FontManager;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.ViewHelper;
import com.draledor.controls.recyclerView.CoordinatRecyclerView;
import com.draledor.controls.recyclerView.SpaceItemDecoration;
import com.draledor.controls.scroll.ScrollItemGroup;
import com.draledor.controls.scroll.ScrollItemView;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.ui.market.MapProvider;
import com.draledor.stock.ui.market.PageContentBundles;
import com.draledor.stock.ui.widget.StockBaseInfoView;

import app.screener.callback.PickIndexCallback;
import app.ui.click.SingleClickListener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.greenrobot.eventbus.EventBus;

import event.EventMessage;

@Instrumented
public class IPOAnalysisFragment extends LazyFragment<IpoSelectPresenter> implements ScreenerView, MapProvider {

    private CoordinatRecyclerView recyclerView;
    private CoordinatorLoadingScrollView scrollView;
    private View addStockLayout, stockLayout;
    private Button cancelButton, confirmButton;
    private IPODetailIndexView detailIndexView;
    private PtrClassicFrameLayout ptrFrame;
    private AppBarLayout appBarLayout;
    private IPOSelectionResultTopView topView;
    /**
     * Zero-based page last requested; page 0 means the incoming rows replace the list rather than
     * extend it.
     */
    private int pageIndex = 0;
    /**
     * Only compared against the length of a returned page to decide whether more pages exist; it
     * is not passed to loadPickIndex.
     */
    private int pageSize = 20;
    private CoordinatorLayout coordinatorLayout;

    private LoadingStatusView loadingStatusView;
    private SwitchView switchView;
    private ScrollItemGroup scrollHelper5;
    /**
     * Read from the fragment arguments in onCreateView and must be non-null before reloadData,
     * which iterates it; the same list is sent to the index selection screen.
     */
    private ArrayList<PickIndexEntry> pickIndexEntries;
    /**
     * Rebuilt on every reloadData from the entries whose isChecked is true; the keys also decide
     * which optional columns each row shows.
     */
    private ArrayList<PickIndexEntry> selectedEntries = new ArrayList<>();
    private ArrayList<String> selectedKeys = new ArrayList<>();
    private ArrayList<SelectionStockBean> stockList = new ArrayList<>();
    /**
     * Sort column; reloadData replaces it with openChg unless it is a selected key or one of the
     * two change columns.
     */
    private String orderKey = "highAndLowLimited";
    /**
     * checkBoxShown is the row-selection mode, allChecked mirrors the header's select-all box, and
     * atListTop is true only while the app bar is fully expanded.
     */
    private boolean orderAsc = true, checkBoxShown = false, allChecked = false, atListTop = true;
    private Map<String, String> analysisMap;

    /**
     * Defers the scroll view sizing until it has been laid out, so the coordinator and app bar
     * heights it reads are no longer zero.
     */
    private void postScrollLayout() {
        ViewHelper.runAfterLayout(scrollView, this::updateScrollLayout);
    }

    /**
     * Binds stockList; every row uses the one default view type, so all holders share one
     * recycling pool.
     */
    RecyclerView.Adapter<StockViewHolder> adapter = new RecyclerView.Adapter<StockViewHolder>() {

        @Override
        public StockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(activity).inflate(R.layout.qt_ipo_item_selection_result, parent, false);
            return new StockViewHolder(root);
        }

        @Override
        public long getItemId(int position) {
            // The id is the row position; since pages are only appended or the list cleared, a row
            // keeps its id across notifyDataSetChanged calls while stable ids are on.
            return position;
        }

        @Override
        public void onBindViewHolder(StockViewHolder holder, int position) {
            final SelectionStockBean stock = stockList.get(position);
            // A null entry returns before any view is touched, so the holder keeps whatever it
            // last showed.
            if (stock == null) {
                return;
            }
            // Values keyed by index key; the column views' tags must equal these keys for lookups
            // to match.
            WeakHashMap<String, String> indexMap = IpoSelectionIndexMaps.getBeanValues(stock);
            holder.checkBox.setVisibility(checkBoxShown ? View.VISIBLE : View.GONE);
            holder.checkBox.setChecked(stock.isChecked());
            holder.checkBox.setButtonDrawable(stock.isChecked() ? R.drawable.check_box_checked : R.drawable.check_box_normal);
            holder.stockBaseInfoView.setSockInfoWithOutDelayIcon(stock.getName(), stock.getSecurityCode(), StringUtils2.parseIntOrZero(stock.getDataType()), stock.getStatus());
            ArrayList<String> selectedKeys = IPOAnalysisFragment.this.selectedKeys;
            // RiseFallTextView columns are always visible, while CustomTextView columns appear
            // only when their tag is one of the selected keys.
            for (int i = 0; i < holder.containerLayout.getChildCount(); i++) {
                View child = holder.containerLayout.getChildAt(i);
                if (child instanceof RiseFallTextView) {
                    RiseFallTextView textView = (RiseFallTextView) child;
                    textView.setVisibility(View.VISIBLE);
                    Object tag = textView.getTag();
                    // Every RiseFallTextView child needs a tag, since toString is called on it
                    // without a null check.
                    String tagS = tag.toString();
                    // Only the two change columns and preIpoHighLowLimited take their color from
                    // their own value; every other rise-fall column is colored from the constant
                    // "0".
                    if (TextUtils.equals(tagS, "openChg") || TextUtils.equals(tagS, "closeChg") || TextUtils.equals(tagS, "preIpoHighLowLimited")) {
                        textView.setTextColorByRefer(StringUtils2.orFallback(indexMap.get(tagS), "--"));
                    } else {
                        textView.setTextColorByRefer(StringUtils2.orFallback("0", "--"));
                    }
                    // The two change columns are shown with a sign; the others show the raw value,
                    // and any missing value becomes "--".
                    if (TextUtils.equals(tagS, "openChg") || TextUtils.equals(tagS, "closeChg")) {
                        textView.setText(StringUtils2.withSignOrFallback(indexMap.get(tagS), "--"));
                    } else {
                        textView.setText(StringUtils2.orFallback(indexMap.get(tagS), "--"));
                    }
                } else if (child instanceof CustomTextView) {
                    CustomTextView textView = (CustomTextView) child;
                    // contains compares the tag object against the key strings, so a tag that is
                    // not an equal String hides the column.
                    if (selectedKeys.contains(textView.getTag())) {
                        String value = indexMap.get(textView.getTag());
                        textView.setText(StringUtils2.orFallback(value, "--"));
                        textView.setVisibility(View.VISIBLE);
                    } else {
                        textView.setVisibility(View.GONE);
                    }
                }
            }

            // In checkbox mode a tap toggles this row; unchecking a row while all are checked
            // first calls checkAll(false), which clears only the select-all flag and header box,
            // not the other rows. Outside that mode the tap opens the stock's detail.
            View.OnClickListener listener = v -> {
                if (checkBoxShown) {
                    if (allChecked && stock.isChecked()) {
                        checkAll(false);
                    }
                    stock.setChecked(!stock.isChecked());
                    updateConfirmText();
                    notifyItemChanged(position);
                } else {
                    getPresenter3().openStockDetail(stock);
                }
            };
            // The same listener is set on the row, its horizontal header and its checkbox so a tap
            // anywhere behaves the same; it uses the position captured at bind time.
            holder.itemView.setOnClickListener(listener);
            holder.hsvHeader.setOnClickListener(listener);
            holder.checkBox.setOnClickListener(listener);
        }

        @Override
        public int getItemCount() {
            return stockList == null ? 0 : stockList.size();
        }
    };

    /**
     * reset opens the index selection screen with the current entries and stock type, started from
     * the host activity with request code 0 so the result goes to that activity; select reloads
     * from the entries' checked flags.
     */
    private PickIndexCallback pickIndexCallback = new PickIndexCallback() {
        @Override
        public void reset() {
            Intent intent = new Intent(activity, StockSelectionIndexUI.class);
            intent.putExtra("stock_type", activity.getIntent().getIntExtra("stock_type", 0));
            intent.putExtra("PickIndexEntry", pickIndexEntries);
            IPOAnalysisFragment.this.getActivity().startActivityForResult(intent, 0);
        }

        @Override
        public void select(PickIndexEntry entry) {
            reloadData();
        }
    };

    /**
     * Select-all changes set the flag and header, have the presenter apply the state to every
     * loaded row, then recount the confirm text.
     */
    private IPOSelectionResultTopView.ResultTopListener resultTopListener = new IPOSelectionResultTopView.ResultTopListener() {
        @Override
        public void onCheckChanged(final boolean checked) {
            checkAll(checked);
            getPresenter3().setAllChecked(checked, stockList);
            updateConfirmText();
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onOrderChanged(boolean asc, String key) {
            pageIndex = 0;
            orderKey = key;
            orderAsc = asc;
            topView.setOder(orderAsc, orderKey);
            getPresenter3().loadPickIndex(selectedEntries, pageIndex, orderKey, orderAsc);
        }
    };

    /**
     * Finds the views and wires refresh, paging, recycling, listeners and header styling; must run
     * before bindClickListeners and reloadData, which use these fields.
     */
    private void initView(View root) {
        detailIndexView = root.findViewById(R.id.detailindexview);
        ptrFrame = root.findViewById(R.id.ptr_frame);
        recyclerView = root.findViewById(R.id.sticky_recycler_view);
        topView = root.findViewById(R.id.topview);

        switchView = root.findViewById(R.id.switchBtn);

        appBarLayout = root.findViewById(R.id.app_bar);
        coordinatorLayout = root.findViewById(R.id.coordinatorLayout);
        loadingStatusView = root.findViewById(R.id.sticky_empty_view);
        scrollView = root.findViewById(R.id.nested_scrollview);
        addStockLayout = root.findViewById(R.id.addstockLayout);
        stockLayout = root.findViewById(R.id.stockLyaout);
        cancelButton = root.findViewById(R.id.cancalBtn);
        confirmButton = root.findViewById(R.id.comfirmBtn);

        // Posted so the bar's CoordinatorLayout params, which carry its Behavior, are in place
        // when setupAppBarBehavior casts them.
        appBarLayout.post(this::setupAppBarBehavior);

        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) this::onAppBarOffsetChanged);

        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh is allowed only while the app bar is fully expanded and the list
                // is either hidden or scrolled to offset 0, so it does not steal list scrolls.
                return atListTop && (recyclerView.getVisibility() != View.VISIBLE || recyclerView.getScollYDistance() == 0);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                IPOAnalysisFragment.this.onRefresh();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setAutoMeasureEnabled(true);
        manager.setSmoothScrollbarEnabled(true);
        recyclerView.setNestedScrollingEnabled(true);

        recyclerView.setLayoutManager(manager);
        // Makes the adapter use the position-based ids from getItemId.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new SpaceItemDecoration(1, UiUtil.dipToPxInt(1), R.color.hs_divider));

        // Pulling at the list end requests the next page through onLoadMore.
        recyclerView.setOnPullListener(this::onLoadMore);

        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        // View type 0 is the only type the adapter produces; the pool keeps up to 25 spare rows of
        // it instead of the default 5.
        pool.setMaxRecycledViews(0, 25);
        recyclerView.setRecycledViewPool(pool);

        detailIndexView.setListener(pickIndexCallback);
        topView.setListener(resultTopListener);
        scrollHelper5 = new ScrollItemGroup(recyclerView, topView.getHsv_header(), R.id.hsv_header);
        // update switchview's style
        View switchFirstChild = switchView.getChildAt(0);
        // The switch's first child, when present, gets the advert background and is stretched to
        // the switch's full height.
        if (switchFirstChild != null) {
            switchFirstChild.setBackgroundColor(ResourceUtils.getColor(R.color.advertise_bg));
            switchFirstChild.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        View switchChild = switchView.findViewById(R.id.switchview);
        if (switchChild instanceof TextView) {
            switchChild.setBackground(ResourceUtils.getDrawable(getContext(), R.drawable.solid_2_accent));
            ((TextView) switchChild).setGravity(Gravity.CENTER);
            ((TextView) switchChild).setTextColor(ResourceUtils.getColor(R.color.common_white));
        }

        // The list's real height depends on measured heights, so it is set only after the list has
        // been laid out.
        ViewHelper.runAfterLayout(recyclerView, this::updateRecyclerLayout);
    }

    /**
     * Rebuilds the selection from scratch, so entries unchecked in the index view are dropped.
     * Example: on the first call the default highAndLowLimited survives only if a checked entry
     * has that key; otherwise the sort becomes openChg ascending. Always reloads from page 0.
     */
    private void reloadData() {
        selectedEntries.clear();
        selectedKeys.clear();
        for (int i = 0; i < pickIndexEntries.size(); i++) {
            if (pickIndexEntries.get(i).isChecked()) {
                PickIndexEntry entry = pickIndexEntries.get(i);
                selectedEntries.add(entry);
                selectedKeys.add(entry.getKey());
            }
        }
        topView.setTagKey(selectedKeys);
        if (!selectedKeys.contains(orderKey) && !orderKey.equals("openChg") && !orderKey.equals("closeChg")) {
            orderAsc = true;
            orderKey = "openChg";
        }
        topView.setOder(orderAsc, orderKey);
        pageIndex = 0;
        getPresenter3().loadPickIndex(selectedEntries, pageIndex, orderKey, orderAsc);
    }

    /**
     * The stock layout enters checkbox mode, cancel leaves it, and confirm hands the whole loaded
     * list to the presenter together with the child fragment manager.
     */
    private void bindClickListeners() {
        stockLayout.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                showOptionalCheckBox(true);
            }
        });


        cancelButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                showOptionalCheckBox(false);
            }
        });

        confirmButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                getPresenter3().addToWatchlist(stockList, getChildFragmentManager());
            }
        });
    }

    /**
     * On success the activity is finished after a toast and two EventBus posts; the sticky post
     * stays available to subscribers that register later. Both paths clear the presenter's busy
     * flag.
     */
    private StockSelectionRepository.PlanSaveCallback planSaveCallback = new StockSelectionRepository.PlanSaveCallback() {
        @Override
        public void onFailed(String code, String msg) {
            getPresenter3().setBusy(false);
            ToastUtil.showIconTitleToast(IPOAnalysisFragment.this.activity, R.drawable.icon_failed, msg);
        }

        @Override
        public void onResult(String pickId) {
            ToastUtil.showIconToast(IPOAnalysisFragment.this.activity, R.drawable.hwpush_ic_toolbar_multiple, R.string.txt_save_photo_succeeded);
            EventBus.getDefault().post(new EventMessage(0));
            IPOAnalysisFragment.this.activity.finish();
            getPresenter3().setBusy(false);
            EventBus.getDefault().postSticky("STOCK_SELECTION_SAVE_SUCCESS");
        }
    };

    /**
     * Swaps in a drag callback that always allows dragging the app bar by touch.
     */
    private void setupAppBarBehavior() {
        ((AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior()).setDragCallback(new AlwaysDragCallback(this));
    }

    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Offset 0 means fully expanded; any collapse gives a negative offset and blocks
        // pull-to-refresh.
        atListTop = verticalOffset == 0;
    }

    private void updateRecyclerLayout() {
        recyclerView.setAppBarLayout(appBarLayout);
        // The list's visible height is what remains below the bar, for example 1800 px minus 600
        // px gives 1200 px.
        recyclerView.setRealHeight(coordinatorLayout.getHeight() - appBarLayout.getHeight());
    }

    private void updateScrollLayout() {
        scrollView.setAppBarLayout(appBarLayout);

        // 只有显示时才调整布局
        if (scrollView.getVisibility() == View.VISIBLE) {
            // Never shorter than 200 dp: with 900 px of coordinator and an 800 px bar the 100 px
            // difference is raised to 200 dp (600 px at 3x density), while the real height still
            // gets the raw 100 px.
            int heightDp = Math.max(coordinatorLayout.getHeight() - appBarLayout.getHeight(), UiUtil.dipToPxInt(200));
            scrollView.getLayoutParams().height = heightDp;
            scrollView.setRealHeight(coordinatorLayout.getHeight() - appBarLayout.getHeight());
        }
    }

    @Override
    protected IpoSelectPresenter createPresenter() {
        // The presenter reports saves through planSaveCallback and list pages through
        // stockListCallback.
        return new IpoSelectPresenter(activity, planSaveCallback, stockListCallback);
    }

    private StockSelectionRepository.StockListCallback stockListCallback = new StockSelectionRepository.StockListCallback() {
        @Override
        public void onListLoaded(IPOStockListBean bean) {
            // The analysis header is updated from every response, including empty ones and those
            // cut short just below.
            detailIndexView.setAnalysisData(bean);
            // With the exchange present and the feature off, the refresh indicator stops and the
            // list is left untouched.
            if (getPresenter3().hasKExchange() && !(getPresenter3().isFeatureEnabled())) {
                stopRefresh();
                onStockListEmpty();
                return;
            }
            // On page 0 the old rows are dropped, scrolling to the top first only if there were
            // any.
            if (isFirstPage()) {
                if (!CollectionUtils2.isEmptyCollection(stockList)) {
                    recyclerView.scrollToPosition(0);
                }
                stockList.clear();
                adapter.notifyDataSetChanged();
            }
            stopRefresh();
            if (bean == null || bean.getStockList() == null || bean.getStockList().isEmpty()) {
                // An empty page after earlier rows means the end of data; with no rows at all the
                // empty state is shown.
                if (stockList != null && !stockList.isEmpty()) {
                    recyclerView.loadNoMore();
                } else {
                    showEmptyView();
                }
            } else {
                // The rows are wrapped so appendStockList handles them like any other list page.
                StockListBean stockListBean = new StockListBean();
                stockListBean.setStockList(bean.getStockList());
                appendStockList(stockListBean);
            }

        }

        @Override
        public void onFailed(String code, String msg) {
            stopRefresh();
            showLoadError(msg);
        }
    };

    public void onStockListEmpty() {

    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle bundle) {
        // Applies the font setting to this fragment before the base class parses the arguments.
        FontManager.changeAllQuoteFragment(this);
        return super.parseArgs(context, bundle);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.qt_fragment_ipo_analysis, container, false);
        Bundle bundle = getArguments();
        // The arguments must carry the entry list under "PickIndexEntry"; reloadData below
        // iterates it.
        pickIndexEntries = bundle.getParcelableArrayList("PickIndexEntry");
        analysisMap = PageContentBundles.getMapFromBundle(bundle);
        initView(root);
        bindClickListeners();
        // Issues the first page request once the views and listeners exist, then fills the index
        // view with the same entries.
        reloadData();
        detailIndexView.setData(pickIndexEntries);
        // Turns off swipe-back on a SwipeBackActivity host.
        if (activity instanceof SwipeBackActivity) {
            ((SwipeBackActivity) activity).setSwipeBackEnable(false);
        }
        return root;
    }

    public void stopRefresh() {
        // ptrFrame is null until initView runs, so callbacks arriving earlier are ignored here.
        if (ptrFrame != null) {
            ptrFrame.refreshComplete();
        }
    }


    public void updateConfirmText() {
        // Counts checked rows across all loaded pages, for example 3 checked of 40 loaded gives a
        // count of 3 in the button text.
        int count = 0;
        for (SelectionStockBean stock : stockList) {
            if (stock.isChecked()) {
                count++;
            }
        }
        confirmButton.setText(ResourceUtils.getFormattedString(R.string.ipo_comfirm_add, count));
    }

    @Override
    public void checkAll(boolean checkAll) {
        allChecked = checkAll;
        topView.setCheck(checkAll);
        updateConfirmText();
        adapter.notifyDataSetChanged();
    }

    protected boolean isFirstPage() {
        return pageIndex == 0;
    }

    public void onLoadMore() {
        // Incremented before the request; showLoadError steps it back if this page fails.
        pageIndex++;
        getPresenter3().loadPickIndex(selectedEntries, pageIndex, orderKey, orderAsc);
    }

    public void onRefresh() {
        // A refresh always goes back to page 0, so the next response replaces the list.
        pageIndex = 0;
        getPresenter3().loadPickIndex(selectedEntries, pageIndex, orderKey, orderAsc);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is started on each resume and the scroll view resized after its next
        // layout.
        getPresenter3().start();
        postScrollLayout();
    }

    public void appendStockList(StockListBean stockListBean) {
        // The list may have been hidden by showEmptyView and is shown again once rows arrive.
        if (recyclerView.getVisibility() == View.GONE) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        ArrayList<SelectionStockBean> beanList = stockListBean.getStockList();
        // In checkbox mode, rows from new pages take the current select-all state before they are
        // added.
        if (checkBoxShown) {
            getPresenter3().setAllChecked(allChecked, beanList);
        }
        stockList.addAll(beanList);
        boolean hasMore = true;
        // The first page hides the status scroll view and marks loading as successful.
        if (isFirstPage()) {
            scrollView.setVisibility(View.GONE);
            loadingStatusView.success();
        }
        adapter.notifyDataSetChanged();
        // a page shorter than the page size means there is nothing more to load
        if (beanList == null || beanList.size() < pageSize) {
            hasMore = false;
        }
        // The footer state is set only when rows exist.
        if (stockList.size() > 0) {
            if (!hasMore) {
                recyclerView.loadNoMore();
            } else {
                recyclerView.loadMroeFinish();
            }
        }
        updateConfirmText();
    }

    @Override
    public void showOptionalCheckBox(boolean show) {
        checkBoxShown = show;
        if (show) {
            getPresenter3().setAllChecked(allChecked, stockList);
        }
        topView.showCheckBox(checkBoxShown);
        updateConfirmText();
        adapter.notifyDataSetChanged();
        if (show) {
            addStockLayout.setVisibility(View.VISIBLE);
            stockLayout.setVisibility(View.INVISIBLE);
            switchView.setVisibility(View.INVISIBLE);
        } else {
            stockLayout.setVisibility(View.VISIBLE);
            addStockLayout.setVisibility(View.INVISIBLE);
            switchView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showLoginDialogForSave(String key, String value) {
    }

    /**
     * Shows the status scroll view in its failed state; the list's visibility is not changed here.
     */
    protected void showLoadFailed(String msg) {
        //重新显示loading状态
        scrollView.setVisibility(View.VISIBLE);
        loadingStatusView.failed(msg);
    }

    protected void showLoadError(String msg) {
        // Failures on later pages get a toast and step the page back so it is requested again. On
        // the first page, existing rows get a toast and an empty list gets the failed state.
        if (isFirstPage()) {
            if (stockList.size() > 0) {
                ToastUtil.showShortText(msg);
            } else {
                showLoadFailed(msg);
            }
        } else {
            // Example: a failed request for page 3 sets pageIndex back to 2, so the next pull asks
            // for page 3 again.
            pageIndex--;
            recyclerView.loadMroeFinish();
            ToastUtil.showShortText(msg);
        }
    }

    public void showEmptyView() {
        // In checkbox mode the confirm count is refreshed before the empty state is shown.
        if (checkBoxShown) {
            updateConfirmText();
        }
        // Hides the list and shows the status view with the no-stock text.
        recyclerView.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        loadingStatusView.emptyOnlyText(ResourceUtils.getString(R.string.seletionstock_listitem_nostock));
    }

    @Override
    public Map<String, String> getMap() {
        return analysisMap;
    }

    @Nullable
    @Override
    protected String getPageTitle() {
        return "新股分析";
    }

    /**
     * Caches each row's checkbox, horizontal header, column container and stock info view once per
     * holder.
     */
    static class StockViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        ScrollItemView hsvHeader;
        LinearLayout containerLayout;
        StockBaseInfoView stockBaseInfoView;

        public StockViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.check_box);
            hsvHeader = itemView.findViewById(R.id.hsv_header);
            containerLayout = itemView.findViewById(R.id.container_tv);
            stockBaseInfoView = itemView.findViewById(R.id.stock_base);
        }
    }
}
