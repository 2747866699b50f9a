package model;

import androidx.annotation.Nullable;

import java.util.Objects;

import expandable.ExpandableGroup;

/**
 * One row of an expandable list: either a group (with its expansion state) or one child of a
 * group. Two rows are equal when they hold the same group, or the same child.
 */
public class ExpandableItem<P extends ExpandableGroup<C>, C> {
    private final P parent;
    private final C child;
    private final boolean isParent;
    private boolean expanded;

    public ExpandableItem(P parent) {
        this.parent = parent;
        this.child = null;
        this.isParent = true;
        this.expanded = parent != null && parent.isInitiallyExpanded();
    }

    public ExpandableItem(P parent, C child) {
        this.parent = parent;
        this.child = child;
        this.isParent = false;
    }

    @Nullable
    public P getParent() {
        return parent;
    }

    @Nullable
    public C getChild() {
        return child;
    }

    public boolean isParent() {
        return isParent;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ExpandableItem)) return false;
        ExpandableItem<?, ?> that = (ExpandableItem<?, ?>) o;
        return isParent == that.isParent && Objects.equals(parent, that.parent) && (isParent || Objects.equals(child, that.child));
    }

    @Override
    public int hashCode() {
        return Objects.hash(parent, isParent ? null : child, isParent);
    }
}
