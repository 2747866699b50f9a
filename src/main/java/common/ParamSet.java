/*
 * Contract for a cloneable, mergeable parameter set whose operations take and return the same
 * implementing type.
 */
package common;

import androidx.annotation.NonNull;

public interface ParamSet<T extends ParamSet> extends Cloneable {
    boolean empty();

    @NonNull
    Object clone();

    T computeInvalid(T newParam);

    T computeAdded(T newParam);

    boolean remove(T param);

    void add(T param);
}
