/*
 * Represents one IPO subscription record with public fields and a few derived checks keyed on the
 * integer status and the fundType text. getApplyType maps fundType to a PaymentType,
 * showActualAmount combines that type with status, and the two amount getters replace rejected
 * text with "0".
 */
package com.dordevo.ipo.model;

import com.dordevo.ipo.PaymentType;
import com.draledor.common.domain.IBean;
import com.draledor.common.tools.TextFormatUtils;

import java.io.Serializable;

public class StockSubRecord implements IBean, Serializable {

    public String agreeChangeAmount;
    public String applyAmount;
    public String applyDate;
    public long applyId;
    public String applyPrice;
    public String financeAmount;
    public double financeRation;
    public String fundType;
    public String hitAmount;
    public String interest;
    public String listedDate;
    public String reallyAmount;
    public String reallyMoney;
    public String remark;
    public String resultDate;
    public String securityCode;
    public String securityName;
    public int status;
    public String statusDesc;

    public String totalBalance;


    public PaymentType getApplyType() {
        switch (TextFormatUtils.parseIntOrZero(fundType)) {
            case 1:
                return PaymentType.CASH;

            case 2:
                return PaymentType.MARGIN;

            default:
                return null;
        }
    }

    /**
     * True only for CASH records with status 3 through 7. For example, fundType "1" with status 5
     * gives true, while fundType "2" with status 5, or any type with status 2, gives false.
     */
    public boolean showActualAmount() {
        return getApplyType() == PaymentType.CASH
                && (status == 3
                || status == 4
                || status == 5
                || status == 6
                || status == 7);
    }

    public boolean hitPart() {
        return status == 5;
    }

    /**
     * Returns reallyAmount only when TextFormatUtils.isAllDigitsTrimmed accepts it, and otherwise
     * the string "0". Reading the public field directly skips this fallback.
     */
    public String getReallyAmount() {
        if (!TextFormatUtils.isAllDigitsTrimmed(reallyAmount)) {
            return String.valueOf(0);
        }
        return reallyAmount;
    }

    public boolean canEdit() {
        return status == 0;
    }

    /**
     * Applies the same fallback as getReallyAmount, here to applyAmount.
     */
    public String getApplyAmount() {
        if (!TextFormatUtils.isAllDigitsTrimmed(applyAmount)) {
            return String.valueOf(0);
        }
        return applyAmount;
    }
}
