package navigator;

import android.graphics.RectF;

import java.util.List;

/**
 * The indicator drawn under a CommonNavigator's titles: it is told where the titles stand and
 * which page is selected or being scrolled to.
 */
public interface PagerIndicator {
    void onTitlePositions(List<RectF> titleBounds);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
