/*
 * Runs a paged, filterable fund list: it inflates a view binding, wires the product, date-range
 * and category drop-down filters plus pull-to-refresh and load-more, and leaves each request to
 * subclasses through loadData. Subclasses feed each page into appendData, which extends the shared
 * items list and keeps paging state in lastItemKey and hasMore; a blank key means the next result
 * replaces the list rather than extending it. Each filter choice writes a field that subclasses
 * read when building requests (selectedProduct, startDate/endDate, selectedTypes) and then calls
 * onRefresh. Product options come from fetchProducts, whose ProductListCallback fills the shared
 * products list after the seeded all-products entry. EventBus registration follows visibility:
 * register in notifyVisible, unregister in onInvisible2.
 */
package com.dordevo.trade.fund.account.ui.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bus.event.EnabledFlag;
import app.ui.click.SingleClickListener;
import api2.TradeApiFactory;
import base.presenter.Presenter;

import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginPreferenceManager;
import com.dordevo.trade.R;
import com.dordevo.trade.condorder.widget.ListDividerDecoration;
import com.dordevo.trade.fund.account.bean.FundProductListBean.FundProductBean;
import com.dordevo.trade.fund.account.widget.OperationChoicePopWindow;
import com.dordevo.trade.fund.account.widget.ProductPopWindow;
import com.dordevo.trade.tradelogin.login.ui.TradeLoginActivity;
import com.dordevo.widget.DateRangePopWindow;
import com.dordevo.widget.filter.FilterOption;
import com.dordevo.widget.filter.SelectedTextListener;
import com.draledor.base.view.IView;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.DateUtil2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.recyclerView.group.GroupItemDecoration;
import com.draledor.fragment.BaseFragment;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.ui.base.loadmore.LoadMoreContainer;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import trade.binding.FundListBinding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 资金相关的 fragment
 *
 */
public abstract class BaseFundListFragment<LT, T, VH extends RecyclerView
        .ViewHolder> extends LazyFragment<Presenter<IView>> {

    /**
     * Builds the argument bundle; readArguments later reads this fund type into currencyCode,
     * falling back to "HKD" when it is absent.
     */
    public static Bundle config(@NonNull String fundType) {
        Bundle bundle = new Bundle();
        bundle.putString(ARGS_KEY_FUND_TYPE, fundType);
        return bundle;
    }

    /**
     * Adds a product id and name on top of the fund type; a non-blank id makes readArguments
     * preselect that product and show its name.
     */
    public static Bundle config(@NonNull String fundType, String fundProductId, String fundProductName) {
        Bundle bundle = config(fundType);
        bundle.putString(ARGS_KEY_FUND_PRODUCT_ID, fundProductId);
        bundle.putString(ARGS_KEY_FUND_PRODUCT_NAME, fundProductName);
        return bundle;
    }

    private static final String ARGS_KEY_FUND_TYPE = "args_key_fund_type";
    private static final String ARGS_KEY_FUND_PRODUCT_ID = "args_key_fund_product_id";
    private static final String ARGS_KEY_FUND_PRODUCT_NAME = "args_key_fund_product_name";

    private PopupWindow dateFilterPopup;
    private PopupWindow productPopup;
    private PopupWindow categoryPopup;

    /**
     * Stays null until readArguments or getProducts sets it; getSelectedProductId returns "" while
     * it is null.
     */
    protected FundProductBean selectedProduct;
    /**
     * The single backing list read by ItemAdapter, the group decoration and bindGroupHeader, so
     * adapter positions index straight into it.
     */
    private final ArrayList<T> items = new ArrayList<>();
    /**
     * 请求币种
     */
    protected String currencyCode = "HKD";

    protected String endDate;
    protected String startDate;

    protected boolean loading = false;
    /**
     * Key of the last item of the last accepted page; blank means the next appendData or
     * showResultState first clears the list.
     */
    protected String lastItemKey = "";
    /**
     * A page with at least this many items leaves hasMore true, so 20 items allow another load and
     * 13 do not.
     */
    protected final int pageSize = 20;
    /**
     * Gates onLoadMore; updateLoadMoreState is the only writer.
     */
    private boolean hasMore = true;

    private FundProductBean createProduct(String productId, String productName) {
        FundProductBean bean = new FundProductBean();
        bean.id = productId;
        bean.name = productName;
        return bean;
    }

    private FundProductBean createAllProduct() {
        // The empty id makes getSelectedProductId yield "" when this all-products entry is
        // selected.
        return createProduct("", ResourceUtils.getStringById(R.string.ts_fund_all_product));
    }

    protected List<FundProductBean> products = new ArrayList<>();
    protected List<String> selectedTypes;

    private void initData() {
        // Seeds both fields from getChoiceFromDate as yyyyMMdd strings: endDate from
        // format89DaysAgo, startDate from the choice date itself; DateRangePopWindow receives them
        // in that order.
        endDate = DateUtil2.format89DaysAgo("yyyyMMdd", getChoiceFromDate());
        startDate = DateUtil2.formatDate(getChoiceFromDate(), "yyyyMMdd");
    }

    private void buildDateFilter() {
        // The label currently shown is handed to the popup as its default key.
        final String defaultDateKey = binding.dateChoiceTV.getText().toString();
        // Built lazily on the first click and then reused, so the popup keeps its own state
        // between openings.
        dateFilterPopup = new DateRangePopWindow(getContext(), getChildFragmentManager(), getChoiceFromDate(), endDate, startDate, defaultDateKey)
                .setCallback(this::onDateFilterSelected).setPopListener(new SelectedTextListener(binding.dateChoiceTV));
    }

    private void buildProductPopup() {
        // Calling getProducts here seeds the all-products entry and a default selection if nothing
        // has arrived yet.
        productPopup = new ProductPopWindow(getActivity(), getProducts(), selectedProduct)
                .setCallback(this::onProductSelected)
                .setPopListener(new SelectedTextListener(binding.productChoiceTV));
    }

    // 是否没有 key
    private boolean hasNoLastKey() {
        return TextFormatUtils.isBlank(lastItemKey);
    }

    protected FundListBinding binding;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: the binding must exist before readArguments writes the product label, and
        // bindListeners needs it for the list views; fetchProducts only starts an async request,
        // and initData sets the dates before any date popup is built.
        binding = FundListBinding.inflate(inflater, container, false);
        readArguments();
        bindListeners();
        showLoading();
        fetchProducts();
        initData();
        return binding.getRoot();
    }

    private void onDateFilterSelected(FilterOption option) {
        // The option key goes into endDate and its label into startDate, matching the argument
        // order used when the popup was built; onRefresh clears the paging key so the reload
        // replaces the list.
        binding.dateChoiceTV.setText(option.getValue());
        endDate = option.getKey();
        startDate = option.getLabel();
        onRefresh();
        onDataChanged();
    }

    /**
     * Hook run after a date change; empty by default.
     */
    protected void onDataChanged() {

    }

    /**
     * The popup returns a raw list, copied into the same list instance the popup was given;
     * onRefresh then reloads from the first page.
     */
    private void onCategorySelected(List data) {
        getSelectedTypes().clear();
        getSelectedTypes().addAll(data);
        onRefresh();
        onSelectionChanged();
    }

    protected void onSelectionChanged() {

    }

    /**
     * Joins codes with "|": for ["1","3"] the builder holds "1|3|" and the trailing separator is
     * dropped to give "1|3"; a null or empty selection gives "".
     */
    protected String joinSelectedTypes() {
        if (CollectionUtils2.isEmptyCollection(selectedTypes)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String type : getSelectedTypes()) {
            builder.append(type);
            builder.append("|");
        }

        // The trailing separator is removed only when the builder is longer than one character.
        if (builder.length() > 1) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    private void onProductSelected(FundProductBean data) {
        selectedProduct = data;
        binding.productChoiceTV.setText(data.name);
        onRefresh();
    }

    /**
     * Does nothing once a short or repeated page has turned hasMore off.
     */
    public void onLoadMore() {
        if (hasMore) {
            loadData();
        }
    }

    /**
     * Clearing the key makes the next appendData or showResultState replace the list instead of
     * extending it.
     */
    public void onRefresh() {
        lastItemKey = "";
        loadData();
    }

    /**
     * Runs on the main thread with priority 10, and only while the fragment is resumed; a disabled
     * flag plus an unlocked trade tab opens the trade login screen.
     */
    @Subscribe(priority = 10, threadMode = ThreadMode.MAIN)
    public void onTransLogin(EnabledFlag flag) {
        if (isResumed()) {
            if (!flag.isEnabled() && TransLoginPreferenceManager.INSTANCE.isTabUnlock()) {
                TradeLoginActivity.start(activity, null);
            }
        }
    }

    public void finishRefresh() {
        binding.ptrFrame.refreshComplete();
    }

    public void showFailure(String code, String msg) {
        // The failure screen only replaces an empty list; items already shown stay visible after a
        // failed page.
        if (items.isEmpty()) {
            binding.loadingView.failed();
        }
    }

    public void showContent() {
        // Passes true as the second load-more argument, where showNoMoreData passes false;
        // updateLoadMoreState chooses between the two.
        binding.loadMoreRecycler.loadMoreFinish(false, true);
        binding.loadingView.success();
    }

    /**
     * Ends a load without appending: clears the list if no key is held, shows the empty state when
     * nothing is left, otherwise the no-more-data state.
     */
    public void showResultState() {
        resetListIfNoKey();
        if (items.isEmpty()) {
            binding.loadingView.empty();
            getTheAdapter().notifyDataSetChanged();
        } else {
            showNoMoreData();
        }
        // Clearing the key here means the next appendData starts a fresh list.
        lastItemKey = "";
    }

    public void showNoMoreData() {
        binding.loadMoreRecycler.loadMoreFinish(false, false);
        binding.loadingView.success();
    }

    public void showLoading() {
        binding.loadingView.loading();
    }

    /**
     * Base observer for subclass requests: success and failure both end the pull-to-refresh
     * indicator, and only results reach onLoaded.
     */
    public abstract class LoadCallback extends BaseFragment.ValueObserver<LT> {
        protected LoadCallback() {
            super();
        }

        @Override
        public void onFailed(String code, String msg) {
            super.onFailed(code, msg);
            finishRefresh();
            showFailure(code, msg);
        }

        @Override
        public void onResult(@NonNull LT result) {
            finishRefresh();
            onLoaded(result);
        }

        protected abstract void onLoaded(@NonNull LT result);
    }

    /**
     * Count and binding come from the shared items list, so subclasses supply only bindItem and
     * notifying this adapter after any list change keeps them in step.
     */
    public abstract class ItemAdapter extends RecyclerView.Adapter<VH> {

        protected ItemAdapter() {
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            bindItem(holder, items.get(position), position);
        }

        protected abstract void bindItem(@NonNull VH holder, @NonNull T item, int position);

    }

    /**
     * dataList must be non-empty because the last element's key is read; a blank stored key first
     * clears the list.
     */
    public void appendData(@NonNull List<T> dataList) {
        resetListIfNoKey();
        int appendSize = dataList.size();
        String lastItemKey = getItemKey(dataList.get(appendSize - 1));
        // 如果重复拉取到相同的最后一条数据，表示到底了，不用往下拉了
        if (Objects.equals(this.lastItemKey, lastItemKey)) {
            updateLoadMoreState(false);
            return;
        }
        items.addAll(dataList);
        // The whole list is re-sorted after each append, not only the new page.
        sortListForDisplay(items);
        updateLoadMoreState(appendSize >= pageSize);
        getTheAdapter().notifyDataSetChanged();
        // Stored only after the page is accepted, so the next request continues from it.
        this.lastItemKey = lastItemKey;
    }

    @Override
    protected void onInvisible2() {
        super.onInvisible2();
        // Checked because unregistering an object that is not registered is reported as an error
        // by EventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 排序后显示
     */
    protected void sortListForDisplay(@NonNull List<T> items) {
    }

    /**
     * Sets hasMore and switches the footer between the more-to-load and no-more-data states.
     */
    void updateLoadMoreState(boolean needLoadMore) {
        hasMore = needLoadMore;
        if (needLoadMore) {
            showContent();
        } else {
            showNoMoreData();
        }
    }

    protected void bindListeners() {
        binding.productChoice.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Each popup is created on first click only; resetProductSelection discards the
                // product popup so it is rebuilt with the new list.
                if (productPopup == null) {
                    buildProductPopup();
                }
                // Drops the popup 1dp below the clicked filter.
                productPopup.showAsDropDown(v, 0, UiUtil.dipToPxInt(1));
            }
        });

        binding.dateChoice.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (dateFilterPopup == null) {
                    buildDateFilter();
                }
                dateFilterPopup.showAsDropDown(view, 0, UiUtil.dipToPxInt(1));
            }
        });
        binding.operationChoice.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (categoryPopup == null) {
                    buildCategoryPopup();
                }
                categoryPopup.showAsDropDown(view, 0, UiUtil.dipToPxInt(1));
            }
        });

        LinearLayoutManager recLayoutManager = new LinearLayoutManager(getActivity());
        binding.recyclerView.setLayoutManager(recLayoutManager);
        binding.recyclerView.addItemDecoration(new ListDividerDecoration());
        // Group headers are added only when getGroupLayoutRes is non-zero; the decoration is
        // cached so it is built once.
        if (getGroupLayoutRes() != 0) {
            if (groupDecoration == null) {
                groupDecoration = buildGroupDecoration();
            }
            binding.recyclerView.addItemDecoration(groupDecoration);
        }
        binding.recyclerView.setItemHorizontalScrollOptimize(false);
        // Keeps up to 20 recycled holders for view type 0.
        binding.recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 20);

        binding.recyclerView.setAdapter(getTheAdapter());

        // The load-more container shares the RecyclerView's layout manager so both see the same
        // scroll position.
        binding.loadMoreRecycler.setRecyclerLayoutManager(recLayoutManager);
        binding.loadMoreRecycler.useDefaultFooter();
        binding.loadMoreRecycler.setLoadMoreHandler(this::onLoadMoreRequested);
        binding.loadMoreRecycler.loadMoreFinish(false, true);


        binding.ptrFrame.setLastUpdateTimeRelateObject(this);
        binding.ptrFrame.disableWhenHorizontalMove(true);
        binding.ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View header, View content) {
                // Pull-to-refresh starts only when the RecyclerView is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, binding.recyclerView, content);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                BaseFundListFragment.this.onRefresh();
            }
        });
        // Both retry paths call loadData without clearing lastItemKey, so they repeat the request
        // for the current paging position.
        binding.loadingView.setOnLoadingEmptyClickListener(this::onEmptyRetryClick);
        binding.loadingView.setOnLoadingFailedListener(this::onFailedRetryClick);
    }

    private void onLoadMoreRequested(LoadMoreContainer container) {
        onLoadMore();
    }

    private void onEmptyRetryClick(View view) {
        loadData();
    }

    private void onFailedRetryClick(View view) {
        loadData();
    }

    /**
     * Registers for EventBus and reloads whenever this is called, whatever the visible flag is.
     */
    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadData();
    }

    protected abstract void loadData();

    protected void readArguments() {
        Bundle arg = getArguments();
        // With no arguments or no fund type, the currency falls back to "HKD".
        currencyCode = (arg != null) ? arg.getString(ARGS_KEY_FUND_TYPE, "HKD") : "HKD";
        if (arg != null) {
            String productId = arg.getString(ARGS_KEY_FUND_PRODUCT_ID, "");
            String productName = arg.getString(ARGS_KEY_FUND_PRODUCT_NAME, "");
            // A blank product id leaves selectedProduct null until getProducts defaults it to the
            // all-products entry.
            if (TextFormatUtils.isNonBlank(productId)) {
                selectedProduct = createProduct(productId, productName);
                binding.productChoiceTV.setText(selectedProduct.name);
            }
        }
    }

    protected abstract String getItemKey(T item);

    protected abstract String getGroupKey(T item);

    /**
     * Shows the pinned_change_last view only on the first header and labels each header with its
     * item's group key.
     */
    protected void bindGroupHeader(GroupItemDecoration.HeaderViewHolder helper, int position) {
        View pinnedLast = helper.getView(R.id.pinned_change_last);
        if (pinnedLast != null) {
            pinnedLast.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        }
        TextView textView = (TextView) helper.getView(R.id.pinned_header);
        if (textView != null) {
            textView.setText(getGroupKey(items.get(position)));
        }
    }

    /**
     * Runs before each append and each result state, so a blank key always means start over.
     */
    protected void resetListIfNoKey() {
        // 如果没有 lastKey 清空列表，上划加载，不用清空
        if (hasNoLastKey()) {
            lastItemKey = "";
            items.clear();
            getTheAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 当前周期类型
     */
    protected int getPeriodTypeCode() {
        // Maps the shown date label to a code: 1 current week, 2 latest month, 3 three months, and
        // 4 for any other text such as a custom range.
        String text = binding.dateChoiceTV.getText().toString();
        if (TextUtils.equals(ResourceUtils.getStringById(R.string.cm_current_week), text)) {
            // 本周
            return 1;
        }
        if (TextUtils.equals(ResourceUtils.getStringById(R.string.cm_latest_month), text)) {
            // 近 1个月
            return 2;
        }
        if (TextUtils.equals(ResourceUtils.getStringById(R.string.capital_record_time_type_3_mounth), text)) {
            // 近 3个月
            return 3;
        }
        // 自定义
        return 4;
    }

    @NonNull
    protected abstract BaseFundListFragment<LT, T, VH>.ItemAdapter getTheAdapter();

    private GroupItemDecoration groupDecoration;

    /**
     * Items are grouped by getGroupKey; a new header starts wherever the key differs from the
     * previous item's.
     */
    private GroupItemDecoration buildGroupDecoration() {
        return new GroupItemDecoration.Builder()
            .setGroupListener(new GroupItemDecoration.GroupListener() {
                @Override
                public String getGroupName(int position) {
                    return getGroupKey(items.get(position));
                }

                @Override
                public boolean isFirstInGroup(int position) {
                    // Example: keys "A","A","B" give true, false, true; a position past the end
                    // gives false.
                    if (position >= items.size()) {
                        return false;
                    }
                    if (position == 0) {
                        return true;
                    } else {
                        String preLine = getGroupKey(items.get(position - 1));
                        String curLine = getGroupKey(items.get(position));
                        // getGroupKey must not return null, since equals is called on the previous
                        // item's key.
                        return !preLine.equals(curLine);
                    }
                }
            })
            .setHeaderAdapter(new GroupItemDecoration.HeaderAdapter<T>(getContext(), items, getGroupLayoutRes()) {
                @Override
                public void bindView(GroupItemDecoration.HeaderViewHolder helper, int position) {
                    bindGroupHeader(helper, position);
                }
            })
            .build();
    }

    @LayoutRes
    protected int getGroupLayoutRes() {
        // Default group header layout; a subclass returning 0 gets no group headers.
        return R.layout.item_fund_history_order_group;
    }

    /**
     * Created on demand and passed to the category popup, so fragment and popup share one
     * selection list.
     */
    public List<String> getSelectedTypes() {
        if (selectedTypes == null) {
            selectedTypes = new ArrayList<>();
        }
        return selectedTypes;
    }

    @NonNull
    protected abstract Date getChoiceFromDate();

    /**
     * 请求币种
     */
    protected String getRequestCurrencyCode() {
        return currencyCode;
    }

    /**
     * Has side effects: seeds the all-products entry when the list is empty and defaults the
     * selection to index 0; ProductListCallback keeps that first entry and replaces everything
     * after it.
     */
    public List<FundProductBean> getProducts() {
        if (products.isEmpty()) {
            products.add(createAllProduct());
        }
        if (selectedProduct == null) {
            selectedProduct = products.get(0);
        }
        return products;
    }

    /**
     * @return 选中产品的 id
     */
    protected String getSelectedProductId() {
        // Returns "" when no product is chosen, the same id the all-products entry carries.
        if (selectedProduct != null) {
            return selectedProduct.id;
        }
        return "";
    }

    /**
     * Async; the reply is handled by ProductListCallback, which trims products to the first entry
     * and appends the returned list.
     */
    protected void fetchProducts() {
        TradeApiFactory.tradeConfigApi()
                .queryHisBuyProducts(getRequestCurrencyCode(), getQType())
                .observe(new ProductListCallback(this));
    }

    protected abstract String getQType();

    /**
     * 重置选中产品
     */
    protected void resetProductSelection() {
        // Dismisses and drops the product popup so its next opening rebuilds it from the reset
        // list.
        if (productPopup != null) {
            productPopup.dismiss();
            productPopup = null;
        }
        products.clear();
        selectedProduct = null;
        // Reseeds the all-products entry and makes it the selection, so selectedProduct is
        // non-null for the next line.
        getProducts();
        binding.productChoiceTV.setText(selectedProduct.name);
        fetchProducts();
    }

    protected void buildCategoryPopup() {
        // Fixed codes "1", "2" and "3" are what end up in selectedTypes and what joinSelectedTypes
        // joins.
        ArrayList<OperationChoicePopWindow.Option2> categories = new ArrayList<>(3);
        categories.add(new OperationChoicePopWindow.Option2("1", ResourceUtils.getStringById(R.string.ts_fund_purchase))); // 买入
        categories.add(new OperationChoicePopWindow.Option2("2", ResourceUtils.getStringById(R.string.ts_fund_redeem))); // 赎回
        categories.add(new OperationChoicePopWindow.Option2("3", ResourceUtils.getStringById(R.string.other))); // 其他

        categoryPopup = new OperationChoicePopWindow(getActivity(), categories, getSelectedTypes())
                .setCallback(this::onCategorySelected)
                .setPopListener(new SelectedTextListener(binding.operationChoiceTV));
    }
}
