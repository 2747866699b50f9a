/*
 * Carries an article's id, url, imageUrl, title and des as public strings.
 */
package com.draledor.stock.weibo.bean;

import com.draledor.common.domain.IBean;

import java.io.Serializable;

public class CmsArticle implements IBean, Serializable {
    public String id;
    public String url;
    public String imageUrl;
    public String title;
    public String des;
}
