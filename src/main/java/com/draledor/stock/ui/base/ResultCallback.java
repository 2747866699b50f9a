/*
 * Generic single-method callback that hands one value of type E to its implementer.
 */
package com.draledor.stock.ui.base;

public interface ResultCallback<E> {

    void onResult(E e);

}
