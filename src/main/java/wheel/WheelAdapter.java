package wheel;

/**
 * Wheel adapter interface
 */
public interface WheelAdapter<T> {
	/**
	 * The index is expected to be in 0 to getItemCount() - 1.
	 */
	T getItem(int index);
	int getItemCount();
	int indexOf(T o);
}
