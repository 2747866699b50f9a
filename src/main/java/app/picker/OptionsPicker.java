/*
 * Drives three wheels from nested lists: secondLevel holds one list per level-one position, and
 * thirdLevel holds one list per pair of level-one and level-two positions. When linked, a pick on
 * wheel one swaps wheel two's list and then has the second listener swap wheel three's, keeping
 * each position within the new list. The wheels are looked up in setData, not in the constructor,
 * so setData must run before any position method.
 */
package app.picker;

import android.view.View;

import com.draledor.controls.picker.lib.WheelView;
import com.wq.controls.R;

import java.util.ArrayList;

import wheel.ArrayWheelAdapter;
import listener.OnItemSelectedListener;

public class OptionsPicker<T> {
    private View view;
    private WheelView wheelOne;
    private WheelView wheelTwo;
    private WheelView wheelThree;

    /**
     * Whether the wheels' data is linked across levels
     */
    private boolean linked = false;
    private ArrayList<T> items;
    private ArrayList<ArrayList<T>> secondLevel;
    private ArrayList<ArrayList<ArrayList<T>>> thirdLevel;
    private OnItemSelectedListener firstListener;
    private OnItemSelectedListener secondListener;

    public OptionsPicker(View view) {
        this.view = view;
        setView(view);
    }

    /**
     * Shows the child lists for the given parents: for example, firstIndex 2 and secondIndex 1 put
     * secondLevel.get(2) on wheel two and thirdLevel.get(2).get(1) on wheel three.
     */
    private void updateAdapters(int firstIndex, int secondIndex, int thirdIndex) {
        if (secondLevel != null) {
            wheelTwo.setAdapter(new ArrayWheelAdapter(secondLevel.get(firstIndex)));
            wheelTwo.setCurrentItem(secondIndex);
        }
        if (thirdLevel != null) {
            wheelThree.setAdapter(new ArrayWheelAdapter(thirdLevel.get(firstIndex).get(secondIndex)));
            wheelThree.setCurrentItem(thirdIndex);
        }
    }

    public int[] getCurrentPositions() {
        int[] currentItems = new int[3];
        currentItems[0] = wheelOne.getCurrentItem();
        currentItems[1] = wheelTwo.getCurrentItem();
        currentItems[2] = wheelThree.getCurrentItem();
        return currentItems;
    }

    public void setCurrentPositions(int option1, int option2, int option3) {
        // When linked, the child lists are swapped first, so the level-two and level-three
        // positions apply to the lists under option1.
        if (linked) {
            updateAdapters(option1, option2, option3);
        }
        wheelOne.setCurrentItem(option1);
        wheelTwo.setCurrentItem(option2);
        wheelThree.setCurrentItem(option3);
    }

    public void setCyclic(boolean cyclic) {
        wheelOne.setCyclic(cyclic);
        wheelTwo.setCyclic(cyclic);
        wheelThree.setCyclic(cyclic);
    }

    public void setData(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items, ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean isLinked) {
        this.linked = isLinked;
        this.items = options1Items;
        this.secondLevel = options2Items;
        this.thirdLevel = options3Items;
        // Wheel one's adapter gets 12 with only level one, 8 with two levels and 4 with three.
        int textSize = 4;
        if (this.secondLevel == null) {
            textSize = 12;
        } else if (this.thirdLevel == null) {
            textSize = 8;
        } else {
            textSize = 4;
        }
        wheelOne = view.findViewById(R.id.options1);
        wheelOne.setAdapter(new ArrayWheelAdapter(items, textSize));
        wheelOne.setCurrentItem(0);
        wheelTwo = view.findViewById(R.id.options2);
        if (secondLevel != null) {
            wheelTwo.setAdapter(new ArrayWheelAdapter(secondLevel.get(0)));
        }
        wheelTwo.setCurrentItem(wheelOne.getCurrentItem());
        wheelThree = view.findViewById(R.id.options3);
        if (thirdLevel != null) {
            wheelThree.setAdapter(new ArrayWheelAdapter(thirdLevel.get(0).get(0)));
        }
        wheelThree.setCurrentItem(wheelThree.getCurrentItem());

        wheelOne.setTextSize(20);
        wheelTwo.setTextSize(20);
        wheelThree.setTextSize(20);

        // Wheels are only hidden here and never shown again, so a wheel hidden by an earlier call
        // stays hidden.
        if (secondLevel == null) {
            wheelTwo.setVisibility(View.GONE);
        }

        if (thirdLevel == null) {
            wheelThree.setVisibility(View.GONE);
        }

        firstListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Keeps wheel two's position within the new list: with wheel two at 4 and a new
                // list of three items, the position becomes 2.
                int currentItemIndex = 0;
                if (secondLevel != null) {
                    currentItemIndex = wheelTwo.getCurrentItem();
                    if (currentItemIndex >= secondLevel.get(index).size() - 1) {
                        currentItemIndex = secondLevel.get(index).size() - 1;
                    }
                    wheelTwo.setAdapter(new ArrayWheelAdapter(secondLevel.get(index)));
                    wheelTwo.setCurrentItem(currentItemIndex);
                }

                if (thirdLevel != null) {
                    // secondListener is assigned further down this method, before either listener
                    // is registered, so it is set by the time a selection arrives.
                    secondListener.onItemSelected(currentItemIndex);
                }
            }
        };

        secondListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (thirdLevel != null) {
                    // Clamps wheel one's position to thirdLevel, the level-two index to its list,
                    // and wheel three's position to the new third list; for example, 6 becomes 3
                    // for four items.
                    int currentItemIndex = wheelOne.getCurrentItem();
                    if (currentItemIndex >= thirdLevel.size() - 1) {
                        currentItemIndex = thirdLevel.size() - 1;
                    }
                    if (index >= secondLevel.get(currentItemIndex).size() - 1) {
                        index = secondLevel.get(currentItemIndex).size() - 1;
                    }
                    int thirdItemIndex = wheelThree.getCurrentItem();
                    if (thirdItemIndex >= thirdLevel.get(currentItemIndex).get(index).size() - 1) {
                        thirdItemIndex = thirdLevel.get(currentItemIndex).get(index).size() - 1;
                    }
                    wheelThree.setAdapter(new ArrayWheelAdapter(thirdLevel.get(wheelOne.getCurrentItem()).get(index)));
                    wheelThree.setCurrentItem(thirdItemIndex);
                }
            }
        };

        // Listeners are registered only when linked and when the level they feed exists; otherwise
        // the wheels scroll independently.
        if (options2Items != null && isLinked) {
            wheelOne.setOnItemSelectedListener(firstListener);
        }
        if (options3Items != null && isLinked) {
            wheelTwo.setOnItemSelectedListener(secondListener);
        }
    }

    /**
     * Only stores the view; the wheels are looked up again on the next setData.
     */
    public void setView(View view) {
        this.view = view;
    }
}
