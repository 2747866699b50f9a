/*
 * Holds one notice or consult item as public string fields: id, two type codes, title, content
 * URL, time and grade, with no logic.
 */
package com.draledor.stock.bean;

import com.draledor.common.domain.IBean;

public class ConsultBean implements IBean {

    public String id;
    public String noticeType;
    public String dataType;
    public String title;
    public String contentUrl;
    public String time;
    public String grade;

}
