/*
 * Bean holding a single public url string on top of BaseBean.
 */
package com.dordevo.app_core.about;

import com.draledor.common.domain.BaseBean;

public class VersionfeatrueBean extends BaseBean {
    public String url;
}
