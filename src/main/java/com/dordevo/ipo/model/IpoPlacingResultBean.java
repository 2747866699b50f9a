/*
 * Holds placing-result data for an IPO as String fields with getters and setters, and extends
 * BaseBean. The one derived method, isEmpty, treats the result as absent when neither originalUrl
 * nor resultUrl is set, whatever the rate and count fields contain.
 */
package com.dordevo.ipo.model;

import android.text.TextUtils;

import com.draledor.common.domain.BaseBean;

public class IpoPlacingResultBean extends BaseBean {
    private String oneLotSuccessRate;
    private String originalUrl;
    private String resultUrl;
    private String applyRate;
    private String clawBackRate;
    private String resultPrepare;
    private String headHammer;
    private String hitRateDesc;
    private String applyUserNumbers;
    private String bGroupApplyUserNumbers;

    public String getApplyRate() {
        return applyRate;
    }

    public String getApplyUserNumbers() {
        return applyUserNumbers;
    }

    public String getClawBackRate() {
        return clawBackRate;
    }

    public String getHeadHammer() {
        return headHammer;
    }

    public String getHitRateDesc() {
        return hitRateDesc;
    }

    public String getOneLotSuccessRate() {
        return oneLotSuccessRate;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public String getResultPrepare() {
        return resultPrepare;
    }

    public String getResultUrl() {
        return resultUrl;
    }

    public String getbGroupApplyUserNumbers() {
        return bGroupApplyUserNumbers;
    }

    /**
     * TextUtils.isEmpty is true for null or a zero-length string, so this returns true only when
     * both URLs are missing or empty. For example, resultUrl "x" with originalUrl null gives
     * false. A whitespace-only URL counts as present, and the rate, count and other text fields
     * are ignored even when they are filled.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(originalUrl) && TextUtils.isEmpty(resultUrl);
    }

    public void setApplyRate(String applyRate) {
        this.applyRate = applyRate;
    }

    public void setApplyUserNumbers(String applyUserNumbers) {
        this.applyUserNumbers = applyUserNumbers;
    }

    public void setClawBackRate(String clawBackRate) {
        this.clawBackRate = clawBackRate;
    }

    public void setHeadHammer(String headHammer) {
        this.headHammer = headHammer;
    }

    public void setHitRateDesc(String hitRateDesc) {
        this.hitRateDesc = hitRateDesc;
    }

    public void setOneLotSuccessRate(String oneLotSuccessRate) {
        this.oneLotSuccessRate = oneLotSuccessRate;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public void setResultPrepare(String resultPrepare) {
        this.resultPrepare = resultPrepare;
    }

    public void setResultUrl(String resultUrl) {
        this.resultUrl = resultUrl;
    }

    public void setbGroupApplyUserNumbers(String bGroupApplyUserNumbers) {
        this.bGroupApplyUserNumbers = bGroupApplyUserNumbers;
    }
}
