/*
 * A Serializable data holder that pairs a status type with a display name and an int resource id
 * for a format template, with only getters and setters.
 */
package com.dordevo.widget;

import java.io.Serializable;

public class StatusItem implements Serializable {
    private String statusName;
    private String statusType;

    private int formatTemplateRes;

    /**
     * Leaves both strings null and formatTemplateRes 0.
     */
    public StatusItem(){

    }

    /**
     * formatTemplateRes stays 0 here, which is not a valid Android resource id, so a reader should
     * check it before using it.
     */
    public StatusItem(String statusType, String statusName){
        this.statusType = statusType;
        this.statusName = statusName;
    }

    public StatusItem(String statusType, String statusName, int formatTemplateRes){
        this.statusType=statusType;
        this.statusName=statusName;
        this.formatTemplateRes=formatTemplateRes;
    }

    public int getFormatTemplateRes() {
        return formatTemplateRes;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getStatusType() {
        return statusType;
    }

    public void setFormatTemplateRes(int formatTemplateRes) {
        this.formatTemplateRes = formatTemplateRes;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public void setStatusType(String statusType) {
        this.statusType = statusType;
    }
}
