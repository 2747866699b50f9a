/*
 * Holds one category as an ID with two description strings, with no children.
 */
package com.draledor.stock.bean.information;

import com.draledor.common.domain.IBean;

public class NoticeSubCategoryBean implements IBean {
    public String categoryDesc;
    public String categoryDescTr;
    public String categoryId;
}
