/*
 * Describes one attachment file by id, size, time and name, plus a UrlObject whose parts getVodUrl
 * joins into a single address string.
 */
package com.dordevo.platformcomm.platform.bean;

import com.draledor.common.domain.IBean;

import java.io.Serializable;

public class ReviewInfo implements IBean, Serializable {
    private int attachmentId;
    private long fileSize;
    private String fileTime;
    private String name;
    private UrlObject urlObj;

    public int getAttachmentId() {
        return this.attachmentId;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFileTime() {
        return fileTime;
    }

    public String getName() {
        return name;
    }

    public UrlObject getUrlObj() {
        return urlObj;
    }

    /**
     * Returns "" when urlObj is null. Otherwise it appends t, us and urlSign to fileUrl as query
     * parameters in that order, without URL-encoding, and any null part appears as the text
     * "null". For example, fileUrl "a", t "1", us "2" and urlSign "s" give "a?t=1&us=2&sign=s".
     */
    public String getVodUrl() {
        if (urlObj == null) {
            return "";
        }
        return urlObj.fileUrl + "?t=" + urlObj.t + "&us=" + urlObj.us + "&sign=" + urlObj.urlSign;
    }

    public void setAttachmentId(int id) {
        this.attachmentId = id;
    }

    public void setFileSize(long size) {
        fileSize = size;
    }

    public void setFileTime(String time) {
        fileTime = time;
    }

    public void setName(String newName) {
        name = newName;
    }

    public void setUrlObj(UrlObject urlObject) {
        urlObj = urlObject;
    }

    public static class UrlObject implements IBean, Serializable {
        public String fileId;
        public String fileIdSign;
        public String fileUrl;
        public String t;
        public String urlSign;
        public String us;
    }
}
