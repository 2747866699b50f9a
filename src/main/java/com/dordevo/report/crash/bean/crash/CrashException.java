package com.dordevo.report.crash.bean.crash;

import com.dordevo.report.crash.bean.BaseException;

/**
 * One crash report: the common fields and the first line of its stack trace.
 */
public class CrashException extends BaseException {
    private String errDesc;

    public String getErrDesc() { return errDesc; }
    public void setErrDesc(String errDesc) { this.errDesc = errDesc; }
}
