package com.draledor.stock.ui.market;

import java.io.Serializable;
import java.util.Map;

/**
 * A page's content map put in a Bundle under "extra_data": Bundles take Serializable values, and
 * this carries the map through.
 */
public class SerializableMap implements Serializable {

    private Map<String, String> map;

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }
}
