/*
 * Holds one holding record: a holder name, position and value figures, a change value and a report
 * date, all as Strings stored without parsing or checks. Field names use snake_case and the
 * accessors follow them, for example getHolder_name, so any name-based mapping must use these
 * exact spellings.
 */
package com.draledor.stock.bean.market.hq;

import com.draledor.common.domain.IBean;

public class HoldDetailBean implements IBean {
    /**
     * Change value as text; any sign it carries is kept as given, since nothing here parses it.
     */
    private String changed;
    private String holder_name;
    private String market_value;
    private String os_pct;
    private String pos;
    private String position_value;
    /**
     * Report date as unparsed text; comparing or sorting records by date needs conversion in the
     * caller.
     */
    private String report_date;

    public String getChanged() {
        return changed;
    }

    public String getHolder_name() {
        return holder_name;
    }

    public String getMarket_value() {
        return market_value;
    }

    public String getOs_pct() {
        return os_pct;
    }

    public String getPos() {
        return pos;
    }

    public String getPosition_value() {
        return position_value;
    }

    public String getReport_date() {
        return report_date;
    }

    public void setChanged(String changed) {
        this.changed = changed;
    }

    public void setHolder_name(String holder_name) {
        this.holder_name = holder_name;
    }

    public void setMarket_value(String market_value) {
        this.market_value = market_value;
    }

    public void setOs_pct(String os_pct) {
        this.os_pct = os_pct;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public void setPosition_value(String position_value) {
        this.position_value = position_value;
    }

    public void setReport_date(String report_date) {
        this.report_date = report_date;
    }
}
