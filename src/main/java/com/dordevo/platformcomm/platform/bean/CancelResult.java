/*
 * Holds the result string of an unfollow response.
 */
package com.dordevo.platformcomm.platform.bean;

import android.text.TextUtils;

import com.draledor.common.domain.IBean;

public class CancelResult implements IBean {
    public String result;

    public boolean isCanceled() {
        // Only the exact lowercase "true" counts; null, "TRUE" or "1" all give false.
        return TextUtils.equals("true", result);
    }
}
