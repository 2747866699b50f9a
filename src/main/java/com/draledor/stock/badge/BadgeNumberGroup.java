/*
 * Extends a badge with a list of child names; equality still comes only from the name, so the
 * children are ignored.
 */
package com.draledor.stock.badge;

import java.util.ArrayList;
import java.util.List;

public class BadgeNumberGroup extends BadgeNumber {
    private List<String> children = new ArrayList<>();

    public BadgeNumberGroup(String bizName) {
        this(bizName, 0);
    }

    public BadgeNumberGroup(String bizName, int number) {
        super(bizName, number);
    }

    public void addChild(String child) {
        children.add(child);
    }

    public List<String> getChildren() {
        return children;
    }
}
