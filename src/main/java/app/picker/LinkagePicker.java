/*
 * Drives up to four wheel views, found by fixed ids under a given view, each showing one flat
 * list. setData fills the wheels and hides those whose list is null. Optional resolvers link the
 * levels: a pick on wheel one asks firstResolver for wheel two's list and tries to keep the
 * earlier second-level item, then cascades to wheel three through secondResolver if one is set. A
 * pick on wheel two refreshes wheel three the same way. Lookups by level read the lists set in
 * setData, so setData must come before them.
 */
package app.picker;

import android.view.View;

import com.draledor.common.tools.CollectionUtils2;
import com.draledor.controls.picker.lib.WheelView;
import com.wq.controls.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import wheel.ArrayWheelAdapter;
import listener.OnItemSelectedListener;

public class LinkagePicker<T> {
    private WheelView wheelOne;
    private WheelView wheelTwo;
    private WheelView wheelThree;
    private WheelView wheelFour;
    /**
     * Lists currently shown by the four wheels; items2 and items3 are replaced whenever a resolver
     * computes new children.
     */
    private ArrayList<T> items1;
    private ArrayList<T> items2;
    private ArrayList<T> items3;
    private ArrayList<T> items4;
    private LinkageResolver<T> firstResolver;
    private LinkageResolver<T> secondResolver;
    /**
     * Kept so the selection listeners can look the wheels up again by id.
     */
    private View view;

    public LinkagePicker(View view) {
        this.view = view;
        bindViews(view);
    }

    /**
     * Fits a wheel position into the list's range: for five items, 7 becomes 4 and -2 becomes 0. A
     * list reported empty gives -1.
     */
    private int clampIndex(Collection<T> items, int index) {
        if (CollectionUtils2.isEmptyCollection(items))
            return -1;
        return Math.max(0, Math.min(items.size() - 1, index));
    }

    public int[] getCurrentPositions() {
        int[] currentItems = new int[4];
        currentItems[0] = wheelOne.getCurrentItem();
        currentItems[1] = wheelTwo.getCurrentItem();
        currentItems[2] = wheelThree.getCurrentItem();
        currentItems[3] = wheelFour.getCurrentItem();
        return currentItems;
    }

    /**
     * Level runs from 1 to 4. Any other value, or an empty list, gives null. The wheel position is
     * clamped first, so a stale position past the end still yields the last item.
     */
    public T getSelectedItem(int level) {
        switch (level) {
            case 1:
                return CollectionUtils2.isEmptyCollection(items1) ? null : items1.get(clampIndex(items1, wheelOne.getCurrentItem()));
            case 2:
                return CollectionUtils2.isEmptyCollection(items2) ? null : items2.get(clampIndex(items2, wheelTwo.getCurrentItem()));
            case 3:
                return CollectionUtils2.isEmptyCollection(items3) ? null : items3.get(clampIndex(items3, wheelThree.getCurrentItem()));
            case 4:
                return CollectionUtils2.isEmptyCollection(items4) ? null : items4.get(clampIndex(items4, wheelFour.getCurrentItem()));
        }
        return null;
    }

    /**
     * Unlike getSelectedItem, this uses the raw wheel positions, so all four lists must be set and
     * each position must lie inside its list.
     */
    public List<T> getSelectedItems() {
        int[] indices = getCurrentPositions();
        List<T> objects = new ArrayList<>(4);
        objects.add(items1.get(indices[0]));
        objects.add(items2.get(indices[1]));
        objects.add(items3.get(indices[2]));
        objects.add(items4.get(indices[3]));
        return objects;
    }

    /**
     * Only moves the wheels; no resolver is called directly here.
     */
    public void setCurrentPositions(int option1, int option2, int option3, int option4) {
        wheelOne.setCurrentItem(option1);
        wheelTwo.setCurrentItem(option2);
        wheelThree.setCurrentItem(option3);
        wheelFour.setCurrentItem(option4);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3, boolean cyclic4) {
        wheelOne.setCyclic(cyclic1);
        wheelTwo.setCyclic(cyclic2);
        wheelThree.setCyclic(cyclic3);
        wheelFour.setCyclic(cyclic4);
    }

    public void setFirstResolver(final LinkageResolver<T> resolver) {
        this.firstResolver = resolver;
        wheelOne.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The current level-two item is read before items2 is replaced, so indexOf can
                // look for it among the new children.
                T previousSelected = getSelectedItem(2);
                items2 = resolver.childrenOf(items1.get(index));
                wheelTwo = view.findViewById(R.id.options2);
                wheelTwo.setAdapter(new ArrayWheelAdapter<T>(items2, items2.size()));
                // The resolver's result is clamped into range before use as a wheel position and list index.
                index = clampIndex(items2, resolver.indexOf(items2, previousSelected));
                wheelTwo.setCurrentItem(index);
                T secondSelected = items2.get(index);

                // secondResolver is read when the selection happens, so it can be set before or
                // after this resolver.
                if (secondResolver != null) {
                    previousSelected = getSelectedItem(3);
                    // Wheel three is rebuilt from the children of the newly chosen level-two item,
                    // keeping the earlier level-three item if indexOf finds it.
                    items3 = secondResolver.childrenOf(secondSelected);
                    wheelThree = view.findViewById(R.id.options3);
                    wheelThree.setAdapter(new ArrayWheelAdapter<T>(items3, items3.size()));
                    index = secondResolver.indexOf(items3, previousSelected);
                    wheelThree.setCurrentItem(index);
                }
            }
        });
    }

    public void setSecondResolver(final LinkageResolver<T> resolver) {
        this.secondResolver = resolver;
        wheelTwo.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // As with the first resolver, the previous level-three item is captured before
                // items3 is replaced.
                T previousSelected = getSelectedItem(3);
                items3 = resolver.childrenOf(items2.get(index));
                wheelThree = view.findViewById(R.id.options3);
                wheelThree.setAdapter(new ArrayWheelAdapter<T>(items3, items3.size()));
                wheelThree.setCurrentItem(resolver.indexOf(items3, previousSelected));
            }
        });
    }

    public void setData(ArrayList<T> items1Data,
                        ArrayList<T> items2Data,
                        ArrayList<T> items3Data,
                        ArrayList<T> items4Data) {
        this.items1 = items1Data;
        this.items2 = items2Data;
        this.items3 = items3Data;
        this.items4 = items4Data;

        // The second argument to wheel one's adapter depends on how many levels are given: 12 with
        // one list, 8 with two, and 4 with three or four.
        int textSize = 4;
        if (this.items2 == null) {
            textSize = 12;
        } else if (this.items3 == null) {
            textSize = 8;
        } else {
            textSize = 4;
        }

        wheelOne.setAdapter(new ArrayWheelAdapter(items1, textSize));
        wheelOne.setCurrentItem(0);

        // A wheel whose list is null keeps its earlier adapter but is hidden at the end of this
        // method.
        if (items2Data != null) {
            wheelTwo.setAdapter(new ArrayWheelAdapter(items2));
        }
        wheelTwo.setCurrentItem(0);

        if (items3Data != null) {
            wheelThree.setAdapter(new ArrayWheelAdapter(items3));
        }
        wheelThree.setCurrentItem(0);

        if (items4Data != null) {
            wheelFour.setAdapter(new ArrayWheelAdapter(items4));
        }
        wheelFour.setCurrentItem(0);

        // Every wheel gets text size 20 after the adapters are set, whatever value went to wheel
        // one's adapter.
        wheelOne.setTextSize(20);
        wheelTwo.setTextSize(20);
        wheelThree.setTextSize(20);
        wheelFour.setTextSize(20);

        wheelTwo.setVisibility(items2Data == null ? View.GONE : View.VISIBLE);

        wheelThree.setVisibility(items3Data == null ? View.GONE : View.VISIBLE);

        wheelFour.setVisibility(items4Data == null ? View.GONE : View.VISIBLE);
    }

    /**
     * Called from the constructor. Calling it again switches to the wheels under another view, but
     * adapters and listeners are not carried over.
     */
    public void bindViews(View view) {
        this.view = view;
        wheelOne = view.findViewById(R.id.options1);
        wheelTwo = view.findViewById(R.id.options2);
        wheelThree = view.findViewById(R.id.options3);
        wheelFour = view.findViewById(R.id.options4);
        wheelOne.setCustomTextSize(true);
        wheelTwo.setCustomTextSize(true);
        wheelThree.setCustomTextSize(true);
        wheelFour.setCustomTextSize(true);
        wheelOne.setCenterContentOffset(0f);
        wheelTwo.setCenterContentOffset(0f);
        wheelThree.setCenterContentOffset(0f);
        wheelFour.setCenterContentOffset(0f);
    }

    /**
     * 多级联动数据源
     *
     * @param <T>
     */
    public interface LinkageResolver<T> {
        /**
         * 根据item 获取下一级数据
         */
        ArrayList<T> childrenOf(T item);

        /**
         * 从数据源中获取item的位置
         */
        int indexOf(ArrayList<T> items, T item);
    }
}
