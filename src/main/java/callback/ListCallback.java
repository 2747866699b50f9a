package callback;

import java.util.List;

/**
 * Hands a loaded list back to its caller; null stands for "nothing to show".
 */
public interface ListCallback<T> {
    void onList(List<T> list);
}
