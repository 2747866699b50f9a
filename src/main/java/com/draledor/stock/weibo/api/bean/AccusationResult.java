/*
 * isAccusationSucceed is true only when result equals "ok"; TextUtils.equals makes a null result
 * read as false.
 */
package com.draledor.stock.weibo.api.bean;

import android.text.TextUtils;

import com.draledor.common.domain.IBean;

public class AccusationResult implements IBean {
    public String result;

    public boolean isAccusationSucceed() {
        return TextUtils.equals("ok", result) ? true : false;
    }
}
