/*
 * Wraps country data in a public inner Databean holding two ConutryBean lists, allCountry and
 * generalCountry.
 */
package com.draledor.stock.bean;

import com.draledor.common.domain.BaseBean;

import java.util.List;

public class AllcountrylistBean extends BaseBean {

    public Databean data;

    public class Databean extends BaseBean {
        public List<ConutryBean> allCountry;
        public List<ConutryBean> generalCountry;

    }
}
