package com.draledor.stock.bean;

import com.draledor.common.domain.IBean;

/**
 * The content of a finance word to share (fetchFinanceWordContent).
 */
public class ShareContentBean implements IBean {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** HTML text. */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
