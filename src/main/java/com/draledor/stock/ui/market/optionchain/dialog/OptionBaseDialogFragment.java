/*
 * Shows a bottom-anchored dialog that lists choices in a grid and reports which one the user taps.
 * Callers configure it through chained setters before it is shown. initView then builds the grid
 * from either labelled items or plain keys, with non-empty items winning, and defaults the
 * selection to the first entry. A tap always reports the key to the change listener. It reports to
 * the select listener only when the key differs from the current selection, and then it closes the
 * dialog. Subclasses replace the layout, window parameters or view setup, and can adjust the list
 * through the initRecyclerView hook.
 */
package com.draledor.stock.ui.market.optionchain.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.quotes.R;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.recyclerView.EdgePaddingDecoration;
import com.draledor.stock.ui.widget.BaseCenterDialog;
import com.draledor.stock.ui.widget.MaxHeightLinearLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import app.quotes.ThemeMode;

@Instrumented
public class OptionBaseDialogFragment extends BaseCenterDialog {
    private String title;
    /**
     * Current selection, shared with subclasses and with both adapters, which compare each row
     * against it while binding.
     */
    protected String selectedKey;
    /**
     * Column count for the grid; zero or a negative value becomes 2 in initView.
     */
    private int spanCount;
    /**
     * When true, initView scrolls the grid so the row holding the selected entry is shown.
     */
    private boolean scrollToSelection;
    protected RecyclerView vRecyclerView;
    /**
     * Plain-key data source, used only when items is null or empty.
     */
    private List<String> keys;
    /**
     * Labelled data source; when non-empty it takes precedence over keys in both initView and
     * findSelectedIndex.
     */
    private List<StrategyItem2> items;
    /**
     * Receives every tapped non-null key, even one equal to the current selection.
     */
    private OptionSelectListener changeListener;
    /**
     * Receives a key only when a tap changes the selection.
     */
    protected OptionSelectListener selectListener;
    /**
     * Pairs the key used for selection matching with the text shown, which may carry styling
     * because it is a CharSequence.
     */
    public static class StrategyItem2 {
        public final String key;
        public final CharSequence label;

        public StrategyItem2(String key, CharSequence label) {
            this.key = key;
            this.label = label;
        }
    }

    @Override
    protected void initLayoutParams(WindowManager.LayoutParams params, int width, int height) {
        // Anchors the dialog to the bottom at full screen width, with height following its
        // content.
        params.gravity = Gravity.BOTTOM;
        params.width = getResources().getDisplayMetrics().widthPixels;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Only a MaxHeightLinearLayout root is capped. Each lookup step tolerates a missing
        // activity, window or decor view by leaving the frame empty.
        if (contentView instanceof MaxHeightLinearLayout) {
            Rect displayFrame = new Rect();
            Window window = null;
            if (getActivity() != null && getActivity().getWindow() != null) {
                window = getActivity().getWindow();
            }
            View decorView = null;
            if (window != null) {
                decorView = window.getDecorView();
            }
            if (decorView != null) {
                decorView.getWindowVisibleDisplayFrame(displayFrame);
            }
            // An empty frame falls back to the height argument. The cap is 87.5%, so a visible
            // frame of 2000 px gives a maximum height of 1750 px.
            int screenHeight = displayFrame.height() > 0 ? displayFrame.height() : height;
            ((MaxHeightLinearLayout) contentView).setMaxHeight(Math.round(screenHeight * 0.875f));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_option_chain_stratege_dialog_bg;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // The background is chosen once at setup, so a theme change while the dialog is open does
        // not repaint it.
        rootView.setBackgroundResource(ThemeMode.isLightTheme() ? R.drawable.bg_option_strategy_dialog : R.drawable.bg_option_strategy_dialog_night);
        vRecyclerView = rootView.findViewById(R.id.option_chain_rv);

        TextView vTypeName = rootView.findViewById(R.id.type_name);
        vTypeName.setText(title);

        rootView.findViewById(R.id.close_btn).setOnClickListener(this::onCloseClick);

        // Adds 8 dp of spacing on two of the edges around each cell.
        EdgePaddingDecoration edgePaddingDecoration = new EdgePaddingDecoration(0, UiUtil.dipToPxInt(8), UiUtil.dipToPxInt(8), 0, true);
        vRecyclerView.addItemDecoration(edgePaddingDecoration);

        if (spanCount <= 0) {
            spanCount = 2;
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
        vRecyclerView.setLayoutManager(gridLayoutManager);
        // Item animations are turned off, so rebinding does not animate the rows.
        vRecyclerView.setItemAnimator(null);
        vRecyclerView.setHasFixedSize(true);
        // Runs after the layout manager is set but before the adapter is attached, so a subclass
        // can still change either one.
        initRecyclerView(vRecyclerView);
        // An empty selection defaults to the first entry of whichever source is used. With neither
        // source present, the key adapter gets a null list.
        if (items != null && !items.isEmpty()) {
            if (TextUtils.isEmpty(selectedKey)) {
                selectedKey = items.get(0).key;
            }
            vRecyclerView.setAdapter(createItemAdapter());
        } else {
            if (TextUtils.isEmpty(selectedKey) && keys != null && keys.size() > 0) {
                selectedKey = keys.get(0);
            }
            vRecyclerView.setAdapter(createKeyAdapter());
        }
        // Must come after the adapter is set, because scrollToOffset bails out when no adapter is
        // attached.
        scrollToSelected(gridLayoutManager);
    }

    protected void initRecyclerView(RecyclerView vRecyclerView) {
    }

    private HeaderFooterAdapter<StrategyItem2> createItemAdapter() {
        Context context = getActivity();
        return new HeaderFooterAdapter<StrategyItem2>(context, items, R.layout.activity_option_chain_strategy_item) {
            @Override
            protected void convert(ItemViewHolder item, StrategyItem2 strategyItem) {
                TextView valueText = (TextView) item.findView(R.id.option_chain_item_tv);
                boolean lightTheme = ThemeMode.isLightTheme();
                valueText.setTextColor(ContextCompat.getColorStateList(
                        valueText.getContext(),
                        lightTheme ? R.color.option_chain_interval_item_text_color : R.color.option_chain_interval_item_text_color_night
                ));
                valueText.setBackgroundResource(lightTheme ? R.drawable.option_chain_interval_item_bg : R.drawable.option_chain_interval_item_bg_night);
                // An item with a null key is never shown as selected.
                boolean selected = strategyItem.key != null && strategyItem.key.equals(selectedKey);
                valueText.setSelected(selected);
                // The selected cell is drawn in bold as well as in the selected state.
                valueText.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                valueText.setText(strategyItem.label);
                // The listener is reset on each bind, so a recycled view always reports the item
                // it currently shows.
                valueText.setOnClickListener(view -> onItemClick(strategyItem, view));
            }

            @SensorsDataInstrumented
            private void onItemClick(StrategyItem2 strategyItem, View v) {
                MethodInfo.onClickEventEnter(v, getClass());
                // The change listener hears the tap before the selection check, so it also fires
                // for re-taps of the current item.
                notifySelected(strategyItem.key);
                // A null key never replaces the selection or reaches selectListener, but the
                // dialog still closes.
                if (strategyItem.key != null && !strategyItem.key.equals(selectedKey)) {
                    selectedKey = strategyItem.key;
                    if (selectListener != null) {
                        selectListener.onSelect(selectedKey);
                    }
                }
                // Any tap closes the dialog, whether or not the selection changed.
                OptionBaseDialogFragment.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        };
    }

    private HeaderFooterAdapter<String> createKeyAdapter() {
        Context context = getActivity();
        return new HeaderFooterAdapter<String>(context, keys, R.layout.activity_option_chain_strategy_item) {
            @Override
            protected void convert(ItemViewHolder item, String strategyItem) {
                TextView vItem = (TextView) item.findView(R.id.option_chain_item_tv);
                boolean lightTheme = ThemeMode.isLightTheme();
                vItem.setTextColor(ContextCompat.getColorStateList(vItem.getContext(), lightTheme ? R.color.option_chain_interval_item_text_color : R.color.option_chain_interval_item_text_color_night));
                vItem.setBackgroundResource(lightTheme ? R.drawable.option_chain_interval_item_bg : R.drawable.option_chain_interval_item_bg_night);
                // The key is compared with equals against selectedKey, so an empty selection
                // matches no row.
                boolean selected = strategyItem.equals(selectedKey);
                vItem.setSelected(selected);
                vItem.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                vItem.setText(strategyItem);
                vItem.setOnClickListener(view -> onKeyClick(strategyItem, view));
            }

            @SensorsDataInstrumented
            private void onKeyClick(String key, View v) {
                MethodInfo.onClickEventEnter(v, getClass());
                // Notification order matches the item adapter: the change listener first, then the
                // select listener only when the key is new.
                notifySelected(key);
                if (!key.equals(selectedKey)) {
                    selectedKey = key;
                    if (selectListener != null) {
                        selectListener.onSelect(selectedKey);
                    }
                }
                OptionBaseDialogFragment.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        };
    }

    public interface OptionSelectListener {
        void onSelect(String key);
    }

    public OptionBaseDialogFragment setSelectedKey(String selectedKey) {
        this.selectedKey = selectedKey;
        return this;
    }

    public OptionBaseDialogFragment setKeys(List<String> keys) {
        this.keys = keys;
        return this;
    }

    public void setSelectListener(OptionSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setChangeListener(OptionSelectListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Null keys are dropped here, so changeListener never receives null.
     */
    protected void notifySelected(String key) {

        if (key != null) {
            if (changeListener != null) {
                changeListener.onSelect(key);
            }
        }
    }

    public OptionBaseDialogFragment setItems(List<StrategyItem2> items) {
        this.items = items;
        return this;
    }

    public OptionBaseDialogFragment setScrollToSelection(boolean scrollToSelection) {
        this.scrollToSelection = scrollToSelection;
        return this;
    }

    public OptionBaseDialogFragment setSpanCount(int spanCount) {
        this.spanCount = spanCount;
        return this;
    }

    public OptionBaseDialogFragment setTitle(String title) {
        this.title = title;
        return this;
    }


    /**
     * The click-tracking hooks wrap the dismiss, entered before it and ended after it.
     */
    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        MethodInfo.onClickEventEnter(view, OptionBaseDialogFragment.class);
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Returns the adapter position of selectedKey, checking the same source that initView picked,
     * or -1 when no entry matches. For items, TextUtils.equals treats two nulls as equal.
     */
    private int findSelectedIndex() {
        if (items != null && !items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                StrategyItem2 strategyItem2 = items.get(i);
                if (TextUtils.equals(selectedKey, strategyItem2.key)) {
                    return i;
                }
            }
        } else if (keys != null && !keys.isEmpty()) {
            return keys.indexOf(selectedKey);
        }
        return -1;
    }

    private void scrollToSelected(GridLayoutManager gridLayoutManager) {
        // Scrolling is opt-in, and an empty selection has no row to reach.
        if (!scrollToSelection) {
            return;
        }
        if (TextUtils.isEmpty(selectedKey)) {
            return;
        }
        int idx = findSelectedIndex();
        if (idx >= 0) {
            // 滚动到选中项所在行的首列
            int rows = idx - (idx % gridLayoutManager.getSpanCount());
            // Posted to the view's queue so the scroll runs after initView returns rather than
            // during setup.
            vRecyclerView.post(()->scrollToOffset(gridLayoutManager,rows));
        }
    }

    private void scrollToOffset(GridLayoutManager gridLayoutManager, int rows) {
        // Both guards are re-checked when the posted task runs, in case the adapter was removed or
        // the layout manager was replaced, for example by initRecyclerView.
        if (vRecyclerView.getAdapter() == null) {
            return;
        }
        if (vRecyclerView.getLayoutManager() != gridLayoutManager) {
            return;
        }
        // An offset of 0 puts the start of that row at the top edge of the list.
        gridLayoutManager.scrollToPositionWithOffset(rows, 0);
    }
}
