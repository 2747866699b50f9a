/*
 * A filter dialog for ETF lists that shows either one filter category or, at index 4, a panel with
 * all categories, and keeps a live result count on its confirm button. The content view is chosen
 * from selectedIndex and from the size of that category's sub list. Every change inside the
 * content runs countRefresher, which posts the current filter JSON and writes the returned total
 * onto the button. From the all-categories panel a category can open a sub panel inside the same
 * container. customContentShown then redirects reset, confirm and back to that sub panel, and
 * actionListener.onConfirm removes it again.
 */
package com.dordevo.etf.filter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.api.market.ApiLocator;
import app.etf.filter.EtfFilterJson;
import callback.BaseBeanObserver;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.bean.market.EtfFilterCountBean;
import com.draledor.stock.ui.dialog.FilterDialogFragment;
import com.draledor.stock.ui.dialog.filter.FilterPage;
import com.draledor.stock.ui.dialog.filter.FilterPanelDelegate;
import com.draledor.stock.ui.dialog.filter.IFilterBean;
import com.draledor.stock.ui.dialog.filter.PinyinIndexFilterView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class EtfFilterDialogFragment extends FilterDialogFragment {

    /**
     * addAll copies the constructor's items into this list, so later changes to the caller's list
     * do not reach the dialog; entries are looked up by selectedIndex.
     */
    private final List<IFilterBean> filterItems = new ArrayList<>();
    private final boolean hongKong;
    private int selectedIndex;
    private SubFilterPanel subFilterPanel;
    /**
     * True while a category sub panel is inflated over the main content; it switches reset,
     * confirm and the back key to sub panel behaviour.
     */
    private boolean customContentShown;

    public EtfFilterDialogFragment(@NonNull List<IFilterBean> items, int selectedIndex, boolean hongKong) {
        this.hongKong = hongKong;
        this.filterItems.addAll(items);
        setSelectedIndex(selectedIndex);
    }

    /**
     * Returns 6 for index 4, 4 when the selected category has more than 12 sub items, and 2
     * otherwise. For example, a category with 13 sub items gives 4, and one with 12 gives 2.
     */
    private int getFilterContentType() {
        if (selectedIndex == 4)
            return 6;
        if (hasLargeSubList(filterItems.get(selectedIndex)))
            return 4;
        return 2;
    }

    private boolean hasLargeSubList(IFilterBean item) {
        if (item == null) return false;
        final List list = item.getSubList();
        return list != null && list.size() > 12;
    }

    @Override
    protected int getWindowHeight() {
        // Uses the same conditions as content types 6 and 4: those layouts take 90 percent of the
        // screen height, so 1800 px becomes 1620.
        if (selectedIndex == 4 || hasLargeSubList(filterItems.get(selectedIndex)))
            return (int) (UiUtil.getScreenHeight(getContext()) * 0.9);
        return super.getWindowHeight();
    }

    @Override
    @NonNull
    protected FilterPage createFilterContent() {
        // Reads selectedIndex, so a change to it only affects content created afterwards. Only
        // type 6 receives actionListener, so only the all-categories panel can open a sub panel.
        int contentType = getFilterContentType();
        if (contentType == 2)
            return new FilterPanelDelegate(filterItems.get(selectedIndex), countRefresher, true);
        else if (contentType == 4) {
            return new PinyinIndexFilterView(filterItems.get(selectedIndex), countRefresher);
        } else
            return new FilterPanel(filterItems, actionListener, countRefresher);
    }

    /**
     * Shared by every content type as its change callback, and also run once when the view is
     * created.
     */
    private final Runnable countRefresher = () -> refreshResultCount();

    @Override
    protected void onReset() {
        // With the sub panel open, only its checks are cleared and no count is requested.
        // Otherwise the main content resets and the count is fetched again.
        if (customContentShown) {
            if (subFilterPanel != null)
                subFilterPanel.resetChecked();
        } else {
            getFilterContent().resetChecked();
            refreshResultCount();
        }
    }

    @Override
    protected void onConfirm() {
        // Confirm on the sub panel only returns to the main content and leaves the dialog open. On
        // the main content, the checks are submitted before the base class handles confirm.
        if (customContentShown) {
            actionListener.onConfirm();
        } else {
            getFilterContent().submitChecked();
            super.onConfirm();
        }
    }

    @Override
    protected void onClose2() {
        // Closing discards checks that were not yet submitted.
        getFilterContent().cancelChecked();
    }

    @Override
    protected boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        // The back key is consumed while a sub panel is open and returns to the main content.
        if (customContentShown && keyCode == KeyEvent.KEYCODE_BACK) {
            // Both key down and key up are consumed so the base class never sees this back press,
            // and the return to the main content happens once, on key up.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                actionListener.onConfirm();
            }
            return true;
        }
        return super.onDialogKey(dialog, keyCode, event);
    }

    private void refreshResultCount() {
        // The count is built from the whole item list, not just the selected category, and the
        // request path depends on the market.
        String json = EtfFilterJson.buildFilterJson(filterItems, true);
        String path = EtfFilterJson.getEtfDetailPath(hongKong);
        ApiLocator.getNewsApi()
                .getEtfFilterCount(path, json, 0, 1)
                .subscribe(new BaseBeanObserver<EtfFilterCountBean>() {
                    @Override
                    public void onResult(@NonNull EtfFilterCountBean bean) {
                        // The response can arrive after the dialog is gone; getString and the
                        // button need an attached fragment, so the response is dropped in that
                        // case.
                        if (isDetached() || getActivity() == null) return;
                        confirmButton.setText(getString(R.string.etf_filter_button_text, bean.getTotalCount()));
                    }
                });
    }

    @Override
    protected String getTitle() {
        // Index 4 is the all-categories panel, so it gets a generic title instead of a category
        // name.
        if (selectedIndex == 4) return ResourceUtils.getStringById(R.string.cm_more);
        IFilterBean item = filterItems.get(selectedIndex);
        return item != null ? item.getMainTypeName() : super.getTitle();
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A dash is shown until the first count response replaces it.
        confirmButton.setText(getString(R.string.etf_filter_button_text, "-"));
        countRefresher.run();
    }

    private final FilterPanel.OnFilterActionListener actionListener = new FilterPanel.OnFilterActionListener() {
        // Position of the category whose sub panel is open, passed back to the main content when
        // the panel closes.
        private int index;

        @Override
        public void onItemMoreClick(IFilterBean item, int position) {
            subFilterPanel = new SubFilterPanel(getContext(), item);
            final LayoutInflater inflater = getLayoutInflater();
            final int layoutId = subFilterPanel.getLayoutResId();
            final FrameLayout parent = contentContainer;
            if (!Objects.nonNull(inflater)) {
                inflater.inflate(layoutId, parent);
            } else {
                XMLParseInstrumentation.inflate(inflater, layoutId, parent);
            }
            // The sub panel's layout is added after the main content inside contentContainer,
            // which onConfirm relies on when it strips every child above index 0.
            subFilterPanel.initContentView(contentContainer);

            // The back button, title and reset label switch to the chosen category, and close is
            // hidden while the sub panel is open.
            backButton.setOnClickListener(v -> onBackClick(v));
            titleView.setText(item.getMainTypeName());
            resetButton.setText(String.format("%s%s", getString(R.string.cm_reset), item.getMainTypeName()));
            confirmButton.setText(R.string.confirm);
            backButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
            customContentShown = true;
            index = position;
        }

        @Override
        public void onConfirm() {
            // Child 0 is the main content and every later child came from a sub panel; they are
            // removed from the top down so the remaining indices stay valid.
            final int length = contentContainer.getChildCount();
            if (length > 1) {
                for (int pos = length - 1; pos >= 1; pos--) {
                    contentContainer.removeViewAt(pos);
                }
            }

            titleView.setText(getTitle());
            resetButton.setText(getString(R.string.cm_reset));
            // The button goes back to the dash placeholder.
            confirmButton.setText(getString(R.string.etf_filter_button_text, "-"));
            backButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
            customContentShown = false;
            // Tells the main content which category was edited, using the position saved when the
            // sub panel opened.
            getFilterContent().onIndexChanged(index);
        }

        @SensorsDataInstrumented
        private void onBackClick(View v){
            MethodInfo.onClickEventEnter(v, getClass());
            onConfirm();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        }
    };
}
