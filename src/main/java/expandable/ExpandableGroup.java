package expandable;

import java.util.List;

/** A group row of an {@link ExpandableAdapter}: its child rows, and whether it starts expanded. */
public interface ExpandableGroup<C> {
    List<C> getChildList();

    boolean isInitiallyExpanded();
}
