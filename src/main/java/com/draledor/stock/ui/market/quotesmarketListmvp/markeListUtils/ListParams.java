package com.draledor.stock.ui.market.quotesmarketListmvp.markeListUtils;

import java.util.HashMap;

/**
 * A market list request: the path under the quotes base URL, the body params it posts, the page
 * (offset, limit) and the header the list shows (title, sort field name, order).
 */
public class ListParams {
    public String url;
    public HashMap<String, Object> params = new HashMap<>();
    public int offset;
    public int limit;
    public int dataType;
    public String order;
    public String headerTitle;
    public String orderByName;
}
