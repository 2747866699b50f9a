/*
 * Response wrapper whose only payload is a boolean data flag.
 */
package com.dordevo.message_center.bean;

import com.draledor.common.domain.BaseBean;

public class NoDataBean extends BaseBean {

    public boolean data;

}
