/*
 * Stand-in for skin-support's SkinSmartTabLayout (skin.support.widget.third), which no registry
 * serves: the plain SmartTabLayout. There is no skin switching here, so applySkin has nothing to
 * reapply. setTabs/selectTab (called by the app's tab screens): tabs from plain titles.
 */
package skin.support.widget.third;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import skin.support.widget.SkinCompatSupportable;

public class SkinSmartTabLayout extends SmartTabLayout implements SkinCompatSupportable {
    public SkinSmartTabLayout(Context context) {
        super(context);
    }

    public SkinSmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinSmartTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private ViewPager pager;
    private OnTabClickListener tabClickListener;
    private boolean smoothScroll = true;

    @Override
    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        super.setViewPager(viewPager);
    }

    @Override
    public void setOnTabClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
        super.setOnTabClickListener(listener);
    }

    /** Replaces the tabs with one default tab per title; a click selects it (and the pager's page). */
    public void setTabs(String... titles) {
        ViewGroup tabStrip = tabStrip();
        tabStrip.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = createDefaultTabView(titles[i]);
            tab.setOnClickListener(v -> {
                if (tabClickListener != null) {
                    tabClickListener.onTabClicked(position);
                }
                selectTab(position);
            });
            tabStrip.addView(tab);
        }
        selectTab(pager != null ? pager.getCurrentItem() : 0);
    }

    /** Whether selecting a tab scrolls the pager to its page or jumps there. */
    public void setViewPagerSmoothScroll(boolean smooth) {
        smoothScroll = smooth;
    }

    /** Marks the tab at position selected and shows the pager's page there. */
    public void selectTab(int position) {
        if (pager != null && pager.getCurrentItem() != position) {
            pager.setCurrentItem(position, smoothScroll);
        }
        ViewGroup tabStrip = tabStrip();
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
    }

    /** The tab strip, the scroll view's one child (its class is the library's own, package-private). */
    private ViewGroup tabStrip() {
        return (ViewGroup) getChildAt(0);
    }

    @Override
    public void applySkin() {
    }
}
