/*
 * Describes a statement file kept as a PDF. daily serves as the file's base name and also as the
 * last directory level. getFilePath builds a per-member directory under /pdf/statement/, and an
 * empty exchangeType drops that level from the path.
 */
package com.dordevo.trade.statement.bean;

import android.text.TextUtils;

import com.hs.kmp.biz.login_vb.HSUserManager;
import com.draledor.common.domain.IBean;

import java.io.Serializable;

public class FileConvertBean implements IBean, Serializable {
    private String daily;
    private String exchangeType;
    private String resource;
    private String accessLink;
    private boolean isMonth;

    public String getAccessLink() {
        return accessLink;
    }

    public String getDaily() {
        return daily;
    }

    public String getExchangeType() {
        return exchangeType;
    }

    public String getFileName() {
        // A null daily yields "null.pdf" through string concatenation.
        return daily + ".pdf";
    }

    public String getFilePath() {
        // The member id is read on every call, so the path follows the currently logged-in user.
        String memberID = HSUserManager.INSTANCE.getMemberID();

        // Path shape: /pdf/statement/<memberID>hs/[exchangeType/]daily/, with the exchangeType
        // level present only when it is non-empty.
        if (TextUtils.isEmpty(exchangeType)) {
            return "/pdf/statement/" + memberID + "hs" + "/" + daily + "/";
        } else {
            return "/pdf/statement/" + memberID + "hs" + "/" + exchangeType + "/" + daily + "/";
        }
    }

    public String getResource() {
        return resource;
    }

    public boolean isMonth() {
        return isMonth;
    }

    public void setAccessLink(String accessLink) {
        this.accessLink = accessLink;
    }

    public void setDaily(String daily) {
        this.daily = daily;
    }

    public void setExchangeType(String exchangeType) {
        this.exchangeType = exchangeType;
    }

    public void setMonth(boolean month) {
        isMonth = month;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }
}
