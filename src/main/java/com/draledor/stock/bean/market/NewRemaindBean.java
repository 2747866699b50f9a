/*
 * Holds three int counts named news, notice and report, each 0 until its setter is called; there
 * is no logic beyond the accessors.
 */
package com.draledor.stock.bean.market;

import com.draledor.common.domain.IBean;

public class NewRemaindBean implements IBean {
    private int news;
    private int notice;
    private int report;

    public int getNews() {
        return news;
    }

    public int getNotice() {
        return notice;
    }

    public int getReport() {
        return report;
    }

    public void setNews(int news) {
        this.news = news;
    }

    public void setNotice(int notice) {
        this.notice = notice;
    }

    public void setReport(int report) {
        this.report = report;
    }
}
