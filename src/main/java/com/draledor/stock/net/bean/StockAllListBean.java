package com.draledor.stock.net.bean;

import java.util.List;

/**
 * The full stock code table file: its version, the row count it announces and the rows, each a
 * string array in StockNetBean's column order.
 */
public class StockAllListBean {
    public String version;
    public int total;
    public List<String[]> data;

    /**
     * Complete when every announced row is there.
     */
    public boolean checkDataValid() {
        return data != null && !data.isEmpty() && data.size() == total;
    }
}
