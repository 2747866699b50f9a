/*
 * Holds a list of named, typed groups. Each group has detail entries carrying a currency, a time
 * and a table of string rows stored as a list of lists.
 */
package com.draledor.stock.bean;

import com.draledor.common.domain.BaseBean;

import java.util.List;

public class ComfzbBean extends BaseBean {

    public List<Data> data;

    public static class Data extends BaseBean {
        public List<Detail> detail;
        public String name;
        public String type;

        public static class Detail extends BaseBean {
            public String currency;
            public String time;
            public List<List<String>> list;

        }
    }
}
