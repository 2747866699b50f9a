/*
 * Preference-setting response: isSetSuccess is true only when success equals "1", so null or any
 * other value means failure.
 */
package com.draledor.stock.bean.trans;

import android.text.TextUtils;

import com.draledor.common.domain.BaseBean;

/**
 * @descption:偏好设置接口实体
 */
public class PrefSetBean extends BaseBean {

    /**
     * success : 1
     */

    public String success;

    public boolean isSetSuccess() {
        return TextUtils.equals(success, "1");
    }
}
