/*
 * Tree of treemap items in which each node holds one item and a Vector of child nodes. Adding a
 * child sets its parent, with a check that no node becomes its own ancestor. getChildren builds
 * and caches an array of the child items, stamping each with this node's depth plus one; depth is
 * counted as the number of parents up to the root. Adding a child clears that cache so the next
 * call rebuilds it.
 */
package ui.treemap;

import java.util.Vector;

public class TreemapNode {
    private Vector childList;
    private TreemapNode parent;
    private TreemapItem item;
    private TreemapItem[] childArray;
    private boolean ready;

    public TreemapNode() {
        this.childList = new Vector();
        // Only the no-argument root form gets a default item and sets ready; the item constructor
        // leaves ready false.
        this.item = new DefaultTreemapItem();
        this.ready = true;
    }

    public TreemapNode(TreemapItem item) {
        this.childList = new Vector();
        this.item = item;
    }

    public void addChild(TreemapNode treemapNode) {
        // The parent is set first, so a cycle throws before the child is added to the list.
        treemapNode.setParent(this);
        this.childList.addElement(treemapNode);
        // Clears the cached array so getChildren rebuilds it with the new child included.
        this.childArray = null;
    }

    public int childCount() {
        return this.childList.size();
    }

    public int getDepth() {
        // Recurses up to the root: a root is 0 and its children are 1.
        return this.parent == null ? 0 : this.parent.getDepth() + 1;
    }

    public TreemapNode getChild(int index) {
        return (TreemapNode) this.childList.elementAt(index);
    }

    public TreemapItem[] getChildren() {
        // A cached array is returned as it is; depths are stamped only when the array is rebuilt.
        if (this.childArray != null) {
            return this.childArray;
        }
        int childCount = childCount();
        this.childArray = new TreemapItem[childCount];
        int i = 0;
        while (i < childCount) {
            this.childArray[i] = getChild(i).getItem();
            TreemapItem treemapItem = this.childArray[i];
            int depth = getDepth();
            treemapItem.setDepth(depth + 1);
            i++;
        }
        return this.childArray;
    }

    public TreemapItem getItem() {
        return this.item;
    }

    public TreemapNode getParent() {
        return this.parent;
    }

    public void setParent(TreemapNode treemapNode) {
        TreemapNode treemapNode2 = treemapNode;
        // Walks up from the proposed parent; for a node A with child B, calling A.setParent(B)
        // checks B, then B's parent A, finds itself and throws. A null parent skips the loop and
        // makes this node a root.
        while (treemapNode2 != null) {
            if (treemapNode2 != this) {
                treemapNode2 = treemapNode2.getParent();
            } else {
                throw new IllegalArgumentException("Circular ancestry!");
            }
        }
        this.parent = treemapNode;
    }
}
