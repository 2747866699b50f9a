/*
 * Stand-in for SmartTabLayout2, a fork of SmartTabLayout (com.ogaclejapan.smarttablayout) that no
 * registry serves; written from the app's calls only.
 */
package com.ogaclejapan.smarttablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The app's tab strip on the SmartTabLayout pattern: tabs come from plain titles (setTabs) or a
 * ViewPager's page titles; the selected tab is underlined and coloured, and a click on a tab
 * selects it and is reported to the click listener.
 */
public class SmartTabLayout2 extends HorizontalScrollView {

    /** Hears the position of a clicked tab. */
    public interface e_2 {
        void a(int position);
    }

    private final LinearLayout strip;
    private final Paint indicatorPaint = new Paint();
    private final Paint dividerPaint = new Paint();
    private ColorStateList tabTextColor = ColorStateList.valueOf(Color.DKGRAY);
    private int selected = -1;
    private e_2 onTabClickListener;
    private ViewPager viewPager;
    private boolean smoothScroll = true;
    private boolean reverseSelect;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private PagerAdapter observedAdapter;
    /** Rebuilds the tabs from the pager's titles when its adapter's data change. */
    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateFromPager();
        }
    };

    public SmartTabLayout2(Context context) {
        this(context, null);
    }

    public SmartTabLayout2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartTabLayout2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        strip.setWillNotDraw(false);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(Color.parseColor("#FF2F6BFF"));
        dividerPaint.setColor(Color.TRANSPARENT);
    }

    public void setTabs(String... titles) {
        strip.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            // The fork's tab text view carries the id tv_tabItem, by which callers reset a tab's text.
            tab.setId(getResources().getIdentifier("tv_tabItem", "id", getContext().getPackageName()));
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(tabTextColor);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(pad, pad / 2, pad, pad / 2);
            tab.setOnClickListener(v -> {
                if (onTabClickListener != null) {
                    onTabClickListener.a(position);
                }
                if (reverseSelect && position == selected) {
                    setAllNoSelected();
                } else {
                    selectTab(position);
                }
            });
            strip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        selected = -1;
        if (titles.length > 0) {
            selectTab(viewPager != null ? viewPager.getCurrentItem() : 0);
        }
    }

    /** Selects the tab at position, and the pager's page when one is set. */
    public void selectTab(int position) {
        if (position < 0 || position >= strip.getChildCount()) {
            return;
        }
        selected = position;
        for (int i = 0; i < strip.getChildCount(); i++) {
            strip.getChildAt(i).setSelected(i == position);
        }
        if (viewPager != null && viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position, smoothScroll);
        }
        invalidate();
    }

    /** With it on, a click on the selected tab leaves no tab selected. */
    public void setOpenReverseSelect(boolean open) {
        reverseSelect = open;
    }

    /** No tab selected; the pager keeps its page. */
    public void setAllNoSelected() {
        selected = -1;
        for (int i = 0; i < strip.getChildCount(); i++) {
            strip.getChildAt(i).setSelected(false);
        }
        invalidate();
    }

    /** The selected tab's position, -1 when none is. */
    public int getSelectedPosition() {
        return selected;
    }

    /** Whether a tab click scrolls the pager to its page or jumps there. */
    public void setViewPagerSmoothScroll(boolean smooth) {
        smoothScroll = smooth;
    }

    /** Hears the pager's page selections, after the matching tab is selected. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public View getTabAt(int position) {
        return strip.getChildAt(position);
    }

    public void setOnTabClickListener(e_2 listener) {
        onTabClickListener = listener;
    }

    /** Tabs are the pager's page titles, rebuilt when its adapter's data change; paging selects the matching tab. */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(adapterObserver);
            observedAdapter = null;
        }
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        observedAdapter = pager.getAdapter();
        observedAdapter.registerDataSetObserver(adapterObserver);
        populateFromPager();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }
        });
    }

    private void populateFromPager() {
        PagerAdapter adapter = observedAdapter;
        String[] titles = new String[adapter.getCount()];
        for (int i = 0; i < titles.length; i++) {
            CharSequence title = adapter.getPageTitle(i);
            titles[i] = title == null ? "" : title.toString();
        }
        setTabs(titles);
    }

    public void setSelectedIndicatorColors(int... colors) {
        indicatorPaint.setColor(colors.length > 0 ? colors[0] : Color.TRANSPARENT);
        invalidate();
    }

    public void setDividerColors(int... colors) {
        dividerPaint.setColor(colors.length > 0 ? colors[0] : Color.TRANSPARENT);
        invalidate();
    }

    public void setDefaultTabTextColor(ColorStateList colors) {
        tabTextColor = colors;
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            if (tab instanceof TextView) {
                ((TextView) tab).setTextColor(colors);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        canvas.drawRect(0, getHeight() - density, strip.getWidth(), getHeight(), dividerPaint);
        View tab = selected >= 0 ? strip.getChildAt(selected) : null;
        if (tab != null) {
            canvas.drawRect(tab.getLeft(), getHeight() - 2 * density, tab.getRight(), getHeight(), indicatorPaint);
        }
    }
}
