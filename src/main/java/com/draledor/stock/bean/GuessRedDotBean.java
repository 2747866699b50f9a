/*
 * Holds a single news string and has no logic.
 */
package com.draledor.stock.bean;

import com.draledor.common.domain.BaseBean;

public class GuessRedDotBean extends BaseBean {


    public String news;
}
