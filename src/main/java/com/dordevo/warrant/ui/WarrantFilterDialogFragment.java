/*
 * Hosts one page of a warrant filter sheet, choosing a filter panel, a date list or a type filter
 * from filterType, and keeps a working WarrantQueryBean that the chosen page edits. Each edit
 * comes back through the listener methods, which call refreshResultCount to ask the server how
 * many warrants match and show that count on the confirm button. setInitialQuery must run before
 * the content is built, because createFilterContent and refreshResultCount use query at once.
 * Confirming passes the working query to the callback unless the query reports an edit error.
 */
package com.dordevo.warrant.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dordevo.quotes.R;
import com.dordevo.warrant.bean.NewWarrantsList;
import com.dordevo.widget.manager.FontManager;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.bean.market.WarrantQueryBean;
import com.draledor.stock.ui.dialog.FilterDialogFragment;
import com.draledor.stock.ui.dialog.filter.FilterPage;
import com.draledor.stock.ui.market.MarketApi;
import model.HsWarrantModel;
import net.valnelor.JsonResponseCallback;

import java.util.List;

public class WarrantFilterDialogFragment extends FilterDialogFragment implements WarrantFilterPanel.FilterListener, WarrantTypeFilter.OnTypeFilterListener, DateFilterView.DateSelectionListener {

    /**
     * Working query edited by the page; initialQuery holds the baseline given by setInitialQuery
     * and is replaced on confirm.
     */
    private WarrantQueryBean query;
    private WarrantQueryBean initialQuery;
    /**
     * Values 0 to 4 choose the title in getTitle, the page through resolveContentType and the
     * field cleared in onReset; 3 also enlarges the window.
     */
    private int filterType;
    private FilterCallback callback;
    private WarrantFilterPanel typeFilter;
    private WarrantTypeFilter publisherFilter;
    private DateFilterView dateFilter;
    private boolean listingMode;
    private List<String> options;
    /**
     * Last range strings from onEditRangeChanged, read back through the getters; null until that
     * first call.
     */
    private String firstValue;
    private String secondValue;

    public WarrantFilterDialogFragment() {
    }

    /**
     * filterType may also come later from setFilterType, but must be set before the content is
     * created.
     */
    public WarrantFilterDialogFragment(int filterType) {
        this.filterType = filterType;
    }

    public String getSecondValue() {
        return secondValue;
    }

    public String getFirstValue() {
        return firstValue;
    }

    public interface FilterCallback {

        void onConfirm(WarrantQueryBean query);

        void onIndexChanged(int index);

        void onClose();
    }

    public void setCallback(FilterCallback callback) {
        this.callback = callback;
    }

    public void setListingMode(boolean listingMode) {
        this.listingMode = listingMode;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public void setInitialQuery(WarrantQueryBean query) {
        this.initialQuery = query;
        copyInitialQuery();
    }

    private void copyInitialQuery() {
        // Pages edit the object returned by HsWarrantModel.copy, not the one passed in, so closing
        // without confirming leaves initialQuery pointing at the caller's object.
        query = (WarrantQueryBean) HsWarrantModel.copy(initialQuery);
    }

    public void setFilterType(int type) {
        filterType = type;
    }

    @Override
    protected FilterPage createFilterContent() {
        FilterPage page;
        // For example filterType 3 resolves to 4 and falls to the type filter branch, 4 resolves
        // to 6 and shows the date list, and 0, 1 or 2 resolve to 2 and show the filter panel.
        int type = resolveContentType();
        if (type == 2) {
            typeFilter = new WarrantFilterPanel(query, filterType, this);
            page = typeFilter;
            refreshResultCount();
        } else if (type == 6) {
            dateFilter = new DateFilterView(query, this);
            // options must come from setOptions before the content is built; a null list is passed
            // on unchanged.
            dateFilter.setDates(options);
            page = dateFilter;
            refreshResultCount();
        } else {
            publisherFilter = new WarrantTypeFilter(this);
            publisherFilter.bindQuery(query);
            page = publisherFilter;
            refreshResultCount();
        }
        return page;
    }

    // 2: filter panel, 6: date list, anything else: type filter
    private int resolveContentType() {
        if (filterType == 3) {
            return 4;
        } else if (filterType == 4) {
            return 6;
        } else {
            return 2;
        }
    }

    private void refreshResultCount() {
        // A limit of 1 at offset 0 asks for a single row, since only the total count is shown; the
        // limit returns to 50 right after the request is issued, while the reply arrives later.
        query.setLimit("1");
        query.setOffset(0);
        if (listingMode) {
            // listingMode picks the new-listing query instead of the general warrant query; both
            // replies are handled the same way.
            MarketApi.queryNewWarrantListing(query, "", new JsonResponseCallback<NewWarrantsList>() {
                @Override
                public void onResult(NewWarrantsList data) {
                    // The reply may arrive after the dialog is gone, so the button is updated only
                    // while the fragment is still attached to an activity.
                    if (data != null && !isDetached() && getActivity() != null) {
                        String result = ResourceUtils.getFormattedString(R.string.warrant_select_result, data.getTotalCount());
                        confirmButton.setText(result);
                    }
                }
            });
        } else {
            MarketApi.queryWarrants(query, "", new JsonResponseCallback<NewWarrantsList>() {
                @Override
                public void onResult(NewWarrantsList data) {
                    if (data != null && !isDetached() && getActivity() != null) {
                        String result = ResourceUtils.getFormattedString(R.string.warrant_select_result, data.getTotalCount());
                        confirmButton.setText(result);
                    }
                }
            });
        }
        query.setLimit("50");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FontManager.changeAllQuoteFragment(this);
    }

    @Override
    protected String getTitle() {
        switch (filterType) {
            case 3:
                return ResourceUtils.getStringById(R.string.cm_more);
            case 2:
                return ResourceUtils.getStringById(R.string.turbo_date);
            case 1:
                return ResourceUtils.getStringById(R.string.turbo_people);
            case 0:
                return ResourceUtils.getStringById(R.string.turbo_type);
            case 4:
                return ResourceUtils.getStringById(R.string.qt_listing_date);
            default:
                return "";
        }
    }

    @Override
    protected void onReset() {
        // Only filterType 0, 1 and 2 clear a query field; every page built so far has its checks
        // reset, then the count is fetched again.
        if (filterType == 0) {
            query.setWarrantType("");
        } else if (filterType == 1) {
            query.setPublisher("");
        } else if (filterType == 2) {
            query.setDueDate("");
        }
        if (typeFilter != null) {
            typeFilter.resetChecked();
        }
        if (publisherFilter != null) {
            publisherFilter.resetChecked();
        }
        if (dateFilter != null) {
            dateFilter.resetChecked();
        }
        refreshResultCount();
    }

    @Override
    protected void onConfirm() {
        // An invalid range edit keeps the dialog open with a toast and reports nothing to the
        // callback.
        if (query.isEditHasWrong()) {
            ToastUtil.showShortText(ResourceUtils.getStringById(R.string.turbo_edit_error_tip));
            return;
        }

        dismiss();
        // The working query itself becomes the baseline, so the callback and initialQuery hold the
        // same object.
        initialQuery = query;
        if (callback != null) {
            callback.onConfirm(initialQuery);
        }
    }

    @Override
    protected void onClose2() {
        if (callback != null) {
            callback.onClose();
        }
    }

    @Override
    public void typeTabQuery(WarrantQueryBean query) {
        // setRequestValue runs on the query the panel passes, while the count refresh reads
        // this.query.
        query.setRequestValue();
        refreshResultCount();
    }

    @Override
    public void typeTabIndex(int index) {
        if (callback != null) {
            callback.onIndexChanged(index);
        }
    }

    @Override
    public void typeEditClick(WarrantQueryBean query) {
        refreshResultCount();
    }

    @Override
    public void onDateSelected(WarrantQueryBean query) {
        // The date view may hand back a different object, so it replaces the working query before
        // the count is fetched.
        this.query = query;
        refreshResultCount();
    }

    @Override
    public void onEditRangeChanged(WarrantQueryBean newQuery, String first, String second) {
        firstValue = first;
        secondValue = second;
        refreshResultCount();
    }

    @Override
    protected int getWindowHeight() {
        // Filter type 3 takes 90% of the screen height, so 2000 pixels gives 1800; other types
        // keep the base height.
        if (filterType == 3) {
            int screenHeight = UiUtil.getScreenHeight(getContext());
            return (int) (screenHeight * 0.9);
        }
        return super.getWindowHeight();
    }
}
