/*
 * Carries a single token string in a BaseBean response.
 */
package com.draledor.stock.bean;

import com.draledor.common.domain.BaseBean;

public class RigitCheckcodeBean extends BaseBean {

    public String token;
}
