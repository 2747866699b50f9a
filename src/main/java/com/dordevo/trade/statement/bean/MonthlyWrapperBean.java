/*
 * Wraps the list of monthly statement beans in one top-level object.
 */
package com.dordevo.trade.statement.bean;

import com.draledor.common.domain.IBean;

import java.util.List;

public class MonthlyWrapperBean implements IBean {
    public List<MonthlyStatementBean> monthly;
}
