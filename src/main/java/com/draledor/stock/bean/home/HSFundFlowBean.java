/*
 * Models a fund-flow snapshot in two directions, north and south. Each side pairs a flow amount
 * string with an ActiveTop1Bean record, and a time string and an integer trade type are shared by
 * both. All values are stored exactly as given, with no parsing or validation, so formatting and
 * numeric conversion fall to whatever reads these getters.
 */
package com.draledor.stock.bean.home;

import com.draledor.common.domain.IBean;

public class HSFundFlowBean implements IBean {
    /**
     * A primitive int, so it reads as 0 when the source never sets it, and that can't be told
     * apart from an explicit 0.
     */
    private int closeTradeType;
    private String currentTime;
    /**
     * The north and south sides reuse one nested type; either reference stays null until its
     * setter runs, so callers must check before reading fields through it.
     */
    private ActiveTop1Bean northActiveTop1;
    /**
     * Kept as a String rather than a number, so signs, units and precision are whatever the source
     * supplied, and comparing or summing needs parsing first.
     */
    private String northFlowFund;
    private ActiveTop1Bean southActiveTop1;
    private String southFlowFund;

    /**
     * Holds one security's figures for a single side: code, name, last price, the change value,
     * the trade amount and the net inflow, plus a data type tag. Every field is a String with a
     * plain getter and setter, so empty or malformed values pass through unchanged.
     */
    public static class ActiveTop1Bean implements IBean {
        private String dataType;
        /**
         * Stored as text like the other amounts here, so a negative net flow shows up only as
         * whatever sign the string carries.
         */
        private String flowNetInAmount;
        private String highAndLowLimit;
        private String lastPrice;
        private String securityCode;
        private String securityName;
        private String tradeAmount;

        public String getDataType() {
            return this.dataType;
        }

        public String getFlowNetInAmount() {
            return this.flowNetInAmount;
        }

        public String getHighAndLowLimit() {
            return this.highAndLowLimit;
        }

        public String getLastPrice() {
            return this.lastPrice;
        }

        public String getSecurityCode() {
            return this.securityCode;
        }

        public String getSecurityName() {
            return this.securityName;
        }

        public String getTradeAmount() {
            return this.tradeAmount;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        public void setFlowNetInAmount(String flowNetInAmount) {
            this.flowNetInAmount = flowNetInAmount;
        }

        public void setHighAndLowLimit(String highAndLowLimit) {
            this.highAndLowLimit = highAndLowLimit;
        }

        public void setLastPrice(String lastPrice) {
            this.lastPrice = lastPrice;
        }

        public void setSecurityCode(String securityCode) {
            this.securityCode = securityCode;
        }

        public void setSecurityName(String securityName) {
            this.securityName = securityName;
        }

        public void setTradeAmount(String tradeAmount) {
            this.tradeAmount = tradeAmount;
        }
    }

    public int getCloseTradeType() {
        return this.closeTradeType;
    }

    public String getCurrentTime() {
        return this.currentTime;
    }

    public ActiveTop1Bean getNorthActiveTop1() {
        return this.northActiveTop1;
    }

    public String getNorthFlowFund() {
        return this.northFlowFund;
    }

    public ActiveTop1Bean getSouthActiveTop1() {
        return this.southActiveTop1;
    }

    public String getSouthFlowFund() {
        return this.southFlowFund;
    }

    public void setCloseTradeType(int closeTradeType) {
        this.closeTradeType = closeTradeType;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public void setNorthActiveTop1(ActiveTop1Bean northActiveTop1) {
        this.northActiveTop1 = northActiveTop1;
    }

    public void setNorthFlowFund(String northFlowFund) {
        this.northFlowFund = northFlowFund;
    }

    public void setSouthActiveTop1(ActiveTop1Bean southActiveTop1) {
        this.southActiveTop1 = southActiveTop1;
    }

    public void setSouthFlowFund(String southFlowFund) {
        this.southFlowFund = southFlowFund;
    }
}
