package com.draledor.stock.bean.quotation;

import com.draledor.common.domain.IBean;

/**
 * 分红配股
 */

public class FhpxBean implements IBean{
    /**
     * These are public fields with no accessors, and every date is a String kept as set.
     */
    public String cjr;//除净日
    public String gqdjr;//股权登记日
    public String hgpsr;//缓配转股权登记日
    public String hlrgqpsrq;//红利入股权派息日期
    public String nd;//年度
    public String pxcqr;//配息除权日
    public String pxnr;//配息内容
    public String pxrq;//配息日期
    public String qtpsrq;//缓期
}
