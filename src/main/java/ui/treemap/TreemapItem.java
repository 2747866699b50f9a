/*
 * Contract a treemap element meets: readable and replaceable bounds, a size and a depth set by its
 * parent node.
 */
package ui.treemap;

public interface TreemapItem {
    Bounds getBounds();

    void setBounds(Bounds bounds);

    double getSize();

    void setDepth(int depth);
}
