/*
 * Carries a piece of speech content as content, contentId, title and errorMsg strings through
 * plain getters and setters, with no checks, defaults or derived values, so every field stays null
 * until set.
 */
package com.dordevo.platformcomm.broadcast;

import com.draledor.common.domain.IBean;

public class SpeechContentBean implements IBean {

    private String content;
    private String contentId;
    private String errorMsg;
    private String title;

    public String getContent() {
        return content;
    }

    public String getContentId() {
        return contentId;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
