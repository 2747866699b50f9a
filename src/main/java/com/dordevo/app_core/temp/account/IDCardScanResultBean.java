/*
 * Groups the card image, the portrait image, a type string and the parsed card fields from one
 * scan.
 */
package com.dordevo.app_core.temp.account;

import com.draledor.common.domain.BaseBean;

public class IDCardScanResultBean extends BaseBean {
    public String imgIdCard;// 身份证照片
    public String imgAvatar;//头像照片
    public String type;
    public IDCardInfoBean idCardInfo;//身份证信息
}
