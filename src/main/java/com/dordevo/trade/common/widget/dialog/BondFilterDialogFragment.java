/*
 * Hosts a two-level bond filter sheet: a MoreFilterPanel listing filter groups, and a
 * SubFilterPanel inflated over it when a group is picked. filterListener switches between the two
 * levels, setting showingSubFilter and swapping the title, reset, confirm, back and close views.
 * onReset, onConfirm and the back key all branch on that flag. Whenever the panel signals a
 * selection change through refreshRunnable, refreshCount asks the FilterDataSource for a result
 * count, shows it in the confirm button, and cancels any request still running. addFilterItems and
 * setFilterIndex need to run before getWindowHeight, which looks up filterItems at filterIndex and
 * throws on an empty list or an out-of-range index.
 */
package com.dordevo.trade.common.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.lib.basekit.utils.StringUtils;
import com.dordevo.trade.R;
import com.dordevo.trade.bond.bean.BondFilterItemBean;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.dialog.FilterDialogFragment;
import com.draledor.stock.ui.dialog.filter.FilterPage;
import com.draledor.stock.ui.dialog.filter.IFilterBean;
import com.draledor.stock.ui.dialog.filter.ISubFilterBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.filter.panel.MoreFilterPanel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BondFilterDialogFragment extends FilterDialogFragment {
    /**
     * Read by the main panel and by the height and column rules, and holds the beans in the order
     * they were added.
     */
    private final List<IFilterBean> filterItems = new ArrayList();
    /**
     * Handed to MoreFilterPanel so that selection changes ask for a new count, and also run once
     * from onViewCreated.
     */
    private final Runnable refreshRunnable = () -> refreshCount();
    private int filterIndex;
    private SubFilterPanel subFilter;
    private boolean showingSubFilter;
    private FilterDataSource dataSource;
    private DisposableObserver<String> searchObserver;
    private final MoreFilterPanel.FilterActionListener filterListener = new MoreFilterPanel.FilterActionListener() {
        // Group index from the last onFilterChanged, handed back to the main panel in onConfirm so
        // it returns to that group.
        private int selectedIndex;

        @Override
        public void onFilterChanged(IFilterBean bean, int index) {
            // A new SubFilterPanel is made for each group, and its layout is inflated into
            // contentContainer. onConfirm later removes every child after the first.
            BondFilterDialogFragment.this.subFilter = new SubFilterPanel(BondFilterDialogFragment.this.getContext(), bean);
            LayoutInflater inflater = BondFilterDialogFragment.this.getLayoutInflater();
            int layoutResId = BondFilterDialogFragment.this.subFilter.getLayoutResId();
            FrameLayout container = BondFilterDialogFragment.this.contentContainer;
            if (!Objects.nonNull(inflater)) {
                inflater.inflate(layoutResId, container);
            } else {
                XMLParseInstrumentation.inflate(inflater, layoutResId, container);
            }
            BondFilterDialogFragment.this.subFilter.initContentView(BondFilterDialogFragment.this.contentContainer);
            BondFilterDialogFragment.this.backButton.setOnClickListener(v -> onBackClick(v));
            BondFilterDialogFragment.this.titleView.setText(bean.getMainTypeName());
            // The reset text is the cm_reset string followed directly by the group name, with no
            // separator between them.
            BondFilterDialogFragment.this.resetButton.setText(String.format("%s%s", new Object[]{BondFilterDialogFragment.this.getString(R.string.cm_reset), bean.getMainTypeName()}));
            BondFilterDialogFragment.this.confirmButton.setText(R.string.confirm);
            BondFilterDialogFragment.this.backButton.setVisibility(View.VISIBLE);
            BondFilterDialogFragment.this.closeButton.setVisibility(View.GONE);
            BondFilterDialogFragment.this.showingSubFilter = true;
            this.selectedIndex = index;
        }

        @SensorsDataInstrumented
        private void onBackClick(View v) {
            MethodInfo.onClickEventEnter(v, getClass());
            // The back arrow leaves the sub-filter exactly as confirming it does.
            onConfirm();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        }

        @Override
        public void onConfirm() {
            // Removing from the last child down to index 1 keeps the indices still to be removed
            // valid, and with one child or none nothing is removed.
            int extraCount = BondFilterDialogFragment.this.contentContainer.getChildCount();
            if (extraCount > 1) {
                for (int i = extraCount - 1; i >= 1; i--) {
                    BondFilterDialogFragment.this.contentContainer.removeViewAt(i);
                }
            }
            BondFilterDialogFragment.this.titleView.setText(BondFilterDialogFragment.this.getTitle());
            BondFilterDialogFragment.this.resetButton.setText(BondFilterDialogFragment.this.getString(R.string.cm_reset));
            // The count goes back to '-', and this method does not call refreshCount itself.
            BondFilterDialogFragment.this.confirmButton.setText(BondFilterDialogFragment.this.getString(R.string.ts_filter_button_text, "-"));
            BondFilterDialogFragment.this.backButton.setVisibility(View.GONE);
            BondFilterDialogFragment.this.closeButton.setVisibility(View.VISIBLE);
            BondFilterDialogFragment.this.showingSubFilter = false;
            BondFilterDialogFragment.this.getFilterContent().onIndexChanged(this.selectedIndex);
        }
    };

    public interface FilterDataSource {
        Observable<String> load();
    }

    private int getColumnCount() {
        // Index 4 always gets 6 columns; any other group gets 4 when it has more than 12 sub-items
        // and 2 otherwise. For example, 20 sub-items at index 1 gives 4.
        return this.filterIndex == 4 ? 6 : hasLongSubList(this.filterItems.get(this.filterIndex)) ? 4 : 2;
    }

    private boolean hasLongSubList(IFilterBean<? extends ISubFilterBean> bean) {
        if (bean == null) {
            return false;
        }
        List<? extends ISubFilterBean> subList = bean.getSubList();
        // A null bean or a null list counts as short, and exactly 12 items is still short.
        return subList != null && subList.size() > 12;
    }

    private void refreshCount() {
        if (this.dataSource != null) {
            // Disposing the previous observer drops its stale result, so only the latest request
            // can update the button.
            if (!(this.searchObserver == null || this.searchObserver.isDisposed())) {
                this.searchObserver.dispose();
            }
            this.searchObserver = new DisposableObserver<String>() {
                @Override
                public void onNext(String s) {
                    // The text is set only while the fragment is attached to an activity, because
                    // Fragment.getString needs a context.
                    if (!(BondFilterDialogFragment.this.isDetached() || BondFilterDialogFragment.this.getActivity() == null)) {
                        BondFilterDialogFragment.this.confirmButton.setText(BondFilterDialogFragment.this.getString(R.string.ts_filter_button_text, StringUtils.orDefault(s, "0")));
                    }
                    // Clearing the field marks that no request is running, so onDestroyView and
                    // the next refresh find nothing to dispose.
                    BondFilterDialogFragment.this.searchObserver = null;
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    BondFilterDialogFragment.this.searchObserver = null;
                }

                @Override
                public void onComplete() {
                }
            };
            // load runs on the io scheduler, and its result is delivered on the main thread, where
            // views may be changed.
            this.dataSource.load().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this.searchObserver);
        }
    }

    @Override
    protected int getWindowHeight() {
        // The sheet takes 90% of the screen height under the same rule that gives more than 2
        // columns. For example, a 2000px screen gives (int)(2000 × 0.9) = 1800px.
        return hasLongSubList(this.filterItems.get(this.filterIndex)) || this.filterIndex == 4 ? (int) (((double) UiUtil.getScreenHeight(getContext())) * 0.9d) : super.getWindowHeight();
    }

    @Override
    protected void onReset() {
        // In the sub-filter only its own checks are reset, with no new count; in the main panel
        // the reset is followed by a new count.
        if (this.showingSubFilter) {
            if (this.subFilter != null) {
                this.subFilter.resetChecked();
                return;
            }
            return;
        }
        getFilterContent().resetChecked();
        refreshCount();
    }

    @Override
    protected void onConfirm() {
        // In the sub-filter, confirm only returns to the main panel; submitting and
        // super.onConfirm happen only from the main panel.
        if (this.showingSubFilter) {
            this.filterListener.onConfirm();
            return;
        }
        getFilterContent().submitChecked();
        super.onConfirm();
    }

    @Override
    protected void onClose2() {
        // Closing throws away the checks on the main panel that were not submitted.
        getFilterContent().cancelChecked();
    }

    @Override
    protected boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // In the sub-filter, the back key is consumed and acts like the back button.
        if (!this.showingSubFilter || keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onDialogKey(dialog, keyCode, event);
        }
        // Acting only on ACTION_UP switches back once per press, and both the down and up events
        // are consumed.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            this.filterListener.onConfirm();
        }
        return true;
    }

    @Override
    @NonNull
    protected FilterPage createFilterContent() {
        getColumnCount();
        // The panel gets the shared filterListener and refreshRunnable, which carry its group taps
        // and selection changes back to this fragment.
        return new MoreFilterPanel(this.filterItems, this.filterListener, this.refreshRunnable);
    }

    @Override
    protected String getTitle() {
        return ResourceUtils.getStringById(R.string.screen_out);
    }

    public void addFilterItems(@NonNull List<BondFilterItemBean> items) {
        // Appends to the list, so calling this twice keeps both batches, duplicates included.
        this.filterItems.addAll(items);
    }

    public void setDataSource(FilterDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setFilterIndex(int filterIndex) {
        this.filterIndex = filterIndex;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // '-' stands in the button until the run below produces the first count.
        this.confirmButton.setText(getString(R.string.ts_filter_button_text, "-"));
        // Without a data source this run does nothing, and '-' stays.
        this.refreshRunnable.run();
    }

    @Override
    public void onDestroyView() {
        // Disposing here stops a late result from changing the confirm button after the views are
        // destroyed.
        if (this.searchObserver != null) {
            this.searchObserver.dispose();
            this.searchObserver = null;
        }
        super.onDestroyView();
    }
}
