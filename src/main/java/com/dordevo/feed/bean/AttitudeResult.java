/*
 * Holds a parsed attitude response: a list of entries, each pairing an id with a mask string,
 * where "0" means no attitude and "1" means one is set.
 */
package com.dordevo.feed.bean;

import android.text.TextUtils;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

import java.util.List;

public class AttitudeResult extends BaseBean {
    public DataDean data;

    public static class DataDean implements IBean {
        public List<ResultDean> result;
    }

    public static class ResultDean implements IBean {
        public String id;
        public String attitudeMask;

        /**
         * Any other mask value, including null, makes both checks false.
         */
        public boolean isNoAttitude(){
            return TextUtils.equals("0", attitudeMask);
        }

        public boolean isHasAttitude() {
            return TextUtils.equals("1", attitudeMask);
        }
    }
}
