package com.dordevo.trade.bond.bean;

import com.draledor.common.domain.IBean;

/**
 * The answer to the trade password check before a bond order.
 */
public class BondCheckPwdBean implements IBean {
    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
