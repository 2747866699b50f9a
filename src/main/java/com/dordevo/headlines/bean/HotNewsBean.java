/*
 * Wraps one DataBean whose contents list holds raw JSONObject entries, alongside string count,
 * cursor and timestamp fields.
 */
package com.dordevo.headlines.bean;

import com.alibaba.fastjson.JSONObject;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

import java.util.ArrayList;
import java.util.List;

public class HotNewsBean extends BaseBean {

    /**
     * Both data and its contents list start non-null, so readers see an empty list until they are
     * overwritten.
     */
    public DataBean data = new DataBean();

    public static class DataBean implements IBean {

        public String newCount;
        public String nextCursor;
        public String timestamp;
        public List<JSONObject> contents = new ArrayList<>();
    }
}
