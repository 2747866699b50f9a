package wheel;

import java.util.ArrayList;

/**
 * The simple Array wheel adapter.
 * 
 * 
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	// items
	private ArrayList<T> items;
	// length
	private int visibleItems;

	/**
	 * Constructor
	 * @param items the items
	 * @param visibleItems the max length
	 */
	public ArrayWheelAdapter(ArrayList<T> items, int visibleItems) {
		// Keeps the caller's list itself, so later changes to it show up here.
		this.items = items;
		this.visibleItems = visibleItems;
	}
	
	/**
	 * Contructor
	 * @param items the items
	 */
	public ArrayWheelAdapter(ArrayList<T> items) {
		// Defaults to 4 visible items.
		this(items, 4);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public Object getItem(int index) {
		// An out-of-range index yields an empty string, not an exception.
		if (index >= 0 && index < items.size()) {
			return items.get(index);
		}
		return "";
	}

	@Override
	public int indexOf(Object o) {
		// Returns -1 when the item is absent.
		return items.indexOf(o);
	}
}
