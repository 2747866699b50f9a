/*
 * Groups quote permission data: NPUBean flags, a list of TypeBean entries and a RealPermissionBean
 * of per-market permission strings, each with a getter and setter. All three are null until set,
 * so callers must check before use.
 */
package com.draledor.stock.bean;

import com.draledor.common.domain.IBean;

import java.util.List;

public class QuotePermissionBean implements IBean {

    private NPUBean npuHqStm;

    private List<TypeBean> original;

    private RealPermissionBean real;

    public NPUBean getNpuHqStm() {
        return npuHqStm;
    }

    public List<TypeBean> getOriginal() {
        return original;
    }

    public RealPermissionBean getReal() {
        return real;
    }

    public void setNpuHqStm(NPUBean npuHqStm) {
        this.npuHqStm = npuHqStm;
    }

    public void setOriginal(List<TypeBean> original) {
        this.original = original;
    }

    public void setReal(RealPermissionBean real) {
        this.real = real;
    }
}
