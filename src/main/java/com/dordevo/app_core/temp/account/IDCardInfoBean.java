/*
 * Holds the identity-card fields read from a scan as plain strings, with the birth date kept as
 * separate year, month and day parts.
 */
package com.dordevo.app_core.temp.account;

import com.draledor.common.domain.BaseBean;

/**
 * 扫描身份证得到的身份证信息
 */
public class IDCardInfoBean extends BaseBean {
    public String strName;
    public String strID;
    public String strSex;
    public String strNation;//民族
    public String strYear;//年
    public String strMonth;//月
    public String strDay;//日
    public String strAddress;//地址
    public String strValidity;
    public String strDate;
    public String strAuthority;//签证机关
}
