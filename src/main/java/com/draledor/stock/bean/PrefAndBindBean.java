/*
 * Wraps a bind status and a preference value. Databean is a non-static inner class, so each one
 * needs an enclosing PrefAndBindBean.
 */
package com.draledor.stock.bean;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

public class PrefAndBindBean extends BaseBean {

    public Databean data;

    public class Databean implements IBean {
        public String bindStatus;
        public String prefValue;
    }
}
