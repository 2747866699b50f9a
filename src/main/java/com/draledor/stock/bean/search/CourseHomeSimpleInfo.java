/*
 * Holds one course summary: id, title, cover image, description, timing text, order number, link,
 * redirect target and readable time.
 */
package com.draledor.stock.bean.search;

import com.draledor.common.domain.IBean;

public class CourseHomeSimpleInfo implements IBean {
    public long id;
    public String title;
    public String titleImg;
    public String desc;
    public String time;
    public String duration;
    public String orderNo;
    public String url;
    public String redirectType;
    public String redirectValue;
    public String readableTime;
}
