/*
 * Carries an opened-account time as one public string field implementing IBean.
 */
package com.dordevo.trade.openaccount.bean;

import com.draledor.common.domain.IBean;

public class OpenDateBean implements IBean {
    public String openedAccountTime;
}
