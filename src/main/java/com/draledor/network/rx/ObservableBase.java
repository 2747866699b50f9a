/*
 * Empty abstract Observable subtype that adds no behaviour of its own.
 */
package com.draledor.network.rx;

import io.reactivex.Observable;

public abstract class ObservableBase<T> extends Observable<T> {
}
