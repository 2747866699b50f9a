/*
 * Carries a fund product's category, description, type code, name and short buy and sell rules as
 * plain fields with getters and setters. Category and both rule texts come in three variants, an
 * unsuffixed one plus En and Tc. Nothing here chooses between the variants, so the reader picks
 * the one to show. No setter validates or converts its input.
 */
package com.draledor.stock.bean.trans;

import com.draledor.common.domain.BaseBean;

/**
 * @description 基金产品信息
 */
public class FundProductInfoBean extends BaseBean {

    /**
     * This is the unsuffixed variant; categoryEn and categoryTc below are its counterparts.
     */
    private String category;  //分类
    private String categoryEn;
    private String categoryTc;
    /**
     * Description and name have a single field each, with no En or Tc variant.
     */
    private String fundDesc;
    /**
     * The type code is stored as an int and stays 0 until set.
     */
    private int fundType;
    private String name;   //名称
    /**
     * Buy-rule text follows the same three-variant pattern as category.
     */
    private String simpleBuyRules;
    private String simpleBuyRulesEn;
    private String simpleBuyRulesTc;
    /**
     * Sell-rule text also keeps its En and Tc counterparts in separate fields.
     */
    private String simpleSellRules;
    private String simpleSellRulesEn;
    private String simpleSellRulesTc;

    public String getCategory() {
        return category;
    }

    public String getCategoryEn() {
        return categoryEn;
    }

    public String getCategoryTc() {
        return categoryTc;
    }

    public String getFundDesc() {
        return fundDesc;
    }

    public int getFundType() {
        return fundType;
    }

    public String getName() {
        return name;
    }

    public String getSimpleBuyRules() {
        return simpleBuyRules;
    }

    public String getSimpleBuyRulesEn() {
        return simpleBuyRulesEn;
    }

    public String getSimpleBuyRulesTc() {
        return simpleBuyRulesTc;
    }

    public String getSimpleSellRules() {
        return simpleSellRules;
    }

    public String getSimpleSellRulesEn() {
        return simpleSellRulesEn;
    }

    public String getSimpleSellRulesTc() {
        return simpleSellRulesTc;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryEn(String categoryEn) {
        this.categoryEn = categoryEn;
    }

    public void setCategoryTc(String categoryTc) {
        this.categoryTc = categoryTc;
    }

    public void setFundDesc(String fundDesc) {
        this.fundDesc = fundDesc;
    }

    public void setFundType(int fundType) {
        this.fundType = fundType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSimpleBuyRules(String simpleBuyRules) {
        this.simpleBuyRules = simpleBuyRules;
    }

    public void setSimpleBuyRulesEn(String simpleBuyRulesEn) {
        this.simpleBuyRulesEn = simpleBuyRulesEn;
    }

    public void setSimpleBuyRulesTc(String simpleBuyRulesTc) {
        this.simpleBuyRulesTc = simpleBuyRulesTc;
    }

    public void setSimpleSellRules(String simpleSellRules) {
        this.simpleSellRules = simpleSellRules;
    }

    public void setSimpleSellRulesEn(String simpleSellRulesEn) {
        this.simpleSellRulesEn = simpleSellRulesEn;
    }

    public void setSimpleSellRulesTc(String simpleSellRulesTc) {
        this.simpleSellRulesTc = simpleSellRulesTc;
    }
}
