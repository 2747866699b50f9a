/*
 * Holds one person's record as private strings with plain getters and setters: name, sex, age,
 * job, pay, currency, entry and update dates, an introduction and queryInsiderShareholders. No
 * field is parsed, so numbers and dates come back as the same text they were set with.
 */
package com.draledor.stock.bean.market;

import com.draledor.common.domain.IBean;

public class GGYJBean implements IBean {
    /**
     * Age is text, so non-numeric values are stored without complaint.
     */
    private String age;
    /**
     * Held apart from pay; nothing here joins the two.
     */
    private String currency;
    /**
     * entryDate and updateDate are both plain strings, and no order between them is checked.
     */
    private String entryDate;
    private String introduce;
    private String job;
    private String name;
    private String pay;
    /**
     * Returned unchanged like the other fields; its setter performs no query.
     */
    private String queryInsiderShareholders;
    private String sex;
    private String updateDate;

    public String getAge() {
        return age;
    }

    public String getCurrency() {
        return currency;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getJob() {
        return job;
    }

    public String getName() {
        return name;
    }

    public String getPay() {
        return pay;
    }

    public String getQueryInsiderShareholders() {
        return queryInsiderShareholders;
    }

    public String getSex() {
        return sex;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public void setQueryInsiderShareholders(String queryInsiderShareholders) {
        this.queryInsiderShareholders = queryInsiderShareholders;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
