/*
 * Holds a company's key points as a list of items, each with a title and a body text, filled
 * through the setters.
 */
package com.draledor.stock.bean.market;

import com.draledor.common.domain.IBean;

import java.util.List;

/**
 * 公司核心要点：每项一个标题与正文
 */
public class CorePointsBean implements IBean {
    /**
     * Null until set, so readers should not assume an empty list.
     */
    private List<Items> items;

    public List<Items> getItems() {
        return items;
    }

    public void setItems(List<Items> items) {
        this.items = items;
    }

    /**
     * One point: both strings stay null when the response omits them.
     */
    public static class Items implements IBean {
        private String title;
        private String text;

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
