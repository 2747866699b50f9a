package com.draledor.stock.bean.quotation;

import com.draledor.common.domain.IBean;

/**
 * A stock's dividend data.
 */
public class DividendBean implements IBean {
    /** The dividend's date, yyyyMMdd. */
    private String date;
    /** The dividend's text, shown after its date. */
    private String message;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
