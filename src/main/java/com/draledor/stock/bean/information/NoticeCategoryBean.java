/*
 * Extends the sub-category fields with a child list, forming a two-level category tree.
 */
package com.draledor.stock.bean.information;

import java.util.ArrayList;

public class NoticeCategoryBean extends NoticeSubCategoryBean {
    public ArrayList<NoticeSubCategoryBean> child;
}
