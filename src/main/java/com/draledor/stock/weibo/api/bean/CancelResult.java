/*
 * isCanceled is true only when result is the text "true"; null or any other value reads as false.
 */
package com.draledor.stock.weibo.api.bean;

import android.text.TextUtils;

import com.draledor.common.domain.IBean;

public class CancelResult implements IBean {
    public String result;

    public boolean isCanceled() {
        return TextUtils.equals("true",result)?true:false;
    }
}
