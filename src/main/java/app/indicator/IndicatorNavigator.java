/*
 * Callbacks a page indicator receives as pages scroll and get selected, plus attach and detach
 * notices and access to the current index.
 */
package app.indicator;

public interface IndicatorNavigator {
    void onPageScrollStateChanged(int state);

    void onPageScrolled(int index, float offset, int position);

    void setCurrentIndex(int index);

    void onPageSelected(int index);

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    int getCurrentIndex();
}
