/*
 * Plain mutable holder of the fields common to every report, with one getter and setter pair per
 * field and no logic of its own. Subclasses such as CrashException add their own fields on top.
 * Each field starts null until its setter runs.
 */
package com.dordevo.report.crash.bean;

/**
 * The fields every uploaded report carries: the report file's name and the common device, app and
 * user details that CrashReporter.fillCommonInfo sets.
 */
public class BaseException {
    /**
     * Every value is kept as a string, the error time included, so nothing is parsed or formatted
     * here: a getter returns exactly the text its setter was given.
     */
    private String fileName;
    private String errTime;
    private String memberId;
    private String sid;
    private String sysVersion;
    private String appVersion;
    private String agentID;
    private String mobileModel;
    private String ip;
    private String netEnv;

    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getErrTime() { return errTime; }
    public void setErrTime(String errTime) { this.errTime = errTime; }
    public String getMemberId() { return memberId; }
    public void setMemberId(String memberId) { this.memberId = memberId; }
    public String getSid() { return sid; }
    public void setSid(String sid) { this.sid = sid; }
    public String getSysVersion() { return sysVersion; }
    public void setSysVersion(String sysVersion) { this.sysVersion = sysVersion; }
    public String getAppVersion() { return appVersion; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public String getAgentID() { return agentID; }
    public void setAgentID(String agentID) { this.agentID = agentID; }
    public String getMobileModel() { return mobileModel; }
    public void setMobileModel(String mobileModel) { this.mobileModel = mobileModel; }
    public String getIp() { return ip; }
    public void setIp(String ip) { this.ip = ip; }
    public String getNetEnv() { return netEnv; }
    public void setNetEnv(String netEnv) { this.netEnv = netEnv; }
}
