/*
 * Gives callers an object's data as a map of string keys to strings.
 */
package com.draledor.stock.ui.market;

import java.util.Map;

public interface MapProvider {

    Map<String, String> getMap();
}
