/*
 * Marker type with no members, passed to load-more callbacks so they know which container made the
 * call.
 */
package com.draledor.stock.ui.base.loadmore;

public interface LoadMoreContainer {

}
