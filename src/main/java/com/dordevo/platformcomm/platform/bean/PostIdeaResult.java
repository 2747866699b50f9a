/*
 * Holds the result of a post attempt: an isPostSucceed flag that stays false until
 * setPostSucceed(true), an error code, an error message and the returned Status. The accessors
 * store values as given, and nothing links the flag to the error fields.
 */
package com.dordevo.platformcomm.platform.bean;

import com.draledor.common.domain.IBean;

public class PostIdeaResult implements IBean {
    private String errorCode;
    private String errorMsg;
    private Status status;
    private boolean isPostSucceed = false;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public Status getStatus() {
        return status;
    }

    public boolean isPostSucceed() {
        return isPostSucceed;
    }

    public void setErrorCode(String code) {
        errorCode = code;
    }

    public void setErrorMsg(String msg) {
        errorMsg = msg;
    }

    public void setPostSucceed(boolean succeed) {
        isPostSucceed = succeed;
    }

    public void setStatus(Status newStatus) {
        status = newStatus;
    }
}
