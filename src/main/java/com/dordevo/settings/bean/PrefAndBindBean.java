/*
 * Wraps a response whose data object carries a bind status and a preference tag as strings.
 */
package com.dordevo.settings.bean;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

/**
 * 个人信息的偏好标签
 */
public class PrefAndBindBean extends BaseBean {

    public Databean data;

    /**
     * Non-static inner class, so an instance needs an enclosing PrefAndBindBean.
     */
    public class Databean implements IBean {
        public String bindStatus;//绑定状态
        public String prefValue;//标签
    }

}
