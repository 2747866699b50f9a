package com.draledor.stock.bean.information;

/**
 * One entry of the favourites list (/cms/content/favoriteList): its type ("status" for a post,
 * "cmsContent" for an article) and the favourite itself as JSON text, parsed by type when shown.
 */
public class FavoriteDataBean {
    private String type;
    private String data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
