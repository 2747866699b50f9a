/*
 * Holds an apply-permission reply; canApply() is true only when the canApply string parses to the
 * integer 1.
 */
package com.dordevo.trade.account.assetinfo.bean;

import com.draledor.common.domain.IBean;
import com.draledor.common.tools.TextFormatUtils;

public class ApplyPermission implements IBean {

    public String canApply;
    public String applyStatus;
    public String applyStatusDes;

    public boolean canApply(){
        return TextFormatUtils.parseIntOrZero(canApply) == 1;
    }
}
