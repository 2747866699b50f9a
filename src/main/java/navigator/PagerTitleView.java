package navigator;

/**
 * One title of a CommonNavigator; it is told when it becomes the selected one or stops being it.
 */
public interface PagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
