/*
 * Shows a fixed, non-scrolling row of tabs as a GridView with one column per title, and swaps
 * child fragments in the tab_frag container as tabs are picked. Subclasses supply the titles and a
 * SparseArray of fragments. The fragments are built on the first view creation and kept across
 * later view rebuilds. selectTab adds a fragment on its first visit and hides or shows it
 * afterwards, keeping shownIndex on the visible one, while selectedPosition drives the tab
 * highlight drawn by TabAdapter. Each selection also logs analytics events keyed by tab index.
 */
package com.draledor.stock.ui.market.fragment;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.tool.EventTracker2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

@Instrumented
public abstract class NoScrollTabBaseFragment extends BaseFragment {
    protected GridView gridView;
    /**
     * selectTab reads this with valueAt, so tab N maps to the N-th entry in ascending key order,
     * not to key N.
     */
    private SparseArray<Fragment> fragments;
    private String[] tabTitles;


    protected FragmentTransaction transaction;


    /**
     * -1 means this instance has not shown any fragment yet; otherwise it is the valueAt index of
     * the visible child fragment.
     */
    private int shownIndex = -1;
    private TextView tabTextView;
    private View tabView;
    /**
     * Set on click before selectTab runs, and restored from shownIndex when the view is rebuilt.
     */
    protected int selectedPosition = 0;


    private void initTabs(ViewGroup rootView) {

        tabTitles = getTabTitles();
        // With no titles, this call creates no fragments and does not assign gridView.
        if (tabTitles == null) {
            return;
        }

        // A null fragments array marks the first view creation for this instance: build the
        // fragments, drop any children already in tab_frag (such as ones the child fragment
        // manager restored from saved state) so they are not stacked under the new ones, then show
        // tab 0.
        if (fragments == null) {
            fragments = createFragments();
            removeRestoredTabs();
            selectTab(0);
        } else if (shownIndex != -1) {
            // The view was rebuilt while the fragments stayed added, so the highlight follows the
            // tab already shown.
            selectedPosition = shownIndex;
        }
        gridView = (GridView) rootView.findViewById(R.id.gridView);
        // One column per title keeps every tab in a single row; for example, five titles give five
        // equal columns.
        gridView.setNumColumns(tabTitles.length);
        gridView.setSelector(android.R.color.transparent);
        final TabAdapter adapter = new TabAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MethodInfo.onItemClickEnter(parent, position, NoScrollTabBaseFragment.class);
                // The highlight position is stored before notifyDataSetChanged so the redraw in
                // getView sees it; only then is the fragment swapped.
                selectedPosition = position;
                onTabSelected(position);
                adapter.notifyDataSetChanged();
                selectTab(position);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                MethodInfo.onItemClickEnd();
            }
        });
    }

    private void removeRestoredTabs() {
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction removal = manager.beginTransaction();
        // All matching children are removed in one transaction, committed before selectTab(0)
        // commits its own add.
        for (Fragment restored : manager.getFragments()) {
            if (restored != null && restored.getId() == R.id.tab_frag) {
                removal.remove(restored);
            }
        }
        removal.commit();
    }

    /**
     * tab与fragment的匹配
     */
    protected abstract SparseArray<Fragment> createFragments();

    /**
     * 配置tab标题集合
     */
    protected abstract String[] getTabTitles();

    public int style = 1;
    public int getStyle(){
        return style;
    }

    /**
     * 0 means TabAdapter falls back to R.layout.tab_item in its style-1 branch; a subclass returns
     * another layout to override it, and any other style ignores this value.
     */
    protected int getLayoutId(){
        return 0;
    }

    public void selectTab(int index) {
        if (fragments == null || fragments.size() == 0) {
            return;
        }
        // A new transaction is begun on each call and kept in the protected field.
        transaction = getChildFragmentManager().beginTransaction();
        if (fragments.valueAt(index) == null) {
            return;
        }
        // A fragment not yet added is added, and the one on screen, if any, is hidden. Example:
        // after tab 0 is shown, picking tab 2 for the first time hides 0, adds 2 and sets
        // shownIndex to 2; picking 0 again takes the else branch, which hides 2 and shows 0.
        if (!fragments.valueAt(index).isAdded()) {
            // 首次切换时还没有显示中的fragment，所以要判断一下
            if (shownIndex == -1) {
                transaction
                        .add(R.id.tab_frag, fragments.valueAt(index))
                        .commit();
            } else {
                transaction
                        .hide(fragments.valueAt(shownIndex))
                        .add(R.id.tab_frag, fragments.valueAt(index))
                        .commit();
            }
            shownIndex = index;
        } else {
            // Re-selecting the tab already shown commits nothing, but the events below are still
            // logged.
            if (index != shownIndex) {
                transaction
                        .hide(fragments.valueAt(shownIndex))
                        .show(fragments.valueAt(index))
                        .commit();
                shownIndex = index;
            }
        }
        // The general news event is logged on every call that gets this far, followed by one
        // index-specific event for indexes 0 to 4; higher indexes log only the general event.
        EventTracker2.logContextEvent(getContext(),  "Stock_News", "个股详情资讯");
        switch (index) {
            case 0:
                EventTracker2.logContextEvent(getContext(),  "stock_detail_message_tab_news", "个股详情资讯-新闻");
                break;
            case 1:
                EventTracker2.logContextEvent(getContext(),  "stock_detail_message_tab_ggao", "个股详情资讯-公告");
                break;
            case 2:
                EventTracker2.logContextEvent(getContext(),  "stock_detail_message_tab_jiank", "个股详情资讯-简况");
                break;
            case 3:
                EventTracker2.logContextEvent(getContext(),  "stock_detail_message_tab_caib", "个股详情-资讯-财报");
                break;
            case 4:
                EventTracker2.logContextEvent(getContext(),  "stock_detail_message_tab_yanb", "个股详情-资讯-研报");
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = R.layout.default_noscrolltab_fragment;
        ViewGroup rootView = (ViewGroup) (!Objects.nonNull(inflater)
                ? inflater.inflate(layoutId, null)
                : XMLParseInstrumentation.inflate(inflater, layoutId, null));
        initTabs(rootView);
        return rootView;
    }

    /**
     * tab点击回调
     */
    public void onTabSelected(int position) {

    }

    @Instrumented
    private class TabAdapter extends BaseAdapter {
        private ImageView icon;

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh view is inflated on every call and convertView is not reused; style 1 uses
            // the subclass layout or tab_item, and any other style uses tab_item_big.
            if (getStyle() == 1) {
                tabView = XMLParseInstrumentation.inflate(getActivity(), getLayoutId() == 0?R.layout.tab_item:getLayoutId(), null);
                tabTextView = (TextView) tabView.findViewById(R.id.itemTV);
                icon = tabView.findViewById(R.id.itemIV);
            }else {
                tabView = XMLParseInstrumentation.inflate(getActivity(), R.layout.tab_item_big, null);
                tabTextView = (TextView) tabView.findViewById(R.id.itemTV);
                icon = tabView.findViewById(R.id.itemIV);
            }

            tabTextView.setText(tabTitles[position]);
            // The highlight also needs getCount() > 1, so a lone tab is always drawn in the
            // unselected colours.
            if (selectedPosition == position && getCount() > 1) {
                tabTextView.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
                icon.setImageDrawable(ResourceUtils.getDrawable(getActivity(), R.drawable.radio_check_bg));
                tabTextView.getPaint().setFakeBoldText(true);
            } else {
                tabTextView.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
                icon.setImageResource(R.color.common_transparent_tming);
            }
            // Each cell fills its column's width and has a fixed height of 42 dp converted to
            // pixels.
            tabView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, UiUtil.dipToPxInt(42)));
            return tabView;
        }
    }
}
