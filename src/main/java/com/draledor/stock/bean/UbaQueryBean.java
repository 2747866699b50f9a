/*
 * Response bean whose data is a list of strings, with no processing of its own.
 */
package com.draledor.stock.bean;

import com.draledor.common.domain.BaseBean;

import java.util.List;

public class UbaQueryBean extends BaseBean{

    public List<String> data;

}
