package com.draledor.stock.db;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

import java.util.List;

/**
 * The /hq/querySecurityChanges answer: the new code table version and its changed rows, each a
 * string array whose first field is the change type ("1", "2" or "3").
 */
public class StockChangesBean extends BaseBean {
    public Data data;

    public static class Data implements IBean {
        public String version;
        public List<String[]> changes;
    }
}
