/*
 * A ScrollDriver that splits registered views into left and right lists by isLeft(). When one view
 * scrolls, every other registered view is moved too. Left views receive the horizontal delta
 * negated and right views receive it unchanged. The vertical delta is passed unchanged to both.
 */
package app.norrolio;

import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder;
import com.draledor.stock.ui.widget.scroll.ScrollItemRecyclerView;
import com.draledor.stock.ui.widget.scroll.ScrollDriver;

import java.util.ArrayList;
import java.util.List;

public class NorroLioGroup extends ScrollDriver {

    // 以下包含有，左右锁定的两个条目信息
    private final List<ScrollItemRecyclerView> leftItems = new ArrayList<>();
    private final List<ScrollItemRecyclerView> rightItems = new ArrayList<>();

    public NorroLioGroup(ScrollItemBuilder builder) {
        super(builder);
    }

    @Override
    public void registerView(ScrollItemRecyclerView view) {
        // The view is attached to this driver and builder before restorePosition is called on it.
        if (view.isLeft()) {
            leftItems.add(view);
        } else {
            rightItems.add(view);
        }
        // 锁定对象
        view.setDriver(this, builder);
        restorePosition(view);
    }

    @Override
    public List<ScrollItemRecyclerView> getViews() {
        // Returns a new list with left views first, then right views, so changing it does not
        // touch the registrations.
        List<ScrollItemRecyclerView> list = new ArrayList<>(leftItems);
        list.addAll(rightItems);
        return list;
    }

    @Override
    public void scrollOthers(int dx, int dy) {
        // 将两端内对象滚到相反的方向上
        for (ScrollItemRecyclerView recyclerView : leftItems) {
            // The view equal to currentView, a field of ScrollDriver, is skipped; all other views
            // are moved.
            if (currentView != recyclerView) {
                recyclerView.scrollBy(-dx, dy);
            }
        }
        for (ScrollItemRecyclerView recyclerView : rightItems) {
            if (currentView != recyclerView) {
                recyclerView.scrollBy(dx, dy);
            }
        }
    }

    @Override
    public void unregisterView(ScrollItemRecyclerView view) {
        // The list is chosen again by isLeft(), so the view must report the same side as at
        // registration for the removal to find it.
        if (view.isLeft()) {
            leftItems.remove(view);
        } else {
            rightItems.remove(view);
        }
    }
}
