/*
 * Wraps one update record whose fields match AppConfigBean.Patchbean. patchBean is an inner class,
 * so creating one by hand needs an AppUpdateInfoBean instance.
 */
package com.draledor.stock.bean;

import com.draledor.common.domain.BaseBean;

public class AppUpdateInfoBean extends BaseBean {
    public patchBean patch;

    public patchBean getPatch() {
        return patch;
    }

    public void setPatch(patchBean patch) {
        this.patch = patch;
    }

    public class patchBean extends BaseBean {
        public String name;
        public String version;
        public String versionString;
        public String content;
        public String title;
        public String downloadUrl;
        public boolean update;
        public boolean enforce;
        public String endTimeOfDay;
        public String beginTimeOfDay;
        public String playFreq;
    }
}
